/*
 * Runs a fingerprint check through the platform FingerprintManager behind an AlertDialog, and
 * reports the outcome to a WDCallback as a state code and a message. authenticate finds the
 * callback, builds the dialog (title, theme-dependent icon, prompt, a cancel button and a neutral
 * button that starts hidden), starts the scan and shows the dialog; the system then calls back
 * into the onAuthentication methods. Success and error each notify and then call resetState, which
 * drops the callback, signal and counter and dismisses the dialog; cancel clears the same state. A
 * non-null cancellationSignal marks a scan in progress, and authenticate ignores new calls
 * meanwhile.
 */
package fr.pcsoft.wdjava.device;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.svg.SvgDocument;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

public class FingerprintAuth extends FingerprintManager.AuthenticationCallback {
	/**
	 * State codes passed to the callback as its first argument.
	 */
	private static final int STATE_SUCCESS = 0;
	private static final int STATE_FAILED = 1;
	private static final int STATE_ERROR = 2;
	private static final int STATE_HELP = 3;

	private static final String ICON_PREFIX = decodeString(toCharArray("")); //0
	private static final String[] STRINGS = new String[]{
		decodeString(toCharArray("")), //0
		decodeString(toCharArray("")), //1
		decodeString(toCharArray("")), //2
		decodeString(toCharArray("")), //3
		decodeString(toCharArray("")), //4
		decodeString(toCharArray("")), //5
		decodeString(toCharArray("")), //6
		decodeString(toCharArray("")), //7
		decodeString(toCharArray(""))}; //8
	/**
	 * Lazily created single instance shared by all callers; its fields hold the state of the one
	 * scan that can run at a time.
	 */
	private static FingerprintAuth instance = null;

	private FingerprintManager fingerprintManager = null;
	private WDCallback callback = null;
	private CancellationSignal cancellationSignal = null;
	private AlertDialog dialog = null;
	private int failureCount = 0;

	/**
	 * The system service is looked up once per instance. It stays null when the service is
	 * unavailable, and authenticate treats that as missing hardware.
	 */
	private FingerprintAuth()
	{
		super();
		fingerprintManager = (FingerprintManager) AppManager.getInstance().getSystemServiceOf(STRINGS[0]);
	}

	/**
	 * Rebuilds the text by XOR with a five-key cycle indexed by position, in place, and returns it
	 * as an interned String.
	 */
	private static String decodeString(char[] arrayToDecode)
	{
		final int length = arrayToDecode.length;
		int key;
		for (int i = 0; length > i; i++) {
			char chr = arrayToDecode[i];
			switch(i%5)
			{
				case 0:
					key = 0x4;
					break;
				case 1:
					key = 0x2c;
					break;
				case 2:
					key = 0x1;
					break;
				case 3:
					key = 0x4d;
					break;
				default:
					key = 0x44;
			}
			arrayToDecode[i] = (char) (chr ^ key);
		}

		return new String(arrayToDecode).intern();
	}

	private static char[] toCharArray(String s) {
		char[] arrayToEncode = s.toCharArray();
		if(arrayToEncode.length == 1)
			arrayToEncode[0] = (char) (arrayToEncode[0] ^ 0x44);
		return arrayToEncode;
	}

	public final static FingerprintAuth getInstance()
	{
		if(instance==null)
			instance = new FingerprintAuth();
		return instance;
	}

