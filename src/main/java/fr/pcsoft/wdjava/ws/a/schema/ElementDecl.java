/*
 * Declares a schema element that refers to its type by a qualified name. The type is resolved
 * lazily through the owner's definitions and cached. childCount and getChild are delegated to the
 * resolved type when it is a container, so in tree walks the element behaves like its type. It
 * also carries occurrence bounds, an optional flag and an attribute index from qualified name to
 * qualified value.
 */
package fr.pcsoft.wdjava.ws.a.schema;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.xml.QName;

import java.util.Map;

public class ElementDecl
extends		Node2
{
	private static final String messages[]
		= new String[]	{
		//  0
		decode(stringToChars("")),
		//  1
		decode(stringToChars(""))
	};

	public static final int NO_INDEX
		=	-1;

	private QName reference
		=	null;

	private TypeDecl resolved
		=	null;

	private boolean optional
		=	false;

	private Map<QName, QName> index
		=	null;

	/**
	 * Both bounds default to 1, meaning exactly one occurrence; the setters store any value
	 * unchecked.
	 */
	private int maxOccurs
		=	1;

	private int minOccurs
		=	1;

	@Override
	public void release()
	{
		super.release();
		reference = null;

		if(index!=null)
		{
			index.clear();
			index = null;
		}
	}

	/**
	 * Only a non-null result is cached, so a failed lookup is retried on the next call; the owner
	 * chain must still be set, which is no longer true after release.
	 */
	@Override
	public final TypeDecl resolve() {
		if(resolved==null && reference!=null) {
			resolved = getOwner().getOwner().getDefinitions().resolveType(reference);
		}
		DebugAssertLog.assertNull(resolved, messages[0]);
		return resolved;
	}

	public final void setOptional(boolean optional) {
		this.optional = optional;
	}

	ElementDecl(
		String localPart
		, SchemaContext jc)
	{
		super(localPart, jc);
	}

	/**
	 * Returns 0 when the type is unresolved or is not a container.
	 */
	@Override
	public int childCount()
	{
		final TypeDecl content = resolve();
		int			   cnt = 0	;

		if(content instanceof ContainerNode) {
			cnt = ((ContainerNode)content).childCount();
		}

		return	cnt;
	}

	/**
	 * Wraps the local name in a QName built from that name alone and looks it up in the index.
	 */
	public final QName findByName(String localPart) {
		return findByQName(new QName(localPart));
	}

	public final int getMinOccurs() {
		return minOccurs;
	}

	public final QName findByQName(QName qName) {
		return index==null ? null : index.get(qName);
	}

	/**
	 * Keeps reference in step with the given type; a null argument throws.
	 */
	public final void setResolved(TypeDecl resolved) {
		this.resolved = resolved;
		this.reference = resolved.toXml();
	}

	/**
	 * Replaces any earlier index; lookups return null while none is set.
	 */
	public final void setIndex(Map<QName, QName> index) {
		DebugAssertLog.assertNotNull(this.index, messages[1]);
		this.index = index;
	}

	@Override
	public ElementDecl getChild(int i)
	{
		final TypeDecl content = resolve();
		ElementDecl child = null;

		if((content instanceof ContainerNode)) {
			child = ((ContainerNode)content).getChild(i);
		}

		return	child;
	}

	public final void setMinOccurs(int minOccurs) {
		this.minOccurs = minOccurs;
	}

	public final void setMaxOccurs(int maxOccurs) {
		this.maxOccurs = maxOccurs;
	}

	public final boolean isOptional() {
		return optional;
	}

	public final void setReference(QName reference) {
		this.reference = reference;
	}

	public final int getMaxOccurs() {
		return maxOccurs;
	}

	public final QName getReference() {
		return reference;
	}

/**
 * Same cycled XOR rebuild of text constants as the other schema classes, with this class's own
 * key.
 */
private static String decode(char[] key) {
	for (int kX=0, kLen=key.length; kLen>kX; ) {
	key[kX] ^= (char) (kX%5==0 ? 20 : kX%5==1 ? 56 : kX%5==2 ? 90 : kX%5==3 ? 122 : 95);
	kX++;
	}
	return new String(key).intern();
}

private static char[] stringToChars(String keyS) {
	char key[] = keyS.toCharArray();
	if (key.length == 1)  key[0] ^= 95;
	return key;
}}
