/*
 * JSON read or write error that is a SerialisationException, so callers that catch the latter also
 * catch it; both constructors pass straight to the parent and keep the optional detail.
 */
package fr.pcsoft.wdjava.core.serialization;

import fr.pcsoft.wdjava.core.serialisation.SerialisationException;

/**
 * Erreur de lecture/écriture JSON d'une valeur (nom employé par les lecteurs/écrivains JSON) : une
 * {@link SerialisationException}.
 */
public class WDException extends SerialisationException {

	private static final long serialVersionUID = 1L;

	public WDException(String message) {
		super(message);
	}

	public WDException(String message, String detail) {
		super(message, detail);
	}
}
