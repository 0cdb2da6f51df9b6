/*
 * Fills a table, indexed by EWDPropriete ordinal, that gives the twelve position-related constants
 * the codes 1 to 12. Every other ordinal stays 0. The array is sized from values().length during
 * class initialization, so any ordinal of the enum is a valid index.
 */
package fr.pcsoft.wdjava.geo;

import fr.pcsoft.wdjava.core.EWDPropriete;

class PositionPropertyIndexMap {
	static final int[] positionPropertyIndex = new int[EWDPropriete.values().length];
	static {
	    // Each entry has its own try, so a constant missing at run time raises NoSuchFieldError
	    // only for its own line. Its slot keeps 0 and initialization goes on with the next
	    // constant.
	    try { positionPropertyIndex[EWDPropriete.PROP_LATITUDE.ordinal()] = 1; } catch(NoSuchFieldError e) {}
	    try { positionPropertyIndex[EWDPropriete.PROP_LONGITUDE.ordinal()] = 2; } catch(NoSuchFieldError e) {}
	    try { positionPropertyIndex[EWDPropriete.PROP_DIRECTION.ordinal()] = 3; } catch(NoSuchFieldError e) {}
	    try { positionPropertyIndex[EWDPropriete.PROP_PRECISION.ordinal()] = 4; } catch(NoSuchFieldError e) {}
	    try { positionPropertyIndex[EWDPropriete.PROP_VITESSE.ordinal()] = 5; } catch(NoSuchFieldError e) {}
	    try { positionPropertyIndex[EWDPropriete.PROP_DATEMESURE.ordinal()] = 6; } catch(NoSuchFieldError e) {}
	    try { positionPropertyIndex[EWDPropriete.PROP_ALTITUDEVALIDE.ordinal()] = 7; } catch(NoSuchFieldError e) {}
	    try { positionPropertyIndex[EWDPropriete.PROP_DIRECTIONVALIDE.ordinal()] = 8; } catch(NoSuchFieldError e) {}
	    try { positionPropertyIndex[EWDPropriete.PROP_PRECISIONVALIDE.ordinal()] = 9; } catch(NoSuchFieldError e) {}
	    try { positionPropertyIndex[EWDPropriete.PROP_VITESSEVALIDE.ordinal()] = 10; } catch(NoSuchFieldError e) {}
	    try { positionPropertyIndex[EWDPropriete.PROP_POSITIONVALIDE.ordinal()] = 11; } catch(NoSuchFieldError e) {}
	    try { positionPropertyIndex[EWDPropriete.PROP_ALTITUDE.ordinal()] = 12; } catch(NoSuchFieldError e) {}
	}
}
