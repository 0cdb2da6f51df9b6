package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.types.WDDate;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Implémentation compacte d'une date : jour et mois sur 1 octet, année sur
 * 2 octets, plus le jour de la semaine, la semaine du mois et un indicateur
 * mis en cache pour connaître l'état de jour férié.
 */
public class CompactDate implements Comparable
{
  private static long cacheTime = 0L;
  private static CompactDate cachedNow = null;

  private long packed = 0;
  
    /**
     * Constructeur à partir d'une WDDate
     * @param d date
     */
    public CompactDate( WDDate d )
    {
        this((byte)d.getDay(),(byte)d.getMonth(),(short)d.getYear() );
        byte DOW = (byte) ((byte)d.getDayOfWeek());
        byte weekOfMonth = (byte)((byte) Math.ceil(((double)d.getDay()) / 7.0D));
        packed |= ((DOW & 0xFFL)<<32) | ((weekOfMonth & 0xFFL)<<40);
    }
    
    public CompactDate( Calendar cal )
    {
        byte DOW = (byte) (DateTimeUtils.toIsoWeekday(cal.get( Calendar.DAY_OF_WEEK )));
        byte weekOfMonth = (byte) ((byte) Math.ceil( ((double)cal.get(Calendar.DAY_OF_MONTH)) / 7.0D));
        
        packed =  ((cal.get(Calendar.DAY_OF_MONTH)) & 0xffL)
                | (((DateTimeUtils.toOneBasedIndex(cal.get(Calendar.MONTH)))&0xFFL)<<8)
                | (((cal.get(Calendar.YEAR))&0xffffL)<<16)
                | ((DOW & 0xFFL)<<32) 
                | ((weekOfMonth & 0xFFL)<<40);
    }
    
    private CompactDate( byte day, byte month, short year )
    {
        packed = (day & 0xFFL) |  ((month & 0xFFL)<<8)  |  ((year & 0xFFFFL)<<16);
    }
    
    /**
     * conversion en représentation compacte année + mois + jour 
     * @return String conversion en représentation compacte année + mois + jour (8 chiffres)
     */
    public String toKeyString()
    {
        final StringBuffer sb = new StringBuffer( 8 );
        sb.append(DataConverter.formatDouble(getYear(),4));
        sb.append(DataConverter.formatDouble(getMonth(),2));
        sb.append(DataConverter.formatDouble(getDay(),2));
        return sb.toString();
    }
    
    /**
     * a t'on  une égalité avec cette date compacté
     * @param other date d'éval
     * @return true si égalité
     */
    public boolean equalsDate( CompactDate other )
    {
        if( other == null )
            return false;
        return (getDay()  == other.getDay()
             && getMonth()== other.getMonth() 
             && getYear() == other.getYear());
    }
    
    /**
     * abstraction/surcharge de la méthode equals()
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object obj) {
      if(obj instanceof CompactDate) {
        return (equalsDate((CompactDate)obj));
      } else {
        return (super.equals(obj));
      }
    }
    
    /**
     * comparaison de chaque élément de date compacte
     * @param other date d'évaluation
     * @return true si cet objet est après
     */
    public boolean isAfter( CompactDate other )
    {
      final short year = getYear();
      final byte month = getMonth();
      final int otrYear = other.getYear();
      return ((year > otrYear)
              ||((year == otrYear) && ((month > other.getMonth()) || (month == other.getMonth() 
                                                                      && getDay() > other.getDay()))));
    }
    
    /**
     * comparaison de chaque élément de date compacte 
     * @param firstDate  date d'évaluation de debut
     * @param lastDate   date d'évaluation de fin
     * @return true si la date est hors de l'intervalle
     */
    public final boolean isOutside(final CompactDate firstDate,
                                   final CompactDate lastDate)
    {
      return ((firstDate != null && firstDate.isAfter(this))
               || (lastDate != null && isAfter(lastDate)));
    }
    
    /** 
     * compare les 2 dates : 1 si cette date est après, 0 si égale, -1 sinon
     * @param other date d'évaluation
     * @return int comparaison de deux dates
     */
    public int compareDates( CompactDate other )
    {
        return isAfter(other) ? 1 : (equalsDate(other)? 0: -1);
    }
    
    /** 
     * compare deux dates 
     * @param obj other objet à comparer
     * @return compareDates(CompactDate) comparaison de deux dates
     */    
    @Override
    public int compareTo(Object obj) 
    {
      return (compareDates((CompactDate)obj));
    }
    
    /**
     * obtenir la valeur du jour de la semaine décimal d'une date compactée
     * @return byte jour de la semaine
     */
    public final byte getWeekday() {
      return ((byte)((packed >> 32) & 0xFFL));
    }
    
    /**
     * obtenir la valeur du jour du mois décimal d'une date compactée
     * @return byte jour du mois
     */
    public final byte getDay() { return ((byte)(packed & 0xFFL)); }
    
    /**
     * obtenir la valeur du mois décimal d'une date compactée
     * @return byte mois
     */
    public final byte getMonth() { return ((byte)((packed >> 8) & 0xFFL)); }
    
    /**
     * obtenir la valeur de l'année décimal d'une date compactée
     * @return short année
     */
    public final short getYear() { return ((short)((packed >> 16) & 0xFFFFL)); }
    
    /**
     * obtenir la valeur du nombre de semaine du mois décimal d'une date compactée
     * @return byte nombre de semaine du mois
     */
    public final byte getWeekOfMonth() {
      return ((byte)((packed >> 40) & 0xFFL));
    }
    
    public final void copyTo(Calendar cal) {
      cal.set(getYear(), DateTimeUtils.toZeroBasedIndex(getMonth()), getDay());
    }
    
    
    public boolean isSaturday() {
      return (getWeekday()==6);
    }
    
    public boolean isSunday() {
      return (getWeekday()==7);
    }

    /** Indique si la date est celle du jour. */
    public final boolean isToday() {
      return equalsDate(now());
    }

    /** Indique si la date tombe un samedi ou un dimanche. */
    public final boolean isWeekEnd() {
      return isSaturday() || isSunday();
    }

    /**
     * abstraction/surcharge de la méthode hashCode()
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
      return (((getYear() & 0xffff) << 16)
              |((getMonth() & 0xFF) << 8)
              | (getDay() & 0xFF));
      
      
    }
    
    /**
     * abstraction/surcharge de la méthode toString()
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        return getDay()  + "/"
             + getMonth()+ "/"
             + getYear();
    }
    
    public final boolean isHoliday()
    {
      byte heldDay = (byte)((packed >> 48) & 0xFFL);
      if(heldDay == 0)
      {
        // mémorise le résultat pour éviter de refaire la recherche ...
        heldDay = (HolidayCalendar.containsDate(this) ? (byte)2 : (byte)1);
        packed |=  (heldDay & 0xFFL)<<48;
      }
      return heldDay == 2;
    }
    
    /**
     * Cette méthode permet d'obtenir la date courante sous forme de date compacté.
     * <br>Pour optimiser la gestion des dates, la date courante sortant de cette méthode
     * utilise un mécanisme de cache qui ne fait apparaître un changement de date que toutes les minutes.
     * <br>Le code appelant doit prendre en compte que la durée de validité de cette information n'est que d'une minute.
     */
    public static final CompactDate now()
    {
        final long now = System.currentTimeMillis();
        if(cachedNow==null
           || (now - cacheTime) > 60000) {
          final GregorianCalendar gc = DataConverter.getFrenchCalendar();
          gc.setTimeInMillis(now);
          cachedNow = new CompactDate(gc);
          cacheTime = now;
        }
        return cachedNow;
    }
}
