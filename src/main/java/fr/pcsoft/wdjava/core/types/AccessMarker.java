/*
 * Marker type with no instances; its only role is to give one Digest256 constructor a distinct
 * signature.
 */
package fr.pcsoft.wdjava.core.types;

/**
 * Type du paramètre qui distingue le constructeur interne de {@link Digest256} (octets repris tels quels, sans
 * copie) de son constructeur public ; on passe null.
 */
final class AccessMarker {
	private AccessMarker() {
	}
}
