/*
 * Maps each EWDPropriete ordinal to a small switch key from 1 to 6 for WDJSON's property switches.
 * Every other property keeps 0 and falls to the default branch, and each NoSuchFieldError guard
 * leaves a missing constant at 0 instead of failing class initialisation.
 */
package fr.pcsoft.wdjava.json;

import fr.pcsoft.wdjava.core.EWDPropriete;

class PropertyOrdinalMap {
	static final int[] propertyOrdinals = new int[EWDPropriete.values().length];
	static {
		try { propertyOrdinals[EWDPropriete.PROP_MEMBRE.ordinal()] = 1; } catch (NoSuchFieldError e) {}
		try { propertyOrdinals[EWDPropriete.PROP_NOM.ordinal()] = 2; } catch (NoSuchFieldError e) {}
		try { propertyOrdinals[EWDPropriete.PROP_FORMATJSON.ordinal()] = 3; } catch (NoSuchFieldError e) {}
		try { propertyOrdinals[EWDPropriete.PROP_VALEUR.ordinal()] = 4; } catch (NoSuchFieldError e) {}
		try { propertyOrdinals[EWDPropriete.PROP_VALEURAUTOMATIQUE.ordinal()] = 5; } catch (NoSuchFieldError e) {}
		try { propertyOrdinals[EWDPropriete.PROP_TYPE.ordinal()] = 6;} catch (NoSuchFieldError e) {}
	}	
}
