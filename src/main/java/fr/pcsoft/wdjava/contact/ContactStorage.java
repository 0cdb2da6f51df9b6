/*
 * Reads, searches, creates, updates and deletes device contacts through the Android
 * ContentResolver, moving data between the contact provider and the static fields of
 * WDStructContact. Navigation shares one static cursor over the people table: FIRST and LAST open
 * or requery it through queryPeople, while NEXT and PREVIOUS step that same cursor, so a FIRST or
 * LAST call must come first. Loading a row fans out into separate queries for phones, addresses,
 * emails and organization, and writing fans out into matching insert helpers. Every public
 * operation except edit checks permissions first, and failures surface as ContactException.
 */
package fr.pcsoft.wdjava.contact;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.Contacts;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.PermissionException;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

/**
 * All members and state are static; callers use the class without creating instances.
 */
public class ContactStorage extends ContactBase {
	/**
	 * Direction codes accepted by navigate; FIRST and LAST restart the shared cursor through
	 * queryPeople, while NEXT and PREVIOUS step it from its current row.
	 */
	public static final int DIRECTION_LAST = 4;
	public static final int DIRECTION_PREVIOUS = 3;
	public static final int DIRECTION_NEXT = 2;
	public static final int DIRECTION_FIRST = 1;

	/**
	 * Base content URI used by edit and show instead of Contacts.People when supportsNewApi is
	 * true; the resolved contact id is appended to it.
	 */
	protected static final String altContactsUri = decodeChars(stringToChars("")); //$NON-NLS-1$
	/**
	 * Column read from the dataUri table by lookupContactId to map an id onto the id that edit and
	 * show open.
	 */
	protected static final String contactIdColumn = decodeChars(stringToChars("")); //$NON-NLS-1$
	/**
	 * Sort order of the people cursor opened by queryPeople, which fixes what FIRST, NEXT,
	 * PREVIOUS and LAST mean.
	 */
	private static final String sortOrder = decodeChars(stringToChars("")); //$NON-NLS-1$
	/**
	 * Provider URI queried by lookupContactId and getRawContactId to translate ids on newer API
	 * levels.
	 */
	protected static final String dataUri = decodeChars(stringToChars("")); //$NON-NLS-1$
	/**
	 * Shared table of strings built once by decodeChars at class load and referred to by index
	 * throughout the class as permission names, column names, selection clauses and message
	 * formats.
	 */
	private static final String[] decodedStrings = { decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")),
			decodeChars(stringToChars("")), decodeChars(stringToChars("")) };
	/**
	 * Selection prefix that identifies a person row by id, chosen once per process in the static
	 * block from the API level.
	 */
	private static final String idSelection;

	static {
		// Newer API levels reuse entry 24 of the shared table, the same id column the projections
		// use; older levels get a separate string.
		if (supportsNewApi()) {
			idSelection = decodedStrings[24];
		} else {
			idSelection = decodeChars(stringToChars("")); //$NON-NLS-1$
		}
	}

	/**
	 * Columns of the people cursor: the id column (entry 24) plus the two columns loadFromCursor
	 * reads into Nom and Notes.
	 */
	private static final String[] peopleProjection = { decodedStrings[24], decodedStrings[9], decodedStrings[6] };

	/**
	 * Number and type columns read by loadPhones.
	 */
	private static final String[] phoneProjection = { decodedStrings[22], decodedStrings[21] };

	/**
	 * Data and type columns read by loadAddresses; emailProjection keeps only the data column.
	 */
	private static final String[] methodProjection = { decodedStrings[20], decodedStrings[21] };

	private static final String[] emailProjection = { decodedStrings[20] };

	/**
	 * The two organization columns; loadOrganization and insertOrganization both use entries 31
	 * and 32, so the pairing must stay the same in all three places.
	 */
	private static final String[] organizationProjection = { decodedStrings[31], decodedStrings[32] };

	/**
	 * Cursor over the people table shared by navigate, getCurrentId and closeCursor; it keeps the
	 * row reached by the last navigation and is null until the first FIRST or LAST call, and again
	 * after closeCursor.
	 */
	private static Cursor cachedCursor = null;
	/**
	 * When true, the next successful NEXT or PREVIOUS navigation requeries the cursor and returns
	 * to the same position; navigate clears it on every call that gets a cursor.
	 */
	private static boolean needsRequery = false;

	/**
	 * Cache for getDefaultGroupId: -1 means not looked up yet, 0 means no matching group was
	 * found, a positive value is the group id.
	 */
	private static long defaultGroupId = -1;

	/**
	 * True while cachedCursor was opened with an id filter, so that the next FIRST or LAST reopens
	 * it instead of only requerying.
	 */
	private static boolean hasFilter = false;

	static {
		// Registers a ContactListener with the application manager once, when the class is first
		// loaded.
		AppManager.getInstance().addListener(new ContactListener());
	}

