/*
 * One schema of a description. It indexes messages, port types, binding operations and elements in
 * maps keyed by QName, and owns one Service2 plus a list of Service objects. Each create method
 * builds the component, points it back to this schema and indexes it, so the component reaches the
 * Definitions through getSchema; the string forms qualify the name with the current namespace.
 * Maps and the list are created on first insertion, find methods return null while a map is
 * absent, and release releases every owned component and drops all collections.
 */
package fr.pcsoft.wdjava.ws.description;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.xml.QName;

import java.util.HashMap;
import java.util.Map;

public class Schema implements DefinitionNode {

    /**
     * Messages for the debug assertions in setDefinitions (index 0) and setService (index 1).
     */
    private static final String[]  assertMessages = new String[] {
    													decodeString(toKeyChars("")),
    													decodeString(toKeyChars("")) };
	
    private Definitions definitions;
	private String namespace;

	private Service2 service;

	private Map<QName, Message2>			messages;

	private Map<QName, PortType>			portTypes;

	private Map<QName, BindingOperation>	operations;

	private Map<QName, Element2>			elements;

	/**
	 * The namespace starts empty rather than null, so names qualified before setNamespace use the
	 * empty namespace.
	 */
	public Schema() {
		this.definitions = null;
		this.namespace = "";
		this.service = null;
		this.messages = null;
		this.portTypes = null;
		this.operations = null;
		this.elements = null;
	}

	private final void addMessage(Message2 message) {
		if (this.messages==null)
			this.messages = new HashMap<QName, Message2>();
		this.messages.put(message.getQName(), message);
	}

	@Override
	public void release() {
		this.definitions = null;
		this.namespace = null;
		if (this.service!=null) {
			this.service.release();
			this.service = null;
		}
		if (this.services!=null) {
			for (Service s : this.services) {
				s.release();
			}
			this.services.clear();
			this.services = null;
		}
		if (this.messages!=null) {
			for (Message2 message : this.messages.values()) {
				message.release();
			}
			this.messages.clear();
			this.messages = null;
		}
		if (this.portTypes!=null) {
			for (PortType portType : this.portTypes.values()) {
				portType.release();
			}
			this.portTypes.clear();
			this.portTypes = null;
		}
		if (this.operations!=null) {
			for (BindingOperation operation : this.operations.values()) {
				operation.release();
			}
			this.operations.clear();
			this.operations = null;
		}
		if (this.elements!=null) {
			for (Element2 element : this.elements.values()) {
				element.release();
			}
			this.elements.clear();
			this.elements = null;
		}
	}

	final BindingOperation createOperation(String name) {
		// The name is qualified with the namespace current at call time; a later setNamespace does
		// not re-key entries already indexed.
		return createOperation(new QName(this.namespace,name));
	}

	final BindingOperation createOperation(QName qname) {
		BindingOperation result = new BindingOperation(qname);
		result.setSchema(this);
		this.addOperation(result);
		return result;
	}

	private final void addOperation(BindingOperation operation) {
		if (this.operations==null)
			this.operations = new HashMap<QName, BindingOperation>();
		// put replaces an operation already indexed under the same QName, and this code does not
		// release the replaced one.
		this.operations.put(operation.getQName(), operation);
	}

	public final Service2 getService() {
		return service;
	}

	private final void addElement(Element2 element) {
		if (this.elements==null)
			this.elements = new HashMap<QName, Element2>();
		this.elements.put(element.getQName(), element);
	}

	final BindingOperation findOperation(QName qname) {
		if (this.operations==null)
			return null;
		return this.operations.get(qname);
	}

	final void setNamespace(String namespace) {
		// A null namespace is stored as an empty string.
		this.namespace = namespace==null ? "" : namespace;
	}

	private final void addPortType(PortType portType) {
		if (this.portTypes==null)
			this.portTypes = new HashMap<QName, PortType>();
		this.portTypes.put(portType.getQName(), portType);
	}

