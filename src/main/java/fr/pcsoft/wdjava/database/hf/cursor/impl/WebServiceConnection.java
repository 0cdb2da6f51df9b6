/*
 * Opens and drives a remote database connection through a web service client, acting as the
 * CursorContext for CursorImpl cursors. The constructor only stores the connection settings.
 * connect builds the full service URL, parses its definitions and creates the client, and isOpen
 * depends only on that client. Every request is built by createEntity, which also writes the
 * connection settings through writeFields, and is sent by invokeMethod, which stores the returned
 * error code and message in fields that updateSQLVariables publishes. addCursor picks between a
 * method that also carries the contents of files tagged in the SQL and a method that carries the
 * SQL only, then loads the answer into the cursor. release wipes all settings and frees the
 * client.
 */
package fr.pcsoft.wdjava.database.hf.cursor.impl;

import fr.pcsoft.wdjava.api.WDAPISQL;
import fr.pcsoft.wdjava.core.Callback;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurNonFatale;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.cursor.Cursor2;
import fr.pcsoft.wdjava.database.hf.cursor.CursorContext;
import fr.pcsoft.wdjava.database.hf.cursor.CursorException;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.file.SizedEntry;
import fr.pcsoft.wdjava.ws.WDWSClient;
import fr.pcsoft.wdjava.ws.WDWSEntiteXSD;
import fr.pcsoft.wdjava.ws.description.Definitions;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Connexion à une base de données distante via un service web.
 */
