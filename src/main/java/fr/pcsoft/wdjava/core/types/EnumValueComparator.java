/*
 * Orders enumeration values by ascending value field, using the sign of p_o1.value minus
 * p_o2.value.
 */
package fr.pcsoft.wdjava.core.types;

import java.util.Comparator;

class EnumValueComparator implements Comparator<WDEnumeration.EnumValue>
{
   final EnumerationParcours parcours;
   
   EnumValueComparator(EnumerationParcours objet)
   {
      super();
      parcours=objet;
   }

   @Override
   public int compare(WDEnumeration.EnumValue p_o1,WDEnumeration.EnumValue p_o2)
   {
      return p_o1.value-p_o2.value;
   }

}
