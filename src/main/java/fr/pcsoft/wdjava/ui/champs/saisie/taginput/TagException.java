package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

import fr.pcsoft.wdjava.core.erreur.WDException;

public class TagException extends WDException {
    public TagException(String message) {
        super(message);
    }
}
