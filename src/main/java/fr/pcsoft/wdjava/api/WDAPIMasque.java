/*
 * Static input-mask entry points that each open a named context, do their work through
 * ServiceGateway or an input-mask object, and release the context in a finally block. A return or
 * exception inside the try therefore still frees the context. The postal-code and phone-number
 * functions hand the value and option straight to the gateway instance, and their one-argument
 * overloads default the option to 0. masqueFormate first confirms its mask argument through
 * checkMasqueSaisie, then has that mask validate and format the value.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.service.ServiceGateway;
import fr.pcsoft.wdjava.ui.masque.WDMasqueSaisieWL;

public class WDAPIMasque {
   /**
    * Context names and message keys are decoded once at class load. Methods index fixed slots, so
    * the order of entries matters.
    */
   private static final String[] CHAINES = {dechiffrer(preparer("")), dechiffrer(preparer("")),
         dechiffrer(preparer("")), dechiffrer(preparer("")), dechiffrer(preparer("")), dechiffrer(preparer(""))};

   public static WDObjet masqueCodePostal(String valeur, int option) {
      WDContexte wdContexte = ContexteGestionnaire.ouvrir(CHAINES[5]);

      try {
         ServiceGateway passerelle = ServiceGateway.getInstance();
         // This calls createMasqueBooleen, a different gateway method from the one
         // masqueNumeroDeTelephone uses. The value is returned from inside the try, and finally
         // still releases the context.
         return passerelle.createMasqueBooleen(valeur, option);
      } finally {
         wdContexte.liberer();
      }
   }

   public static WDObjet masqueCodePostal(String valeur) {
      return masqueCodePostal(valeur, 0);
   }

   public static WDObjet masqueFormate(WDObjet masque, String valeur) {
      WDContexte wdContexte = ContexteGestionnaire.ouvrir(CHAINES[4]);

      try {
         // Parameter number 1 is passed so that an error points at the mask as the first argument.
         WDMasqueSaisieWL masqueSaisie = checkMasqueSaisie(masque, 1);
         return masqueSaisie.validateAndFormat(valeur);
      } finally {
         wdContexte.liberer();
      }
   }

   public static WDObjet masqueNumeroDeTelephone(String valeur, int option) {
      WDContexte wdContexte = ContexteGestionnaire.ouvrir(CHAINES[0]);

      WDObjet resultat;
      try {
         ServiceGateway passerelle = ServiceGateway.getInstance();
         // This goes through createMasqueSaisie with the value and option unchanged.
         resultat = passerelle.createMasqueSaisie(valeur, option);
         return resultat;
      } finally {
         wdContexte.liberer();
      }
   }

   public static WDObjet masqueNumeroDeTelephone(String valeur) {
      return masqueNumeroDeTelephone(valeur, 0);
   }

   // Reports an error when the argument at the given position is not an input mask.
   private static final WDMasqueSaisieWL checkMasqueSaisie(WDObjet objet, int numeroParametre) {
      // A null object is not passed to checkType and is reported like a mismatch, with an empty
      // type name in the message.
      WDMasqueSaisieWL masqueSaisie = objet != null ? objet.checkType(WDMasqueSaisieWL.class) : null;
      if (masqueSaisie == null) {
         // numeroParametre is turned into text for the first message, so callers choose which
         // argument position the error names.
         WDErreurManager.declencherErreur(new String[]{MessageFormatter.getMessage(CHAINES[2], String.valueOf(numeroParametre)), MessageFormatter.getMessage(CHAINES[1], objet != null ? objet.getNomType() : "", MessageFormatter.chargerMessage(CHAINES[3], new String[0]))});
      }

      return masqueSaisie;
   }

   // Decodes a string with a repeating five-value XOR key.
   private static String dechiffrer(char[] caracteres) {
      int longueur = caracteres.length;

      // XORs each character in place with the key picked by its index modulo 5; for example, index
      // 6 gets 41.
      for(int index = 0; longueur > index; ++index) {
         char caractere = caracteres[index];
         byte cle;
         switch(index % 5) {
         case 0:
            cle = 9;
            break;
         case 1:
            cle = 41;
            break;
         case 2:
            cle = 36;
            break;
         case 3:
            cle = 124;
            break;
         default:
            cle = 96;
         }

         caracteres[index] = (char)(caractere ^ cle);
      }

      return (new String(caracteres)).intern();
   }

   private static char[] preparer(String chaine) {
      // Only a single-character input is XORed first with 96 and then, in dechiffrer, with the
      // index-0 key 9. Longer or empty inputs pass through unchanged.
      char[] caracteres = chaine.toCharArray();
      if (caracteres.length == 1) {
         caracteres[0] = (char)(caracteres[0] ^ 96);
      }

      return caracteres;
   }
}
