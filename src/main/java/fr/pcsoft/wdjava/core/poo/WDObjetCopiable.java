/*
 * Copy contract: getClone returns a duplicate, and opCopie overwrites this object from a source.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Objet (instance de classe ou de structure) qui se copie membre à membre.
 */
public interface WDObjetCopiable {
	WDObjet getClone();

	void opCopie(WDObjet source);
}
