/*
 * One named part of a Message2 that carries a qualified name set at most once, and reaches the
 * Definitions through its owning message.
 */
package fr.pcsoft.wdjava.ws.description;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.xml.QName;

public class MessagePart implements DefinitionNode {

   /**
    * Message handed to the debug assertion in setQName.
    */
   private static final String	assertMessage = decodeString(toKeyChars(""));

	private Message2 message;
	
	private String name;
	private QName qname;

	/**
	 * A null name is stored as an empty string, so getName never returns null before release.
	 */
	public MessagePart(String name) {
		this.message = null;
		this.name = name==null ? "" : name;
		this.qname = null;
	}

	final void setMessage(Message2 message) {
		this.message = message;
	}

	@Override
	public void release() {
		// Only the message link and the name are cleared; the qualified name stays in place.
		this.message = null;
		this.name = null;
	}

	public final String getName() {
		return name;
	}

	@Override
	public Definitions getDefinitions() {
		return message.getDefinitions();
	}

	public final QName getQName() {
		return qname;
	}

	final void setQName(QName qname) {
		DebugAssertLog.assertNotNull(this.qname, assertMessage);
		// The value is stored only while qname is still null, so the first non-null call wins and
		// later calls are ignored; setQName(null) leaves it unset, and a later call can still set
		// it.
		if (this.qname==null)
			this.qname = qname;
	}

	public final Message2 getMessage() {
		return this.message;
	}

    // Décodage XOR des chaînes
    private static String decodeString ( char[] input ) { int count=input.length;
        for ( int i=0; count>i; i++ ) {
            char a = input[i];
            switch ( i % 5 ) {
                case 0:
                    a = ( char ) ( a ^ 'D' );
                    break;
                case 1:
                    a = ( char ) ( a ^ '\025' );
                    break;
                case 2:
                    a = ( char ) ( a ^ 'F' );
                    break;
                case 3:
                    a = ( char ) ( a ^ '\b' );
                    break;
                default:
                    a = ( char ) ( a ^ 'p' );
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
            inputChars[0] ^= 'p';
        return inputChars;
    }
	
}
