/*
 * Keeps a signed time span as one count of milliseconds, from which every part, string and sum is
 * computed. The string form splits the absolute value into days of at least seven digits, then
 * hours, minutes, seconds and milliseconds, with a leading minus when negative. Parsing reads that
 * layout from the right, so the day field may be any width. Arithmetic returns new objects, and
 * adding a date-time passes the work to WDDateHeure, so the result is a date-time.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Durée, tenue en millisecondes. En chaîne : "JJJJJHHMMSSmmm" (jours puis heure), en nombre : millisecondes.
 */
public class WDDuree extends WDObjet {

	public final static fr.pcsoft.wdjava.core.allocation.ObjectAllocator<WDDuree> CREATOR = new WDDureeAllocator();

	protected long dureeMs = 0;

	public WDDuree() {
	}

	public WDDuree(long dureeMs) {
		this.dureeMs = dureeMs;
	}

	/** Durée assemblée de ses parties ; signe négatif pour une durée négative. */
	public WDDuree(int jours, int heures, int minutes, int secondes, int millisecondes, int signe) {
		// The long literals widen before multiplying, so large day counts do not overflow an int:
		// 1 d 2 h 3 min 4 s 5 ms gives 93,784,005. The sign is applied afterwards, so the parts
		// are taken as non-negative.
		this.dureeMs = (((jours * 24L + heures) * 60L + minutes) * 60L + secondes) * 1000L + millisecondes;
		if (signe < 0) {
			this.dureeMs = -this.dureeMs;
		}
	}

	public WDDuree(String valeur) {
		setValeur(valeur);
	}

	public WDDuree(WDObjet valeur) {
		setValeur(valeur);
	}

	@Override
	public WDObjet getValeur() {
		return this;
	}

	@Override
	public int getTypeVar() {
		return 27;
	}

	@Override
	public String getNomType() {
		return "Durée";
	}

	@Override
	public boolean isNumerique() {
		return false;
	}

	@Override
	public boolean isChaine() {
		return false;
	}

	@Override
	public boolean isBooleen() {
		return false;
	}

	public long getDureeEnMs() {
		return this.dureeMs;
	}

	/** Durée en millisecondes. */
	public long getDuree() {
		return this.dureeMs;
	}

	@Override
	public long getLong() {
		return this.dureeMs;
	}

	@Override
	public double getDouble() {
		return this.dureeMs;
	}

	@Override
	public boolean getBoolean() {
		return this.dureeMs != 0;
	}

	@Override
	public String getString() {
		// Example: -93,784,005 ms gives "-0000001020304005", that is 1 day, 2 h, 3 min, 4 s and 5
		// ms.
		long ms = Math.abs(this.dureeMs);
		final long jours = ms / 86400000L;
		ms %= 86400000L;
		final String s = String.format(java.util.Locale.ROOT, "%07d%02d%02d%02d%03d", jours, ms / 3600000L, (ms / 60000L) % 60,
				(ms / 1000L) % 60, ms % 1000L);
		return this.dureeMs < 0 ? "-" + s : s;
	}

	@Override
	public void setValeur(WDObjet valeur) {
		final WDObjet v = valeur == null ? null : valeur.getValeur();
		if (v == null) {
			this.dureeMs = 0;
		} else if (v instanceof WDDuree) {
			this.dureeMs = ((WDDuree) v).dureeMs;
		} else if (v.isChaine()) {
			setValeur(v.getString());
		} else {
			this.dureeMs = v.getLong();
		}
	}

	/** Lit "JJJJJJJHHMMSSmmm" (ou une partie droite) ; un simple nombre est lu en millisecondes. */
	@Override
	public void setValeur(String valeur) {
		String s = valeur == null ? "" : valeur.trim();
		// Only a leading minus counts; the sign is applied after the absolute value has been
		// parsed.
		boolean negatif = s.startsWith("-");
		if (negatif) {
			s = s.substring(1);
		}
		// Nine or more digits are split from the right without range checks, so "009900000" is 99
		// minutes. Shorter or non-digit text is a plain millisecond count, truncated.
		if (s.length() >= 9 && s.matches("[0-9]+")) {
			final int n = s.length();
			final long msPart = Long.parseLong(s.substring(n - 3));
			final long sec = Long.parseLong(s.substring(n - 5, n - 3));
			final long min = Long.parseLong(s.substring(n - 7, n - 5));
			final long h = Long.parseLong(s.substring(n - 9, n - 7));
			final long j = n > 9 ? Long.parseLong(s.substring(0, n - 9)) : 0;
			this.dureeMs = (((j * 24 + h) * 60 + min) * 60 + sec) * 1000 + msPart;
		} else {
			this.dureeMs = (long) DataConverter.chaineVersReel(s);
		}
		if (negatif) {
			this.dureeMs = -this.dureeMs;
		}
	}

	@Override
	public void setValeur(long valeur) {
		this.dureeMs = valeur;
	}

	@Override
	public void setValeur(int valeur) {
		this.dureeMs = valeur;
	}

	@Override
	public WDObjet opPlus(WDObjet valeur) {
		final WDObjet v = valeur.getValeur();
		// Duration plus date-time is done as date-time plus duration, so the result is a
		// date-time; other values are added as milliseconds.
		if (v instanceof WDDateHeure) {
			return v.opPlus(this);
		}
		return new WDDuree(this.dureeMs + (v instanceof WDDuree ? ((WDDuree) v).dureeMs : v.getLong()));
	}

	@Override
	public WDObjet opMoins(WDObjet valeur) {
		final WDObjet v = valeur.getValeur();
		return new WDDuree(this.dureeMs - (v instanceof WDDuree ? ((WDDuree) v).dureeMs : v.getLong()));
	}

	@Override
	public void razVariable() {
		this.dureeMs = 0;
	}

	public boolean isNegative() {
		return this.dureeMs < 0;
	}

	/** Parties de la durée (valeurs absolues) : jours, heures (0-23), minutes, secondes, millisecondes. */
	public int getJours() {
		// The parts come from the absolute value; isNegative gives the sign.
		return (int) (Math.abs(this.dureeMs) / 86400000L);
	}

	public int getHeures() {
		return (int) ((Math.abs(this.dureeMs) / 3600000L) % 24);
	}

	public int getMinutes() {
		return (int) ((Math.abs(this.dureeMs) / 60000L) % 60);
	}

	public int getSecondes() {
		return (int) ((Math.abs(this.dureeMs) / 1000L) % 60);
	}

	public int getMillisecondes() {
		return (int) (Math.abs(this.dureeMs) % 1000L);
	}

	/** Durée totale exprimée dans l'unité (partie entière). */
	public long convertirEn(DureeUnit unite) {
		return unite.depuisMillisecondes(this.dureeMs);
	}

	public double getValue(DureeUnit unite) {
		return (double) this.dureeMs / unite.getMillisecondes();
	}

	/** Dixièmes de seconde de la partie millisecondes. */
	public int getDixiemes() {
		// Example: 345 ms gives 3 tenths here and 34 hundredths in getCentiemes.
		return getMillisecondes() / 100;
	}

	/** Centièmes de seconde de la partie millisecondes. */
	public int getCentiemes() {
		return getMillisecondes() / 10;
	}

	public int getDays() {
		return getJours();
	}

	public int getHours() {
		return getHeures();
	}

	public int getSeconds() {
		return getSecondes();
	}

	public int getMilliseconds() {
		return getMillisecondes();
	}
}
