/*
 * Holds one bound operation of a web-service description. It keeps the port type it belongs to, a
 * one-way flag, the SOAP version, the document or RPC style and the SoapBinding parts created for
 * it; the qualified name and owning schema come from SchemaComponent. Schema.createOperation
 * creates the instance and attaches the schema, and the package-private setters, parseStyle and
 * createPart then fill it in. Callers read it through the public getters and partIterator, and
 * release detaches the port type and releases every part.
 */
package fr.pcsoft.wdjava.ws.description;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.ws.soap.SoapVersion;
import fr.pcsoft.wdjava.xml.QName;

import java.util.Iterator;
import java.util.LinkedList;

public class BindingOperation extends SchemaComponent  {
	
   /**
    * Message handed to the debug assertion in parseStyle when the given style matches neither the
    * document nor the RPC keyword.
    */
   private static final String	assertMessage = decodeString(toKeyChars(""));

	/**
	 * Style document d'une opération
	 */
	public static final String 		DOCUMENT_STYLE = decodeString(toKeyChars(""));

	/**
	 * Style RPC d'une opération 
	 */
	public static final String 		RPC_STYLE = decodeString(toKeyChars(""));
	
	private PortType portType;
	private LinkedList<SoapBinding> parts;
	private boolean oneWay;
	private SoapVersion soapVersion;
	private Style style;

	/**
	 * Defaults are no port type, no parts, two-way, SOAP 1.1 and RPC style, so an operation whose
	 * style is never parsed, or parsed from null, stays RPC.
	 */
	public BindingOperation(QName qname) {
		super(qname);
		this.portType = null;
		this.parts = null;
		this.oneWay = false;
		this.soapVersion = SoapVersion.VERSION_11;
		this.style = Style.RPC;
	}

	final void setPortType(PortType portType) {
		this.portType = portType;
	}

	/**
	 * The comparison ignores case, and null keeps the current style. Any value other than the
	 * document keyword falls back to RPC after a debug assertion, so an unknown style never throws
	 * here.
	 */
	final void parseStyle(String style) {
		if (style==null)
			return;
		if (style.equalsIgnoreCase(DOCUMENT_STYLE)) { 
			this.style = Style.DOCUMENT;
		}
		else {
			DebugAssertLog.assertTrue(style.equalsIgnoreCase(RPC_STYLE), assertMessage);
			this.style = Style.RPC;
		}
	}

	@Override
	public void release() {
		super.release();
		this.portType = null;
		if (this.parts!=null) {
			// Each part is released before the list is cleared and set to null, so partIterator
			// returns null afterwards.
			for(Iterator<SoapBinding> iter = this.parts.iterator() ; iter.hasNext() ;) {
				iter.next().release();
			}
			this.parts.clear();
			this.parts = null;
		}
	}

	/**
	 * The list is created on the first part, so an operation without parts keeps it null.
	 */
	private final void addPart(SoapBinding part) {
		if (this.parts==null)
			this.parts = new LinkedList<SoapBinding>();
		this.parts.add(part);
	}

	public final SoapVersion getSoapVersion() {
		return soapVersion;
	}

	/**
	 * The part is linked back to this operation before it is appended, so parts keep their
	 * creation order and each one can reach its operation.
	 */
	final SoapBinding createPart(String partName) {
		SoapBinding part = new SoapBinding(partName);
		part.setBindingOperation(this);
		this.addPart(part);
		return part;
	}

	final void setSoapVersion(SoapVersion soapVersion) {
		this.soapVersion = soapVersion;
	}

	public final PortType getPortType() {
		return portType;
	}

	final void setOneWay(boolean mep) {
		this.oneWay = mep;
	}

	public Style getStyle() {
		return style;
	}

	public final boolean isOneWay() {
		return oneWay;
	}

	/**
	 * Returns null rather than an empty iterator when no part has been created, so callers must
	 * check before iterating.
	 */
	public final Iterator<SoapBinding> partIterator() {
		if (this.parts!=null)
			return this.parts.iterator();
		return null;
	}

    // Décodage XOR des chaînes
    private static String decodeString ( char[] input ) { int count=input.length;
        for ( int i=0; count>i; i++ ) {
            char a = input[i];
            switch ( i % 5 ) {
                case 0:
                    a = ( char ) ( a ^ '\026' );
                    break;
                case 1:
                    a = ( char ) ( a ^ 'g' );
                    break;
                case 2:
                    a = ( char ) ( a ^ 'x' );
                    break;
                case 3:
                    a = ( char ) ( a ^ 'c' );
                    break;
                default:
                    a = ( char ) ( a ^ '\b' );
                    break;
            }
            input[i] = a;
        }
        return ( new String ( input ) ).intern();
    }

    /**
     * A one-character input is XORed beforehand with the key that decodeString uses at positions 4
     * modulo 5, and longer inputs pass through unchanged as their char array.
     */
    private static char[] toKeyChars ( String input ) { char[] inputChars = input.toCharArray();
        if ( inputChars.length == 1 )
            inputChars[0] ^= '\b';
        return inputChars;
    }
	
}
