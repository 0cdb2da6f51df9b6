/*
 * Reads a contact from the Android contacts provider into fields (name, given name, display name,
 * phones) and writes those fields back as one batch. load queries the Data table by aggregated or
 * raw contact id, and rawContact records which kind id holds; every other method depends on that
 * pair. For an existing contact, save deletes its name and phone rows, inserts them again and
 * appends the pending operations. Otherwise it inserts a new raw contact in the chosen account,
 * and id then becomes the new raw contact id.
 */
package fr.pcsoft.wdjava.contact;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import java.util.ArrayList;

import fr.pcsoft.wdjava.contact.data.WDContactTelephone;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.poo.WDObjetCopiable;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

/**
 * Type Contact : un contact du carnet du téléphone (fournisseur de contacts Android), avec son nom et ses téléphones.
 * Un contact lu est identifié par l'identifiant de sa fiche (ou de sa fiche brute pour un compte donné).
 */
public class WDContact extends WDObjetPOO implements WDObjetCopiable, fr.pcsoft.wdjava.core.poo.cursor.CursorSource {

	/**
	 * Returned by getPropertyList; PROP_ID can be read through getProp but is not listed here.
	 */
	private static final EWDPropriete[] PROPRIETES = {EWDPropriete.PROP_NOM, EWDPropriete.PROP_PRENOM,
			EWDPropriete.PROP_NOMAFFICHE, EWDPropriete.PROP_TELEPHONE};

	/**
	 * -1 means the contact was never read or saved.
	 */
	private long id = -1;
	/**
	 * True when id is a raw contact id, false when it is an aggregated contact id.
	 */
	private boolean rawContact = false;
	/**
	 * The account is used only when save creates a new raw contact.
	 */
	private String accountType = null;
	private String accountName = null;
	private String nom = "";
	private String prenom = "";
	private String nomAffiche = "";
	private final ArrayList<WDContactTelephone> telephones = new ArrayList<WDContactTelephone>();

	public WDContact() {
	}

	public WDContact(long id) {
		// load sets the id and clears the fields before it can fail, so a failed read still leaves
		// an empty contact carrying this id.
		try {
			load(id, true);
		} catch (ContactException e) {
			this.id = id;
		}
	}

	/** Contact de la ligne courante d'une liste de fiches : l'identifiant est la première colonne. */
	static WDContact fromContactsCursor(Cursor cursor) throws ContactException {
		final WDContact contact = new WDContact();
		contact.load(cursor.getLong(0), true);
		return contact;
	}

	/** Contact de la ligne courante d'une liste de fiches brutes (un compte) : l'identifiant est la première colonne. */
	static WDContact fromRawContactsCursor(Cursor cursor) throws ContactException {
		final WDContact contact = new WDContact();
		contact.load(cursor.getLong(0), false);
		return contact;
	}

	public static ContentResolver getContentResolver() {
		return AppManager.getInstance().getResolver();
	}

	public long getId() {
		return id;
	}

	public boolean isRawContact() {
		return rawContact;
	}

	/** Identifiant de la fiche agrégée du contact. */
	public long getContactId() {
		// For an aggregated id, or a contact never read, id is already the answer. A raw id is
		// mapped through the RawContacts table, which gives -1 if the raw contact no longer
		// exists.
		if (!rawContact || id < 0) {
			return id;
		}
		return lireFicheBrute(ContactsContract.RawContacts.CONTACT_ID, ContactsContract.RawContacts._ID, id);
	}

	public String getNomAffiche() {
		return nomAffiche;
	}

	public int getNbTelephones() {
		return telephones.size();
	}

	public String getTelephone(int indice) {
		return telephones.get(indice).getProp(EWDPropriete.PROP_NUMERO).getString();
	}

	void setAccount(String accountType, String accountName) {
		this.accountType = accountType;
		this.accountName = accountName;
	}

