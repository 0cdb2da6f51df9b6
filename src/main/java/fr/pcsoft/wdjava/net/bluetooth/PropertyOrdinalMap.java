/*
 * Maps EWDPropriete ordinals to codes 1 to 4 for UUID, permission, descriptor and property; every
 * other slot stays 0. Each assignment has its own NoSuchFieldError guard, so a missing enum
 * constant leaves its slot 0 without stopping the rest.
 */
package fr.pcsoft.wdjava.net.bluetooth;

import fr.pcsoft.wdjava.core.EWDPropriete;

class PropertyOrdinalMap {
    static final int[] ordinalMap = new int[EWDPropriete.values().length];
    
    static {
        try { ordinalMap[EWDPropriete.PROP_UUID.ordinal()] = 1; }
        catch(NoSuchFieldError ex) { }
        try { ordinalMap[EWDPropriete.PROP_PERMISSION.ordinal()] = 2; }
        catch(NoSuchFieldError ex) { }
        try { ordinalMap[EWDPropriete.PROP_DESCRIPTEUR.ordinal()] = 3; }
        catch(NoSuchFieldError ex) { }
        try { ordinalMap[EWDPropriete.PROP_PROPRIETE.ordinal()] = 4; }
        catch(NoSuchFieldError ex) { }
    }
}
