/*
 * Describes how an event repeats: either a fixed daily, weekly, monthly or yearly type, or a
 * custom schedule built from cron-style text fields for hour, minutes and days. Each custom-field
 * setter checks its text by splicing it into a full expression tested by ExpressionCron, reports
 * an error on bad input and switches the type to custom (4). getExpressionCron then combines the
 * type, those fields and a given date-time into a parsed ExpressionCron. End conditions are kept
 * as an end date and an occurrence count, and the object has no scalar value.
 */
package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.CalendrierUtils;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.ContentCallback;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.DateUtils;
import fr.pcsoft.wdjava.core.utils.ExpressionCron;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.text.ParseException;
import java.util.Calendar;

@fr.pcsoft.wdjava.core.annotations.NomType(nom="Répétition")
public class WDRepetition extends ContentCallback
{
  /**
   * Type codes held in type: 1 weekly, 2 monthly, 3 yearly and 4 custom each get their own branch
   * in getExpressionCron, while any other code, 0 included, takes the default branch.
   */
  public static final int REPETITION_MENSUELLE = 2;
  public static final int REPETITION_PERSONNALISEE = 4;
  public static final int FIN_NB_OCCURRENCES = 2;
  public static final int REPETITION_HEBDOMADAIRE = 1;
  public static final int REPETITION_ANNUELLE = 3;
  public static final int FIN_DATE = 1;
  public static final int REPETITION_QUOTIDIENNE = 0;
  public static final int FIN_JAMAIS = 0;
  /**
   * Sixteen pattern pieces and message keys built once at class load; the setters splice user text
   * between pieces to form the expressions they test.
   */
  private static final String[] strings = {decodeString(stringToChars("")), decodeString(stringToChars("")),
      decodeString(stringToChars("")), decodeString(stringToChars("")), decodeString(stringToChars("")),
      decodeString(stringToChars("")), decodeString(stringToChars("")), decodeString(stringToChars("")), decodeString(stringToChars("")), decodeString(stringToChars("")),
      decodeString(stringToChars("")), decodeString(stringToChars("")), decodeString(stringToChars("")), decodeString(stringToChars("")), decodeString(stringToChars("")),
      decodeString(stringToChars(""))};
  public static final EWDPropriete[] PROPRIETES_BASIQUE = {EWDPropriete.PROP_DATEFIN, EWDPropriete.PROP_HEURE, EWDPropriete.PROP_JOURDELASEMAINE, EWDPropriete.PROP_JOURDUMOIS, EWDPropriete.PROP_JOURDUMOISOUDELASEMAINE, EWDPropriete.PROP_MINUTE, EWDPropriete.PROP_MOIS, EWDPropriete.PROP_NBOCCURRENCE, EWDPropriete.PROP_TYPE, EWDPropriete.PROP_TYPEFIN};
  /**
   * Allocator that builds empty instances through WDRepetitionFactory.
   */
  public static final ObjectAllocator<WDRepetition> CREATOR = new WDRepetitionFactory();

  /**
   * Null until an end date is first set; until then getDateFin returns an empty string.
   */
  private WDDate dateFin = null;
  private int nbOccurrence = 0;
  private int type = 0;
  /**
   * Custom-schedule fields kept as raw cron-field text; empty means unset, and release sets them
   * to null.
   */
  private String heure = "";
  private String jourDeLaSemaine = "";
  private String jourDuMois = "";
  private String jourDuMoisOuDeLaSemaine = "";
  private String minute = "";

