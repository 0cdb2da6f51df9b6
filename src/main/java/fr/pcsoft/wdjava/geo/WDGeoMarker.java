/*
 * Empty interface with no methods; implementing it only tags a type.
 */
package fr.pcsoft.wdjava.geo;

public interface WDGeoMarker {
}
