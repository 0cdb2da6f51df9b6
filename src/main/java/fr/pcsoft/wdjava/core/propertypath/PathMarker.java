/*
 * Declares an empty interface, so implementing it adds no methods.
 */
package fr.pcsoft.wdjava.core.propertypath;

public interface PathMarker
{
}
