/*
 * Base for one row of contact data that turns its state into ContentProviderOperation builders
 * against ContactsContract.Data. Update and delete select the row by dataId. Insert ties a new row
 * to a raw contact and sets the column named by the subclass through getTypeColumn. Subclasses
 * call these builders first and then chain their own column values onto the result.
 */
package fr.pcsoft.wdjava.contact.data;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.ContactsContract;

import fr.pcsoft.wdjava.contact.WDContact;
import fr.pcsoft.wdjava.core.poo.child.ChildElement;

abstract public class ContactDataEntry extends ChildElement<WDContact> {

	/**
	 * Column names shared by the three builders: index 0 is the selection for update and delete,
	 * and indexes 1 and 2 are the insert columns.
	 */
	private final static String[] keys = {
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars(""))};

	public ContactDataEntry() {
	}

	public ContactDataEntry(Cursor cursor) {
		super(cursor);
	}

	@Override
	public ContentProviderOperation.Builder buildUpdate() {
		// A negative dataId means the entry has no stored row yet, so there is nothing to update
		// and null is returned.
		if (dataId < 0) {
			return null;
		}
		return ContentProviderOperation.newUpdate(
			ContactsContract.Data.CONTENT_URI).withSelection(
			keys[0], new String[]{String.valueOf(dataId)});
	}

	@Override
	public ContentProviderOperation.Builder buildInsert(long rawContactId) {
		// The raw contact id goes under keys[2] and the subclass value from getTypeColumn goes
		// under keys[1].
		return ContentProviderOperation.newInsert(
			ContactsContract.Data.CONTENT_URI).withValue(
			keys[2], rawContactId).withValue(
			keys[1], getTypeColumn());
	}

	@Override
	public ContentProviderOperation.Builder buildDelete() {
		if (dataId < 0) {
			return null;
		}
		return ContentProviderOperation.newDelete(
			ContactsContract.Data.CONTENT_URI).withSelection(
			keys[0], new String[]{String.valueOf(dataId)});
	}

	abstract protected String getTypeColumn();

	/**
	 * Rebuilds a string by XORing each char with one of five constants chosen by its index mod 5:
	 * index 0 uses 29, index 1 uses 66, and index 5 uses 29 again. It then interns the result so
	 * equal strings share one instance.
	 */
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			char c = chars[i];
			switch (i % 5) {
				case 0 : {
					c ^= 29;
				}
				break;
				case 1 : {
					c ^= 66;
				}
				break;
				case 2 : {
					c ^= 51;
				}
				break;
				case 3 : {
					c ^= 51;
				}
				break;
				default : {
					c ^= 0x11;
				}
			}

			chars[i] = c;
		}
		return new String(chars).intern();
	}

	/**
	 * A one-char string has its only char XORed with 0x11 here, and decode then XORs it again with
	 * 29, the constant for index 0.
	 */
	private static char[] toChars(String string) {
		char[] chars = string.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x11;
		}
		return chars;
	}

}
