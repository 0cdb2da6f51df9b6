/*
 * Named node that can be passed as the binding filter of PortType.findOperation; the no-argument
 * form uses an empty name.
 */
package fr.pcsoft.wdjava.ws.description;

public class NamedRef extends NamedNode implements Named {

	public NamedRef(String name) {
		super(name);
	}

	public NamedRef() {
		this("");
	}

}
