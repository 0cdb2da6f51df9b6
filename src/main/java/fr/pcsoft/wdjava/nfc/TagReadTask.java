/*
 * Reads a tag into a TagNFC in the background and hands the outcome to an NfcForegroundListener
 * instead of an activity result. A caught NfcException goes to deliverError. Otherwise deliverTag
 * receives the TagNFC, which is null when the tag itself was null.
 */
package fr.pcsoft.wdjava.nfc;

import android.nfc.Tag;
import android.os.AsyncTask;
import fr.pcsoft.wdjava.nfc.WDNFCManager.TagNFC;

class TagReadTask extends AsyncTask<Tag, Void, TagNFC> {

	final NfcForegroundListener foregroundListener;
	
	TagReadTask(NfcForegroundListener foregroundListener) {
		super();
		this.foregroundListener = foregroundListener;
	}

	private NfcException failure = null;
	
	@Override
	protected TagNFC doInBackground(Tag... tags) {
		TagNFC nfcTag = null;
		final Tag tag = tags[0];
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
		// On transmet l'erreur ou le tag lu au listener.
		if (failure != null) { 
			NfcForegroundListener.deliverError(foregroundListener, failure);			
		}
		else {
			NfcForegroundListener.deliverTag(foregroundListener, nfcTag);
		}
	}
}
