/*
 * Type-mismatch error whose message names the given object's type, or the word null when no object
 * is given.
 */
package fr.pcsoft.wdjava.core.erreur;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Un objet n'est pas du type attendu par une fonction (par exemple un champ d'un autre type).
 */
public class WDTypeException extends WDException {

	private static final long serialVersionUID = 1L;

	public WDTypeException(WDObjet objet) {
		super("Type incompatible : " + (objet != null ? objet.getNomType() : "null") + ".");
	}
}
