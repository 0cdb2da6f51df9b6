/*
 * Reminder of a calendar event, holding a delay and a reminder type that map to
 * CalendarContract.Reminders columns. State arrives through the property setters, a copy via
 * setValeur or a Cursor row. The setters record changes in modifie, and the operation getters turn
 * the reminder into insert, update or delete builders.
 */
package fr.pcsoft.wdjava.rdv;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.CalendarContract;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.WDObjetFactory;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.agenda.ElementAgenda;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.database.cursor.CursorUtils;

@fr.pcsoft.wdjava.core.annotations.NomType(nom="Rappel")
public class WDRappelRDV extends ElementAgenda<WDRendezVous>
{
  /**
   * Built once at class load through stringToChars then decodeString. Entries 0 to 2 name the
   * delay, event-id and type columns, entry 3 is the row selection, and entries 4 and 5 are
   * message keys.
   */
  private static final String[] strings = {decodeString(stringToChars("")), decodeString(stringToChars("")),
      decodeString(stringToChars("")), decodeString(stringToChars("")), decodeString(stringToChars("")), decodeString(stringToChars(""))};
  public static final EWDPropriete[] PROPRIETES_BASIQUE = {EWDPropriete.PROP_DELAI, EWDPropriete.PROP_TYPE};

  private int delai = 0;
  private int type = 0;

  @Override
  public void setProp(EWDPropriete propriete, int valeur)
  {
    switch(propriete) {
    case PROP_DELAI:
      this.setDelai(valeur);
      break;
    case PROP_TYPE:
      this.setType(valeur);
      break;
    default:
      super.setProp(propriete, valeur);
    }
  }

  @Override
  public ContentProviderOperation.Builder getOperationInsertion(long idRendezVous)
  {
    // Keyed by the given event id rather than by idElement, so it suits a reminder that has no row
    // yet.
    return ContentProviderOperation.newInsert(CalendarContract.Reminders.CONTENT_URI).withValue(strings[1], idRendezVous).withValue(strings[2], this.type).withValue(strings[0], this.delai);
  }

  @Override
  public WDObjet getValeur()
  {
    WDErreurManager.declencherErreur(MessageFormatter.getMessageErreur(strings[4], this.getNomType()));
    return null;
  }

  private final void copierRappel(WDRappelRDV rappel)
  {
    super.copierElement(rappel);
    this.delai = rappel.delai;
    this.type = rappel.type;
  }

  private int getType()
  {
    return this.type;
  }

  @Override
  public void setProp(EWDPropriete propriete, WDObjet valeur)
  {
    switch(propriete) {
    case PROP_DELAI:
      this.setDelai(valeur.getInt());
      break;
    case PROP_TYPE:
      this.setType(valeur.getInt());
      break;
    default:
      super.setProp(propriete, valeur);
    }
  }

  @Override
  public ContentProviderOperation.Builder getOperationSuppression()
  {
    // A negative idElement means no stored row, so null is returned; otherwise the id is bound as
    // the selection's single argument.
    return this.idElement < 0L?null:ContentProviderOperation.newDelete(CalendarContract.Reminders.CONTENT_URI).withSelection(strings[3], new String[]{String.valueOf(this.idElement)});
  }

  @Override
  public void setValeur(WDObjet valeur)
  {
    // checkType yields null for a value that is not a reminder, and that value is then left to the
    // parent class.
    WDRappelRDV rappel = valeur.checkType(WDRappelRDV.class);
    if(rappel != null) {
      this.copierRappel(rappel);
    } else {
      super.setValeur(valeur);
    }
  }

  @Override
  public String getNomType()
  {
    return MessageFormatter.getMessage(strings[5], new String[0]);
  }

  @Override
  public void razVariable()
  {
    // Resets only the two reminder fields; modifie and inherited state stay as they are.
    this.delai = 0;
    this.type = 0;
  }

  @Override
  public ContentProviderOperation.Builder getOperationModification()
  {
    // Same rule as deletion: null below zero, else an update builder selecting the row by
    // idElement.
    return this.idElement >= 0L?ContentProviderOperation.newUpdate(CalendarContract.Reminders.CONTENT_URI).withSelection(strings[3], new String[]{String.valueOf(this.idElement)}):null;
  }

  public WDRappelRDV() {}

  private final int getDelai()
  {
    return this.delai;
  }

  public WDRappelRDV(Cursor cursor)
  {
    super(cursor);
    // Read by the same column names that getOperationInsertion writes.
    this.delai = CursorUtils.getInt(cursor, strings[0]);
    this.type = CursorUtils.getInt(cursor, strings[2]);
  }

  private void setType(int type)
  {
    // An equal value leaves modifie untouched, so re-setting the current type schedules no write.
    if(this.type != type) {
      // Only the reminder methods 0 to 3 are accepted
      if(type == 0 || type == 1 || type == 2 || type == 3) {
        this.type = type;
      }
      this.modifie = true;
    }
  }

  private final void setDelai(int delai)
  {
    // Any different delay is stored with no range check and flags the reminder as modified.
    if(this.delai != delai) {
      this.delai = delai;
      this.modifie = true;
    }
  }

  @Override
  public WDObjet getProp(EWDPropriete propriete)
  {
    switch(propriete) {
    case PROP_DELAI:
      return WDObjetFactory.createEntier4(this.getDelai());
    case PROP_TYPE:
      return WDObjetFactory.createEntier4(this.getType());
    default:
      return super.getProp(propriete);
    }
  }

  @Override
  public EWDPropriete[] getListeProprietes()
  {
    return PROPRIETES_BASIQUE;
  }

  // Decodes an obfuscated string with a rotating XOR key
  private static String decodeString(char[] chars)
  {
    int length = chars.length;
    // The key cycles every five characters, so position 5 reuses the key of position 0. Interning
    // lets equal results share one instance.
    for(int i = 0; length > i; i++) {
      int cle;
      switch(i % 5) {
      case 0:
        cle = 108;
        break;
      case 1:
        cle = 10;
        break;
      case 2:
        cle = 112;
        break;
      case 3:
        cle = 48;
        break;
      default:
        cle = 64;
      }
      chars[i] = (char)(chars[i] ^ cle);
    }
    return new String(chars).intern();
  }

  private static char[] stringToChars(String s)
  {
    char[] chars = s.toCharArray();
    // A one-character input is XORed with 64 here and again with the position-0 key in
    // decodeString.
    if(chars.length == 1) {
      chars[0] ^= 64;
    }
    return chars;
  }

  @Override
  public boolean isEvaluable()
  {
    return false;
  }

  @Override
  protected int getIdentifiantType()
  {
    return 2028;
  }

  @Override
  public void release()
  {
  }
}
