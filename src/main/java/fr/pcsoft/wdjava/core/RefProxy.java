/*
 * Wraps another WDObjet and routes value reads, writes and the plus, minus and equality operators
 * to the object returned by getRefProxy. Every other inherited method reaches that object through
 * getValeur.
 */
package fr.pcsoft.wdjava.core;

/**
 * Objet qui représente une autre valeur : lectures, écritures et opérations portent sur l'objet renvoyé par
 * {@link #getRefProxy()} (les méthodes de {@link WDObjet} délèguent à {@link #getValeur()}).
 */
public abstract class RefProxy extends WDObjet {

	/** L'objet représenté. */
	public abstract WDObjet getRefProxy();

	@Override
	public WDObjet getValeur() {
		return getRefProxy();
	}

	@Override
	public void setValeur(WDObjet valeur) {
		getRefProxy().setValeur(valeur);
	}

	@Override
	public int getTypeVar() {
		final WDObjet v = getRefProxy();
		// With nothing referenced, the type code is 0 and the name is the one WDObjet gives this
		// class.
		return v == null ? 0 : v.getTypeVar();
	}

	@Override
	public String getNomType() {
		final WDObjet v = getRefProxy();
		return v == null ? super.getNomType() : v.getNomType();
	}

	@Override
	public WDObjet opPlus(WDObjet valeur) {
		// These forwarders call the referenced object directly, so a null getRefProxy fails here
		// instead of falling back.
		return getRefProxy().opPlus(valeur);
	}

	@Override
	public WDObjet opMoins(WDObjet valeur) {
		return getRefProxy().opMoins(valeur);
	}

	@Override
	public boolean opEgal(WDObjet valeur, int options) {
		return getRefProxy().opEgal(valeur, options);
	}
}
