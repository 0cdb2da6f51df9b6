/*
 * Walks the distinct values of a WDEnumeration, read from its public static EnumValue fields. The
 * constructor gathers those fields by reflection, sorts them with EnumValueComparator and removes
 * neighbours with equal value, leaving one entry per value in ascending order. testParcours
 * advances a shared index and updates the optional counter and key variables. getVariableParcours
 * returns the entry at that index. reset rewinds and release empties the list.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.LinkedList;

/**
 * Parcours des valeurs d'une énumération
 * 
 */
class EnumerationParcours implements IWDParcours
{
   /**
    * énumération parcourue
    */
   final WDEnumeration enumeration;

   /**
    * l'index sur le parcours de l'énumération
    */
   private int index;
   final boolean ascending;
   final WDObjet counter;
   final WDObjet key;
   private LinkedList<WDEnumeration.EnumValue> entries;

   EnumerationParcours(WDEnumeration p_enumeration,boolean p_ascending,WDObjet p_index,WDObjet p_key)
   {
      enumeration=p_enumeration;
      ascending=p_ascending;
      counter=p_index;
      key=p_key;
      
      index=-1; // pas de courant avant le premier testParcours
      entries=new LinkedList<WDEnumeration.EnumValue>();

      try
      {
         Field[] fields = enumeration.getClass().getFields();
         try
         {
            for (Field f : fields)
            {
               if (!Modifier.isStatic(f.getModifiers())) continue;
               Class<?> cls = f.getType();
               // Only fields whose declared type is exactly EnumValue are collected.
               if (cls==WDEnumeration.EnumValue.class)
               {
                  try
                  {
                     WDEnumeration.EnumValue e = (WDEnumeration.EnumValue)f.get(null);
                     try
                     {
                        if (ascending)
                           entries.addLast(e);
                        else entries.addFirst(e);
                     }
                     catch (Exception ex)
                     {
                        throw ex;
                     }
                  }
                  catch (Exception e)
                  {
                     throw e;
                  }
               }
            }
         }
         catch (Exception e)
         {
        	throw e;
         }

         // tri des valeurs dans l'ordre croissant
         Collections.sort(entries,new EnumValueComparator(this));

         // suppression des entrées de même valeur
         for (int i=entries.size()-1;i>=1;i--)
         {
            if (entries.get(i).value==entries.get(i-1).value) entries.remove(i);
         }
      }
      catch (Exception e)
      {
         // en cas d'erreur, on garde les valeurs déjà lues
      }
   }

   public boolean testParcours()
   {
      // The first call moves index from -1 to 0; it returns false once index reaches the number of
      // distinct values.
      index++;
      if (index>=0 && index<entries.size())
      {
         if (counter!=null) counter.setValeur(DataConverter.toOneBased(index));
         if (key!=null) key.setValeur(DataConverter.toOneBased(index));
         return true;
      }
      return false;
   }

   public WDObjet getVariableParcours()
   {
      // Only valid after testParcours returned true.
      return entries.get(index);
   }

   public Object getElementCourant() {
      return getVariableParcours();
   }

   public void finParcours()
   {
   }

   @Override
   public void reset()
   {
      index=-1;
   }
   
   /**
    * Vide la liste des valeurs parcourues
    */
   @Override
   public void release()
   {
      // The list stays allocated but empty, so a later testParcours returns false instead of
      // failing.
      if (entries!=null) entries.clear();
   }
   
   @Override
   public WDObjet getSource()
   {
      return enumeration;
   }
   
   @Override
   public int getIndex()
   {
      return index;
   }
   
   

}
