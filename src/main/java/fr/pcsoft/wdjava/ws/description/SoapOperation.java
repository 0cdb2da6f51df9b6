/*
 * Describes a port-type operation and derives its call signature lazily. getParameters reads the
 * parts of the input message: built-in textual types become TypedValue types by local name, while
 * other types are looked up as bindings in the definitions and then resolved. getValue does the
 * same for the first part of the output declaration's message and caches NullValue when there is
 * none. Operation and message names get suffixes chosen by the exchange type. Definitions come
 * only from the port type, so setPortType must be called before a non-textual part is looked up.
 */
package fr.pcsoft.wdjava.ws.description;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.ws.a.schema.ElementDecl;
import fr.pcsoft.wdjava.ws.a.schema.Node2;
import fr.pcsoft.wdjava.ws.a.schema.NullValue;
import fr.pcsoft.wdjava.ws.a.schema.TypedValue;
import fr.pcsoft.wdjava.xml.QName;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

public class SoapOperation
implements DefinitionNode
{
	/**
	 * Assertion text logged when a binding lookup for a part's type is checked.
	 */
	private static final String messages
		=	decode(stringToChars(""));

	private PortType portType
		=	null;

	private String name
		=	"";

	private ExchangeType exchangeType
		=	ExchangeType.NONE;

	private OperationInput prefix
		=	null;

	private NamespaceDecl namespaceDecl
		=	null;

	private LinkedList<Item> items
		=	null;

	private String soapAction
		=	null;

	private boolean oneWay
		=	false;

	/**
	 * Cache filled on the first getParameters call; once set it is never rebuilt, even if the
	 * input declaration changes.
	 */
	private ParameterArray parameters
		=	null;

	/**
	 * Cache for getValue; a null lookup result is not kept, so the lookup is repeated on the next
	 * call.
	 */
	private Object value
		=	null;

	public SoapOperation(String name) {
		this.name = name == null ? "" : name;
	}

	final void setSoapAction(String soapAction) {
		this.soapAction = soapAction;
	}

	private static final String MESSAGE_NAME_SUFFIX
		=	decode(stringToChars(""));

	private static final String SOLICIT_RESPONSE_SUFFIX
		=	decode(stringToChars(""));

	private static final String REQUEST_RESPONSE_SUFFIX
		=	decode(stringToChars(""));

	public final ParameterArray getParameters()
	{
		if(parameters!=null)	return parameters;

		OperationInput prefix = getPrefix();
		if(prefix!=null)
		{
			Message2 message = prefix.getMessage();
			if(message!=null
				&&
				message.getPartCount() > 0)
			{
				// The arrays are sized to the part count; io advances only when a slot is filled,
				// so filled entries stay contiguous from index 0.
				parameters = new ParameterArray( message.getPartCount());
				int io = 0;

				for(Iterator<MessagePart> it = message.partIterator()
					; it.hasNext()
					; )
				{
					MessagePart part = it.next();

					final QName qName = part.getQName();

					Node2 node;
					if(TypedValue.isTextual(qName))
					{
						parameters.names[io] = part.getName();
						parameters.types[io++] = TypedValue.fromTypeName(qName.getLocalPart());
					}
					else
					{
						node = getDefinitions().findBinding((Object) qName);
						DebugAssertLog.assertNull(node, messages);
						// parts whose type cannot be found are skipped
						if(node==null) {
							continue;
						}
						// An element binding supplies its own local name as the parameter name;
						// any other binding keeps the part's name.
						parameters.names[io] = (node instanceof ElementDecl) ? node.getTypeName() : part.getName();
						parameters.types[io++] = node.resolve();
					}
				}

				return parameters;
			}
		}

		// Used when there is no input declaration, no message or no parts; this shared instance
		// has size 0 and null arrays.
		parameters = EMPTY_PARAMETERS;
		return parameters;
	}

	private static final ParameterArray EMPTY_PARAMETERS
		= new ParameterArray(0);

	@Override
	public void release()
	{
		portType = null;;
		name = null;
		if(prefix!=null) {
			prefix.release();
			prefix = null;
		}
		if(namespaceDecl!=null) {
			namespaceDecl.release();
			namespaceDecl = null;
		}
		if(items!=null) {
			for(Item item:items) {
				item.release();
			}
			items.clear();
			items = null;
		}
	}

	public final Object getValue()
	{
		if(value!=null)	return value;

		NamespaceDecl namespaceDecl = getNamespaceDecl();
		if(namespaceDecl!=null)
		{
			Message2 message = namespaceDecl.getMessage();
			if(message!=null)
			{
				// Only the first part of the output message is read; any further parts are
				// ignored.
				MessagePart part = message.getPart(0);
				if(part!=null)
				{
					final QName qName = part.getQName();

					if(TypedValue.isTextual(qName)) {
						value = TypedValue.fromTypeName(qName.getLocalPart());
					}
					else {
						// The lookup result is stored in value and returned even when it is null.
						DebugAssertLog.assertNull(value = getDefinitions().findBinding((Object) qName), messages);
					}
					return value;
				}
			}
		}

		// No output declaration, message or part gives the shared NullValue, which is cached like
		// any other result.
		value = NullValue.INSTANCE;
		return value;
	}

	final void setOneWay(boolean oneWay) {
		this.oneWay = oneWay;
	}

	public final NamespaceDecl getNamespaceDecl() {
		return namespaceDecl;
	}

	final void setNamespaceDecl(NamespaceDecl namespaceDecl) {
		this.namespaceDecl = namespaceDecl;
	}

	/**
	 * REQUEST_RESPONSE and SOLICIT_RESPONSE each append their own suffix to the name; NONE returns
	 * the bare name, and so does any other type after the switch.
	 */
	final String getOperationName()
	{
		switch(exchangeType)	{
			case REQUEST_RESPONSE:	return	name+REQUEST_RESPONSE_SUFFIX;
			case SOLICIT_RESPONSE:	return	name+SOLICIT_RESPONSE_SUFFIX;
			case NONE:				return	name;
		}

		return	name;
	}

	/**
	 * Both response exchange types share one message-name suffix; every other type yields the bare
	 * name.
	 */
	final String getMessageName()
	{
		switch(exchangeType)	{
			case REQUEST_RESPONSE:
			case SOLICIT_RESPONSE:
				return	name+MESSAGE_NAME_SUFFIX;
			case NONE:
				return	name;
		}

		return	name;
	}

	/**
	 * Copies the given items into a new list that this operation owns and releases later.
	 */
	final void setItems(Collection<Item> used) {
		this.items = new LinkedList<Item>(used);
	}

	/** Vrai pour une opération créée par une liaison avant que son portType ne la décrive. */
	private boolean incomplete = false;

	final void setIncomplete(boolean incomplete) {
		this.incomplete = incomplete;
	}

	public final boolean isIncomplete() {
		return incomplete;
	}

	public final boolean isOneWay() {
		return oneWay;
	}

	public final OperationInput getPrefix() {
		return prefix;
	}

	public final ExchangeType getExchangeType() {
		return exchangeType;
	}

	public final String getName() {
		return name;
	}

	final void setPrefix(OperationInput prefix) {
		this.prefix = prefix;
	}

	public final PortType getPortType() {
		return portType;
	}

	final void setPortType(PortType portType) {
		this.portType = portType;
	}

	@Override
	public Definitions getDefinitions() {
		return portType==null ? null : portType.getDefinitions();
	}

	final void setExchangeType(ExchangeType exchangeType	)
	{
		this.exchangeType = exchangeType;
	}

/**
 * Same cycled XOR rebuild of text constants, with this class's own key; a single character is
 * first XORed with 97.
 */
private static String decode(char[] key) {
	for (int kX=0, kLen=key.length; kLen>kX; ) {
	key[kX] ^= (char) (kX%5==0 ? 118 : kX%5==1 ? 97 : kX%5==2 ? 97 : kX%5==3 ? 74 : 97);
	kX++;
	}
	return new String(key).intern();
}

private static char[] stringToChars(String keyS) {
	char key[] = keyS.toCharArray();
	if (key.length == 1)  key[0] ^= 97;
	return key;
}}
