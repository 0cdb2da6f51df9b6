package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Base class for properties whose value is an integer. Handles conversion between the generic
 * value and the WLanguage property.
 * 
 */
abstract class IntegerProperty extends SingleValueProperty<Integer> {
   /* ---------------------------------------------------------- CONSTRUCTORS */
   /** Builds an empty property. */
   public IntegerProperty() {
   }

   protected IntegerProperty(final String name , final ParameterMap params) {
      super(name,params);
   }

   /* ------------------------------------------------- PROTECTED FUNCTIONS */
   /** {@inheritDoc} */
   @Override
   protected ValueConverter<Integer> getConverter() {
      return WDICalendar.intConverter;
   }

   /** {@inheritDoc} Returns 0. */
   @Override
   protected Integer createDefault() {
      return Integer.valueOf(0);
   }

   /** {@inheritDoc} */
   @Override
   protected void writeTo(final WDObjet wdObj) {
      EWDPropriete prop = getProperty();
      if(null != prop) {
         wdObj.setProp(prop,getValue().intValue());
      }
   }

   @Override
   public boolean isEmpty() {
      return false;
   }
}
