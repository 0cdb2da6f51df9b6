package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.serialisation.ISerialisable;

/**
 * Objet qui accepte Sérialise/Désérialise (nom employé par les appelants de {@link ISerialisable}).
 */
public interface Serialisable extends ISerialisable {
}
