/*
 * Property-ordinal table for documents; nothing fills it, so every entry is 0.
 */
package fr.pcsoft.wdjava.html;

import fr.pcsoft.wdjava.core.EWDPropriete;

class DocumentPropertyMap
{
	static final int[]	ordinalMap	= new int[EWDPropriete.values().length];
}