	/**
	 * Narrows contacts with successive criteria and positions the shared cursor on the first
	 * match. valueAndFlag holds pairs: even index is the keyword, odd index is the field code.
	 * Each pass queries one table and, after the first pass that ran a query, adds a clause
	 * limiting results to ids kept by that earlier pass, so criteria combine as an intersection.
	 * For example with pairs (name, 1) then (email, 2), the second query only sees persons
	 * returned by the first.
	 */
	public static final void search(WDObjet[] valueAndFlag, boolean wildcard) throws ContactException {
		try {
			AppManager.getInstance().checkPermissions(new String[] { decodedStrings[12] });
		} catch (PermissionException e) {
			throw new ContactException(101791, e.getMessage());
		}
		String[] remainingIds = null;

		// A trailing odd element has no partner and is dropped by the integer division.
		int nbFlux = valueAndFlag.length / 2;
		int tokenCount;
		int field;
		String sep = "";
		ContentResolver resolver;
		for (int i = 0; i < nbFlux; i++) {
			String keyword = valueAndFlag[i * 2].getString();
			if (wildcard) {
				keyword = "" + keyword + "";
			}
			String whereValue = keyword;
			// Holds the field code of the current pair: 1 or 4 search people, 3 organizations, 2
			// email contact methods.
			tokenCount = valueAndFlag[i * 2 + 1].getInt();
			resolver = AppManager.getInstance().getResolver();

			String value;
			String where = "";
			Cursor c;

			switch (tokenCount) {
				case 1:
				case 4:
					value = idSelection;
					// From the second querying pass on, the ids kept by the previous pass are
					// appended to the selection.
					if (remainingIds != null)
						where = decodedStrings[37] + value + decodedStrings[39] + StringUtils.join(remainingIds, sep) + ""; //$NON-NLS-1$
					// People rows return the id column itself, so remainingIds holds person ids.
					c = resolver.query(Contacts.People.CONTENT_URI, new String[] { decodedStrings[24] }, decodedStrings[40] + where, new String[] { whereValue }, null);
					break;
				case 3:
					value = decodedStrings[19];
					if (remainingIds != null)
						where = decodedStrings[37] + value + decodedStrings[39] + StringUtils.join(remainingIds, sep) + ""; //$NON-NLS-1$
					// Organization and email rows return entry 19, the column insertPhones and
					// insertOrganization fill with the owning contact's id, so this branch also
					// yields person ids.
					c = resolver.query(Contacts.Organizations.CONTENT_URI, new String[] { value }, decodedStrings[38] + where, new String[] { whereValue }, null);
					break;
				case 2:
					value = decodedStrings[19];
					if (remainingIds != null)
						where = decodedStrings[37] + value + decodedStrings[39] + StringUtils.join(remainingIds, sep) + ""; //$NON-NLS-1$
					c = resolver.query(Contacts.ContactMethods.CONTENT_EMAIL_URI, new String[] { value }, decodedStrings[41] + where, new String[] { whereValue }, null);
					break;
				// Unknown codes run no query and leave remainingIds from the previous pass
				// untouched.
				default:
					c = null;
					value = "";
					break;
			}

			if (c != null) {
				try {
					// Replaces the id set with this pass's matches; no match gives a zero-length
					// array, not null, so later passes and navigate stay filtered.
					remainingIds = new String[c.getCount()];
					field = c.getColumnIndex(value);
					int z = 0;
					while (c.moveToNext()) {
						remainingIds[z] = c.getString(field);
						z++;
					}
				} finally {
					c.close();
				}
			}
		}

		// remainingIds is null only when no pair had a known code, and then navigate opens the
		// unfiltered list.
		navigate(DIRECTION_FIRST, remainingIds, 0);
	}

	/**
	 * Inserts one phone row per non-blank WDStructContact phone field, each tagged with the type
	 * code that loadPhones maps back: TelephoneDomicile 1, TelephoneBureau 3, TelephoneMobile 2,
	 * TelephoneMobileBureau 7, FaxDomicile 5, FaxBureau 4, TelephonePager 6.
	 */
	private static final void insertPhones(long id, ContentResolver res) {
		// One ContentValues is reused: the contact id stays, and each insert overwrites the number
		// and type keys left by the previous one.
		ContentValues phoneValues = new ContentValues(3);
		phoneValues.put(decodedStrings[19], Long.valueOf(id));
		String number = WDStructContact.TelephoneDomicile.getString();
		if (!number.equals("")) { //$NON-NLS-1$
			phoneValues.put(decodedStrings[22], number);
			phoneValues.put(decodedStrings[21], Integer.valueOf(1));
			res.insert(Contacts.Phones.CONTENT_URI, phoneValues);
		}

		number = WDStructContact.TelephoneBureau.getString();
		if (!number.equals("")) { //$NON-NLS-1$
			phoneValues.put(decodedStrings[22], number);
			phoneValues.put(decodedStrings[21], Integer.valueOf(3));
			res.insert(Contacts.Phones.CONTENT_URI, phoneValues);
		}

		number = WDStructContact.TelephoneMobile.getString();
		if (!number.equals("")) { //$NON-NLS-1$
			phoneValues.put(decodedStrings[22], number);
			phoneValues.put(decodedStrings[21], Integer.valueOf(2));
			res.insert(Contacts.Phones.CONTENT_URI, phoneValues);
		}

		number = WDStructContact.TelephoneMobileBureau.getString();
		if (!number.equals("")) { //$NON-NLS-1$
			phoneValues.put(decodedStrings[22], number);
			phoneValues.put(decodedStrings[21], Integer.valueOf(7));
			res.insert(Contacts.Phones.CONTENT_URI, phoneValues);
		}

		number = WDStructContact.FaxDomicile.getString();
		if (!number.equals("")) { //$NON-NLS-1$
			phoneValues.put(decodedStrings[22], number);
			phoneValues.put(decodedStrings[21], Integer.valueOf(5));
			res.insert(Contacts.Phones.CONTENT_URI, phoneValues);
		}

		number = WDStructContact.FaxBureau.getString();
		if (!number.equals("")) { //$NON-NLS-1$
			phoneValues.put(decodedStrings[22], number);
			phoneValues.put(decodedStrings[21], Integer.valueOf(4));
			res.insert(Contacts.Phones.CONTENT_URI, phoneValues);
		}

		number = WDStructContact.TelephonePager.getString();
		if (!number.equals("")) { //$NON-NLS-1$
			phoneValues.put(decodedStrings[22], number);
			phoneValues.put(decodedStrings[21], Integer.valueOf(6));
			res.insert(Contacts.Phones.CONTENT_URI, phoneValues);
		}
	}

