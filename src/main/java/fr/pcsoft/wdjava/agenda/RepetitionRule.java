package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.utils.DayUtils;
import fr.pcsoft.wdjava.core.utils.ExpressionCron;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.rdv.WDRepetition;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * Classe représentant une règle de répétition pour la syntaxe RRULE de l'iCalendar.
 */
final class RepetitionRule {
   private static final String[] STRINGS = {
      decodeChars( prepareChars( "" ) ), decodeChars( prepareChars( "" ) ),
      decodeChars( prepareChars( "" ) ), decodeChars( prepareChars( "" ) ),
      decodeChars( prepareChars( "" ) ), decodeChars( prepareChars( "" ) ),
      decodeChars( prepareChars( "" ) ), decodeChars( prepareChars( "" ) ),
      decodeChars( prepareChars( "" ) ), decodeChars( prepareChars( "" ) ),
      decodeChars( prepareChars( "" ) ), decodeChars( prepareChars( "" ) ),
      decodeChars( prepareChars( "" ) ), decodeChars( prepareChars( "" ) )};

   private Frequency   frequency;
   private Integer     interval;
   private Integer     occurrence;
   private DateTimeValue endDate;
   private List<Integer> yearDays;

   private List<Integer> minutes;
   private List<Integer> hours;
   private List< Integer > monthDays;

   private List<Integer> weekNumbers;
   private List<Integer> positions;

   private List<Integer> months;
   private List<Integer> setPositions;
   private List<DayPosition> weekDays;

   /**
    * Constructeur de la classe à partir des valeurs du constructeur rapide {@link RecurrenceBuilder}.
    *
    * @param b le constructeur rapide de règle de répétition.
    */
    RepetitionRule( RecurrenceBuilder b )
   {
      super();
      frequency = b.frequency;
      interval = b.interval;
      occurrence = b.count;
      endDate = b.timeZone;

      yearDays = b.byYearDay != null ? Collections.unmodifiableList( b.byYearDay ) : null;
      minutes = b.byMinute != null ? Collections.unmodifiableList( b.byMinute ) : null;
      hours = b.byHour != null ? Collections.unmodifiableList( b.byHour ) : null;
      monthDays = b.byMonthDay != null ? Collections.unmodifiableList( b.byMonthDay ) : null;
      weekNumbers = b.byWeekNo != null ? Collections.unmodifiableList( b.byWeekNo ) : null;
      positions = b.bySecond != null ? Collections.unmodifiableList( b.bySecond ) : null;
      months = b.byMonth != null ? Collections.unmodifiableList( b.byMonth ) : null;
      setPositions = b.bySetPos != null ?
            Collections.unmodifiableList( b.bySetPos ) :
            null;
      weekDays = b.byDay != null ? Collections.unmodifiableList( b.byDay ) : null;
   }

   /**
    * Constructeur de la classe par défaut.
    */
   public RepetitionRule()
   {
      super();
      frequency = Frequency.DAILY;
      interval = Integer.valueOf( 1 );
      occurrence = null;
      endDate = null;
      yearDays = null;
      minutes = null;
      hours = null;

      monthDays = null;
      weekNumbers = null;
      positions = null;

      months = null;
      setPositions = null;
      weekDays = null;
   }

