/*
 * Base for simple named description nodes: a name that is never null, an optional owning message,
 * and getDefinitions returning null.
 */
package fr.pcsoft.wdjava.ws.description;

public abstract class NamedNode implements DefinitionNode {

	private String	name;

	private Message2 message;

	public Message2 getMessage() {
		return message;
	}

	/**
	 * The name starts null and then goes through setName, which maps null to an empty string.
	 */
	public NamedNode(String name) {
		this.name = null;
		setName(name);
		this.message = null;
	}

	final void setMessage(Message2 message) {
		this.message = message;
	}

	public final String getName() {
		return this.name;
	}

	/**
	 * Reports the name itself, which is the URI PortType.findOperation compares when a subclass is
	 * passed as its binding or namespace filter.
	 */
	public final String getNamespaceUri() {
		return this.name;
	}

	@Override
	public void release() {
		// The message link survives release; only the name is cleared.
		this.name = null;
	}

	final void setName(String name) {
		this.name = name==null ? "" : name;
	}

	@Override
	public Definitions getDefinitions() {
		return null;
	}

}
