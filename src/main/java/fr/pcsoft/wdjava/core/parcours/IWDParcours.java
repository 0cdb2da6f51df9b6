/*
 * Contract of a loop traversal: callers call testParcours before each turn and read the current
 * element only after it returned true.
 */
package fr.pcsoft.wdjava.core.parcours;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Parcours POUR TOUT : testParcours avance à l'élément suivant (faux à la fin), getVariableParcours donne
 * l'élément courant, finParcours termine le parcours (recopie de la variable de parcours).
 */
public interface IWDParcours {
	boolean testParcours();

	WDObjet getVariableParcours();

	Object getElementCourant();

	void finParcours();

	void reset();

	void release();

	WDObjet getSource();

	/**
	 * In the implementations shown, the 1-based rank of the current element.
	 */
	int getIndex();
}
