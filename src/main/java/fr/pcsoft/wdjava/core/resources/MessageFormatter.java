package fr.pcsoft.wdjava.core.resources;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.resources2.ResourceCache;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringTable;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.file.SizedEntry;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class MessageFormatter {
	private static final String[]		sasXorRes;

	static {
		int            i = 0;

		sasXorRes = new String[ 8 ];

		sasXorRes[ i++ ] = decodeChars( toXorChars( "" ) );
		sasXorRes[ i++ ] = decodeChars( toXorChars( "" ) );
		sasXorRes[ i++ ] = decodeChars( toXorChars( "" ) );

		sasXorRes[ i++ ] = decodeChars( toXorChars( "" ) );

		sasXorRes[ i++ ] = decodeChars( toXorChars( "" ) );
		sasXorRes[ i++ ] = decodeChars( toXorChars( "" ) );

		sasXorRes[ i++ ] = decodeChars( toXorChars( "" ) );

		sasXorRes[ i++ ] = decodeChars( toXorChars( "" ) );
	}

	// Chemin de base des ressources, différent sous Android
	private static final String       basePath                            = DeviceUtils.getPlatform() == Platform.ANDROID ? sasXorRes[0] : sasXorRes[7];

	// Nom des différents fichiers de ressources
	private static final String       stringsBundleName                   = basePath + sasXorRes[1];
	private static final String       resourcesBundleName                 = basePath + sasXorRes[2];
	private static final String       localizedBundleName                 = basePath + sasXorRes[3];
	private static final String       messagesBundleName                  = basePath + sasXorRes[4];
	private static final String       formattedBundleName                 = basePath + sasXorRes[5];
	private static final String       extraBundleName                     = basePath + sasXorRes[6];
	private final static int          ENTRY_TYPE_FOUR                     = 4;
	private final static int          ENTRY_TYPE_FIVE                     = 5;
	private final static int          ENTRY_TYPE_SIX                      = 6;
	private final static int          ENTRY_TYPE_THREE                    = 3;

	public final static Locale        fallbackLocale;
	/** Choix de la locale par défaut du programme */
	public final static Locale        defaultLocale                       = Locale.FRENCH;
	public final static Locale        extraLocale;

	private static boolean            loaded                              = false;
	private static Locale             currentLocale;

	private static ResourceBundle     localizedBundle;
	private static ResourceBundle     messagesBundle;

	private static ResourceBundle     stringsBundle;

	private static ResourceBundle     labelBundle;

	private static ResourceBundle     formattedBundle;

	private static ResourceBundle     fallbackLocalizedBundle;

	private static ResourceBundle     fileBundle;

	private static ResourceBundle     extraBundle;

	static {
		fallbackLocale = Locale.ENGLISH;
		extraLocale = new Locale( decodeChars( toXorChars( "" ) ) );
	}

	private static final String[]     encodedStrings;
	static {
		int            i = 0;

		encodedStrings = new String[ 10 ];

		encodedStrings[ i++ ] = decodeChars( toXorChars( "" ) );
		encodedStrings[ i++ ] = decodeChars( toXorChars( "" ) );
		encodedStrings[ i++ ] = decodeChars( toXorChars( "" ) );
		encodedStrings[ i++ ] = decodeChars( toXorChars( "" ) );
		encodedStrings[ i++ ] = decodeChars( toXorChars( "" ) );
		encodedStrings[ i++ ] = decodeChars( toXorChars( "" ) );
		encodedStrings[ i++ ] = decodeChars( toXorChars( "" ) );
		encodedStrings[ i++ ] = decodeChars( toXorChars( "" ) );
		encodedStrings[ i++ ] = decodeChars( toXorChars( "" ) );
		encodedStrings[ i++ ] = decodeChars( toXorChars( "" ) );
	}

	private static ResourceBundle getBundleForLocale( Locale locale ) {
		if( locale == defaultLocale ) {
			if( localizedBundle == null ) {
				localizedBundle = ResourceBundle.getBundle( localizedBundleName, defaultLocale );
			}

			return localizedBundle;
		} else {
			if( fallbackLocalizedBundle == null ) {
				fallbackLocalizedBundle = ResourceBundle.getBundle( localizedBundleName, fallbackLocale );
			}
			return fallbackLocalizedBundle;
		}
	}

	public static Locale localeForType( int nLocalisationType ) {
		Locale    locale = fallbackLocale;

		switch( nLocalisationType ) {
			case 5:
			case 9:
				locale = defaultLocale;
				break;
			case 7:
			case 45:
				locale = extraLocale;
				break;
		}
		return locale;
	}

	public static int getCurrentLocaleId() {
		return StringTable.codePageForLocale( getCurrentLocale() );
	}

	/**
	 * Lecture du fichier de ressources wdm
	 * <p>
	 * 
	 * @throws SizedEntry
	 */
	public final static void loadResourceFile( String resourceFileName ) throws SizedEntry {
		File resourceFile = FileManager.resolveFile( resourceFileName );

		try {
			if( !resourceFile.exists() ) {
				InputStream is = ResourceCache.openFileStream( resourceFileName );

				if( is == null ) {
					// Cas où le fichier de ressources n'a pas été trouvé dans les ressources du projet
					throw new SizedEntry( 1, MessageFormatter.getFormattedString( encodedStrings[ 8 ], resourceFile.getPath() ) );
				}

				//Création du fichier temporaire à partir du flux du fichier

				resourceFile = File.createTempFile( encodedStrings[ 5 ], encodedStrings[ 2 ] );
				resourceFile.deleteOnExit();

				StreamUtils.copyToFile( is, resourceFile );
			}

			// Ouverture du fichier wdm
			ResourceFileReader raf = new ResourceFileReader( resourceFile, "" ); //$NON-NLS-1$

			if( raf.readInt() != 0x50435300 ) {
				throw new IOException( encodedStrings[ 4 ] );
			}

			raf.skipBytes( 4 );

			// Lecture du numéro de version
			if( raf.readLittleEndianInt() != 0x100001 ) {
				throw new IOException( encodedStrings[ 1 ] );
			}

			// on saute 8 octets
			raf.skipBytes( 8 );

			// Vérification de la version minimale du fichier
			if( raf.readLittleEndianInt() < 2301 ) {
				throw new IOException( encodedStrings[ 7 ] );
			}

			// On saute le bloc de données dont la taille vient d'être lue
			raf.skipBytes( raf.readLittleEndianInt() );

			long offsetStartTableDesc = raf.getFilePointer();
			// On saute le header inutile
			raf.skipBytes( 8 );

			// Puis on lit l'offset de la table des descripteurs
			raf.seek( offsetStartTableDesc + raf.readLittleEndianLong() );

			// Puis on lit la table des descripteurs
			// on saute les 12 premiers octets de la table
			raf.skipBytes( 12 );

			// on saute ensuite les donnees jusqu'au nombre d'entree
			raf.skipBytes( raf.readLittleEndianInt() - 4 );

			// On lit le nombre d'entrees de la table des descripteurs
			int nombreDeChaines = raf.readLittleEndianInt();

			byte[] txtByte = null;

			for( int i = 0; i < nombreDeChaines; i++ ) {
				long startDescChaine    = raf.getFilePointer();
				int  lengthDescChaine   = raf.readLittleEndianInt();
				int  typeDescChaine     = raf.readLittleEndianInt();
				long offsetDescChaine   = raf.readLittleEndianLong();
				long longueurBuffer     = raf.readLittleEndianLong();
				PropertyResourceBundle b = null;

				if( ( DeviceUtils.getPlatform() == Platform.ANDROID && ( typeDescChaine == ENTRY_TYPE_SIX || typeDescChaine == ENTRY_TYPE_FIVE ) ) ||
					( DeviceUtils.getPlatform() != Platform.ANDROID && ( typeDescChaine == ENTRY_TYPE_FOUR || typeDescChaine == ENTRY_TYPE_THREE ) ) ) {
					raf.seek( startDescChaine + offsetDescChaine );
					txtByte = new byte[ (int) longueurBuffer ];
					raf.read( txtByte );
					ByteArrayInputStream is = new ByteArrayInputStream( txtByte );

					b = new PropertyResourceBundle( new InputStreamReader( is, DeviceUtils.getPlatform() == Platform.ANDROID ? encodedStrings[ 0 ] : encodedStrings[ 3 ] ) );

					is.close();

				}

				if( b != null ) {
					loaded = true;
					if( typeDescChaine == ENTRY_TYPE_THREE ) {
						fileBundle = b;
					} else if( typeDescChaine == ENTRY_TYPE_FOUR ) {
						stringsBundle = b;
					} else if( typeDescChaine == ENTRY_TYPE_FIVE ) {
						fileBundle = b;
					} else if( typeDescChaine == ENTRY_TYPE_SIX ) {
						stringsBundle = b;
					}
				}

				// On se positionne sur la prochaine entrée
				if( i < nombreDeChaines - 1 ) {
					raf.seek( startDescChaine + lengthDescChaine );
				}
			}

			return;
		} catch( IOException ez ) {
			// toute erreur de lecture aboutit à l'exception ci-dessous
		}

		// Si on arrive là c'est qu'on ne trouve pas de ressources dans le wdm
		throw new SizedEntry( 2, MessageFormatter.getFormattedString( encodedStrings[ 6 ] ) );
	}

	/**
	 * Change la locale courante à partir du type de localisation.
	 */
	public static void applyLocale( int lType ) {
		// on récupére la locale à partir du lType

		Locale locale = localeForType( lType );

		// vérification
		if( ( currentLocale != null && !locale.equals( currentLocale ) ) || loaded ) {
			// Il faut tout réinitialiser
			messagesBundle = null;
			fileBundle = null;
			stringsBundle = null;
			labelBundle = null;
			formattedBundle = null;
			extraBundle = null;
			loaded = false;
			// Notifier l'application du changement de la locale
			AppManager.getInstance().onLocaleChanged( lType );

		}
		currentLocale = locale;

	}

	public static String getExtraString( String key ) {
		String v = "";
		try {
			if( extraBundle == null ) {
				extraBundle = ResourceBundle.getBundle( extraBundleName, getCurrentLocale() );
			}
			v = extraBundle.getString( normalizeKey( key ) );
		} catch( MissingResourceException e ) {
			// clé absente : on renvoie une chaine vide
		}
		return v;
	}

	/**
	 * Renvoie la chaine correspondant à la clé <b>key</b>.
	 * <p>
	 * 
	 * @param key
	 * @return
	 */
	public static String getFormattedString( String key, String ... params ) {
		String v = "";
		try {
			if( stringsBundle == null ) {
				stringsBundle = ResourceBundle.getBundle( stringsBundleName, getCurrentLocale() );
			}
			v = stringsBundle.getString( normalizeKey( key ) );
			if( params.length > 0 ) {
				v = StringUtils.format( v, params );
			}
		} catch( MissingResourceException e ) {
			// clé absente : on renvoie une chaine vide
		}
		return v;
	}

	/**
	 * Renvoie le label correspondant au nom <b>key</b> dans la locale courante du programme.
	 * <p>
	 * 
	 * @param key
	 * @return
	 */
	public static String getLabel( String key ) {
		String v = "";
		try {
			if( labelBundle == null ) {
				labelBundle = getBundleForLocale( getCurrentLocale() );
			}
			v = labelBundle.getString( normalizeKey( key ) );
		} catch( MissingResourceException e ) {
			// clé absente : on renvoie une chaine vide
		}
		return v;
	}

	/**
	 * Renvoie la locale activé dans le programme.
	 * <p>
	 * 
	 * @return
	 */
	public static Locale getCurrentLocale() {
		if( currentLocale == null ) {
			currentLocale = defaultLocale;
		}

		return currentLocale;
	}

	/**
	 * Renvoie le message formaté correspondant à la clé <b>key</b>.
	 * <p>
	 * 
	 * @param key
	 * @param params
	 * @return
	 */
	public static String getFormattedMessage( String key, String ... params ) {
		String v = "";
		try {
			if( formattedBundle == null ) {
				formattedBundle = ResourceBundle.getBundle( formattedBundleName, getCurrentLocale() );
			}
			v = formattedBundle.getString( normalizeKey( key ) );
			v = StringUtils.format( v, params );
		} catch( MissingResourceException e ) {
			// clé absente : on renvoie une chaine vide
		}

		return v;
	}

	/**
	 * Renvoie le message correspondant à la clé <b>key</b>.
	 * <p>
	 * 
	 * @param key
	 * @return
	 */
	public static String getMessage( String key ) {
		String v = "";
		try {
			if( messagesBundle == null ) {
				messagesBundle = ResourceBundle.getBundle( messagesBundleName, getCurrentLocale() );
			}
			v = messagesBundle.getString( normalizeKey( key ) );

		} catch( MissingResourceException e ) {
			// clé absente : on renvoie une chaine vide
		}
		return v;

	}

	/**
	 * Normalise la clé en retirant le '#' initial éventuel et les espaces autour.
	 * <p>
	 * Par exemple :<code>normalizeKey( "#Titre_Fenetre" )</code> renvoie comme résultat <code>"Titre_Fenetre"</code><br>
	 * <p>
	 * 
	 * @param key
	 *            Clé à normaliser
	 * @return Résultat de la normalisation de la clé.
	 */
	private final static String normalizeKey( String key ) {
		return ( key.length() > 0 && key.charAt( 0 ) == '#' ? key.substring( 1 ) : key ).trim();
	}

	/**
	 * Charge les ressources du projet.
	 */
	public static void loadProjectResources() {
		AppManager  appManager     = AppManager.getInstance();

		applyLocale( appManager.getLanguageType() );

		String fichierWDM = appManager.getProjectConfig().getFichierWDM();

		if( !StringUtils.isBlank( fichierWDM ) ) {
			try {
				loadResourceFile( fichierWDM );
			} catch( SizedEntry e ) {
				DebugAssertLog.logError( encodedStrings[ 9 ] + fichierWDM, e );
			}
		}
	}

	/**
	 * Renvoie la ressources demandée par la chaine key.
	 * <p>
	 * 
	 * @param key
	 * @param params
	 * @return
	 */
	public static String getResourceFormatted( String key, String ... params ) {
		String v = "";
		try {
			if( fileBundle == null ) {
				fileBundle = ResourceBundle.getBundle( resourcesBundleName, getCurrentLocale() );
			}
			v = fileBundle.getString( normalizeKey( key ) );
			if( params.length > 0 ) {
				v = StringUtils.format( v, params );
			}
		} catch( MissingResourceException e ) {
			// clé absente : on renvoie une chaine vide
		}
		return v;
	}

	/**
	 * Renvoie la ressource stocké à la clé <b>key</b> en utilisant la locale <b>locale</b> spécifiée.
	 * <p>
	 * 
	 * @param key
	 * @param locale
	 * @return
	 */
	public static String getStringForLocale( String key, Locale locale ) {
		try {
			return getBundleForLocale( locale ).getString( normalizeKey( key ) );
		} catch( MissingResourceException e ) {
			return "";
		}
	}

	/**
	 * Effectue un decodage XOR.
	 * <p>
	 * 
	 * @param encodedChars
	 * @return
	 */
	private static String decodeChars( char[] encodedChars ) {
		char chars[]  = encodedChars;
		int  length   = chars.length;
		for( int i = 0; length > i; i++ ) {
			char c = chars[ i ];
			int  mask = ( i % 5 ) == 0 ? 54 : ( ( i % 5 == 2 ) ? 11 : ( i % 5 == 3 ? 113 : 96 ) );
			c = (char) ( (int) c ^ mask );
			chars[ i ] = c;
		}
		return new String( chars ).intern();
	}

	/**
	 * Prépare les caractères à passer à {@link #decodeChars(char[] )} ; une chaine de moins de 2 caractères a son premier caractère masqué en plus.
	 * <p>
	 * 
	 * @param str
	 * @return
	 */
	private static char[] toXorChars( String str ) {
		char res[]	= str.toCharArray();
		if( res.length == 1 ) {
			res[ 0 ] ^= (char) 96;
		}
		return res;
	}

	// Synonymes employés par les appelants : messages d'erreur (bundle des messages formatés), textes (bundle des
	// chaînes), libellés (bundle localisé).

	private static String[] texte( Object ... params ) {
		if( params == null ) {
			return new String[ 0 ];
		}
		String[] res = new String[ params.length ];
		for( int i = 0; i < params.length; i++ ) {
			res[ i ] = params[ i ] == null ? "" : params[ i ].toString();
		}
		return res;
	}

	public static String getMessage( String key, Object ... params ) {
		return StringUtils.format( getMessage( key ), texte( params ) );
	}

	public static Locale getLocale() {
		return getCurrentLocale();
	}

	public static String format( String key, Object ... params ) {
		return getFormattedMessage( key, texte( params ) );
	}

	public static String formatMessage( String key, Object ... params ) {
		return getFormattedMessage( key, texte( params ) );
	}

	public static String getErrorMessage( String key, Object ... params ) {
		return getFormattedMessage( key, texte( params ) );
	}

	public static String formaterMessage( String key, Object ... params ) {
		return getFormattedMessage( key, texte( params ) );
	}

	public static String formatError( String key, Object ... params ) {
		return getFormattedMessage( key, texte( params ) );
	}

	public static String getErrorText( String key, Object ... params ) {
		return getFormattedMessage( key, texte( params ) );
	}

	public static String formatErrorMessage( String key, Object ... params ) {
		return getFormattedMessage( key, texte( params ) );
	}

	public static String getMessageErreur( String key, Object ... params ) {
		return getFormattedMessage( key, texte( params ) );
	}

	public static String formaterErreur( String key, Object ... params ) {
		return getFormattedMessage( key, texte( params ) );
	}

	public static String getMessageFormate( String key, Object ... params ) {
		return getFormattedMessage( key, texte( params ) );
	}

	public static String formatWithArgs( String key, Object ... params ) {
		return getFormattedMessage( key, texte( params ) );
	}

	public static String getErreur( String key, Object ... params ) {
		return getFormattedMessage( key, texte( params ) );
	}

	public static String formaterParametre( String key, Object ... params ) {
		return getFormattedMessage( key, texte( params ) );
	}

	public static String formaterDeuxParametres( String key, Object ... params ) {
		return getFormattedMessage( key, texte( params ) );
	}

	public static String formaterUnParametre( String key, Object ... params ) {
		return getFormattedMessage( key, texte( params ) );
	}

	public static String formatKey( String key, Object ... params ) {
		return getFormattedMessage( key, texte( params ) );
	}

	public static String formater( String key, Object ... params ) {
		return getFormattedString( key, texte( params ) );
	}

	public static String getString( String key, Object ... params ) {
		return getFormattedString( key, texte( params ) );
	}

	public static String getText( String key, Object ... params ) {
		return getFormattedString( key, texte( params ) );
	}

	public static String getTexte( String key, Object ... params ) {
		return getFormattedString( key, texte( params ) );
	}

	public static String formatText( String key, Object ... params ) {
		return getFormattedString( key, texte( params ) );
	}

	public static String translate( String key, Object ... params ) {
		return getFormattedString( key, texte( params ) );
	}

	public static String traduire( String key, Object ... params ) {
		return getFormattedString( key, texte( params ) );
	}

	public static String chargerMessage( String key, Object ... params ) {
		return getFormattedString( key, texte( params ) );
	}

	public static String formatName( String key, Object ... params ) {
		return getFormattedString( key, texte( params ) );
	}

	public static String getLibelle( String key, Object ... params ) {
		return StringUtils.format( getLabel( key ), texte( params ) );
	}

	public static String getLibelleFormate( String key, Object ... params ) {
		return StringUtils.format( getLabel( key ), texte( params ) );
	}

	public static String formatLabel( String key, Object ... params ) {
		return StringUtils.format( getLabel( key ), texte( params ) );
	}

	public static String formaterLibelle( String key, Object ... params ) {
		return StringUtils.format( getLabel( key ), texte( params ) );
	}

	public static String formatStatus( String key, String ... params ) {
		return getFormattedMessage( key, params );
	}
}
