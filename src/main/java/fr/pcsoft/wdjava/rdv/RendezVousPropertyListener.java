/*
 * Callback handed an event, the property that changed on it and a boolean flag.
 */
package fr.pcsoft.wdjava.rdv;

import fr.pcsoft.wdjava.core.EWDPropriete;

public interface RendezVousPropertyListener {
    void onPropertyChanged(WDRendezVous event, EWDPropriete property, boolean nowVisible);
}
