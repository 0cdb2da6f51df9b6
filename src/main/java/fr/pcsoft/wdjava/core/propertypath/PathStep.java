/*
 * One path step: extract derives an object from source, and release drops held state.
 */
package fr.pcsoft.wdjava.core.propertypath;

import fr.pcsoft.wdjava.core.WDObjet;

interface PathStep
{
	WDObjet extract(WDObjet source);
	
	void release();
}
