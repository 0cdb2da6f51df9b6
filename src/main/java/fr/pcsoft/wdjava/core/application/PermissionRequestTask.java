package fr.pcsoft.wdjava.core.application;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import fr.pcsoft.wdjava.core.utils.BackgroundTask;

/** 
 * Asynchronous task used to request an Android permission.
 * <p>
 * This task launches the Android permission request and continues
 * the execution of the instruction when the user's choice is known.
 * </p>
 */
class PermissionRequestTask extends BackgroundTask {
	/**
	 * Strings used by the permission request (Intent actions, URI prefix, permission name).
	 */
	private static final String[] permissionActions = {
			decryptString(toDecodeBuffer("")), 
			decryptString(toDecodeBuffer("")), 
			decryptString(toDecodeBuffer("")), 
			decryptString(toDecodeBuffer("")), 
			decryptString(toDecodeBuffer(""))
	};
	/**
	 * Manager that owns this task.
	 */
	final AppManager manager;
	/**
	 * List of permissions requested.
	 */
	final String[] permissions;
	/**
	 * Activity associated with the permission request.
	 * <p>
	 * The activity is used to:
	 * </p>
	 * <ul>
	 *   <li>launch the Android permission request;</li>
	 *   <li>register the receiver of the permission result.</li>
	 * </ul>
	 */
	final Activity activity;
	/**
	 * Code used to identify the permission request.
	 */
	final int requestCode;

	@Override
	protected void doWork() {

		if (permissions.length == 1 && permissions[0].equals(permissionActions[4])) {
			// Special case of a permission handled through
			// the system settings screen.
			//
			if (!Settings.System.canWrite(activity)) {
				// We register a receiver that will be used to receive the value of the selected permission
				final SettingsPermissionReceiver _mReceiver = new SettingsPermissionReceiver(this);
				activity.registerReceiver(_mReceiver, new IntentFilter(permissionActions[3]));
				// We launch the screen allowing us to manage this option.
				final Intent _mIntent = new Intent(permissionActions[0]);
				_mIntent.setData(Uri.parse(permissionActions[2] + activity.getPackageName()));
				activity.startActivityForResult(_mIntent, 4110);
			} else {
				// No need to execute the request,
				// it is already accepted,
				// we execute the remainder of the process.
				notifyResult(null);
			}
		} else {
			// We will block the current processing and await
			// the return of the user who will
			// be asked for this authorization.
			final PermissionResultReceiver _mReceiver = new PermissionResultReceiver(this);
			ActivityCompat.requestPermissions(activity, permissions, requestCode);
			activity.registerReceiver(_mReceiver, new IntentFilter(permissionActions[1]));
		}
	}

	/**
	 * Creates a new asynchronous task for requesting the specified permissions.
	 *
	 * @param pService            Manager that owns the task.
	 * @param pPermissions        Array of permissions to request.
	 * @param pActivity           Parent activity hosting the asynchronous task.
	 * @param pActivityRequestCode Request code of the permission request.
	 */
	PermissionRequestTask(AppManager pService, String[] pPermissions, Activity pActivity, int pActivityRequestCode) {
		manager = pService;
		permissions = pPermissions;
		activity = pActivity;
		requestCode = pActivityRequestCode;
	}

	/** Fin de la demande : refusée si e n'est pas null, accordée sinon. */
	final void notifyResult(Exception e) {
		denyPermission(this, e);
		finishRequest();
	}

	/** Retient le refus d'une permission ; la tâche échouera à sa fin. */
	static void denyPermission(PermissionRequestTask task, Exception e) {
		if (e != null) {
			task.setError(e);
		}
	}

	/** Fin de la demande (résultat reçu). */
	final void finishRequest() {
		finish();
	}

	/**
	 * Decrypts a string from its encrypted character array.
	 * <p>
	 * This method is typically used for reconstructing internal framework string
	 * identifiers and messages at runtime.
	 * </p>
	 *
	 * @param pData Encrypted character array containing the string to decrypt.
	 * @return The decrypted string as an interned {@link String} instance.
	 */
	private static String decryptString(char[] pData) {
		final int _size = pData.length;
		for (int _i = 0; _size > _i; ++_i) {
			char _c = pData[_i];
			final int _k;
			final int i5 = _i % 5;
			if (i5 == 0) {
				_k = 110;
			} else if (i5 == 1) {
				_k = 36;
			} else if (i5 == 2) {
				_k = 73;
			} else if (i5 == 3) {
				_k = 39;
			} else {
				_k = 10;
			}
			pData[_i] = (char) (_c ^ _k);
		}
		return new String(pData).intern();
	}

	/**
	 * Converts an encoded string into a character array suitable for decryption.
	 *
	 * <p>
	 * This method is used in combination with
	 * {@link #decryptString(char[])} to decrypt
	 * internal framework identifiers and string constants at runtime.
	 * </p>
	 *
	 * <p>
	 * If the input string contains less than two characters,
	 * the first character of the result is XOR-masked with {@code '\n'}.
	 * </p>
	 *
	 * @param pData Encoded string value.
	 * @return Character array ready for decryption.
	 */
	private static char[] toDecodeBuffer(String pData) {
		char[] _buffer = pData.toCharArray();
		if (_buffer.length == 1) {
			_buffer[0] = (char) (_buffer[0] ^ '\n');
		}
		return _buffer;
	}
}
