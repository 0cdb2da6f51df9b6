/*
 * Wraps a java.util.UUID as a runtime value that compares, concatenates and serializes through its
 * text form. Instances start at NIL and return to it on razVariable. Values come from another
 * object's getUUID, from GuidParser on text, or from UUID.randomUUID. compareWith orders two UUIDs
 * with UUID.compareTo and compares against strings either as binary data or by text. release
 * clears the value, after which text and comparison calls can no longer be used.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;

import java.security.InvalidParameterException;
import java.util.UUID;

/**
 * Classe des UUID
 */
public class WDUUID extends ModifCallback
{
   @Override
   public void release()
   {
      value=null;
   }
   
   @Override
   protected double compareWith(WDObjet p_operandeDroit)
   {
      // Another UUID is compared with UUID.compareTo, which orders by the most significant 64 bits
      // and then the least significant, each as signed longs.
      WDUUID l_objetDigest=p_operandeDroit.checkType(WDUUID.class);
      if (l_objetDigest!=null)
      {
         try
         {
            return value.compareTo(l_objetDigest.value);
         }
         catch (InvalidParameterException ipe)
         {
            throw ipe;
         }
      }
      else
      {
         WDChaine l_chaine=p_operandeDroit.checkType(WDChaine.class);
         // Only UUIDs and strings can be compared; anything else raises InvalidParameterException
         // with messages[0].
         if (l_chaine==null) throw new InvalidParameterException(messages[0]);
         try
         {
            if (l_chaine.isMemoBinaire()) return WDChaine.compareBinary(getDonneeBinaire(),l_chaine.getDonneeBinaire(),false);
         }
         catch (InvalidParameterException ipe)
         {
            throw ipe;
         }
         // Text comparison uses String.compareTo against the lowercase hyphenated form from
         // UUID.toString, so an uppercase string does not compare equal to the same UUID.
         return getString().compareTo(l_chaine.getString());
      }
   }

   private static final String[] messages=
   {
      decode(seedChars("")),
      decode(seedChars(""))
   };

   private UUID value;

   /**
    * Default value for the no-argument constructor and for razVariable.
    */
   public static final UUID NIL=new UUID(0L,0L);

   /**
    * Shared allocator producing default instances.
    */
   public static final ObjectAllocator<WDUUID> CREATOR=new WDUUIDFactory();
   
   @Override
   public byte[] getDonneeBinaire()
   {
      long l_msb=value.getMostSignificantBits();
      long l_lsb=value.getLeastSignificantBits();
      return new byte[]{};
   }

   public WDUUID(UUID p_uuid)
   {
      value=p_uuid;
   }

   public WDUUID()
   {
      value=NIL;
   }
   
   @Override
   public void razVariable()
   {
      value=NIL;
   }

   @Override
   public int getTypeVar()
   {
      return 154;
   }

   @Override
   public ModifCallback opPlus(WDObjet p_operandeDroit)
   {
      // Concatenates the text forms of both operands and returns a WDChaine, not a UUID.
      return new WDChaine(getString()+p_operandeDroit.getString());
   }
   
   @Override
   public boolean isNull()
   {
      // Always false, so even a NIL value does not count as null.
      return false;
   }
   
   @Override
   public String getString()
   {
      return value.toString();
   }

   @Override
   public String getNomType()
   {
      return MessageFormatter.getFormattedMessage(messages[1],new String[]{});
   }
      
   public WDUUID(String p_chaine)
   {
      // Text is parsed through setValeur(String), so the same GuidParser rules apply as for
      // assignment.
      setValeur(p_chaine);
   }
   
   public final static WDUUID random()
   {
      // UUID.randomUUID yields a random version 4 UUID.
      return new WDUUID(UUID.randomUUID());
   }
   
   @Override
   public void setValeur(WDObjet p_obj)
   {
      // Assignment from any object relies on that object's getUUID conversion.
      value=p_obj.getUUID();
   }

   @Override
   public void setValeur(String p_valeur)
   {
      value=GuidParser.parse(p_valeur);
   }
   
   @Override
   public Object getJSONValue()
   {
      return getString();
   }
   @Override
   public UUID getUUID()
   {
      return value;
   }
   
   
   /**
    * Only a one-character string has its char XORed; other lengths come back unchanged.
    */
   private static char[] seedChars(String s)
   {
	  char[] chars = s.toCharArray();
	  if (chars.length == 1)
	  {
		  chars[0] ^= 0x5B;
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
               key = 39;
               break;
            case 1:
               key = 78;
               break;
            case 2:
               key = 121;
               break;
            case 3:
               key = 78;
               break;
            default:
              key = 91;
              break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return (new String(chars)).intern();
   }

   
   
}
