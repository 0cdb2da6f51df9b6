/*
 * Base for named properties exposed as WDObjet values. Reads go from getValeur to recuperation.
 * Writes of every primitive type are wrapped by WDObjetFactory and then reach affectation.
 * Subclasses override these two hooks; by default both raise an error naming the property. The
 * reported type, extended or not, is always getTypeRetour.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.RefProxy;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.WDObjetFactory;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;

public abstract class WDPropriete extends RefProxy {

	private String nomPropriete;

	private final static String[] messages = {
			xorString(""),
			xorString("")};

	protected abstract int getTypeRetour();

	public WDPropriete(String libelle) {
		nomPropriete = libelle;
	}

	@Override
	public boolean isEvaluable() {
		return true;
	}

	@Override
	public boolean isReleased() {
		return false;
	}

	@Override
	public WDObjet getRefProxy() {
		// Evaluating the proxy reads the property again on each call; no value is cached.
		return getValeur();
	}

	@Override
	public int getTypeVarExt() {
		return getTypeVar();
	}

	@Override
	public int getTypeVar() {
		return getTypeRetour();
	}

	@Override
	public WDObjet getValeur() {
		return recuperation();
	}

	/**
	 * Each primitive overload wraps its value in the matching WDObjet and passes it through
	 * setValeur(WDObjet). For example, an int becomes createEntier4 and a long becomes
	 * createEntier8.
	 */
	@Override
	public void setValeur(
			boolean val) {
		setValeur(WDObjetFactory.createBooleen(val));
	}

	@Override
	public void setValeur(
			double val) {
		setValeur(WDObjetFactory.createReel(val));
	}

	@Override
	public void setValeur(
			long val) {
		setValeur(WDObjetFactory.createEntier8(val));
	}

	@Override
	public void setValeur(
			int val) {
		setValeur(WDObjetFactory.createEntier4(val));
	}

	@Override
	public void setValeur(
			String val) {
		setValeur(WDObjetFactory.createChaine(val));
	}

	protected WDObjet recuperation() {
		// The default read raises the messages[1] error with the property name and returns null if
		// control comes back.
		WDErreurManager.declencherErreur(MessageFormatter
				.getFormattedString(messages[1],
						nomPropriete));

		return null;
	}

	@Override
	public void setValeur(WDObjet val) {
		affectation(val);
	}

	protected void affectation(WDObjet val) {
		// The default write raises the messages[0] error with the property name.
		WDErreurManager.declencherErreur(MessageFormatter
				.getFormattedString(messages[0],
						nomPropriete));
	}

	@Override
	public void release() {
		// release only clears the name; isReleased still reports false.
		nomPropriete = null;
	}

	// Decodes an obfuscated string constant.
	private static String xorString(String val) {
		char[] cle = new char[] { 126, 18, 36, 64, 24 };
		char[] szRes = val.toCharArray();
		if(szRes.length == 1)
			szRes[0] ^= 24;
		for(int i = 0, n = szRes.length; n > i; i++)
			szRes[i] ^= cle[i % 5];
		return new String(szRes).intern();
	}

}
