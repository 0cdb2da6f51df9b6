/*
 * Builds WLanguage date and time values from the system clock and converts a date-time string to
 * epoch time. DateSys and HeureSys format the current instant and let WDObjetFactory create a
 * value of the date or time type from the string. DateHeureVersEpoch pads and parses an
 * AAAAMMJJHHMMSS[CC] string with SimpleDateFormat, which uses the default time zone.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.WDObjetFactory;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDEntier8;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Fonctions WLanguage de date et d'heure.
 */
public class WDAPIDate
{
	/** Type WLanguage Date. */
	private static final int TYPE_DATE = 24;
	/** Type WLanguage Heure. */
	private static final int TYPE_HEURE = 25;

	/** DateSys : la date du jour (AAAAMMJJ). */
	public static WDObjet dateSys()
	{
		return WDObjetFactory.createFromString(TYPE_DATE, new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()));
	}

	/** HeureSys : l'heure courante (HHMMSSCC, centièmes de seconde). */
	public static WDObjet heureSys()
	{
		long maintenant = System.currentTimeMillis();
		String hms = new SimpleDateFormat("HHmmss", Locale.ROOT).format(new Date(maintenant));
		// The centiseconds come from the same instant as HHmmss, so the two parts agree. For
		// example, a clock ending in 987 ms gives 987 / 10 = 98, formatted as "98".
		return WDObjetFactory.createFromString(TYPE_HEURE, hms + String.format(Locale.ROOT, "%02d", (maintenant % 1000) / 10));
	}

	/**
	 * DateHeureVersEpoch : nombre de secondes (ou de millisecondes si unite vaut 1) écoulées depuis le
	 * 01/01/1970 00:00 UTC jusqu'à la date-heure donnée (heure locale du système).
	 */
	public static WDObjet dateHeureVersEpoch(WDObjet dateHeure, int unite)
	{
		String valeur = dateHeure.getString();
		if (valeur.length() < 14)
		{
			// A short value is right-padded with zeros to 14 characters. An 8-character AAAAMMJJ
			// value therefore gains six zeros and is read as midnight of that day.
			valeur = (valeur + "00000000000000").substring(0, 14);
		}
		try
		{
			// SimpleDateFormat is lenient by default, so out-of-range fields roll over into the
			// next unit instead of failing the parse.
			long ms = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).parse(valeur.substring(0, 14)).getTime();
			if (valeur.length() >= 16)
			{
				// Characters 15 and 16 are hundredths of a second; "45" adds 450 ms. When unite is
				// not 1, the division by 1000 below drops them again.
				ms += Integer.parseInt(valeur.substring(14, 16)) * 10L;
			}
			return new WDEntier8(unite == 1 ? ms : ms / 1000L);
		}
		catch (ParseException | NumberFormatException e)
		{
			// Both a failed parse and non-digit hundredths raise an error with the original string
			// and return 0.
			WDErreurManager.raiseError(dateHeure.getString());
			return new WDEntier8(0L);
		}
	}
}