public final class WebServiceConnection implements CursorContext {
	/**
	 * Method, field and node names used to build requests; each is set once in the static block
	 * through toKeyBytes and then decode.
	 */
	private static final String			SUBMIT_METHOD;
	static final String					FORMAT_RESULT_FIELD;
	private static final String			FORMAT_METHOD;
	private static final String			FALLBACK_METHOD;
	static final String					HOST_FIELD;
	static final String					MODE_FIELD;
	/**
	 * Connection identifier read and written through getId and setId, and published as
	 * WDAPISQL.Connexion.
	 */
	private int							mode							= 0;
	static final String					USER_FIELD;
	private static final String			LABEL_METHOD;
	static final String					ERROR_CODE_FIELD;
	static final String					ERROR_MESSAGE_FIELD;
	static final String					DATABASE_FIELD;
	private static final String			EXEC_METHOD;
	static final String					CONNECTION_FIELD;
	static final String					PASSWORD_FIELD;
	static final String					TEXT_FIELD;
	static final String					REQUEST_ENTITY;
	static final String					RESPONSE_ENTITY;
	static final String					OPTION_FIELD;
	static final String					QUERY_FIELD;
	static final String					PORT_FIELD;
	static final String					SQL_FIELD;
	static final String					ROOT_NODE;
	static final String					OUTPUT_TEXT;
	static final String					RESULT_TEXT;
	static final String					RESULT_CHILD;
	static final String					ROW_NODE;
	private String						user							= null;
	private String						password						= null;
	private String						database						= null;
	private String						connectionString				= null;
	private String						host							= null;
	private String						port							= null;
	private String						option							= null;
	/**
	 * Stays null until connect succeeds and becomes null again in release; isOpen tests only this
	 * field.
	 */
	private WDWSClient					client							= null;
	/**
	 * Set by a failed connect, by every invokeMethod answer that holds a result node, and by
	 * setProperty; emptied by clearErrors and set to null by release.
	 */
	private String						error							= "";
	private String						errorMessage					= "";
	private static final String			URL_SUFFIX;
	static final String					EMPTY_1							= "";
	static final String					EMPTY_2							= "";
	static final String					EMPTY_3							= "";
	static final String					EMPTY_4							= "";
	static final String					EMPTY_5							= "";
	static final String					EMPTY_6							= "";
	private static final String			PATH_SUFFIX;
	private static final String			ALT_PREFIX;
	private static final String			NAMESPACE;
	private static final String			URL_PREFIX;
	private static final String			ADDRESS_DELIMITER;
	static final String					SPARE_Z;
	static final String					SPARE_Y;
	/**
	 * Indexes in use: 0 to 2 build the tag patterns, 3 and 4 the connect error, 5 the missing node
	 * message, 6 and 8 the file types, 7 and 9 the tag names, 10 the response node suffix.
	 */
	private static final String[]		CONSTANTS;
	static {
		SUBMIT_METHOD = decode(toKeyBytes(""));
		FORMAT_RESULT_FIELD = decode(toKeyBytes(""));
		FORMAT_METHOD = decode(toKeyBytes(""));
		FALLBACK_METHOD = decode(toKeyBytes(""));
		HOST_FIELD = decode(toKeyBytes(""));
		MODE_FIELD = decode(toKeyBytes(""));
		USER_FIELD = decode(toKeyBytes(""));
		LABEL_METHOD = decode(toKeyBytes(""));
		ERROR_CODE_FIELD = decode(toKeyBytes(""));
		ERROR_MESSAGE_FIELD = decode(toKeyBytes(""));
		DATABASE_FIELD = decode(toKeyBytes(""));
		EXEC_METHOD = decode(toKeyBytes(""));
		CONNECTION_FIELD = decode(toKeyBytes(""));
		PASSWORD_FIELD = decode(toKeyBytes(""));
		TEXT_FIELD = decode(toKeyBytes(""));
		REQUEST_ENTITY = decode(toKeyBytes(""));
		RESPONSE_ENTITY = decode(toKeyBytes(""));
		OPTION_FIELD = decode(toKeyBytes(""));
		QUERY_FIELD = decode(toKeyBytes(""));
		PORT_FIELD = decode(toKeyBytes(""));
		SQL_FIELD = decode(toKeyBytes(""));
		ROOT_NODE = decode(toKeyBytes(""));
		OUTPUT_TEXT = decode(toKeyBytes(""));
		RESULT_TEXT = decode(toKeyBytes(""));
		RESULT_CHILD = decode(toKeyBytes(""));
		ROW_NODE = decode(toKeyBytes(""));
		URL_SUFFIX = decode(toKeyBytes(""));
		PATH_SUFFIX = decode(toKeyBytes(""));
		ALT_PREFIX = decode(toKeyBytes(""));
		NAMESPACE = decode(toKeyBytes(""));
		URL_PREFIX = decode(toKeyBytes(""));
		ADDRESS_DELIMITER = decode(toKeyBytes(""));
		SPARE_Z = decode(toKeyBytes(""));
		SPARE_Y = decode(toKeyBytes(""));
		CONSTANTS = new String[] { decode(toKeyBytes("")), decode(toKeyBytes("")), decode(toKeyBytes("")), decode(toKeyBytes("")), decode(toKeyBytes("")), decode(toKeyBytes("")), decode(toKeyBytes("")), decode(toKeyBytes("")), decode(toKeyBytes("")), decode(toKeyBytes("")), decode(toKeyBytes("")) };
	}
	
	/**
	 * Constructeur.
	 * @param pIdentifiant
	 *            identifiant de connexion
	 * @param pMotDePasse
	 *            mot de passe de connexion
	 * @param pNomBase
	 *            nom de la base
	 * @param pCheminBase
	 *            chemin de la base
	 * @param pServeur
	 *            serveur
	 * @param pPort
	 *            port
	 * @param pOption
	 *            option
	 */
	public WebServiceConnection( final String pIdentifiant, final String pMotDePasse, final String pNomBase, final String pCheminBase, final String pServeur, final String pPort, final String pOption ) {
		// No network access happens here; the values are only sent once connect has created the
		// client.
		user = pIdentifiant;
		password = pMotDePasse;
		database = pNomBase;
		connectionString = pCheminBase;
		host = pServeur;
		port = pPort;
		option = pOption;
	}
	
	@Override
	public boolean isOpen() {
		return client != null;
	}
	
	@Override
	public final void close() {
		// Goes through release, so closing also wipes the stored settings.
		release();
	}
	
	@Override
	public int getId() {
		return mode;
	}
	
	@Override
	public void setId( final int pId ) {
		mode = pId;
	}
	
	@Override
	public Cursor2 openCursor( final String pSQL, final String pOption ) {
		// The cursor is created even when the connection is closed; the query only runs when the
		// cursor is passed to addCursor.
		return new CursorImpl( pSQL, this, pOption );
	}
	