	/**
	 * Moves the shared cursor in the given direction and loads that row into WDStructContact,
	 * limited by the properties mask described at loadFromCursor. filterIds is only honored when
	 * direction is FIRST or LAST, because only those reset the cursor.
	 */
	public final static void navigate(int direction, String[] filterIds, int properties) throws ContactException {
		try {
			AppManager.getInstance().checkPermissions(new String[] { decodedStrings[12] });
		} catch (PermissionException e) {
			throw new ContactException(101791, e.getMessage());
		}
		// Clears the struct first, so a failed move leaves no data from the previous contact.
		WDStructContact.reset();
		boolean resetCursor = direction == DIRECTION_LAST || direction == DIRECTION_FIRST;
		// NEXT and PREVIOUS get the existing cursor, which is null if no FIRST or LAST call has
		// opened it; that case ends in the exception at the bottom.
		Cursor currentCursor = queryPeople(resetCursor, filterIds);
		if (currentCursor != null) {
			boolean res = false;
			switch (direction) {
				case DIRECTION_FIRST:
					res = currentCursor.moveToFirst();
					break;
				case DIRECTION_NEXT:
					res = currentCursor.moveToNext();
					break;
				case DIRECTION_LAST:
					res = currentCursor.moveToLast();
					break;
				case DIRECTION_PREVIOUS:
					res = currentCursor.moveToPrevious();
					break;
				default:
					// An unknown direction asserts and leaves res false, so it then fails like a
					// step past either end.
					DebugAssertLog.alwaysFail(decodedStrings[27]);
			}

			try {
				// Requery only after a successful step, since requery resets the cursor;
				// moveToPosition puts it back on the row just reached, and res records whether
				// that row still exists.
				if (needsRequery && res && direction != DIRECTION_FIRST && direction != DIRECTION_LAST) {
					int cursorPosition = currentCursor.getPosition();
					currentCursor.requery();
					res = currentCursor.moveToPosition(cursorPosition);
				}
			} finally {
				// Cleared even when the requery throws, so each request is acted on at most once.
				needsRequery = false;
			}

			try {
				// EnDehors is true exactly when no row was reached.
				WDStructContact.EnDehors.setValeur(res ? false : true);
				if (res) {
					try {
						loadFromCursor(currentCursor, properties);
					} catch (SQLiteException e1) {
						throw new ContactException(MessageFormatter.format(decodedStrings[28], new String[0]), e1.getMessage());
					}
				} else {
					// An empty list on FIRST or LAST gets a formatted message; stepping past
					// either end with NEXT or PREVIOUS gets an exception with a literal message
					// instead.
					if (direction == DIRECTION_FIRST || direction == DIRECTION_LAST) {
						throw new ContactException(MessageFormatter.format(decodedStrings[29], new String[0]));
					} else {
						throw new ContactException(""); //$NON-NLS-1$
					}
				}
			} catch (ContactException e) {
				throw e;
			}
		} else {
			throw new ContactException(MessageFormatter.format(decodedStrings[26], new String[0]));
		}
	}

	/**
	 * Rewrites the current contact (see getCurrentId): updates the person row with notes and the
	 * built display name, then replaces its phones, addresses, emails and organization by deleting
	 * each kind and reinserting it from WDStructContact.
	 */
	public static final void update() throws ContactException {
		try {
			AppManager.getInstance().checkPermissions(new String[] { decodedStrings[12], decodedStrings[2] });
		} catch (PermissionException e) {
			throw new ContactException(101791, e.getMessage());
		}
		long id = getCurrentId();
		Cursor current = null;
		try {
			ContentResolver resolver = AppManager.getInstance().getResolver();
			String displayName = buildDisplayName();
			Uri contactUri = ContentUris.withAppendedId(Contacts.People.CONTENT_URI, id);

			current = resolver.query(contactUri, null, null, null, null);

			// If the id has no row, nothing is written and no error is raised.
			if (current.moveToFirst()) {
				int index;

				ContentValues values = new ContentValues();
				values.put(decodedStrings[6], WDStructContact.Notes.getString());
				values.put(decodedStrings[14], displayName);
				values.put(decodedStrings[9], displayName);

				// Existing columns are copied back so that the update keeps them
				index = current.getColumnIndex(decodedStrings[13]);
				if (index >= 0) {
					values.put(decodedStrings[13], current.getString(index));
				}

				index = current.getColumnIndex(decodedStrings[16]);
				if (index >= 0) {
					values.put(decodedStrings[16], Integer.valueOf(current.getInt(index)));
				}

				index = current.getColumnIndex(decodedStrings[7]);
				if (index >= 0) {
					values.put(decodedStrings[7], current.getString(index));
				}

				index = current.getColumnIndex(decodedStrings[1]);
				if (index >= 0) {
					values.put(decodedStrings[1], current.getString(index));
				}

				index = current.getColumnIndex(decodedStrings[0]);
				if (index >= 0) {
					values.put(decodedStrings[0], Integer.valueOf(current.getInt(index)));
				}
				index = current.getColumnIndex(decodedStrings[5]);
				if (index >= 0) {
					values.put(decodedStrings[5], Integer.valueOf(current.getInt(index)));
				}
				index = current.getColumnIndex(decodedStrings[11]);
				if (index >= 0) {
					values.put(decodedStrings[11], Integer.valueOf(current.getInt(index)));
				}

				// Child rows are only rewritten when the person update reports at least one
				// changed row. Delete runs before insert for each kind, so afterwards the contact
				// holds exactly the struct's values.
				if (resolver.update(contactUri, values, null, null) > 0) {
					long contactId = id;
					resolver.delete(Contacts.Phones.CONTENT_URI, decodedStrings[4], new String[] { String.valueOf(contactId) });
					insertPhones(contactId, resolver);

					resolver.delete(Contacts.ContactMethods.CONTENT_URI, decodedStrings[3], new String[] { String.valueOf(contactId) });
					insertAddresses(contactId, contactUri, resolver);

					resolver.delete(Contacts.ContactMethods.CONTENT_URI, decodedStrings[8], new String[] { String.valueOf(contactId) });
					insertEmails(contactId, contactUri, resolver);

					resolver.delete(Contacts.Organizations.CONTENT_URI, decodedStrings[10], new String[] { String.valueOf(contactId) });
					insertOrganization(contactId, resolver);
				}
			}
		} catch (Exception e) {
			// Any failure, including one in the delete or insert steps, becomes a
			// ContactException; steps already applied are not undone.
			throw new ContactException(MessageFormatter.format(decodedStrings[15], new String[0]), e.getMessage());
		} finally {
			if (current != null) {
				current.close();
			}
		}
	}

