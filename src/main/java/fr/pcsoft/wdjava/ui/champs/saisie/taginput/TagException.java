/*
 * Base exception for tag input errors, carrying only a message.
 */
package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

import fr.pcsoft.wdjava.core.exception.CoreException;

public class TagException extends CoreException {
    public TagException(String message) {
        super(message);
    }
}
