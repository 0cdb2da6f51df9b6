/*
 * Holds a one-byte signed integer: every constructor and setter narrows its input with a byte
 * cast, so out-of-range values wrap around rather than saturate, and the readers widen the byte
 * back to long or double.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Entier sur 1 octet (valeur tronquée à la taille du type).
 */
public class WDEntier1 extends WDNombre {

	public final static fr.pcsoft.wdjava.core.allocation.ObjectAllocator<WDEntier1> CREATOR = new WDEntier1Allocator();

	protected byte valeur = 0;

	public WDEntier1() {
	}

	public WDEntier1(int valeur) {
		// The cast keeps only the low 8 bits, so 200 becomes -56 and 256 becomes 0.
		this.valeur = (byte) valeur;
	}

	public WDEntier1(String valeur) {
		this.valeur = (byte) fr.pcsoft.wdjava.core.DataConverter.chaineVersEntier(valeur);
	}

	public WDEntier1(WDObjet valeur) {
		setValeur(valeur);
	}

	@Override
	public int getTypeVar() {
		return 6;
	}

	@Override
	public String getNomType() {
		return "Entier sur 1 octet";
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
		this.valeur = (byte) source.getLong();
	}

	@Override
	public void setValeur(int valeur) {
		this.valeur = (byte) valeur;
	}

	@Override
	public void razVariable() {
		this.valeur = 0;
	}
}