	/**
	 * Maps an id to the contactIdColumn value of the first dataUri row matching the selection;
	 * edit and show use it on newer API levels. A null cursor returns the id unchanged, while a
	 * query with no rows throws ContactException.
	 */
	private static final long lookupContactId(long id) throws ContactException {
		long result = id;
		ContentResolver resolver = AppManager.getInstance().getResolver();
		Uri uri = Uri.parse(dataUri);

		Cursor data = resolver.query(uri, new String[] { contactIdColumn }, decodedStrings[34],
				new String[] { String.valueOf(id) }, null);

		if (data != null) {
			try {
				if (!data.moveToFirst()) {
					throw new ContactException(MessageFormatter.format(decodedStrings[35], String.valueOf(id)));
				}
				int field = data.getColumnIndex(contactIdColumn);
				result = data.getLong(field);
			} finally {
				data.close();
			}
		}
		return result;
	}

	/**
	 * Inserts a new person with the display name and notes, adds it to the default group when one
	 * exists, then inserts phones, addresses, emails and organization and writes the new id into
	 * WDStructContact.ID.
	 */
	public static final void create() throws ContactException {
		try {
			AppManager.getInstance().checkPermissions(new String[] { decodedStrings[12], decodedStrings[2] });
		} catch (PermissionException e) {
			throw new ContactException(101791, e.getMessage());
		}
		ContentValues values = new ContentValues(2);

		String name = buildDisplayName();
		values.put(decodedStrings[14], name);
		values.put(decodedStrings[6], WDStructContact.Notes.getString());

		ContentResolver resolver = AppManager.getInstance().getResolver();
		try {
			Uri newContactUri = resolver.insert(Contacts.People.CONTENT_URI, values);
			// A null URI means no row was inserted; then nothing else runs and no error is raised.
			if (newContactUri != null) {
				// The new row id is the last path segment of the returned URI, e.g. a URI ending
				// in /42 gives 42.
				long id = DataConverter.toLong(newContactUri.getLastPathSegment());
				long defaultGroup = getDefaultGroupId();
				// Both 0 (no group found) and -1 (lookup cursor was null) skip the group step.
				if (defaultGroup > 0) {
					Contacts.People.addToGroup(resolver, id, defaultGroup);
				}
				insertPhones(id, resolver);
				insertAddresses(id, newContactUri, resolver);
				insertEmails(id, newContactUri, resolver);
				insertOrganization(id, resolver);

				WDStructContact.ID.setValeur(id);

			}
		} catch (Exception e) {
			throw new ContactException(MessageFormatter.format(decodedStrings[17], new String[0]), e.getMessage());
		}
	}

	/**
	 * Opens the platform contact editor on a contact; an id of 0 or less means the current contact
	 * from getCurrentId.
	 */
	public static final void edit(long id) throws ContactException {
		if (id <= 0) {
			id = getCurrentId();
		}

		// On newer API levels the id is translated through lookupContactId; on older ones it is
		// only checked to exist in the people table.
		if (supportsNewApi()) {
			id = lookupContactId(id);
		} else {
			Cursor current = AppManager.getInstance().getResolver().query(Contacts.People.CONTENT_URI,
					new String[] { decodedStrings[24] }, idSelection + decodedStrings[44],
					new String[] { String.valueOf(id) }, null);

			if (current != null) {
				try {
					if (!current.moveToFirst()) {
						throw new ContactException(MessageFormatter.format(decodedStrings[35], String.valueOf(id)));
					}
				} finally {
					current.close();
				}
			}
		}
		Uri baseUri;
		try {
			if (supportsNewApi())
				baseUri = Uri.parse(altContactsUri);
			else
				baseUri = Contacts.People.CONTENT_URI;
		} catch (Exception e) {
			throw e;
		}
		Uri personUri = ContentUris.withAppendedId(baseUri, id);

		ContactEditor contactEditor = new ContactEditor(ActivityProvider.getCurrentActivity(), ContactEditAction.EDIT, personUri);
		// A ContactException raised by the editor passes through unchanged; any other exception is
		// wrapped using the same message format as update.
		try {
			contactEditor.execute();
		} catch (Exception e) {
			try {
				if (e instanceof ContactException) {
					throw (ContactException) e;
				}
			} catch (Exception e2) {
				throw e2;
			}
			throw new ContactException(MessageFormatter.format(decodedStrings[15], new String[0]), e.getMessage());
		}
	}

	/**
	 * Reads the organization rows under the person's URI and copies the two organization columns
	 * of rows whose type is 1, the type insertOrganization writes, into Service and Societe; a
	 * later type-1 row overwrites an earlier one. Ids of 0 or less are skipped.
	 */
	private static final void loadOrganization(long id) throws SQLiteException {
		Uri uri;
		if (id > 0) {
			Cursor current = null;
			try {
				uri = ContentUris.withAppendedId(Contacts.People.CONTENT_URI, id);
				uri = Uri.withAppendedPath(uri, decodedStrings[36]);
				current = AppManager.getInstance().getResolver().query(uri, organizationProjection, null, null, null);
				if (current != null) {
					int companyIndex = current.getColumnIndex(decodedStrings[31]);
					int titleIndex = current.getColumnIndex(decodedStrings[32]);
					// If neither column exists the rows are not walked at all.
					if (companyIndex >= 0 || titleIndex >= 0) {
						while (current.moveToNext()) {
							int typeIndex = current.getColumnIndex(decodedStrings[21]);
							int type = -1;
							if (typeIndex >= 0) {
								type = current.getInt(typeIndex);
							}
							if (type == 1) {
								String recherche = ""; //$NON-NLS-1$
								if (companyIndex >= 0) {
									recherche = current.getString(companyIndex);
									// Null column values are stored as empty strings.
									WDStructContact.Service.setValeur((recherche == null) ? "" : recherche); //$NON-NLS-1$
								}
								if (titleIndex >= 0) {
									recherche = current.getString(titleIndex);
									WDStructContact.Societe.setValeur((recherche == null) ? "" : recherche); //$NON-NLS-1$
								}
							}
						}
					}
				}
			} finally {
				if (current != null) {
					current.close();
				}
			}
		}
	}

