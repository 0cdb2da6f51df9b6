/*
 * Holds a two-byte signed integer: each write casts to short, keeping the low 16 bits, and the
 * readers widen the stored value back to long or double.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Entier sur 2 octets (valeur tronquée à la taille du type).
 */
public class WDEntier2 extends WDNombre {

	public final static fr.pcsoft.wdjava.core.allocation.ObjectAllocator<WDEntier2> CREATOR = new Entier2Allocator();

	protected short valeur = 0;

	public WDEntier2() {
	}

	public WDEntier2(int valeur) {
		this.valeur = (short) valeur;
	}

	public WDEntier2(String valeur) {
		this.valeur = (short) fr.pcsoft.wdjava.core.DataConverter.chaineVersEntier(valeur);
	}

	public WDEntier2(WDObjet valeur) {
		setValeur(valeur);
	}

	@Override
	public int getTypeVar() {
		return 7;
	}

	@Override
	public String getNomType() {
		return "Entier sur 2 octets";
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
		// The source is read as a long and then cut to 16 bits, so a source value of 40000 wraps
		// to -25536.
		this.valeur = (short) source.getLong();
	}

	@Override
	public void setValeur(int valeur) {
		this.valeur = (short) valeur;
	}

	@Override
	public void razVariable() {
		this.valeur = 0;
	}
}
