package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.HandleAllocator;

/**
 * Usine de fabrication des objets Java représentant les informations d'identification sur une requête. 
 */
final class WDWSSecurityFactory implements HandleAllocator<WDWSSecurityJNI> {
	@Override
	public WDWSSecurityJNI createByHandle(long handle){
		return new WDWSSecurityJNI(handle) ;
	}
	@Override
	public WDWSSecurityJNI create(){
		return new WDWSSecurityJNI() ;
	}
}
