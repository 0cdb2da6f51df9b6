/*
 * Walks the Option values a WDCombinaison exposes as public static fields, building the list once
 * in the constructor and then stepping through it with testParcours. The constructor reflects over
 * the combination's class and keeps every static field typed WDCombinaison.Option. It filters them
 * by the combination's definition flag and its options set, and the ascending flag decides whether
 * each is appended or prepended. testParcours advances a shared index and writes it to the
 * optional counter and key variables, and getVariableParcours reads the option at that index.
 * reset rewinds the index; release drops the list.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedList;

/**
 * Parcours des options d'une combinaison
 * 
 */
class CombinaisonParcours implements IWDParcours
{
   /**
    * Prefix for the logged message when reading an Option field fails; the constructor appends the
    * field name. It is built at class initialization by the two private static helpers at the end
    * of the class.
    */
   private static final String errorPrefix=decode(seedChars(""));

   /**
    * Libère la liste des options parcourues
    */
   @Override
   public void release()
   {
      // After release the list is null, so testParcours and getVariableParcours must not be called
      // again on this instance.
      if (options!=null)
      {
         options.clear();
         options=null;
      }
   }

   /**
    * Combinaison source parcourue
    */
   final WDCombinaison combinaison;

   /**
    * Liste des options parcourues
    */
   LinkedList<WDCombinaison.Option> options;

   /**
    * Test si l'on parcour en ordre croissant
    */
   final boolean ascending;

   /**
    * variable compteur optionnelle
    */
   final WDObjet counter;

   /**
    * variable clé optionnelle
    */
   final WDObjet key;
   
   /**
    * l'index sur le parcours de la combinaison
    */
   private int index;

   /**
    * Constructeur du parcours
    * 
    * @param p_combinaison la combinaison
    * @param p_ascending l'ordre de parcours
    * @param p_index le compteur
    * @param p_key la clé
    */
   CombinaisonParcours(WDCombinaison p_combinaison,boolean p_ascending,WDObjet p_index,WDObjet p_key)
   {
      combinaison=p_combinaison;
      ascending=p_ascending;
      counter=p_index;
      key=p_key;

      index=-1; // pas de courant avant le premier testParcours
      options=new LinkedList<WDCombinaison.Option>();

      // getFields returns only public fields, inherited ones included; non-static fields are
      // skipped below because f.get(null) needs a static field.
      Field[] fields = combinaison.getClass().getFields();
      for (Field f : fields)
      {
         if (!Modifier.isStatic(f.getModifiers())) continue;
         Class<?> cls = f.getType();
         // The match is on the exact declared class, so fields typed with a subclass or supertype
         // of Option are not collected.
         if (cls==WDCombinaison.Option.class)
         {
            try
            {
               WDCombinaison.Option e = (WDCombinaison.Option)f.get(null);
               try
               {
                  if (combinaison.definition || combinaison.options.contains(e)) // en mode définition inclut tout sinon que les options présentes
                  {
                     // Prepending reverses the field order, so a descending walk visits the same
                     // options as an ascending one, last field first.
                     if (ascending) options.addLast(e);
                     else options.addFirst(e);
                  }
               }
               catch (Exception ex)
               {
                  throw ex;
               }
            }
            catch (Exception e)
            {
               // A failing field read is logged and skipped, so one bad field does not abort
               // construction; the walk just omits that option.
               DebugAssertLog.logError(errorPrefix+f.getName(),e);
            }
         }
      }
   }

   @Override
   public boolean testParcours()
   {
      // index starts at -1, so the first call moves it to 0. Example with three options: calls
      // return true for index 0, 1 and 2, then false once index reaches 3; index keeps growing on
      // further calls.
      index++;
      if (index>=0 && index<options.size())
      {
         // counter and key both receive the same value derived from index, and only when the step
         // succeeds.
         if (counter!=null) counter.setValeur(DataConverter.toOneBased(index));
         if (key!=null) key.setValeur(DataConverter.toOneBased(index));
         return true;
      }
      return false;
   }

   @Override
   public WDObjet getVariableParcours()
   {
      // Valid only after testParcours returned true; with index -1 or past the end, LinkedList.get
      // throws IndexOutOfBoundsException.
      return options.get(index);
   }

   @Override
   public Object getElementCourant() {
      return getVariableParcours();
   }

   @Override
   public void finParcours()
   {
   }

   @Override
   public void reset()
   {
      // Rewinds without rebuilding the list, so a new walk sees the options chosen at construction
      // time.
      index=-1;
   }
   
   @Override
   public WDObjet getSource()
   {
      return combinaison;
   }   
   
   @Override
   public int getIndex()
   {
      return index;
   }
   
   /**
    * Only a one-character string has its char XORed; an empty or longer string comes back as its
    * plain char array.
    */
   private static char[] seedChars(String s)
   {
	  char[] chars = s.toCharArray();
	  if (chars.length == 1)
	  {
		  chars[0] ^= 0x6B;
	  }
      return chars;
   }

   
   /**
    * XORs each char in place with a key chosen by its position modulo 5, then interns the
    * resulting string.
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
               key = 101;
               break;
            case 1:
               key = 35;
               break;
            case 2:
               key = 118;
               break;
            case 3:
               key = 9;
               break;
            default:
              key = 107;
              break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return (new String(chars)).intern();
   }

}
