/*
 * Stands for a result that does not exist: any read through the proxy and any assignment raise a
 * runtime error instead of yielding data. A message given at construction is put into the read
 * error; without one a generic message is used. isVoid reports true so callers can detect the case
 * before touching the value.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.RefProxy;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;

/**
 * Le type void indique un résultat inexistant : l'accès à sa valeur et son affectation lèvent une erreur.
 * Est vide, non nul
 */
public class WDVoid extends RefProxy
{
   private static final String[] messages=
   {
      decode(seedChars("")),
      decode(seedChars("")),
      decode(seedChars("")),
      decode(seedChars("")),
   };

   /**
    * Empty by default, which selects the generic read error.
    */
   private String message="";
   
   /**
    * Construit un objet résultat vide
    * @param p_message le message repris dans l'erreur levée lors d'un accès à la valeur
    */
   public WDVoid(String p_message)
   {  
      super();
      message=p_message;
   }
   
   public WDVoid()
   {  
      super();
   }
   
   @Override
   public void setValeur(WDObjet p_obj)
   {
      // Every assignment fails, whatever the value.
      WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[3],new String[]{}));
   }
   
   @Override
   public int getTypeVar()
   {
      return 0;
   }

   @Override
   public WDObjet getRefProxy()
   {  
	   // A null or empty message, including after release, picks messages[0]; otherwise
	   // messages[1] is formatted with it.
	   if (message==null || message.equals("")) WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[0],new String[]{}));
	   else WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[1],message));
      // Reached only if raiseError returns; callers then get null rather than a proxied object.
      return null;
   }

   @Override
   public boolean isVoid()
   {
      return true;
   }
   
   @Override
   public void release()
   {
      // After release, the read error falls back to the generic text.
      message=null;
   }

   @Override
   public String getNomType()
   { 
      return MessageFormatter.getFormattedMessage(messages[2],new String[]{});
   } 
   
   
   
   private static char[] seedChars(String s)
   {
	  char[] chars = s.toCharArray();
	  if (chars.length == 1)
	  {
		  chars[0] ^= 0x31;
	  }
      return chars;
   }

   /**
    * XORs each char in place with a key chosen by position modulo 5, then interns the string.
    */
   private static String decode(char[] chars)
   {
      final int len = chars.length;
      for (int i = 0; i < len; i++)
      {
         int key;
         switch (i % 5)
         {
            case 0:
               key = 63;
               break;
            case 1:
               key = 77;
               break;
            case 2:
               key = 14;
               break;
            case 3:
               key = 121;
               break;
            default:
              key = 49;
              break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return (new String(chars)).intern();
   }
  
   
}
