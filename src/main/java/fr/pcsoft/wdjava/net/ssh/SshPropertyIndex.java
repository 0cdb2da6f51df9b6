/*
 * Builds, once at class load, a table indexed by EWDPropriete ordinal that gives each SSH session
 * property a number from 1 to 7 for use in switches. Every other property keeps the array default
 * 0.
 */
package fr.pcsoft.wdjava.net.ssh;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Maps the SSH session properties to switch indices.
 */
class SshPropertyIndex {

	/**
	 * Its length equals the number of EWDPropriete values, so any ordinal is a valid index;
	 * properties not listed below read as 0.
	 */
	static final int[] propertyIndex;

	static {
		propertyIndex = new int[EWDPropriete.values().length];
		
		// Each assignment has its own try, so a NoSuchFieldError for one absent constant leaves
		// only that entry at 0 while the rest are still filled.
		try {
			propertyIndex[EWDPropriete.PROP_ADRESSE.ordinal()]                 = 1;                 
		} catch (NoSuchFieldError n) {
		}
		try {
			propertyIndex[EWDPropriete.PROP_PORT.ordinal()]                    = 2;  
		} catch (NoSuchFieldError n) {
		}

		try {
			propertyIndex[EWDPropriete.PROP_UTILISATEUR.ordinal()]             = 3;  
		} catch (NoSuchFieldError n) {
		}

		try {
			propertyIndex[EWDPropriete.PROP_MOTDEPASSEUTILISATEUR.ordinal()]   = 4;
		} catch (NoSuchFieldError n) {
		}

		try {
			propertyIndex[EWDPropriete.PROP_CLEPRIVEE.ordinal()]               = 5;
		} catch (NoSuchFieldError n) {
		}

		try {
			propertyIndex[EWDPropriete.PROP_MOTDEPASSECLEPRIVEE.ordinal()]     = 6;
		} catch (NoSuchFieldError n) {
		}

		try {
			propertyIndex[EWDPropriete.PROP_TIMEOUTCONNEXION.ordinal()]        = 7;
		} catch (NoSuchFieldError n) {
		}
	}

	

}
