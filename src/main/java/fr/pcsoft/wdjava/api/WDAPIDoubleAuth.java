/*
 * Provides three functions that each open a named WDContexte, forward their arguments unchanged to
 * a method of the ServiceGateway singleton (readBinary, execute or sendWithIndex), and return that
 * result as is. Each context is closed in a finally block, so it is released even when the gateway
 * throws.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.service.ServiceGateway;

public class WDAPIDoubleAuth
{
	/**
	 * Indices do not follow method order: doubleAuthGenereCleTOTP uses 0, doubleAuthVerifieCode 1
	 * and doubleAuthGenereLien 2.
	 */
	private static final String [] contextNames = new String [] {
		decryptChars(stringToChars("")), decryptChars(stringToChars("")), decryptChars(stringToChars("")),
	};

	public static WDObjet doubleAuthGenereCleTOTP( String param1 )
	{
		WDContexte contexte = ContexteGestionnaire.ouvrir( contextNames[0] );
		try
		{
			return ServiceGateway.getInstance().readBinary( param1 );
		}
		finally
		{
			contexte.fermer();
		}
	}

	public static WDObjet doubleAuthGenereLien( WDObjet param1,WDObjet param2,WDObjet param3 )
	{
		WDContexte contexte = ContexteGestionnaire.ouvrir( contextNames[2] );
		try
		{
			return ServiceGateway.getInstance().execute( param1, param2, param3 );
		}
		finally
		{
			contexte.fermer();
		}
	}

	public static WDObjet doubleAuthVerifieCode( int param1,WDObjet param2 )
	{
		WDContexte contexte = ContexteGestionnaire.ouvrir( contextNames[1] );
		try
		{
			// The integer argument goes first, followed by the object, matching the order of
			// sendWithIndex.
			return ServiceGateway.getInstance().sendWithIndex( param1, param2 );
		}
		finally
		{
			contexte.fermer();
		}
	}

	// Decodes a string table entry: XOR with a five-value key cycled over the characters
	private static String decryptChars(char[] data) {
		int i=0;
		for(int n=data.length;n>i;i++) {
			// Same scheme as the other API classes, but with this class's own five key values.
			data[i]=(char)((int)data[i]^((0!=i%5)?((i%5==1)?0x11:((2==i%5)?0x78:((3==i%5)?0x24:0x31))):0x60));
		}
		return new String(data).intern();
	}
		
	private static char[] stringToChars(String data)
	{
		char[] dataArray=data.toCharArray();
		// A one-character string is XORed once with 0x31 before decryptChars applies its key.
		if(1==dataArray.length)dataArray[0]^=0x31;
		return dataArray;
	}	

}
