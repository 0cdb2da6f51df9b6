/*
 * Generic ObjectAllocator whose create builds a new WDGPWOAuthParametres on each call, without
 * arguments or reuse.
 */
package fr.pcsoft.wdjava.gpw;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class OAuthParametresAllocator implements ObjectAllocator<WDGPWOAuthParametres> {

	@Override
	public WDGPWOAuthParametres create() {
		return new WDGPWOAuthParametres();
	}

}// class