	/**
	 * Synchronized so that two callers cannot both see a null signal and start overlapping scans.
	 */
	public final synchronized void authenticate(CallbackSource challenge, String _sPromptMessage, String _sProposeLessMessage)
	{
		if(cancellationSignal==null)
		{
			// The callback is resolved before the hardware check, so notifyState can still report
			// STATE_ERROR when there is no sensor or no enrolled fingerprint.
			callback = WDCallback.findCallbackFlag(challenge,-1,true);
			if(fingerprintManager!=null && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints())
			{
				AppManager.getInstance().prepareDisplay();
				Activity oActivite = ActivityProvider.getCurrentActivity();
				DebugAssertLog.assertNull(oActivite, STRINGS[4]);

				// No dialog can be built without an activity. The method returns with the callback
				// set but no signal, so a later call can try again.
				if(oActivite==null)
					return;

				AlertDialog.Builder b = new AlertDialog.Builder(oActivite);

				b.setCancelable(true);

				b.setOnCancelListener(new FingerprintCancelListener(this));

				final AppManager appManager = AppManager.getInstance();
				String sTitle = appManager.getMessageTitle();
				// Falls back to the application name when no message title is configured.
				if(sTitle == null)
				{
					sTitle = appManager.getAppName();
				}
				b.setTitle(sTitle);

				String prefix = ICON_PREFIX;

				WDFenetre oFenetre = WDAppelContexte.getContexte().getCurrentWindow();

				// The icon resource name is the prefix plus a suffix chosen by whether the current
				// window uses a dark theme.
				if(oFenetre != null && oFenetre.isDark())
				{
					prefix += STRINGS[2];
				}
				else
				{
					prefix += STRINGS[3];
				}

				Resources oRes = appManager.getResources();

				int resIcon = oRes.getIdentifier(prefix, STRINGS[1], appManager.getPackageName());

				// getIdentifier returns 0 when the resource does not exist, and the dialog then
				// shows no icon.
				if(resIcon>0)
				{
					// The icon is rendered as a square of 72 units converted to pixels.
					int resHeight = DimensionUtils.toPixelsInt(72.0F, 2);

					Bitmap oIcon = SvgDocument.decodeBitmapFromResource(resIcon, resHeight, resHeight);
					if (oIcon != null)
					{
						ImageView image = new ImageView(oActivite);
						image.setImageBitmap(oIcon);
						b.setView(image);
					}
				}

				b.setMessage(_sPromptMessage);

				DialogClickListener oUserAction = new DialogClickListener(this);

				b.setNegativeButton(MessageFormatter.getResourceFormatted(STRINGS[5]), oUserAction);

				// One listener handles both buttons; the neutral button carries the caller's
				// alternate-choice text.
				b.setNeutralButton(_sProposeLessMessage, oUserAction);

				dialog = b.create();
				// The signal is created before authenticate so that cancel can stop the scan, and
				// its non-null value blocks any re-entry.
				cancellationSignal = new CancellationSignal();
				fingerprintManager.authenticate(null,cancellationSignal,0,this,null);
				dialog.show();
				// These calls must follow show(), because the dialog's buttons exist only once it
				// is shown. The neutral button stays hidden until the first rejected finger.
				dialog.setCanceledOnTouchOutside(false);
				dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setVisibility(View.GONE);
			}
			else
				notifyState(STATE_ERROR, "");
		}
	}

	/**
	 * Stops a running scan, if there is one, and clears all state, including the dialog.
	 */
	final void cancel()
	{
		if(cancellationSignal!=null)
			cancellationSignal.cancel();
		resetState();
	}

	@Override
	public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
		super.onAuthenticationSucceeded(result);
		notifyState(STATE_SUCCESS, "");
		resetState();
	}

	@Override
	public void onAuthenticationError(int errMsgId, CharSequence errString) {
		super.onAuthenticationError(errMsgId, errString);
		// A system error ends the scan. It is reported as STATE_FAILED with the formatted prefix,
		// the separator and the system text.
		notifyState(STATE_FAILED, MessageFormatter.getFormattedString(STRINGS[7])+STRINGS[6]+errString);
		resetState();
	}

	@Override
	public void onAuthenticationFailed() {
		super.onAuthenticationFailed();
		// resetState sets the counter back to zero. Only the first rejected finger changes the
		// title and reveals the neutral button; later rejections change nothing visible.
		failureCount++;
		if(failureCount==1)
		{
			dialog.setTitle(MessageFormatter.getResourceFormatted(STRINGS[8]));
			Button oButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
			// The neutral button is revealed only when the caller gave it a non-empty label.
			if(oButton!=null && !StringUtils.isEmpty(oButton.getText().toString()))
				oButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Posts to the main handler so the callback runs on the UI thread, whichever thread the system
	 * used. Does nothing once resetState has cleared the callback.
	 */
	final void notifyState(int state,String message)
	{
		if(callback!=null)
		{
			UiThreadDispatcher.getMainHandler().post(new FingerprintCallbackTask(this, callback, state, message));
		}
	}

	/**
	 * Returns the instance to idle, so the next authenticate call is accepted.
	 */
	private void resetState()
	{
		callback = null;
		cancellationSignal = null;
		failureCount = 0;
		if(dialog!=null)
		{
			dialog.dismiss();
			dialog = null;
		}
	}
}
