/*
 * Holds only a name, inherited from AbstractNamedPart; the no-argument constructor uses an empty
 * name.
 */
package fr.pcsoft.wdjava.ws.description;

/**
 * Message fault d'une opération d'un portType : son nom et le message qu'il référence.
 */
public class Item extends AbstractNamedPart {

	public Item(String name) {
		super(name);
	}

	public Item() {
		this("");
	}
}