   /**
    * Constructeur de la classe à partir d'une répétition WEBDEV.
    *
    * @param prop
    *           la répétition WEBDEV.
    */
   public RepetitionRule( WDRepetition prop )
      throws ParseException
   {
      super();
      {
         endDate = null;
         occurrence = null;
         yearDays = null;
         minutes = null;
         hours = null;
         monthDays = null;
         weekNumbers = null;
         positions = null;
         months = null;
         setPositions = null;
         weekDays = null;

         int typeFin = prop.getProp( EWDPropriete.PROP_TYPEFIN ).getInt();
         if( typeFin == 2 )
         {
            endDate = new DateTimeValue( DataConverter.getDateTimeValue( prop.getProp( EWDPropriete.PROP_DATEFIN), false, false) );
         }
         else if( typeFin == 1 )
         {
            occurrence = Integer.valueOf( prop.getProp( EWDPropriete.PROP_OCCURRENCE ).getInt() );
         }

         int typePlan = prop.getProp( EWDPropriete.PROP_TYPE ).getInt();
         switch( typePlan )
         {
            case 0 :
               frequency = Frequency.DAILY;
               break;
             case 1 :
                frequency = Frequency.WEEKLY;
                break;
              case 2 :
                 frequency = Frequency.MONTHLY;
                 break;
               case 3 :
                  frequency = Frequency.YEARLY;
                  break;
               case 4 :
                  try
                  {
                     // Mois du plan
                     ExpressionCron calC = prop.getExpressionCron( new WDDateHeure() );
                     if( !StringUtils.isEmpty( prop.getMinute() ) )
                     {
                        List< Integer > onlyMonth = extractValues( prop, calC, 4 );
                        months = onlyMonth != null ? Collections.unmodifiableList( onlyMonth ) : null;
                        frequency = Frequency.YEARLY;
                     }

                     if( !StringUtils.isEmpty( prop.getJourDuMois() ) )
                     {
                        List< Integer > onlyMonthDay = extractValues( prop, calC, 3 );
                        monthDays = onlyMonthDay != null ? Collections.unmodifiableList( onlyMonthDay ) : null;
                        frequency = Frequency.MONTHLY;
                     }
                     if( !StringUtils.isEmpty( prop.getJourDeLaSemaine() ) )
                     {
                        List< DayPosition > onlyWeekDay = extractValues( prop, calC, 5 );
                        weekDays = onlyWeekDay != null ? Collections.unmodifiableList( onlyWeekDay ) : null;
                        frequency = Frequency.WEEKLY;
                     }
                     if( !StringUtils.isEmpty( prop.getHeure() ) )
                     {
                        List< Integer > onlyHour = extractValues( prop, calC, 2 );
                        hours = onlyHour != null ? Collections.unmodifiableList( onlyHour ) : null;
                        frequency = Frequency.DAILY;
                     }
                     if( !StringUtils.isEmpty( prop.getHeure() ) )
                     {
                        List< Integer > onlyMinute = extractValues( prop, calC, 1 );
                        minutes = onlyMinute != null ? Collections.unmodifiableList( onlyMinute ) : null;
                        frequency = Frequency.HOURLY;
                     }
                  }
                  catch( ParseException e )
                  {
                     return;
                  }

                  break;
            }
      }

      return;
   }

   /**
    * Retourne la fréquence de la répétition.
    *
    * @return la fréquence de la répétition.
    */
   public Frequency getFrequency()
   {
      return frequency;
   }

   /**
    * Retourne l'intervalle de la règle.
    *
    * @return l'intervalle de la règle.
    */
   public Integer getInterval()
   {
      return interval;
   }


   /**
    * Retourne la date à laquelle la répétition s'arrêtera.
    *
    * @return la date d'arrêt de la répétition.
    */
   public DateTimeValue getEndDate()
   {
      return endDate != null ? new DateTimeValue( endDate ) : null;
   }

   /**
    * Retourne le nombre de fois où la répétition devra avoir lieu.
    *
    * @return le nombre de répétitions.
    */
   public Integer getOccurrence()
   {
      return occurrence;
   }

   /**
    * Retourne la liste des numéros des semaines du calendrier dans l'année où la répétition doit avoir lieu.
    *
    * @return la liste des numéros des semaines.
    */
   public List< Integer > getWeekNumbers()
   {
      return weekNumbers;
   }

   /**
    * Retourne la liste des numéros des jours de l'année où la répétition doit avoir lieu.
    *
    * @return la liste des jours de l'année.
    */
   public List< Integer > getYearDays()
   {
      return yearDays;
   }

   /**
    * Retourne la liste des numéros des jours du mois où la répétition doit avoir lieu.
    *
    * @return la liste des jours du mois.
    */
   public List< Integer > getMonthDays()
   {
      return monthDays;
   }

