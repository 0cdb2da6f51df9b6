/*
 * Base for schema nodes that own their children: such a node resolves to itself, is never reported
 * as defined, and matches another type when their qualified names are equal (a null argument
 * throws).
 */
package fr.pcsoft.wdjava.ws.a.schema;

public abstract class ContainerNode
extends		Node2
implements 	TypeDecl
{
	@Override
	public boolean matches(TypeDecl another) {
		return qname.equals(another.toXml());
	}

	ContainerNode(
		String localPart
		, SchemaContext jc
	)
	{
		super(localPart, jc);
	}

	@Override
	public boolean isDefined() {
		return false;
	}

	@Override
	public TypeDecl resolve() {
		return this;
	}
}
