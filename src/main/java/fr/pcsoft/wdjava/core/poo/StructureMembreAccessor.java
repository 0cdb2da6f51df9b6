/*
 * Adds no members to Persistant; WDStructure takes this type.
 */
package fr.pcsoft.wdjava.core.poo;

public interface StructureMembreAccessor
		extends Persistant {

}
