package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base class for properties whose value represents a contact made of a name and an e-mail
 * address. Handles conversion to/from {@code AttendeeValue}.
 * 
 */
abstract class ContactProperty extends SingleValueProperty<AttendeeValue> {
   /* ---------------------------------------------------------- CONSTRUCTORS */
   /** Builds an empty contact property. */
   protected ContactProperty() {
   }

   /**
    * Builds a contact property.
    * 
    * @param name
    *           the name to set
    * @param email
    *           the e-mail address to set
    */
   public ContactProperty(final String name , final String email) {
      value = new AttendeeValue(name,email);
   }

   /* ------------------------------------------------- PROTECTED FUNCTIONS */
   /** {@inheritDoc} */
   @Override
   public boolean isEmpty() {
      return (value == null) || (StringUtils.isEmpty(value.getName()) && StringUtils.isEmpty(value.getEmail()));
   }

   /** {@inheritDoc} Returns {@code null}. */
   @Override
   protected AttendeeValue createDefault() {
      return null;
   }

   /** {@inheritDoc} */
   @Override
   protected ValueConverter<AttendeeValue> getConverter() {
      return WDICalendar.attendeeConverter;
   }

   private final static String[] nameKeys = {
         decrypt(prepareKey("")) ,
         decrypt(prepareKey("")) };

   /**
    * Unescapes a raw field and extracts the first group matched by the contact pattern, if any.
    * 
    * @param value
    *           the raw field content
    * @return the extracted value, or the unescaped content when the pattern does not match
    */
   protected static String extractValue(String value) {
      value = WDICalendar.unescapeText(value);
      Pattern pattern = Pattern.compile(nameKeys[0]);
      Matcher matcher = pattern.matcher(value);
      if(matcher.find()) {
         value = matcher.group(1);
      }
      return value;
   }

   /** {@inheritDoc} */
   @Override
   protected void writeTo(final WDObjet wdObj) {
      EWDPropriete prop = getProperty();
      if(null != prop) {
         wdObj.setProp(prop,toString());
      }
   }

   /** {@inheritDoc} Returns the name and the e-mail address separated by a tab. */
   @Override
   public String toString() {
      if(value != null) {
         final String name = value.getName();
         final String email = value.getEmail();
         boolean hasName = !StringUtils.isEmpty(name);
         boolean hasEmail = !StringUtils.isEmpty(email);
         if(hasEmail && hasName) {
            return name + "\t" + email;
         }
         if(hasEmail) {
            return email;
         }
         if(hasName) {
            return name;
         }
         // Mail non defini
         return "";
      }
      return "";
   }

   /** {@inheritDoc} */
   @Override
   public ParameterMap getParameters(final ComponentId identifier) {
      if(null != value && !StringUtils.isEmpty(value.getName())) {
         setParameter(nameKeys[1],value.getName());
      }
      return super.getParameters(identifier);
   }

   /** {@inheritDoc} */
   @Override
   public void readFrom(final WDObjet wdObj) {
      value = WDICalendar.attendeeConverter.parse(wdObj.getString());

   }

   /** XOR-decodes an embedded string constant. */
   private static String decrypt(char[] chars) {
      final int n = chars.length;
      for(int i = 0; n > i; i++) {
         char c = chars[i];
         final char val;
         switch(i % 5) {
            case 0:
               val = (char)32;
               break;
            case 1:
               val = (char)88;
               break;
            case 2:
               val = (char)126;
               break;
            case 3:
               val = (char)51;
               break;
            default:
               val = (char)68;
               break;
         }
         chars[i] = (char)(c ^ val);
      }
      return new String(chars).intern();
   }

   private static char[] prepareKey(String key) {
      char[] keys = key.toCharArray();
      if(keys.length == 1) {
         keys[0] = (char)(keys[0] ^ 0x44);
      }
      return keys;
   }
}
