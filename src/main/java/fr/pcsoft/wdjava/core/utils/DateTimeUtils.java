/*
 * Static helpers that turn dates, times and durations into strings, work out calendar values such
 * as Easter, week starts and month bounds, and move millisecond instants between the default time
 * zone and a given one. The format routines scan a mask one character at a time. They match tokens
 * held in the static table T_chaine_fr_FR, which a static block fills through decodeString when
 * the class is initialised, before any method can use it. Month and day names come from the
 * project's linguistic options when those are set, and otherwise from message resources. Two
 * lookup maps turn names back into numbers, and time zone identifiers pass through an alias map
 * that is built on first use before they reach TimeZone.getTimeZone.
 */
package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.CoreConstants;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.allocation.WDObjetFactory;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.DureeUnit;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDHeure;

import java.text.StringCharacterIterator;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Holds only static members, so no instance is ever needed. The static initialisers below run in
 * the order they appear and must finish before any of the tables they fill is read.
 */
public class DateTimeUtils
{
	/**
	 * Stays null until the first call to getTimeZoneAliases, which builds it and then reuses it,
	 * so read it only through that method.
	 */
	private static HashMap<String,String> timeZoneAliases;

	/**
	 * Resolves a zone identifier given by the caller. Null gives null. Otherwise surrounding
	 * spaces are trimmed, one token from the table is replaced, an alias is mapped to its target
	 * ID, and the result goes to TimeZone.getTimeZone, which returns the GMT zone for an ID it
	 * does not recognise instead of failing.
	 */
	public final static TimeZone getTimeZone( String identifiant )
	{
		if( identifiant == null )
		{
			return null;
		}

		identifiant = identifiant.trim();

		// The search runs on an uppercased copy so the token matches in any case. The splice then
		// works on the original string at the index found, so the case of the surrounding text is
		// kept. Only the first occurrence is replaced.
		int idx = identifiant.toUpperCase().indexOf( T_chaine_fr_FR[1] );
		if( idx != -1 )
		{
			identifiant = identifiant.substring( 0, idx ) + T_chaine_fr_FR[2] + identifiant.substring( idx + T_chaine_fr_FR[1].length(), identifiant.length() );
		}

		// On vérifie si l'alias passé existe
		String identifiantreel = getTimeZoneAliases().get( identifiant );
		// An identifier that is not a key of the alias map is passed to TimeZone unchanged.
		return TimeZone.getTimeZone( identifiantreel != null ? identifiantreel : identifiant );
	}


	/* Méthode qui retourne la date de Pâques pour une année donnée : { année, mois, jour }
	 */
	static short[] getEasterDate( int annee )
	{
		// Years up to 1583 and above 9999 give null, so callers must check for it. The accepted
		// range is 1584 to 9999.
		if( annee <= 1583 || annee > 9999 )
		{
			return null;
		}
		// Every step is integer arithmetic, and each division truncates. Worked for 2024: a = 10 +
		// 1 = 11, b = 21, c = 63 / 4 - 12 = 3, d = 173 / 25 - 5 = 1, e = 2530 - 3 - 10 = 2517,
		// m_xf = 139 % 30 = 19.
		int a = annee % 19 + 1;
		int b = annee / 100 + 1;
		int c = ( 3 * b / 4 ) - 12;
		int d = ( 8 * b + 5 ) / 25 - 5;
		int e = ( 5 * annee / 4 ) - c - 10;
		int m_xf = ( 11 * a + 20 + d - c ) % 30;

		// Cette ligne supprime les cas particuliers..
		if( m_xf == 25 && a > 11 || m_xf == 24 )
		{
			// The && binds tighter than the ||, so the bump applies when m_xf is 24, or when it is
			// 25 and a is above 11. For 2024 (m_xf = 19) nothing changes.
			m_xf++;
		}
		// For 2024, t_xf = 44 - 19 = 25.
		int t_xf = 44 - m_xf;

		// A value under 21 is raised by 30, so the day count, taken from the start of March, is
		// always at least 21. For 2024 the value 25 is kept.
		if( t_xf < 21 )
		{
			t_xf = t_xf + 30;
		}

		// Moves forward by 1 to 7 days, so that t_xf2 + e is a multiple of 7. For 2024: 25 + 7 -
		// (2542 % 7) = 32 - 1 = 31.
		int t_xf2 = t_xf + 7 - ( ( t_xf + e ) % 7 );

		// A count above 31 spills into April. For 2025 the count reaches 51, giving 51 - 31 = 20,
		// so 20 April. For 2024 the count of 31 stays in March.
		int mois = 3;
		// Au-delà du 31 mars on passe au mois d'avril
		if( t_xf2 > 31 )
		{
			t_xf2 = t_xf2 - 31;
			mois = 4;
		}
		// Each part is cast to short, and every year in the accepted range fits.
		return new short[] { (short)annee, (short)mois, (short)t_xf2 };
	}

	/**
	 * Joins the year, the month and the day of getEasterDate, with month and day each formatted at
	 * width 2. For 2024 the parts are 2024, 3 and 31. Years that getEasterDate rejects take the
	 * early return.
	 */
	public static String getEasterDateString( int annee )
	{
		short[] date = getEasterDate( annee );
		if( date == null )
		{
			return "";
		}
		// The capacity of 8 fits a four-digit year plus two two-character fields. Longer content
		// still makes the buffer grow.
		return new StringBuffer( 8 ).append( date[0] ).append( DataConverter.formaterNombre( date[1], 2 ) ).append( DataConverter.formaterNombre( date[2], 2 ) ).toString();
	}

	/**
	 * Each call builds a fresh WDDate and reads its year number. Nothing is cached between calls.
	 */
	public static final int getCurrentYear()
	{
		return new WDDate().getNumeroAnnee();
	}

	/**
	 * Same approach as getCurrentYear, reading the month number of a fresh WDDate.
	 */
	public static final int getCurrentMonth()
	{
		return new WDDate().getNumeroMois();
	}

	public final static String getCurrentDateTimeString()
	{
		// Converts the Date created at call time, and DataConverter decides the layout.
		return DataConverter.dateVersChaine( new Date() );
	}

	public static final String getTodayString()
	{
		// Same as getCurrentDateTimeString but through the short conversion.
		return DataConverter.dateVersChaineCourte( new Date() );
	}

	public final static String getCurrentCompactDate()
	{
		// Keeps the first 8 characters of the full form. dateVersChaineComplete must therefore
		// return at least 8 characters, or substring throws StringIndexOutOfBoundsException.
		return DataConverter.dateVersChaineComplete( new Date() ).substring( 0, 8 );
	}

	public static final long toLocalMillis( long lMillis )
	{
		// Uses the default zone, with the calendar placed at the given instant, so the offsets in
		// force at that instant apply.
		Calendar calendrier = Calendar.getInstance();
		calendrier.setTimeInMillis( lMillis );
		// Adds the raw offset and the daylight offset. Example: in a UTC+1 zone during its
		// daylight period, ZONE_OFFSET is 3,600,000 and DST_OFFSET is 3,600,000, so 7,200,000 ms
		// are added.
		return lMillis + (calendrier.get( Calendar.DST_OFFSET ) + calendrier.get( Calendar.ZONE_OFFSET ));
	}

	public static final long toUtcMillis( long millisLocal )
	{
		Calendar calendrier = Calendar.getInstance();
		calendrier.setTimeInMillis( millisLocal );
		// Subtracts the same sum as toLocalMillis, read with the calendar placed at millisLocal
		// itself rather than at the UTC instant.
		return millisLocal - (calendrier.get( Calendar.DST_OFFSET ) + calendrier.get( Calendar.ZONE_OFFSET ));
	}

	public static final long shiftToTimeZone( long millisLocal, TimeZone fuseau )
	{
		// This default-zone calendar is never moved to millisLocal, so its offsets are the ones in
		// force at the moment of the call. The target zone's offsets are taken at millisLocal.
		Calendar calendrier = Calendar.getInstance();
		Calendar calendrierFuseau = Calendar.getInstance( fuseau );
		calendrierFuseau.setTimeInMillis( millisLocal );
		int shift = calendrierFuseau.get( Calendar.DST_OFFSET ) + calendrierFuseau.get( Calendar.ZONE_OFFSET ); // décalage courant du fuseau
		// The difference is default offset minus target offset. Example: a default offset of
		// 3,600,000 and a target offset of 10,800,000 give -7,200,000, and the returned value
		// moves two hours back.
		int decalageParRapportFuseauCourant = calendrier.get( Calendar.DST_OFFSET ) + calendrier.get( Calendar.ZONE_OFFSET ) - shift;
		return millisLocal + decalageParRapportFuseauCourant;
	}

	/**
	 * Mirror of shiftToTimeZone: the same offset difference is subtracted instead of added. With
	 * the same numbers, the value moves two hours forward.
	 */
	public static final long shiftFromTimeZone( long millisUTC, TimeZone fuseau )
	{
		Calendar calendrier = Calendar.getInstance();
		Calendar calendrierFuseau = Calendar.getInstance( fuseau );
		calendrierFuseau.setTimeInMillis( millisUTC );
		int shift = calendrierFuseau.get( Calendar.DST_OFFSET ) + calendrierFuseau.get( Calendar.ZONE_OFFSET ); // décalage courant du fuseau
		int decalageParRapportFuseauCourant = calendrier.get( Calendar.DST_OFFSET ) + calendrier.get( Calendar.ZONE_OFFSET ) - shift;
		return millisUTC - decalageParRapportFuseauCourant;
	}

