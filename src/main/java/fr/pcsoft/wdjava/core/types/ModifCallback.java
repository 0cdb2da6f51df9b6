/*
 * Base for simple values whose ordering operators all go through compareWith, so a subclass
 * changes every comparison by overriding that one method.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Base des valeurs simples (chaîne, UUID, combinaison...) : les comparaisons passent par {@link #compareWith},
 * que chaque type peut redéfinir ; affecter Null remet la variable à vide ({@link #razVariable}).
 */
public abstract class ModifCallback extends WDObjet {

	/**
	 * Compare la valeur à l'opérande droit.
	 *
	 * @return négatif, 0 ou positif
	 */
	protected double compareWith(WDObjet operandeDroit) {
		return WDObjet.comparer(this, operandeDroit, 0);
	}

	/** Valeur numérique d'un opérande pour un calcul avec cette valeur. */
	protected double toDouble(WDObjet operande) {
		return operande.getDouble();
	}

	@Override
	public boolean opEgal(WDObjet valeur, int options) {
		if (options != 0) {
			// Only equality with no options uses compareWith; any non-zero options fall back to
			// the WDObjet rule.
			return super.opEgal(valeur, options);
		}
		// Equal means the comparison result is exactly 0.
		return compareWith(valeur) == 0;
	}

	@Override
	public boolean opInf(WDObjet valeur) {
		return compareWith(valeur) < 0;
	}

	@Override
	public boolean opInfEgal(WDObjet valeur) {
		return compareWith(valeur) <= 0;
	}

	@Override
	public boolean opSup(WDObjet valeur) {
		return compareWith(valeur) > 0;
	}

	@Override
	public boolean opSupEgal(WDObjet valeur) {
		return compareWith(valeur) >= 0;
	}
}
