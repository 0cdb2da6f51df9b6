/*
 * Keeps a member's name and its entry key in the owning collection in step. setMemberName first
 * asks the collection to rename the old key and reports a refused rename through the error
 * manager. It then stores the new name through the base class.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;

/**
 * Membre variant rattaché à une collection associative : renommer le membre renomme sa clé dans la collection
 *
 */
class WDFbMembreVariant extends WDMembreVariant
{
   /**
    * Error message template, formatted with the rejected name when the collection refuses a
    * rename.
    */
   private static final String messages=decryptChars(toCharArrayFixed(""));
   
   final WDAssociativeCollection associativeCollection;
   
   @Override
   protected void setMemberName(String p_alias)
   {
      // key still holds the old name here, so the comparison and renameKey must run before
      // super.setMemberName overwrites it; an equal name skips the collection call.
      if (StringUtils.compare(key,p_alias,20)!=0)
      { // nom modifié
         try
         {
            associativeCollection.renameKey(key,p_alias);
         }
         catch (IllegalArgumentException iae)
         {
            // renameKey signals a refused name with IllegalArgumentException, which is turned into
            // a runtime error carrying the new name.
            WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages,p_alias));
         }
      }
      super.setMemberName(p_alias);
   }

   WDFbMembreVariant(WDAssociativeCollection p_variantCollection,String p_memberName,WDObjet p_value)
   {
      super(p_memberName,p_value);
      associativeCollection=p_variantCollection;
   }

   /**
    * XORs each char in place with a key taken from a five-entry cycle by position, then interns
    * the string.
    */
   private static String decryptChars(char[] chars)
   {
      for (int i = 0, l = chars.length; i < l; i++)
      {
         int k = 0;
         switch (i % 5)
         {
            case 0:
               k = 71;
               break;
            case 1:
               k = 107;
               break;
            case 2:
               k = 36;
               break;
            case 3:
               k = 5;
               break;
            default:
               k = 4;
               break;
         }
         chars[i] = (char)(chars[i] ^ k);
      }
      return (new String(chars)).intern();
   }

   /**
    * A one-character input is XORed once more; other lengths pass through unchanged.
    */
   private static char[] toCharArrayFixed(String p_s)
   {
      char v[] = p_s.toCharArray();
      if (v.length == 1)
      {
         v[0] ^= 4;
      }
      return v;
   }

}
