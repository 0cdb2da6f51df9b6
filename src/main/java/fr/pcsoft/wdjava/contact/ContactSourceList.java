/*
 * Read-only collection of the accounts that hold a contact's raw contacts. The constructor queries
 * the raw contacts provider once, filtered by the contact id with one of two selections chosen by
 * whether the contact is a raw contact. It stores each row's two account columns as an Account.
 * Each read wraps an account in a new WDContactSource. Operations that add, remove or replace
 * elements raise a runtime error naming the type instead of changing the list. After release the
 * count is 0.
 */
package fr.pcsoft.wdjava.contact;

import android.accounts.Account;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Collections;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.parcours.base.CollectionTraversal;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.collection.AbstractWDCollection2;
import fr.pcsoft.wdjava.core.utils.RandomUtils;
import fr.pcsoft.wdjava.database.cursor.CursorUtils;

public class ContactSourceList extends AbstractWDCollection2 {
   private ArrayList<Account> accounts = null;
   /**
    * Index 0 is the read-only error format, 1 and 2 are the two query selections, and 3 and 4 are
    * the account name and type columns passed to the Account constructor.
    */
   private static final String[] strings = new String[]{decode(prepareKey("")), decode(prepareKey("")), decode(prepareKey("")), decode(prepareKey("")), decode(prepareKey(""))};

   @Override
   public int getTypeElement() {
      // Reports type code 111, the code ContactSourceAllocator uses for WDContactSource.
      return 111;
   }

   protected ContactSourceList(WDContact contact) {
      Cursor cursor = null;

      try {
         // The contact id is the only selection argument; a raw contact uses selection 1,
         // otherwise selection 2.
         cursor = WDContact.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI, new String[]{strings[3], strings[4]}, contact.isRawContact()?strings[1]:strings[2], new String[]{String.valueOf(contact.getId())}, (String)null);
         // Capacity is preset to the row count, and an empty result leaves an empty list.
         this.accounts = new ArrayList(cursor.getCount());

         // On an empty cursor isAfterLast is already true, so the loop body never runs.
         for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            this.accounts.add(new Account(CursorUtils.getString(cursor, strings[3]), CursorUtils.getString(cursor, strings[4])));
         }
      } finally {
         // The cursor is closed even when reading a row throws.
         CursorUtils.close(cursor);
      }

   }

   @Override
   public void reverse() {
      // Reorders the stored accounts in place; reordering is allowed, while inserts, removals and
      // replacements raise errors.
      Collections.reverse(this.accounts);
   }

   @Override
   public WDObjet newItem() {
      return new WDContactSource();
   }

   @Override
   public void razVariable() {
   }

   @Override
   public int insertElementAt(WDObjet element, int index) {
      // Raises the read-only error with the type name and reports 0 elements inserted.
      WDErreurManager.declencherErreurs(MessageFormatter.format(strings[0], this.getNomType()));
      return 0;
   }

   @Override
   public int insertElements(int index, WDObjet[] elements) {
      WDErreurManager.declencherErreurs(MessageFormatter.format(strings[0], this.getNomType()));
      return 0;
   }

   @Override
   public void setElement(WDObjet key, WDObjet element, int index) {
      WDErreurManager.declencherErreurs(MessageFormatter.format(strings[0], this.getNomType()));
   }

   // The list of sources cannot be modified.
   @Override
   public boolean isReadOnly() {
      return true;
   }

   @Override
   public void fillFrom(int index, CallbackSource callbackSource) {
      WDErreurManager.declencherErreurs(MessageFormatter.format(strings[0], this.getNomType()));
   }

   @Override
   public void clear() {
      WDErreurManager.declencherErreurs(MessageFormatter.format(strings[0], this.getNomType()));
   }

   @Override
   public void removeAll() {
      WDErreurManager.declencherErreurs(MessageFormatter.format(strings[0], this.getNomType()));
   }

   @Override
   public IWDParcours createTraversal(WDObjet first, WDObjet second, WDObjet third, WDObjet fourth, boolean firstFlag, boolean secondFlag) {
      return new CollectionTraversal(this, first, second, third, firstFlag, secondFlag);
   }

   @Override
   public int insertElementsFrom(CallbackSource callbackSource, int start, int count, WDObjet[] elements) {
      WDErreurManager.declencherErreurs(MessageFormatter.format(strings[0], this.getNomType()));
      return 0;
   }

   @Override
   public int addElement(WDObjet element) {
      WDErreurManager.declencherErreurs(MessageFormatter.format(strings[0], this.getNomType()));
      return 0;
   }

   @Override
   public WDObjet getElementByIndice(long index) {
      // Out-of-range indexes, including any index after release, return null; a valid index builds
      // a new WDContactSource, e.g. index 0 of a two-account list wraps accounts.get(0).
      return (WDObjet)(index >= 0L && this.getNbElementTotal() > index?new WDContactSource(this.accounts.get((int)index)):null);
   }

   @Override
   public void setRange(int start, int end) {
      WDErreurManager.declencherErreurs(MessageFormatter.format(strings[0], this.getNomType()));
   }

   @Override
   public void removeRange(int start, int end) {
      WDErreurManager.declencherErreurs(MessageFormatter.format(strings[0], this.getNomType()));
   }

   @Override
   public long getNbElementTotal() {
      // A released list reports 0 elements.
      return this.accounts != null?(long)this.accounts.size():0L;
   }

   @Override
   public WDObjet findElement(String key, boolean flag) {
      // Looks the key up as a string through the collection's generic get.
      return this.get(new fr.pcsoft.wdjava.core.types.WDChaine(key));
   }

   @Override
   public void release() {
      // A second call finds the list already null and does nothing.
      if(this.accounts != null) {
         this.accounts.clear();
         this.accounts = null;
      }

   }

   @Override
   public Class getElementClass() {
      return WDContactSource.class;
   }

   @Override
   public void shuffle() {
      // Shuffles in place with the shared RandomUtils generator.
      Collections.shuffle(this.accounts, RandomUtils.random);
   }

   // Removes the XOR mask from an encoded string.
   private static String decode(char[] chars) {
      // Masks cycle by index % 5, e.g. index 5 reuses the mask of index 0.
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         char current = chars[i];
         byte mask;
         switch(i % 5) {
         case 0:
            mask = 107;
            break;
         case 1:
            mask = 63;
            break;
         case 2:
            mask = 18;
            break;
         case 3:
            mask = 95;
            break;
         default:
            mask = 88;
         }

         int decoded = current ^ mask;
         chars[i] = (char)decoded;
      }

      return (new String(chars)).intern();
   }

   /**
    * Only a one-character input is flipped, with mask 88.
    */
   private static char[] prepareKey(String value) {
      char[] chars = value.toCharArray();
      if(chars.length == 1) {
         byte mask = 88;
         int masked = chars[0];
         masked ^= mask;
         chars[0] = (char)masked;
      }

      return chars;
   }
}
