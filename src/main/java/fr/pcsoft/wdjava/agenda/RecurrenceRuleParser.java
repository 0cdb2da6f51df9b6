/*
 * Turns a recurrence rule string into a RepetitionRule. parse splits the text on ';' through
 * splitEscaped, then splits each NAME=value part on ',' and collects the values under the
 * upper-cased name in a multi-valued map. Fixed entries of propertyKeys decide which name feeds
 * which RecurrenceBuilder call. Single-valued fields use only their first value, list fields
 * convert every value to an integer, and day entries are matched against a pattern that separates
 * an optional week number from a day abbreviation. format defers to the rule's own toString.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.utils.KeyedListMap;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses a recurrence rule value into a {@code RepetitionRule} object.
 * 
 */
final class RecurrenceRuleParser implements ValueConverter<RepetitionRule> {

   /**
    * parse reads these by fixed index, so reordering the array changes which rule part drives
    * which builder call.
    */
   private final static String[] propertyKeys = {
         decrypt(prepareKey("")) ,
         decrypt(prepareKey("")) ,
         decrypt(prepareKey("")) ,
         decrypt(prepareKey("")) ,
         decrypt(prepareKey("")) ,
         decrypt(prepareKey("")) ,
         decrypt(prepareKey("")) ,
         decrypt(prepareKey("")) ,
         decrypt(prepareKey("")) ,
         decrypt(prepareKey("")) ,
         decrypt(prepareKey("")) ,
         decrypt(prepareKey("")) ,
         decrypt(prepareKey("")) ,
         decrypt(prepareKey("")) };

   /** {@inheritDoc} */
   @Override
   public RepetitionRule parse(final String value) {
      KeyedListMap<String , String> ruleData = new KeyedListMap<String , String>();
      final List<String> parts = WDICalendar.splitEscaped(value,';',new ListSplitter(this));

      for(int i = 0, n = parts.size(); i < n; i++) {
         String str = parts.get(i);
         int index = str.indexOf('=');
         // index > 0 skips parts that have no '=' or that start with one; for "a=b=c" the key is
         // "A" and the value is "b=c".
         if(index > 0) {
            // The name is upper-cased before unescaping, so lookups match whatever case the input
            // used.
            String key = WDICalendar.unescapeText(str.substring(0,index).toUpperCase());
            ruleData.putAll(key,WDICalendar.splitEscaped(str.substring(index + 1),
               ',',WDICalendar.stringConverter));
         }
      }

      RecurrenceBuilder builder = new RecurrenceBuilder();
      builder.setFrequency(getValue(ruleData,propertyKeys[13],
         new ElementParser(this)));
      // The value under propertyKeys[12] is parsed as a DateTimeValue and passed to setTimeZone.
      builder.setTimeZone((DateTimeValue)getValue(ruleData,
         propertyKeys[12],WDICalendar.dateTimeConverter));
      builder.setCount((Integer)getValue(ruleData,propertyKeys[0],
         WDICalendar.intConverter));
      final Integer interval = (Integer)getValue(ruleData,propertyKeys[6],
         WDICalendar.intConverter);
      // without an interval part, the builder's interval of 1 stays
      if(interval != null) {
         builder.setInterval(interval);
      }
      // getIntegerList yields null for an absent key, so each add call receives null rather than
      // an empty list when a part is missing.
      builder.addSeconds(getIntegerList(ruleData,propertyKeys[8]));
      builder.addMonths(getIntegerList(ruleData,propertyKeys[5]));
      builder.addYearDays(getIntegerList(ruleData,propertyKeys[2]));
      builder.addMinutes(getIntegerList(ruleData,propertyKeys[1]));
      builder.addSetPositions(getIntegerList(ruleData,propertyKeys[11]));
      builder.addHours(getIntegerList(ruleData,propertyKeys[4]));
      builder.addMonthDays(getIntegerList(ruleData,propertyKeys[7]));
      builder.addWeekNumbers(getIntegerList(ruleData,propertyKeys[3]));
      Pattern pattern = Pattern.compile(propertyKeys[9]);
      List<String> values = ruleData.get(propertyKeys[10]);
      DayOfWeek day;
      String week;
      if(values != null) {
         for(String val: values) {
            Matcher matcher = pattern.matcher(val);
            // Entries that do not match the pattern, or whose abbreviation valueOfAbbr does not
            // recognise, are dropped without error.
            if(matcher.find() && (day = DayOfWeek.valueOfAbbr(matcher.group(2))) != null) {
               week = matcher.group(1);
               // A missing week group passes null instead of a number.
               builder.addDay(null == week? null:Integer.valueOf(week),day);
            }
         }
      }

      return builder.build();
   }

   private <T> T getValue(final KeyedListMap<String , String> ruleData , final String key , final ValueConverter<T> converter) {
      List<String> values = ruleData.get(key);
      if(values != null && !values.isEmpty()) {
         // Only the first value counts, and an empty list behaves like an absent key.
         return converter.parse(values.get(0));
      }
      return null;
   }

   /** {@inheritDoc} */
   @Override
   public String format(final RepetitionRule value) {
      return value.toString();
   }

   /* --------------------------------------------------- PRIVATE FUNCTIONS */
   private List<Integer> getIntegerList(final KeyedListMap<String , String> ruleData , final String key) {
      List<Integer> result = null;

      if(ruleData.hasKey(key)) {
         List<String> values = ruleData.get(key);
         // Values are parsed one by one with intConverter and keep their order.
         result = new LinkedList<Integer>();
         for(String val: values) {
            result.add(WDICalendar.intConverter.parse(val));
         }
      }

      return result;
   }

   RecurrenceRuleParser() {
   }

   /** XOR-decodes an embedded string constant. */
   private static String decrypt(char[] chars) {
      final int n = chars.length;
      for(int i = 0; n > i; i++) {
         char c = chars[i];
         final char val;
         switch(i % 5) {
            case 0:
               val = (char)29;
               break;
            case 1:
               val = (char)64;
               break;
            case 2:
               val = (char)36;
               break;
            case 3:
               val = (char)81;
               break;
            default:
               val = (char)76;
               break;
         }
         chars[i] = (char)(c ^ val);
      }
      return new String(chars).intern();
   }

   private static char[] prepareKey(String key) {
      char[] keys = key.toCharArray();
      if(keys.length == 1) {
         keys[0] = (char)(keys[0] ^ 0x4c);
      }
      return keys;
   }
}
