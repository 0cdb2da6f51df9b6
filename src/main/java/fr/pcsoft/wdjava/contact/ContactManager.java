/*
 * Static entry points over the Android contacts provider: search contacts, list accounts that hold
 * contacts, assign an account to a contact, and save, delete or refresh one. Every public static
 * method first asks AppManager for runtime permissions and turns a refusal into a ContactException
 * carrying code 101791 and the refusal's message. findContacts can first run a filter query on
 * ContactsContract.Data to collect matching ids, then reads either every aggregated contact or the
 * raw contacts of one account, keeping only filtered ids, and returns them in a 1-based
 * WDTableauSimple. Permission names, selections, column names and messages all come from
 * stringTable, which the static initializer fills through decodeChars and stringToChars.
 */
package fr.pcsoft.wdjava.contact;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.PermissionException;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

import java.util.Arrays;

/**
 * All behaviour is in static methods, so the empty constructor holds no state.
 */
public class ContactManager extends ContactBase
{
	/**
	 * Values accepted by p_mode in findContacts; each picks an operator and a searched column from
	 * stringTable.
	 */
	private static final int MODE_ACCOUNT_ONE = 1;
	private static final int MODE_FOUR = 4;
	private static final int MODE_THREE = 3;
	private static final int MODE_FIVE = 5;
	private static final int MODE_TWO = 2;

	public ContactManager()
	{
	}

