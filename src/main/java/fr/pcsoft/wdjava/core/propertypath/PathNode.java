/*
 * Declares a contract for a path node that can be enabled or disabled, matched against a target
 * string, read from or written to an object, and released, plus a shared constant string object.
 */
package fr.pcsoft.wdjava.core.propertypath;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.WDObjetFactory;
import fr.pcsoft.wdjava.core.types.WDChaine;

public interface PathNode
{
//el{ Constants
	static final WDChaine placeholder = WDObjetFactory.createChaine("###");
//ec}
//el{ Methods
	String getPath();

	void readFrom(WDObjet source);

	void setEnabled(boolean enabled);

	boolean matches(String target);

	WDObjet getObjet();

	void writeTo(WDObjet value);

	void release();

	boolean isEnabled();
//ec}
}
