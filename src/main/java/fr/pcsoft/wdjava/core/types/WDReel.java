/*
 * Holds an 8-byte double and always reports itself as real, so the inherited string, object and
 * BigDecimal conversions all take the real path.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Réel sur 8 octets.
 */
public class WDReel extends WDNombre {

	public final static fr.pcsoft.wdjava.core.allocation.ObjectAllocator<WDReel> CREATOR = new ReelAllocator();

	protected double valeur = 0;

	public WDReel() {
	}

	public WDReel(double valeur) {
		this.valeur = valeur;
	}

	public WDReel(String valeur) {
		this.valeur = DataConverter.chaineVersReel(valeur);
	}

	public WDReel(WDObjet valeur) {
		setValeur(valeur);
	}

	@Override
	public boolean isReel() {
		return true;
	}

	@Override
	public int getTypeVar() {
		return 12;
	}

	@Override
	public String getNomType() {
		return "Réel";
	}

	@Override
	public long getLong() {
		// The long cast truncates toward zero, so 2.9 reads as 2 and -2.9 as -2. Out-of-range
		// values clamp and NaN gives 0.
		return (long) this.valeur;
	}

	@Override
	public double getDouble() {
		return this.valeur;
	}

	@Override
	protected void affecter(WDObjet source) {
		// The source is read with getDouble, so its fractional part is kept, unlike the integer
		// types, which read getLong.
		this.valeur = source.getDouble();
	}

	@Override
	public void setValeur(int valeur) {
		this.valeur = valeur;
	}

	@Override
	public void setValeur(long valeur) {
		this.valeur = valeur;
	}

	@Override
	public void setValeur(double valeur) {
		this.valeur = valeur;
	}

	@Override
	public void razVariable() {
		this.valeur = 0;
	}
}
