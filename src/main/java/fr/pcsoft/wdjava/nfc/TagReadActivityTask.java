/*
 * Reads an android.nfc.Tag into a TagNFC off the UI thread, returns the outcome as the activity's
 * result and then finishes the activity. onPreExecute shows a status message, and doInBackground
 * converts the first parameter and stores any NfcException in failure. onPostExecute runs back on
 * the UI thread and clears activity.task before it sets the result. A successful read gives
 * RESULT_OK with the TagNFC as an extra. A null tag or a failed read gives code 2 with the error
 * message, or an empty string when no exception was caught.
 */
package fr.pcsoft.wdjava.nfc;

import android.app.Activity;
import android.content.Intent;
import android.nfc.Tag;
import android.os.AsyncTask;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.nfc.WDNFCManager.TagNFC;

class TagReadActivityTask extends AsyncTask<Object, Void, TagNFC> {

	private static final String[]
	encodedStrings = new String[] {
			TagReadActivityTask.decodeString(TagReadActivityTask.stringToChars("")),
			TagReadActivityTask.decodeString(TagReadActivityTask.stringToChars("")),
			TagReadActivityTask.decodeString(TagReadActivityTask.stringToChars(""))};

	
	final WDNFCActivity activity;
	
	/**
	 * Package entry point: the ConstructorMarker argument is unused and only selects this overload
	 * over the private constructor.
	 */
	TagReadActivityTask(WDNFCActivity activity, ConstructorMarker marker) {
		this(activity);
	}
	
	private TagReadActivityTask(WDNFCActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Set only when readFromTag throws. It stays null when the tag is null.
	 */
	private NfcException failure = null;
	
	@Override
	protected TagNFC doInBackground(Object... parameters) {
		TagNFC nfcTag = null;
		final Tag tag = (Tag)parameters[0];
		if (tag != null) {
			try {
				nfcTag = TagNFC.readFromTag(tag);
			} catch (NfcException e) {
				failure = e;
			}			
		}		
		return nfcTag;
	}

	@Override
	protected void onPostExecute(TagNFC nfcTag) {
		// Dans le cas de l'exécution en arrière plan,
		// on renvoie le résultat à l'activité.
		final Intent result = new Intent();
		int resultCode = 2;
		if (nfcTag != null) { 
			resultCode = Activity.RESULT_OK;
			result.putExtra(encodedStrings[1], nfcTag);
		}
		else {
			result.putExtra(encodedStrings[0], 
					failure != null ? failure.getMessage() : "");
		}
		activity.task = null;
		activity.setResult(resultCode, result);
		activity.finish();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showStatus(MessageFormatter
				.formatStatus(encodedStrings[2], 
						 new String[0]));
	}

	private static String decodeString(char[] encoded) {
		final int nNbChars = encoded.length;
		for (int i = 0; nNbChars > i; i++) {
			final char b = encoded[i];
			switch (i % 5) {
				case 0 : encoded[i] = (char) (b ^ 53); break;
				case 1 : encoded[i] = (char) (b ^ 41); break;
				case 2 : encoded[i] = (char) (b ^ 72); break;
				case 3 : encoded[i] = (char) (b ^ 4); break;
				case 4 : encoded[i] = (char) (b ^ 16); break;
			}
		}
		return new String(encoded).intern();
	}

	private static char[] stringToChars(String word) {
		char[] chars = word.toCharArray();
		if (chars.length == 1)
			chars[0] ^= '\u0010';
		return chars;
	}


}
