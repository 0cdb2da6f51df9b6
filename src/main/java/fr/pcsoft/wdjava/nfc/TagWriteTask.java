/*
 * Writes a TagNFC onto an android.nfc.Tag off the UI thread, then reports the outcome as the
 * activity's result and finishes the activity. The parameters are positional: index 0 must be the
 * Tag and index 1 the TagNFC, or the casts fail. onPreExecute shows a status message, and
 * doInBackground keeps any NfcException from writeToTag in failure. onPostExecute clears
 * activity.task and then sets RESULT_OK, or code 3 with the error message as an extra.
 */
package fr.pcsoft.wdjava.nfc;

import android.app.Activity;
import android.content.Intent;
import android.nfc.Tag;
import android.os.AsyncTask;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.nfc.WDNFCManager.TagNFC;

class TagWriteTask extends AsyncTask<Object, Void, Void> {

	private static final String[] encodedStrings = {
			TagWriteTask.decodeString(TagWriteTask.stringToChars("")),
			TagWriteTask.decodeString(TagWriteTask.stringToChars(""))};

	
	final WDNFCActivity activity;

	private TagWriteTask(WDNFCActivity activity) {
		super();
		this.activity = activity;
	}
	
	/**
	 * Package entry point: the ConstructorMarker is unused and only tells this overload apart from
	 * the private constructor.
	 */
	TagWriteTask(WDNFCActivity activity, ConstructorMarker marker) {
		this(activity);
	}

	private NfcException failure = null;
	
	@Override
	protected Void doInBackground(Object... parameters) {
		try {
			((TagNFC)parameters[1]).writeToTag((Tag)parameters[0]);
		} catch (NfcException nfe) {
			failure = nfe;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {

		// Dans le cas de l'exécution en arrière plan,
		// on renvoie le résultat à l'activité.
		final Intent activityResult = new Intent();
		final int resultCode; 
		if (failure == null) { 
			resultCode = Activity.RESULT_OK;
		}
		else {
			resultCode = 3;
			activityResult.putExtra(encodedStrings[0], 
					failure.getMessage());
		}
		// Cleared before finish so the activity no longer refers to this completed task.
		activity.task = null;
		activity.setResult(resultCode, activityResult);
		activity.finish();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showStatus(MessageFormatter
				.formatStatus(encodedStrings[1], 
						 new String[0]));
	}

	private static String decodeString(char[] encoded) {
		final int nNbChars = encoded.length;
		for (int i = 0; nNbChars > i; i++) {
			final char b = encoded[i];
			switch (i % 5) {
				case 0 : encoded[i] = (char) (b ^ 121); break;
				case 1 : encoded[i] = (char) (b ^ 74); break;
				case 2 : encoded[i] = (char) (b ^ 117); break;
				case 3 : encoded[i] = (char) (b ^ 96); break;
				case 4 : encoded[i] = (char) (b ^ 74); break;
			}
		}
		return new String(encoded).intern();
	}

	private static char[] stringToChars(String word) {
		char[] chars = word.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 'J';
		return chars;
	}

}
