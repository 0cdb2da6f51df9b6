/*
 * Maps EWDPropriete constants to small indices 1 to 5 for the UUID, major, minor, distance and
 * proximity properties, in an array sized to the enum so it can be indexed by ordinal.
 */
package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.EWDPropriete;

class BeaconPropertyMap
{
	/**
	 * Indexed by EWDPropriete ordinal; any property not listed keeps 0.
	 */
	static final int[] propidx;

	static {
		propidx = new int[EWDPropriete.values().length];
		// Each assignment has its own guard, so a NoSuchFieldError for one absent constant skips
		// only that entry.
		try {
			propidx[EWDPropriete.PROP_UUID.ordinal()] = 1;
		} catch (NoSuchFieldError localNoSuchFieldError1) {
		}
		try {
			propidx[EWDPropriete.PROP_MAJOR.ordinal()] = 2;
		} catch (NoSuchFieldError localNoSuchFieldError2) {
		}
		try {
			propidx[EWDPropriete.PROP_MINOR.ordinal()] = 3;
		} catch (NoSuchFieldError localNoSuchFieldError3) {
		}
		try {
			propidx[EWDPropriete.PROP_DISTANCE.ordinal()] = 4;
		} catch (NoSuchFieldError localNoSuchFieldError4) {
		}
		try {
			propidx[EWDPropriete.PROP_PROXIMITE.ordinal()] = 5;
		} catch (NoSuchFieldError localNoSuchFieldError5) {
		}
	}
}
