/*
 * Holds a calendar date, optionally with a time of day and a UTC flag, in eight final fields set
 * only at construction. Values come from a Java Date, a WDDateHeure, explicit numbers, or parse,
 * which reads the date from regex groups 1 to 3 and the time from groups 5 to 7. toDate rebuilds a
 * Date in a chosen or derived time zone, and toDateHeure turns that Date into a WDDateHeure
 * through a short date-time string. format writes the fields back as text using a shared
 * DecimalFormat pattern. Months are stored 1-based, unlike java.util.Calendar.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.types.WDDateHeure;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Immutable representation of a date or date‑time value as stored in an iCalendar file.
 * <p>
 * Provides parsing from iCalendar format, conversion to Java {@code Date}, and formatting.
 * 
 */
final class DateTimeValue {
   /* -------------------------------------------------------------- STATIC */
   private final static String[] zoneIds = {
         decrypt(prepareKey("")) ,
         decrypt(prepareKey("")) };
   /**
    * Compiled once at class load; parse uses find, so a match anywhere in the input is accepted.
    */
   private final static Pattern dateTimePattern = Pattern.compile(decrypt(prepareKey("")));
   
   /* -------------------------------------------------------------- MEMBERS */
   private final int year;
   private final int month;
   private final int day;
   private final int hour;
   private final int minute;
   private final int second;
   private final boolean utc;
   private final boolean hasTime;

   /* -------------------------------------------------------- CONSTRUCTORS */
   public DateTimeValue(final DateTimeValue source) {
      this(source.year,source.month,source.day,source.hour,source.minute,source.second,source.utc,source.hasTime);
   }

   /**
    * Every other constructor either delegates here or sets the same eight fields directly.
    */
   private DateTimeValue(final int year , final int month , final int day , final int hour , final int minute , final int second , final boolean utc , final boolean hasTime) {
      this.year = year;
      this.month = month;
      this.day = day;
      this.hour = hour;
      this.minute = minute;
      this.second = second;
      this.utc = utc;
      this.hasTime = hasTime;
   }

   public DateTimeValue(final Date value) {
      final Calendar calendar = DataConverter.getFrenchCalendar();
      calendar.setTime(value);

      this.year = calendar.get(Calendar.YEAR);
      // Calendar.MONTH is zero-based, so March reads as 2 and is stored as 3.
      this.month = calendar.get(Calendar.MONTH) + 1;
      this.day = calendar.get(Calendar.DAY_OF_MONTH);
      this.hour = calendar.get(Calendar.HOUR_OF_DAY);
      this.minute = calendar.get(Calendar.MINUTE);
      this.second = calendar.get(Calendar.SECOND);
      // A value built from a Date is treated as local time with a time part.
      this.utc = false;
      this.hasTime = true;
   }

   public DateTimeValue(final int year , final int month , final int day) {
      // A date-only value keeps midnight as its time and hasTime false.
      this(year,month,day,0,0,0,false,false);
   }

   public DateTimeValue(final int year , final int month , final int day , final int hour , final int minute , final int second , final boolean utc) {
      this(year,month,day,hour,minute,second,utc,true);
   }

   public DateTimeValue(final WDDateHeure value) {
      this(value.getYear(),value.getMonth(),value.getDay(),value.getHour(),value.getMinute(),value.getSecond(),false,true);
   }

   /* ------------------------------------------------------ PUBLIC METHODS */
   public static final DateTimeValue parse(final String value) {
      Matcher matcher = dateTimePattern.matcher(value);
      // Input without a match yields null rather than an exception.
      if(!matcher.find()) {
         return null;
      }

      int y = Integer.parseInt(matcher.group(1));
      int m = Integer.parseInt(matcher.group(2));
      int d = Integer.parseInt(matcher.group(3));
      final String hourStr = matcher.group(5);

      if(hourStr == null) {
         // Without an hour group the result is date-only, and the later groups are not read.
         return new DateTimeValue(y,m,d);
      }

      int h = hourStr == null ? 0:Integer.parseInt(hourStr);
      final String minuteStr = matcher.group(6);
      int min = minuteStr == null ? 0:Integer.parseInt(minuteStr);
      final String secondStr = matcher.group(7);
      int s = secondStr == null ? 0:Integer.parseInt(secondStr);

      // The UTC flag is set only when group 8 equals the compared literal; a missing group 8 gives
      // null and therefore false.
      final boolean bool = "".equals(matcher.group(8));

      return new DateTimeValue(y,m,d,h,min,s,bool);
   }

