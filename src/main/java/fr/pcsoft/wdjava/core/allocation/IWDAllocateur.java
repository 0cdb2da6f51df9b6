/*
 * Allocator contract: creerInstance yields a WDObjet, alongside getClasseWD, getTypeWL and
 * isDynamique queries.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;

public interface IWDAllocateur {
	public WDObjet creerInstance();
	public Class getClasseWD();
	public int getTypeWL();
	public boolean isDynamique();
}
