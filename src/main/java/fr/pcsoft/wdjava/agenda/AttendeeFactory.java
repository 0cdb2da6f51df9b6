/*
 * Builds attendee properties: the name comes from the parameter map under attendeeKey and the
 * address from ContactProperty.extractValue applied to the raw value.
 */
package fr.pcsoft.wdjava.agenda;

/**
 * Factory for {@code Attendee} components.
 * 
 */
final class AttendeeFactory implements ComponentFactory<WDICalendar.Attendee> {
   /**
    * Decoded once at class load and shared by every create call.
    */
   private final static String attendeeKey = decrypt(prepareKey(""));

   /** {@inheritDoc} */
   @Override
   public WDICalendar.Attendee create(final String value , final ParseOptions options , final ParameterMap params) {
      // A null parameter map yields an empty name instead of a lookup.
      return new WDICalendar.Attendee(null != params? params.getFirst(attendeeKey):"",
         ContactProperty.extractValue(value));
   }

   /** {@inheritDoc} */
   @Override
   public WDICalendar.Attendee createEmpty() {
      return new WDICalendar.Attendee();
   }

   /** XOR-decodes an embedded string constant. */
   private static String decrypt(char[] chars) {
      // Each character is XORed in place with one of five key values chosen by its index modulo 5,
      // and the result is interned.
      final int n = chars.length;
      for(int i = 0; n > i; i++) {
         char c = chars[i];
         final char val;
         switch(i % 5) {
            case 0:
               val = (char)51;
               break;
            case 1:
               val = (char)18;
               break;
            case 2:
               val = (char)120;
               break;
            case 3:
               val = (char)111;
               break;
            default:
               val = (char)120;
               break;
         }
         chars[i] = (char)(c ^ val);
      }
      return new String(chars).intern();
   }

   private static char[] prepareKey(String key) {
      char[] keys = key.toCharArray();
      if(keys.length == 1) {
         // Only a one-character input is XORed here.
         keys[0] = (char)(keys[0] ^ 0x78);
      }
      return keys;
   }
}
