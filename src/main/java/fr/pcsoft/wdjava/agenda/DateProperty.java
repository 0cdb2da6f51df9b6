package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.TimeZoneUtils;

import java.util.Date;
import java.util.TimeZone;

/**
 * Base class for properties whose value represents a date and time. Handles conversion between
 * the generic {@code DateTimeValue} and {@code WDDateHeure}, and manages the time‑zone parameter.
 */
abstract class DateProperty extends SingleValueProperty<DateTimeValue> {
   /* ------------------------------------------------------------- MEMBERS -- */

   private final static String timeZoneKey = decrypt(prepareKey(""));

   /* ---------------------------------------------------------- CONSTRUCTORS */
   /** Builds a date property with default (empty) parameters. */
   protected DateProperty() {
   }

   /**
    * Builds a date property.
    * 
    * @param name
    *           the property name
    * @param params
    *           initial parameters
    */
   protected DateProperty(final String name , final ParameterMap params) {
      super(name,params);
   }

   /* ------------------------------------------------- PROTECTED FUNCTIONS */
   /** {@inheritDoc} */
   @Override
   protected ValueConverter<DateTimeValue> getConverter() {
      return WDICalendar.dateTimeConverter;
   }

   /** {@inheritDoc} Returns a new {@code DateTimeValue} based on the current date and time. */
   @Override
   protected DateTimeValue createDefault() {
      return new DateTimeValue(new Date());
   }

   /** {@inheritDoc} */
   @Override
   protected void writeTo(final WDObjet wdObj) {
      EWDPropriete prop = getProperty();
      if(null != prop) {
         String timeZoneId;
         if(this.parameters != null) {
            timeZoneId = this.parameters.getFirst(timeZoneKey);
         } else {
            timeZoneId = "";
         }

         wdObj.setProp(prop,getValue().toDateHeure(
            !StringUtils.isEmpty(timeZoneId) ? TimeZoneUtils.getTimeZone(timeZoneId) : TimeZone.getDefault()));
      }
   }

   /** {@inheritDoc} */
   @Override
   public void readFrom(final WDObjet wdObj) {
      setValue(new DateTimeValue(DataConverter.getDateTimeValue(wdObj,true,false)));
   }

   /**
    * Sets the time‑zone parameter and returns the populated parameter map.
    * 
    * @param identifier
    *           the component identifier
    * @return parameters including the time‑zone
    */
   @Override
   public ParameterMap getParameters(final ComponentId identifier) {
      setParameter(timeZoneKey,identifier.getTimeZone().getID());
      return super.getParameters(identifier);
   }

   @Override
   public boolean isEmpty() {
      return false;
   }

   /** XOR-decodes an embedded string constant. */
   private static String decrypt(char[] chars) {
      final int n = chars.length;
      for(int i = 0; n > i; i++) {
         char c = chars[i];
         final char val;
         switch(i % 5) {
            case 0:
               val = (char)8;
               break;
            case 1:
               val = (char)38;
               break;
            case 2:
               val = (char)87;
               break;
            case 3:
               val = (char)7;
               break;
            default:
               val = (char)29;
               break;
         }
         chars[i] = (char)(c ^ val);
      }
      return new String(chars).intern();
   }

   private static char[] prepareKey(String key) {
      char[] keys = key.toCharArray();
      if(keys.length == 1) {
         keys[0] = (char)(keys[0] ^ 0x1d);
      }
      return keys;
   }
}
