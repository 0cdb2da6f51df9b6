/*
 * Reads the text held by a WDObjet and fills a WDSerializable destination from it, reporting
 * errors as WDException.
 */
package fr.pcsoft.wdjava.core.serialization;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Lecteur de désérialisation : relit le texte d'une variable dans une valeur.
 */
public interface Deserializer {
	void deserializeFrom(WDObjet source, WDSerializable destination) throws WDException;
}
