/*
 * Generic allocator whose create method returns a new instance of a WDObjet subtype.
 */
package fr.pcsoft.wdjava.core.allocation;

import fr.pcsoft.wdjava.core.WDObjet;

public interface ObjectAllocator <T extends WDObjet> {
	public T create();
}
