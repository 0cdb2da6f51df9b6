package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
* Table de correspondance entre les propriétés de sécurité du WLangage et leurs index.
*/
class SecurityPropertyIndexMap {
	final static int [] indexes = new int[fr.pcsoft.wdjava.core.EWDPropriete.values().length] ;
	static{
			try{indexes[EWDPropriete.PROP_UTILISATEUR.ordinal()]=1 ;}catch(NoSuchFieldError e){}
			try{indexes[EWDPropriete.PROP_MOTDEPASSE.ordinal()]=2 ;}catch(NoSuchFieldError e){}
			try{indexes[EWDPropriete.PROP_DUREEVALIDITE.ordinal()]=3 ;}catch(NoSuchFieldError e){}
			try{indexes[EWDPropriete.PROP_TYPEMOTDEPASSE.ordinal()]=4 ;}catch(NoSuchFieldError e){}
	}
}