   /**
    * Retourne la liste des numéros des mois de l'année où la répétition doit avoir lieu.
    *
    * @return la liste des mois de l'année.
    */
   public List< Integer > getMonths()
   {
      return months;
   }

   /**
    * Retourne la liste des jours de la semaine où la répétition doit avoir lieu.
    *
    * @return la liste des jours de la semaine.
    */
   public List< DayPosition > getWeekDays()
   {
      return weekDays;
   }

   /**
    * Retourne la liste des heures de la journée où la répétition doit avoir lieu.
    *
    * @return la liste des heures.
    */
   public List< Integer > getHours()
   {
      return hours;
   }

   /**
    * Retourne la liste des minutes où la répétition doit avoir lieu.
    *
    * @return la liste des minutes.
    */
   public List< Integer > getMinutes()
   {
      return minutes;
   }

   /**
    * Retourne la liste des positions des périodes d'occurrence.
    *
    * @return la liste des positions.
    */
   public List< Integer > getPositions()
   {
      return positions;
   }

   /**
    * Retourne la liste des positions au sein de l'ensemble des occurrences.
    *
    * @return la liste des positions dans l'ensemble.
    */
   public List< Integer > getSetPositions()
   {
      return setPositions;
   }

   @Override
   public String toString()
   {
      StringBuilder buff = new StringBuilder();

      if( frequency != null )
      {
         buff.append( STRINGS[10] );
         buff.append( frequency.name() );
      }

      if( endDate != null )
      {
         buff.append( ';' );
         buff.append( STRINGS[9] );
         buff.append( endDate.format( true, false ) );
      }
      else if( occurrence != null )
      {
         buff.append( ';' );
         buff.append( STRINGS[7] );
         buff.append( occurrence );
      }

      if( interval != null )
      {
         buff.append( ';' );
         buff.append( STRINGS[6] );
         buff.append( interval );
      }

      if( weekNumbers != null )
      {
         buff.append( ';' );
         buff.append( STRINGS[2] );
         buff.append( joinValues( weekNumbers ) );
      }

      if( hours != null )
      {
         buff.append( ';' );
         buff.append( STRINGS[5] );
         buff.append( joinValues( hours ) );
      }
      if( minutes != null )
      {
         buff.append( ';' );
         buff.append( STRINGS[8] );
         buff.append( joinValues( minutes ) );
      }
      if( yearDays != null )
      {
         buff.append( ';' );
         buff.append( STRINGS[12] );
         buff.append( joinValues( yearDays ) );
      }
      if( months != null )
      {
         buff.append( ';' );
         buff.append( STRINGS[4] );
         buff.append( joinValues( months ) );
      }
      if( monthDays != null )
      {
         buff.append( ';' );
         buff.append( STRINGS[0] );
         buff.append( joinValues( monthDays ) );
      }
      if( setPositions != null )
      {
         buff.append( ';' );
         buff.append( STRINGS[1] );
         buff.append( joinValues( setPositions ) );
      }
      if( positions != null )
      {
         buff.append( ';' );
         buff.append( STRINGS[3] );
         buff.append( joinValues( positions ) );
      }
      if( weekDays != null && !weekDays.isEmpty() )
      {
         buff.append( ';' );
         buff.append( STRINGS[11] );
         int i = 0;
         for( DayPosition wday : weekDays )
         {

            if( i > 0 )
            {

               buff.append( ',' );
            }

            String value = wday.getKind().getAbbreviation();
            Integer offset = wday.getIndex();
            if( offset != null )
            {
               value = offset.intValue() + value;
            }
            buff.append( value );
            i++;
         }
      }
      return buff.toString();
   }

