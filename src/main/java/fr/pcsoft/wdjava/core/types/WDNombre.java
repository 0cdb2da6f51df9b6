/*
 * Shared base for the numeric types. Subclasses supply getLong, getDouble, affecter and isReel,
 * and the base derives booleans, strings, BigDecimal, boxed objects and emptiness from them.
 * Assignment from any WDObjet or string goes through setValeur, which unwraps the source and hands
 * it to affecter.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;

import java.math.BigDecimal;

/**
 * Base des types numériques : un nombre se lit en entier, réel ou décimal ; une affectation convertit la source
 * (chaîne lue comme un nombre, booléen = 0/1).
 */
public abstract class WDNombre extends WDObjet implements NumericValue {

	@Override
	public boolean isNumerique() {
		return true;
	}

	@Override
	public boolean isChaine() {
		return false;
	}

	@Override
	public boolean isBooleen() {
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
	public boolean isNull() {
		return false;
	}

	@Override
	public boolean getBoolean() {
		// Any non-zero value is true, fractions such as 0.5 included.
		return getDouble() != 0;
	}

	@Override
	public abstract long getLong();

	@Override
	public abstract double getDouble();

	@Override
	public int getInt() {
		return (int) getLong();
	}

	@Override
	public BigDecimal getBigDecimal() {
		// isReel picks the conversion: a whole-number type goes through getLong, which keeps every
		// digit of a large long that getDouble would round.
		return isReel() ? BigDecimal.valueOf(getDouble()) : BigDecimal.valueOf(getLong());
	}

	@Override
	public String getString() {
		return isReel() ? DataConverter.reelVersChaine(getDouble()) : String.valueOf(getLong());
	}

	@Override
	public Object getObject() {
		return isReel() ? (Object) Double.valueOf(getDouble()) : (Object) Long.valueOf(getLong());
	}

	/** Affecte un nombre lu dans la source (les sous-classes choisissent entier ou réel). */
	protected abstract void affecter(WDObjet source);

	@Override
	public void setValeur(WDObjet valeur) {
		// A null source resets the variable to zero instead of failing.
		if (valeur == null) {
			razVariable();
			return;
		}
		// The source's own value is used when it has one, so a wrapper hands over its content; a
		// source whose getValeur returns null is used as it is.
		affecter(valeur.getValeur() == null ? valeur : valeur.getValeur());
	}

	@Override
	public void setValeur(String valeur) {
		// A string is wrapped so it follows the same affecter path as any other string-typed
		// source.
		setValeur(new WDChaineU(valeur));
	}

	@Override
	public boolean isVide() {
		// Empty means equal to zero, so a stored 0 and a reset variable both count as empty.
		return getDouble() == 0;
	}
}