	@Override
	public boolean addCursor( final Cursor2 pCurseur ) {
		// Returns false without touching the error fields when the cursor is of another kind or
		// the connection is closed.
		if( !( pCurseur instanceof CursorImpl ) || !isOpen() ) {
			return false;
		}
		try {
			final String sql = pCurseur.getSql();
			// The second tag name is tried only when the first finds no valid tag, so both kinds
			// of tag are never combined in one request.
			List<WSEntry> fichiers = parseEntries( sql, CONSTANTS[7] );
			if( fichiers == null ) {
				fichiers = parseEntries( sql, CONSTANTS[9] );
			}
			WDWSEntiteXSD entiteExecute;
			if( fichiers != null && !fichiers.isEmpty() ) {
				final WDWSEntiteXSD submitEntity = createEntity( SUBMIT_METHOD, REQUEST_ENTITY );
				setChildValue( submitEntity, QUERY_FIELD, sql );
				// Index of the row item in the collection, starting at 1; it grows for every
				// entry, so item k always matches the k-th tag.
				int count = 1;
				final Iterator<WSEntry> it = fichiers.iterator();
				while( it.hasNext() ) {
					final WSEntry entry = it.next();
					final byte[] data;
					try {
						// The whole file named by the tag is read; a read failure becomes a
						// CursorException that is reported below and makes addCursor return false.
						data = FileManager.readBytes( entry.value, (Callback)null );
					} catch( final SizedEntry e ) {
						throw new CursorException( e.getMessage(), e.getDetail() );
					}
					final WDObjet collect = submitEntity.setNom( ROW_NODE );
					if( collect != null && collect instanceof IWDCollection ) {
						final WDWSEntiteXSD item = (WDWSEntiteXSD)collect.get( count );
						// Each row carries the file bytes, the tag position and length in the SQL,
						// then a flag chosen by a case-insensitive comparison of the tag type with
						// CONSTANTS[8] or CONSTANTS[6].
						setChildObject( item, EMPTY_1, new WDBuffer( data ) );
						setChildValue( item, EMPTY_1, String.valueOf( entry.start ) );
						setChildValue( item, EMPTY_1, String.valueOf( entry.length ) );
						if( entry.type.equalsIgnoreCase( CONSTANTS[8] ) || entry.type.equalsIgnoreCase( CONSTANTS[6] ) ) {
							setChildValue( item, EMPTY_1, EMPTY_2 );
						} else {
							setChildValue( item, EMPTY_1, "" );
						}
					}
					++count;
				}
				// A null answer means the service sent an error code, which stays in the error
				// fields, and addCursor returns false.
				entiteExecute = invokeMethod( SUBMIT_METHOD, submitEntity );
			} else {
				// With no file tag, the SQL alone goes to the fallback method, with the same
				// connection settings.
				entiteExecute = createEntity( FALLBACK_METHOD, REQUEST_ENTITY );
				setChildValue( entiteExecute, QUERY_FIELD, sql );
				entiteExecute = invokeMethod( FALLBACK_METHOD, entiteExecute );
			}
			if( entiteExecute != null ) {
				( (CursorImpl)pCurseur ).loadFromXsd( entiteExecute );
				return true;
			}
		} catch( final CursorException e ) {
			// Request building or call failures are reported through WDErreurManager and end in
			// false rather than an exception.
			WDErreurManager.reportError( e.getMessage() );
		}
		return false;
	}
	