   /**
    * Retourne la description de la règle de répétition sous format de l'API WEBDEV.
    *
    * @param start
    *           la date et heure de départ de la répétition.
    * @return la description de la répétition dans format WEBDEV.
    */
   public final WDRepetition toRepetition( DateTimeValue start )
   {
      // On traite uniquement les règles simples
      if( positions != null || setPositions != null || yearDays != null || weekNumbers != null )
      {

         return null;
      }

      String strMin = "";
      String strHour = "";
      String strMonthDay = "";
      String strWeekDay = "";
      String strMonth = "";

      if( frequency != null )
      {
         switch( frequency )
         {
            case MINUTELY :
               return null; // pas possible

            case HOURLY :
               if( !start.hasTime() )
               {
                  // On ne peut définir une répétition horaire que sur une date qui possède une
                  // heure
                  return null;
               }
               strMin = interval.intValue() <= 1 ? "" : STRINGS[13] + interval;
               break;

            case DAILY :
               if( !start.hasTime() )
               {
                  // On ne peut définir une répétition quotidienne que sur une date qui possède une
                  // heure
                  return null;
               }
               strHour = interval.intValue() <= 1 ? "" : STRINGS[13] + interval;
               break;

            case WEEKLY :
               if( weekDays != null && weekDays.size() > 0 )
               {
                  if( frequency != Frequency.WEEKLY )
                  {
                     return null;
                  }
                  int i = 0;
                  for( DayPosition p : weekDays )
                  {
                     if( p.getIndex() != null )
                     {
                        return null;
                     }
                     if( i++ > 0 )
                     {
                        strWeekDay += "";
                     }
                     strWeekDay += String.valueOf( DayUtils.calendarToWDDay( p.getKind().getCalendarConstant() ) );
                  }
               }
               else
               {
                  Calendar cal = DataConverter.getCalendrierGregorien();
                  cal.setTime( start.toDate() );
                  strWeekDay = String.valueOf( DayUtils.calendarToWDDay( cal.get( Calendar.DAY_OF_WEEK ) ) );
               }
               break;

            case MONTHLY :
               strMonthDay = String.valueOf( start.getDay() );

               strMonth = ( interval.intValue() <= 1 ) ? "" : STRINGS[13] + interval;
               break;

            case YEARLY :
               if( interval.intValue() > 1 )
               {
                  return null;
               }
               strMonthDay = String.valueOf( start.getDay() );
               strMonth = String.valueOf( start.getMonth() );
               break;

            default:
               break;
         }
      }

      if( strMin.equals( "" ) )
      {
         strMin += joinValues( minutes );
      }

      if( strHour.equals( "" ) )
      {
         strHour += joinValues( hours );
      }

      if( strMonth.equals( "" ) )
      {
         strMonth += joinValues( months );
      }

      // Création de la répétition
      WDRepetition rep = new WDRepetition();
      rep.setProp( EWDPropriete.PROP_TYPE, 4 );
      rep.setProp( EWDPropriete.PROP_MINUTE, strMin );
      rep.setProp( EWDPropriete.PROP_HEURE, strHour );
      rep.setProp( EWDPropriete.PROP_JOURDUMOIS, strMonthDay );
      rep.setProp( EWDPropriete.PROP_JOURDELASEMAINE, strWeekDay );
      rep.setProp( EWDPropriete.PROP_MOIS, strMonth );

      // Fin de la répétition
      if( endDate != null )
      {
         rep.setProp( EWDPropriete.PROP_DATEFIN, endDate.toDateHeure( TimeZone.getDefault() ) );
         rep.setProp( EWDPropriete.PROP_TYPEFIN, 2 ); // Fin de la
                                                         // répétition
                                                         // définie
                                                         // par une
                                                         // date d'arrêt
      }
      else
      {

         if( occurrence != null && occurrence.intValue() > 0 )
         {
            rep.setProp( EWDPropriete.PROP_OCCURRENCE, occurrence.intValue() );
            rep.setProp( EWDPropriete.PROP_TYPEFIN, 1 ); // Fin de
                                                            // la
                                                            // répétition
                                                            // définie
                                                            // par un
                                                            // nombre
                                                            // d'occurrences
         }
         else
         {
            rep.setProp( EWDPropriete.PROP_TYPEFIN, 0 ); // Répétition
                                                            // sans
                                                            // fin
         }
      }

      return rep;
   }

