/*
 * Contract for description nodes that can reach their owning Definitions and drop the references
 * they hold.
 */
package fr.pcsoft.wdjava.ws.description;

public interface DefinitionNode {
	public Definitions getDefinitions();
	public void release();
}
