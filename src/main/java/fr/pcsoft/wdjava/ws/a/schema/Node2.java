package fr.pcsoft.wdjava.ws.a.schema;

import fr.pcsoft.wdjava.xml.QName;

public abstract class Node2
implements Releasable
{
	protected QName qname = null;// Fully qualified name

	protected SchemaContext owner = null;

	public final SchemaContext getOwner() {
		return owner;
	}

	Node2(
		String localPart
		, SchemaContext jc)
	{
		qname = new QName(jc.getDescription(), localPart==null ? "" : localPart);
		owner = jc;
	}

	@Override
	public void release() {
		qname = null;
		owner = null;
	}

	public boolean matches(Object obj) {
		if (obj==null || obj instanceof Node2==false) {
			return false;
		}

		// a node with a single child also matches what that child matches
		return qname.equals(((Node2)obj).toXml()) ? true : childCount()==1 && getChild(0).matches(obj);
	}

	public final QName toXml() {
		return qname;
	}

	public abstract int childCount();

	public abstract ElementDecl getChild(int i);

	public abstract TypeDecl resolve();

	/** Nom local du noeud (synonyme de getTypeName). */
	public final String getName() {
		return getTypeName();
	}

	public final String getTypeName() {
		return qname.getLocalPart();
	}
}