	/**
	 * Lit le contact : nom affiché de la fiche, puis nom, prénom et téléphones dans ses données.
	 *
	 * @param bContact vrai pour l'identifiant d'une fiche agrégée, faux pour une fiche brute.
	 */
	void load(long idContact, boolean bContact) throws ContactException {
		final ContentResolver resolver = getContentResolver();
		// The id and its kind are set and the fields cleared before querying, so nothing from an
		// earlier read survives.
		id = idContact;
		rawContact = !bContact;
		nom = prenom = nomAffiche = "";
		telephones.clear();
		// One query serves both kinds of id by switching the filter column.
		final String colonneId = bContact ? ContactsContract.Data.CONTACT_ID : ContactsContract.Data.RAW_CONTACT_ID;
		final Cursor data = resolver.query(ContactsContract.Data.CONTENT_URI,
				new String[] {ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1, ContactsContract.Data.DATA2,
						ContactsContract.Data.DATA3},
				colonneId + "=?", new String[] {String.valueOf(idContact)}, null);
		// A null cursor is reported as error 101790, with the id as detail.
		if (data == null) {
			throw new ContactException(101790, String.valueOf(idContact));
		}
		try {
			while (data.moveToNext()) {
				final String type = data.getString(0);
				// Only name and phone rows are kept and other MIME types are skipped; when several
				// name rows exist, the last one read wins.
				if (CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(type)) {
					// DATA1 nom affiché, DATA2 prénom, DATA3 nom de famille
					nomAffiche = texte(data.getString(1));
					prenom = texte(data.getString(2));
					nom = texte(data.getString(3));
				} else if (CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(type)) {
					final WDContactTelephone telephone = new WDContactTelephone();
					telephone.setProp(EWDPropriete.PROP_NUMERO, texte(data.getString(1)));
					// The phone type is set only when the column holds a value; otherwise the
					// phone keeps its default type.
					if (!data.isNull(2)) {
						telephone.setProp(EWDPropriete.PROP_TYPE, data.getInt(2));
					}
					telephones.add(telephone);
				}
			}
		} finally {
			data.close();
		}
		// The Contacts row is consulted only for an aggregated id whose data gave no display name;
		// a raw contact keeps the empty name.
		if (bContact && nomAffiche.isEmpty()) {
			final Cursor fiche = resolver.query(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, idContact),
					new String[] {ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
			if (fiche != null) {
				try {
					if (fiche.moveToFirst()) {
						nomAffiche = texte(fiche.getString(0));
					}
				} finally {
					fiche.close();
				}
			}
		}
	}

	/**
	 * Reloads with the same kind of id; a contact never read or saved fails with error 101790.
	 */
	void refresh() throws ContactException {
		if (id < 0) {
			throw new ContactException(101790, "");
		}
		load(id, !rawContact);
	}

	/** Modifications des données d'un contact existant, appliquées au prochain enregistrement. */
	private final ArrayList<ContentProviderOperation> operationsEnAttente = new ArrayList<ContentProviderOperation>();

	/**
	 * Both accessors return the same live list, so operations added through either one reach save.
	 */
	ArrayList<ContentProviderOperation> getOperations() {
		return operationsEnAttente;
	}

	@Override
	public ArrayList<ContentProviderOperation> getPendingOperations() {
		return operationsEnAttente;
	}

	/**
	 * Lignes de données du contact d'un type (MIME) : identifiant de la ligne puis les colonnes demandées.
	 */
	public static Cursor queryData(WDContact contact, String mimeType, String... colonnes) {
		// Example: queryData(c, type, "data1") gives the projection {_ID, "data1"}, so callers
		// read the row id at column 0 and their own columns from 1.
		final String[] projection = new String[colonnes.length + 1];
		projection[0] = ContactsContract.Data._ID;
		System.arraycopy(colonnes, 0, projection, 1, colonnes.length);
		// The filter follows rawContact, so it matches the kind of id held in id.
		final String colonneContact = contact.rawContact ? ContactsContract.Data.RAW_CONTACT_ID : ContactsContract.Data.CONTACT_ID;
		return getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection,
				colonneContact + "=? AND " + ContactsContract.Data.MIMETYPE + "=?", new String[] {String.valueOf(contact.id), mimeType}, null);
	}

