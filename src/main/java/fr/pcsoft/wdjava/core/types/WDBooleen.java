/*
 * Boolean value that reads as 1 or 0 as a number and as "1" or "0" as a string, while its type
 * queries report boolean rather than numeric or string. It holds one boolean field, set by the
 * constructors and the setValeur overloads; razVariable resets it to false, which isVide treats as
 * empty.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Booléen : Vrai/Faux ; vaut 1/0 en numérique et en chaîne.
 */
public class WDBooleen extends WDObjet {

	/**
	 * Shared constants whose setValeur(WDObjet) throws UnsupportedOperationException, so assigning
	 * another value through that overload cannot change them.
	 */
	public static final WDBooleen VRAI = new WDBooleen(true) {
		@Override
		public void setValeur(WDObjet valeur) {
			throw new UnsupportedOperationException();
		}
	};

	public static final WDBooleen FAUX = new WDBooleen(false) {
		@Override
		public void setValeur(WDObjet valeur) {
			throw new UnsupportedOperationException();
		}
	};

	protected boolean valeur = false;

	public WDBooleen() {
	}

	public WDBooleen(boolean valeur) {
		this.valeur = valeur;
	}

	public WDBooleen(String valeur) {
		this.valeur = DataConverter.chaineVersBooleen(valeur);
	}

	public WDBooleen(WDObjet valeur) {
		setValeur(valeur);
	}

	public static WDBooleen valueOf(boolean valeur) {
		// Always returns a new instance, never VRAI or FAUX.
		return new WDBooleen(valeur);
	}

	@Override
	public boolean isBooleen() {
		return true;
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
	public boolean isReel() {
		return false;
	}

	@Override
	public WDObjet getValeur() {
		return this;
	}

	@Override
	public int getTypeVar() {
		return 1;
	}

	@Override
	public String getNomType() {
		return "Booléen";
	}

	@Override
	public boolean getBoolean() {
		return this.valeur;
	}

	@Override
	public long getLong() {
		return this.valeur ? 1 : 0;
	}

	@Override
	public double getDouble() {
		return this.valeur ? 1 : 0;
	}

	@Override
	public String getString() {
		return this.valeur ? "1" : "0";
	}

	@Override
	public Object getObject() {
		return Boolean.valueOf(this.valeur);
	}

	@Override
	public void setValeur(WDObjet valeur) {
		// A null argument gives false instead of failing.
		this.valeur = valeur != null && valeur.getBoolean();
	}

	@Override
	public void setValeur(boolean valeur) {
		this.valeur = valeur;
	}

	@Override
	public void setValeur(int valeur) {
		// Any non-zero int is true; for example, -3 gives true.
		this.valeur = valeur != 0;
	}

	@Override
	public void setValeur(String valeur) {
		this.valeur = DataConverter.chaineVersBooleen(valeur);
	}

	@Override
	public void razVariable() {
		this.valeur = false;
	}

	@Override
	public boolean isVide() {
		return !this.valeur;
	}
}