	/**
	 * Analyser le contenu du SQL pour trouver les balises de fichiers.
	 * @param sql
	 *            SQL
	 * @param pType
	 *            nom du type de balises
	 * @return description des balises trouvées, ou <code>null</code> si aucune.
	 */
	private final List<WSEntry> parseEntries( final String sql, final String pType ) throws CursorException {
		// Tags are searched in a lowercase copy so their case does not matter, while the value and
		// type are cut from the original SQL at the same positions so they keep their case.
		final String sql_min = sql.toLowerCase();
		final String tag1 = EMPTY_1 + pType;
		String tag2;
		int offset1 = sql_min.indexOf( tag1 );
		List<WSEntry> fichiers = null;
		// Each pass takes offset1 as the start of a candidate tag and offset2 as the next closing
		// brace; the text between them, inclusive, is the candidate.
		while( offset1 >= 0 ) {
			final int offset2 = sql_min.indexOf( '}', offset1 );
			// A tag with no closing brace ends the scan and returns the entries found so far, or
			// null.
			if( offset2 == -1 ) {
				return fichiers;
			}
			int offset3;
			int offset4;
			final String t2 = sql_min.substring( offset1, offset2 + 1 );
			// A candidate that does not fully match the pattern built from CONSTANTS[2], the type
			// and CONSTANTS[1] is skipped.
			if( t2.matches( CONSTANTS[2] + pType + CONSTANTS[1] ) ) {
				// The file value lies between the EMPTY_2 and EMPTY_3 delimiters after the tag
				// start; if either delimiter is absent no entry is made.
				final int posDebut = sql_min.indexOf( EMPTY_2, offset1 );
				offset3 = posDebut + 1;
				offset4 = sql_min.indexOf( EMPTY_3, offset3 );
				if( posDebut >= 0 && offset4 >= 0 ) {
					final WSEntry entry = new WSEntry( null );
					entry.value = sql.substring( offset3, offset4 );
					// Start and length cover the tag from its first character to its closing
					// brace: a tag at 10 closed at 24 gives start 10 and length 15.
					entry.start = offset1;
					entry.length = ( offset2 - offset1 ) + 1;
					// Tags that also match the CONSTANTS[0] pattern carry a type between EMPTY_4
					// and EMPTY_5; it is taken only when that delimiter lies before the closing
					// brace, otherwise DEFAULT_TYPE stays.
					if( t2.matches( CONSTANTS[2] + pType + CONSTANTS[0] ) ) {
						offset3 = sql_min.indexOf( EMPTY_4, offset4 + 1 );
						if( offset3 < offset2 ) {
							offset4 = sql_min.indexOf( EMPTY_5, offset3 + 1 );
							tag2 = sql.substring( offset3 + 1, offset4 );
							entry.type = tag2;
						}
					}
					// The list is created only for the first valid tag, so null tells addCursor
					// that no valid tag exists.
					if( fichiers == null ) {
						fichiers = new LinkedList<WSEntry>();
					}
					fichiers.add( entry );
				}
			}
			// The search resumes from the closing brace, so a tag already handled is not scanned
			// again.
			offset1 = sql_min.indexOf( tag1, offset2 );
		}
		return fichiers;
	}
	
	/**
	 * Ouvre la connexion au service web.
	 * @param pUrl
	 *            url du service
	 * @return <code>true</code> si la connexion est ouverte
	 */
	public final boolean connect( final String pUrl ) {
		final String urlComplet = buildUrl( pUrl );
		try {
			// Any failure while parsing the definitions or creating the client leaves the client
			// null and records CONSTANTS[3] as the code and CONSTANTS[4], formatted with the URL
			// as given, as the message.
			client = new WDWSClient( Definitions.parse( urlComplet ), NAMESPACE );
			final int posFinAdresse = urlComplet.indexOf( ADDRESS_DELIMITER );
			if( posFinAdresse >= 0 ) {
				// When the delimiter is present, the part of the URL before it becomes the client
				// address.
				client.setProp( EWDPropriete.PROP_ADRESSE, urlComplet.substring( 0, posFinAdresse ) );
			}
		} catch( final Exception e ) {
			error = CONSTANTS[3];
			errorMessage = MessageFormatter.getFormattedString( CONSTANTS[4], pUrl );
		}
		return isOpen();
	}
	
