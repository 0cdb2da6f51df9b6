/*
 * Describes one bound operation: its name, style, location, the linked SoapOperation and
 * BindingOperation, and attached reference, namespace and value nodes. The style is parsed from
 * text and falls back to the binding operation's style when unset. Definitions are reached through
 * the operation first, then through the binding operation. The endpoint address is found by asking
 * each service in those definitions for a port bound to the same binding operation.
 */
package fr.pcsoft.wdjava.ws.description;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

import java.util.Collection;
import java.util.LinkedList;

public class SoapBinding
implements DefinitionNode
{
	/**
	 * Index 2 and index 0 are the two style names compared without case in parseStyle; index 1 is
	 * the assertion text used there.
	 */
	private static final String[] messages
		=	new String[] {
			/*00*/	decode(stringToChars("")),
			/*01*/	decode(stringToChars("")),
			/*02*/	decode(stringToChars(""))
		};
	private SoapOperation operation
		=	null;

	private BindingOperation bindingOperation
		=	null;

	public final BindingOperation getBindingOperation() {
		return bindingOperation;
	}

	private String name
		=	"";

	private String location
		=	null;

	private NamedRef namedRef
		=	null;

	private NamespacedNode namespacedNode
		=	null;

	private LinkedList<NamedValue> namedValues
		=	null;

	private Style style
		=	null;

	public SoapBinding(String name) {
		this.name = name == null ? "" : name;
	}

	/**
	 * Releases the nodes this binding owns (namedRef, namespacedNode and each named value), but
	 * only drops the operation reference without releasing it.
	 */
	@Override
	public void release()
	{
		operation = null;
		name = null;

		if(namedRef!=null)
		{
			namedRef.release();
			namedRef = null;
		}

		if(namespacedNode!=null)
		{
			namespacedNode.release();
			namespacedNode = null;
		}

		if(namedValues!=null)
		{
			for(NamedValue entry : namedValues) {
				entry.release();
			}
			namedValues.clear();
			namedValues = null;
		}
	}

	public final String getName() {
		return name;
	}

	public final NamespacedNode getNamespacedNode() {
		return namespacedNode;
	}

	/**
	 * A null style leaves the current value untouched. A match with messages[2] gives DOCUMENT;
	 * any other text becomes RPC and triggers the assertion when it is not messages[0].
	 */
	final void parseStyle(String style) {
		if(style!=null) {
			if(style!=null && style.equalsIgnoreCase(messages[2])) {
				this.style = Style.DOCUMENT;
			}
			else {
				DebugAssertLog.assertTrue(style.equalsIgnoreCase(messages[0]), messages[1]);
				this.style = Style.RPC;
			}
		}
	}

	public final NamedRef getNamedRef() {
		return namedRef;
	}

	/**
	 * The values are copied into a new list, so later changes to the caller's collection are not
	 * seen here.
	 */
	final void setNamedValues(Collection<NamedValue> namedValues) {
		this.namedValues = new LinkedList<NamedValue>(namedValues);
	}

	final void setNamespacedNode(NamespacedNode namespacedNode) {
		this.namespacedNode = namespacedNode;
	}

	final void setBindingOperation(BindingOperation bindingOperation) {
		this.bindingOperation = bindingOperation;
	}

	/** Adresse du port de service qui expose la liaison de l'opération ("" s'il n'y en a pas). */
	public final String getAddress() {
		final Definitions definitions = bindingOperation==null ? null : bindingOperation.getDefinitions();
		if (definitions!=null) {
			for (Service s : definitions.getServices()) {
				final ServicePort port = s.findPort(bindingOperation);
				if (port!=null && port.getLocation()!=null)
					return port.getLocation();
			}
		}
		return "";
	}

	public final String getLocation() {
		return location;
	}

	final void setNamedRef(NamedRef namedRef) {
		this.namedRef = namedRef;
	}

	final void setLocation(String location) {
		this.location = location;
	}

	public final SoapOperation getOperation() {
		return operation;
	}

	final void setOperation(SoapOperation operation) {
		this.operation = operation;
	}

	/**
	 * When no style was parsed, bindingOperation must be set or this call throws.
	 */
	public Style getStyle() {
		return style==null ? bindingOperation.getStyle() : style;
	}

	@Override
	public Definitions getDefinitions() {
		// The operation's definitions take precedence; the binding operation is consulted only
		// when no operation is set.
		return operation==null ? (bindingOperation==null ? null : bindingOperation.getDefinitions()) : operation.getDefinitions();
	}

/**
 * Rebuilds a text constant by XOR with a five-value key cycled by position, then interns it.
 */
private static String decode(char[] key) {
	for (int kX=0, kLen=key.length; kLen>kX; ) {
	key[kX] ^= (char) (kX%5==0 ? 89 : kX%5==1 ? 109 : kX%5==2 ? 10 : kX%5==3 ? 37 : 115);
	kX++;
	}
	return new String(key).intern();
}

private static char[] stringToChars(String keyS) {
	char key[] = keyS.toCharArray();
	if (key.length == 1)  key[0] ^= 115;
	return key;
}}
