/*
 * Allocator that supplies blank WDVoixDeSynthese instances, which start from the razVariable
 * defaults.
 */
package fr.pcsoft.wdjava.voix.synthese;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class VoixAllocator implements ObjectAllocator<WDVoixDeSynthese> {
	@Override
	public WDVoixDeSynthese create() {
		return new WDVoixDeSynthese();
	}
}