	/**
	 * Permet de compléter l'url.
	 * @param pUrl
	 *            url à analyser
	 * @return url
	 */
	private static final String buildUrl( final String pUrl ) {
		// Capacity covers the input plus every suffix and prefix that may be added.
		final StringBuilder url2 = new StringBuilder( pUrl.length() + PATH_SUFFIX.length() + URL_SUFFIX.length() + ALT_PREFIX.length() );
		final String s = FileManager.normalizePath( pUrl );
		url2.append( s );
		final String url_min = s.toLowerCase();
		// The prefix test runs on a lowercase copy; URL_PREFIX is added unless the URL starts with
		// URL_PREFIX or ALT_PREFIX.
		if( !url_min.startsWith( URL_PREFIX ) && !url_min.startsWith( ALT_PREFIX ) ) {
			url2.insert( 0, URL_PREFIX );
		}
		// 47 is the code of '/'. When the last slash lies at or before the length of ALT_PREFIX,
		// including no slash at all (-1), PATH_SUFFIX is appended; the test uses the URL before
		// any prefix was inserted.
		if( url_min.lastIndexOf( 47 ) <= ALT_PREFIX.length() ) {
			url2.append( PATH_SUFFIX );
		}
		// URL_SUFFIX is appended in every case, after any PATH_SUFFIX.
		url2.append( URL_SUFFIX );
		return url2.toString();
	}
	
	/**
	 * Création d'une entité XSD
	 * @param pNomServeur
	 *            nom de la méthode
	 * @param pNomEntite
	 *            nom de l'entité
	 * @return Entité créée
	 * @throws CursorException
	 */
	private final WDWSEntiteXSD createEntity( final String pNomServeur, final String pNomEntite ) throws CursorException {
		// The client must exist; each caller checks isOpen before building a request.
		final WDWSEntiteXSD entite = new WDWSEntiteXSD( client.getDocument(), pNomServeur ).setNom( pNomEntite );
		if( entite == null ) {
			throw new CursorException( MessageFormatter.getFormattedString( CONSTANTS[5], ROOT_NODE ) );
		}
		// Every request carries the connection settings, so the service receives them on each
		// call.
		writeFields( entite );
		return entite;
	}
	
	/**
	 * Remplir les entités
	 * @param entiteExecution
	 *            (WDWSEntiteXSD)
	 * @throws CursorException
	 */
	private final void writeFields( final WDWSEntiteXSD entiteExecution ) throws CursorException {
		// The seven settings are written as children of ROOT_NODE; a null setting is passed to
		// setValeur as it is.
		final WDWSEntiteXSD objRequest = entiteExecution.setNom( ROOT_NODE );
		if( objRequest == null ) {
			throw new CursorException( MessageFormatter.getFormattedString( CONSTANTS[5], ROOT_NODE ) );
		}
		setChildValue( objRequest, USER_FIELD, user );
		setChildValue( objRequest, CONNECTION_FIELD, connectionString );
		setChildValue( objRequest, PASSWORD_FIELD, password );
		setChildValue( objRequest, DATABASE_FIELD, database );
		setChildValue( objRequest, HOST_FIELD, host );
		setChildValue( objRequest, PORT_FIELD, port );
		setChildValue( objRequest, OPTION_FIELD, option );
	}
	
	/**
	 * Définir la valeur d'un nœud fils.
	 * @param pObjet
	 *            (WDWSEntiteXSD)
	 * @param pChaineEnfant
	 *            (String)
	 * @param pValeur
	 *            nouvelle valeur.
	 * @throws CursorException
	 */
	final void setChildObject( final WDWSEntiteXSD pObjet, final String pChaineEnfant, final WDObjet pValeur ) throws CursorException {
		// A missing child node raises a CursorException whose message names that child.
		final WDWSEntiteXSD objEnfant = pObjet.setNom( pChaineEnfant );
		if( objEnfant == null ) {
			throw new CursorException( MessageFormatter.getFormattedString( CONSTANTS[5], pChaineEnfant ) );
		}
		objEnfant.setValeur( pValeur );
	}
	
	/**
	 * Définir la valeur d'un nœud fils.
	 * @param pObjet
	 *            (WDWSEntiteXSD)
	 * @param pChaineEnfant
	 *            (String)
	 * @param pValeur
	 *            nouvelle valeur.
	 * @throws CursorException
	 */
	final void setChildValue( final WDWSEntiteXSD pObjet, final String pChaineEnfant, final String pValeur ) throws CursorException {
		// Same lookup as setChildObject, but the value is a string.
		final WDWSEntiteXSD objEnfant = pObjet.setNom( pChaineEnfant );
		if( objEnfant == null ) {
			throw new CursorException( MessageFormatter.getFormattedString( CONSTANTS[5], pChaineEnfant ) );
		}
		objEnfant.setValeur( pValeur );
	}
	
