/*
 * Wraps one row of the Android Calendars content provider as a language object. findById queries
 * the provider by id and fromCursor copies the current row's columns into the fields. Properties
 * are exposed through getProp, and setProp rejects every calendar property with an error, so an
 * instance changes only through setValeur, razVariable or release. The id and colour use -1 to
 * mean not loaded, and exists relies on this to skip a query when the id is not positive.
 */
package fr.pcsoft.wdjava.agenda;

import android.database.Cursor;
import android.provider.CalendarContract;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.allocation.WDObjetFactory;
import fr.pcsoft.wdjava.core.annotations.ModuleName;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.cursor.CursorUtils;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;

/**
 * Représentation native d'un agenda (calendrier système Android).
 *
 * <p>Les propriétés disponibles sont le nom, la couleur, le nom du compte,
 * le type de compte et l'identifiant ; elles sont en lecture seule.</p>
 **/
@ModuleName("Calendrier")
public class WDAgenda extends fr.pcsoft.wdjava.core.poo.WDObjetPOO {
  /**
   * Colonnes de la table des calendriers, critère de sélection et messages.
   */
  private static final String[] COLUMN_NAMES = {
      /* 0 */ decryptString(stringToChars("")),

      /* 1 */ decryptString(stringToChars("")),

      /* 2 */ decryptString(stringToChars("")),

      /* 3 */ decryptString(stringToChars("")),

      /* 4 */ decryptString(stringToChars("")),

      /* 5 */ decryptString(stringToChars("")),

      /* 6 */ decryptString(stringToChars("")),

      /* 7 */ decryptString(stringToChars("")),

      /* 8 */ decryptString(stringToChars("")),

      /* 9 */ decryptString(stringToChars(""))
  };
  /**
   * The four properties advertised through getProperties.
   */
  public static final EWDPropriete[] PROPERTIES = {EWDPropriete.PROP_NOM, EWDPropriete.PROP_COULEUR,
      EWDPropriete.PROP_NOMCOMPTE, EWDPropriete.PROP_TYPECOMPTE};
  public static final ObjectAllocator<WDAgenda> CREATOR = new AgendaFactory();

  /**
   * -1 means no calendar has been loaded; razVariable restores this value.
   */
  private long calendarId = -1;
  private String accountName = null;
  private int color = -1;
  private String displayName = null;
  private String accountType = null;

  public static final WDAgenda findById(long agendaID) {
    Cursor c = null;
    try {
      // Queries six columns, and the selection COLUMN_NAMES[7] is bound to the id as a string.
      // Only the first matching row is used, and null is returned when there is no row or no
      // cursor.
      c = AppManager.getInstance().getResolver()
          .query(CalendarContract.Calendars.CONTENT_URI,
              new String[]{COLUMN_NAMES[3], COLUMN_NAMES[0], COLUMN_NAMES[2],
                  COLUMN_NAMES[6], COLUMN_NAMES[5], COLUMN_NAMES[4]},
              COLUMN_NAMES[7], new String[]{String.valueOf(agendaID)}, null);
      if (c != null && c.moveToFirst()) {
        return fromCursor(c);
      }
    }
    finally {
      // The cursor is closed on every path, including when fromCursor returns early or an
      // exception is thrown.
      CursorUtils.close(c);
    }
    return null;
  }

  static final WDAgenda fromCursor(Cursor c) {
    WDAgenda res = new WDAgenda();
    // The cursor must be positioned on a row. Otherwise an assertion is logged and an object with
    // default fields is returned.
    boolean ok = !c.isClosed() && !c.isAfterLast();
    DebugAssertLog.assertTrue(ok, COLUMN_NAMES[1]);
    if (ok) {
      res.calendarId = CursorUtils.getLong(c, COLUMN_NAMES[3]);
      res.accountName = CursorUtils.getString(c, COLUMN_NAMES[2]);
      // When the column read into accountName is empty, the value falls back to the column
      // COLUMN_NAMES[0].
      if (StringUtils.isEmpty(res.accountName)) {
        res.accountName = CursorUtils.getString(c, COLUMN_NAMES[0]);
      }
      res.displayName = CursorUtils.getString(c, COLUMN_NAMES[5]);
      res.accountType = CursorUtils.getString(c, COLUMN_NAMES[4]);
      res.color = CursorUtils.getInt(c, COLUMN_NAMES[6]);
    }
    return res;
  }

  public final String getAccountName() {
    return accountName;
  }

