/*
 * Serves contacts from two static lists through a ContentProvider built by Robolectric. query
 * answers both the contacts table and the data table. It picks the column set from the URI path,
 * filters rows by contact id and copies the requested columns, in order, into a MatrixCursor.
 * installer registers the provider under the contacts authority and empties both lists; tests then
 * fill the lists directly. Insert, update and delete change nothing.
 */
package fr.pcsoft.wdjava.contact;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Fournisseur de contacts de test (à la place de celui du téléphone) : des fiches (identifiant, nom affiché)
 * et leurs données (type MIME, DATA1..DATA3). Une projection qu'il ne connaît pas donne toutes ses colonnes.
 */
public class FournisseurContactsTest extends ContentProvider {

	private static final String[] COLONNES_FICHE = {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME};
	private static final String[] COLONNES_DONNEE = {ContactsContract.Data.CONTACT_ID, ContactsContract.Data.MIMETYPE,
			ContactsContract.Data.DATA1, ContactsContract.Data.DATA2, ContactsContract.Data.DATA3};

	/**
	 * Each row is {id, display name}, matching COLONNES_FICHE; the list is static and shared by
	 * every test, so installer must run first.
	 */
	public static final List<Object[]> fiches = new ArrayList<Object[]>();
	/**
	 * Each row is {contact id, MIME type, DATA1, DATA2, DATA3}, in the order of COLONNES_DONNEE.
	 */
	public static final List<Object[]> donnees = new ArrayList<Object[]>();

	/**
	 * Installe ce fournisseur à la place de celui du téléphone, vide, et accorde l'autorisation que ContactListe
	 * demande (son nom vient de la table de chaînes, vide).
	 */
	public static void installer() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");
		final ProviderInfo info = new ProviderInfo();
		info.authority = ContactsContract.AUTHORITY;
		// Creating the provider under this authority sends queries on contacts URIs to this class.
		Robolectric.buildContentProvider(FournisseurContactsTest.class).create(info);
		fiches.clear();
		donnees.clear();
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Paths starting with /contacts read records; any other path reads data rows.
		final boolean bFiches = uri.getPath().startsWith("/contacts");
		final String[] colonnes = bFiches ? COLONNES_FICHE : COLONNES_DONNEE;
		// A projection is kept only if every column it names is known here; a null or partly
		// unknown projection returns all columns, so the index lookup below always finds each
		// column.
		final List<String> demandees = projection != null && Arrays.asList(colonnes).containsAll(Arrays.asList(projection))
				? Arrays.asList(projection) : Arrays.asList(colonnes);
		final MatrixCursor curseur = new MatrixCursor(demandees.toArray(new String[0]));
		// A contacts URI with an id segment, such as /contacts/1, keeps that record only, while a
		// bare /contacts keeps all; data queries take the contact id from selectionArgs[0], which
		// must therefore be given.
		final String id = bFiches ? (uri.getPathSegments().size() > 1 ? uri.getLastPathSegment() : null) : selectionArgs[0];
		for (Object[] ligne : bFiches ? fiches : donnees) {
			// Ids are compared as strings, so the Long 1L matches the path segment 1.
			if (id == null || String.valueOf(ligne[0]).equals(id)) {
				final Object[] valeurs = new Object[demandees.size()];
				for (int i = 0; i < valeurs.length; i++) {
					// Maps each requested column to its place in the full column set, so a
					// reordered projection still lines up; DATA1, for example, is index 2 of a
					// data row.
					valeurs[i] = ligne[Arrays.asList(colonnes).indexOf(demandees.get(i))];
				}
				curseur.addRow(valeurs);
			}
		}
		return curseur;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
