/*
 * Exception that carries only a message, thrown by MapImageFactory when a map bitmap cannot be
 * downloaded.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.core.exception.ExecutionListener;

final class MapImageException extends ExecutionListener {
    public MapImageException(String message) {
        super(message);
    }
}