  public final void setJourDeLaSemaine(String jourDeLaSemaine)
  {
    // Empty text skips every check, so it clears the field. A non-empty day of week while a day of
    // month is set raises the same error as setJourDuMois.
    if(!StringUtils.estVide(jourDeLaSemaine)) {
      if(!StringUtils.estVide(this.jourDuMois)) {
        WDErreurManager.declencherErreur(MessageFormatter.getMessageErreur(strings[3], new String[0]));
      }

      // The text is tested after a fixed prefix piece, which makes it the last field of an
      // expression ExpressionCron can check.
      if(!ExpressionCron.estValide(strings[4] + jourDeLaSemaine)) {
        WDErreurManager.declencherErreur(MessageFormatter.getMessageErreur(strings[1], jourDeLaSemaine));
      }
    }

    this.jourDeLaSemaine = jourDeLaSemaine;
    // Any call, even one that clears the field, switches the repetition to custom type 4.
    this.type = 4;
  }

  /**
   * Builds the cron text from the seconds, minutes and hour of dateHeure, then the type's own
   * trailing fields, and parses it. For example, a monthly repetition at 14:30:00 on the 15th
   * starts with "0 30 14 15" followed by piece 6.
   */
  public final ExpressionCron getExpressionCron(WDDateHeure dateHeure) throws ParseException
  {
    StringBuilder builder = new StringBuilder();

    switch(this.type) {
    case 1:
      builder.append(dateHeure.getSeconde());
      builder.append(" ");
      builder.append(dateHeure.getMinute());
      builder.append(" ");
      builder.append(dateHeure.getHeure());
      builder.append(strings[7]);
      // Weekly repetitions take their day from the current system date, not from dateHeure.
      Calendar calendar = CalendrierUtils.creerCalendrier();
      calendar.setTimeInMillis(System.currentTimeMillis());
      builder.append(DateUtils.getJourSemaine(calendar.get(Calendar.DAY_OF_WEEK)));
      break;
    case 2:
      builder.append(dateHeure.getSeconde());
      builder.append(" ");
      builder.append(dateHeure.getMinute());
      builder.append(" ");
      builder.append(dateHeure.getHeure());
      builder.append(" ");
      builder.append(dateHeure.getJour());
      builder.append(strings[6]);
      break;
    case 3:
      builder.append(dateHeure.getSeconde());
      builder.append(" ");
      builder.append(dateHeure.getMinute());
      builder.append(" ");
      builder.append(dateHeure.getHeure());
      builder.append(" ");
      builder.append(dateHeure.getJour());
      builder.append(" ");
      builder.append(dateHeure.getNumeroMois());
      builder.append(strings[8]);
      break;
    case 4:
      // Custom type: with neither heure nor jourDuMoisOuDeLaSemaine set, the first three fields
      // come from dateHeure, as they do for the fixed types.
      boolean avecHeure = !StringUtils.estVide(this.heure);
      boolean avecJourDuMoisOuDeLaSemaine = !StringUtils.estVide(this.jourDuMoisOuDeLaSemaine);
      if(!avecHeure && !avecJourDuMoisOuDeLaSemaine) {
        builder.append(dateHeure.getSeconde());
        builder.append(" ");
        builder.append(dateHeure.getMinute());
        builder.append(" ");
        builder.append(dateHeure.getHeure());
      } else {
        // A day-of-month-or-week value needs an hour; without one the method throws ParseException
        // at offset 0.
        if(avecJourDuMoisOuDeLaSemaine && !avecHeure) {
          throw new ParseException("", 0);
        }
        builder.append(dateHeure.getSeconde());
        builder.append(" ");
        // Here the second field is jourDuMoisOuDeLaSemaine and the third is heure, so with only
        // heure set the second field is left empty.
        builder.append(avecJourDuMoisOuDeLaSemaine ? this.jourDuMoisOuDeLaSemaine : "");
        builder.append(" ");
        builder.append(this.heure);
      }
      // The last three fields follow in the order jourDuMois, minute, jourDeLaSemaine, each empty
      // when unset.
      builder.append(" ");
      builder.append(!StringUtils.estVide(this.jourDuMois) ? this.jourDuMois : "");
      builder.append(" ");
      builder.append(!StringUtils.estVide(this.minute) ? this.minute : "");
      builder.append(" ");
      builder.append(!StringUtils.estVide(this.jourDeLaSemaine) ? this.jourDeLaSemaine : "");
      break;
    default:
      builder.append(dateHeure.getSeconde());
      builder.append(" ");
      builder.append(dateHeure.getMinute());
      builder.append(" ");
      builder.append(dateHeure.getHeure());
      builder.append(strings[5]);
    }

    return ExpressionCron.parser(builder.toString());
  }