	/**
	 * Joins the non-blank Bureau address parts in the order AdresseBureau, EtatBureau,
	 * VilleBureau, PaysBureau with single spaces; e.g. AdresseBureau "5 Main St" and PaysBureau
	 * "France" with the other two blank give "5 Main St France". All blank gives a zero-length
	 * result, which insertAddresses skips.
	 */
	private static final String buildWorkAddress() {
		String buffer;

		// One slot per part; nbParts counts only filled slots, so the join never sees gaps.
		String[] values = new String[4];

		int nbParts = 0;
		try {
			if (!WDStructContact.AdresseBureau.getString().equals("")) { //$NON-NLS-1$
				values[nbParts++] = WDStructContact.AdresseBureau.getString();
			}
		} catch (SQLiteException e) {
			throw e;
		}
		try {
			if (!WDStructContact.EtatBureau.getString().equals("")) { //$NON-NLS-1$
				values[nbParts++] = WDStructContact.EtatBureau.getString();
			}
		} catch (SQLiteException e) {
			throw e;
		}
		try {
			if (!WDStructContact.VilleBureau.getString().equals("")) { //$NON-NLS-1$
				values[nbParts++] = WDStructContact.VilleBureau.getString();
			}
		} catch (SQLiteException e) {
			throw e;
		}
		try {
			if (!WDStructContact.PaysBureau.getString().equals("")) { //$NON-NLS-1$
				values[nbParts++] = WDStructContact.PaysBureau.getString();
			}
		} catch (SQLiteException e) {
			throw e;
		}

		StringBuffer str = new StringBuffer();
		for (int a = 0; a < nbParts; a++) {
			buffer = values[a];
			if (buffer != null) {
				if (a > 0) {
					try {
						str.append(" "); //$NON-NLS-1$
					} catch (SQLiteException e) {
						throw e;
					}
				}
				str.append(buffer);
			}
		}
		buffer = str.toString();
		return buffer;
	}

	/**
	 * Inserts one type-1 organization row when Societe or Service is non-blank, Societe under
	 * entry 32 and Service under entry 31, the same pairing loadOrganization reads back.
	 */
	private static final void insertOrganization(long id, ContentResolver res) {
		ContentValues organizationValues = new ContentValues(4);
		try {
			organizationValues.put(decodedStrings[19], Long.valueOf(id));
			boolean shouldCreate = !WDStructContact.Societe.getString().equals(""); //$NON-NLS-1$
			try {
				if (shouldCreate || !WDStructContact.Service.getString().equals("")) { //$NON-NLS-1$
					organizationValues.put(decodedStrings[32], WDStructContact.Societe.getString());
					organizationValues.put(decodedStrings[31], WDStructContact.Service.getString());
					organizationValues.put(decodedStrings[21], Integer.valueOf(1));
					res.insert(Contacts.Organizations.CONTENT_URI, organizationValues);
				}
			} catch (SQLiteException e) {
				throw e;
			}
		} catch (SQLiteException e2) {
			throw e2;
		}
	}

	/**
	 * Copies the current people-cursor row into WDStructContact and loads related data with extra
	 * queries per the properties mask: 0 loads everything, otherwise bit 1 is Nom and Notes, 2
	 * phones, 4 emails, 8 addresses, 0x10 organization. For example properties 6 loads phones and
	 * emails and leaves Nom and Notes untouched. The id is set first because every loader keys on
	 * it.
	 */
	private static final void loadFromCursor(Cursor current, int properties) throws SQLiteException {
		int index = current.getColumnIndex(decodedStrings[24]);
		// A missing id column leaves id at 0, and each loader then skips its query.
		long id = 0;
		if (index >= 0) {
			id = current.getLong(index);
		}
		try {
			WDStructContact.ID.setValeur(id);
		} catch (SQLiteException e) {
			throw e;
		}

		if ((properties == 0) || ((properties & 1) == 1)) {
			index = current.getColumnIndex(decodedStrings[9]);
			try {
				WDStructContact.Nom.setValeur((index >= 0) ? current.getString(index) : "");
			} catch (SQLiteException e) {
				throw e;
			}
			index = current.getColumnIndex(decodedStrings[6]);
			try {
				WDStructContact.Notes.setValeur((index >= 0) ? current.getString(index) : "");
			} catch (SQLiteException e) {
				throw e;
			}
		}

		if ((properties == 0) || ((properties & 2) == 2)) {
			try {
				loadPhones(id);
			} catch (SQLiteException e) {
				throw e;
			}
		}

		if ((properties == 0) || ((properties & 8) == 8)) {
			try {
				loadAddresses(id);
			} catch (SQLiteException e) {
				throw e;
			}
		}

		if ((properties == 0) || ((properties & 4) == 4)) {
			try {
				loadEmails(id);
			} catch (SQLiteException e) {
				throw e;
			}
		}

		if ((properties == 0) || ((properties & 0x10) == 0x10)) {
			try {
				loadOrganization(id);
			} catch (SQLiteException e) {
				throw e;
			}
		}
	}

	/**
	 * Loads every property of the person with this id into WDStructContact without moving the
	 * shared cursor; EnDehors records whether the row was missing, and a missing row also throws
	 * ContactException.
	 */
	public static final void read(long ID) throws ContactException {
		try {
			AppManager.getInstance().checkPermissions(new String[] { decodedStrings[12] });
		} catch (PermissionException e) {
			throw new ContactException(101791, e.getMessage());
		}
		Uri personUri = ContentUris.withAppendedId(Contacts.People.CONTENT_URI, ID);
		Cursor person = AppManager.getInstance().getResolver().query(personUri, null, null, null, null);

		try {
			boolean found = person.moveToFirst();
			try {
				WDStructContact.EnDehors.setValeur(!found);
				if (found) {
					try {
						loadFromCursor(person, 0);
					} catch (SQLiteException e1) {
						throw new ContactException(MessageFormatter.format(decodedStrings[28], new String[0]), e1.getMessage());
					}
				} else {
					throw new ContactException(MessageFormatter.format(decodedStrings[35], String.valueOf(ID)));
				}
			} catch (ContactException e) {
				throw e;
			}
		} finally {
			if (person != null) {
				person.close();
			}
		}
	}

