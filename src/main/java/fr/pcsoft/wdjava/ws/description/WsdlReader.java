/*
 * Builds a web-service description model, a Definitions object, from one XML document and the
 * documents it imports. loadDefinitions fetches the root document and passes its root to
 * parseDefinitions, which sends each child to a section parser by qualified name. Section parsers
 * look up named messages, port types, binding operations and services in the Definitions, or
 * create them. A reference to something not yet declared gets a placeholder marked incomplete, and
 * the later declaration clears that flag, so sections may come in any order and may be spread
 * across imported files. Embedded and imported schemas are read into SchemaContext nodes; the
 * complex types built there are queued and prepared only after every document has been parsed.
 */
package fr.pcsoft.wdjava.ws.description;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.ws.WSException;
import fr.pcsoft.wdjava.ws.a.schema.ComplexType;
import fr.pcsoft.wdjava.ws.a.schema.ContainerNode;
import fr.pcsoft.wdjava.ws.a.schema.ElementDecl;
import fr.pcsoft.wdjava.ws.a.schema.ElementNode;
import fr.pcsoft.wdjava.ws.a.schema.NodeContainer;
import fr.pcsoft.wdjava.ws.a.schema.NodeVisitor;
import fr.pcsoft.wdjava.ws.a.schema.SchemaContext;
import fr.pcsoft.wdjava.ws.a.schema.TextValue;
import fr.pcsoft.wdjava.ws.a.schema.TypeDecl;
import fr.pcsoft.wdjava.ws.soap.SoapVersion;
import fr.pcsoft.wdjava.xml.QName;
import fr.pcsoft.wdjava.xml.WDXmlException;
import fr.pcsoft.wdjava.xml.XmlDocumentFactory;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * An instance keeps its own queue of types awaiting preparation, while the import cache is static
 * and shared by every instance.
 */
public class WsdlReader
{
	
	// Applies the rotating XOR key used by the encoded string constants
	private static String decode(char[] tab)
	{
		// The existing comment covers the key; the result is interned, so equal decoded texts
		// share one String instance.
		int taille = tab.length;
		for (int i = 0; taille > i; i++)
			tab[i] ^= (char)(i%5 == 0 ? 49 : i%5 == 1 ? 123 : i%5 == 2 ? 81 : i%5 == 3 ? 121 : 73);
		return new String(tab).intern();
	}
	
	private static char[] toChars(String in)
	{
		// A one-character input gets an extra XOR with 73 before decode applies its position key;
		// longer inputs pass through unchanged.
		char[] tab = in.toCharArray();
		if (tab.length == 1)
			tab[0] ^= 73;
		return tab;
	}
	
	/**
	 * Local names and namespace texts used to match elements and read attributes; each one is
	 * decoded once, when the class is initialised.
	 */
	private static final String PART_ELEMENT = decode(toChars(""));
	private static final String WSDL_NAMESPACE = decode(toChars(""));
	private static final String ATTR_REQUIRED = decode(toChars(""));
	private static final String ELEMENT_PARAM = decode(toChars(""));
	private static final String ELEMENT_MESSAGE = decode(toChars(""));
	public static final String ATTR_LOCATION = decode(toChars(""));
	private static final String LOCAL_NAME_BINDING = decode(toChars(""));
	private static final String ATTR_TYPE = decode(toChars(""));
	private static final String ATTR_NAME = decode(toChars(""));
	private static final String ELEMENT_TYPES = decode(toChars(""));
	private static final String LOCAL_NAME_HEADER = decode(toChars(""));
	public static final String ATTR_MESSAGE = decode(toChars(""));
	private static final String NS_TARGET = decode(toChars(""));
	private static final String ELEMENT_OPERATION = decode(toChars(""));
	private static final String ELEMENT_INPUT = decode(toChars(""));
	private static final String ELEMENT_HEADER = decode(toChars(""));
	private static final String ELEMENT_SOAP_BINDING = decode(toChars(""));
	public static final String ATTR_MAX_OCCURS = decode(toChars(""));
	private static final String ELEMENT_SERVICE = decode(toChars(""));
	private static final String ELEMENT_PORT = decode(toChars(""));
	private static final String NS_SCHEMA = decode(toChars(""));
	private static final String ELEMENT_DOCUMENTATION = decode(toChars(""));
	private static final String ELEMENT_IMPORT = decode(toChars(""));
	private static final String ATTR_USE = decode(toChars(""));
	private static final String ATTR_PARTS = decode(toChars(""));
	private static final String ELEMENT_DEFINITIONS = decode(toChars(""));
	private static final String ELEMENT_SCHEMA_IMPORT = decode(toChars(""));
	private static final String ATTR_ENCODING = decode(toChars(""));
	private static final String ELEMENT_SOAP_OPERATION = decode(toChars(""));
	private static final String ATTR_SCHEMA_LOCATION = decode(toChars(""));
	private static final String ATTR_PORT_NAME = decode(toChars(""));
	private static final String ELEMENT_INPUT_MESSAGE = decode(toChars(""));
	private static final String ELEMENT_REQUEST = decode(toChars(""));
	public static final String ATTR_VERSION = decode(toChars(""));
	private static final String ATTR_DESCRIPTION = decode(toChars(""));
	public static final String DEFAULT_VALUE = decode(toChars(""));
	private static final String ATTR_PARAM_NAME = decode(toChars(""));
	private static final String ELEMENT_FAULT_PARAM = decode(toChars(""));
	private static final String ELEMENT_SCHEMA_TYPE = decode(toChars(""));
	private static final String ELEMENT_SOAP_ADDRESS = decode(toChars(""));
	private static final String ATTR_REFERENCE = decode(toChars(""));
	private static final String ATTR_TYPE_NAME = decode(toChars(""));
	private static final String ELEMENT_SOAP_INPUT = decode(toChars(""));
	private static final String ELEMENT_MIME_PART = decode(toChars(""));
	private static final String ELEMENT_OUTPUT = decode(toChars(""));
	private static final String ELEMENT_SOAP_OUTPUT = decode(toChars(""));
	private static final String ELEMENT_ENCODING_STYLE = decode(toChars(""));
	public static final String ATTR_SOAP_ACTION = decode(toChars(""));
	public static final String ATTR_MIN_OCCURS = decode(toChars(""));
	private static final String NS_SOAP_BINDING = decode(toChars(""));
	private static final String ELEMENT_OUTPUT_HEADER = decode(toChars(""));
	private static final String ATTR_ELEMENT_REF = decode(toChars(""));
	private static final String NS_XSD = decode(toChars(""));
	public static final String ATTR_TRANSPORT = decode(toChars(""));
	