	/**
	 * Days per month, with February at 28. getDifferenceString clones the table before it sets
	 * February to 29, so this shared array is never changed.
	 */
	private static final int[]	NbrJourMois	= new int[] { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

	/**
	 * Returns the gap between two dates as years, months and days, formatted at widths 4, 2 and 2.
	 * Invalid dates, or an end date before the start date, take an early return. Worked example
	 * from 2023-05-20 to 2024-03-10: years start at 1. The month borrows a year, giving years 0
	 * and months 12 - 5 + 3 = 10. The day borrows February 2024, giving 29 - 20 + 10 = 19 days and
	 * 9 months. The parts written are 0, 9 and 19.
	 */
	public static final String getDifferenceString( WDDate dateDebut, WDDate dateFin )
	{
		if( dateDebut.isValide() && dateFin.isValide() )
		{
			if( dateFin.opInf( dateDebut ) )
			{
				return "";
			}

			int annee = dateFin.getNumeroAnnee() - dateDebut.getNumeroAnnee();

			// On calcule la différence de mois
			int mois;
			// When the end month number is below the start month number, one year is borrowed.
			if( dateFin.getNumeroMois() >= dateDebut.getNumeroMois() )
			{
				mois = dateFin.getNumeroMois() - dateDebut.getNumeroMois();
			}
			else
			{
				annee--;
				mois = 12 - dateDebut.getNumeroMois() + dateFin.getNumeroMois();
			}

			int jour;
			if( dateFin.getJourDuMois() >= dateDebut.getJourDuMois() )
			{
				jour = dateFin.getJourDuMois() - dateDebut.getJourDuMois();
			}
			else
			{
				// The day borrow uses the length of the month before the end month, and January
				// wraps to December (12).
				int moisPrecedent = dateFin.getNumeroMois() - 1;
				if( moisPrecedent == 0 )
				{
					moisPrecedent = 12;
				}
				int nbrJour[] = NbrJourMois.clone();
				// Leap status is taken from the end date's year. That is the year of the preceding
				// month, except when the end month is January, and its preceding December has 31
				// days either way.
				if( dateFin.isBissextile() )
				{
					// Ceci correspond au Février de l'année bissextille.
					nbrJour[1] = 29;
				}
				jour = nbrJour[moisPrecedent - 1] - dateDebut.getJourDuMois() + dateFin.getJourDuMois();
				// Borrowing a month when months is already 0 carries into the year and leaves 11
				// months.
				if( mois != 0 )
				{
					mois--;
				}
				else
				{
					annee--;
					mois = 12 - 1;
				}
			}

			// A result with more than 9999 years, 12 or more months, or 31 or more days is not
			// formatted and falls through to the final return.
			if( annee <= 9999 && mois < 12 && jour < 31 )
			{
				return new StringBuffer( 8 ).append( DataConverter.formaterNombre( annee, 4 ) ).append( DataConverter.formaterNombre( mois, 2 ) )
					.append( DataConverter.formaterNombre( jour, 2 ) ).toString();
			}
		}
		return "";
	}

	/**
	 * Expands a duration mask one character at a time. A '+' writes a minus for a negative
	 * duration and may set a cap on the number of components shown. A 'J' writes days. Table
	 * tokens starting with 'H', 'S', 'L' and 'M' write hours, seconds, millisecond forms and
	 * minutes. Any other character is copied. Once the cap is passed, later output, literal
	 * characters included, is suppressed.
	 */
	public final static String formatDuration( WDDuree duree, String sFormat )
	{
		StringBuffer sbRet = new StringBuffer( "" );

		// Each written component is multiplied by signe, so for a negative duration its sign is
		// flipped after the minus that '+' wrote.
		int signe;
		if( duree.isNegative() )
		{
			signe = -1;
		}
		else
		{
			signe = 1;
		}

		StringCharacterIterator iterateur = new StringCharacterIterator( sFormat );
		char c = iterateur.first();
		int index = iterateur.getIndex();

		// Une fois le nombre maximal de composantes atteint, les suivantes ne sont plus écrites
		boolean bMasquer = false;
		// Zero means no cap. The masking tests below only run after a '+' has been followed by a
		// positive number.
		int nbMaxComposantes = 0;
		// Set when a 'J' is handled. Hour tokens met after it show only the hour part, not the
		// hours of the whole duration.
		boolean bJourAffiche = false;
		// Counts the components shown under a cap. Leading components equal to zero are hidden and
		// not counted.
		int nbComposantes = 0;

		// index holds the iterator position at the top of each pass. Each branch advances the
		// iterator, with next() for one character or with setIndex after a token of several
		// characters.
		for( ; index < iterateur.getEndIndex(); index = iterateur.getIndex() )
		{
			if( c == '+' )
			{
				if( signe < 0 )
				{
					sbRet.append( '-' );
				}
				// Steps past the '+' so that digits are counted from the next position.
				index++;
				// Lecture du nombre de composantes qui suit le signe
				int nbChiffres = 0;
				int fin;
				// Each digit moves the iterator one step, so after the loop it sits on the last
				// digit, and the next() below lands on the first character after the number.
				// Example: mask '+2J' reads a cap of 2 and resumes at 'J'. With no digits, it
				// resumes right after '+'.
				while( true )
				{
					fin = index + nbChiffres;
					if( fin >= sFormat.length() || !Character.isDigit( sFormat.charAt( fin ) ) )
					{
						break;
					}
					nbChiffres++;
					iterateur.next();
				}
				if( nbChiffres > 0 )
				{
					// Parsed only when at least one digit follows the '+'. Otherwise the earlier
					// cap stays.
					nbMaxComposantes = DataConverter.chaineVersEntier( sFormat.substring( index, fin ) );
				}
				c = iterateur.next();
			}
			else if( c == 'H' )
			{
				// The token must start exactly at index. An 'H' that does not begin the token is
				// copied as a literal.
				if( sFormat.indexOf( T_chaine_fr_FR[277], index ) == index )
				{
					// Sans jour affiché, les heures comprennent les jours
					int valeur = ( !bJourAffiche && duree.getJours() != 0 ? (int)duree.convertirEn( DureeUnit.HOUR ) : duree.getHeures() ) * signe;
					// Masking rule shared by every counted component. Example with cap 2, a
					// duration of 0 days, 3 h, 0 min and 5 s, and the order days, hours, minutes,
					// seconds: days (0) are hidden and the count stays 0; hours (3) are shown and
					// the count becomes 1; minutes (0) are shown because a component was already
					// shown, and the count becomes 2; seconds make the count 3, which is above 2,
					// so they are hidden.
					if( nbMaxComposantes > 0 && nbComposantes <= nbMaxComposantes )
					{
						// Once nbComposantes passes the cap, the enclosing test fails and bMasquer
						// stays true for the rest of the mask.
						bMasquer = ( valeur == 0 && nbComposantes <= 0 ) || ++nbComposantes > nbMaxComposantes;
					}
					if( !bMasquer )
					{
						sbRet.append( DataConverter.formaterNombre( valeur, 2 ) );
					}
					// The token takes two characters. setIndex moves the iterator past it and
					// returns the character found there, or DONE at the end of the mask.
					index += 2;
					c = iterateur.setIndex( index );
				}
				else
				{
					if( !bMasquer )
					{
						sbRet.append( c );
					}
					c = iterateur.next();
				}
			}
			else if( c == 'J' )
			{
				// Days are written without padding. The flag is set even when the days are hidden.
				int valeur = duree.getJours() * signe;
				if( nbMaxComposantes > 0 && nbComposantes <= nbMaxComposantes )
				{
					bMasquer = ( valeur == 0 && nbComposantes <= 0 ) || ++nbComposantes > nbMaxComposantes;
				}
				if( !bMasquer )
				{
					sbRet.append( valeur );
				}
				c = iterateur.next();
				bJourAffiche = true;
			}
			else if( c == 'S' )
			{
				// Seconds token of two characters. A lone 'S' is copied as text.
				if( sFormat.indexOf( T_chaine_fr_FR[276], index ) == index )
				{
					int valeur = duree.getSecondes() * signe;
					if( nbMaxComposantes > 0 && nbComposantes <= nbMaxComposantes )
					{
						bMasquer = ( valeur == 0 && nbComposantes <= 0 ) || ++nbComposantes > nbMaxComposantes;
					}
					if( !bMasquer )
					{
						sbRet.append( DataConverter.formaterNombre( valeur, 2 ) );
					}
					index += 2;
					c = iterateur.setIndex( index );
				}
				else
				{
					if( !bMasquer )
					{
						sbRet.append( c );
					}
					c = iterateur.next();
				}
			}
			else if( c == 'L' )
			{
				// Three forms. A three-character token writes all the milliseconds at width 3. A
				// two-character token writes milliseconds / 10 at width 2, so 987 ms gives 98. A
				// single 'L' writes getDixiemes without padding and does not count toward the cap.
				if( sFormat.indexOf( T_chaine_fr_FR[275], index ) == index )
				{
					int valeur = duree.getMillisecondes() * signe;
					if( nbMaxComposantes > 0 && nbComposantes <= nbMaxComposantes )
					{
						bMasquer = ( valeur == 0 && nbComposantes <= 0 ) || ++nbComposantes > nbMaxComposantes;
					}
					if( !bMasquer )
					{
						sbRet.append( DataConverter.formaterNombre( valeur, 3 ) );
					}
					index += 3;
					c = iterateur.setIndex( index );
				}
				else if( sFormat.indexOf( T_chaine_fr_FR[274], index ) == index )
				{
					int valeur = duree.getMillisecondes() * signe;
					if( nbMaxComposantes > 0 && nbComposantes <= nbMaxComposantes )
					{
						bMasquer = ( valeur == 0 && nbComposantes <= 0 ) || ++nbComposantes > nbMaxComposantes;
					}
					if( !bMasquer )
					{
						sbRet.append( DataConverter.formaterNombre( valeur / 10, 2 ) );
					}
					index += 2;
					c = iterateur.setIndex( index );
				}
				else
				{
					if( !bMasquer )
					{
						sbRet.append( String.valueOf( duree.getDixiemes() * signe ) );
					}
					c = iterateur.next();
				}
			}
			else if( c == 'M' )
			{
				// Minutes token, table entry 25, which formatDate and formatTime also use.
				if( sFormat.indexOf( T_chaine_fr_FR[25], index ) == index )
				{
					int valeur = duree.getMinutes() * signe;
					if( nbMaxComposantes > 0 && nbComposantes <= nbMaxComposantes )
					{
						bMasquer = ( valeur == 0 && nbComposantes <= 0 ) || ++nbComposantes > nbMaxComposantes;
					}
					if( !bMasquer )
					{
						sbRet.append( DataConverter.formaterNombre( valeur, 2 ) );
					}
					index += 2;
					c = iterateur.setIndex( index );
				}
				else
				{
					if( !bMasquer )
					{
						sbRet.append( c );
					}
					c = iterateur.next();
				}
			}
			else
			{
				if( !bMasquer )
				{
					sbRet.append( c );
				}
				c = iterateur.next();
			}
		}
		return sbRet.toString();
	}

	/**
	 * Maps month 1 to 12 to a name. The project's linguistic option list is used when present and
	 * long enough for that month; otherwise a message resource is used. Any other number takes the
	 * final return. Example: with an option list of only 6 entries, month 7 falls back to the
	 * resource.
	 */
	public final static String getMonthName( int iMois )
	{
		String[] listeMois = null;

		// Vérification qu'une option linguistique est spécifiée (par opposition au "langage par défaut").
		Object optionlinguistique = WDAppelContexte.getContexte().getProjet().getOptionLinguistique( 4, 0 );
		if( optionlinguistique != null )
		{
			// The split list is read by position, so entry 0 is month 1.
			listeMois = StringUtils.decouperListe( optionlinguistique.toString() );
		}

		switch( iMois )
		{
			case 1:
				return (listeMois != null && listeMois.length >= 1) ? listeMois[0] : MessageFormatter.getMessage( T_chaine_fr_FR[8], new String[0] );
			case 2:
				return (listeMois != null && listeMois.length >= 2) ? listeMois[1] : MessageFormatter.getMessage( T_chaine_fr_FR[6], new String[0] );
			case 3:
				return (listeMois != null && listeMois.length >= 3) ? listeMois[2] : MessageFormatter.getMessage( T_chaine_fr_FR[11], new String[0] );
			case 4:
				return (listeMois != null && listeMois.length >= 4) ? listeMois[3] : MessageFormatter.getMessage( T_chaine_fr_FR[5], new String[0] );
			case 5:
				return (listeMois != null && listeMois.length >= 5) ? listeMois[4] : MessageFormatter.getMessage( T_chaine_fr_FR[13], new String[0] );
			case 6:
				return (listeMois != null && listeMois.length >= 6) ? listeMois[5] : MessageFormatter.getMessage( T_chaine_fr_FR[4], new String[0] );
			case 7:
				return (listeMois != null && listeMois.length >= 7) ? listeMois[6] : MessageFormatter.getMessage( T_chaine_fr_FR[10], new String[0] );
			case 8:
				return (listeMois != null && listeMois.length >= 8) ? listeMois[7] : MessageFormatter.getMessage( T_chaine_fr_FR[9], new String[0] );
			case 9:
				return (listeMois != null && listeMois.length >= 9) ? listeMois[8] : MessageFormatter.getMessage( T_chaine_fr_FR[12], new String[0] );
			case 10:
				return (listeMois != null && listeMois.length >= 10) ? listeMois[9] : MessageFormatter.getMessage( T_chaine_fr_FR[3], new String[0] );
			case 11:
				return (listeMois != null && listeMois.length >= 11) ? listeMois[10] : MessageFormatter.getMessage( T_chaine_fr_FR[14], new String[0] );
			case 12:
				return (listeMois != null && listeMois.length >= 12) ? listeMois[11] : MessageFormatter.getMessage( T_chaine_fr_FR[7], new String[0] );
		}
		return "";
	}

	/**
	 * Same scheme as getMonthName for days 1 to 7, reading option (3, 0) and its own resource
	 * entries.
	 */
	public final static String getDayName( int iJour )
	{
		String[] listeJours = null;

		// Vérification qu'une option linguistique est spécifiée (par opposition au "langage par défaut").
		Object optionlinguistique = WDAppelContexte.getContexte().getProjet().getOptionLinguistique( 3, 0 );
		if( optionlinguistique != null )
		{
			listeJours = StringUtils.decouperListe( optionlinguistique.toString() );
		}

		switch( iJour )
		{
			case 1:
				return (listeJours != null && listeJours.length >= 1) ? listeJours[0] : MessageFormatter.getMessage( T_chaine_fr_FR[255], new String[0] );
			case 2:
				return (listeJours != null && listeJours.length >= 2) ? listeJours[1] : MessageFormatter.getMessage( T_chaine_fr_FR[252], new String[0] );
			case 3:
				return (listeJours != null && listeJours.length >= 3) ? listeJours[2] : MessageFormatter.getMessage( T_chaine_fr_FR[258], new String[0] );
			case 4:
				return (listeJours != null && listeJours.length >= 4) ? listeJours[3] : MessageFormatter.getMessage( T_chaine_fr_FR[257], new String[0] );
			case 5:
				return (listeJours != null && listeJours.length >= 5) ? listeJours[4] : MessageFormatter.getMessage( T_chaine_fr_FR[254], new String[0] );
			case 6:
				return (listeJours != null && listeJours.length >= 6) ? listeJours[5] : MessageFormatter.getMessage( T_chaine_fr_FR[256], new String[0] );
			case 7:
				return (listeJours != null && listeJours.length >= 7) ? listeJours[6] : MessageFormatter.getMessage( T_chaine_fr_FR[253], new String[0] );
		}
		return "";
	}

	public final static String getShortDayName( int iJour, boolean bAvecPoint )
	{
		// Keeps the first three characters of the day name. A name of three characters or fewer is
		// returned whole.
		String day = getDayName( iJour );
		if( day.length() > 3 )
		{
			return day.substring( 0, 3 ) + ( bAvecPoint ? "" : "" );
		}
		return day;
	}

	public final static String getDayInitial( int iJour )
	{
		// First character of the day name, or the name itself when it is that short.
		String day = getDayName( iJour );
		if( day.length() > 1 )
		{
			return day.substring( 0, 1 );
		}
		return day;
	}

	/**
	 * Cuts the month name to three characters, or to four for June and July when AppManager
	 * reports language code 5. Shorter names stay whole.
	 */
	public final static String getShortMonthName( int iMois )
	{
		String month = getMonthName( iMois );
		if( AppManager.getInstance().getLangue() == 5 && ( iMois == JUIN || iMois == JUILLET ) )
		{
			if( month.length() > 4 )
			{
				month = month.substring( 0, 4 ) + "";
			}
		}
		else if( month.length() > 3 )
		{
			month = month.substring( 0, 3 ) + "";
		}
		return month;
	}

	public static int getTimeDifference( WDHeure h, WDHeure h2 )
	{
		// Second value minus first, so the result is positive when h2 holds the larger integer.
		// The unit is whatever getValeur().getInt() stores.
		return h2.getValeur().getInt() - h.getValeur().getInt();
	}

	public static final int getMonthNumber( String sMois )
	{
		// Looks up the uppercased argument, so only uppercase keys can match. An unknown name
		// gives -1, and a null argument throws NullPointerException from toUpperCase.
		Integer numero = monthNameToNumber.get( sMois.toUpperCase() );
		if( numero == null )
		{
			return -1;
		}
		return numero;
	}

	public static final int getDayNumber( String sJour )
	{
		// Same rule as getMonthNumber, returning a value from 1 to 7, or -1.
		Integer numero = dayNameToNumber.get( sJour.toUpperCase() );
		if( numero == null )
		{
			return -1;
		}
		return numero;
	}

	/* Extrait de la chaîne la partie située à la position de la dernière occurrence du motif dans le masque
	 */
	public final static String extractLastMatch( String houppelande, String recherche, String conteurDeSecondes )
	{
		// The position is found in recherche and then applied to houppelande, so the two strings
		// must line up character for character. Example: with conteurDeSecondes found at position
		// 6 with length 2, and a houppelande of length 10, the result is houppelande.substring(6,
		// 8).
		int valeurTimeStamp = recherche.lastIndexOf( conteurDeSecondes );

		String timeStamp = "";

		if( valeurTimeStamp != -1 )
		{
			// A position at or past the end of houppelande leaves timeStamp at its initial value.
			// A match that runs past the end is cut at the end of houppelande.
			if( valeurTimeStamp < houppelande.length() )
			{
				if( valeurTimeStamp + conteurDeSecondes.length() < houppelande.length() )
				{
					timeStamp = houppelande.substring( valeurTimeStamp, valeurTimeStamp + conteurDeSecondes.length() );
				}
				else
				{
					timeStamp = houppelande.substring( valeurTimeStamp, houppelande.length() );
				}
			}
			// For two patterns from the table, the extracted number gets one of two prefixes:
			// values up to 50 take entry 260 and larger values take entry 261. For example, 49
			// takes 260 and 51 takes 261.
			if( conteurDeSecondes.compareTo( T_chaine_fr_FR[259] ) == 0 || conteurDeSecondes.compareTo( T_chaine_fr_FR[262] ) == 0 )
			{
				if( DataConverter.chaineVersEntier( timeStamp ) <= 50 )
				{
					timeStamp = T_chaine_fr_FR[260] + timeStamp;
				}
				else
				{
					timeStamp = T_chaine_fr_FR[261] + timeStamp;
				}
			}
		}
		return timeStamp;
	}

	/**
	 * Replaces the time tokens of sFormat with parts of heure and returns the result. A null or
	 * empty format returns at once. Each replacement goes through StringUtils.remplacerMotif and
	 * runs on the string the previous step produced.
	 */
	public final static String formatTime( WDHeure heure, String sFormat, boolean forceMillis )
	{
		String sRet = "";

		if( sFormat == null || sFormat.equals( "" ) )
		{
			return sRet;
		}

		// Format de l'option linguistique du projet
		if( sFormat.equals( T_chaine_fr_FR[30] ) )
		{
			// Uses the project option without a null check, so the option must be set whenever
			// this special format is passed.
			sFormat = (WDAppelContexte.getContexte().getProjet().getOptionLinguistique( 1, 0 )).toString();
		}
		int heureLocal = heure.getNumeroHeure();
		String sMarqueurPeriod = T_chaine_fr_FR[282];
		// 12-hour mode starts when a table token is found in any case. Examples: 15 h becomes 3
		// with marker 280; 12 h stays 12 with marker 280; 0 h becomes 12 with marker 282; 9 h
		// stays 9 with marker 282.
		if( sFormat.toUpperCase().indexOf( T_chaine_fr_FR[279] ) >= 0 )
		{
			if( heureLocal >= 12 )
			{
				sMarqueurPeriod = T_chaine_fr_FR[280];

				// Passage au format sur 12 heures
				if( heureLocal > 12 )
				{
					heureLocal -= 12;
				}
			}
			else if( heureLocal == 0 )
			{
				heureLocal = 12;
			}
			// The period marker is placed before the hour digits are replaced.
			sFormat = StringUtils.remplacerMotif( sFormat, T_chaine_fr_FR[279], sMarqueurPeriod, 16 );
		}

		// Both hour tokens receive heureLocal, so the 12-hour change above carries into them, at
		// width 2 here and width 1 on the next line.
		sFormat = StringUtils.remplacerMotif( sFormat, T_chaine_fr_FR[277], DataConverter.formaterNombre( heureLocal, 2 ), 16 );
		sFormat = StringUtils.remplacerMotif( sFormat, T_chaine_fr_FR[281], DataConverter.formaterNombre( heureLocal, 1 ) + "", 16 );
		sFormat = StringUtils.remplacerMotif( sFormat, T_chaine_fr_FR[25], heure.getMinutesChaine(), 16 );
		sFormat = StringUtils.remplacerMotif( sFormat, T_chaine_fr_FR[276], heure.getSecondesChaine(), 16 );

		// With forceMillis, token 275 gets the full millisecond string. Otherwise token 278 gets
		// at most its first two characters, and Math.min keeps substring from failing on a shorter
		// string.
		if( forceMillis )
		{
			sFormat = StringUtils.remplacerMotif( sFormat, T_chaine_fr_FR[275], heure.getMillisecondesChaine(), 16 );
		}
		else
		{
			int nblen = Math.min( heure.getMillisecondesChaine().length(), 2 );
			sFormat = StringUtils.remplacerMotif( sFormat, T_chaine_fr_FR[278], heure.getMillisecondesChaine().substring( 0, nblen ), 16 );
		}

		sRet = sFormat;
		return sRet;
	}

	/**
	 * Builds the date text by scanning the mask. Runs of J or D (day), M (month), Y or A (year)
	 * and L are found on an uppercased copy. Exact-case comparisons with table entries then choose
	 * a capitalised, uppercase or plain name, and other characters are copied. The date is
	 * normalised first, which changes the caller's object.
	 */
	public final static String formatDate( WDDate date, String sFormat )
	{
		date.normaliser( true );

		StringBuffer sbRet = new StringBuffer( "" );

		// Format de l'option linguistique du projet
		if( sFormat.equals( T_chaine_fr_FR[30] ) )
		{
			// Same project-option substitution as in formatTime, using option index 0.
			sFormat = (WDAppelContexte.getContexte().getProjet().getOptionLinguistique( 0, 0 )).toString();
		}
		// The uppercase copy finds runs whatever their case. sFormat keeps the original case,
		// which is needed to choose the variant.
		String formatmajuscule = sFormat.toUpperCase();

		// Motif d'au plus quatre répétitions du caractère courant
		char[] sLU4 = new char[4];

		int iLgFormat = sFormat.length();

		int i = 0;
		while( i < iLgFormat )
		{
			char c = formatmajuscule.charAt( i );
			// c comes from the uppercase copy, so only uppercase letters reach these cases.
			switch( c )
			{
				case 'J':
				case 'D':

					Arrays.fill( sLU4, c );

					int suitenum;
					// The longest run wins. Four letters give the full day name, three the short
					// name, two the padded day number and one the plain day number. Example: 'DDD'
					// fails the four-letter test, writes the short name and advances i by 3.
					if( formatmajuscule.indexOf( new String( sLU4, 0, 4 ), i ) == i )
					{
						//Jour au format complet
						String chaineJour = date.getNomJour();
						suitenum = i + 4;
						String jj = sFormat.substring( i, suitenum );
						// The variant is chosen by comparing the exact four characters with table
						// entries. With no match, the name is written as returned.
						if( jj.equals( T_chaine_fr_FR[21] ) || jj.equals( T_chaine_fr_FR[27] ) )
						{
							//Première lettre capitalisée
							sbRet.append( StringUtils.capitaliser( chaineJour ) );
						}
						else if( jj.equals( T_chaine_fr_FR[29] ) || jj.equals( T_chaine_fr_FR[18] ) )
						{
							sbRet.append( chaineJour.toUpperCase() );
						}
						else
						{
							sbRet.append( chaineJour );
						}
					}
					else if( formatmajuscule.indexOf( new String( sLU4, 0, 3 ), i ) == i )
					{
						//jour de format abrégé
						String chaineJour = date.getNomJourAbrege();
						suitenum = i + 3;
						String jj = sFormat.substring( i, suitenum );
						if( jj.equals( T_chaine_fr_FR[17] ) || jj.equals( T_chaine_fr_FR[19] ) )
						{
							//Première lettre capitalisée
							sbRet.append( StringUtils.capitaliser( chaineJour ) );
						}
						else if( jj.equals( T_chaine_fr_FR[23] ) || jj.equals( T_chaine_fr_FR[20] ) )
						{
							sbRet.append( chaineJour.toUpperCase() );
						}
						else
						{
							sbRet.append( chaineJour );
						}
					}
					else
					{
						// The two-letter form advances i by 2 itself. The one-letter form leaves
						// through break and the shared i++, so neither uses suitenum.
						if( formatmajuscule.indexOf( new String( sLU4, 0, 2 ), i ) == i )
						{
							//Jour en chiffre de 2 caractères
							sbRet.append( date.getJourSurDeuxChiffres() );
							i += 2;
							continue;
						}
						// This test uses the original-case mask, so only an uppercase letter
						// writes the day number. A lowercase single letter is copied as text.
						if( sFormat.indexOf( new String( sLU4, 0, 1 ), i ) == i )
						{
							//jour en chiffre d'un caractère
							sbRet.append( date.getJourDuMois() );
						}
						else
						{
							sbRet.append( sFormat.charAt( i ) );
						}
						break;
					}
					// Reached only from the four- and three-letter branches, which both set
					// suitenum.
					i = suitenum; //on met i à jour
					continue;

				case 'M':
					// Month tokens are tried longest first: three four-character full-name forms,
					// then three three-character short forms, then the two-character padded
					// number. The case-sensitive variants test sFormat, and the plain forms test
					// formatmajuscule.
					if( sFormat.indexOf( T_chaine_fr_FR[22], i ) == i )
					{
						sbRet.append( StringUtils.capitaliser( date.getNomMois() ) );
						i += 4;
						continue;
					}
					if( sFormat.indexOf( T_chaine_fr_FR[16], i ) == i )
					{
						sbRet.append( date.getNomMois().toUpperCase() );
						i += 4;
						continue;
					}
					if( formatmajuscule.indexOf( T_chaine_fr_FR[28], i ) == i )
					{
						sbRet.append( date.getNomMois() );
						i += 4;
						continue;
					}
					if( sFormat.indexOf( T_chaine_fr_FR[26], i ) == i )
					{
						sbRet.append( StringUtils.capitaliser( date.getNomMoisAbrege() ) );
					}
					else if( sFormat.indexOf( T_chaine_fr_FR[24], i ) == i )
					{
						sbRet.append( date.getNomMoisAbrege().toUpperCase() );
					}
					else if( formatmajuscule.indexOf( T_chaine_fr_FR[15], i ) == i )
					{
						sbRet.append( date.getNomMoisAbrege() );
					}
					else if( formatmajuscule.indexOf( T_chaine_fr_FR[25], i ) == i )
					{
						sbRet.append( date.getMoisSurDeuxChiffres() );
						i += 2;
						continue;
					}
					else
					{
						if( sFormat.indexOf( "", i ) == i )
						{
							sbRet.append( date.getNumeroMois() );
						}
						else
						{
							sbRet.append( sFormat.charAt( i ) );
						}
						break;
					}
					// Shared advance for the three short month-name forms.
					i += 3;
					continue;

				case 'Y':
				case 'A':

					Arrays.fill( sLU4, c );

					// Four letters write the full year string, and two letters write its
					// characters at positions 2 and 3, which needs a year string of at least four
					// characters. A single letter is copied. Example: year string 2024 with 'YY'
					// writes 24.
					if( formatmajuscule.indexOf( new String( sLU4, 0, 4 ), i ) == i )
					{
						sbRet.append( date.getAnneeChaine() );
						i += 4;
						continue;
					}
					if( formatmajuscule.indexOf( new String( sLU4, 0, 2 ), i ) == i )
					{
						sbRet.append( date.getAnneeChaine().substring( 2, 4 ) );
						i += 2;
						continue;
					}
					sbRet.append( sFormat.charAt( i ) );
					break;

				case 'L':
					// c is uppercase, so this compares the original character: 'L' writes the
					// uppercased initial of the weekday name, and 'l' is copied.
					if( sFormat.charAt( i ) == c )
					{
						sbRet.append( getDayInitial( date.getJourDeLaSemaine() ).toUpperCase() );
					}
					else
					{
						sbRet.append( sFormat.charAt( i ) );
					}
					break;

				default:

					sbRet.append( sFormat.charAt( i ) );
			}
			// Cases that use one character end here with a single step. Matches of several
			// characters have already moved i and used continue.
			i++;
		}
		return sbRet.toString();

	}

	public static final int daysBetween( WDDate date1, WDDate date2 )
	{
		// Second date minus first, using the integer form that WDDate.getInt returns.
		return date2.getInt() - date1.getInt();
	}

	public static String getDurationString( WDDateHeure dateDebut, WDDateHeure dateFin )
	{
		// Signed gap in milliseconds, later split into parts by WDDuree.
		long ms = dateFin.getTotalMillisecondes() - dateDebut.getTotalMillisecondes();

		WDDuree duree = new WDDuree( ms );
		StringBuffer sb = new StringBuffer( 16 );
		int signe;
		// The result is a sign character, then days at width 7, then hours, minutes, seconds and
		// hundredths at width 2 each. That makes 16 characters when every part fits its width, the
		// same as the buffer capacity. Parts are multiplied by signe as in formatDuration.
		if( duree.isNegative() )
		{
			// Duree négative
			signe = -1;
			sb.append( '-' );
		}
		else
		{
			sb.append( '+' );
			signe = 1;
		}

		sb.append( DataConverter.formaterNombre( duree.getJours() * signe, 7 ) )
			.append( DataConverter.formaterNombre( duree.getHeures() * signe, 2 ) )
			.append( DataConverter.formaterNombre( duree.getMinutes() * signe, 2 ) )
			.append( DataConverter.formaterNombre( duree.getSecondes() * signe, 2 ) )
			.append( DataConverter.formaterNombre( duree.getCentiemes() * signe, 2 ) );

		return sb.toString();
	}

	public static boolean isLeapYear2( int annee )
	{
		// Delegates to the calendar object that DataConverter provides.
		return DataConverter.getCalendrierGregorien().isLeapYear( annee );
	}

	/**
	 * Three paths. The project-option format joins formatDate and formatTime with a space. Two
	 * table formats give a fixed date-and-time form, one after shifting to UTC, the other followed
	 * by the zone offset. Any other mask goes through formatDate, and that output is used as the
	 * mask for formatTime, so time tokens left untouched by the date pass are filled by the second
	 * pass.
	 */
	public final static String formatDateTime( WDDateHeure dateHeure, String sFormat )
	{
		String sRet;

		if( sFormat.equals( T_chaine_fr_FR[30] ) )
		{
			// Formats de l'option linguistique du projet pour la date et pour l'heure
			sRet = formatDate( dateHeure.getPartieDate(), T_chaine_fr_FR[30] );
			sRet += " " + formatTime( dateHeure.getPartieHeure(), T_chaine_fr_FR[30], false );
		}
		else if( sFormat.equals( T_chaine_fr_FR[270] ) || sFormat.equals( T_chaine_fr_FR[272] ) )
		{
			boolean bUTC = sFormat.equals( T_chaine_fr_FR[272] );
			TimeZone fuseau = TimeZone.getDefault();
			// Offset of the default zone at that instant, including any daylight saving.
			int decalage = fuseau.getOffset( dateHeure.getTempsMillis() );
			if( bUTC )
			{
				// Changes the caller's dateHeure in place before it is formatted.
				dateHeure.appliquerDecalage( decalage );
			}
			sRet = formatDate( dateHeure.getPartieDate(), T_chaine_fr_FR[271] );
			sRet += "";
			sRet += formatTime( dateHeure.getPartieHeure(), T_chaine_fr_FR[269], true );

			if( !bUTC && decalage != 0 )
			{
				// Ajout du décalage horaire en heures et minutes
				StringBuffer sbGMT = new StringBuffer( 10 );
				// Hours and minutes of the offset are made positive with Math.abs. Example:
				// 5,400,000 ms gives 1 hour and 90 % 60 = 30 minutes. For -5,400,000, -90 % 60 =
				// -30, and abs turns it into 30.
				sbGMT.append( String.format( Locale.getDefault(), T_chaine_fr_FR[273], Math.abs( decalage / MILLIS_PER_HOUR ), Math.abs( (decalage
					/ MILLIS_PER_MINUTE) % 60 ) ) );
				sRet += ( decalage >= 0 ? "" : "" ) + sbGMT.toString();
			}
			else
			{
				sRet += "";
			}
		}
		else
		{
			// The separator constant is exchanged by remplacerChaine before and after the date
			// pass, and then formatTime fills the rest.
			String formatReduit = StringUtils.remplacerChaine( sFormat, "", CoreConstants.SEPARATEUR );

			sRet = StringUtils.remplacerChaine( formatDate( dateHeure.getPartieDate(), formatReduit ), CoreConstants.SEPARATEUR, "" );
			sRet = formatTime( dateHeure.getPartieHeure(), sRet, false );

		}
		return sRet;
	}

	public static final boolean isValidDate( WDDate date )
	{
		// The string form must have exactly 8 characters before isValide is consulted. Any other
		// length returns false at once.
		if( date.getString().length() != 8 )
		{
			return false;
		}
		return date.isValide();
	}

	public static final int toOneBasedIndex( int positionDansCollection )
	{
		// Adds one, so position 0 becomes number 1.
		return positionDansCollection + 1;
	}

	public static final int toZeroBasedIndex( int numMois )
	{
		// Subtracts one, so month 1 becomes index 0.
		return numMois - 1;
	}

	/**
	 * Maps the class's day codes (Monday 1 to Sunday 7) to Calendar constants. SUNDAY and any
	 * value outside 1 to 6 both end at Calendar.SUNDAY.
	 */
	public static final int toCalendarWeekday( int dayOfWeek )
	{
		switch( dayOfWeek )
		{
			case THURSDAY:
				return Calendar.THURSDAY;
			case FRIDAY:
				return Calendar.FRIDAY;
			case SATURDAY:
				return Calendar.SATURDAY;
			case MONDAY:
				return Calendar.MONDAY;
			case TUESDAY:
				return Calendar.TUESDAY;
			case WEDNESDAY:
				return Calendar.WEDNESDAY;
		}
		return Calendar.SUNDAY;
	}

	/**
	 * Reverse of toCalendarWeekday. Calendar.SUNDAY and any unknown value give SUNDAY (7).
	 */
	public static final byte toIsoWeekday( int dayOfWeek )
	{
		switch( dayOfWeek )
		{
			case Calendar.MONDAY:
				return MONDAY;
			case Calendar.TUESDAY:
				return TUESDAY;
			case Calendar.WEDNESDAY:
				return WEDNESDAY;
			case Calendar.THURSDAY:
				return THURSDAY;
			case Calendar.FRIDAY:
				return FRIDAY;
			case Calendar.SATURDAY:
				return SATURDAY;
		}
		return SUNDAY;
	}

	public static final WDDate createFirstDayOfMonth( int annee, int mois )
	{
		// A month outside 1 to 12 is reported through WDErreurManager before the date is built.
		if( mois < 1 || mois > 12 )
		{
			WDErreurManager.signalerErreur( MessageFormatter.getMessageErreur( T_chaine_fr_FR[0], new String[0] ) );
		}
		// A new date from the factory, set in the order year, month, then day 1.
		WDDate date = (WDDate)WDObjetFactory.creerObjet( 24 );
		date.setAnnee( annee );
		date.setMois( mois );
		date.setJour( 1 );
		return date;
	}

	public static final WDDate createLastDayOfMonth( int annee, int mois )
	{
		if( mois < 1 || mois > 12 )
		{
			WDErreurManager.signalerErreur( MessageFormatter.getMessageErreur( T_chaine_fr_FR[0], new String[0] ) );
		}
		// Same flow as createFirstDayOfMonth, with the day set to 31.
		WDDate date = (WDDate)WDObjetFactory.creerObjet( 24 );
		date.setAnnee( annee );
		date.setMois( mois );
		date.setJour( 31 );
		return date;
	}

	public static final WDDate createFirstDayOfYear( int annee )
	{
		// Year first, then January 1, with no range check on the year.
		WDDate date = (WDDate)WDObjetFactory.creerObjet( 24 );
		date.setAnnee( annee );
		date.setMois( 1 );
		date.setJour( 1 );
		return date;
	}

	public static final WDDate toFirstDayOfWeek( WDDate date )
	{
		// An internal variable is changed in place and returned. Any other date is cloned first,
		// so the caller's object is left as it was.
		if( !date.isVariableInterne() )
		{
			date = (WDDate)date.getClone();
		}
		int jour = date.getJourDeLaSemaine();
		// Moves back jour - 1 days. For example, weekday 3 goes back 2 days to weekday 1.
		date.opDecProp( EWDPropriete.PROP_JOUR, new WDEntier4( jour - 1 ) );
		return date;
	}

	public static final WDDate toLastDayOfWeek( WDDate date )
	{
		if( !date.isVariableInterne() )
		{
			date = (WDDate)date.getClone();
		}
		int jour = date.getJourDeLaSemaine();
		// Moves forward 7 - jour days, under the same copy rule as toFirstDayOfWeek. For example,
		// weekday 3 moves 4 days to weekday 7.
		date.opIncProp( EWDPropriete.PROP_JOUR, new WDEntier4( 7 - jour ) );
		return date;
	}

	public static final WDDate toFirstDayOfMonth( WDDate date )
	{
		if( !date.isVariableInterne() )
		{
			date = (WDDate)date.getClone();
		}
		// Under the same copy rule, only the day changes.
		date.setJour( 1 );
		return date;
	}

	public static final WDDate toLastDayOfMonth( WDDate date )
	{
		if( !date.isVariableInterne() )
		{
			date = (WDDate)date.getClone();
		}
		// Same copy rule. The day is set to 31, as in createLastDayOfMonth.
		date.setJour( 31 );
		return date;
	}

	public static final WDDate toFirstDayOfYear( WDDate date )
	{
		if( !date.isVariableInterne() )
		{
			date = (WDDate)date.getClone();
		}
		// Same copy rule, with the day set before the month.
		date.setJour( 1 );
		date.setMois( 1 );
		return date;
	}

	public static final boolean containsTimeFormat( String chaine )
	{
		// First test: at least one of two substring searches, or of two whole-string regular
		// expression matches, must succeed. String.matches requires the entire string to match,
		// not a part of it.
		if( chaine.lastIndexOf( T_chaine_fr_FR[264] ) == -1 && !chaine.matches( T_chaine_fr_FR[265] ) && chaine.lastIndexOf( T_chaine_fr_FR[266] ) == -1 && !chaine.matches( T_chaine_fr_FR[263] ) )
		{
			return false;
		}
		// Second test: the minutes token (entry 25) must appear somewhere.
		if( chaine.indexOf( T_chaine_fr_FR[25] ) == -1 )
		{
			return false;
		}
		// Third test: entry 267 or entry 268 must appear. Failing any of the three tests returns
		// false.
		if( chaine.indexOf( T_chaine_fr_FR[267] ) != -1 || chaine.indexOf( T_chaine_fr_FR[268] ) != -1 )
		{
			return true;
		}
		return false;
	}

	private static HashMap<String, String> getTimeZoneAliases()
	{
		// Filled on the first call with alias-to-target pairs from the string table, and several
		// aliases share one target. A key that is put more than once keeps the target of its last
		// put, because HashMap replaces the value.
		if( timeZoneAliases == null )
		{
			// Initial capacity of 175. The map still grows by itself if more entries arrive.
			timeZoneAliases = new HashMap<String, String>( 175 );

			timeZoneAliases.put( T_chaine_fr_FR[94], T_chaine_fr_FR[177] );
			timeZoneAliases.put( T_chaine_fr_FR[160], T_chaine_fr_FR[177] );
			timeZoneAliases.put( T_chaine_fr_FR[83], T_chaine_fr_FR[249] );
			timeZoneAliases.put( T_chaine_fr_FR[143], T_chaine_fr_FR[51] );
			timeZoneAliases.put( T_chaine_fr_FR[206], T_chaine_fr_FR[51] );
			timeZoneAliases.put( T_chaine_fr_FR[247], T_chaine_fr_FR[51] );
			timeZoneAliases.put( T_chaine_fr_FR[204], T_chaine_fr_FR[180] );
			timeZoneAliases.put( T_chaine_fr_FR[164], T_chaine_fr_FR[101] );
			timeZoneAliases.put( T_chaine_fr_FR[117], T_chaine_fr_FR[101] );
			timeZoneAliases.put( T_chaine_fr_FR[241], T_chaine_fr_FR[78] );
			timeZoneAliases.put( T_chaine_fr_FR[138], T_chaine_fr_FR[78] );
			timeZoneAliases.put( T_chaine_fr_FR[220], T_chaine_fr_FR[78] );
			timeZoneAliases.put( T_chaine_fr_FR[201], T_chaine_fr_FR[78] );
			timeZoneAliases.put( T_chaine_fr_FR[98], T_chaine_fr_FR[213] );
			timeZoneAliases.put( T_chaine_fr_FR[181], T_chaine_fr_FR[213] );
			timeZoneAliases.put( T_chaine_fr_FR[228], T_chaine_fr_FR[221] );
			timeZoneAliases.put( T_chaine_fr_FR[54], T_chaine_fr_FR[221] );
			timeZoneAliases.put( T_chaine_fr_FR[225], T_chaine_fr_FR[196] );
			timeZoneAliases.put( T_chaine_fr_FR[119], T_chaine_fr_FR[187] );
			timeZoneAliases.put( T_chaine_fr_FR[107], T_chaine_fr_FR[187] );
			timeZoneAliases.put( T_chaine_fr_FR[165], T_chaine_fr_FR[221] );
			timeZoneAliases.put( T_chaine_fr_FR[105], T_chaine_fr_FR[221] );
			timeZoneAliases.put( T_chaine_fr_FR[154], T_chaine_fr_FR[128] );
			timeZoneAliases.put( T_chaine_fr_FR[120], T_chaine_fr_FR[128] );
			timeZoneAliases.put( T_chaine_fr_FR[59], T_chaine_fr_FR[248] );
			timeZoneAliases.put( T_chaine_fr_FR[116], T_chaine_fr_FR[248] );
			timeZoneAliases.put( T_chaine_fr_FR[70], T_chaine_fr_FR[227] );
			timeZoneAliases.put( T_chaine_fr_FR[212], T_chaine_fr_FR[227] );
			timeZoneAliases.put( T_chaine_fr_FR[73], T_chaine_fr_FR[37] );
			timeZoneAliases.put( T_chaine_fr_FR[44], T_chaine_fr_FR[132] );
			timeZoneAliases.put( T_chaine_fr_FR[203], T_chaine_fr_FR[170] );
			timeZoneAliases.put( T_chaine_fr_FR[67], T_chaine_fr_FR[170] );
			timeZoneAliases.put( T_chaine_fr_FR[61], T_chaine_fr_FR[219] );
			timeZoneAliases.put( T_chaine_fr_FR[90], T_chaine_fr_FR[219] );
			timeZoneAliases.put( T_chaine_fr_FR[52], T_chaine_fr_FR[219] );
			timeZoneAliases.put( T_chaine_fr_FR[218], T_chaine_fr_FR[199] );
			timeZoneAliases.put( T_chaine_fr_FR[81], T_chaine_fr_FR[199] );
			timeZoneAliases.put( T_chaine_fr_FR[168], T_chaine_fr_FR[108] );
			timeZoneAliases.put( T_chaine_fr_FR[172], T_chaine_fr_FR[108] );
			timeZoneAliases.put( T_chaine_fr_FR[217], T_chaine_fr_FR[42] );
			timeZoneAliases.put( T_chaine_fr_FR[109], T_chaine_fr_FR[42] );
			timeZoneAliases.put( T_chaine_fr_FR[236], T_chaine_fr_FR[176] );
			timeZoneAliases.put( T_chaine_fr_FR[64], T_chaine_fr_FR[176] );
			timeZoneAliases.put( T_chaine_fr_FR[222], T_chaine_fr_FR[123] );
			timeZoneAliases.put( T_chaine_fr_FR[125], T_chaine_fr_FR[123] );
			timeZoneAliases.put( T_chaine_fr_FR[31], T_chaine_fr_FR[242] );
			timeZoneAliases.put( T_chaine_fr_FR[34], T_chaine_fr_FR[56] );
			timeZoneAliases.put( T_chaine_fr_FR[63], T_chaine_fr_FR[56] );
			timeZoneAliases.put( T_chaine_fr_FR[104], T_chaine_fr_FR[76] );
			timeZoneAliases.put( T_chaine_fr_FR[75], T_chaine_fr_FR[76] );
			timeZoneAliases.put( T_chaine_fr_FR[244], T_chaine_fr_FR[76] );
			timeZoneAliases.put( T_chaine_fr_FR[188], T_chaine_fr_FR[76] );
			timeZoneAliases.put( T_chaine_fr_FR[69], T_chaine_fr_FR[118] );
			timeZoneAliases.put( T_chaine_fr_FR[121], T_chaine_fr_FR[118] );
			timeZoneAliases.put( T_chaine_fr_FR[46], T_chaine_fr_FR[113] );
			timeZoneAliases.put( T_chaine_fr_FR[66], T_chaine_fr_FR[113] );
			timeZoneAliases.put( T_chaine_fr_FR[166], T_chaine_fr_FR[250] );
			timeZoneAliases.put( T_chaine_fr_FR[32], T_chaine_fr_FR[35] );
			timeZoneAliases.put( T_chaine_fr_FR[238], T_chaine_fr_FR[35] );
			timeZoneAliases.put( T_chaine_fr_FR[127], T_chaine_fr_FR[250] );
			timeZoneAliases.put( T_chaine_fr_FR[209], T_chaine_fr_FR[250] );
			timeZoneAliases.put( T_chaine_fr_FR[82], T_chaine_fr_FR[161] );
			timeZoneAliases.put( T_chaine_fr_FR[173], T_chaine_fr_FR[161] );
			timeZoneAliases.put( T_chaine_fr_FR[139], T_chaine_fr_FR[151] );
			timeZoneAliases.put( T_chaine_fr_FR[96], T_chaine_fr_FR[151] );
			timeZoneAliases.put( T_chaine_fr_FR[174], T_chaine_fr_FR[231] );
			timeZoneAliases.put( T_chaine_fr_FR[158], T_chaine_fr_FR[231] );
			timeZoneAliases.put( T_chaine_fr_FR[169], T_chaine_fr_FR[36] );
			timeZoneAliases.put( T_chaine_fr_FR[150], T_chaine_fr_FR[36] );
			timeZoneAliases.put( T_chaine_fr_FR[91], T_chaine_fr_FR[148] );
			timeZoneAliases.put( T_chaine_fr_FR[60], T_chaine_fr_FR[148] );
			timeZoneAliases.put( T_chaine_fr_FR[185], T_chaine_fr_FR[49] );
			timeZoneAliases.put( T_chaine_fr_FR[167], T_chaine_fr_FR[126] );
			timeZoneAliases.put( T_chaine_fr_FR[229], T_chaine_fr_FR[126] );
			timeZoneAliases.put( T_chaine_fr_FR[93], T_chaine_fr_FR[68] );
			timeZoneAliases.put( T_chaine_fr_FR[246], T_chaine_fr_FR[126] );
			timeZoneAliases.put( T_chaine_fr_FR[182], T_chaine_fr_FR[126] );
			timeZoneAliases.put( T_chaine_fr_FR[152], T_chaine_fr_FR[130] );
			timeZoneAliases.put( T_chaine_fr_FR[157], T_chaine_fr_FR[112] );
			timeZoneAliases.put( T_chaine_fr_FR[74], T_chaine_fr_FR[112] );
			timeZoneAliases.put( T_chaine_fr_FR[141], T_chaine_fr_FR[99] );
			timeZoneAliases.put( T_chaine_fr_FR[147], T_chaine_fr_FR[99] );
			timeZoneAliases.put( T_chaine_fr_FR[210], T_chaine_fr_FR[103] );
			timeZoneAliases.put( T_chaine_fr_FR[144], T_chaine_fr_FR[103] );
			timeZoneAliases.put( T_chaine_fr_FR[205], T_chaine_fr_FR[171] );
			timeZoneAliases.put( T_chaine_fr_FR[40], T_chaine_fr_FR[171] );
			timeZoneAliases.put( T_chaine_fr_FR[131], T_chaine_fr_FR[208] );
			timeZoneAliases.put( T_chaine_fr_FR[230], T_chaine_fr_FR[208] );
			timeZoneAliases.put( T_chaine_fr_FR[58], T_chaine_fr_FR[190] );
			timeZoneAliases.put( T_chaine_fr_FR[45], T_chaine_fr_FR[190] );
			timeZoneAliases.put( T_chaine_fr_FR[136], T_chaine_fr_FR[33] );
			timeZoneAliases.put( T_chaine_fr_FR[186], T_chaine_fr_FR[33] );
			timeZoneAliases.put( T_chaine_fr_FR[194], T_chaine_fr_FR[92] );
			timeZoneAliases.put( T_chaine_fr_FR[155], T_chaine_fr_FR[92] );
			timeZoneAliases.put( T_chaine_fr_FR[135], T_chaine_fr_FR[48] );
			timeZoneAliases.put( T_chaine_fr_FR[140], T_chaine_fr_FR[48] );
			timeZoneAliases.put( T_chaine_fr_FR[243], T_chaine_fr_FR[124] );
			timeZoneAliases.put( T_chaine_fr_FR[122], T_chaine_fr_FR[124] );
			timeZoneAliases.put( T_chaine_fr_FR[156], T_chaine_fr_FR[65] );
			timeZoneAliases.put( T_chaine_fr_FR[79], T_chaine_fr_FR[65] );
			timeZoneAliases.put( T_chaine_fr_FR[159], T_chaine_fr_FR[124] );
			timeZoneAliases.put( T_chaine_fr_FR[87], T_chaine_fr_FR[197] );
			timeZoneAliases.put( T_chaine_fr_FR[106], T_chaine_fr_FR[197] );
			timeZoneAliases.put( T_chaine_fr_FR[239], T_chaine_fr_FR[149] );
			timeZoneAliases.put( T_chaine_fr_FR[84], T_chaine_fr_FR[149] );
			timeZoneAliases.put( T_chaine_fr_FR[53], T_chaine_fr_FR[142] );
			timeZoneAliases.put( T_chaine_fr_FR[88], T_chaine_fr_FR[142] );
			timeZoneAliases.put( T_chaine_fr_FR[115], T_chaine_fr_FR[223] );
			timeZoneAliases.put( T_chaine_fr_FR[39], T_chaine_fr_FR[223] );
			timeZoneAliases.put( T_chaine_fr_FR[43], T_chaine_fr_FR[47] );
			timeZoneAliases.put( T_chaine_fr_FR[86], T_chaine_fr_FR[47] );
			timeZoneAliases.put( T_chaine_fr_FR[72], T_chaine_fr_FR[202] );
			timeZoneAliases.put( T_chaine_fr_FR[80], T_chaine_fr_FR[202] );
			timeZoneAliases.put( T_chaine_fr_FR[232], T_chaine_fr_FR[145] );
			timeZoneAliases.put( T_chaine_fr_FR[62], T_chaine_fr_FR[145] );
			timeZoneAliases.put( T_chaine_fr_FR[85], T_chaine_fr_FR[163] );
			timeZoneAliases.put( T_chaine_fr_FR[57], T_chaine_fr_FR[111] );
			timeZoneAliases.put( T_chaine_fr_FR[200], T_chaine_fr_FR[111] );
			timeZoneAliases.put( T_chaine_fr_FR[114], T_chaine_fr_FR[41] );
			timeZoneAliases.put( T_chaine_fr_FR[95], T_chaine_fr_FR[41] );
			timeZoneAliases.put( T_chaine_fr_FR[175], T_chaine_fr_FR[179] );
			timeZoneAliases.put( T_chaine_fr_FR[237], T_chaine_fr_FR[179] );
			timeZoneAliases.put( T_chaine_fr_FR[162], T_chaine_fr_FR[235] );
			timeZoneAliases.put( T_chaine_fr_FR[137], T_chaine_fr_FR[235] );
			timeZoneAliases.put( T_chaine_fr_FR[195], T_chaine_fr_FR[146] );
			timeZoneAliases.put( T_chaine_fr_FR[216], T_chaine_fr_FR[146] );
			timeZoneAliases.put( T_chaine_fr_FR[211], T_chaine_fr_FR[71] );
			timeZoneAliases.put( T_chaine_fr_FR[153], T_chaine_fr_FR[71] );
			timeZoneAliases.put( T_chaine_fr_FR[178], T_chaine_fr_FR[183] );
			timeZoneAliases.put( T_chaine_fr_FR[134], T_chaine_fr_FR[183] );
			timeZoneAliases.put( T_chaine_fr_FR[100], T_chaine_fr_FR[184] );
			timeZoneAliases.put( T_chaine_fr_FR[207], T_chaine_fr_FR[184] );
			timeZoneAliases.put( T_chaine_fr_FR[77], T_chaine_fr_FR[38] );
			timeZoneAliases.put( T_chaine_fr_FR[234], T_chaine_fr_FR[38] );
			timeZoneAliases.put( T_chaine_fr_FR[97], T_chaine_fr_FR[129] );
			timeZoneAliases.put( T_chaine_fr_FR[192], T_chaine_fr_FR[129] );
			timeZoneAliases.put( T_chaine_fr_FR[214], T_chaine_fr_FR[193] );
			timeZoneAliases.put( T_chaine_fr_FR[191], T_chaine_fr_FR[133] );
			timeZoneAliases.put( T_chaine_fr_FR[215], T_chaine_fr_FR[133] );
			timeZoneAliases.put( T_chaine_fr_FR[240], T_chaine_fr_FR[102] );
			timeZoneAliases.put( T_chaine_fr_FR[89], T_chaine_fr_FR[102] );
			timeZoneAliases.put( T_chaine_fr_FR[189], T_chaine_fr_FR[233] );
			timeZoneAliases.put( T_chaine_fr_FR[55], T_chaine_fr_FR[224] );
			timeZoneAliases.put( T_chaine_fr_FR[226], T_chaine_fr_FR[224] );
			timeZoneAliases.put( T_chaine_fr_FR[198], T_chaine_fr_FR[50] );
			timeZoneAliases.put( T_chaine_fr_FR[251], T_chaine_fr_FR[50] );
			timeZoneAliases.put( T_chaine_fr_FR[96], T_chaine_fr_FR[139] );
			timeZoneAliases.put( T_chaine_fr_FR[245], T_chaine_fr_FR[139] );
			timeZoneAliases.put( T_chaine_fr_FR[110], T_chaine_fr_FR[139] );
		}

		return timeZoneAliases;
	}

	/**
	 * Shared table of 283 strings, read by fixed index throughout the class. The static block
	 * below fills every slot when the class is initialised.
	 */
	private static final String[]	T_chaine_fr_FR		= new String[283];
	/**
	 * Runs before the later static block and before any method call. Each entry is decoded once
	 * and interned.
	 */
	static
	{
		T_chaine_fr_FR[0] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[1] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[2] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[3] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[4] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[5] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[6] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[7] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[8] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[9] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[10] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[11] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[12] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[13] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[14] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[15] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[16] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[17] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[18] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[19] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[20] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[21] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[22] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[23] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[24] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[25] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[26] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[27] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[28] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[29] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[30] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[31] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[32] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[33] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[34] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[35] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[36] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[37] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[38] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[39] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[40] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[41] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[42] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[43] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[44] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[45] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[46] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[47] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[48] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[49] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[50] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[51] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[52] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[53] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[54] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[55] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[56] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[57] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[58] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[59] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[60] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[61] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[62] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[63] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[64] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[65] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[66] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[67] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[68] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[69] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[70] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[71] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[72] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[73] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[74] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[75] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[76] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[77] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[78] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[79] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[80] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[81] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[82] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[83] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[84] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[85] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[86] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[87] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[88] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[89] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[90] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[91] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[92] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[93] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[94] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[95] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[96] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[97] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[98] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[99] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[100] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[101] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[102] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[103] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[104] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[105] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[106] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[107] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[108] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[109] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[110] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[111] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[112] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[113] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[114] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[115] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[116] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[117] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[118] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[119] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[120] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[121] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[122] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[123] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[124] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[125] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[126] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[127] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[128] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[129] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[130] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[131] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[132] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[133] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[134] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[135] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[136] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[137] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[138] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[139] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[140] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[141] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[142] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[143] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[144] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[145] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[146] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[147] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[148] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[149] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[150] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[151] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[152] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[153] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[154] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[155] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[156] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[157] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[158] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[159] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[160] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[161] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[162] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[163] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[164] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[165] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[166] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[167] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[168] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[169] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[170] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[171] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[172] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[173] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[174] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[175] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[176] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[177] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[178] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[179] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[180] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[181] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[182] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[183] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[184] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[185] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[186] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[187] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[188] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[189] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[190] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[191] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[192] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[193] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[194] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[195] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[196] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[197] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[198] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[199] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[200] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[201] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[202] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[203] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[204] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[205] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[206] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[207] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[208] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[209] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[210] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[211] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[212] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[213] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[214] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[215] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[216] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[217] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[218] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[219] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[220] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[221] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[222] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[223] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[224] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[225] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[226] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[227] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[228] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[229] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[230] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[231] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[232] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[233] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[234] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[235] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[236] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[237] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[238] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[239] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[240] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[241] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[242] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[243] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[244] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[245] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[246] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[247] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[248] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[249] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[250] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[251] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[252] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[253] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[254] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[255] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[256] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[257] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[258] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[259] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[260] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[261] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[262] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[263] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[264] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[265] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[266] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[267] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[268] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[269] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[270] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[271] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[272] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[273] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[274] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[275] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[276] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[277] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[278] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[279] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[280] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[281] = decodeString(prepareDecodeChars(""));
T_chaine_fr_FR[282] = decodeString(prepareDecodeChars(""));

	}

	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000, computed in long because of the L suffix.
	 */
	public final static long			MILLIS_PER_DAY								= 24 * 60 * 60 * 1000L;

	/**
	 * 31 days is 2,678,400,000 ms, which is above Integer.MAX_VALUE (2,147,483,647), so the type
	 * must be long.
	 */
	public final static long			MILLIS_PER_31_DAYS						= 31 * MILLIS_PER_DAY;

	/**
	 * 60,000 ms, which fits in an int.
	 */
	public final static int			MILLIS_PER_MINUTE							= 1000 * 60;

	/**
	 * 3,600,000 ms, which fits in an int.
	 */
	public final static int			MILLIS_PER_HOUR								= 1000 * 60 * 60;

	public final static int			MILLIS_PER_SECOND							= 1000;

	public final static int			MAX_DAYS_IN_WEEK_INDEX				= 7;
	public final static int			MAX_DAY_INDEX_TEN							= 10;

	public final static long	EPOCH_OFFSET_MILLIS											= 977616000000L;

	// Codes des jours de la semaine, du lundi (1) au dimanche (7)
	public final static byte	SUNDAY		= 7;
	public final static byte	MONDAY		= 1;
	public final static byte	TUESDAY		= 2;
	public final static byte	WEDNESDAY	= 3;
	public final static byte	THURSDAY	= 4;
	public final static byte	FRIDAY		= 5;
	public final static byte	SATURDAY	= 6;

	/**
	 * Month numbers start at 1, the same numbering used by the month parameters and by
	 * getMonthNumber.
	 */
	public final static int		JANVIER							= 1;
	public final static int		FEVRIER							= 2;
	public final static int		MARS								= 3;
	public final static int		AVRIL								= 4;
	public final static int		MAI									= 5;
	public final static int		JUIN								= 6;
	public final static int		JUILLET							= 7;
	public final static int		AOUT								= 8;
	public final static int		SEPTEMBRE						= 9;
	public final static int		OCTOBRE							= 10;
	public final static int		NOVEMBRE						= 11;
	public final static int		DECEMBRE						= 12;

	/**
	 * Declared before the static block that fills it. Static initialisers run in the order they
	 * appear, so moving this declaration below that block would leave the map null while the block
	 * runs.
	 */
	protected static final Map<String, Integer>		monthNameToNumber		= new HashMap<String, Integer>( 20 );
	/**
	 * Receives 14 keys, two for each day value from 1 to 7.
	 */
	protected static final Map<String, Integer>		dayNameToNumber			= new HashMap<String, Integer>( 60 );

	public static String	sChaineCourante;
	public static String	sChaineAuxiliaire;

	/**
	 * Fills both lookup maps with two name keys per value, 24 keys for months and 14 for days.
	 */
	static
	{
		monthNameToNumber.put( decodeString( prepareDecodeChars( "" ) ), JANVIER );
		monthNameToNumber.put( decodeString( prepareDecodeChars( "" ) ), JANVIER );
		monthNameToNumber.put( decodeString( prepareDecodeChars( "" ) ), FEVRIER );
		monthNameToNumber.put( decodeString( prepareDecodeChars( "" ) ), FEVRIER );
		monthNameToNumber.put( decodeString( prepareDecodeChars( "" ) ), MARS );
		monthNameToNumber.put( decodeString( prepareDecodeChars( "" ) ), MARS );
		monthNameToNumber.put( decodeString( prepareDecodeChars( "" ) ), AVRIL );
		monthNameToNumber.put( decodeString( prepareDecodeChars( "" ) ), AVRIL );
		monthNameToNumber.put( decodeString( prepareDecodeChars( "" ) ), MAI );
		monthNameToNumber.put( decodeString( prepareDecodeChars( "" ) ), MAI );
		monthNameToNumber.put( decodeString( prepareDecodeChars( "" ) ), JUIN );
		monthNameToNumber.put( decodeString( prepareDecodeChars( "" ) ), JUIN );
		monthNameToNumber.put( decodeString( prepareDecodeChars( "" ) ), JUILLET );
		monthNameToNumber.put( decodeString( prepareDecodeChars( "" ) ), JUILLET );
		monthNameToNumber.put( decodeString( prepareDecodeChars( "" ) ), AOUT );
		monthNameToNumber.put( decodeString( prepareDecodeChars( "" ) ), AOUT );
		monthNameToNumber.put( decodeString( prepareDecodeChars( "" ) ), SEPTEMBRE );
		monthNameToNumber.put( decodeString( prepareDecodeChars( "" ) ), SEPTEMBRE );
		monthNameToNumber.put( decodeString( prepareDecodeChars( "" ) ), OCTOBRE );
		monthNameToNumber.put( decodeString( prepareDecodeChars( "" ) ), OCTOBRE );
		monthNameToNumber.put( decodeString( prepareDecodeChars( "" ) ), NOVEMBRE );
		monthNameToNumber.put( decodeString( prepareDecodeChars( "" ) ), NOVEMBRE );
		monthNameToNumber.put( decodeString( prepareDecodeChars( "" ) ), DECEMBRE );
		monthNameToNumber.put( decodeString( prepareDecodeChars( "" ) ), DECEMBRE );
		dayNameToNumber.put( decodeString( prepareDecodeChars( "" ) ), 1 );
		dayNameToNumber.put( decodeString( prepareDecodeChars( "" ) ), 1 );
		dayNameToNumber.put( decodeString( prepareDecodeChars( "" ) ), 2 );
		dayNameToNumber.put( decodeString( prepareDecodeChars( "" ) ), 2 );
		dayNameToNumber.put( decodeString( prepareDecodeChars( "" ) ), 3 );
		dayNameToNumber.put( decodeString( prepareDecodeChars( "" ) ), 3 );
		dayNameToNumber.put( decodeString( prepareDecodeChars( "" ) ), 4 );
		dayNameToNumber.put( decodeString( prepareDecodeChars( "" ) ), 4 );
		dayNameToNumber.put( decodeString( prepareDecodeChars( "" ) ), 5 );
		dayNameToNumber.put( decodeString( prepareDecodeChars( "" ) ), 5 );
		dayNameToNumber.put( decodeString( prepareDecodeChars( "" ) ), 6 );
		dayNameToNumber.put( decodeString( prepareDecodeChars( "" ) ), 6 );
		dayNameToNumber.put( decodeString( prepareDecodeChars( "" ) ), 7 );
		dayNameToNumber.put( decodeString( prepareDecodeChars( "" ) ), 7 );
		sChaineCourante = null;
		sChaineAuxiliaire = null;
	}

	/**
	 * Rewrites the given array in place, XORing each char with one of five constants chosen by its
	 * position modulo 5. It then builds a String and interns it, so equal results share one
	 * instance. The caller's array is changed and should not be reused.
	 */
	private static final String decodeString( char[] chiffre )
	{
		int lgchaine = chiffre.length;
		for( int i = 0; lgchaine > i; i++ )
		{
			int valeur = chiffre[i];
			switch( i % 5 )
			{
				case 0:
					valeur ^= 0x0B;
					break;
				case 1:
					valeur ^= 0x28;
					break;
				case 2:
					valeur ^= 0x58;
					break;
				case 3:
					valeur ^= 0x65;
					break;
				default:
					valeur ^= 0x07;
					break;
			}
			chiffre[i] = (char)valeur;
		}
		return new String( chiffre ).intern();
	}

	/**
	 * Copies the string into a new array. A one-character array gets an extra XOR with 0x07 before
	 * decodeString sees it, and arrays of any other length pass through unchanged.
	 */
	private final static char[] prepareDecodeChars( String chaine )
	{
		char[] out = chaine.toCharArray();
		if( out.length == 1 )
		{
			out[0] ^= 0x07;
		}
		return out;
	}
	
	/**
	 * Retourne la date de début de la semaine d'indice donné dans l'année.
	 */
	public final static WDDate getNthWeekDate( int indiceSemaine, int annee, boolean semaineComplete )
	{
		// The calendar starts from the current moment. Only the year and the day of the year are
		// set, so the time of day stays that of the call.
		Calendar calendrier = Calendar.getInstance();
		
		calendrier.set( Calendar.YEAR, annee );
		calendrier.set( Calendar.DAY_OF_YEAR, 1 );
		int jour_semaine = calendrier.get( Calendar.DAY_OF_WEEK ); // Retourne une valeur comprise entre 1 et 7
		// Offset to the Monday that starts week 1: Sunday gives +1, Monday 0, Friday +3 and
		// Saturday +2. For Tuesday to Thursday, semaineComplete chooses the Monday on or before 1
		// January (a negative offset) instead of the next one. Example: 1 January 2025 is a
		// Wednesday, which gives 30 December 2024 with semaineComplete and 6 January 2025 without
		// it.
		int decalage = 0;
		switch( jour_semaine )
		{
			case Calendar.SUNDAY:
				decalage = 1;
				break;
			case Calendar.TUESDAY:
				decalage = semaineComplete ? -1 : 6;
				break;
			case Calendar.WEDNESDAY:
				decalage = semaineComplete ? -2 : 5;
				break;
			case Calendar.THURSDAY:
				decalage = semaineComplete ? -3 : 4;
				break;
			case Calendar.FRIDAY:
				decalage = 3;
				break;
			case Calendar.SATURDAY:
				decalage = 2;
				break;
		}
		// Week n adds (n - 1) * 7 days to that Monday. For 2024, whose 1 January is a Monday, week
		// 3 gives 15 January. Calendar.add also rolls back into the previous year when the offset
		// is negative.
		calendrier.add( Calendar.DAY_OF_YEAR, decalage + ( indiceSemaine - 1 ) * 7 );
		// The result is built through the factory from the string form of the Calendar time.
		WDDate valeur = (WDDate)WDObjetFactory.creerObjetInitialise( 24, DataConverter.dateVersChaine( calendrier.getTime() ) );
		return valeur;
	}
	
}// Fin Classe
