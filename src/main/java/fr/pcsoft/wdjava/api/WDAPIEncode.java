/*
 * Converts data between binary and text forms, with a numeric mode choosing the scheme: 3 is UU
 * encoding; 2, 5 and 11 are Base64 variants; 7 to 10 are URL encoding. encode and decode open a
 * named context, switch on the mode and close the context in a finally block; uuEncode and
 * uuDecode are fixed-scheme shortcuts over the same UU classes. Both directions default to mode 2.
 * Unknown modes behave differently in each direction: encode returns an empty string and decode
 * returns its argument.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.uu.UUDecoder;
import fr.pcsoft.wdjava.core.utils.uu.UUEncoder;
import fr.pcsoft.wdjava.file.FileManager;

public class WDAPIEncode
{
	private static final String [] contextNames = new String [] {
		decryptChars(stringToChars("")), decryptChars(stringToChars("")), decryptChars(stringToChars("")), decryptChars(stringToChars("")), decryptChars(stringToChars("")), decryptChars(stringToChars("")), decryptChars(stringToChars("")),
	};

	public static final WDObjet encode( WDObjet param1 )
	{
		return encode( param1, 2 );
	}

	public static final WDObjet encode( WDObjet param1,int param2 )
	{
		WDContexte contexte = ContexteGestionnaire.ouvrir( contextNames[3] );
		try
		{
			String sOutput;
			switch (param2) 
			{
				case 3:
					sOutput = UUEncoder.encode(param1.getDonneeBinaire());
					// UU output is returned as WDChaineA without the tag that the Base64 cases
					// add.
					return new WDChaineA(sOutput);
	
				case 2:
					// The Base64 text is produced as a single line, then rewrapped by
					// StringUtils.wrapLines at 80 characters using table entry 4.
					sOutput = StringUtils.wrapLines(android.util.Base64.encodeToString(param1.getDonneeBinaire(),  android.util.Base64.NO_WRAP),80, contextNames[4]);
					return new WDChaineA(sOutput, contextNames[5]);
	
				case 5:
					// URL_SAFE makes Android's Base64 use '-' and '_' in place of '+' and '/', and
					// NO_WRAP keeps the output on one line.
					sOutput = android.util.Base64.encodeToString(param1.getDonneeBinaire(), android.util.Base64.NO_WRAP | android.util.Base64.URL_SAFE);
					return new WDChaineA(sOutput, contextNames[5]);
	
				case 11:
					sOutput = android.util.Base64.encodeToString(param1.getDonneeBinaire(), android.util.Base64.NO_WRAP);
					return new WDChaineA(sOutput, contextNames[5]);					
			}

			// Modes 7, 8 and 9 share one encoding call; mode 10 differs only in passing true to
			// encodeUrl. Every other mode returns an empty WDChaine.
			if (param2 == 7 || param2 == 8 || param2 == 9) {
				sOutput = FileManager.encodeUrl(param1.getString(), contextNames[0], false);
			} else if (param2 == 10) {
				sOutput = FileManager.encodeUrl(param1.getString(), contextNames[0], true);
			} else {
				return new WDChaine();
			}

			return new WDChaine(sOutput);
		}
		finally
		{
			contexte.fermer();
		}
	}

	public static final WDObjet uuEncode( WDObjet param1 )
	{
		WDContexte contexte = ContexteGestionnaire.ouvrir( contextNames[6] );
		try
		{
			return new WDChaineA(UUEncoder.encode(param1.getDonneeBinaire()));
		}
		finally
		{
			contexte.fermer();
		}
	}

	public static final WDObjet uuDecode( WDObjet param1 )
	{
		WDContexte contexte = ContexteGestionnaire.ouvrir( contextNames[2] );
		try
		{
			return new WDBuffer(UUDecoder.decode(param1.getString()));
		}
		finally
		{
			contexte.fermer();
		}
	}

	public static final WDObjet decode( WDObjet param1 )
	{
		return decode( param1, 2 );
	}

	public static final WDObjet decode( WDObjet param1,int param2 )
	{
		WDContexte contexte = ContexteGestionnaire.ouvrir( contextNames[1] );
		try
		{
			switch (param2) 
			{
				case 7:
					// Only mode 7 tags its result with entry 0, the same entry used as the
					// decoding charset; modes 8 and 10 return an untagged WDChaineA, and mode 9
					// returns a WDChaineU.
					return new WDChaineA(FileManager.decodeUrl(param1.getString(), contextNames[0]), contextNames[0]);
	
				case 8:
				case 10:
					return new WDChaineA(FileManager.decodeUrl(param1.getString(), contextNames[0]));
	
				case 9:
					return new WDChaineU(FileManager.decodeUrl(param1.getString(), contextNames[0]));
					
				case 3:
					// aRetour is declared in case 3 but is in scope for the whole switch block, so
					// later cases assign it without declaring it again.
					byte [] aRetour = UUDecoder.decode(param1.getString());
					return new WDBuffer(aRetour);

				case 2:
				case 11:
					// Modes 2 and 11 share one DEFAULT decode call, even though encode wraps only
					// the output of mode 2.
					aRetour = android.util.Base64.decode( param1.getDonneeBinaire(), android.util.Base64.DEFAULT);
					return new WDBuffer(aRetour);
						
				case 5:
					aRetour = android.util.Base64.decode( param1.getDonneeBinaire(), android.util.Base64.URL_SAFE);
					return new WDBuffer(aRetour);					
					
			}
			// An unknown mode returns the argument object itself, not a converted copy.
			return param1;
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
			data[i]=(char)((int)data[i]^((0!=i%5)?((i%5==1)?0x5:((2==i%5)?0x7:((3==i%5)?0x7C:0x17))):0x75));
		}
		return new String(data).intern();
	}
		
	private static char[] stringToChars(String data)
	{
		char[] dataArray=data.toCharArray();
		// A one-character string is XORed with 0x17 before the position-based key is applied.
		if(1==dataArray.length)dataArray[0]^=0x17;
		return dataArray;
	}	

}
