package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.exception.WDBaseException;

final class MapImageException extends WDBaseException {
    public MapImageException(String message) {
        super(message);
    }
}