  @Override
  public void release() {
    // Clears only the strings; the id and colour keep their values.
    accountName = null;
    displayName = null;
    accountType = null;
  }

  @Override
  public void razVariable() {
    // Resets every field to its unloaded state, including -1 for the id and colour.
    calendarId = -1;
    color = -1;
    accountName = null;
    displayName = null;
    accountType = null;
  }

  @Override
  public WDObjet getProp(EWDPropriete id) {
    switch (id) {
      case PROP_NOM:
        // PROP_NOM answers with the accountName field, and PROP_NOMCOMPTE answers with
        // displayName.
        return WDObjetFactory.createChaine(getAccountName());
      case PROP_COULEUR:
        // The stored colour is converted with ColorUtils2.swapRedBlue each time it is read. Any id
        // that is not handled here goes to the superclass.
        return WDObjetFactory.createEntier4(ColorUtils2.swapRedBlue(color));
      case PROP_NOMCOMPTE:
        return WDObjetFactory.createChaine(displayName);
      case PROP_TYPECOMPTE:
        return WDObjetFactory.createChaine(accountType);
      case PROP_ID:
        return WDObjetFactory.createEntier8(getCalendarId());
      default:
        break;
    }
    return super.getProp(id);
  }

  @Override
  public void setValeur(WDObjet valeur) {
    // If checkType yields a WDAgenda, all five fields are copied from it. Otherwise assignment is
    // left to the superclass.
    WDAgenda v = valeur.checkType(WDAgenda.class);
    if (v != null) {
      calendarId = v.calendarId;
      color = v.color;
      accountName = v.accountName;
      displayName = v.displayName;
      accountType = v.accountType;
    }
    else {
      super.setValeur(valeur);
    }
  }

  public final long getCalendarId() {
    return calendarId;
  }

  @Override
  public String getNomType() {
    return MessageFormatter.getFormattedMessage(COLUMN_NAMES[8], new String[0]);
  }

  public final boolean exists() {
    // Ids of zero or less are treated as absent without querying. Otherwise the result is true
    // when the query returns at least one row.
    if (calendarId <= 0) {
      return false;
    }
    Cursor c = null;
    try {
      c = AppManager.getInstance().getResolver().query(CalendarContract.Calendars.CONTENT_URI,
          new String[]{COLUMN_NAMES[3]}, COLUMN_NAMES[7],
          new String[]{String.valueOf(calendarId)}, null);
      return c.getCount() > 0;
    }
    finally {
      CursorUtils.close(c);
    }
  }

  @Override
  public WDObjet getValeur() {
    // The object's value is its PROP_NOM property, which is the accountName string.
    return getProp(EWDPropriete.PROP_NOM);
  }

  @Override
  public void setProp(final EWDPropriete id, WDObjet valeur) {
    // Writing any of these five properties raises an error naming the property, and nothing is
    // changed. Other ids go to the superclass.
    switch (id) {
      case PROP_NOM:
      case PROP_ID:
      case PROP_COULEUR:
      case PROP_NOMCOMPTE:
      case PROP_TYPECOMPTE:
        WDErreurManager.raiseError(
            MessageFormatter.getFormattedString(COLUMN_NAMES[9], id.getNom()));
        break;
      default:
        super.setProp(id, valeur);
        break;
    }
  }

  @Override
  public EWDPropriete[] getProperties() {
    return PROPERTIES;
  }

  @Override
  public boolean isEvaluable() {
    return true;
  }

  @Override
  protected int getClassId() {
    return 2026;
  }

  /**
   * Rewrites each char in place with an XOR key chosen by index mod 5, then interns the result.
   */
  private static String decryptString(char[] src) {
    final int length = src.length;
    for (int i = 0; length > i; ++i) {
      switch (i % 5) {
        case 0:
          src[i] = (char) (41 ^ src[i]);
          break;
        case 1:
          src[i] = (char) (52 ^ src[i]);
          break;
        case 2:
          src[i] = (char) (103 ^ src[i]);
          break;
        case 3:
          src[i] = (char) (55 ^ src[i]);
          break;
        default:
          src[i] = (char) (38 ^ src[i]);
      }
    }
    return new String(src).intern();
  }

  /**
   * A one-character input has its char XORed with 0x26 first; longer inputs are returned as they
   * are.
   */
  private static char[] stringToChars(final String str) {
    final char[] a = str.toCharArray();
    if (a.length == 1) {
      a[0] ^= '\u0026';
    }
    return a;
  }

}
