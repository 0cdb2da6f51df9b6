/*
 * A date variable that reuses WDDateHeure's calendar with hasHeure turned off. Its string is the
 * eight date digits, a plain number added or subtracted counts in days, and time fields are
 * skipped when copying. Subtracting another non-empty date yields a whole number of days instead
 * of WDDateHeure's duration.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Date : chaîne "AAAAMMJJ" ; + n ajoute n jours.
 */
public class WDDate extends WDDateHeure {

	public final static fr.pcsoft.wdjava.core.allocation.ObjectAllocator<WDDate> CREATOR = new DateAllocator();

	public WDDate() {
	}

	/** Date du jour, mois (1 à 12) et année donnés. */
	public WDDate(int annee, int mois, int jour) {
		this.calendrier = new GregorianCalendar(annee, mois - 1, jour);
	}

	public WDDate(String valeur) {
		super(valeur);
	}

	public WDDate(WDObjet valeur) {
		super(valeur);
	}

	public WDDate(Calendar valeur) {
		super(valeur);
	}

	@Override
	protected boolean hasHeure() {
		return false;
	}

	@Override
	public int getTypeVar() {
		return 24;
	}

	@Override
	public String getNomType() {
		return "Date";
	}

	@Override
	public WDObjet opMoins(WDObjet valeur) {
		final WDObjet v = valeur.getValeur();
		if (v instanceof WDDate && this.calendrier != null && ((WDDate) v).calendrier != null) {
			// Date - Date = nombre de jours
			final long ms = this.calendrier.getTimeInMillis() - ((WDDate) v).calendrier.getTimeInMillis();
			// Rounding absorbs a 23- or 25-hour day at a daylight-saving change: 23 hours is 0.958
			// days, which rounds to 1.
			return new WDEntier4((int) Math.round(ms / 86400000.0));
		}
		return super.opMoins(valeur);
	}
}
