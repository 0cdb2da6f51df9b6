/*
 * Marker class with no members, passed as DecodeThread's unused constructor argument.
 */
package fr.pcsoft.wdjava.media;

class EmptyTag {
}
