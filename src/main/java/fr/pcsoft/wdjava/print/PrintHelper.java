package fr.pcsoft.wdjava.print;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.print.PrintManager;
import android.webkit.MimeTypeMap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.resources2.ResourceCache;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.file.FileMimeUtils;
import fr.pcsoft.wdjava.file.SizedEntry;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Point d'entrée WLangage pour l'envoi d'un fichier à l'impression.
 *
 * <p>Cette classe expose les fonctionnalités d'impression simples depuis le WLangage :
 * <ul>
 *   <li>{@code printObject(objet)} — envoie un fichier (chemin/objet) au service d'impression
 *       Android ({@code PrintManager.print(...)}). Construit un {@code StreamPrintAdapter}.</li>
 *   <li>{@code openCloudPrint(chemin)} — ouvre le document dans une {@link android.webkit.WebView}
 *       contenue dans {@code WDCloudPrintActivity}.</li>
 * </ul>
 * </p>
 */
public class PrintHelper
    extends UnitConverter
{
	private static final String[] encodedStrings;
	static {
		encodedStrings = new String[6];
		encodedStrings[0] = decodeString( prepareChars( "" ) );
		encodedStrings[1] = decodeString( prepareChars( "" ) );
		encodedStrings[2] = decodeString( prepareChars( "" ) );
		encodedStrings[3] = decodeString( prepareChars( "" ) );
		encodedStrings[4] = decodeString( prepareChars( "" ) );
		encodedStrings[5] = decodeString( prepareChars( "" ) );
	}
	
	public static boolean printObject( WDObjet objetPrint ) throws SizedEntry, PrintException
	{
		// 1. Créer un flux
		String name;
		InputStream is;
		if( objetPrint.isMemoBinaire() )
		{
			byte[] ch = objetPrint.getDonneeBinaire();
			is = new ByteArrayInputStream( ch );
			name = new StringBuilder().append( encodedStrings[1] )
			    .append( System.currentTimeMillis() ).toString();
		}
		else
		{
			// si c'est une chemin de fichier
			String path = objetPrint.getString();
			is = StreamUtils.openInputStream( path, null );
			name = FileManager.extractPathPart( path, 12 );
		}
		// 2. Passer le flux à l'impression
		Context c = ActivityProvider.getCurrentContext();
		if( c != null )
		{
			PrintManager printManager = (PrintManager)c.getSystemService( encodedStrings[0] ) ;
			if( printManager == null )
				throw new PrintException( "" ) ;
			String jobName = new StringBuilder( encodedStrings[2] )
			    .append( System.currentTimeMillis() ).toString();
			printManager.print( jobName, new StreamPrintAdapter( name, is ), null );
		}
		return true;
	}
	
	/**
	 * Fonction affichant l'impression d'un document.
	 * 
	 * @param chemin
	 *            le chemin du document a` imprimer
	 * @throws PrintException
	 *            si le chemin ne peut pas être converti en URI
	 */
	public final static void openCloudPrint( String chemin ) throws PrintException
	{
		Uri uriCheminFichier = ResourceCache.toUri( chemin );
		if( uriCheminFichier != null )
		{
			Context c = ActivityProvider.getCurrentContext();
			Intent intent = new Intent( c, WDCloudPrintActivity.class );
			intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
			String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension( MimeTypeMap.getFileExtensionFromUrl( uriCheminFichier.getPath() ) );
			if( mimeType == null )
				mimeType = FileMimeUtils.resolveMimeType( chemin );
			intent.setDataAndType(
					uriCheminFichier,
					mimeType );
			intent.putExtra(
					encodedStrings[3],
					FileManager.extractPathPart( chemin, 12 ) );
			
			try
			{
				ActivityProvider.startActivity( intent,
						c );
			}
			catch( ActivityNotFoundException ex )
			{
				WDErreurManager.showError( MessageFormatter.getMessage( encodedStrings[4],
						new String[] {} ) );
			}
		}
		else
			throw new PrintException( MessageFormatter.getMessage( encodedStrings[5],
					chemin ) );
	}
	
	public final static String getDefaultPrinterName()
	{
		return "";
	}
	
	private static String decodeString( char[] chars )
	{
		char c;
		int i, iLen = chars.length;
		for( i = 0; iLen > i; i++ )
		{
			c = chars[i] ;
			switch( i % 5 )
			{
				case 0 :
					c ^= '2';
					break;
				case 1 :
					c ^= '5';
					break;
				case 2 :
					c ^= '(';
					break;
				case 3 :
					c ^= 'z';
					break;
				default :
					c ^= 22;
			}
			chars[i] = c;
		}
		return new String( chars ).intern();
	}
	
	private static char[] prepareChars( String s )
	{
		char[] c = s.toCharArray();
		if( c.length == 1 )
			c[0] ^= 22;
		return c;
	}
}
