/*
 * Holds a name through AbstractNamedPart and implements Named; the no-argument constructor gives
 * it an empty name rather than null.
 */
package fr.pcsoft.wdjava.ws.description;

/**
 * Message input d'une opération d'un portType : son nom (attribut name) et le message qu'il référence.
 */
public class OperationInput extends AbstractNamedPart implements Named {

	public OperationInput(String name) {
		super(name);
	}

	public OperationInput() {
		this("");
	}
}
