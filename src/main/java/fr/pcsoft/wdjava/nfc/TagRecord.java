/*
 * Abstract base for the Parcelable records of a TagNFC: each subclass reports its NfcRecordType,
 * resets itself, copies itself and converts to an android NdefRecord. The create factory maps the
 * type through TagRecordTypeMap. VIDE and INCONNU return shared singletons, while URI, TEXTE and
 * MEDIA get fresh instances.
 */
package fr.pcsoft.wdjava.nfc;

import android.nfc.NdefRecord;
import android.os.Parcelable;
import fr.pcsoft.wdjava.nfc.WDNFCManager.TagRecordInconnu;
import fr.pcsoft.wdjava.nfc.WDNFCManager.TagRecordMedia;
import fr.pcsoft.wdjava.nfc.WDNFCManager.TagRecordText;
import fr.pcsoft.wdjava.nfc.WDNFCManager.TagRecordUri;
import fr.pcsoft.wdjava.nfc.WDNFCManager.TagRecordVide;

public abstract class TagRecord
		implements
			Parcelable
{

	protected abstract void dispose();
	
	public static final TagRecord create(NfcRecordType recordType) {

		TagRecord tagRecord;
		
		switch (TagRecordTypeMap.tagRecordTypeOrdinals[recordType.ordinal()]) {
			case 4 : // VIDE
				tagRecord = TagRecordVide.INSTANCE;
				break;

			case 2 : // URI
				tagRecord = new TagRecordUri();
				break;
				
			case 1 : // TEXTE
				tagRecord = new TagRecordText();
				break;

			case 3 : // MEDIA
				tagRecord = new TagRecordMedia();
				break;
				
			// An ordinal missing from the map reads as 0 and falls through to the INCONNU
			// singleton.
			default :
			case 5 : // INCONNU
				tagRecord = TagRecordInconnu.INSTANCE;
				break;
		}
		
		return tagRecord;
	}
	
	protected abstract TagRecord copy(); 

	@Override
	public int describeContents() {
		return 0;
	}

	public abstract NfcRecordType getType();

	/**
	 * R&eacute;initialise l'enregistrement.
	 */
	public abstract void reset();

	public abstract NdefRecord toNdefRecord();
}