	/**
	 * Maps an id to the id-column value of the first dataUri row matching the selection; select
	 * uses it on newer API levels before read. A null cursor returns the input unchanged, and no
	 * rows throws ContactException.
	 */
	private static final long getRawContactId(long contactId) throws ContactException {
		long result = contactId;
		ContentResolver resolver = AppManager.getInstance().getResolver();
		Uri uri = Uri.parse(dataUri);
		Cursor data = resolver.query(uri, new String[] { decodedStrings[24] }, decodedStrings[43],
				new String[] { String.valueOf(contactId) }, null);
		if (data != null) {
			try {
				if (!data.moveToFirst()) {
					throw new ContactException(MessageFormatter.format(decodedStrings[35], String.valueOf(contactId)));
				}
				int recordID = data.getColumnIndex(decodedStrings[24]);
				result = data.getLong(recordID);
			} finally {
				data.close();
			}
		}
		return result;
	}

	/**
	 * Inserts up to two address rows under the contact's URI with the ContactMethods path
	 * appended: one TYPE_HOME from buildHomeAddress and one TYPE_WORK from buildWorkAddress, each
	 * with kind 2 under entry 18, the value loadAddresses filters on.
	 */
	private static final void insertAddresses(long id, Uri contactUri, ContentResolver res) {
		ContentValues addressValues = new ContentValues(4);

		String buffer = buildHomeAddress();
		try {
			if (!buffer.equals("")) { //$NON-NLS-1$

				addressValues.put(decodedStrings[19], Long.valueOf(id));
				addressValues.put(decodedStrings[18], Integer.valueOf(2));
				addressValues.put(decodedStrings[21], Integer.valueOf(Contacts.ContactMethodsColumns.TYPE_HOME));
				addressValues.put(decodedStrings[20], buffer);
				res.insert(Uri.withAppendedPath(contactUri, Contacts.ContactMethods.CONTENT_URI.getPath()), addressValues);
			}
		} catch (SQLiteException e) {
			throw e;
		}

		// The ContentValues is reused, but all four keys are put again, so nothing from the home
		// row carries into the work row.
		buffer = buildWorkAddress();
		try {
			if (!buffer.equals("")) { //$NON-NLS-1$
				addressValues.put(decodedStrings[19], Long.valueOf(id));
				addressValues.put(decodedStrings[18], Integer.valueOf(2));
				addressValues.put(decodedStrings[21], Integer.valueOf(Contacts.ContactMethodsColumns.TYPE_WORK));
				addressValues.put(decodedStrings[20], buffer);
				res.insert(Uri.withAppendedPath(contactUri, Contacts.ContactMethods.CONTENT_URI.getPath()), addressValues);
			}
		} catch (SQLiteException e) {
			throw e;
		}
	}

	/**
	 * Reads the phone rows under the person's URI and stores each number in the WDStructContact
	 * field matching its type code, the reverse of insertPhones. Type 1, an unknown type or a
	 * missing type column all land in TelephoneDomicile; with two rows of the same type the last
	 * one wins.
	 */
	private static final void loadPhones(long id) throws SQLiteException {
		Uri uri;
		if (id > 0) {
			Cursor current = null;
			try {
				uri = ContentUris.withAppendedId(Contacts.People.CONTENT_URI, id);
				uri = Uri.withAppendedPath(uri, decodedStrings[33]);
				current = AppManager.getInstance().getResolver().query(uri, phoneProjection, null, null, null);

				if (current != null) {
					while (current.moveToNext()) {
						int index = current.getColumnIndex(decodedStrings[22]);
						if (index >= 0) {
							String phoneNumber = current.getString(index);
							index = current.getColumnIndex(decodedStrings[21]);
							int typeColumn = -1;
							if (index >= 0) {
								typeColumn = current.getInt(index);
							}
							switch (typeColumn) {
								case 2:
									WDStructContact.TelephoneMobile.setValeur(phoneNumber);
									break;
								case 3:
									WDStructContact.TelephoneBureau.setValeur(phoneNumber);
									break;
								case 4:
									WDStructContact.FaxBureau.setValeur(phoneNumber);
									break;
								case 5:
									WDStructContact.FaxDomicile.setValeur(phoneNumber);
									break;
								case 6:
									WDStructContact.TelephonePager.setValeur(phoneNumber);
									break;
								case 7:
									WDStructContact.TelephoneMobileBureau.setValeur(phoneNumber);
									break;
								default:
									try {
										WDStructContact.TelephoneDomicile.setValeur(phoneNumber);
									} catch (SQLiteException e) {
										throw e;
									}
									break;
							}
						}
					}
				}
			} finally {
				if (current != null) {
					current.close();
				}
			}
		}
	}

	/**
	 * Same join as buildWorkAddress over the Domicile parts: AdresseDomicile, EtatDomicile,
	 * VilleDomicile, PaysDomicile.
	 */
	private static final String buildHomeAddress() {
		String buffer;

		String[] values = new String[4];

		int nbParts = 0;
		try {
			if (!WDStructContact.AdresseDomicile.getString().equals("")) { //$NON-NLS-1$
				values[nbParts++] = WDStructContact.AdresseDomicile.getString();
			}
		} catch (SQLiteException e) {
			throw e;
		}
		try {
			if (!WDStructContact.EtatDomicile.getString().equals("")) { //$NON-NLS-1$
				values[nbParts++] = WDStructContact.EtatDomicile.getString();
			}
		} catch (SQLiteException e) {
			throw e;
		}
		try {
			if (!WDStructContact.VilleDomicile.getString().equals("")) { //$NON-NLS-1$
				values[nbParts++] = WDStructContact.VilleDomicile.getString();
			}
		} catch (SQLiteException e) {
			throw e;
		}
		try {
			if (!WDStructContact.PaysDomicile.getString().equals("")) { //$NON-NLS-1$
				values[nbParts++] = WDStructContact.PaysDomicile.getString();
			}
		} catch (SQLiteException e) {
			throw e;
		}

		StringBuffer str = new StringBuffer();
		for (int a = 0; a < nbParts; a++) {
			buffer = values[a];
			if (buffer != null) {
				if (a > 0) {
					try {
						str.append(" "); //$NON-NLS-1$
					} catch (SQLiteException e) {
						throw e;
					}
				}
				str.append(buffer);
			}
		}
		buffer = str.toString();
		return buffer;
	}