  public final void setHeure(String heure)
  {
    // The hour is tested between two fixed pieces, so the text must form a valid field in that
    // position; empty text clears the field without a check.
    if(!StringUtils.estVide(heure) && !ExpressionCron.estValide(strings[13] + heure + strings[12])) {
      WDErreurManager.declencherErreur(MessageFormatter.getMessageErreur(strings[1], heure));
    }

    this.heure = heure;
    this.type = 4;
  }

  @Override
  public String getNomType()
  {
    return MessageFormatter.getMessage(strings[11], new String[0]);
  }

  @Override
  public void release()
  {
    // Releases the end date and nulls the text fields, so the getters return null rather than
    // empty strings until razVariable runs.
    WDDate dateFin = this.dateFin;
    if(dateFin != null) {
      dateFin.release();
    }

    this.heure = null;
    this.jourDeLaSemaine = null;
    this.jourDuMois = null;
    this.jourDuMoisOuDeLaSemaine = null;
    this.minute = null;
  }

  public WDObjet getDateFin()
  {
    WDDate dateFin = this.dateFin;
    // With no end date, the property reads as an empty string rather than null.
    return dateFin == null ? new WDChaine("") : dateFin;
  }

  public final String getJourDeLaSemaine()
  {
    return this.jourDeLaSemaine;
  }

  /**
   * The integer variant accepts only month, occurrence count and type; other properties go to the
   * parent.
   */
  @Override
  public void setProp(EWDPropriete propriete, int valeur)
  {
    switch(propriete) {
    case PROP_MOIS:
      this.setMois(valeur);
      break;
    case PROP_NBOCCURRENCE:
      this.setNbOccurrence(valeur);
      break;
    case PROP_TYPE:
      this.setType(valeur);
      break;
    default:
      super.setProp(propriete, valeur);
    }
  }

  private int getNbOccurrence()
  {
    return this.nbOccurrence;
  }

  /**
   * The object variant sends string properties the value's text and numeric ones its integer, each
   * through the matching setter.
   */
  @Override
  public void setProp(EWDPropriete propriete, WDObjet valeur)
  {
    switch(propriete) {
    case PROP_DATEFIN:
      this.setDateFin(valeur.getString());
      break;
    case PROP_HEURE:
      this.setHeure(valeur.getString());
      break;
    case PROP_JOURDELASEMAINE:
      this.setJourDeLaSemaine(valeur.getString());
      break;
    case PROP_JOURDUMOIS:
      this.setJourDuMois(valeur.getString());
      break;
    case PROP_JOURDUMOISOUDELASEMAINE:
      this.setJourDuMoisOuDeLaSemaine(valeur.getString());
      break;
    case PROP_MINUTE:
      this.setMinute(valeur.getString());
      break;
    case PROP_MOIS:
      this.setMois(valeur.getInt());
      break;
    case PROP_NBOCCURRENCE:
      this.setNbOccurrence(valeur.getInt());
      break;
    case PROP_TYPE:
      this.setType(valeur.getInt());
      break;
    default:
      super.setProp(propriete, valeur);
    }
  }

