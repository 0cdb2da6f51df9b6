/*
 * Runs a camera capture in the background. It builds a capture intent and, when external storage
 * status is 1, reserves a MediaStore entry for the output. It then registers a
 * CaptureResultReceiver with both possible output locations and starts the capture activity for
 * result. When the task ends, onPostExecute passes the task result to the callback as a string.
 */
package fr.pcsoft.wdjava.media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.WDObjetFactory;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.core.utils.DeviceModel;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.WDAppUtils;
import fr.pcsoft.wdjava.file.FileManager;

import java.io.File;
import java.io.IOException;

/**
 * Tâche de capture asynchrone.
 */
class CaptureTask extends BackgroundTask {
	private static final String[] strings=new String[] {
		decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")),
	};
	
	final CameraController cameraController;
	final Activity activiteEnCours;
	final WDCallback callback;
	/**
	 * Capture kind. The value 2 selects the image content URI, the strings[4] action and request
	 * code 4097. Any other value selects the video URI, strings[2] and request code 4098.
	 */
	final int nTypeCapture;
	final long lDateCourante;

	CaptureTask(CameraController cameraController,WDCallback callback,int nTypeCapture,Activity activite,long lDateCourante) {
		this.cameraController=cameraController;
		this.callback=callback;
		this.nTypeCapture=nTypeCapture;
		this.activiteEnCours=activite;
		this.lDateCourante=lDateCourante;
	}

	@Override
	protected void onPostExecute() {
		super.onPostExecute();
		if (callback!=null) {
			// getResult() holds what the background work produced. A null result becomes an empty
			// string, so the callback always receives exactly one string argument.
			Object obj=getResult();
			callback.execute(new WDObjet[] {
				// on retourne le chemin de capture
				WDObjetFactory.createChaine((obj!=null?obj.toString():""))
			});
		}
	}	
	@SuppressLint("InlinedApi")
	@Override
	protected void doInBackground() {
		// Intent de capture
		Intent videoIntent=new Intent(nTypeCapture==2?strings[4]:strings[2]);
		// précalcul de l'emplacement de sauvegarde du fichier
		Uri renamedFile=(DeviceUtils.getExternalStorageStatus()==1?// external storage accessible
				activiteEnCours.getContentResolver().insert(nTypeCapture==2
						?MediaStore.Images.Media.EXTERNAL_CONTENT_URI
								: MediaStore.Video.Media.EXTERNAL_CONTENT_URI,new ContentValues())
								: null);
		// imageFile is only set on the device model handled below. Elsewhere the output extra is
		// the MediaStore URI, which is null when storage status is not 1.
		File imageFile=null;
		// traitement particulier pour le coolpix s800c
		if (DeviceUtils.isKnownDevice(DeviceModel.COOLPIX_S800C)) {
			// On this model the output goes to a temp file, exposed as a URI with read permission
			// granted. If creating the file fails, the error is logged and no output extra is
			// added.
			try {
				imageFile=FileManager.createTempFile(strings[1],"",(File)null);
				videoIntent.putExtra(strings[3],WDAppUtils.getFileUri(imageFile));
				videoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			} catch(IOException e) {
				// impossible de créer le fichier rename
				DebugAssertLog.logError(strings[0],e);
			}			
		} else {
			videoIntent.putExtra(strings[3],renamedFile);
		}
		// The temp path, or null, is given to the receiver together with the MediaStore URI.
		final String fimagePath=(imageFile!=null?imageFile.getPath():null);
		// réception asynchrone des résultats
		CaptureResultReceiver captureReceiver=new CaptureResultReceiver(this,renamedFile,fimagePath);
		// on branche la réception asynchrone
		activiteEnCours.registerReceiver(captureReceiver,new IntentFilter(nTypeCapture==2
				?strings[4]
						:strings[2]));
		// déclenchement de la capture
		activiteEnCours.startActivityForResult(videoIntent,nTypeCapture==2?4097
				:4098);
	}
	
	/**
	 * Each char is XORed with a key that repeats every five positions, and the result is interned.
	 */
	private static String decode(char[] array) {
		int len=array.length;
		for(int i=0;len>i;i++) {
			array[i]=(char)(array[i]^((i%5)!=0?((i%5)!=1?((i%5)!=2?((i%5)!=3?121:14):21):42):105));
		}
		return new String(array).intern();
	}
	
	/**
	 * A single-char input is XORed once with the fifth key before decode runs.
	 */
	private static char[] toKeyChars(String str) {
		char[] array=str.toCharArray();
		if (array.length==1) {
			array[0]=(char)((array[0])^121);
		}
		return array;
	}
}