	/** Enregistre le contact : nouvelle fiche brute (dans le compte choisi) ou remplacement du nom et des téléphones. */
	void save() throws ContactException {
		final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		// A raw id is used directly; an aggregated id is resolved to its first raw contact.
		long rawId = rawContact ? id : -1;
		if (id >= 0 && !rawContact) {
			rawId = lireFicheBrute(ContactsContract.RawContacts._ID, ContactsContract.RawContacts.CONTACT_ID, id);
		}
		// A contact with id -1, or whose aggregated contact has no raw contact left, is created
		// rather than updated.
		final boolean creation = rawId < 0;
		if (creation) {
			// The raw contact insert must be operation 0, because the data inserts refer back to
			// its result by that index.
			operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
					.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, accountType)
					.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, accountName).build());
		} else {
			// Existing name and phone rows are deleted first, so the inserts below replace them
			// instead of adding duplicates; other kinds of data are untouched.
			operations.add(ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
					.withSelection(ContactsContract.Data.RAW_CONTACT_ID + "=? AND (" + ContactsContract.Data.MIMETYPE + "=? OR "
							+ ContactsContract.Data.MIMETYPE + "=?)", new String[] {String.valueOf(rawId),
							CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, CommonDataKinds.Phone.CONTENT_ITEM_TYPE}).build());
		}
		operations.add(donnee(creation, rawId).withValue(ContactsContract.Data.MIMETYPE, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(CommonDataKinds.StructuredName.DISPLAY_NAME, nomAffiche)
				.withValue(CommonDataKinds.StructuredName.GIVEN_NAME, prenom)
				.withValue(CommonDataKinds.StructuredName.FAMILY_NAME, nom).build());
		// Each phone becomes one Data row holding its number and integer type.
		for (WDContactTelephone telephone : telephones) {
			operations.add(donnee(creation, rawId).withValue(ContactsContract.Data.MIMETYPE, CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
					.withValue(CommonDataKinds.Phone.NUMBER, telephone.getProp(EWDPropriete.PROP_NUMERO).getString())
					.withValue(CommonDataKinds.Phone.TYPE, telephone.getProp(EWDPropriete.PROP_TYPE).getInt()).build());
		}
		try {
			// Pending operations join the batch only for an existing contact, after the name and
			// phones are rewritten.
			if (!creation) {
				operations.addAll(operationsEnAttente);
			}
			final android.content.ContentProviderResult[] resultats = getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
			// The queue is emptied only after applyBatch returns; when it throws, the queue is
			// kept.
			operationsEnAttente.clear();
			if (creation) {
				// The first result belongs to the raw contact insert, so its URI holds the new raw
				// id, and from then on the contact counts as a raw contact.
				id = ContentUris.parseId(resultats[0].uri);
				rawContact = true;
			}
		} catch (Exception e) {
			throw new ContactException(e.getMessage());
		}
	}

	/**
	 * For a new contact, the raw contact id is a back reference to operation 0; otherwise it is
	 * the known raw id.
	 */
	private static ContentProviderOperation.Builder donnee(boolean creation, long rawId) {
		final ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
		return creation ? builder.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				: builder.withValue(ContactsContract.Data.RAW_CONTACT_ID, rawId);
	}

	/** Colonne de la première fiche brute dont colonneFiltre vaut valeur ; -1 s'il n'y en a pas. */
	private static long lireFicheBrute(String colonne, String colonneFiltre, long valeur) {
		final Cursor cursor = getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
				new String[] {colonne}, colonneFiltre + "=?", new String[] {String.valueOf(valeur)}, null);
		try {
			// A null or empty cursor gives -1, which callers treat as no raw contact.
			return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : -1;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private static String texte(String s) {
		return s != null ? s : "";
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		switch (propriete) {
			case PROP_NOM:
				return new WDChaine(nom);
			case PROP_PRENOM:
				return new WDChaine(prenom);
			case PROP_NOMAFFICHE:
				return new WDChaine(nomAffiche);
			case PROP_ID:
				return new WDEntier8(id);
			case PROP_TELEPHONE: {
				// On each read, a new one-dimensional array starting with 0 elements is filled
				// from the phone list; its allocator creates WDContactTelephone elements.
				final WDTableauSimple tableau = new WDTableauSimple(1, new int[] {0}, 0, new IWDAllocateur() {
					public WDObjet creerInstance() {
						return new WDContactTelephone();
					}

					public boolean isDynamique() {
						return false;
					}

					public int getTypeWL() {
						return 111;
					}

					public Class getClasseWD() {
						return WDContactTelephone.class;
					}
				});
				for (WDContactTelephone telephone : telephones) {
					tableau.ajouter(telephone);
				}
				return tableau;
			}
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		// Only the three name fields are written here; every other property goes to the parent
		// class.
		switch (propriete) {
			case PROP_NOM:
				nom = valeur.getString();
				break;
			case PROP_PRENOM:
				prenom = valeur.getString();
				break;
			case PROP_NOMAFFICHE:
				nomAffiche = valeur.getString();
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}

	@Override
	public void setValeur(WDObjet valeur) {
		// A value that is not a contact goes to the parent class; a contact is copied field by
		// field.
		final WDContact source = valeur.checkType(WDContact.class);
		if (source == null) {
			super.setValeur(valeur);
			return;
		}
		id = source.id;
		rawContact = source.rawContact;
		accountType = source.accountType;
		accountName = source.accountName;
		nom = source.nom;
		prenom = source.prenom;
		nomAffiche = source.nomAffiche;
		telephones.clear();
		// The list is refilled with the source's phone objects, so both contacts then hold the
		// same WDContactTelephone instances.
		telephones.addAll(source.telephones);
	}

	@Override
	public void opCopie(WDObjet source) {
		setValeur(source);
	}

	@Override
	public void razVariable() {
		// The account type and name are not reset, so a cleared contact that is saved again goes
		// into the same account.
		id = -1;
		rawContact = false;
		nom = prenom = nomAffiche = "";
		telephones.clear();
	}

	@Override
	public EWDPropriete[] getPropertyList() {
		return PROPRIETES;
	}

	@Override
	public String getNomType() {
		return "Contact";
	}

	@Override
	protected int getCodeType() {
		return 111;
	}

}