  @Override
  public void setValeur(WDObjet valeur)
  {
    // Copies another repetition field by field. The end date is cloned so the two objects do not
    // share it, and the immutable strings are shared.
    WDRepetition repetition = valeur.checkType(WDRepetition.class);
    if(repetition != null) {
      WDDate dateFin = repetition.dateFin;
      this.dateFin = dateFin != null ? (WDDate)dateFin.getClone() : null;
      this.nbOccurrence = repetition.nbOccurrence;
      this.type = repetition.type;
      this.heure = repetition.heure;
      this.jourDeLaSemaine = repetition.jourDeLaSemaine;
      this.jourDuMois = repetition.jourDuMois;
      this.jourDuMoisOuDeLaSemaine = repetition.jourDuMoisOuDeLaSemaine;
      this.minute = repetition.minute;
    } else {
      super.setValeur(valeur);
    }
  }

  /**
   * The string variant accepts only the six text-valued properties; the integer ones fall through
   * to the parent.
   */
  @Override
  public void setProp(EWDPropriete propriete, String valeur)
  {
    switch(propriete) {
    case PROP_DATEFIN:
      this.setDateFin(valeur);
      break;
    case PROP_HEURE:
      this.setHeure(valeur);
      break;
    case PROP_JOURDELASEMAINE:
      this.setJourDeLaSemaine(valeur);
      break;
    case PROP_JOURDUMOIS:
      this.setJourDuMois(valeur);
      break;
    case PROP_JOURDUMOISOUDELASEMAINE:
      this.setJourDuMoisOuDeLaSemaine(valeur);
      break;
    case PROP_MINUTE:
      this.setMinute(valeur);
      break;
    default:
      super.setProp(propriete, valeur);
    }
  }

  public final void setMinute(String minute)
  {
    // Minute text is tested between its own pair of pieces; empty text clears the field unchecked.
    if(!StringUtils.estVide(minute) && !ExpressionCron.estValide(strings[2] + minute + strings[0])) {
      WDErreurManager.declencherErreur(MessageFormatter.getMessageErreur(strings[1], minute));
    }

    this.minute = minute;
    this.type = 4;
  }

  public final void setJourDuMoisOuDeLaSemaine(String jourDuMoisOuDeLaSemaine)
  {
    // Same check, with pieces 14 and 15 around the text.
    if(!StringUtils.estVide(jourDuMoisOuDeLaSemaine) && !ExpressionCron.estValide(strings[14] + jourDuMoisOuDeLaSemaine + strings[15])) {
      WDErreurManager.declencherErreur(MessageFormatter.getMessageErreur(strings[1], jourDuMoisOuDeLaSemaine));
    }

    this.jourDuMoisOuDeLaSemaine = jourDuMoisOuDeLaSemaine;
    this.type = 4;
  }

  @Override
  public EWDPropriete[] getSupportedProperties()
  {
    return PROPRIETES_BASIQUE;
  }

  @Override
  public WDObjet getProp(EWDPropriete propriete)
  {
    switch(propriete) {
    case PROP_DATEFIN:
      return this.getDateFin();
    case PROP_HEURE:
      // Text fields come back as strings and numeric ones as 4-byte integers; the month always
      // reads 0.
      return new WDChaine(this.getHeure());
    case PROP_JOURDELASEMAINE:
      return new WDChaine(this.getJourDeLaSemaine());
    case PROP_JOURDUMOIS:
      return new WDChaine(this.getJourDuMois());
    case PROP_JOURDUMOISOUDELASEMAINE:
      return new WDChaine(this.getJourDuMoisOuDeLaSemaine());
    case PROP_MINUTE:
      return new WDChaine(this.getMinute());
    case PROP_MOIS:
      return new WDEntier4(this.getMois());
    case PROP_NBOCCURRENCE:
      return new WDEntier4(this.getNbOccurrence());
    case PROP_TYPE:
      return new WDEntier4(this.getType());
    default:
      return super.getProp(propriete);
    }
  }

