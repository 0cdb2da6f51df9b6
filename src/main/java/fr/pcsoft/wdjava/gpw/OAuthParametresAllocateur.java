/*
 * Allocator that lets the runtime build WDGPWOAuthParametres on demand, reporting that class, a
 * fixed WL type code of 111 and a non-dynamic type.
 */
package fr.pcsoft.wdjava.gpw;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

public class OAuthParametresAllocateur implements IWDAllocateur {

	@Override
	public WDObjet creerInstance() {
		return new WDGPWOAuthParametres();
	}

	@Override
	public Class getClasseWD() {
		return WDGPWOAuthParametres.class;
	}

	@Override
	public int getTypeWL() {
		return 111;
	}

	@Override
	public boolean isDynamique() {
		return false;
	}

}// class