	/**
	 * Lire la valeur d'un nœud fils.
	 * @param pObjet
	 *            (WDWSEntiteXSD)
	 * @param pChaineEnfant
	 *            (String)
	 * @return valeur résultat
	 * @throws CursorException
	 */
	final String getChildString( final WDWSEntiteXSD pObjet, final String pChaineEnfant ) throws CursorException {
		final WDWSEntiteXSD objEnfant = pObjet.setNom( pChaineEnfant );
		if( objEnfant == null ) {
			throw new CursorException( MessageFormatter.getFormattedString( CONSTANTS[5], pChaineEnfant ) );
		}
		// Returns the child text; a missing child raises a CursorException naming it.
		return objEnfant.getString();
	}
	
	/**
	 * Appelle une méthode du service web et relève le code et le message d'erreur retournés.
	 * @param pNomServeur
	 *            nom de la méthode
	 * @param pRequete
	 *            entités de la requête
	 * @throws CursorException
	 *             pour la gestion des erreurs de connexion.<br>
	 * @return entité résultat, ou <code>null</code> si le service a signalé une erreur
	 */
	private final WDWSEntiteXSD invokeMethod( final String pNomServeur, final WDWSEntiteXSD... pRequete ) throws CursorException {
		final WDWSEntiteXSD pRetour = (WDWSEntiteXSD)client.invoquerMethode( pNomServeur, pRequete );
		// A non-fatal error raised in the call context during the call becomes a CursorException
		// with its message and detail.
		if( WDAppelContexte.getContexte().hasError( false ) ) {
			final WDErreurNonFatale exception = WDAppelContexte.getContexte().getNonFatalError();
			if( exception != null ) {
				throw new CursorException( exception.getMessage(), exception.getDetail() );
			}
		}
		WDWSEntiteXSD objExecution = null;
		if( pRetour != null ) {
			// The answer node is the method name followed by CONSTANTS[10]; its RESULT_CHILD holds
			// the error code and message.
			objExecution = pRetour.setNom( pNomServeur + CONSTANTS[10] );
			if( objExecution != null ) {
				final WDWSEntiteXSD objResultat = objExecution.setNom( RESULT_CHILD );
				if( objResultat != null ) {
					error = getChildString( objResultat, ERROR_CODE_FIELD );
					errorMessage = getChildString( objResultat, ERROR_MESSAGE_FIELD );
					// A non-empty code turns the answer into null, after the code and message have
					// been stored for updateSQLVariables.
					if( !StringUtils.isEmpty( error ) ) {
						return null;
					}
				}
			}
		}
		// Null also when the call returned nothing or the answer node is missing.
		return objExecution;
	}
	
	/**
	 * Vider les erreurs.
	 */
	private final void clearErrors() {
		error = "";
		errorMessage = "";
	}
	
	@Override
	public final void release() {
		// The error fields become null here rather than empty, so updateSQLVariables after release
		// publishes null values.
		user = null;
		password = null;
		database = null;
		connectionString = null;
		host = null;
		port = null;
		option = null;
		error = null;
		errorMessage = null;
		final WDWSClient wsClient = client;
		// The client is released once and then cleared, so a second release only reassigns the
		// fields.
		if( wsClient != null ) {
			wsClient.release();
			client = null;
		}
	}
	
	@Override
	public void updateSQLVariables() {
		// Publishes the outcome of the last request together with the connection string and
		// identifier.
		WDAPISQL.MesErreur.setValeur( errorMessage );
		WDAPISQL.Erreur.setValeur( error );
		WDAPISQL.Base.setValeur( connectionString );
		WDAPISQL.Connexion.setValeur( getId() );
	}
	
	@Override
	public void setProperty( final int pIndex, final String pValeur ) {
		// The index is stored as the error code and the value as the message.
		error = String.valueOf( pIndex );
		errorMessage = pValeur;
	}
	
