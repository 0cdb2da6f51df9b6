/*
 * Starts one biometric prompt at a time and sends its outcome to a stored script callback.
 * authenticate2 refuses a new request while pendingCallback is set, reporting CODE_BUSY. Otherwise
 * it stores the callback, checks that the current activity is an AppCompatActivity and shows a
 * BiometricPrompt whose events go to BiometricAuthCallback. notifyResult posts a code and message
 * for the pending callback to the main thread.
 */
package fr.pcsoft.wdjava.device;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

public class BiometricAuth
{
   /**
    * Three messages built once at class load: index 1 is the busy message, index 0 the
    * wrong-activity message and index 2 the assertion text.
    */
   private static final String strings[] = {decode(stringToChars("")),decode(stringToChars("")),decode(stringToChars(""))};
	 private static final int CODE_BUSY = 1;
	 private static final int CODE_CANCELED = 3;
	 private static final int CODE_UNAVAILABLE = 0;
	 private static final int CODE_FAILED = 2;
	 
	 /**
	  * Shared with notifyResult; while it is non-null, further authenticate2 calls only report
	  * CODE_BUSY.
	  */
	 static WDCallback pendingCallback = null;
	 public static synchronized void authenticate2(CallbackSource callback, String subtitle, String negativeText) {
		  if(pendingCallback != null){
			  notifyResult(CODE_BUSY,MessageFormatter.getFormattedString(strings[1], new String[0]));
			  return;
		  }
		  // Stored before the activity check so that the failure report below reaches this
		  // callback.
		  pendingCallback = WDCallback.findCallbackFlag(callback,-1,true);
		  Activity activity = ActivityProvider.getActivity();
		  DebugAssertLog.assertNotInstance(activity,AppCompatActivity.class,strings[2]);
		  if(!(activity instanceof AppCompatActivity)){
			  // An activity that is not an AppCompatActivity is reported with CODE_BUSY, and no
			  // prompt is shown.
			  notifyResult(CODE_BUSY,MessageFormatter.getFormattedString(strings[0], new String[0]));
		  }else{
			 AppManager app =AppManager.getInstance();
			 String logiciel = app.getLocalService();
			 BiometricPrompt bPrompt = new BiometricPrompt ((AppCompatActivity)activity, ContextCompat.getMainExecutor(activity),new BiometricAuthCallback());
			 // The title is the local service string, or the application name when that string is
			 // null.
			 BiometricPrompt.PromptInfo pInfo =  new BiometricPrompt.PromptInfo.Builder()
						.setTitle(logiciel == null ? app.getAppName() : logiciel)
						.setSubtitle(subtitle)
						.setNegativeButtonText (negativeText)
						.build();
			 bPrompt.authenticate(pInfo);
		 }
	 }
	 static void notifyResult(int res , String msg)
	 {
		 // Read once into a local so the posted task keeps this callback even if the field changes
		 // later; when it is null, nothing is posted.
		 final WDCallback callback = BiometricAuth.pendingCallback;
		 if(callback != null){
			 UiThreadDispatcher.getMainHandler().post(new StateCallbackTask(callback,res,msg));
		 }
	 }

	/**
	 * Each char is XORed in place with a key chosen by its index modulo 5, and the result is
	 * interned; an empty array gives an empty string.
	 */
	private static String decode(char chars[]){
		int key;
		for (int i = 0, length = chars.length; length > i;i++){
			char current = chars[i];
			switch(i%5){
			case 3: key = 5; break;
			case 2: key = 90; break;
			case 1: key = 2; break;
			case 0: key = 18; break;
			default: key = 31;
			}
			chars[i] = (char)(current ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * A one-char input is XORed with 31 before decode runs its own pass.
	 */
	private static char[] stringToChars(String toChar) {
		char[] chars = toChar.toCharArray();
		if (chars.length == 1){
			chars[0] = (char)(chars[0] ^ 31);
		}
		return chars;
	}
	 
}