	public static final WDTableauSimple findContacts(WDContactSource p_source, int p_mode, String p_valeur1, String p_valeur2) throws ContactException
	{
		Cursor curContacts = null;
		long[] idContacts = null;
		try
		{
			// The permission must be granted before any query; a refusal stops the search before a
			// cursor is opened.
			AppManager.getInstance().requestPermissions(new String[] { stringTable[22] });
		}
		catch (PermissionException e1)
		{
			throw new ContactException(101791, e1.getMessage());
		}
		try
		{
			WDTableauSimple result = null;
			int nTypeSearch = 0;
			AppManager manager = AppManager.getInstance();
			// A null source, or one holding a null value, means searching all aggregated contacts
			// instead of one account's raw contacts.
			boolean bAllContacts = (p_source == null || p_source.isValeurNull());
			// The filter pass runs only for a positive mode and a non-null first value; otherwise
			// idContacts stays null and every contact of the second query is kept.
			if (p_mode > 0 && p_valeur1 != null)
			{
				String valueOp = "";
				String sourceSearch = "";
				switch (p_mode)
				{
				case MODE_ACCOUNT_ONE:
					valueOp = stringTable[15];
					sourceSearch = stringTable[24];
					break;
				case MODE_TWO:
					valueOp = stringTable[18];
					sourceSearch = stringTable[10];
					break;
				case MODE_THREE:
					valueOp = stringTable[9];
					sourceSearch = stringTable[10];
					break;
				case MODE_FOUR:
					valueOp = stringTable[15];
					sourceSearch = stringTable[13];
					break;
				case MODE_FIVE:
					valueOp = stringTable[15];
					sourceSearch = stringTable[6];
					break;
				default:
					// An unknown mode leaves valueOp empty, so the filter is skipped and the
					// search returns contacts unfiltered.
					DebugAssertLog.alwaysFail(stringTable[19]);
					break;
				}
				if (!valueOp.equals(""))
				{
					String requete = "";
					String[] selectionArgs;
					StringBuilder b = new StringBuilder();
					// With a second value the selection joins two conditions on the same operator
					// and binds p_valeur1 then p_valeur2; without it one condition binds p_valeur1
					// alone.
					if (p_valeur2 != null)
					{
						b.append(valueOp);
						b.append(stringTable[26]);
						b.append(stringTable[8]);
						b.append(stringTable[27]);
						b.append(valueOp);
						b.append(stringTable[28]);
						b.append(stringTable[8]);
						selectionArgs = new String[] { p_valeur1, p_valeur2 };
					}
					else
					{
						b.append(valueOp);
						b.append(stringTable[20]);
						b.append(stringTable[8]);
						selectionArgs = new String[] { p_valeur1 };
					}
					b.append(stringTable[27]);
					b.append(stringTable[21]);
					b.append(stringTable[5]);
					b.append(sourceSearch);
					requete = b.toString();
					// The id column returned depends on which second query follows, and the same
					// column is the sort order, which keeps idContacts ascending for the binary
					// search below.
					String contactID2Compare = bAllContacts ? stringTable[16] : stringTable[11];
					curContacts = manager.getResolver().query(ContactsContract.Data.CONTENT_URI, new String[] { contactID2Compare }, requete, selectionArgs, contactID2Compare);
					idContacts = new long[curContacts.getCount()];
					int idxNum = curContacts.getColumnIndex(contactID2Compare);
					int idx = 0;
					curContacts.moveToFirst();
					while (!curContacts.isAfterLast())
					{
						idContacts[idx] = curContacts.getLong(idxNum);
						curContacts.moveToNext();
						idx++;
					}
					// The filter cursor is closed here because curContacts is reassigned next and
					// the finally block closes only the last cursor.
					if (curContacts != null && !curContacts.isClosed())
						curContacts.close();
				}
			}

			if (bAllContacts)
			{
				curContacts = manager.getResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[] { stringTable[4], stringTable[14], stringTable[23] }, null, null,
						stringTable[7]);
			}
			else
			{
				// The account is selected through query parameters on the raw contacts URI, with
				// stringTable[12] as the selection and no sort order.
				Uri uri = ContactsContract.RawContacts.CONTENT_URI.buildUpon().appendQueryParameter(stringTable[25], p_source.accountName)
						.appendQueryParameter(stringTable[17], p_source.accountType).build();
				curContacts = manager.getResolver()
						.query(uri, new String[] { stringTable[4], stringTable[16], stringTable[23] }, stringTable[12], null, null);
			}
			int nbContacts = curContacts.getCount();
			WDContact[] tabConts = new WDContact[nbContacts];
			int idxContactId = bAllContacts ? curContacts.getColumnIndex(stringTable[4]) : curContacts.getColumnIndex(stringTable[4]);
			int idxContact = 0;
			curContacts.moveToFirst();
			while (!curContacts.isAfterLast())
			{
				if (idContacts != null)
				{
					// binarySearch returns a negative value for an id absent from the filter set;
					// such rows are skipped and nbContacts is decremented, so it ends as the count
					// of kept entries. Example: five rows with three absent give nbContacts 2,
					// with tabConts[0] and tabConts[1] filled.
					int res = Arrays.binarySearch(idContacts, curContacts.getLong(idxContactId));
					if (res < 0)
					{
						nbContacts--;
						curContacts.moveToNext();
						continue;
					}
				}
				tabConts[idxContact] = bAllContacts ? WDContact.fromContactsCursor(curContacts) : WDContact.fromRawContactsCursor(curContacts);
				idxContact++;
				curContacts.moveToNext();
			}
			// Raw contacts arrive unsorted, so they are ordered here with ContactNameComparator.
			if (!bAllContacts)
				Arrays.sort(tabConts, new ContactNameComparator());

			// One dimension of nbContacts elements; setElement below uses 1-based indexes, so
			// tabConts[0] becomes element 1.
			WDTableauSimple tabRes = new WDTableauSimple(1, new int[] { nbContacts }, nTypeSearch, new ContactAllocator());
			int idx = 0;
			while (idx < nbContacts)
			{
				tabRes.setElement(idx + 1L, tabConts[idx]);
				idx++;
			}
			result = tabRes;
			return result;
		}
		finally
		{
			// Runs on success and on exceptions, releasing whichever cursor is open last.
			if (curContacts != null && !curContacts.isClosed())
				curContacts.close();
		}
	}

	public static final WDTableauSimple listAccountsWithContacts() throws ContactException
	{
		Cursor cursor = null;
		try
		{
			AppManager.getInstance().requestPermissions(new String[] { stringTable[2] });
		}
		catch (PermissionException e1)
		{
			throw new ContactException(101791, e1.getMessage());
		}
		Account[] accounts = getAccounts();
		// Sized for every account; cpt counts the kept ones, which fill the front of the array.
		Account[] accountsOK = new Account[accounts.length];
		int cpt = 0;
		for (int i = 0; i < accounts.length; i++)
		{
			// The type is lowercased, and a null type becomes an empty string, before the
			// substring tests.
			String account = (accounts[i].type != null) ? accounts[i].type.toLowerCase() : "";
			// Accounts whose type matches acceptedAccountType ignoring case, or contains
			// stringTable[0] or stringTable[3], are kept without querying the provider.
			if (account.equalsIgnoreCase(acceptedAccountType) || account.indexOf(stringTable[0]) >= 0 || account.indexOf(stringTable[3]) >= 0)
			{
				accountsOK[cpt] = accounts[i];
				cpt++;
			}
			else
			{
				String[] selectionArgs = { accounts[i].name, accounts[i].type };
				// sinon, il faut voir si des contacts sont associés au compte
				try
				{
					cursor = AppManager.getInstance().getResolver().query(ContactsContract.RawContacts.CONTENT_URI, new String[] { stringTable[4] }, stringTable[1], selectionArgs, null);
					// Any raw contact row for this name and type is enough to keep the account.
					if (cursor != null && cursor.getCount() > 0)
					{
						accountsOK[cpt] = accounts[i];
						cpt++;
					}
				}
				finally
				{
					// Each account's cursor is closed in its own finally block before the next
					// loop pass reuses the variable.
					if (cursor != null && !cursor.isClosed())
						cursor.close();
				}

			}
		}
		// With no kept account the result is an empty array.
		WDTableauSimple tabRes = new WDTableauSimple(1, new int[] { cpt }, 0, new ContactSourceAllocator());
		if (cpt > 0)
		{
			for (int i = 0; i < cpt; i++)
			{
				tabRes.setElement(i + 1L, new WDContactSource(accountsOK[i]));
			}
		}
		return tabRes;
	}

	private final static Account[] getAccounts()
	{
		Account[] accounts = null;
		// When no AccountManager is available an empty array is returned, so callers simply loop
		// zero times.
		AccountManager accountManager = AccountManager.get(ActivityProvider.getCurrentActivity());
		DebugAssertLog.assertNull(accountManager, stringTable[29]);
		if (accountManager != null)
			accounts = accountManager.getAccounts();
		else
			accounts = new Account[0];
		return accounts;
	}

	public static final void setContactAccount(WDContact p_contact, WDContactSource p_source) throws ContactException
	{
		try
		{
			AppManager.getInstance().requestPermissions(new String[] { stringTable[22], stringTable[31] });
		}
		catch (PermissionException e1)
		{
			throw new ContactException(101791, e1.getMessage());
		}
		String accountName = null;
		String accountType = null;
		// A null source, or one with empty type and name, leaves both values null and detaches the
		// contact from any account.
		if (p_source != null)
		{
			if (!p_source.accountType.equals("") || !p_source.accountName.equals(""))
			{
				Account[] accounts = getAccounts();
				for (int i = 0; i < accounts.length; i++)
				{
					// Type and name both match ignoring case, and the device account's own
					// spelling is stored. Example: a source with type "T" and name "n" matching a
					// device account "t"/"N" stores "t" and "N".
					if (accounts[i].type.equalsIgnoreCase(p_source.accountType) && accounts[i].name.equalsIgnoreCase(p_source.accountName))
					{
						accountType = accounts[i].type;
						accountName = accounts[i].name;
						break;
					}
				}

				// No matching device account was found, so the request fails instead of storing an
				// unknown account.
				if ((accountType == null || accountType.equals("")) && (accountName == null || accountName.equals("")))
					throw new ContactException(MessageFormatter.getFormattedString(stringTable[30], new String[0]));
			}
		}
		p_contact.setAccount(accountType, accountName);
	}

	public static final void saveContact(WDContact p_contact) throws ContactException
	{
		try
		{
			AppManager.getInstance().requestPermissions(new String[] { stringTable[22], stringTable[31] });
		}
		catch (PermissionException e1)
		{
			throw new ContactException(101791, e1.getMessage());
		}
		p_contact.save();
	}

	public static final void deleteContact(WDContact p_contact) throws ContactException
	{
		try
		{
			AppManager.getInstance().requestPermissions(new String[] { stringTable[22] });
		}
		catch (PermissionException e1)
		{
			throw new ContactException(101791, e1.getMessage());
		}
		long id = p_contact.getId();
		// A negative id means the contact has no provider row; a valid id, such as 42, is appended
		// to the Contacts URI and passed to startIntent.
		if (id >= 0)
		{
			Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
			startIntent(contactUri);
		}
		else
			throw new ContactException(MessageFormatter.getFormattedString(stringTable[32], new String[0]));
	}

	public static final void refreshContact(WDContact p_contact) throws ContactException
	{
		try
		{
			AppManager.getInstance().requestPermissions(new String[] { stringTable[22], stringTable[31] });
		}
		catch (PermissionException e1)
		{
			throw new ContactException(101791, e1.getMessage());
		}
		p_contact.refresh();
	}

	// déchiffre les caractères par un XOR sur une clé de 5 valeurs
	private static String stringToChars(char[] p_chars)
	{
		// Each character is XORed with the key picked by its position modulo 5, in place in the
		// given array, and the result is interned.
		for (int i = 0; i < p_chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 57;
				break;
			case 1:
				key = 85;
				break;
			case 2:
				key = 102;
				break;
			case 3:
				key = 35;
				break;
			default:
				key = 30;
				break;
			}
			p_chars[i] = (char) (p_chars[i] ^ key);
		}
		return new String(p_chars).intern();
	}

	// les chaînes d'un seul caractère reçoivent un XOR supplémentaire
	private static char[] decodeChars(String p_str)
	{
		// toCharArray returns a new array, so the in-place changes in stringToChars never touch
		// p_str.
		char[] chars = p_str.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 0x1e;
		}
		return chars;
	}

	/**
	 * Computed at class initialization and compared case-insensitively with account types in
	 * listAccountsWithContacts.
	 */
	private static final String acceptedAccountType = stringToChars(decodeChars(""));
	/**
	 * Indexes 0 to 32 are all filled in the static block below and used by the methods above as
	 * permission names, query pieces, column names and message texts.
	 */
	private static final String[] stringTable = new String[33];
	static
	{
		stringTable[0] = stringToChars(decodeChars(""));
		stringTable[1] = stringToChars(decodeChars(""));
		stringTable[2] = stringToChars(decodeChars(""));
		stringTable[3] = stringToChars(decodeChars(""));
		stringTable[4] = stringToChars(decodeChars(""));
		stringTable[5] = stringToChars(decodeChars(""));
		stringTable[6] = stringToChars(decodeChars(""));
		stringTable[7] = stringToChars(decodeChars(""));
		stringTable[8] = stringToChars(decodeChars(""));
		stringTable[9] = stringToChars(decodeChars(""));
		stringTable[10] = stringToChars(decodeChars(""));
		stringTable[11] = stringToChars(decodeChars(""));
		stringTable[12] = stringToChars(decodeChars(""));
		stringTable[13] = stringToChars(decodeChars(""));
		stringTable[14] = stringToChars(decodeChars(""));
		stringTable[15] = stringToChars(decodeChars(""));
		stringTable[16] = stringToChars(decodeChars(""));
		stringTable[17] = stringToChars(decodeChars(""));
		stringTable[18] = stringToChars(decodeChars(""));
		stringTable[19] = stringToChars(decodeChars(""));
		stringTable[20] = stringToChars(decodeChars(""));
		stringTable[21] = stringToChars(decodeChars(""));
		stringTable[22] = stringToChars(decodeChars(""));
		stringTable[23] = stringToChars(decodeChars(""));
		stringTable[24] = stringToChars(decodeChars(""));
		stringTable[25] = stringToChars(decodeChars(""));
		stringTable[26] = stringToChars(decodeChars(""));
		stringTable[27] = stringToChars(decodeChars(""));
		stringTable[28] = stringToChars(decodeChars(""));
		stringTable[29] = stringToChars(decodeChars(""));
		stringTable[30] = stringToChars(decodeChars(""));
		stringTable[31] = stringToChars(decodeChars(""));
		stringTable[32] = stringToChars(decodeChars(""));
	}

}