	final Message2 findMessage(QName qname) {
		if (this.messages==null)
			return null;
		return this.messages.get(qname);
	}

	final Message2 createMessage(String name) {
		// A null name becomes an empty local part before qualification.
		return createMessage(new QName(this.namespace,name==null ? "" : name));
	}

	final PortType createPortType(QName qname) {
		PortType pt = new PortType(qname);
		pt.setSchema(this);
		this.addPortType(pt);
		return pt;
	}

	/**
	 * The new Service2 goes to setService, which keeps it only when no service is set yet. It is
	 * returned either way, so a second call returns an object this schema does not hold.
	 */
	final Service2 createService() {
		Service2 s = new Service2();
		s.setSchema(this);
		this.setService(s);
		return s;
	}

	final Message2 createMessage(QName qname) {
		Message2 m = new Message2(qname);
		m.setSchema(this);
		this.addMessage(m);
		return m;
	}

	final Element2 createElement(String name) {
		Element2 e = new Element2(new QName(this.namespace, name));
		e.setSchema(this);
		this.addElement(e);
		return e;
	}

	final Element2 findElement(QName qname) {
		if (this.elements==null)
			return null;
		return this.elements.get(qname);
	}

	private final void setService(Service2 service) {
		DebugAssertLog.assertNotNull(this.service, assertMessages[1]);
		// The first service stored is kept, and later ones are ignored.
		if (this.service==null)
			this.service = service;
	}

	/** Types (schémas XSD) de la description, créés à la première demande. */
	final Service2 getTypes() {
		// Creates the single Service2 on first demand, so getService can return null until
		// getTypes or createService has run.
		if (this.service==null)
			createService();
		return this.service;
	}

	private java.util.LinkedList<Service> services = null;

	/** Service WSDL de ce nom. */
	final Service createService(String name) {
		Service s = new Service(new QName(this.namespace, name==null ? "" : name));
		s.setSchema(this);
		if (this.services==null)
			this.services = new java.util.LinkedList<Service>();
		this.services.add(s);
		return s;
	}

	/** Services WSDL de la description. */
	public final java.util.List<Service> getServices() {
		// Returns the live list when one exists, so later additions show through; the empty
		// fallback is the immutable shared empty list.
		return this.services!=null ? this.services : java.util.Collections.<Service>emptyList();
	}

	final PortType findPortType(QName qname) {
		if (this.portTypes==null)
			return null;
		return this.portTypes.get(qname);
	}

	public String getNamespace() {
		return namespace;
	}

	final void setDefinitions(Definitions definitions) {
		DebugAssertLog.assertNotNull(this.definitions, assertMessages[0]);
		// The assignment always happens, so a later call replaces the earlier Definitions.
		this.definitions = definitions;
	}

	@Override
	public final Definitions getDefinitions() {
		return this.definitions;
	}

	final PortType createPortType(String name) {
		return this.createPortType(new QName(this.namespace,name));
	}

    // Décodage XOR des chaînes
    private static String decodeString ( char[] input ) { int count=input.length;
        for ( int i=0; count>i; i++ ) {
            char a = input[i];
            switch ( i % 5 ) {
                case 0:
                    a = ( char ) ( a ^ 'v' );
                    break;
                case 1:
                    a = ( char ) ( a ^ '\025' );
                    break;
                case 2:
                    a = ( char ) ( a ^ '\172' );
                    break;
                case 3:
                    a = ( char ) ( a ^ 'r' );
                    break;
                default:
                    a = ( char ) ( a ^ '~' );
                    break;
            }
            input[i] = a;
        }
        return ( new String ( input ) ).intern();
    }

    /**
     * A single character is pre-XORed with the key used at positions 4 modulo 5.
     */
    private static char[] toKeyChars ( String input ) { char[] inputChars = input.toCharArray();
        if ( inputChars.length == 1 )
            inputChars[0] ^= '~';
        return inputChars;
    }

}