	@Override
	public String getLabel() {
		// Errors are cleared first so a previous failure is not reported again; the result is
		// empty when closed, null after a reported failure, otherwise the service text.
		clearErrors();
		if( !isOpen() ) {
			return "";
		}
		String s = "";
		try {
			final WDWSEntiteXSD entiteExecute = createEntity( LABEL_METHOD, RESPONSE_ENTITY );
			final WDWSEntiteXSD resultat = invokeMethod( LABEL_METHOD, entiteExecute );
			if( resultat != null ) {
				s = getChildString( resultat, RESULT_TEXT );
			}
		} catch( final CursorException e ) {
			WDErreurManager.reportError( e.getMessage() );
			return null;
		}
		return s;
	}
	
	@Override
	public String buildString( final boolean pBlob, final boolean pTexte ) {
		clearErrors();
		if( !isOpen() ) {
			return "";
		}
		String retour = "";
		try {
			final WDWSEntiteXSD entiteExecution = createEntity( EXEC_METHOD, RESPONSE_ENTITY );
			// The MODE_FIELD flag is EMPTY_6 for blobs and EMPTY_1 otherwise; the text flag below
			// is EMPTY_1 or EMPTY_4.
			setChildValue( entiteExecution, MODE_FIELD, pBlob ? EMPTY_6 : EMPTY_1 );
			final String s = TEXT_FIELD;
			String s2;
			if( pTexte ) {
				s2 = EMPTY_1;
			} else {
				s2 = EMPTY_4;
			}
			setChildValue( entiteExecution, s, s2 );
			final WDWSEntiteXSD resultat = invokeMethod( EXEC_METHOD, entiteExecution );
			if( resultat != null ) {
				retour = getChildString( resultat, OUTPUT_TEXT );
			}
		} catch( final CursorException e ) {
			WDErreurManager.reportError( e.getMessage() );
			return null;
		}
		return retour;
	}
	
	@Override
	public String formatValue( final String pSQL, final boolean pBlob ) {
		// Same flow as buildString, but the SQL is sent with the blob flag and the answer is read
		// from FORMAT_RESULT_FIELD.
		clearErrors();
		if( !isOpen() ) {
			return "";
		}
		String retour = "";
		try {
			final WDWSEntiteXSD entiteExecution = createEntity( FORMAT_METHOD, RESPONSE_ENTITY );
			setChildValue( entiteExecution, SQL_FIELD, pSQL );
			setChildValue( entiteExecution, MODE_FIELD, pBlob ? EMPTY_6 : EMPTY_1 );
			final WDWSEntiteXSD resultat = invokeMethod( FORMAT_METHOD, entiteExecution );
			if( resultat != null ) {
				retour = getChildString( resultat, FORMAT_RESULT_FIELD );
			}
		} catch( final CursorException e ) {
			WDErreurManager.reportError( e.getMessage() );
			return null;
		}
		return retour;
	}
	
	/**
	 * Convertir une chaine en tableau de caractères ; une chaine d'un seul caractère a ce caractère masqué.
	 * @param pChaineBase64
	 *            chaine à convertir.
	 * @return tableau de caractères correspondant
	 */
	private static char[] toKeyBytes( final String pChaineBase64 ) {
		final char[] decoded = pChaineBase64.toCharArray();
		// Only a one-character string has that character XORed with 32; longer strings are
		// returned unchanged.
		if( decoded.length == 1 ) {
			decoded[0] ^= 32;
		}
		return decoded;
	}
	
	/**
	 * Décoder une chaine avec une clé;
	 * @param pChaine
	 *            chaine à décoder
	 * @return chaine décodée
	 */
	private static String decode( final char[] pChaine ) {
		final byte[] keys = { 27, 86, 91, 123, 32 };
		byte key;
		final int count = pChaine.length;
		// Each character is XORed with the key at its index modulo 5: index 7 uses keys[2], 91.
		// The array is changed in place, and the interned result lets equal names share one
		// instance.
		for( int i = 0; count > i; ++i ) {
			key = keys[i % keys.length];
			pChaine[i] = (char)( pChaine[i] ^ key );
		}
		return new String( pChaine ).intern();
	}
}
