/*
 * Base for named message parts. A part reaches the definitions only through the Message2 attached
 * by setMessage, so getDefinitions returns null until then. A null name becomes an empty string,
 * and release() drops both the name and the message.
 */
package fr.pcsoft.wdjava.ws.description;

public abstract class AbstractNamedPart
implements DefinitionNode
{
	private String name
		=	null;

	private Message2 message
		=	null;

	@Override
	public Definitions getDefinitions() {
		return message!=null ? message.getDefinitions() : null;
	}

	final void setMessage(Message2 message) {
		this.message = message;
	}

	public AbstractNamedPart(String name) {
		setName(name);
	}

	public Message2 getMessage() {
		return message;
	}

	final void setName(String name) {
		this.name = name == null ? "" : name;
	}

	@Override
	public void release() {
		name = null;
		message = null;
	}

	/** Nom du message (attribut name), comparé aux noms par défaut pour distinguer les opérations surchargées. */
	public String getNamespaceUri() {
		return name;
	}

	public final String getName() {
		return name;
	}
}
