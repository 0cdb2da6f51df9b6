/*
 * Plain named node with no extra interface; the no-argument constructor gives an empty name.
 */
package fr.pcsoft.wdjava.ws.description;

public class NamedValue extends NamedNode {

	public NamedValue() {
		this("");
	}

	public NamedValue (String name) {
		super(name);
	}

}
