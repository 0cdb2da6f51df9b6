/*
 * Holds one contact data row: its database id, a type and a value, built from given values or read
 * from a cursor's current row. buildInsert makes a ContactsContract.Data insert tied to a raw
 * contact id. The setters change a field and, only when the owning contact's id is zero or more,
 * queue an update for this row's id on that contact's operation list. copy returns a shallow clone
 * that shares the same contact.
 */
package fr.pcsoft.wdjava.contact;

import android.database.Cursor;

import fr.pcsoft.wdjava.database.cursor.CursorUtils;

class ContactDataRow  implements Cloneable {
  /**
   * The owning contact; its id decides whether setters queue updates, and its operation list
   * receives them.
   */
  final WDContact contact;

  /**
   * Stays -1 unless read from a cursor; the setters' update selection uses it.
   */
  protected long id = -1;

  private String type = "";

  private String valeur = "";



  /**
   * Built once at class load; methods use entries by index as column names, a selection and an
   * inserted value.
   */
  private static final String[] STRINGS =
  {
    decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare(""))
  };

  private ContactDataRow(WDContact pWDContact, String ptype, String pvaleur) {
    contact = pWDContact;
    id = -1;
    type = ptype;
    valeur = pvaleur;
  }


  private ContactDataRow(WDContact pWDContact,Cursor pCursor) {
    contact = pWDContact;
    id = -1;
    type = "";
    valeur = "";

    // The cursor must already sit on the row to read.
    id = CursorUtils.getLong(pCursor, STRINGS[6]);
    type = CursorUtils.getString(pCursor, STRINGS[1]);
    valeur = CursorUtils.getString(pCursor, STRINGS[3]);
  }

  protected android.content.ContentProviderOperation.Builder buildInsert(long pRawContactId)
  {
    return android.content.ContentProviderOperation.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
            .withValue(STRINGS[2], pRawContactId)
            .withValue(STRINGS[4], STRINGS[5])
            .withValue(STRINGS[1], type)
            .withValue(STRINGS[3], valeur);
  }

  private final void setData1(String pValue)
  {
    // Setting the current value again queues nothing.
    if( null==type || !type.equals(pValue) )
    {
      type = pValue;
      // With a negative contact id only this object changes.
      if( this.contact.getId() >=0 )
        this.contact.getOperations().add( android.content.ContentProviderOperation.newUpdate(android.provider.ContactsContract.Data.CONTENT_URI ).withSelection(STRINGS[0], new String[]{String.valueOf(id)})
                .withValue(STRINGS[1], type )
                .build() );
    }
  }

  private final String getData2()
  {
    // A null value reads as the empty string.
    return null==valeur?"":valeur;
  }

  private final void setData2(String pValue)
  {
    if( null==valeur || !valeur.equals(pValue) )
    {
      valeur = pValue;
      if( this.contact.getId() >=0 )
        this.contact.getOperations().add( android.content.ContentProviderOperation.newUpdate(android.provider.ContactsContract.Data.CONTENT_URI ).withSelection(STRINGS[0], new String[]{String.valueOf(id)})
                .withValue(STRINGS[3], valeur )
                .build() );
    }
  }

  private final String getData1()
  {
    return null==type?"":type;
  }

  public ContactDataRow copy()
  {
    try
    {
      // The class is Cloneable, so Object.clone does not throw here.
      return (ContactDataRow) clone();
    }
    catch (CloneNotSupportedException e)
    {
      return null;
    }
  }

  // XOR-decodes an obfuscated string with a 5-char repeating key
  private static String decode(char[] pChars)
  {
    int length = pChars.length;
    for (int i = 0; length > i; i++)
    {
      char c = pChars[i];
      // The index cycles through 0 to 4, mapping to 42, 53, 91, 22, 126; index 7 gives 2, so 91.
      int keyIndex = i % 5;
      pChars[i] = (char) (c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 126 : 22 : 91 : 53 : 42));
    }
    return new String(pChars).intern();
  }

  private static char[] prepare(String pValue)
  {
    char[] chars = pValue.toCharArray();
    // A lone char is XORed with 0x7e first, then with 42 in decode.
    if (chars.length == 1)
    {
      chars[0] ^= 0x7e;
    }
    return chars;
  }
}
