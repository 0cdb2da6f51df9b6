/*
 * Models a schema complex type and turns it into a SOAP value. The sequence is filled through
 * createSequence(), and then prepare() must run. prepare() first calls resolveTarget(), which may
 * set target and the resolving flag. It then visits every entry of each sequence element, plus the
 * collected children of any complex type an element names, and appends them all to children.
 * getType() builds a SoapStruct from those children, or a ComplexTypeValue once a target was
 * resolved. The builder field lets a nested getType() call on the same instance return a copy of
 * the struct under construction instead of rebuilding it.
 */
package fr.pcsoft.wdjava.ws.a.schema;

import fr.pcsoft.wdjava.ws.description.Preparable;
import fr.pcsoft.wdjava.ws.description.WsdlReader;
import fr.pcsoft.wdjava.ws.transport.AbstractSoapStruct;
import fr.pcsoft.wdjava.ws.transport.SoapStruct;
import fr.pcsoft.wdjava.ws.transport.WsValue;
import fr.pcsoft.wdjava.xml.QName;

import java.util.Iterator;
import java.util.LinkedList;

public class ComplexType
extends	ContainerNode
implements 	NodeVisitor, Preparable
{
	/**
	 * Lookup keys used by resolveTarget: index 0 names the attribute compared with the schema
	 * namespace, index 1 is the separator cut from a type's local part, and index 2 names the
	 * entry attribute holding a reference.
	 */
	private static final String messages[]
		= new String[]	{
		//  0
		decode(stringToChars("")),
		//  1
		decode(stringToChars("")),
		//  2
		decode(stringToChars(""))
	};

	/**
	 * Null until createSequence() and again after release(); prepare() and resolveTarget() do
	 * nothing with a null sequence.
	 */
	private NodeContainer sequence
		= 	null;

	/**
	 * Created on the first visit and null while empty; the order of this list defines the
	 * positions used by getChild and indexOfChild, and duplicates are kept.
	 */
	private LinkedList<ElementDecl> children
		=	null;

	/**
	 * True only when resolveTarget found a target; it selects ComplexTypeValue in getType and
	 * enables the default-namespace fallback in prepare.
	 */
	private boolean resolving
		=	false;

	@Override
	public boolean isNull()
	{
		// A type counts as empty only with no children and no resolved target; getType skips
		// children whose resolved content is empty.
		return 	childCount()==0 && isResolved()==false ;
	}

	TypeDecl target
		=	null;

	private int depth = 0;
	/**
	 * Non-null only inside the try block of getType, while this type's own struct is being filled.
	 */
	private SoapStruct builder = null;

	@Override
	public synchronized WsValue getType()
	{
		// a type referring to itself while being built gets a copy of the structure in progress
		if(builder!=null) {
			return builder.copy();
		}

		final SchemaContext owner = getOwner();
		if(resolving==false)
		{
			SoapStruct soapStruct = new SoapStruct(childCount());
			soapStruct.setTypeDescriptor(this);

			// Set before the children are resolved so that a child resolving back to this type
			// gets a copy; the finally block clears it even if a child throws, so the next call
			// rebuilds.
			builder = soapStruct;
			try {
				if(owner.isExactMatch()) {
					soapStruct.setNamespace(owner.getDescription());
				}

				if(children!=null && children.size() > 0)
				{
					for(ElementDecl entry : children)
					{
						// An entry whose reference does not resolve, or resolves to an empty type,
						// adds no property, so the struct can hold fewer properties than
						// childCount().
						final TypeDecl content = entry.resolve();

						if(content!=null && content.isNull() == false)
						{
							WsValue item = content.getType();
							// Each property is labelled with the element's local name, not with
							// the name of its type.
							item.setText(entry.getTypeName());

							if(item instanceof SoapStruct) {
								((SoapStruct) item).setDirty(true);
							}
							soapStruct.addProperty(item);
						}
					}
				}
			}
			finally {
				builder = null;
			}

			return soapStruct;
		}

		// With a resolved target no children are read; the value wraps this type directly.
		final AbstractSoapStruct soapValue = new ComplexTypeValue(this);
		if(owner.isExactMatch()) {
			soapValue.setNamespace(owner.getDescription());
		}

		return	soapValue;
	}

	ComplexType(String name, SchemaContext jc)
	{
		super(name, jc);
	}

	@Override
	public void prepare() {
		resolveTarget();
		if(sequence==null) {
			return;
		}

		for(Iterator<ElementNode> it=sequence.iterator ()
			; it!=null && it.hasNext()
			; ) {
			ElementNode element = it.next();

			for(Iterator<ElementDecl> iter = element.iterateEntries()
				; iter!=null && iter.hasNext()
				; ) {
				visit(iter.next());
			}

			// The key is resolved through the definitions; if that fails, a resolved target stands
			// in for the default-namespace key. A complex type found here contributes only the
			// children it has already collected, so it must be prepared before this one for them
			// to appear.
			final QName qName = element.getKey();
			if(qName!=null) {
				TypeDecl decl = getOwner().getOwner().getDefinitions().resolveType(qName);
				if(decl==null && resolving && WsdlReader.DEFAULT_NS_QNAME.equals(qName)) {
					decl = target;
				}
				if(decl instanceof ComplexType) {
					final LinkedList<ElementDecl> children = ((ComplexType) decl).children;
					if(children!=null) {
						for(Iterator<ElementDecl> iter = children.iterator()
							; iter!=null && iter.hasNext()
							; ) {
							visit(iter.next());
						}
					}
				}
			}
		}
	}

	/**
	 * Scans sequence elements until a target is found or the elements run out, and looks only at
	 * elements keyed by DEFAULT_NS_QNAME. With attribute maps, the first map whose messages[0]
	 * value is the schema namespace supplies its SOAP_BODY_ELEMENT value. Without them, the first
	 * entry's messages[2] reference is resolved.
	 */
	private final void resolveTarget()
	{
		if(sequence!=null) {
			Iterator<ElementNode> elementIter = sequence.iterator();

			if (elementIter != null) {
				do {
					if (!elementIter.hasNext()) {
						break;
					}

					final ElementNode element = elementIter.next();
					final QName key = element.getKey();

					if (!WsdlReader.DEFAULT_NS_QNAME.equals(key)) {
						continue;
					}

					Iterator<NamespaceMap> namespaces = element.iterateAttributes();
					if (namespaces != null) {
						// only the first attribute set naming the schema namespace is used
						for (; namespaces.hasNext(); ) {
							final NamespaceMap attributes = namespaces.next();
							final QName kind = attributes.findByName(messages[0]);
							if (WsdlReader.SCHEMA_NS_QNAME.equals(kind)) {
								final QName typeName = attributes.findByQName(WsdlReader.SOAP_BODY_ELEMENT);
								if (typeName != null) {
									String ns = typeName.getNamespaceUri();
									String ln = typeName.getLocalPart();
									// every separator stripped from the end adds one level of depth
									int lp = ln.lastIndexOf(messages[1]);
									while (lp != -1) {
										ln = ln.substring(0, lp);
										depth++;
										lp = ln.lastIndexOf(messages[1]);
									}
									target = getOwner().getOwner().getDefinitions().resolveType(new QName(ns, ln));
								}
								break;
							}
						}
					} else {
						Iterator<ElementDecl> iterator = element.iterateEntries();
						if (iterator == null || !iterator.hasNext()) {
							continue;
						}

						final ElementDecl elementDecl = iterator.next();
						final QName reference = elementDecl.findByName(messages[2]);
						if (reference != null) {
							target = getOwner().getOwner().getDefinitions().resolveType(new QName(reference.getNamespaceUri(), reference.getLocalPart()));
						}
					}
				} while (target == null);
			}

			// Not reached without a sequence, so the flag then keeps its earlier value.
			resolving = target != null;
		}
	}

	/**
	 * Replaces any earlier sequence; the new container starts empty.
	 */
	public final NodeContainer createSequence() {
		sequence = new NodeContainer();
		return sequence;
	}

	@Override
	public void visit(ElementDecl node)
	{
		if(children ==null) {
			children = new LinkedList<ElementDecl>();
		}
		children.add(node);
	}

	public final TypeDecl getTarget() {
		return target;
	}

	/**
	 * Linear scan returning the first position whose local name equals the given name, or -1 when
	 * none matches or the list is empty.
	 */
	public final int indexOfChild(String name)
	{
		int result = -1;

		if(children!=null && children.size() > 0 )
		{
			int idx = 0;

			for(ElementDecl e : children)
			{
				if(e.getTypeName().equals(name))
				{
					result = idx;
					break;
				}

				idx++;
			}
		}

		return	result;
	}

	@Override
	public void release()
	{
		super.release();
		if(sequence!=null)
		{
			sequence.release();
			sequence = null;
		}
		if(children !=null) {
			children.clear();
			children = null;
		}
	}

	public final ElementDecl findChild(String name) {
		final int index = indexOfChild(name);
		return index >= 0 ? children.get(index) : null;
	}

	public final NodeContainer getSequence() {
		return sequence;
	}

	public final boolean isResolved() {
		return resolving;
	}

	@Override
	public int childCount() {
		return children !=null ? children.size(): 0;
	}

	/**
	 * An index outside 0..childCount()-1 returns null rather than throwing.
	 */
	@Override
	public ElementDecl getChild(int i) {
		return children !=null && i >= 0 && i < children.size() ? children.get(i): null;
	}

/**
 * Rebuilds a text constant by XOR-ing each character with a five-value key cycled by position,
 * then interns the result.
 */
private static String decode(char[] key) {
	for (int kX=0, kLen=key.length; kLen>kX; ) {
	key[kX] ^= (char) (kX%5==0 ? 70 : kX%5==1 ? 27 : kX%5==2 ? 53 : kX%5==3 ? 46 : 32);
	kX++;
	}
	return new String(key).intern();
}

private static char[] stringToChars(String keyS) {
	char key[] = keyS.toCharArray();
	// A single character is XORed with 32 first, so at position 0 it receives both 32 and 70.
	if (key.length == 1)  key[0] ^= 32;
	return key;
}}