   public Date toDate() {
      // A UTC value is read in the zone named by zoneIds[0], and any other value in the JVM
      // default zone.
      return toDate(utc ? TimeZone.getTimeZone(zoneIds[0]):TimeZone.getDefault());
   }

   public Date toDate(final TimeZone timeZone) {
      final Calendar calendar = Calendar.getInstance(timeZone);
      // clear resets every field, milliseconds included, so the same value always gives equal
      // Dates.
      calendar.clear();
      
      calendar.set(Calendar.YEAR,year);
      // Turns the stored 1-based month back into Calendar's 0-based form; a lenient Calendar rolls
      // overflow forward, so month 13 becomes January of the next year.
      calendar.set(Calendar.MONTH,month - 1);
      calendar.set(Calendar.DAY_OF_MONTH,day);

      calendar.set(Calendar.HOUR_OF_DAY,hour);
      calendar.set(Calendar.MINUTE,minute);
      calendar.set(Calendar.SECOND,second);

      return calendar.getTime();
   }

   /**
    * Builds the textual form of this value.
    * 
    * @param printTime flag indicating whether the time part shall be output.
    * @param compact flag selecting which separators are placed between the date and time
    *           fields.
    * @return the string representation.
    */
   public String format(final boolean printTime , final boolean compact) {
      // A new formatter is built on each call from the pattern in zoneIds[1], while the year is
      // appended unformatted.
      final NumberFormat nbrFormat = new DecimalFormat(zoneIds[1]);
      final StringBuilder result;
      String dateSep = compact ? "":"";
      String timeSep = compact ? "":"";
      // The separators depend on compact, and the time suffix depends on the UTC flag.
      String timeEnd = utc ? "":"";

      result = new StringBuilder();
      result.append(year);
      result.append(dateSep);
      result.append(nbrFormat.format(month));
      result.append(dateSep);
      result.append(nbrFormat.format(day));

      // The time part is written only when printTime asks for it, whatever hasTime says, so a
      // date-only value printed with its time shows midnight.
      if(printTime) {
         result.append("");
         result.append(nbrFormat.format(hour));
         result.append(timeSep);
         result.append(nbrFormat.format(minute));
         result.append(timeSep);
         result.append(nbrFormat.format(second));
         result.append(timeEnd);
      }

      return result.toString();
   }

   public boolean hasTime() {
      return hasTime;
   }

   public int getDay() {
      return day;
   }

   public int getHour() {
      return hour;
   }

   public int getMinute() {
      return minute;
   }

   public int getMonth() {
      return month;
   }

   public int getSecond() {
      return second;
   }

   public int getYear() {
      return year;
   }

   public boolean isUtc() {
      return utc;
   }

   /**
    * Returns the representation including the time part.
    * 
    * @return the string representation of this value.
    */
   @Override
   public String toString() {
      // Includes the time part even for date-only values.
      return format(true,false);
   }

   public final WDDateHeure toDateHeure(final TimeZone timezone) {
      // The stored UTC flag is ignored here; the fields are read in the given zone.
      return new WDDateHeure(DataConverter.formatDateTimeShort(toDate(timezone)));
   }

   /* --------------------------------------------------- PRIVATE FUNCTIONS */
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
               val = (char)85;
               break;
            case 1:
               val = (char)33;
               break;
            case 2:
               val = (char)16;
               break;
            case 3:
               val = (char)42;
               break;
            default:
               val = (char)24;
               break;
         }
         chars[i] = (char)(c ^ val);
      }
      return new String(chars).intern();
   }

   private static char[] prepareKey(String key) {
      char[] keys = key.toCharArray();
      if(keys.length == 1) {
         keys[0] = (char)(keys[0] ^ 0x18);
      }
      return keys;
   }
}