   /**
    * Retourne les valeurs de la répétition concernant un certain type parmi les possibilités du plan.
    *
    * @param obj
    *           objet qui contient la propriété.
    * @param calC
    *           le plan de la répétition.
    * @param propType
    *           type de la propriété.
    * @return la liste des valeurs de la propriété.
    */
   public List extractValues( WDRepetition obj, ExpressionCron calC, int propType )
   {
      Set< Integer > existingType = calC.getValues( propType );
      if( existingType == null || existingType.isEmpty() )
      {
         return null;
      }

      EWDPropriete prop = null;
      switch( propType )
      {
         case 5 :
            frequency = Frequency.DAILY;
            prop = EWDPropriete.PROP_JOURDELASEMAINE;
            break;
         case 4 :
            frequency = Frequency.MONTHLY;
            prop = EWDPropriete.PROP_MOIS;
            break;
         case 2 :
            frequency = Frequency.DAILY;
            prop = EWDPropriete.PROP_HEURE;
            break;
         case 1 :
            frequency = Frequency.MINUTELY;
            prop = EWDPropriete.PROP_MINUTE;
            break;
         case 3 :
            frequency = Frequency.DAILY;
            prop = EWDPropriete.PROP_JOURDUMOIS;
            break;
      }

      // Valeur 99 : on lit l'intervalle éventuel dans la valeur de la propriété
      if( existingType.contains( Integer.valueOf( 99 ) ) )
      {
         String values = obj.getProp( prop ).getString();
         if( !StringUtils.isEmpty( values ) )
         {
            values = values.trim();
            if( values.startsWith( new String( STRINGS[13] ) ) && values.length() > 2 )
            {
               int i = DataConverter.parseInt( values.substring( 2 ) );
               if( i > 0 )
               {
                  interval = Integer.valueOf( i );
               }
            }
         }
         return null;
      }
      else
      {
         // Pour les jours de la semaine, on crée des instances de jours de la semaine
         Set< Integer > existingValues = calC.getValues( propType );
         List< Object > ret = null;
         if( propType == 5 )
         {
            ret = new LinkedList< Object >();
            for( int i : existingValues )
            {
               ret.add( new DayPosition( DayOfWeek.valueOfDayNumber( i ) ) );
            }
         }
         else
         {
            ret = new LinkedList< Object >( existingValues );
         }
         return ret;
      }

   }

   /**
    * Construction de la chaîne de caractères codant la liste des valeurs passée en paramètre.
    *
    * @param list
    *           la liste des valeurs.
    * @return la chaîne encodant la liste.
    */
   private final String joinValues( List< ? > list )
   {
      int nbOfValues = list != null ? list.size() : 0;
      if( nbOfValues == 0 )
      {
         return "";
      }

      StringBuilder buff = new StringBuilder();
      for( Object element : list )
      {
         if( buff.length() > 0 )
         {
            buff.append( ',' );
         }
         buff.append( element.toString() );
      }

      return buff.toString();
   }

   /**
    * Decodage de chaine de caracteres du projet.
    *
    * @param p
    *           la chaine a decoder.
    * @return la chaine decodee.
    */
   private static String decodeChars( char p[] )
   {
      int len = p.length;
      for( int i = 0; len > i; i++ )
      {
         char car = p[i];
         int mod = i % 5;
         int code;
         switch( mod )
         {
            case 0 :
               code = 0x1a;
               break;
            case 1 :
               code = 0x69;
               break;
            case 2 :
               code = 0x35;
               break;
            case 3 :
               code = 0x02;
               break;
            default:
               code = 0x20;
               break;
         }
         p[i] = (char)( car ^ code );
      }

      return new String( p ).intern();
   }

   /**
    * Preparation de la chaine de caracteres du projet a decoder.
    *
    * @param p
    *           la chaine a decoder.
    * @return la chaine a decoder au format
    */
   private static char[] prepareChars( String p )
   {
      char[] ret = p.toCharArray();
      if( ret.length == 1 )
      {
         ret[0] = (char)( ret[0] ^ 0x20 );
      }
      return ret;
   }

}
