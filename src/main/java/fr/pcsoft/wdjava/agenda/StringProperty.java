package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;

/**
 * Base class for properties whose value is a simple string. Handles conversion between the
 * generic value and the WLanguage property.
 * 
 */
abstract class StringProperty extends SingleValueProperty<String> {
   /* ---------------------------------------------------------- CONSTRUCTORS */
   /** Builds an empty string property. */
   protected StringProperty() {
   }

   /**
    * Builds a string property.
    * 
    * @param name
    *           the property name
    * @param params
    *           initial parameters
    */
   public StringProperty(final String name , final ParameterMap params) {
      super(name,params);
   }

   /* ------------------------------------------------- PROTECTED FUNCTIONS */
   /** {@inheritDoc} */
   @Override
   protected ValueConverter<String> getConverter() {
      return WDICalendar.stringConverter;
   }

   /** {@inheritDoc} Returns an empty string. */
   @Override
   protected String createDefault() {
      return "";
   }

   /** {@inheritDoc} */
   @Override
   protected void writeTo(final WDObjet wdObj) {
      EWDPropriete prop = getProperty();
      if(prop != null) {
         wdObj.setProp(prop,getValue());
      }
   }

   /** {@inheritDoc} */
   @Override
   public void readFrom(final WDObjet wdObj) {
      setValue(wdObj.getString());
   }

   @Override
   public boolean isEmpty() {
      return StringUtils.isEmpty(getValue());
   }
}
