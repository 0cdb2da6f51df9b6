/*
 * Declares an empty marker interface, so implementing it adds no methods to a class.
 */
package fr.pcsoft.wdjava.etat;

public interface EtatMarker {
}
