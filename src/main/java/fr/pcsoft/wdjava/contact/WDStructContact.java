/*
 * Holds the current contact of the Contact functions in static fields, so every caller shares one
 * copy of the contact. The scalar members are grouped in MEMBRES so that reset() can clear them in
 * a single loop. The email list is kept in its own array, which reset() throws away and rebuilds.
 * reset() has to run before another contact is loaded; otherwise any field the next load does not
 * write keeps the previous contact's value.
 */
package fr.pcsoft.wdjava.contact;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

/**
 * La structure Contact des fonctions Contact* historiques : le contact courant, lu et écrit par ContactStorage.
 */
public final class WDStructContact {
	public static final WDEntier8 ID = new WDEntier8();
	public static final WDBooleen EnDehors = new WDBooleen();
	public static final WDChaine Nom = new WDChaine();
	public static final WDChaine Prenom = new WDChaine();
	public static final WDChaine Notes = new WDChaine();
	public static final WDChaine Societe = new WDChaine();
	public static final WDChaine Service = new WDChaine();
	public static final WDChaine TelephoneDomicile = new WDChaine();
	public static final WDChaine TelephoneBureau = new WDChaine();
	public static final WDChaine TelephoneMobile = new WDChaine();
	public static final WDChaine TelephoneMobileBureau = new WDChaine();
	public static final WDChaine TelephonePager = new WDChaine();
	public static final WDChaine FaxDomicile = new WDChaine();
	public static final WDChaine FaxBureau = new WDChaine();
	public static final WDChaine AdresseDomicile = new WDChaine();
	public static final WDChaine VilleDomicile = new WDChaine();
	public static final WDChaine EtatDomicile = new WDChaine();
	public static final WDChaine PaysDomicile = new WDChaine();
	public static final WDChaine AdresseBureau = new WDChaine();
	public static final WDChaine VilleBureau = new WDChaine();
	public static final WDChaine EtatBureau = new WDChaine();
	public static final WDChaine PaysBureau = new WDChaine();
	/**
	 * NbEmail is a separate counter, and nothing here links it to the size of Email. reset()
	 * zeroes it along with the other members.
	 */
	public static final WDEntier4 NbEmail = new WDEntier4();
	/** Les adresses email du contact (tableau de chaînes, recréé à chaque lecture). */
	public static WDTableauSimple Email = new WDTableauSimple(1, new int[] { 0 }, 0, WDChaine.getTypeCode());

	/**
	 * MEMBRES lists every field except Email, which reset() replaces instead. A new scalar field
	 * must be added to this list, or reset() will leave its old value in place.
	 */
	private static final WDObjet[] MEMBRES = { ID, EnDehors, Nom, Prenom, Notes, Societe, Service, TelephoneDomicile,
			TelephoneBureau, TelephoneMobile, TelephoneMobileBureau, TelephonePager, FaxDomicile, FaxBureau,
			AdresseDomicile, VilleDomicile, EtatDomicile, PaysDomicile, AdresseBureau, VilleBureau, EtatBureau,
			PaysBureau, NbEmail };

	/**
	 * The class has only static state, so it is never instantiated.
	 */
	private WDStructContact() {
	}

	/** Vide la structure avant la lecture d'un autre contact. */
	public static void reset() {
		// Clears each member in place through razVariable. The field objects stay the same; only
		// their values are reset.
		for (WDObjet membre : MEMBRES) {
			membre.razVariable();
		}
		// The old array is released before the field is pointed at a fresh empty array of strings.
		// That is why Email is not final.
		Email.release();
		Email = new WDTableauSimple(1, new int[] { 0 }, 0, WDChaine.getTypeCode());
	}
}
