/*
 * Time-of-day value built on WDDateHeure. It reports hasDate as false to the inherited date-time
 * logic and provides its own type code and type name.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Heure : chaîne "HHMMSSmmm" ; + n ajoute n millisecondes.
 */
public class WDHeure extends WDDateHeure {

	public final static fr.pcsoft.wdjava.core.allocation.ObjectAllocator<WDHeure> CREATOR = new HeureAllocator();

	public WDHeure() {
	}

	/** Heure du jour donnée. */
	public WDHeure(int heure, int minute, int seconde) {
		// The date is fixed at 1 January 1900 (month 0 is January in GregorianCalendar), so only
		// the time fields differ between instances. The calendar is lenient by default, so an hour
		// of 25 rolls over into the next day.
		this.calendrier = new GregorianCalendar(1900, 0, 1, heure, minute, seconde);
	}

	public WDHeure(String valeur) {
		super(valeur);
	}

	public WDHeure(WDObjet valeur) {
		super(valeur);
	}

	public WDHeure(Calendar valeur) {
		super(valeur);
	}

	@Override
	protected boolean hasDate() {
		return false;
	}

	@Override
	public int getTypeVar() {
		return 25;
	}

	@Override
	public String getNomType() {
		return "Heure";
	}
}
