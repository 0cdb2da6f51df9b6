/*
 * Exposes a runtime's general-purpose helper functions: reading integers and reals from binary
 * buffers, hex conversion, compression, random numbers, passwords and identifiers, colour
 * conversion, clipboard access, numbers written as words, launching the associated application,
 * country-code lookups and URL encoding. Most methods open a WDContexte through
 * ContexteGestionnaire under a name taken from contextNames, hand the work to a helper such as
 * DataConverter, HexCodec, CompressionUtils or RandomUtils, wrap the result in a WDObjet type, and
 * close the context in a finally block so it is closed even when the helper throws. Several
 * methods open no context and call their helper directly. Shorter overloads only fill in defaults
 * and forward to the fullest overload. The one shared state is the contextNames table, built once
 * during class initialisation by passing each entry through stringToChars and then decryptChars.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.allocation.WDObjetFactory;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.exception.CoreException;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.types.WDUUID;
import fr.pcsoft.wdjava.core.types.WDUUID256;
import fr.pcsoft.wdjava.core.utils.WDAppUtils;
import fr.pcsoft.wdjava.core.utils.ClipboardUtils;
import fr.pcsoft.wdjava.core.utils.CompressionUtils;
import fr.pcsoft.wdjava.core.utils.RandomText;
import fr.pcsoft.wdjava.core.utils.StringTable;
import fr.pcsoft.wdjava.core.utils.RandomUtils;
import fr.pcsoft.wdjava.core.utils.HexCodec;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.net.NetUtils;
import fr.pcsoft.wdjava.matrix.AmountToWords;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;

public class WDAPIDiversSTD_Commun
{
	/**
	 * Each method reads this table at a fixed index, for instance 11 in bufferVersEntier and 18 in
	 * urlEncode, so entries must keep their order. Not every entry names a context: entry 13 is
	 * the warning format used by compresse, and entry 7 is compared with a string's encoding in
	 * urlEncode and urlDecode.
	 */
	private static final String [] contextNames = new String [] {
		decryptChars(stringToChars("")), decryptChars(stringToChars("")), decryptChars(stringToChars("")), decryptChars(stringToChars("")), decryptChars(stringToChars("")), decryptChars(stringToChars("")), decryptChars(stringToChars("")), decryptChars(stringToChars("")), decryptChars(stringToChars("")), decryptChars(stringToChars("")), decryptChars(stringToChars("")), decryptChars(stringToChars("")), decryptChars(stringToChars("")), decryptChars(stringToChars("")), decryptChars(stringToChars("")), decryptChars(stringToChars("")), decryptChars(stringToChars("")), decryptChars(stringToChars("")), decryptChars(stringToChars("")),
	};

	public static WDObjet bufferVersEntier( WDObjet param1 )
	{
		// Defaults are offset 0 and length 4.
		return bufferVersEntier( param1, 0,4 );
	}

	public static WDObjet bufferVersEntier( WDObjet param1,int param2 )
	{
		return bufferVersEntier( param1, param2,4 );
	}

	/**
	 * DataConverter.readInteger reads param3 bytes from offset param2 of the binary content; the
	 * result is always a WDEntier8, even for a 4-byte read.
	 */
	public static WDObjet bufferVersEntier( WDObjet param1,int param2,int param3 )
	{
		WDContexte contexte = ContexteGestionnaire.ouvrir( contextNames[11] );
		try
		{
			return new WDEntier8( DataConverter.readInteger( param1.getDonneeBinaire(), param2,param3 ) );
		}
		finally
		{
			contexte.fermer();
		}
	}

	public static WDObjet bufferVersReel( WDObjet param1 )
	{
		return bufferVersReel( param1, 0,4 );
	}

	public static WDObjet bufferVersReel( WDObjet param1,int param2 )
	{
		return bufferVersReel( param1, param2,4 );
	}

	/**
	 * Same scheme as bufferVersEntier, but the bytes are read through readFloatingPoint and
	 * wrapped in a WDReel.
	 */
	public static WDObjet bufferVersReel( WDObjet param1,int param2,int param3 )
	{
		WDContexte contexte = ContexteGestionnaire.ouvrir( contextNames[3] );
		try
		{
			return new WDReel( DataConverter.readFloatingPoint( param1.getDonneeBinaire(), param2,param3 ) );
		}
		finally
		{
			contexte.fermer();
		}
	}

	public static final WDChaine bufferVersHexa( WDObjet param1 )
	{
		return bufferVersHexa( param1, 1,0 );
	}

	public static final WDChaine bufferVersHexa( WDObjet param1,int param2 )
	{
		// The third option depends on the second: bufferVersHexa(b, 0) becomes bufferVersHexa(b,
		// 0, 1024), while bufferVersHexa(b, 2) becomes bufferVersHexa(b, 2, 0).
		return bufferVersHexa( param1, param2,param2 == 0 ? 1024 : 0 );
	}

	public static final WDChaine bufferVersHexa( WDObjet param1,int param2,int param3 )
	{
		WDContexte contexte = ContexteGestionnaire.ouvrir( contextNames[1] );
		try
		{
			// Both options reach HexCodec.encodeHex unchanged, together with the buffer's binary
			// content.
			return WDObjetFactory.createChaine( HexCodec.encodeHex( param1.getDonneeBinaire(), param2,param3 ) );
		}
		finally
		{
			contexte.fermer();
		}
	}

	public static final WDBuffer hexaVersBuffer( String param1 )
	{
		return hexaVersBuffer( param1, 1,0 );
	}

	public static final WDBuffer hexaVersBuffer( String param1,int param2 )
	{
		return hexaVersBuffer( param1, param2,0 );
	}

	public static final WDBuffer hexaVersBuffer( String param1,int param2,int param3 )
	{
		WDContexte contexte = ContexteGestionnaire.ouvrir( contextNames[8] );
		try
		{
			// The text and both options go to HexCodec.decodeHex unchanged, and its bytes become a
			// new buffer.
			return WDObjetFactory.createBuffer( HexCodec.decodeHex( param1, param2,param3 ) );
		}
		finally
		{
			contexte.fermer();
		}
	}

	public static final WDObjet hexaVersEntier( String param1 )
	{
		WDContexte contexte = ContexteGestionnaire.ouvrir( contextNames[10] );
		try
		{
			long val =  HexCodec.parseHexLong( param1 );
			// Picks the narrower type: a parsed value of 2147483647 gives a WDEntier4, while
			// 2147483648 is above Integer.MAX_VALUE and gives a WDEntier8.
			if( val >= Integer.MIN_VALUE && val <= Integer.MAX_VALUE)
			{
				return new WDEntier4( val );
			}
			return new WDEntier8( val );
		}
		finally
		{
			contexte.fermer();
		}
	}

	public static final WDObjet compresse( WDObjet param1,int param2 )
	{
		WDContexte contexte = ContexteGestionnaire.ouvrir( contextNames[14] );
		try
		{
			// Levels other than -2 are reported, the data is compressed anyway
			if (param2 != -2) {
				// Only a warning is raised, built from format entry 13 with the level as its
				// argument; execution continues.
				WDErreurManager.avertir( MessageFormatter.getFormattedString( contextNames[13], String.valueOf(param2)) );
			}

			// param2 is not passed on, so the level changes only whether the warning appears.
			return new WDBuffer( CompressionUtils.compress( param1.getDonneeBinaire()) );
		}
		finally
		{
			contexte.fermer();
		}
	}

	public static final WDObjet decompresse( WDObjet param1 )
	{
		WDContexte contexte = ContexteGestionnaire.ouvrir( contextNames[9] );
		try
		{
			return new WDBuffer( CompressionUtils.decompress( param1.getDonneeBinaire()) );
		}
		finally
		{
			contexte.fermer();
		}
	}

	public static final WDChaine entierVersHexa( WDObjet param1 )
	{
		return entierVersHexa( param1, 0 );
	}

	public static final WDChaine entierVersHexa( WDObjet param1,int param2 )
	{
		// No context is opened, and HexCodec.formatHex receives the WDObjet itself rather than its
		// binary content.
		return new WDChaine( HexCodec.formatHex( param1, param2 ) );
	}

	public static WDReel hasard()
	{
		WDContexte contexte = ContexteGestionnaire.ouvrir( contextNames[2] );
		try
		{
			return new WDReel( RandomUtils.nextDouble() );
		}
		finally
		{
			contexte.fermer();
		}
	}

	public static WDEntier4 hasard( int param1 )
	{
		// The lower bound defaults to 1, so hasard(6) calls randomInt(1, 6); whether the bounds
		// are inclusive is decided by RandomUtils.
		return hasard( 1,param1 );
	}

	public static WDEntier4 hasard( int param1,int param2 )
	{
		WDContexte contexte = ContexteGestionnaire.ouvrir( contextNames[2] );
		try
		{
			return new WDEntier4( RandomUtils.randomInt( param1,param2 ) );
		}
		finally
		{
			contexte.fermer();
		}
	}

	public static WDBooleen estPair( WDObjet param1 )
	{
		// Java's remainder keeps the dividend's sign (-3 % 2 is -1), so comparing with zero,
		// rather than with 1, gives the right answer for negative values here and in estImpair.
		return new WDBooleen( (param1.getInt() % 2) == 0 );
	}

	public static WDBooleen estImpair( WDObjet param1 )
	{
		return new WDBooleen( (param1.getInt() % 2) != 0 );
	}

	public static final WDChaine donneGUID()
	{
		return donneGUID( 1 );
	}

	public static final WDChaine donneGUID( int param1 )
	{
		return new WDChaine( RandomUtils.newUuid( param1 ) );
	}

	public static void initHasard()
	{
		// -1 is passed to RandomUtils.setSeed when no seed is given.
		initHasard( -1 );
	}

	public static void initHasard( int param1 )
	{
		RandomUtils.setSeed(  param1 );
	}

	public static final WDChaine genereMotdePasse( int param1 )
	{
		// The character set argument is null when omitted and is forwarded as is to
		// RandomText.randomString.
		return genereMotdePasse( param1,null );
	}

	public static final WDChaine genereMotdePasse( int param1,String param2 )
	{
		return WDObjetFactory.createChaine( RandomText.randomString( param1,param2 ) );
	}

	public static final WDObjet rvbVersHTML( int param1 )
	{
		// The integer is first resolved by ColorUtils2.resolveColor, then formatted as hex text.
		return new WDChaine( ColorUtils2.formatHex( ColorUtils2.resolveColor( param1 ) ) );
	}

	public static final WDObjet htmlVersRVB( String param1 )
	{
		// The red and blue components of the parsed value are swapped before it is returned as a
		// WDEntier4.
		return new WDEntier4( ColorUtils2.swapRedBlue( ColorUtils2.parseColor( param1 ) ) );
	}

	public static WDChaine pressePapier()
	{
		WDContexte contexte = ContexteGestionnaire.ouvrir( contextNames[0] );
		try
		{
			return new WDChaine( ClipboardUtils.getClipboardText() );
		}
		finally
		{
			contexte.fermer();
		}
	}

	public static WDBooleen versPressePapier( WDObjet param1 )
	{
		WDContexte contexte = ContexteGestionnaire.ouvrir( contextNames[16] );
		try
		{
			return new WDBooleen( ClipboardUtils.setClipboardText( param1 ) );
		}
		finally
		{
			contexte.fermer();
		}
	}

	public static WDBooleen pressePapierFormat( int param1 )
	{
		WDContexte contexte = ContexteGestionnaire.ouvrir( contextNames[4] );
		try
		{
			// True only when the requested format code equals the value hasClipboardText returns.
			return new WDBooleen( param1 == ClipboardUtils.hasClipboardText() );
		}
		finally
		{
			contexte.fermer();
		}
	}

	public static final WDObjet nombreEnLettres( WDObjet param1 )
	{
		return nombreEnLettres( param1, "", "" );
	}

	public static final WDObjet nombreEnLettres( WDObjet param1,String param2 )
	{
		return nombreEnLettres( param1, param2, "" );
	}

	public static final WDObjet nombreEnLettres( WDObjet param1,String param2,String param3 )
	{
		WDContexte contexte = ContexteGestionnaire.ouvrir( contextNames[5] );
		try
		{
			// The number object and both text arguments go unchanged to AmountToWords.toWords.
			return new WDChaine( AmountToWords.toWords( param1, param2, param3 ) );
		}
		finally
		{
			contexte.fermer();
		}
	}

	public static WDBooleen lanceAppliAssociee( String param1 )
	{
		// This is the only method in this class that opens its context through
		// ouvrirAvecIndicateurs, here with flag value 32.
		WDContexte contexte = ContexteGestionnaire.ouvrirAvecIndicateurs( contextNames[17], 32 );
		try
		{
			WDAppUtils.lanceAppliAssociee( param1 );
			return new WDBooleen( true );
		}
		catch( CoreException e )
		{
			// A CoreException is reported through the open context with its message and detail,
			// and false is returned instead of rethrowing; other exceptions still propagate, and
			// finally closes the context.
			WDErreurManager.traiterErreur( contexte, e.getMessage(),e.getDetail() );
			return new WDBooleen( false );
		}
		finally
		{
			contexte.fermer();
		}
	}

	public static final WDObjet donneUUID()
	{
		WDContexte contexte = ContexteGestionnaire.ouvrir( contextNames[12] );
		try
		{
			return WDUUID.random();
		}
		finally
		{
			contexte.fermer();
		}
	}

	public static final WDObjet donneUUID256()
	{
		WDContexte contexte = ContexteGestionnaire.ouvrir( contextNames[15] );
		try
		{
			return WDUUID256.random();
		}
		finally
		{
			contexte.fermer();
		}
	}

	public static WDObjet donneISOPays( WDObjet param1 )
	{
		// Column selector 4 is the default.
		return donneISOPays( param1, 4 );
	}

	public static final WDObjet donneListePays()
	{
		return donneListePays(31);
	}

	public static final WDObjet donneListePays( int param1 )
	{
		return new WDChaine( StringTable.formatTable(param1) );
	}

	public static WDObjet donneISOPays( WDObjet param1,int param2 )
	{
		// Columns of a locale row as used here: 0 is returned by donneNomPays, and 1, 2 and 3 are
		// selected by codes 2, 4 and 8.
		String []cols = StringTable.findLocaleRow( param1.getString() );
		if (cols != null)
		{
			String sResult;
			switch (param2) 
			{
				case 8:
					sResult = cols[3];
					break;
	
				case 2:
					sResult = cols[1];
					break;
					
				// The default label shares the branch of case 4, so any other selector, for
				// example 5, returns column 2.
				default:
				case 4:
					sResult = cols[2];
					break;	
			}
			
			return new WDChaine(sResult);
		}
		// An unknown country gives an empty WDChaine rather than null.
		return new WDChaine();
	}

	public static WDObjet donneNomPays( WDObjet param1 )
	{
		String sSearch = param1.getString();
		// The scan runs in table order and stops at the first row where column 1, 2 or 3 matches
		// exactly through equals, which is case-sensitive, so with duplicate codes the earliest
		// row wins.
		for (String[] cols : StringTable.getLocaleTable()) 
		{
			if (cols[1].equals(sSearch) || cols[2].equals(sSearch) || cols[3].equals(sSearch)) {
				return new WDChaine(cols[0]);
			}
		}
		return new WDChaine();
	}
	
	public static WDChaine urlEncode( WDObjet param1 )
	{
		WDContexte contexte = ContexteGestionnaire.ouvrir( contextNames[18] );
		try
		{
			WDChaine sourceChaine = param1.checkType(WDChaine.class);
			// The encoding is read only when the argument really is a WDChaine; any other object
			// leaves it null.
			String sParam2 = sourceChaine != null ? sourceChaine.getEncoding() : null;
	
			// An encoding equal to entry 7 is also replaced by null before the call.
			if (sParam2 != null && sParam2.equals(contextNames[7])) {
				sParam2 = null;
			}
	
			// The third argument to encodeUrl is false here; WDAPIEncode passes true for its mode
			// 10.
			return new WDChaine(FileManager.encodeUrl(param1.getString(), sParam2, false));
		}
		finally
		{
			contexte.fermer();
		}
	}
	
	public static WDChaine urlDecode( WDObjet param1 )
	{
		WDContexte contexte = ContexteGestionnaire.ouvrir( contextNames[6] );
		try
		{
			WDChaine sourceChaine = param1.checkType(WDChaine.class);
			// The encoding is chosen exactly as in urlEncode, so both directions agree.
			String sParam2 = sourceChaine != null ? sourceChaine.getEncoding() : null;
	
			if (sParam2 != null && sParam2.equals(contextNames[7])) {
				sParam2 = null;
			}
	
			return new WDChaine(FileManager.decodeUrl(param1.getString(), sParam2));
		}
		finally
		{
			contexte.fermer();
		}
	}

	public static final WDObjet urlExtraitChemin( String param1,int param2 )
	{
		// No context is opened; the part selector goes straight to NetUtils.extractUrlParts.
		return new WDChaine( NetUtils.extractUrlParts( param1, param2 ) );
	}

	// Decodes a string table entry: XOR with a five-value key cycled over the characters
	private static String decryptChars(char[] data) {
		int i=0;
		for(int n=data.length;n>i;i++) {
			// The array passed in is changed in place; position i uses key slot i%5, so characters
			// 0 and 5 share a key.
			data[i]=(char)((int)data[i]^((0!=i%5)?((i%5==1)?0x4D:((2==i%5)?0x25:((3==i%5)?0x63:0x56))):0x6A));
		}
		// intern() returns the pooled instance, so equal decoded entries share one String object.
		return new String(data).intern();
	}
		
	private static char[] stringToChars(String data)
	{
		char[] dataArray=data.toCharArray();
		// Only a one-character array gets this extra XOR before decryptChars runs; empty and
		// longer strings pass through unchanged.
		if(1==dataArray.length)dataArray[0]^=0x56;
		return dataArray;
	}	

}
