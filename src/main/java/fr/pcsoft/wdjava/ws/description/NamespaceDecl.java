/*
 * Named part reporting a namespace URI, built on AbstractNamedPart, with an empty name by default.
 */
package fr.pcsoft.wdjava.ws.description;

public class NamespaceDecl extends AbstractNamedPart implements HasNamespace  {

	public NamespaceDecl (String name) {
		super(name);
	}
	
	public NamespaceDecl () {
		this("");
	}
	
}
