/*
 * Root of a parsed web-service description: it keeps the source URL and an ordered list of Schema
 * objects, and each lookup searches the schemas in insertion order and returns the first match.
 * parse builds an instance through WsdlReader and turns a WSException into a raised error. Lookups
 * given a QName use it unchanged, while any other key is turned into a local name and qualified
 * with each schema's own namespace before that schema is probed. release releases every schema and
 * sets the list to null, so the lookups cannot be used after it.
 */
package fr.pcsoft.wdjava.ws.description;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.xml.QName;

import java.util.LinkedList;

public class Definitions {

    /**
     * Pattern that is formatted with the URL to build the first message argument of the error
     * raised in parse.
     */
    private static final String messageFormat = decodeString(toKeyChars(""));
	
    private String					url;

	private LinkedList<Schema>		schemas;

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Package-private, so only code in this package creates instances. The URL starts as an empty
	 * string and the schema list starts empty rather than null.
	 */
	Definitions() {
		this.url = "";
		this.schemas = new LinkedList<Schema>();
	}

	public void release() {
		this.url = null;
		if (this.schemas!=null) {
			for (Schema s : this.schemas) {
				s.release();
			}
			this.schemas.clear();
			this.schemas = null;
		}
	}

	/**
	 * The name is qualified with each schema's namespace in turn. For example, with schemas in
	 * namespaces A then B, findElement("x") tries {A}x and then {B}x and returns the first hit.
	 */
	public final Element2 findElement(String name) {
		for (Schema s : this.schemas) {
			Element2 result = s.findElement(new QName(s.getNamespace(),name));
			if (result!=null)
				return result;
		}
		return null;
	}

	final Message2 findMessage(QName qname) {
		for (Schema s : this.schemas) {
			Message2 result = s.findMessage(qname);
			if (result!=null)
				return result;
		}
		return null;
	}

	/**
	 * Built-in textual type names are answered by TypedValue without any search. Otherwise each
	 * schema's Service2 is asked in list order, the first declaration found wins, and null is
	 * returned when none matches.
	 */
	public final fr.pcsoft.wdjava.ws.a.schema.TypeDecl resolveType(QName qname) {
		// Est-ce un type d'un schéma prédéfini
		if (fr.pcsoft.wdjava.ws.a.schema.TypedValue.isTextual(qname)) {
			return fr.pcsoft.wdjava.ws.a.schema.TypedValue.fromTypeName(qname.getLocalPart()); 
		}
		fr.pcsoft.wdjava.ws.a.schema.TypeDecl result;
		// Retour sur la recherche du nom du type dans les schémas
		for (Schema s : this.schemas) {
			result = s.getService().findPortFor(qname);
			if (result!=null) {
				return result;
			}
		}
		return null;
	}
	
	/**
	 * On a WSException, the error code and two strings, the formatted URL and the exception
	 * message, go to WDErreurManager.raiseError, and the method then falls through to return null.
	 */
	public static final Definitions parse(String url) {
		WsdlReader reader = new WsdlReader();
		try {
			return reader.loadDefinitions(url);
		}
		catch(fr.pcsoft.wdjava.ws.WSException wsex) {
			WDErreurManager.raiseError(wsex.getErrorCode(), new String[] { MessageFormatter.getFormattedString(messageFormat, url), wsex.getMessage()});
		}
		return null;
	}

	/**
	 * The key must not be null, because a key that is not a QName is read through toString and
	 * qualified with each schema's namespace.
	 */
	final PortType findPortType(Object qName) {
		PortType result;
		for (Schema s : this.schemas) {
			result  = s.findPortType(				
			// Normalisation de la donnée
				qName instanceof QName ?
							(QName)qName :
							new QName(s.getNamespace(),qName.toString()) 
						);
			if (result!=null) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Each schema's Service2 does its own key qualification in findBindingFor, and the first node
	 * found is returned.
	 */
	public final fr.pcsoft.wdjava.ws.a.schema.Node2 findBinding(Object qName) {
		fr.pcsoft.wdjava.ws.a.schema.Node2 n;
		for (Schema s : this.schemas) {
			n = s.getService().findBindingFor(qName);
			if (n!=null)
				return n;
		}
		return null;
	}

	/**
	 * Uses the same key handling as findPortType: a QName is used as is, and any other object
	 * becomes a local name in each schema's namespace.
	 */
	final BindingOperation findOperation(Object qName) {
		BindingOperation result;
		for (Schema s : this.schemas) {
			result  = s.findOperation(				
				// Normalisation de la donnée
					qName instanceof QName ?
								(QName)qName :
								new QName(s.getNamespace(), qName.toString()) 
							);
				if (result!=null) {
					return result;
				}
			}
		return null;
	}

	/** Première description lue (créée s'il n'y en a pas encore). */
	final Schema getSchema() {
		// On an empty list this appends a new schema as a side effect, so repeated calls keep
		// returning that same first schema.
		return this.schemas.isEmpty() ? newSchema() : this.schemas.getFirst();
	}

	/** Services de toutes les descriptions lues. */
	public final java.util.List<Service> getServices() {
		// A new list is built on each call, with the services of all schemas in schema order;
		// changing it does not touch the schemas.
		java.util.List<Service> result = new java.util.ArrayList<Service>();
		for (Schema s : this.schemas)
			result.addAll(s.getServices());
		return result;
	}

	/**
	 * The back-link is set before the schema is appended, so its getDefinitions works at once, and
	 * it becomes the last schema the lookups search.
	 */
	final Schema newSchema() {
		Schema result = new Schema();
		result.setDefinitions(this);
		this.addSchema(result);
		return result;
	}

	/**
	 * String form of findMessage: the name is qualified per schema, exactly as in findElement.
	 */
	final Message2 findMessage(String name) {
		for (Schema s : this.schemas) {
			Message2 result = s.findMessage(new QName(s.getNamespace(),name));
			if (result!=null)
				return result;
		}
		return null;
	}

	private final void addSchema(Schema s) {
		this.schemas.add(s);
	}

	@Override
	public String toString() {
		// Returns null after release, since release clears the URL.
		return this.url;
	}

	// Décodage XOR des chaînes
    private static String decodeString ( char[] input ) { int count=input.length;
        for ( int i=0; count>i; i++ ) {
            char a = input[i];
            switch ( i % 5 ) {
                case 0:
                    a = ( char ) ( a ^ '<' );
                    break;
                case 1:
                    a = ( char ) ( a ^ '7' );
                    break;
                case 2:
                    a = ( char ) ( a ^ '@' );
                    break;
                case 3:
                    a = ( char ) ( a ^ 'I' );
                    break;
                default:
                    a = ( char ) ( a ^ 'h' );
                    break;
            }
            input[i] = a;
        }
        return ( new String ( input ) ).intern();
    }

    /**
     * A single character is pre-XORed with the key used at positions 4 modulo 5; other inputs are
     * returned as their char array.
     */
    private static char[] toKeyChars ( String input ) { char[] inputChars = input.toCharArray();
        if ( inputChars.length == 1 )
            inputChars[0] ^= 'h';
        return inputChars;
    }
	
}
