package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.allocation.HandleAllocator;

/**
 * Usine de fabrication des objets Java représentant un attribut Xml Schema.
 */
final class WDXSDAttributFactory implements HandleAllocator<WDXSDAttributJNI> {
	@Override
	public final WDXSDAttributJNI create(){
		return new WDXSDAttributJNI() ;
	}
	@Override
	public WDXSDAttributJNI createByHandle(long handle){
		return new WDXSDAttributJNI(handle) ;
	}
}