  public final void setJourDuMois(String jourDuMois)
  {
    // Mirrors setJourDeLaSemaine: a day of month cannot be set while a day of week is set, and
    // empty text clears it without checks.
    if(!StringUtils.estVide(jourDuMois)) {
      if(!StringUtils.estVide(this.jourDeLaSemaine)) {
        WDErreurManager.declencherErreur(MessageFormatter.getMessageErreur(strings[3], new String[0]));
      }

      // Tested between pieces 10 and 6; piece 6 also ends the monthly expression built in
      // getExpressionCron.
      if(!ExpressionCron.estValide(strings[10] + jourDuMois + strings[6])) {
        WDErreurManager.declencherErreur(MessageFormatter.getMessageErreur(strings[1], jourDuMois));
      }
    }

    this.jourDuMois = jourDuMois;
    this.type = 4;
  }

  @Override
  public WDObjet getClone()
  {
    // The end date is cloned separately, so the clone gets its own WDDate.
    WDRepetition clone = (WDRepetition)super.getClone();
    WDDate dateFin = this.dateFin;
    if(dateFin != null) {
      clone.dateFin = (WDDate)dateFin.getClone();
    }

    return clone;
  }

  @Override
  public void razVariable()
  {
    // Restores the construction defaults, including the empty strings that release replaced with
    // null.
    this.dateFin = null;
    this.nbOccurrence = 0;
    this.type = 0;
    this.heure = "";
    this.jourDeLaSemaine = "";
    this.jourDuMois = "";
    this.jourDuMoisOuDeLaSemaine = "";
    this.minute = "";
  }

  public final String getMinute()
  {
    return this.minute;
  }

  public final String getJourDuMois()
  {
    return this.jourDuMois;
  }

  public final int getType()
  {
    return this.type;
  }

  @Override
  public WDObjet getValeur()
  {
    // Reading the repetition as a single value raises an error naming its type; null is returned
    // if execution continues.
    WDErreurManager.declencherErreur(MessageFormatter.getMessageErreur(strings[9], this.getNomType()));
    return null;
  }

  public final String getJourDuMoisOuDeLaSemaine()
  {
    return this.jourDuMoisOuDeLaSemaine;
  }

  public final String getHeure()
  {
    return this.heure;
  }

  public final void setType(int type)
  {
    // No range check: any code is stored, and codes other than 1 to 4 build the default
    // expression.
    this.type = type;
  }

  private void setNbOccurrence(int nbOccurrence)
  {
    this.nbOccurrence = nbOccurrence;
  }

  /**
   * The first call creates the WDDate from the text. Later calls reuse it through setValeur, so a
   * clone taken earlier keeps its own date.
   */
  public void setDateFin(String dateFin)
  {
    WDDate date = this.dateFin;
    if(date == null) {
      this.dateFin = new WDDate(dateFin);
    } else {
      date.setValeur(dateFin);
    }
  }

  // Decodes an obfuscated string with a rotating XOR key
  private static String decodeString(char[] chars)
  {
    // Same five-position rotating scheme as in WDRappelRDV, with a different key set.
    int length = chars.length;
    for(int i = 0; length > i; i++) {
      int cle;
      switch(i % 5) {
      case 0:
        cle = 15;
        break;
      case 1:
        cle = 5;
        break;
      case 2:
        cle = 42;
        break;
      case 3:
        cle = 50;
        break;
      default:
        cle = 103;
      }
      chars[i] = (char)(chars[i] ^ cle);
    }
    return new String(chars).intern();
  }

  private static char[] stringToChars(String s)
  {
    char[] chars = s.toCharArray();
    // One-character inputs get an extra XOR with 103, the same value as the position-4 key.
    if(chars.length == 1) {
      chars[0] ^= 103;
    }
    return chars;
  }

  // The month is not stored: setting it has no effect
  public final void setMois(int mois)
  {
  }

  /**
   * Always reports 0.
   */
  public final int getMois()
  {
    return 0;
  }

  @Override
  public boolean isEvaluable()
  {
    return false;
  }

  @Override
  protected int getTypeId()
  {
    return 2032;
  }
}
