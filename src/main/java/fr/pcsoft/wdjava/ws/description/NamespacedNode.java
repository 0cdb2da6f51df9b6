/*
 * Named node exposing its name as a namespace URI, usable as the namespace filter of
 * PortType.findOperation.
 */
package fr.pcsoft.wdjava.ws.description;

public class NamespacedNode extends NamedNode  implements HasNamespace {

	public NamespacedNode() {
		this("");
	}

	public NamespacedNode (String name) {
		super(name);
	}

}