	/**
	 * Opens the person in the platform viewer through startIntent, resolving the id as edit does:
	 * 0 or less means the current contact, then the id is translated or checked according to the
	 * API level.
	 */
	public static final void show(long id) throws ContactException {
		try {
			AppManager.getInstance().checkPermissions(new String[] { decodedStrings[12] });
		} catch (PermissionException e) {
			throw new ContactException(101791, e.getMessage());
		}
		if (id <= 0) {
			id = getCurrentId();
		}

		if (supportsNewApi()) {
			id = lookupContactId(id);
		} else {
			Cursor current = AppManager.getInstance().getResolver().query(Contacts.People.CONTENT_URI,
					new String[] { decodedStrings[24] }, idSelection + decodedStrings[44],
					new String[] { String.valueOf(id) }, null);
			if (current != null) {
				try {
					if (!current.moveToFirst()) {
						throw new ContactException(MessageFormatter.format(decodedStrings[35], String.valueOf(id)));
					}
				} finally {
					current.close();
				}
			}
		}

		Uri baseUri;
		try {
			if (supportsNewApi())
				baseUri = Uri.parse(altContactsUri);
			else {
				baseUri = Contacts.People.CONTENT_URI;
			}
		} catch (Exception e) {
			throw e;
		}
		Uri personUri = ContentUris.withAppendedId(baseUri, id);
		startIntent(personUri);
	}

	/**
	 * Queries contact methods with the person id and kind 2 as selection arguments, storing
	 * TYPE_HOME values in AdresseDomicile and TYPE_WORK values in AdresseBureau; other types are
	 * ignored. The whole stored string goes into the single address field and is not split back
	 * into Etat, Ville or Pays.
	 */
	private static final void loadAddresses(long id) throws SQLiteException {
		Cursor current = null;
		if (id > 0) {

			String WHERE = decodedStrings[42];
			current = AppManager.getInstance().getResolver().query(Contacts.ContactMethods.CONTENT_URI,
					methodProjection, WHERE, new String[] { String.valueOf(id), String.valueOf(2) }, null);

			if (current != null) {
				try {
					int dataIndex = current.getColumnIndex(decodedStrings[20]);
					if (dataIndex >= 0) {
						while (current.moveToNext()) {
							String record = current.getString(dataIndex);
							int typeIndex = current.getColumnIndex(decodedStrings[21]);
							int type = -1;
							if (typeIndex >= 0) {
								type = current.getInt(typeIndex);
							}

							switch (type) {
								case Contacts.ContactMethodsColumns.TYPE_HOME:
									try {
										WDStructContact.AdresseDomicile.setValeur(record);
									} catch (SQLiteException e) {
										throw e;
									}
									break;
								case Contacts.ContactMethodsColumns.TYPE_WORK:
									WDStructContact.AdresseBureau.setValeur(record);
									break;
							}
						}
					}
				} finally {
					if (current != null) {
						current.close();
					}
				}
			}
		}
	}

	/**
	 * Replaces WDStructContact.Email with a new string array sized to the number of email rows and
	 * fills it in row order; NbEmail holds the same count.
	 */
	private static final void loadEmails(long id) throws SQLiteException {
		if (id > 0) {
			Cursor current = null;
			try {

				current = AppManager.getInstance().getResolver().query(Contacts.ContactMethods.CONTENT_EMAIL_URI,
						emailProjection, decodedStrings[23], new String[] { String.valueOf(id) }, null);

				if (current != null) {
					int nbMail = current.getCount();
					// The previous array is released before the field is replaced.
					WDStructContact.Email.release();
					WDStructContact.Email = new WDTableauSimple(1, new int[] { nbMail }, 0, WDChaine.getTypeCode());
					WDStructContact.NbEmail.setValeur(nbMail);

					int emailIndex = current.getColumnIndex(decodedStrings[20]);
					if (emailIndex >= 0) {
						try {
							// The array is 1-based, so filling starts at index 1; e.g. three rows
							// fill elements 1, 2 and 3.
							int a = 1;
							while (current.moveToNext()) {
								WDStructContact.Email.get(a++).setValeur(current.getString(emailIndex));
							}
						} catch (SQLiteException e) {
							throw e;
						}
					}
				}
			} finally {
				if (current != null) {
					current.close();
				}
			}
		}
	}

	/**
	 * Looks up the default group once and caches it in defaultGroupId, using the first column of
	 * the first matching group row. A null cursor leaves the cache at -1, so the next call queries
	 * again.
	 */
	private static final long getDefaultGroupId() {
		if (defaultGroupId < 0) {
			Cursor groupCursor = AppManager.getInstance().getResolver().query(Contacts.Groups.CONTENT_URI, new String[] { decodedStrings[24] },
					decodedStrings[30], null, null);
			if (groupCursor != null) {
				try {
					if (groupCursor.moveToFirst()) {
						defaultGroupId = groupCursor.getLong(0);
					} else {
						defaultGroupId = 0;
					}

				} finally {
					groupCursor.close();
				}
			}
		}
		return defaultGroupId;
	}

	/**
	 * Inserts one contact-method row of kind 1 and TYPE_OTHER under the contact's URI for each
	 * non-blank element of the 1-based Email array; only the data key changes between inserts.
	 */
	private static final void insertEmails(long id, Uri contactUri, ContentResolver res) {
		ContentValues emailValues = new ContentValues(4);
		emailValues.put(decodedStrings[19], Long.valueOf(id));
		emailValues.put(decodedStrings[18], Integer.valueOf(1));
		emailValues.put(decodedStrings[21], Integer.valueOf(Contacts.ContactMethodsColumns.TYPE_OTHER));

		WDObjet v;
		for (int a = 1; a <= WDStructContact.Email.getNbElementTotal(); a++) {
			v = WDStructContact.Email.get(a);
			if (v != null) {
				try {
					if (!v.getString().equals("")) { //$NON-NLS-1$
						emailValues.put(decodedStrings[20], v.getString());
						res.insert(Uri.withAppendedPath(contactUri, Contacts.ContactMethods.CONTENT_URI.getPath()), emailValues);
					}
				} catch (SQLiteException e) {
					throw e;
				}
			}
		}
	}

