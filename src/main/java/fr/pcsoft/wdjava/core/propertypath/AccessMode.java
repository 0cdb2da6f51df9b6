/*
 * Holds EModeAcces constants under the names that row-based fields use; the private constructor
 * prevents instances.
 */
package fr.pcsoft.wdjava.core.propertypath;

import fr.pcsoft.wdjava.core.binding.EModeAcces;

/**
 * Modes d'accès d'une liaison de données, sous le nom que lui donnent les champs à lignes (EModeAcces).
 */
public final class AccessMode {
	public static final EModeAcces DIRECT_ACCESS = EModeAcces.DIRECT_ACCESS;
	public static final EModeAcces MEMORY = EModeAcces.MEMORY;

	private AccessMode() {
	}
}
