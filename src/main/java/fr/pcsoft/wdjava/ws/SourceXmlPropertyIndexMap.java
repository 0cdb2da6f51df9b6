/*
 * Maps EWDPropriete ordinals to indexes; only PROP_SOURCEXML gets 1, others stay 0, and a missing
 * enum constant is ignored at load.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
* Index de la propriété SourceXML.
*/
class SourceXmlPropertyIndexMap {
	final static int [] indexes = new int[fr.pcsoft.wdjava.core.EWDPropriete.values().length] ;
	static{
			try{indexes[EWDPropriete.PROP_SOURCEXML.ordinal()]=1 ;}catch(NoSuchFieldError e){}
	}
}