	/**
	 * Returns the shared people cursor. With forceReset it is closed and reopened when absent,
	 * when the previous query was filtered, or when onlyIDs is given; otherwise the unfiltered
	 * cursor is only requeried. Without forceReset the cached cursor is returned as is, possibly
	 * null, and onlyIDs is ignored.
	 */
	private static final Cursor queryPeople(boolean forceReset, String[] onlyIDs) {
		Cursor peopleCursor = null;
		if (forceReset) {
			try {
				if ((cachedCursor == null) || (hasFilter) || (onlyIDs != null)) {
					if (cachedCursor != null) {
						cachedCursor.close();
					}
					// Recorded so the next reset knows whether this cursor is filtered.
					hasFilter = onlyIDs != null;
					if (hasFilter) {
						// The ids are written inline into the selection, so no selection arguments
						// are passed.
						cachedCursor = AppManager.getInstance().getResolver().query(Contacts.People.CONTENT_URI,
								peopleProjection, idSelection + decodedStrings[39] + StringUtils.join(onlyIDs, "") + "", //$NON-NLS-1$
								null, sortOrder);
					} else {
						cachedCursor = AppManager.getInstance().getResolver().query(Contacts.People.CONTENT_URI,
								peopleProjection, null, null, sortOrder);
					}
				} else {
					cachedCursor.requery();
				}
				peopleCursor = cachedCursor;
			} catch (SQLiteException e) {
				throw e;
			}
		} else {
			peopleCursor = cachedCursor;
		}
		return peopleCursor;
	}

	/**
	 * Builds the stored display name: Prenom then Nom separated by a space when both are set,
	 * otherwise whichever one is set; e.g. Prenom "A" and Nom "B" give "A B", Nom alone gives "B".
	 */
	private static final String buildDisplayName() {
		String expected = ""; //$NON-NLS-1$
		try {
			if (!WDStructContact.Nom.getString().equals("") && !WDStructContact.Prenom.getString().equals("")) {
				expected = WDStructContact.Prenom.getString() + " " + WDStructContact.Nom.getString();
			} else if (!WDStructContact.Prenom.getString().equals("")) { //$NON-NLS-1$
				expected = WDStructContact.Prenom.getString();
			} else if (!WDStructContact.Nom.getString().equals("")) { //$NON-NLS-1$
				expected = WDStructContact.Nom.getString();
			}
		} catch (SQLiteException e) {
			throw e;
		}
		return expected;
	}

	/**
	 * Closes and forgets the shared cursor so the next FIRST or LAST reopens it; until then NEXT,
	 * PREVIOUS and getCurrentId without an ID find no cursor.
	 */
	static void closeCursor() {
		try {
			if (cachedCursor != null) {
				if (!cachedCursor.isClosed()) {
					cachedCursor.close();
				}
				cachedCursor = null;
			}
		} catch (SQLiteException e) {
			throw e;
		}
	}

	/**
	 * Deletes the person row of the current contact (see getCurrentId), passing the id as a
	 * selection argument; only SQLiteException is turned into ContactException.
	 */
	public static final void delete() throws ContactException {
		try {
			AppManager.getInstance().checkPermissions(new String[] { decodedStrings[12], decodedStrings[2] });
		} catch (PermissionException e) {
			throw new ContactException(101791, e.getMessage());
		}
		long id = getCurrentId();
		try {
			AppManager.getInstance().getResolver().delete(Contacts.People.CONTENT_URI, idSelection + decodedStrings[44],
					new String[] { String.valueOf(id) });
		} catch (SQLiteException e1) {
			throw new ContactException(MessageFormatter.format(decodedStrings[45], new String[0]), e1.getMessage());
		}
	}

	/**
	 * Loads a contact through read: the one returned by selectContact when pick is true, otherwise
	 * the current contact. A negative id loads nothing; on newer API levels the id is first
	 * translated through getRawContactId.
	 */
	public static void select(boolean pick) throws ContactException {
		try {
			AppManager.getInstance().checkPermissions(new String[] { decodedStrings[12] });
		} catch (PermissionException e) {
			throw new ContactException(101791, e.getMessage());
		}
		long result = -1;
		if (pick) {
			result = selectContact(null);
		} else {
			result = getCurrentId();
		}
		if (result >= 0) {
			if (supportsNewApi()) {
				result = getRawContactId(result);
			}
			read(result);
		}
	}

	/**
	 * Returns WDStructContact.ID when it is non-zero; otherwise the id of the row the shared
	 * cursor is on, raising an error through WDErreurManager if there is no cursor or it is before
	 * the first or after the last row.
	 */
	private static final long getCurrentId() {
		long id = WDStructContact.ID.getLong();
		if (id == 0) {
			Cursor current = ContactStorage.queryPeople(false, null);
			try {
				if ((current == null) || current.isBeforeFirst() || current.isAfterLast()) {
					WDErreurManager.raiseError(MessageFormatter.format(decodedStrings[25], new String[0]));
				}
				id = current.getLong(current.getColumnIndex(decodedStrings[24]));
			} catch (SQLiteException e) {
				throw e;
			}
		}
		return id;
	}

	private static final boolean supportsNewApi() {
		try {
			// API level 5 or above selects the newer id handling in edit, show, select and
			// idSelection.
			return DeviceUtils.getApiLevel() >= 5;
		} catch (SQLiteException e) {
			throw e;
		}
	}

	/**
	 * Fonction de décodage: <br>
	 * - XOR des caracteres avec un code fixe par caractere
	 * 
	 * @return la chaine originelle
	 */
	private static String decodeChars(char[] chars) {
		// XORs each character in place with a key chosen by its position modulo 5, cycling 26, 91,
		// 21, 116, 13; e.g. index 7 gives 7 % 5 = 2, key 21. The result is interned, so equal
		// strings share one instance.
		int nbChars = chars.length;
		for (int a = 0; a < nbChars; a++) {
			chars[a] ^= (char) ((a % 5 == 0) ? 26 : (a % 5 == 1 ? 91 : (a % 5 == 2 ? 21 : (a % 5 == 3 ? 116 : 13))));
		}
		return new String(chars).intern();
	}

	private static char[] stringToChars(String s) {
		char[] charArray = s.toCharArray();
		// A one-character string gets an extra XOR with 13 here; since decodeChars XORs index 0
		// with 26, that character ends up XORed with 26 ^ 13 = 23.
		if (charArray.length == 1) {
			charArray[0] ^= 13;
		}
		return charArray;
	}

}
