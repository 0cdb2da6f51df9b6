/*
 * Holds a four-byte int and accepts int, long, double, boolean, string or any WDObjet. Wider
 * inputs are narrowed by Java casts, and booleans become 1 or 0. getInt is overridden to return
 * the field directly rather than going through getLong.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Entier sur 4 octets.
 */
public class WDEntier4 extends WDNombre {

	public final static fr.pcsoft.wdjava.core.allocation.ObjectAllocator<WDEntier4> CREATOR = new WDEntier4Allocator();

	protected int valeur = 0;

	public WDEntier4() {
	}

	public WDEntier4(int valeur) {
		this.valeur = valeur;
	}

	public WDEntier4(long valeur) {
		// A long cast keeps the low 32 bits, so 4294967297L becomes 1.
		this.valeur = (int) valeur;
	}

	public WDEntier4(double valeur) {
		// A double cast to int truncates toward zero, so -3.7 gives -3, and values beyond the int
		// range clamp to Integer.MIN_VALUE or Integer.MAX_VALUE instead of wrapping.
		this.valeur = (int) valeur;
	}

	public WDEntier4(boolean valeur) {
		this.valeur = valeur ? 1 : 0;
	}

	public WDEntier4(String valeur) {
		// The text goes through chaineVersReel and the int cast then truncates the result toward
		// zero, so a parsed 12.9 is stored as 12.
		this.valeur = (int) DataConverter.chaineVersReel(valeur);
	}

	public WDEntier4(WDObjet valeur) {
		setValeur(valeur);
	}

	@Override
	public int getTypeVar() {
		return 8;
	}

	@Override
	public String getNomType() {
		return "Entier";
	}

	@Override
	public long getLong() {
		return this.valeur;
	}

	@Override
	public int getInt() {
		return this.valeur;
	}

	@Override
	public double getDouble() {
		return this.valeur;
	}

	@Override
	protected void affecter(WDObjet source) {
		this.valeur = (int) source.getLong();
	}

	@Override
	public void setValeur(int valeur) {
		this.valeur = valeur;
	}

	@Override
	public void setValeur(long valeur) {
		this.valeur = (int) valeur;
	}

	@Override
	public void setValeur(double valeur) {
		this.valeur = (int) valeur;
	}

	@Override
	public void setValeur(boolean valeur) {
		this.valeur = valeur ? 1 : 0;
	}

	@Override
	public void razVariable() {
		this.valeur = 0;
	}
}
