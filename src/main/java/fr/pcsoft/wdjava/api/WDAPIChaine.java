/*
 * Provides string functions as static entry points that take runtime values (WDObjet) and return
 * runtime types such as WDChaine, WDEntier4, WDBooleen or arrays. Most of the real work is
 * delegated to ChaineOperations, StringUtils, DataConverter or FileManager. Many entry points
 * first open a named context through ContexteGestionnaire, using an entry of the shared
 * contextNames table, and close it in a finally block, so the context is released whether the call
 * returns or throws. Shorter overloads fill in default arguments and forward to the fullest
 * overload. A ChaineException becomes a reported error plus a fallback value, which is an empty
 * string, an empty array or null depending on the method.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.WDObjetFactory;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.core.types.NumericValue;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.CoreConstants;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.texte.ChaineException;
import fr.pcsoft.wdjava.texte.ChaineOperations;

import java.util.ArrayList;
import java.util.Arrays;

public class WDAPIChaine {
   /**
    * Table of interned strings built once during class initialisation, each entry run through
    * toXorChars and then decryptChars. Most entries are the name passed to
    * ContexteGestionnaire.ouvrir, one index per entry point. Entry 1 is instead compared with a
    * string's encoding in sansAccent, and entry 30 is the encoding used to turn the fill string
    * into bytes in complete. Because methods refer to entries by fixed index, reordering or
    * removing an entry silently changes which name each method uses.
    */
   private final static String[] contextNames = new String[] {
   decryptChars( toXorChars( "" ) ),
   decryptChars( toXorChars( "" ) ),
   decryptChars( toXorChars( "" ) ),
   decryptChars( toXorChars( "" ) ),
   decryptChars( toXorChars( "" ) ),
   decryptChars( toXorChars( "" ) ),
   decryptChars( toXorChars( "" ) ),
   decryptChars( toXorChars( "" ) ),
   decryptChars( toXorChars( "" ) ),
   decryptChars( toXorChars( "" ) ),
   decryptChars( toXorChars( "" ) ),
   decryptChars( toXorChars( "" ) ),
   decryptChars( toXorChars( "" ) ),
   decryptChars( toXorChars( "" ) ),
   decryptChars( toXorChars( "" ) ),
   decryptChars( toXorChars( "" ) ),
   decryptChars( toXorChars( "" ) ),
   decryptChars( toXorChars( "" ) ),
   decryptChars( toXorChars( "" ) ),
   decryptChars( toXorChars( "" ) ),
   decryptChars( toXorChars( "" ) ),
   decryptChars( toXorChars( "" ) ),
   decryptChars( toXorChars( "" ) ),
   decryptChars( toXorChars( "" ) ),
   decryptChars( toXorChars( "" ) ),
   decryptChars( toXorChars( "" ) ),
   decryptChars( toXorChars( "" ) ),
   decryptChars( toXorChars( "" ) ),
   decryptChars( toXorChars( "" ) ),
   decryptChars( toXorChars( "" ) ),
   decryptChars( toXorChars( "" ) ),
   decryptChars( toXorChars( "" ) ),
   decryptChars( toXorChars( "" ) ),
   decryptChars( toXorChars( "" ) ),
   decryptChars( toXorChars( "" ) ),
   };           
   public static WDChaine chaineVersUTF8(
         WDObjet param) {
      // The one-argument form forwards with 255 as the second argument, which reaches
      // ChaineOperations.chaineVersUTF8 unchanged; the other conversion overloads below use the
      // same default.
      return chaineVersUTF8(param,255);
   }
   public static WDChaine chaineVersUTF8(
         WDObjet param1,
         final int param2) {
      WDChaine result;
      // The context is opened before the conversion so that an error raised inside
      // ChaineOperations is attributed to it; the finally block below closes it even if the
      // conversion throws.
      WDContexte local2 = ContexteGestionnaire.ouvrir(contextNames[8],false);
      try {
         result = ChaineOperations.chaineVersUTF8(param1,param2);
      }
      finally {
         local2.fermer();
      }
      return result;
   }
   public static WDChaine ansiVersUnicode(
         WDObjet param) {
      return ansiVersUnicode(param,255);
   }
   public static WDChaine ansiVersUnicode(
         WDObjet param1,
         final int param2) {
      WDChaine result;
      WDContexte local2 = ContexteGestionnaire.ouvrir(contextNames[14],false);
      try {
         result = ChaineOperations.ansiVersUnicode(param1,param2);
      }
      finally {
         local2.fermer();
      }
      return result;
   }
   public static WDChaine UnicodeVersAnsi(
         WDObjet param) {
      return UnicodeVersAnsi(param,255);
   }
   public static WDChaine UnicodeVersAnsi(
         WDObjet param1,
         final int param2) {
      WDChaine result;
      WDContexte local2 = ContexteGestionnaire.ouvrir(contextNames[25],false);
      try {
         result = ChaineOperations.unicodeVersAnsi(param1,param2);
      }
      finally {
         local2.fermer();
      }
      return result;
   }
   public static final WDObjet UTF8VersUnicode(
         WDObjet param) {
      // Unlike the other conversions, this one has no second argument:
      // ChaineOperations.utf8VersUnicode takes only the value.
      WDObjet result;
      WDContexte local2 = ContexteGestionnaire.ouvrir(contextNames[7],false);
      try {
         result = ChaineOperations.utf8VersUnicode(param);
      }
      finally {
         local2.fermer();
      }
      return result;
   }
   public static final WDObjet UTF8VersAnsi(
         WDObjet param) {
      return UTF8VersAnsi(param,255);
   }
   public static final WDObjet UTF8VersAnsi(
         WDObjet param1,
         final int param2) {
      WDObjet result;
      WDContexte local2 = ContexteGestionnaire.ouvrir(contextNames[18],false);
      try {
         result = ChaineOperations.utf8VersAnsi(param1,param2);
      }
      finally {
         local2.fermer();
      }
      return result;
   }
   public static WDChaine UTF8VersChaine(
         WDObjet param) {
      return UTF8VersChaine(param,255);
   }
   public static WDChaine UTF8VersChaine(
         WDObjet param,
         final int param1) {
      WDChaine result;
      WDContexte local2 = ContexteGestionnaire.ouvrir(contextNames[0],false);
      try {
         // Outside ANSI mode the target string is Unicode
         if (!WDAppelContexte.getContexte().isModeAnsi()) {
            result = ChaineOperations.utf8VersUnicode(param);
         }
         else {
            result = ChaineOperations.utf8VersAnsi(param,param1);
         }
      }
      finally {
         local2.fermer();
      }
      return result;
   }
   public static WDChaine gauche(
         WDObjet param) {
      // Unlike the two-argument form, this path opens no context and has no ChaineException
      // handling; it works on the plain Java string from getString().
      return new WDChaine(ChaineOperations.gaucheChaine(param.getString()));
   }
   public static WDChaine gauche(
         WDObjet param1,
         final int param2) {
      WDChaine result;
      WDContexte local2 = ContexteGestionnaire.ouvrir(contextNames[15],false);
      try {
         result = ChaineOperations.gauche(param1,param2);
      }
      catch (ChaineException erreurWDL) {
         WDErreurManager.signalerErreurContexte(local2,erreurWDL.getMessage(),erreurWDL.getDetail());
         // After reporting, the caller receives an empty string rather than an exception, so code
         // that calls gauche keeps running with CHAINE_VIDE.
         result = new WDChaine(CoreConstants.CHAINE_VIDE);
      }
      finally {
         local2.fermer();
      }
      return result;
   }
   public static WDChaine droite(
         WDObjet param) {
      return new WDChaine(ChaineOperations.droiteChaine(param.getString()));
   }
   public static WDChaine droite(
         WDObjet param1,
         final int param2) {
      WDChaine result;
      WDContexte local2 = ContexteGestionnaire.ouvrir(contextNames[22],false);
      try {
         result = ChaineOperations.droite(param1,param2);
      }
      catch (ChaineException erreurWDL) {
         WDErreurManager.signalerErreurContexte(local2,erreurWDL.getMessage(),erreurWDL.getDetail());
         result = new WDChaine(CoreConstants.CHAINE_VIDE);
      }
      finally {
         local2.fermer();
      }
      return result;
   }
   public static WDChaine milieu(
         WDObjet param,
         final int param1) {
      // When no length is given, the full string length is used as the length argument, so the
      // extraction runs from param1 to the end. For "abcdef" and start 3, the call becomes
      // milieu(param, 3, 6) and ChaineOperations.milieu decides how a length past the end is
      // clipped.
      return milieu(param,param1,param.getString().length());
   }
   public static WDChaine milieu(
         WDObjet param1,
         final int param2,
         final int param3) {
      WDChaine result;
      WDContexte local2 = ContexteGestionnaire.ouvrir(contextNames[33],false);
      try {
         result = ChaineOperations.milieu(param1,param2,param3);
      }
      catch (ChaineException erreurWDL) {
         WDErreurManager.signalerErreurContexte(local2,erreurWDL.getMessage(),erreurWDL.getDetail());
         result = new WDChaine(CoreConstants.CHAINE_VIDE);
      }
      finally {
         local2.fermer();
      }
      return result;
   }
   public static final WDObjet tronque(
         WDObjet param1,
         final int param2) {
      // The two-argument form passes true as the third flag of ChaineOperations.tronque.
      return tronque(param1,param2,true);
   }
   public static final WDObjet tronque(
         WDObjet param1,
         final int param2,
         final boolean param3) {
      WDObjet result;
      WDContexte local3 = ContexteGestionnaire.ouvrir(contextNames[17],false);
      try {
         result = ChaineOperations.tronque(param1,param2,param3);
      }
      finally {
         local3.fermer();
      }
      return result;
   }
   public static WDEntier4 taille(
         WDObjet param) {
      // No context is opened here, so any failure inside ChaineOperations.taille propagates to the
      // caller unchanged.
      return new WDEntier4(ChaineOperations.taille(param));
   }
   public static WDEntier4 tailleCommune(
         WDObjet param1,
         WDObjet param2) {
      // The default option 0 is forwarded to ChaineOperations.tailleCommune.
      return tailleCommune(param1,param2,0);
   }
   public static WDEntier4 tailleCommune(
         WDObjet param1,
         WDObjet param2,
         final int param3) {
      WDEntier4 result;
      WDContexte local3 = ContexteGestionnaire.ouvrir(contextNames[26],false);
      try {
         result = new WDEntier4(ChaineOperations.tailleCommune(param1,param2,param3));
      }
      finally {
         local3.fermer();
      }
      return result;
   }
   public static WDChaine tailleVersChaine(
         final long param) {
      // The default option value 5182 is passed straight to StringUtils.tailleVersChaine, which
      // interprets it.
      return tailleVersChaine(param,5182);
   }
   public static WDChaine tailleVersChaine(
         final long param1,
         final int param2) {
      WDChaine result;
      // This local is declared final, unlike the other context locals, but it is opened and closed
      // the same way.
      final WDContexte local1 = ContexteGestionnaire.ouvrir(contextNames[16],false);
      try {
         result = new WDChaine(StringUtils.tailleVersChaine(param1,param2));
      }
      finally {
         local1.fermer();
      }
      return result;
   }
   public static final WDChaine chaineIncremente(
         final String param) {
      // The default -1 is forwarded as the second argument of ChaineOperations.incremente.
      return chaineIncremente(param,-1);
   }
   public static final WDChaine chaineIncremente(
         final String param1,
         final int param2) {
      WDChaine result;
      WDContexte local2 = ContexteGestionnaire.ouvrir(contextNames[13],false);
      try {
         result = new WDChaine(ChaineOperations.incremente(param1,param2));
      }
      finally {
         local2.fermer();
      }
      return result;
   }
   public static WDChaine chaineConstruit(
         WDObjet param) {
      // An empty replacement array means the pattern string goes to StringUtils.construit with no
      // values to insert.
      return chaineConstruit(param,new String[0]);
   }
   public static WDChaine chaineConstruit(
         WDObjet param1,
         WDObjet param2) {
      String[] array = null;
      // checkType returns a non-null view only when param2 is a collection. A collection is
      // flattened element by element into strings; any other value becomes a one-element array
      // holding its string form.
      final IWDCollection collection = param2.checkType(IWDCollection.class);
      if (collection != null) {
         // The total element count is narrowed to int to size the array, and elements are read
         // with getElementByIndice from 0 to size - 1. For a three-element array this fills
         // array[0..2].
         final int size = (int)collection.getNbElementTotal();
         array = new String[size];
         int i = 0;
         while (i < size) {
            array[i] = collection.getElementByIndice(i).getString();
            ++i;
         }
      }
      else {
         array = new String[] { param2.getString() };
      }
      return chaineConstruit(param1,array);
   }
   public static WDChaine chaineConstruit(
         WDObjet param1,
         String[] param2) {
      return new WDChaine(StringUtils.construit(param1.getString(),param2));
   }
   public static WDBooleen verifieExpressionReguliere(
         final WDObjet param1,
         final String param2) {
      // The explicit cast to WDObjet[] makes the null reach the varargs overload as the whole
      // array rather than as a one-element array containing null.
      return verifieExpressionReguliere(param1,param2,(WDObjet[])null);
   }
   public static WDBooleen verifieExpressionReguliere(
         WDObjet param1,
         final String param2,
         final WDObjet... param3) {
      WDBooleen result;
      WDContexte local3 = ContexteGestionnaire.ouvrir(contextNames[32],false);
      try {
         result = new WDBooleen(ChaineOperations.verifieExpressionReguliere(param1.getString(),param2,param3));
      }
      catch (ChaineException erreurWDL) {
         // On a regex error the error is reported without the context argument, and the method
         // returns null instead of a WDBooleen, so callers must accept a null result.
         WDErreurManager.signalerErreur(erreurWDL);
         result = null;
      }
      finally {
         local3.fermer();
      }
      return result;
   }
   public static WDChaine remplace(
         WDObjet param1,
         WDObjet param2,
         WDObjet param3) {
      // Option 0 is the default passed to ChaineOperations.remplace; the four-argument form opens
      // no context of its own.
      return remplace(param1,param2,param3,0);
   }
   public static WDChaine remplace(
         WDObjet param1,
         WDObjet param2,
         WDObjet param3,
         final int param4) {
      return ChaineOperations.remplace(param1,param2,param3,param4);
   }
   public static final WDObjet chaineDecoupe(
         final WDObjet param) {
      // The literal 0 makes Java pick the (WDObjet, WDObjet, int) overload below over the varargs
      // one, so the default separator is a tab and no formatting is applied.
      return chaineDecoupe(param,new WDChaine("\t"),0);
   }
   public static final WDObjet chaineDecoupe(
         final WDObjet param1,
         final WDObjet... param2) {
      WDObjet result;
      WDContexte local2 = ContexteGestionnaire.ouvrir(contextNames[4],false);
      try {
         // With two or more trailing arguments, the last one may be either another separator or a
         // numeric option. For ("a;b", ";", 1) the numeric 1 is removed and passed as the option,
         // leaving [";"] as separators; for ("a;b", ";", ",") both are separators and the option
         // is 0.
         if (param2.length >= 2) {
            final WDObjet local3 = param2[param2.length - 1];
            final NumericValue local5 = local3.checkType(NumericValue.class);
            // A trailing numeric argument is the formatting option, not a separator
            if (local5 != null) {
               result = ChaineOperations.decoupe(param1,Arrays.copyOfRange(param2,0,param2.length - 1),local3.getInt());
            }
            else {
               result = ChaineOperations.decoupe(param1,param2,0);
            }
         }
         else {
            // With a single trailing argument, the call goes to the three-argument overload with
            // option 0, which returns a string-typed array.
            result = chaineDecoupe(param1,param2[0],0);
         }
      }
      catch (ChaineException erreurWDL) {
         WDErreurManager.traiterErreur(erreurWDL);
         // On error the caller gets an array built from one dimension of size 0 and the source
         // value's type, rather than an exception.
         result = new WDTableauSimple(1,new int[] { 0 },0,param1.getTypeVar());
      }
      finally {
         local2.fermer();
      }
      return result;
   }
   public static final WDObjet chaineDecoupe(
         final WDObjet param1,
         final WDObjet param2,
         final int param3) {
      WDObjet result;
      WDContexte local3 = ContexteGestionnaire.ouvrir(contextNames[4],false);
      try {
         // Elements are read from the result of ChaineOperations.decoupe and copied into a new
         // list, because each one may need reformatting before the final array is built.
         final ArrayList local4 = new ArrayList();
         final WDObjet local5 = ChaineOperations.decoupe(param1,new WDObjet[] { param2 },0);
         // The split result is read with indexes 1 to getNbElementTotal() inclusive, so for three
         // pieces get is called with 1, 2 and 3.
         for (int local7 = 1; local7 <= local5.getNbElementTotal(); local7++) {
            final WDObjet local6 = local5.get(local7);
            // Option 0 keeps each piece as returned by decoupe; any other value reformats it
            // through StringUtils.formate and wraps it in a new WDChaine.
            local4.add((param3 == 0) ? local6 : new WDChaine(StringUtils.formate(local6.getString(),param3,0)));
         }
         result = new WDTableauSimple(local4,WDChaine.getTypeChaine());
      }
      catch (ChaineException erreurWDL) {
         WDErreurManager.traiterErreur(erreurWDL);
         // On error the caller receives an empty array typed as strings, matching the type of the
         // success result.
         result = new WDTableauSimple(new ArrayList(0),WDChaine.getTypeChaine());
      }
      finally {
         local3.fermer();
      }
      return result;
   }
   public static final WDObjet chaineSupprime(
         final WDObjet param1,
         final WDObjet param2) {
      return chaineSupprime(param1,param2,0);
   }
   public static final WDObjet chaineSupprime(
         final WDObjet param1,
         final WDObjet param2,
         final int param3) {
      WDObjet result;
      WDContexte local3 = ContexteGestionnaire.ouvrir(contextNames[29],false);
      try {
         // A numeric second argument together with a positive count means the value is a position:
         // param3 characters are removed starting there, after the position goes through
         // DataConverter.toZeroBased. Any other case, including a numeric value with count 0,
         // treats param2 as text to find and replaces it with an empty string, with param3 passed
         // on as the replace option.
         if (param2.checkType(NumericValue.class) != null && param3 > 0) {
            final String local4 = ChaineOperations.supprime(param1.getString(),DataConverter.toZeroBased(param2.getInt()),param3);
            // createChaineLike builds the result from the edited text and the original value
            // param1, rather than always producing a plain WDChaine.
            result = WDObjetFactory.createChaineLike(local4,param1);
         }
         else {
            result = ChaineOperations.remplace(param1,param2,new WDChaine(""),param3);
         }
      }
      finally {
         local3.fermer();
      }
      return result;
   }
   public static final WDChaine chaineInsere(
         final String param1,
         final String param2,
         final int param3) {
      WDChaine result;
      WDContexte local3 = ContexteGestionnaire.ouvrir(contextNames[31],false);
      try {
         // The insertion position is converted with DataConverter.toZeroBased before it reaches
         // ChaineOperations.insere.
         result = new WDChaine(ChaineOperations.insere(param1,param2,DataConverter.toZeroBased(param3)));
      }
      finally {
         local3.fermer();
      }
      return result;
   }
   public static WDEntier4 asc(
         final WDObjet param) {
      // Like taille, this opens no context and lets failures from ChaineOperations.asc propagate.
      return new WDEntier4(ChaineOperations.asc(param));
   }
   public static final WDEntier4 caractType(
         final String param) {
      WDEntier4 result;
      WDContexte local2 = ContexteGestionnaire.ouvrir(contextNames[2],false);
      try {
         result = new WDEntier4(ChaineOperations.caractType(param));
      }
      finally {
         local2.fermer();
      }
      return result;
   }
   public static final WDEntier4 caractOccurrenceType(
         final String param1,
         final int param2) {
      WDEntier4 result;
      WDContexte local2 = ContexteGestionnaire.ouvrir(contextNames[24],false);
      try {
         result = new WDEntier4(ChaineOperations.caractOccurrenceType(param1,param2));
      }
      finally {
         local2.fermer();
      }
      return result;
   }
   public static final WDObjet chaineInverse(
         final WDObjet param) {
      WDObjet result;
      WDContexte local2 = ContexteGestionnaire.ouvrir(contextNames[20],false);
      try {
         result = ChaineOperations.chaineInverse(param);
      }
      finally {
         local2.fermer();
      }
      return result;
   }
   public static WDObjet extraitChaine(
         final WDObjet param1,
         final int param2) {
      // Defaults are a tab separator and option 0, matching the default separator of
      // chaineDecoupe.
      return extraitChaine(param1,param2,new WDChaine("\t"),0);
   }
   public static WDObjet extraitChaine(
         final WDObjet param1,
         final int param2,
         final WDObjet param3) {
      return extraitChaine(param1,param2,param3,0);
   }
   public static WDObjet extraitChaine(
         final WDObjet param1,
         final int param2,
         final WDObjet param3,
         final int param4) {
      WDObjet result;
      WDContexte local3 = ContexteGestionnaire.ouvrir(contextNames[21],false);
      try {
         // The separator is passed as its raw value from getValeur() rather than as a string, so
         // ChaineOperations.extraitChaine decides how to read it.
         result = ChaineOperations.extraitChaine(param1,param2,param3.getValeur(),param4);
      }
      catch (ChaineException erreurWDL) {
         WDErreurManager.signalerErreur(erreurWDL);
         // After the error is reported, null is returned instead of a value, as in caract and
         // positionOccurrence.
         result = null;
      }
      finally {
         local3.fermer();
      }
      return result;
   }
   public static WDChaine caract(
         final int param) {
      WDChaine result;
      WDContexte local2 = ContexteGestionnaire.ouvrir(contextNames[6],false);
      try {
         result = ChaineOperations.caract(param);
      }
      catch (ChaineException erreurWDL) {
         WDErreurManager.signalerErreur(erreurWDL);
         result = null;
      }
      finally {
         local2.fermer();
      }
      return result;
   }
   public static WDChaine chaineFormate(
         final WDObjet param) {
      // Without a format option, the text is copied unchanged into a new WDChaine.
      return new WDChaine(param.getString());
   }
   public static WDChaine chaineFormate(
         final WDObjet param1,
         final int param2) {
      // The trailing 0 is the third argument of StringUtils.formate, the same value chaineDecoupe
      // uses when it formats pieces.
      return new WDChaine(StringUtils.formate(param1.getString(),param2,0));
   }
   public static WDChaine caractUnicode(
         final int param) {
      return new WDChaine(ChaineOperations.caractUnicode(param));
   }
   public static WDChaine minuscule(
         final WDObjet param) {
      return new WDChaine(ChaineOperations.minuscule(param.getString()));
   }
   public static WDChaine majuscule(
         final WDObjet param) {
      return new WDChaine(ChaineOperations.majuscule(param.getString()));
   }
   public static WDBooleen contient(
         final WDObjet param1,
         final WDObjet param2) {
      return contient(param1,param2,0);
   }
   public static WDBooleen contient(
         final WDObjet param1,
         final WDObjet param2,
         final int param3) {
      WDBooleen result;
      WDContexte local3 = ContexteGestionnaire.ouvrir(contextNames[23],false);
      try {
         // The search starts at position 1 and any result above 0 counts as found, so the method
         // reports whether ChaineOperations.position returned a positive position.
         result = new WDBooleen(ChaineOperations.position(param1,param2,1,param3) > 0);
      }
      finally {
         local3.fermer();
      }
      return result;
   }
   public static WDEntier4 position(
         final WDObjet param1,
         final WDObjet param2) {
      // Default start position 1 and option 0; the three-argument form keeps option 0.
      return position(param1,param2,1,0);
   }
   public static WDEntier4 position(
         final WDObjet param1,
         final WDObjet param2,
         final int param3) {
      return position(param1,param2,param3,0);
   }
   public static WDEntier4 position(
         final WDObjet param1,
         final WDObjet param2,
         final int param3,
         final int param4) {
      return new WDEntier4(ChaineOperations.position(param1,param2,param3,param4));
   }
   public static WDEntier4 chaineCompare(
         final WDObjet param1,
         final WDObjet param2) {
      return chaineCompare(param1,param2,0);
   }
   public static WDEntier4 chaineCompare(
         final WDObjet param1,
         final WDObjet param2,
         final int param3) {
      // Both values are reduced to Java strings before StringUtils.compare, so the comparison sees
      // only their string forms.
      return new WDEntier4(StringUtils.compare(param1.getString(),param2.getString(),param3));
   }
   public static WDChaine sansEspace(
         final WDObjet param) {
      return new WDChaine(ChaineOperations.sansEspace(param.getString()));
   }
   public static WDChaine sansAccent(
         final WDObjet param) {
      // Encoding-aware accent removal is used only when the value is a WDChaine whose encoding
      // equals contextNames[1]; every other value, including non-string types, goes through the
      // generic StringUtils.supprimeAccents on its string form.
      final WDChaine wdChaine = param.checkType(WDChaine.class);
      if (wdChaine != null && wdChaine.getCodage().equals(contextNames[1])) {
         return new WDChaine(StringUtils.supprimeAccentsSelonCodage(wdChaine.getString()));
      }
      return new WDChaine(StringUtils.supprimeAccents(param.getString()));
   }
   public static WDChaine sansCaractere(
         final String param1,
         final String param2) {
      WDChaine result;
      WDContexte local2 = ContexteGestionnaire.ouvrir(contextNames[9],false);
      try {
         // The two true flags make sansCaractere work on both ends; sansCaractereGauche passes
         // (false, true) and sansCaractereDroite passes (true, false).
         result = new WDChaine(ChaineOperations.sansCaractere(param1,param2,true,true));
      }
      finally {
         local2.fermer();
      }
      return result;
   }
   public static WDEntier4 positionOccurrence(
         final WDObjet param1,
         final WDObjet param2,
         final int param3) {
      return positionOccurrence(param1,param2,param3,0);
   }
   public static WDEntier4 positionOccurrence(
         final WDObjet param1,
         final WDObjet param2,
         final int param3,
         final int param4) {
      WDEntier4 result;
      WDContexte local3 = ContexteGestionnaire.ouvrir(contextNames[10],false);
      try {
         // One is added to the position returned by ChaineOperations.positionOccurrence, so a
         // zero-based result of 4 is returned as 5.
         result = new WDEntier4(ChaineOperations.positionOccurrence(param1,param2,param3,param4) + 1);
      }
      catch (ChaineException erreurWDL) {
         WDErreurManager.signalerErreur(erreurWDL);
         result = null;
      }
      finally {
         local3.fermer();
      }
      return result;
   }
   public static WDChaine sansCaractereGauche(
         final String param1,
         final String param2) {
      WDChaine result;
      WDContexte local2 = ContexteGestionnaire.ouvrir(contextNames[3],false);
      try {
         // Flags (false, true), as opposed to (true, true) in sansCaractere, select the one-sided
         // form for the left side.
         result = new WDChaine(ChaineOperations.sansCaractere(param1,param2,false,true));
      }
      finally {
         local2.fermer();
      }
      return result;
   }
   public static WDChaine sansCaractereDroite(
         final String param1,
         final String param2) {
      WDChaine result;
      WDContexte local2 = ContexteGestionnaire.ouvrir(contextNames[11],false);
      try {
         // Flags (true, false) select the one-sided form for the right side.
         result = new WDChaine(ChaineOperations.sansCaractere(param1,param2,true,false));
      }
      finally {
         local2.fermer();
      }
      return result;
   }
   public static WDEntier4 chaineCommencePar(
         final WDObjet param1,
         final WDObjet param2) {
      return chaineCommencePar(param1,param2,0);
   }
   public static WDEntier4 chaineCommencePar(
         final WDObjet param1,
         final WDObjet param2,
         final int param3) {
      WDEntier4 result;
      WDContexte local3 = ContexteGestionnaire.ouvrir(contextNames[27],false);
      try {
         result = new WDEntier4(ChaineOperations.commencePar(param1,param2,param3));
      }
      finally {
         local3.fermer();
      }
      return result;
   }
   public static WDEntier4 chaineFinitPar(
         final WDObjet param1,
         final WDObjet param2) {
      return chaineFinitPar(param1,param2,0);
   }
   public static WDEntier4 chaineFinitPar(
         final WDObjet param1,
         final WDObjet param2,
         final int param3) {
      WDEntier4 result;
      WDContexte local3 = ContexteGestionnaire.ouvrir(contextNames[12],false);
      try {
         result = new WDEntier4(ChaineOperations.finitPar(param1,param2,param3));
      }
      finally {
         local3.fermer();
      }
      return result;
   }
   public static WDEntier4 chaineOccurrence(
         final WDObjet param1,
         final WDObjet param2) {
      return chaineOccurrence(param1,param2,0);
   }
   public static WDEntier4 chaineOccurrence(
         final WDObjet param1,
         final WDObjet param2,
         final int param3) {
      // Bit 0x4 of the option drives both the third and the fourth boolean, and bit 0x2 drives the
      // fifth. For option 6 all three are true; for option 2 only the fifth is true; for option 0
      // none are.
      return new WDEntier4(ChaineOperations.occurrence(param1.getValeur(),param2.getValeur(),(param3 & 0x4) == 0x4,(param3 & 0x4) == 0x4,(param3 & 0x2) == 0x2));
   }
   public static final WDEntier4 positionVersLigne(
         final String param1,
         final int param2) {
      int local4 = 0;
      WDEntier4 result;
      WDContexte local5 = ContexteGestionnaire.ouvrir(contextNames[19],false);
      try {
         // A position of zero or below returns 0 without calling ChaineOperations. Otherwise the
         // position goes through toZeroBased, and only a non-negative line index goes through
         // toOneBased; a negative result leaves local4 at 0.
         if (param2 > 0) {
            final int local6 = ChaineOperations.positionVersLigne(param1,DataConverter.toZeroBased(param2));
            if (local6 >= 0) {
               local4 = DataConverter.toOneBased(local6);
            }
            result = new WDEntier4(local4);
         }
         else {
            result = new WDEntier4(0);
         }
      }
      finally {
         local5.fermer();
      }
      return result;
   }
   public static final WDEntier4 ligneVersPosition(
         final String param1,
         final int param2) {
      int local4 = 0;
      WDEntier4 result;
      WDContexte local5 = ContexteGestionnaire.ouvrir(contextNames[28],false);
      try {
         if (param2 > 0) {
            // The line number is checked and converted the same way as in positionVersLigne, with
            // false as the extra flag of ligneVersPosition; a negative result is returned as 0.
            final int local6 = ChaineOperations.ligneVersPosition(param1,DataConverter.toZeroBased(param2),false);
            if (local6 >= 0) {
               local4 = DataConverter.toOneBased(local6);
            }
            result = new WDEntier4(local4);
         }
         else {
            result = new WDEntier4(0);
         }
      }
      finally {
         local5.fermer();
      }
      return result;
   }
   public static final WDChaine extraitLigne(
         final String param,
         final int param1) {
      WDChaine result;
      WDContexte local2 = ContexteGestionnaire.ouvrir(contextNames[5],false);
      try {
         // A line number of zero or below returns an empty string without calling
         // ChaineOperations.extraitLigne.
         if (param1 > 0) {
            result = new WDChaine(ChaineOperations.extraitLigne(param,DataConverter.toZeroBased(param1)));
         }
         else {
            result = new WDChaine(CoreConstants.CHAINE_VIDE);
         }
      }
      finally {
         local2.fermer();
      }
      return result;
   }
   public static WDChaine inverse(
         final WDObjet param) {
      // Unlike chaineInverse, this opens no context and returns the WDChaine produced by
      // ChaineOperations.inverse directly.
      return ChaineOperations.inverse(param);
   }
   public static final WDEntier4 motOccurrence(
         final String param) {
      WDEntier4 result;
      WDContexte local2 = ContexteGestionnaire.ouvrir(contextNames[34],false);
      try {
         result = new WDEntier4(ChaineOperations.motOccurrence(param));
      }
      finally {
         local2.fermer();
      }
      return result;
   }
   public static WDChaine complete(
         final WDObjet param1,
         final int param2) {
      // The default fill string is a single space.
      return complete(param1,param2," ");
   }
   public static WDChaine complete(
         final WDObjet param1,
         final int param2,
         final String param3) {
      // Binary memo values are padded as bytes: the fill string is encoded with the encoding in
      // contextNames[30] and passed to completeBinaire with the raw data. Other values are padded
      // as text, and the result is built with createChaineLike from the original value param1.
      if (param1.isMemoBinaire()) {
         return new WDChaine(ChaineOperations.completeBinaire(param1.getDonneeBinaire(),param2,DataConverter.encodeString(param3,contextNames[30])));
      }
      return WDObjetFactory.createChaineLike(StringUtils.complete(param1.getString(),param2,param3),param1);
   }
   public static WDChaine decompleteRep(
         final String param) {
      return new WDChaine(FileManager.decompleteRepertoire(param));
   }
   public static WDChaine completeRep(
         final String param) {
      return new WDChaine(FileManager.completeRepertoire(param));
   }
   public static WDChaine repete(
         final WDObjet param1,
         final int param2) {
      return new WDChaine(ChaineOperations.repete(param1.getString(),param2));
   }
   public static WDObjet val(
         final WDObjet param) {
      // Without a radix, the value is parsed in base 10 and so comes back as a WDReel.
      return val(param,10);
   }
   public static WDObjet val(
         final WDObjet param1,
         final WDObjet param2) {
      WDObjet result;
      // A numeric second argument is used directly as the radix; any other value is dispatched to
      // the String overload.
      if (param2.isNumerique()) {
         result = val(param1,param2.getInt());
      }
      else {
         result = val(param1,param2.getString());
      }
      return result;
   }
   public static WDObjet val(
         final WDObjet param,
         final String param1) {
      WDObjet result;
      if (param1.equals("")) {
         result = val(param,16);
      }
      else if (param1.equals("")) {
         result = val(param,8);
      }
      else {
         result = val(param,10);
      }
      return result;
   }
   public static WDObjet val(
         final WDObjet param,
         final int param1) {
      WDObjet result;
      // Radix 10 produces a decimal WDReel through parseDecimal; any other radix produces a 64-bit
      // WDEntier8 through parseNumberInRadix. So val("12") returns a WDReel while val("12", 8)
      // returns a WDEntier8.
      if (param1 == 10) {
         result = new WDReel(DataConverter.parseDecimal(param.getString()));
      }
      else {
         result = new WDEntier8(DataConverter.parseNumberInRadix(param.getString(),param1));
      }
      return result;
   }
   /**
    * Only a one-character input is changed here, by XOR with 28; longer inputs come back as their
    * plain char arrays and are handled by decryptChars alone.
    */
   private static char[] toXorChars( final String txt )
   {
      final char[] chars = txt.toCharArray();
   
      if( chars.length == 1 ) chars[ 0 ] ^= (char)28;
   
      return chars;
   }
   
   // XOR-decodes the obfuscated string table with a five-character key cycle
   private static String decryptChars( final char[] chars )
   {
      final int length = chars.length;
   
      // The mask depends on the index modulo 5: 0 uses 'd', 1 uses '1', 2 and 3 use 'f', and 4
      // falls to the default of 28. The array is changed in place before being turned into a
      // String.
      for( int i = 0; i < length; i++ )
      {
         final char cMask = chars[ i ];
         final int ixMask = i % 5;
         final char mask;
   
         switch( ixMask )
         {
            case 1:
               mask = (char)( '1' );
               break;
   
            case 2:
            case 3:
               mask = (char)( 'f' );
               break;
   
            default:
               mask = (char)( 28 );
               break;
   
            case 0:
               mask = (char)( 'd' );
         }
   
         chars[ i ] = (char)( cMask ^ mask );
      }
   
      // intern() returns the canonical pooled instance, so equal table entries share one String
      // object.
      return new String( chars ).intern();
   }
}
