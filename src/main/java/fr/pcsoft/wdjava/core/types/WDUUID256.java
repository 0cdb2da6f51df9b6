/*
 * Holds a 256-bit Digest256 as a runtime value, following the same pattern as the UUID type. It
 * defaults to NIL and is reset by razVariable, is assigned from getUUID256, and is parsed or
 * generated by DigestFactory. compareWith uses Digest256.compareTo for two such values and falls
 * back to binary or text comparison against a string. Text, JSON and concatenation all go through
 * Digest256.toString, and getDonneeBinaire exposes its bytes. release clears the value, so no
 * other call may follow it.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;

import java.security.InvalidParameterException;

/**
 * Classe des UUID 256 bits
 */
public class WDUUID256 extends ModifCallback
{
   @Override
   public void release()
   {
      value=null;
   }

   private static final String[] messages=
   {
      decode(seedChars("")),
      decode(seedChars(""))
   };

   private Digest256 value;

   /**
    * Default value shared by every new and reset instance; NIL is a single static object.
    */
   public static final Digest256 NIL=new Digest256(null,null);
   
   public static final ObjectAllocator<WDUUID256> CREATOR=new WDUUID256Factory();

   @Override
   protected double compareWith(WDObjet p_operandeDroit)
   {
      WDUUID256 l_objetDigest=p_operandeDroit.checkType(WDUUID256.class);
      if (l_objetDigest!=null)
      {
         try
         {
            // Two 256-bit values are ordered by Digest256.compareTo.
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
         // Operands other than a 256-bit value or a string raise InvalidParameterException with
         // messages[0].
         if (l_chaine==null) throw new InvalidParameterException(messages[0]);
         try
         {
           
            // A binary memo string is compared byte by byte with the digest's raw bytes.
            if (l_chaine.isMemoBinaire()) return WDChaine.compareBinary(getDonneeBinaire(),l_chaine.getDonneeBinaire(),false);
         }
         catch (InvalidParameterException ipe)
         {
            throw ipe;
         }
         // Otherwise both text forms are compared with String.compareTo, so the result follows
         // char order.
         return getString().compareTo(l_chaine.getString());
      }
   }
   /**
    * Renvoi les données sous la forme d'un memo binaire mais sans dimensionnement de l'entête !
    */
   @Override
   public byte[] getDonneeBinaire()
   {
      return value.getBytes();
   }

   public WDUUID256(Digest256 p_digest)
   {
      value=p_digest;
   }

   public WDUUID256()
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
      return 155;
   }

   @Override
   public ModifCallback opPlus(WDObjet p_operandeDroit)
   {
      // Returns text, not a 256-bit value.
      return new WDChaine(getString()+p_operandeDroit.getString());
   }
   
   @Override
   public boolean isNull()
   {
      // Never null, even for NIL.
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
      
   public WDUUID256(String p_chaine)
   {
      // Delegates to setValeur(String), which parses through DigestFactory.
      setValeur(p_chaine);
   }
   
   public final static WDUUID256 random()
   {
      return new WDUUID256(DigestFactory.generate());
   }
   
   @Override
   public void setValeur(WDObjet p_obj)
   {
      // Assignment relies on the operand's getUUID256 conversion.
      value=p_obj.getUUID256();
   }

   @Override
   public void setValeur(String p_valeur)
   {
      value=DigestFactory.parse(p_valeur);
   }
   
   @Override
   public Object getJSONValue()
   {
      return getString();
   }
   @Override
   public Digest256 getUUID256()
   {
      return value;
   }
      
   /**
    * XORs each char in place with a key chosen by position modulo 5, then interns the string.
    */
   private static String decode(char[] enc)
   {
      int i, l = enc.length;
      for (i = 0; i < l; ++i)
      {
         int k;
         switch (i % 5)
         {
            case 0:
               k = 46;
               break;
            case 1:
               k = 119;
               break;
            case 2:
               k = 71;
               break;
            case 3:
               k = 91;
               break;
            default:
               k = 8;
               break;
         }
         enc[i] = (char)(enc[i] ^ k);
      }
      return (new String(enc)).intern();
   }
   
   
   /**
    * Only a one-character string has its char XORed; other lengths come back unchanged.
    */
   private static char[] seedChars(String s)
   {
      char v[] = s.toCharArray();
      if (v.length == 1)
      {
         v[0] ^= 8;
      }
      return v;
   }
}
