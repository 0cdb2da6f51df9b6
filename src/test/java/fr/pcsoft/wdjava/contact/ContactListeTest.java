/*
 * Checks that contactListe builds contacts from the test contacts provider. carnet installs and
 * empties that provider. It then adds two records and the data rows of the first one. The test
 * reads names and phones back through properties: contact 1 has a name row and a phone row,
 * contact 2 has neither.
 */
package fr.pcsoft.wdjava.contact;

import static org.junit.Assert.assertEquals;

import android.provider.ContactsContract.CommonDataKinds;

import fr.pcsoft.wdjava.api.WDAPIContact;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * ContactListe lit les contacts du fournisseur de contacts : nom affiché, nom, prénom et téléphones.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactListeTest {

	@Before
	public void carnet() {
		new AppManager(RuntimeEnvironment.getApplication());
		// installer empties both lists, so rows must be added after it.
		FournisseurContactsTest.installer();
		FournisseurContactsTest.fiches.add(new Object[] {1L, "Awa Kone"});
		FournisseurContactsTest.fiches.add(new Object[] {2L, "Yao"});
		// Data rows follow the provider's column order: contact id, MIME type, DATA1, DATA2,
		// DATA3; for a structured name these are display name, given name and family name.
		FournisseurContactsTest.donnees.add(new Object[] {1L, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "Awa Kone", "Awa", "Kone"});
		// For a phone row DATA1 is the number and DATA2 the phone type code; DATA3 is left null.
		FournisseurContactsTest.donnees.add(new Object[] {1L, CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "0708091011", 2, null});
	}

	@Test
	public void chargeLesContactsEtLeursTelephones() {
		final WDObjet contacts = WDAPIContact.contactListe(WDObjet.NULL, 2);
		assertEquals(2, contacts.getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
		// Elements are numbered from 1: get(1) is the first record added and get(2) the second.
		final WDObjet awa = contacts.get(1);
		assertEquals("Awa Kone", awa.getProp(EWDPropriete.PROP_NOMAFFICHE).getString());
		assertEquals("Kone", awa.getProp(EWDPropriete.PROP_NOM).getString());
		assertEquals("Awa", awa.getProp(EWDPropriete.PROP_PRENOM).getString());
		// The phone collection has one entry per phone data row of the contact, here exactly one.
		assertEquals(1, awa.getProp(EWDPropriete.PROP_TELEPHONE).getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
		assertEquals("0708091011", awa.getProp(EWDPropriete.PROP_TELEPHONE).get(1).getProp(EWDPropriete.PROP_NUMERO).getString());
		// sans ligne de nom, le nom affiché vient de la fiche ; pas de téléphone
		final WDObjet yao = contacts.get(2);
		assertEquals("Yao", yao.getProp(EWDPropriete.PROP_NOMAFFICHE).getString());
		assertEquals(0, yao.getProp(EWDPropriete.PROP_TELEPHONE).getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
	}
}
