/*
 * Holds a signed 64-bit long. Int inputs widen exactly, while double and parsed-string inputs are
 * truncated toward zero. getDouble can lose precision for magnitudes above 2^53.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Entier sur 8 octets.
 */
public class WDEntier8 extends WDNombre {

	public final static fr.pcsoft.wdjava.core.allocation.ObjectAllocator<WDEntier8> CREATOR = new Entier8Allocator();

	protected long valeur = 0;

	public WDEntier8() {
	}

	public WDEntier8(long valeur) {
		this.valeur = valeur;
	}

	public WDEntier8(int valeur) {
		this.valeur = valeur;
	}

	public WDEntier8(double valeur) {
		// Casting a double to long truncates toward zero, clamps values outside the long range to
		// Long.MIN_VALUE or Long.MAX_VALUE, and turns NaN into 0.
		this.valeur = (long) valeur;
	}

	public WDEntier8(String valeur) {
		this.valeur = (long) DataConverter.chaineVersReel(valeur);
	}

	public WDEntier8(WDObjet valeur) {
		setValeur(valeur);
	}

	@Override
	public int getTypeVar() {
		return 9;
	}

	@Override
	public String getNomType() {
		return "Entier sur 8 octets";
	}

	@Override
	public long getLong() {
		return this.valeur;
	}

	@Override
	public double getDouble() {
		return this.valeur;
	}

	@Override
	protected void affecter(WDObjet source) {
		// No narrowing happens here, unlike in the smaller integer types: the long read from the
		// source is kept whole.
		this.valeur = source.getLong();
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
		this.valeur = (long) valeur;
	}

	@Override
	public void razVariable() {
		this.valeur = 0;
	}
}
