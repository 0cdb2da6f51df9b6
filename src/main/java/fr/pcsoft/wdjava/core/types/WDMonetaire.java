/*
 * Currency value stored as a BigDecimal rounded to six decimal places. Every write goes through
 * set, which rounds half-up and strips trailing zeros, and every reader converts from that
 * BigDecimal. Strings are parsed straight into a decimal without passing through double, so "0.1"
 * stays exact.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Monétaire : nombre décimal exact.
 */
public class WDMonetaire extends WDNombre {

	public final static fr.pcsoft.wdjava.core.allocation.ObjectAllocator<WDMonetaire> CREATOR = new MonetaireAllocator();

	private static final int DECIMALES = 6;

	protected BigDecimal valeur = BigDecimal.ZERO;

	public WDMonetaire() {
	}

	public WDMonetaire(double valeur) {
		setValeur(valeur);
	}

	public WDMonetaire(String valeur) {
		setValeur(valeur);
	}

	public WDMonetaire(WDObjet valeur) {
		setValeur(valeur);
	}

	private void set(BigDecimal v) {
		// With DECIMALES at 6, 1.2345675 rounds to 1.234568 and 2.5000000 is stored as 2.5.
		// stripTrailingZeros can produce a negative scale: 100 is stored as 1E+2.
		this.valeur = DECIMALES >= 0 ? v.setScale(DECIMALES, RoundingMode.HALF_UP).stripTrailingZeros() : v;
	}

	@Override
	public boolean isReel() {
		// Both scale checks are needed: a scale can be positive while the value is whole, as with
		// 2.00, and only a value with a true fractional part reports as real.
		return this.valeur.scale() > 0 && this.valeur.stripTrailingZeros().scale() > 0;
	}

	@Override
	public int getTypeVar() {
		return 10;
	}

	@Override
	public String getNomType() {
		return "Monétaire";
	}

	@Override
	public BigDecimal getBigDecimal() {
		return this.valeur;
	}

	@Override
	public long getLong() {
		return this.valeur.longValue();
	}

	@Override
	public double getDouble() {
		return this.valeur.doubleValue();
	}

	@Override
	public String getString() {
		// toPlainString avoids exponent notation, so a stored 1E+2 prints as 100.
		return this.valeur.stripTrailingZeros().toPlainString();
	}

	@Override
	protected void affecter(WDObjet source) {
		if (source.isChaine()) {
			// A comma decimal separator is accepted, so " 3,75 " becomes "3.75". Text that
			// isNombre rejects stores 0 instead of throwing.
			final String s = source.getString().trim().replace(',', '.');
			set(DataConverter.isNombre(s) ? new BigDecimal(s) : BigDecimal.ZERO);
		} else {
			set(source.getBigDecimal());
		}
	}

	/**
	 * BigDecimal.valueOf uses the double's shortest decimal string, so 0.1 is stored as 0.1 rather
	 * than as its full binary expansion.
	 */
	@Override
	public void setValeur(double valeur) {
		set(BigDecimal.valueOf(valeur));
	}

	@Override
	public void setValeur(int valeur) {
		set(BigDecimal.valueOf(valeur));
	}

	@Override
	public void setValeur(long valeur) {
		set(BigDecimal.valueOf(valeur));
	}

	@Override
	public void razVariable() {
		this.valeur = BigDecimal.ZERO;
	}
}