	/**
	 * Nine texts indexed 0 to 8: assertion and error messages, plus entry 8, which
	 * parseMessageElement compares with the ATTR_REQUIRED value.
	 */
	private static final String[] MESSAGES = new String[]{
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars(""))
	};
	
	/**
	 * Qualified names for the top-level and per-operation sections, all in WSDL_NAMESPACE;
	 * parseDefinitions, parseMessageParts and parseBindingOperation compare child element names
	 * against them with equals.
	 */
	private static final QName ROOT_DEFINITIONS = new QName(WSDL_NAMESPACE, ELEMENT_DEFINITIONS);
	private static final QName TYPES_ELEMENT = new QName(WSDL_NAMESPACE, ELEMENT_TYPES);
	private static final QName IMPORT_ELEMENT = new QName(WSDL_NAMESPACE, ATTR_ELEMENT_REF);
	private static final QName MESSAGE_ELEMENT = new QName(WSDL_NAMESPACE, ELEMENT_MESSAGE);
	private static final QName PORT_TYPE_ELEMENT = new QName(WSDL_NAMESPACE, ATTR_TYPE_NAME);
	private static final QName BINDING_ELEMENT = new QName(WSDL_NAMESPACE, ELEMENT_SERVICE);
	private static final QName SERVICE_ELEMENT = new QName(WSDL_NAMESPACE, ELEMENT_OPERATION);
	private static final QName PORT_ELEMENT = new QName(WSDL_NAMESPACE, ELEMENT_ENCODING_STYLE);
	private static final QName OPERATION_ELEMENT = new QName(WSDL_NAMESPACE, LOCAL_NAME_BINDING);
	private static final QName INPUT_ELEMENT = new QName(WSDL_NAMESPACE, ELEMENT_REQUEST);
	private static final QName OUTPUT_ELEMENT = new QName(WSDL_NAMESPACE, ELEMENT_PORT);
	private static final QName FAULT_ELEMENT = new QName(WSDL_NAMESPACE, ELEMENT_SCHEMA_TYPE);
	private static final QName PART_REF_ELEMENT = new QName(WSDL_NAMESPACE, ELEMENT_SCHEMA_IMPORT);
	/**
	 * These three names share the local name PART_ELEMENT but have different namespaces;
	 * isSchemaNode accepts an element that matches any one of them.
	 */
	private static final QName XSD_SCHEMA = new QName(decode(toChars("")), PART_ELEMENT);
	private static final QName XSD_IMPORT = new QName(decode(toChars("")), PART_ELEMENT);
	private static final QName XSD_INCLUDE = new QName(decode(toChars("")), PART_ELEMENT);
	public static final QName SOAP_BODY_ELEMENT = new QName(WSDL_NAMESPACE, ATTR_PARTS);
	/**
	 * Each pair differs only in namespace, NS_SCHEMA or NS_XSD, so a child matches under either;
	 * parsePortTypes uses that namespace to choose the SOAP version.
	 */
	private static final QName SOAP_BINDING_ELEMENT = new QName(NS_SCHEMA, ATTR_TYPE_NAME);
	private static final QName SOAP12_BINDING_ELEMENT = new QName(NS_XSD, ATTR_TYPE_NAME);
	private static final QName HTTP_BINDING_ELEMENT = new QName(NS_SCHEMA, LOCAL_NAME_BINDING);
	private static final QName HTTP12_BINDING_ELEMENT = new QName(NS_XSD, LOCAL_NAME_BINDING);
	private static final QName SOAP_ADDRESS_ELEMENT = new QName(NS_SCHEMA, ELEMENT_PARAM);
	private static final QName SOAP12_ADDRESS_ELEMENT = new QName(NS_XSD, ELEMENT_PARAM);
	private static final QName SOAP_HEADER_ELEMENT = new QName(NS_SCHEMA, ATTR_USE);
	private static final QName SOAP12_HEADER_ELEMENT = new QName(NS_XSD, ATTR_USE);
	public static final QName DEFAULT_NS_QNAME = new QName(NS_SOAP_BINDING, NS_TARGET);
	public static final QName SCHEMA_NS_QNAME = new QName(NS_SOAP_BINDING, ATTR_PARTS);
	
	/**
	 * Maps a location to the SchemaContext already built for it. It is static, cleared at the
	 * start of every loadDefinitions and filled by importSchema.
	 */
	private static Map<String, SchemaContext> resolvedDocuments = new HashMap<String, SchemaContext>();
	
	/**
	 * Complex types created by parseOperation, created on first use; loadDefinitions calls prepare
	 * on each one once parsing has finished, then empties the list.
	 */
	private LinkedList<Preparable> pendingActions = null;
	
	private final ComplexType parseOperation(SchemaContext schemaContext, Element rootElement, boolean nestedNode) throws WSException
	{
		// nestedNode is true when the type is declared inline inside an element (from
		// parseMessageElement) and false for a top-level declaration (from importSchema).
		ComplexType element = schemaContext.createValue(XmlDocumentFactory.getAttributeValue(ATTR_NAME, null, rootElement), nestedNode);
		
		// The three names use the namespace of the type element itself, so children count only
		// when they are in that same namespace, whatever prefix the document gives them.
		QName soapOperationQName = new QName(rootElement.getNamespaceURI(), ELEMENT_SOAP_INPUT);
		QName outputHeaderQName = new QName(rootElement.getNamespaceURI(), ELEMENT_SOAP_OUTPUT);
		QName soapInputQName = new QName(rootElement.getNamespaceURI(), ELEMENT_SOAP_ADDRESS);
		QName itemQName;
		Element childElement = XmlDocumentFactory.getFirstChild(rootElement, Element.class);
		for (; childElement != null; childElement = XmlDocumentFactory.getNextSibling(childElement, Element.class))
		{
			itemQName = XmlDocumentFactory.getQName(childElement);
			// One kind of child becomes a sequence; the other two both add their entries straight
			// to this type, which serves as the NodeVisitor.
			if (itemQName.equals(soapOperationQName))
				parseSequence(element, childElement);
			else if (itemQName.equals(outputHeaderQName) || itemQName.equals(soapInputQName))
				parseNodeContent(schemaContext, element, childElement);
		}
		// Types are queued rather than prepared here, so prepare runs only after loadDefinitions
		// has read every document, including those fetched by imports.
		if (pendingActions == null)
			pendingActions = new LinkedList<Preparable>();
		pendingActions.add(element);
		return element;
	}
	
	private final void parseMessageParts(PortType portType, Element rootElement) throws WSException
	{
		// The exchange type follows the order of input and output children. Input then output goes
		// NONE to ONE_WAY to REQUEST_RESPONSE; output then input goes NONE to NOTIFICATION to
		// SOLICIT_RESPONSE. Input alone leaves ONE_WAY, output alone leaves NOTIFICATION, and
		// neither leaves NONE.
		ExchangeType exchangeType = ExchangeType.NONE;
		OperationInput inputElement = null;
		NamespaceDecl outputElement = null;
		LinkedList<Item> faults = null;
		Element childElement = XmlDocumentFactory.getFirstChild(rootElement, Element.class);
		QName itemQName;
		for (; childElement != null; childElement = XmlDocumentFactory.getNextSibling(childElement, Element.class))
		{
			itemQName = XmlDocumentFactory.getQName(childElement);
			if (INPUT_ELEMENT.equals(itemQName))
			{
				// The assertion only logs a repeated input; parsing goes on and the later child
				// replaces the earlier one.
				DebugAssertLog.assertNull(inputElement, MESSAGES[1]);
				inputElement = createPortTypeMessage(portType.getSchema(), childElement, OperationInput.class);
				if (exchangeType == ExchangeType.NOTIFICATION)
					exchangeType = ExchangeType.SOLICIT_RESPONSE;
				else
					exchangeType = ExchangeType.ONE_WAY;
			} else if (OUTPUT_ELEMENT.equals(itemQName))
			{
				DebugAssertLog.assertNull(outputElement, MESSAGES[0]);
				outputElement = createPortTypeMessage(portType.getSchema(), childElement, NamespaceDecl.class);
				if (exchangeType == ExchangeType.ONE_WAY)
					exchangeType = ExchangeType.REQUEST_RESPONSE;
				else
					exchangeType = ExchangeType.NOTIFICATION;
			} else if (FAULT_ELEMENT.equals(itemQName))
			{
				// Faults are kept in document order, and the list is created only when the first
				// fault is found.
				if (faults == null)
					faults = new LinkedList<Item>();
				faults.add(createPortTypeMessage(portType.getSchema(), childElement, Item.class));
			}
		}
		String operationName = XmlDocumentFactory.getAttributeValue(ATTR_NAME, null, rootElement);
		SoapOperation oper = null;
		if (operationName != null)
		{
			// parseBindingOperation may already have created this operation as a placeholder,
			// matched by name plus input and output. Finding it here clears its incomplete flag
			// instead of adding a duplicate.
			oper = portType.findOperation(operationName, inputElement, outputElement);
			if (oper == null)
				oper = portType.createOperation(operationName);
			else
				oper.setIncomplete(false);
		} else
			oper = portType.createOperation("");
		oper.setExchangeType(exchangeType);
		oper.setSoapAction(XmlDocumentFactory.getAttributeValue(ATTR_TYPE, null, rootElement));
		oper.setPrefix(inputElement);
		oper.setNamespaceDecl(outputElement);
		// setItems is called only when at least one fault was seen, so an operation without faults
		// keeps its default items.
		if (faults != null && faults.size() > 0)
			oper.setItems(faults);
	}
	
	private final static Document parseDocument(String wsdlLocation) throws WSException
	{
		try
		{
			return XmlDocumentFactory.parse(XmlDocumentFactory.newDocumentBuilder(), wsdlLocation);
		} catch (WDXmlException wdXmlException)
		{
			// The parse failure becomes a WSException whose text is formatted MESSAGES[3], then
			// MESSAGES[4], then the parser's message, and which keeps the parser's error code.
			throw new WSException(MessageFormatter.format(MESSAGES[3], new String[0]) + MESSAGES[4] + wdXmlException.getMessage(), wdXmlException.getCode());
		}
	}
	
	private final NodeContainer parseSequence(ComplexType container, Element rootElement) throws WSException
	{
		// Each matching child adds either a group or an item to the new sequence, and both are
		// filled through parseOutputHeaders, using the container's owning SchemaContext as parser.
		NodeContainer parts = container.createSequence();
		QName reqQName = new QName(rootElement.getNamespaceURI(), ELEMENT_INPUT_MESSAGE);
		QName respQName = new QName(rootElement.getNamespaceURI(), ELEMENT_OUTPUT_HEADER);
		QName itemQName;
		Element childElement = XmlDocumentFactory.getFirstChild(rootElement, Element.class);
		for (; childElement != null; childElement = XmlDocumentFactory.getNextSibling(childElement, Element.class))
		{
			itemQName = XmlDocumentFactory.getQName(childElement);
			if (itemQName.equals(reqQName))
			{
				parseOutputHeaders(container.getOwner(), parts.addGroup(), childElement);
			} else if (itemQName.equals(respQName))
			{
				parseOutputHeaders(container.getOwner(), parts.addItem(), childElement);
			}
		}
		return parts;
	}
	
	private final void parseNodeContent(SchemaContext schemaReader, NodeVisitor complexType, Element rootElement) throws WSException
	{
		// Works recursively: one kind of child becomes an element declaration handed to the
		// visitor, and the two wrapper kinds are walked with the same visitor. Declarations at any
		// depth of wrapping therefore end up flat in a single visitor.
		QName reqQName = new QName(rootElement.getNamespaceURI(), ELEMENT_OUTPUT);
		QName respQName = new QName(rootElement.getNamespaceURI(), ELEMENT_SOAP_OUTPUT);
		QName elementQName = new QName(rootElement.getNamespaceURI(), ELEMENT_SOAP_ADDRESS);
		QName itemQName;
		Element childElement = XmlDocumentFactory.getFirstChild(rootElement, Element.class);
		for (; childElement != null; childElement = XmlDocumentFactory.getNextSibling(childElement, Element.class))
		{
			itemQName = XmlDocumentFactory.getQName(childElement);
			if (itemQName.equals(reqQName))
			{
				// false marks the declaration as local to its container, unlike the top-level call
				// in importSchema, which passes true.
				complexType.visit(parseMessageElement(schemaReader, childElement, false));
			} else if (itemQName.equals(respQName) || itemQName.equals(elementQName))
			{
				parseNodeContent(schemaReader, complexType, childElement);
			}
		}
	}
	
	private final <T extends AbstractNamedPart> T createPortTypeMessage(Schema schema, Element rootElement, Class<T> clazz) throws WSException
	{
		String name = XmlDocumentFactory.getAttributeValue(ATTR_NAME, null, rootElement);
		T part = null;
		try
		{
			// Reflection needs a public no-argument constructor. If instantiation fails, the error
			// is logged and null is returned without reading the element.
			part = clazz.newInstance();
		} catch (Exception e)
		{
			DebugAssertLog.logError(MESSAGES[5], e);
			return null;
		}
		part.setName(name);
		// When the referenced message has not been declared yet, an incomplete placeholder is
		// created so that the part can point to it now. parseBindings clears the flag once it
		// finds the message by name.
		QName qnameType = XmlDocumentFactory.getQNameAttribute(rootElement, ATTR_ELEMENT_REF, null, null);
		if (qnameType != null)
		{
			Message2 msg = schema.getDefinitions().findMessage(qnameType);
			if (msg == null)
			{
				msg = schema.createMessage(qnameType);
				msg.setIncomplete(true);
			}
			part.setMessage(msg);
		}
		return part;
	}
	
	private final void parseBindingOperation(BindingOperation binding, Element rootElement) throws WSException
	{
		String operationName = XmlDocumentFactory.getAttributeValue(ATTR_NAME, null, rootElement);
		// Each child of the binding operation fills in the new SoapBinding part: input, output and
		// faults through createBindingMessage, and location and style from an HTTP binding child.
		SoapBinding soapOperation = binding.createPart(operationName);
		Element childElement = XmlDocumentFactory.getFirstChild(rootElement, Element.class);
		QName itemQName;
		NamedRef inputNode = null;
		NamespacedNode outputNode = null;
		LinkedList<NamedValue> faultNodes = null;
		for (; childElement != null; childElement = XmlDocumentFactory.getNextSibling(childElement, Element.class))
		{
			itemQName = XmlDocumentFactory.getQName(childElement);
			if (INPUT_ELEMENT.equals(itemQName))
			{
				DebugAssertLog.assertNull(inputNode, MESSAGES[1]);
				inputNode = createBindingMessage(soapOperation, childElement, NamedRef.class);
			} else if (OUTPUT_ELEMENT.equals(itemQName))
			{
				DebugAssertLog.assertNull(outputNode, MESSAGES[0]);
				outputNode = createBindingMessage(soapOperation, childElement, NamespacedNode.class);
			} else if (FAULT_ELEMENT.equals(itemQName))
			{
				if (faultNodes == null)
					faultNodes = new LinkedList<NamedValue>();
				faultNodes.add(createBindingMessage(soapOperation, childElement, NamedValue.class));
			} else if (HTTP_BINDING_ELEMENT.equals(itemQName) || HTTP12_BINDING_ELEMENT.equals(itemQName))
			{
				soapOperation.setLocation(XmlDocumentFactory.getAttributeValue(ATTR_LOCATION, null, childElement));
				soapOperation.parseStyle(XmlDocumentFactory.getAttributeValue(ATTR_TRANSPORT, null, childElement));
			}
		}
		// Input and output are attached even when null, so an operation without one of them
		// records that absence.
		soapOperation.setNamedRef(inputNode);
		soapOperation.setNamespacedNode(outputNode);
		if (faultNodes != null && faultNodes.size() > 0)
			soapOperation.setNamedValues(faultNodes);
		
		// The port type must already be set on the binding; parsePortTypes does that before it
		// walks the operation children.
		PortType portType = binding.getPortType();
		if (portType != null)
		{
			SoapOperation oper = portType.findOperation(operationName, inputNode, outputNode);
			if (oper == null)
			{
				// If the exact lookup fails, an input or output with an empty name is treated as a
				// wildcard. For example, input "" with output "resp" retries findOperation(name,
				// null, outputNode); both empty retries with null for each.
				if (inputNode != null && inputNode.getName().equals("") && outputNode != null && outputNode.getName().equals(""))
					oper = portType.findOperation(operationName, null, null);
				else if (inputNode != null && inputNode.getName().equals(""))
					oper = portType.findOperation(operationName, null, outputNode);
				else if (outputNode != null && outputNode.getName().equals(""))
					oper = portType.findOperation(operationName, inputNode, null);
			}
			if (oper == null)
			{
				// When no operation matches, a placeholder is built that carries only the message
				// names, and the whole port type is flagged incomplete until parseMessages finds
				// it again by name.
				oper = portType.createOperation(operationName);
				oper.setPrefix(inputNode != null ? new OperationInput(inputNode.getName()) : null);
				oper.setNamespaceDecl(outputNode != null ? new NamespaceDecl(outputNode.getName()) : null);
				portType.setIncomplete(true);
			}
			
			soapOperation.setOperation(oper);
		}
	}
	
	public final Definitions loadDefinitions(String wsdlLocation) throws WSException
	{
		Platform platform = DeviceUtils.getPlatform();
		// On Android below FROYO an error is raised through WDErreurManager before anything is
		// read.
		if (platform == Platform.ANDROID && !DeviceUtils.isAtLeastVersion(AndroidVersion.FROYO))
			WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[6], new String[0]));

		final Definitions definitions = new Definitions();
		// The cache is cleared so that schema contexts from an earlier load are not reused for
		// this document.
		resolvedDocuments.clear();
		// The URL must be set before parsing, because importSchema reads it as a cache key and
		// resolves bare schema file names against it.
		definitions.setUrl(wsdlLocation);
		parseDefinitions(definitions, parseDocument(wsdlLocation).getDocumentElement());
		if (pendingActions != null)
		{
			// Every type queued during this load, including those from imported documents, is
			// prepared here; the list is then cleared so a later load does not prepare them again.
			for (Preparable action : pendingActions)
				action.prepare();
			pendingActions.clear();
		}
		return definitions;
	}
	
	private final void parseImport(Schema schema, Element rootElement) throws WSException
	{
		String location = XmlDocumentFactory.getAttributeValue(ATTR_REFERENCE, null, rootElement);
		// An absent or empty location is skipped without any error.
		if (location != null && !location.equals(""))
		{
			Definitions definitions = schema.getDefinitions();
			// The assertion only logs; the if below is what stops a null Definitions from being
			// used.
			DebugAssertLog.assertNotNull(definitions, MESSAGES[2]);
			if (definitions != null)
			{
				rootElement = parseDocument(location).getDocumentElement();
				// An imported document with a definitions root is merged into the same
				// Definitions, where newSchema gives it its own Schema. A schema root goes into
				// the types of the main schema, and any other root is ignored.
				if (ROOT_DEFINITIONS.equals(XmlDocumentFactory.getQName(rootElement)))
					parseDefinitions(definitions, rootElement);
				else if (isSchemaNode(rootElement))
					importSchema(definitions.getSchema().getTypes(), rootElement, location);
			}
		}
	}
	
	private final void importSchema(Service2 owner, Element rootElement, String fileLocation) throws WSException
	{
		// One SchemaContext is created per schema element, keyed by fileLocation on the owner. It
		// takes its description and exact-match setting from attributes of the schema root.
		SchemaContext schemaContextReader = owner.createPort(fileLocation);
		schemaContextReader.setDescription(XmlDocumentFactory.getAttributeValue(ATTR_DESCRIPTION, null, rootElement));
		schemaContextReader.setExactMatch(XmlDocumentFactory.getAttributeValue(ATTR_SOAP_ACTION, null, rootElement));
		// The context is recorded under the Definitions URL, while the lookup below uses each
		// child's location value.
		resolvedDocuments.put(owner.getDefinitions().getUrl(), schemaContextReader);
		QName typesQName = new QName(rootElement.getNamespaceURI(), ELEMENT_OPERATION);
		QName mimePartQName = new QName(rootElement.getNamespaceURI(), ELEMENT_MIME_PART);
		QName defQName = new QName(rootElement.getNamespaceURI(), ELEMENT_DOCUMENTATION);
		QName portQName = new QName(rootElement.getNamespaceURI(), ELEMENT_INPUT);
		QName fileQName = new QName(rootElement.getNamespaceURI(), ELEMENT_FAULT_PARAM);
		QName importQName = new QName(rootElement.getNamespaceURI(), ELEMENT_OUTPUT);
		QName itemQName;
		String value;
		Element childElement = XmlDocumentFactory.getFirstChild(rootElement, Element.class);
		for (; childElement != null; childElement = XmlDocumentFactory.getNextSibling(childElement, Element.class))
		{
			itemQName = XmlDocumentFactory.getQName(childElement);
			if (itemQName.equals(typesQName) || itemQName.equals(mimePartQName) || itemQName.equals(defQName))
			{
				// The three include and import style children are handled alike; one without a
				// location attribute is skipped.
				value = XmlDocumentFactory.getAttributeValue(ATTR_SCHEMA_LOCATION, null, childElement);
				if (value != null)
				{
					Object src = (Object)resolvedDocuments.get(value);
					if (src == null)
					{
						// A value containing neither slash nor backslash is a bare file name, so a
						// path part of the Definitions URL is put in front of it. For example,
						// "types.xsd" is read from beside the main document.
						if (value.indexOf('/') == -1 && value.indexOf('\\') == -1) // On est que sur
																					// un nom de
																					// fichier donc
																					// on va
																					// essayer de
																					// déterminer
																					// son chemin
																					// de manière
																					// relative
							value = FileManager.extractPathPart(owner.getDefinitions().getUrl(), 3) + value;
						// Only a fetched document whose root is a schema node is imported,
						// recursively, into the main schema's types; any other root is dropped.
						Document doc = parseDocument(value);
						if (isSchemaNode(doc.getDocumentElement()))
							importSchema(owner.getDefinitions().getSchema().getTypes(), doc.getDocumentElement(), value);
					}
				}
			} else if (itemQName.equals(portQName))
			{
				// Top-level declarations: complex types are passed false as not nested, while
				// simple values and elements get the top-level flags of their own parsers.
				parseOperation(schemaContextReader, childElement, false);
			} else if (itemQName.equals(fileQName))
			{
				parseFaultNode(schemaContextReader, childElement, false);
			} else if (itemQName.equals(importQName))
			{
				parseMessageElement(schemaContextReader, childElement, true);
			}
		}
	}
	
	private final void parseDefinitions(Definitions definitions, Element rootElement) throws WSException
	{
		// Any root other than the definitions element, in the main document or in a merged import,
		// aborts with a WSException using MESSAGES[7].
		if (!ROOT_DEFINITIONS.equals(XmlDocumentFactory.getQName(rootElement)))
			throw new WSException(MessageFormatter.format(MESSAGES[7], new String[0]));
		// Each document parsed here gets a fresh Schema, and its namespace comes from the root's
		// ATTR_DESCRIPTION attribute.
		Schema schema = definitions.newSchema();
		schema.setNamespace(XmlDocumentFactory.getAttributeValue(ATTR_DESCRIPTION, null, rootElement));
		Element childElement = XmlDocumentFactory.getFirstChild(rootElement, Element.class);
		QName itemQName;
		for (; childElement != null; childElement = XmlDocumentFactory.getNextSibling(childElement, Element.class))
		{
			itemQName = XmlDocumentFactory.getQName(childElement);
			// Children are handled in document order. Because lookups create incomplete
			// placeholders, a section can refer to names declared further down or in an imported
			// document.
			if (TYPES_ELEMENT.equals(itemQName))
				parseSchemas(schema, childElement);
			else if (IMPORT_ELEMENT.equals(itemQName))
				parseBindings(schema, childElement);
			else if (MESSAGE_ELEMENT.equals(itemQName))
				parseMessages(schema, childElement);
			else if (PORT_TYPE_ELEMENT.equals(itemQName))
				parsePortTypes(schema, childElement);
			else if (BINDING_ELEMENT.equals(itemQName))
				parseServices(schema, childElement);
			else if (SERVICE_ELEMENT.equals(itemQName))
				parseImport(schema, childElement);
		}
	}
	
	private final void parseBindings(Schema schema, Element rootElement) throws WSException
	{
		String name = XmlDocumentFactory.getAttributeValue(ATTR_NAME, null, rootElement);
		Message2 binding;
		if (name != null)
		{
			// A placeholder created earlier by createPortTypeMessage or createBindingMessage is
			// reused here and marked complete.
			binding = schema.getDefinitions().findMessage(name);
			if (binding == null)
				binding = schema.createMessage(name);
			else
				binding.setIncomplete(false);
		} else
			binding = schema.createMessage("");
		
		QName anonPortQName = PORT_ELEMENT;
		QName itemQName;
		Element childElement = XmlDocumentFactory.getFirstChild(rootElement, Element.class);
		for (; childElement != null; childElement = XmlDocumentFactory.getNextSibling(childElement, Element.class))
		{
			itemQName = XmlDocumentFactory.getQName(childElement);
			// Only children matching PORT_ELEMENT add parts; other children are ignored.
			if (anonPortQName.equals(itemQName))
				parseBindingOperationList(binding, childElement);
		}
	}
	
	private final ElementDecl parseMessageElement(SchemaContext parser, Element rootElement, boolean returnValueIdentifier) throws WSException
	{
		// returnValueIdentifier is passed straight to createEntry; importSchema passes true for
		// top-level entries and parseNodeContent passes false.
		ElementDecl messageElement = parser.createEntry(XmlDocumentFactory.getAttributeValue(ATTR_NAME, null, rootElement), returnValueIdentifier);
		// The reference is read as a qualified name, with the element's own namespace URI passed
		// as the third argument.
		QName target = XmlDocumentFactory.getQNameAttribute(rootElement, ATTR_MESSAGE, rootElement.getNamespaceURI(), null);
		messageElement.setReference(target);
		String required = XmlDocumentFactory.getAttributeValue(ATTR_REQUIRED, null, rootElement);
		// Optional is true only when the attribute equals MESSAGES[8], ignoring case; an absent
		// attribute gives false.
		messageElement.setOptional(required != null ? required.equalsIgnoreCase(MESSAGES[8]) : false);
		String attr = XmlDocumentFactory.getAttributeValue(ATTR_MIN_OCCURS, null, rootElement);
		// Occurrence counts default to 1 when the attribute is absent and become -1 when it equals
		// DEFAULT_VALUE; any other value goes through DataConverter.parseInt. For example, "3"
		// gives 3.
		messageElement.setMinOccurs(attr != null ? (attr.equals(DEFAULT_VALUE) ? -1 : DataConverter.parseInt(attr)) : 1);
		attr = XmlDocumentFactory.getAttributeValue(ATTR_MAX_OCCURS, null, rootElement);
		messageElement.setMaxOccurs(attr != null ? (attr.equals(DEFAULT_VALUE) ? -1 : DataConverter.parseInt(attr)) : 1);
		// Il faut s'assurer que l'élément n'ai pas un type associé
		if (messageElement.getReference() == null)
		{
			QName reqQName = new QName(rootElement.getNamespaceURI(), ELEMENT_INPUT);
			QName respQName = new QName(rootElement.getNamespaceURI(), ELEMENT_FAULT_PARAM);
			QName itemQName;
			TypeDecl child = null;
			Element childElement = XmlDocumentFactory.getFirstChild(rootElement, Element.class);
			for (; childElement != null; childElement = XmlDocumentFactory.getNextSibling(childElement, Element.class))
			{
				// Only the first child of either type kind becomes the inline type; the loop stops
				// as soon as one is built.
				itemQName = XmlDocumentFactory.getQName(childElement);
				if (itemQName.equals(reqQName))
					child = parseOperation(parser, childElement, true);
				else if (itemQName.equals(respQName))
					child = parseFaultNode(parser, childElement, true);
				if (child != null)
				{
					messageElement.setResolved(child);
					break;
				}
			}
		}
		// All attributes of the element are kept as a map of qualified names, resolved against
		// this parser's description.
		messageElement.setIndex(parseAttributeMap(rootElement, parser));
		return messageElement;
	}
	
	private final void parseOutputHeaders(SchemaContext parser, ElementNode currentNode, Element rootElement) throws WSException
	{
		// The group or item takes its key from the ATTR_PARAM_NAME attribute, read as a qualified
		// name.
		currentNode.setKey(XmlDocumentFactory.getQNameAttribute(rootElement, ATTR_PARAM_NAME, null, null));
		QName elementQName = new QName(rootElement.getNamespaceURI(), ELEMENT_HEADER);
		QName partRefQName = new QName(rootElement.getNamespaceURI(), ELEMENT_SOAP_OUTPUT);
		QName itemQName;
		Element childElement = XmlDocumentFactory.getFirstChild(rootElement, Element.class);
		for (; childElement != null; childElement = XmlDocumentFactory.getNextSibling(childElement, Element.class))
		{
			itemQName = XmlDocumentFactory.getQName(childElement);
			if (itemQName.equals(elementQName))
				applyAttributes(parser, currentNode, childElement);
			else if (itemQName.equals(partRefQName))
				parseNodeContent(parser, (NodeVisitor)currentNode, childElement);
		}
	}
	
	private final void parseSchemas(Schema schema, Element rootElement) throws WSException
	{
		Service2 schemas = schema.getTypes();
		Element childElement = XmlDocumentFactory.getFirstChild(rootElement, Element.class);
		for (; childElement != null; childElement = XmlDocumentFactory.getNextSibling(childElement, Element.class))
		{
			// Every embedded schema is imported with the Definitions URL as its file location, so
			// several embedded schemas share that one key.
			if (isSchemaNode(childElement))
				importSchema(schemas, childElement, schema.getDefinitions().getUrl());
		}
	}
	
	private final void parseMessages(Schema schema, Element rootElement) throws WSException
	{
		String name = XmlDocumentFactory.getAttributeValue(ATTR_NAME, null, rootElement);
		PortType portType;
		if (name != null)
		{
			// A port type that an earlier binding created as a placeholder is reused here and
			// marked complete.
			portType = schema.getDefinitions().findPortType(name);
			if (portType == null)
				portType = schema.createPortType(name);
			else
				portType.setIncomplete(false);
		} else
			portType = schema.createPortType("");
		QName itemQName;
		Element childElement = XmlDocumentFactory.getFirstChild(rootElement, Element.class);
		for (; childElement != null; childElement = XmlDocumentFactory.getNextSibling(childElement, Element.class))
		{
			itemQName = XmlDocumentFactory.getQName(childElement);
			if (OPERATION_ELEMENT.equals(itemQName))
			{
				parseMessageParts(portType, childElement);
			}
		}
	}
	
	private final TextValue parseFaultNode(SchemaContext parser, Element rootElement, boolean returnValueIdentifier) throws WSException
	{
		// Only the name and the ATTR_MESSAGE reference are read; children of this element are not
		// parsed.
		TextValue faultNode = parser.createTextValue(XmlDocumentFactory.getAttributeValue(ATTR_NAME, null, rootElement), returnValueIdentifier);
		QName target = XmlDocumentFactory.getQNameAttribute(rootElement, ATTR_MESSAGE, rootElement.getNamespaceURI(), null);
		faultNode.setText(target);
		return faultNode;
	}
	
	private final void parseServices(Schema schema, Element rootElement) throws WSException
	{
		Service service = schema.createService(XmlDocumentFactory.getAttributeValue(ATTR_NAME, null, rootElement));
		QName itemQName;
		Element childElement = XmlDocumentFactory.getFirstChild(rootElement, Element.class);
		for (; childElement != null; childElement = XmlDocumentFactory.getNextSibling(childElement, Element.class))
		{
			itemQName = XmlDocumentFactory.getQName(childElement);
			// Only children matching PART_REF_ELEMENT become ports of the new service.
			if (PART_REF_ELEMENT.equals(itemQName))
				parsePort(service, childElement);
		}
	}
	
	private final void parsePort(Service service, Element rootElement) throws WSException
	{
		ServicePort port = service.createPort(XmlDocumentFactory.getAttributeValue(ATTR_NAME, null, rootElement));
		// A binding named before its declaration becomes an incomplete placeholder in the
		// service's schema; parsePortTypes completes it once it finds the name.
		QName bindingQName = XmlDocumentFactory.getQNameAttribute(rootElement, ATTR_TYPE_NAME, null, null);
		if (bindingQName != null)
		{
			BindingOperation binding = service.getDefinitions().findOperation(bindingQName);
			if (binding == null)
			{
				binding = service.getSchema().createOperation(bindingQName);
				binding.setIncomplete(true);
			}
			port.setBinding(binding);
		}
		Element childElement = XmlDocumentFactory.getFirstChild(rootElement, Element.class);
		for (; childElement != null; childElement = XmlDocumentFactory.getNextSibling(childElement, Element.class))
		{
			// Children are matched by local name only, in any namespace; when several match, the
			// last one sets the location.
			if (childElement.getLocalName().equals(LOCAL_NAME_HEADER))
				port.setLocation(XmlDocumentFactory.getAttributeValue(ATTR_REFERENCE, null, childElement));
		}
	}
	
	private final void parsePortTypes(Schema schema, Element rootElement) throws WSException
	{
		String name = XmlDocumentFactory.getAttributeValue(ATTR_NAME, null, rootElement);
		BindingOperation binding;
		if (name != null)
		{
			// Reusing a placeholder created by parsePort keeps the port and this declaration on
			// one object.
			binding = schema.getDefinitions().findOperation(name);
			if (binding == null)
				binding = schema.createOperation(name);
			else
				binding.setIncomplete(false);
		} else
			binding = schema.createOperation("");
		QName portTypeQName = XmlDocumentFactory.getQNameAttribute(rootElement, ATTR_MESSAGE, null, null);
		// The port type link is made before the operation children are walked, because
		// parseBindingOperation reads binding.getPortType() to match operations.
		if (portTypeQName != null)
		{
			PortType portType = schema.getDefinitions().findPortType(portTypeQName);
			if (portType == null)
			{
				portType = schema.createPortType(portTypeQName);
				portType.setIncomplete(true);
			}
			binding.setPortType(portType);
		}
		QName itemQName;
		Element childElement = XmlDocumentFactory.getFirstChild(rootElement, Element.class);
		for (; childElement != null; childElement = XmlDocumentFactory.getNextSibling(childElement, Element.class))
		{
			itemQName = XmlDocumentFactory.getQName(childElement);
			if (OPERATION_ELEMENT.equals(itemQName))
				parseBindingOperation(binding, childElement);
			else if (SOAP12_BINDING_ELEMENT.equals(itemQName) || SOAP_BINDING_ELEMENT.equals(itemQName))
			{
				SoapVersion version;
				// A namespace equal to NS_XSD, ignoring case, selects SOAP 1.2; the other accepted
				// namespace selects SOAP 1.1.
				if (itemQName.getNamespaceUri().equalsIgnoreCase(NS_XSD))
					version = SoapVersion.VERSION_12;
				else
					version = SoapVersion.VERSION_11;
				binding.setSoapVersion(version);
				binding.parseStyle(XmlDocumentFactory.getAttributeValue(ATTR_TRANSPORT, null, childElement));
			}
		}
	}
	
	private final void parseBindingOperationList(Message2 message, Element rootElement) throws WSException
	{
		MessagePart part = message.createPart(XmlDocumentFactory.getAttributeValue(ATTR_NAME, null, rootElement));
		// The part type comes from ATTR_MESSAGE, or failing that from ELEMENT_OUTPUT. A part with
		// neither aborts the load with MESSAGES[7].
		QName partType = XmlDocumentFactory.getQNameAttribute(rootElement, ATTR_MESSAGE, null, null);
		if (partType == null)
		{
			partType = XmlDocumentFactory.getQNameAttribute(rootElement, ELEMENT_OUTPUT, null, null);
			if (partType == null)
				throw new WSException(MessageFormatter.format(MESSAGES[7], new String[0]));
		}
		part.setQName(partType);
	}
	
	private final <T extends NamedNode> T createBindingMessage(SoapBinding operation, Element rootElement, Class<T> clazz) throws WSException
	{
		String name = XmlDocumentFactory.getAttributeValue(ATTR_NAME, null, rootElement);
		T part = null;
		try
		{
			// As in createPortTypeMessage, a failed instantiation is logged and null is returned,
			// so the caller stores null for that input, output or fault.
			part = clazz.newInstance();
		} catch (Exception e)
		{
			DebugAssertLog.logError(MESSAGES[5], e);
			return null;
		}
		part.setName(name);
		QName itemQName;
		Element childElement = XmlDocumentFactory.getFirstChild(rootElement, Element.class);
		for (; childElement != null; childElement = XmlDocumentFactory.getNextSibling(childElement, Element.class))
		{
			itemQName = XmlDocumentFactory.getQName(childElement);
			// Only SOAP 1.1 or 1.2 children of the address kind carry the message reference; if
			// several are present, the last one sets it.
			if (!SOAP_ADDRESS_ELEMENT.equals(itemQName) && !SOAP12_ADDRESS_ELEMENT.equals(itemQName))
				continue;
			QName messageQName = XmlDocumentFactory.getQNameAttribute(childElement, ATTR_ELEMENT_REF, null, null);
			if (messageQName != null)
			{
				// The message is looked up through the schema of the binding that owns this
				// operation, and an incomplete placeholder is created when it is not declared yet.
				Schema schema = operation.getBindingOperation().getSchema();
				Message2 msg = schema.getDefinitions().findMessage(messageQName);
				if (msg == null)
				{
					msg = schema.createMessage(messageQName);
					msg.setIncomplete(true);
				}
				part.setMessage(msg);
			}
		}
		return part;
	}
	
	private final void applyAttributes(SchemaContext parser, ElementNode node, Element rootElement) throws WSException
	{
		// Every call adds a new attribute entry, so repeated matching children each keep their own
		// map.
		node.addNewAttribute().setMap(parseAttributeMap(rootElement, parser));
	}
	
	protected static final Map<QName, QName> parseAttributeMap(Element element, SchemaContext parser)
	{
		// Each attribute becomes one map entry: its qualified name maps to its value read as a
		// qualified name, resolved with the parser's description and the attribute's own
		// namespace. The map is sized to the attribute count.
		NamedNodeMap attributes = element.getAttributes();
		if (attributes != null)
		{
			int length = attributes.getLength();
			Map<QName, QName> map = new HashMap<QName, QName>(length);
			for (int i = 0; i < length; i++)
			{
				Node node = attributes.item(i);
				map.put(XmlDocumentFactory.getQName(node),
						XmlDocumentFactory.getQNameAttribute(element, node.getLocalName(), parser.getDescription(), node.getNamespaceURI()));
			}
			return map;
		}
		return null;
	}
	
	private final boolean isSchemaNode(Node node)
	{
		QName nodeName = XmlDocumentFactory.getQName(node);
		// An element counts as a schema node when its qualified name equals any one of the three
		// XSD names.
		return nodeName.equals(XSD_SCHEMA) || nodeName.equals(XSD_IMPORT) || nodeName.equals(XSD_INCLUDE);
	}
	
}
