/*
 * Table from EWDPropriete ordinals to case numbers 1 to 5 for the shape style properties; every
 * other property maps to 0.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.EWDPropriete;

/**
 * Numéros des propriétés de style des formes de la carte (AbstractStyledMapElement).
 */
class PolylinePropertyIndex {
	static final int[] indices = new int[EWDPropriete.values().length];
	static {
		// Each entry sits in its own try so that a constant missing from EWDPropriete at run time,
		// which raises NoSuchFieldError, skips only that entry and the class still loads.
		try { indices[EWDPropriete.PROP_GEODESIQUE.ordinal()] = 1; } catch (NoSuchFieldError ex) {}
		try { indices[EWDPropriete.PROP_COULEURFOND.ordinal()] = 2; } catch (NoSuchFieldError ex) {}
		try { indices[EWDPropriete.PROP_COULEURTRAIT.ordinal()] = 3; } catch (NoSuchFieldError ex) {}
		try { indices[EWDPropriete.PROP_EPAISSEUR.ordinal()] = 4; } catch (NoSuchFieldError ex) {}
		try { indices[EWDPropriete.PROP_TRAIT.ordinal()] = 5; } catch (NoSuchFieldError ex) {}
	}
}
