/*
 * Builds the insert intent for the contacts app. After the base preparation it sets the contacts
 * content type and, when a contact is given, adds its display name and first phone number as
 * extras.
 */
package fr.pcsoft.wdjava.contact;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Création d'un contact par l'application de contacts, pré-remplie avec le nom et le premier numéro du contact donné.
 */
class ContactCreator extends ContactEditor {
	private final WDContact contact;

	ContactCreator(Activity activity, ContactEditAction mode, Uri uri, WDContact contact) {
		super(activity, mode, uri);
		this.contact = contact;
	}

	@Override
	protected void prepareIntent(Intent intent) {
		super.prepareIntent(intent);
		intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
		if (contact != null) {
			intent.putExtra(ContactsContract.Intents.Insert.NAME, contact.getNomAffiche());
			// Only the first number is passed; when there is no number, the phone extra is left
			// out.
			if (contact.getNbTelephones() > 0) {
				intent.putExtra(ContactsContract.Intents.Insert.PHONE, contact.getTelephone(0));
			}
		}
	}
}
