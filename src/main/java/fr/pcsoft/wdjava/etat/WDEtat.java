package fr.pcsoft.wdjava.etat;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.Application;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.ResourceLoader;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.KeyTransformMap;
import fr.pcsoft.wdjava.core.utils.WeakCache;
import fr.pcsoft.wdjava.database.engine.DatabaseSession;
import fr.pcsoft.wdjava.gpw.GPWManager;
import fr.pcsoft.wdjava.gpw.UserAuthException;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;
import fr.pcsoft.wdjava.print.PrintManager;
import fr.pcsoft.wdjava.thread.ExecutionThread;
import fr.pcsoft.wdjava.thread.ExecutionThreadList;
import fr.pcsoft.wdjava.ui.ConteneurManager;
import fr.pcsoft.wdjava.ui.ElementUi;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

public abstract class WDEtat extends ElementEtat implements IWDEtat
{

	/**
	 * Tableau global des variables déclarées
	 */
	protected KeyTransformMap<WDObjet> globalVars = null;

	/**
	 * Conteneur des threads actifs créés à l'intérieur de l'état
	 */
	protected ExecutionThreadList threads = null;

	/**
	 * Conteneur des éléments
	 */
	protected ConteneurManager conteneurManager = null;

	/**
	 * L'etat est en cours d'impression
	 */
	private boolean printing = false;

	/**
	 * Le contexte d'accès aux fichiers HF associé à l'état (propre ou hérité)
	 */
	private DatabaseSession hfContext = null;
	
	/**
	 * Cache permettant de mémoriser la correspondance entre le QUID et l'élément enfant
	 */
	private WeakCache<Long, ElementUi> filsCache = null;
	
	/**
	 * Liste des paramètres servant à l'initialisation
	 */
	protected WDObjet[] parameters = null;
	
	/**
	 * Type de source de données de l'état
	 */
	private int typeSourceDonnees = 0;
	
	/**
	 * Valeur renvoyée par l'impression si elle est non nulle
	 */
	protected WDObjet valeurRenvoyee = null;

	protected void creerBlocs()
	{
		// Par défaut pas de bloc
	}

	
	@Override
	protected WDObjet executerTraitement( int nPCode )
	{
		WDObjet ret = null;
		switch( nPCode )
		{
			case 0: // TRT_INITIALISER
				WDObjet[] parametres = parameters;
				int nNbProtoTotal = parametres != null ? parametres.length : 0;
				if( nNbProtoTotal > 0 )
				{
					if( isAvecBorneMin() )
						nNbProtoTotal--;
					if( isAvecBorneMax() )
						nNbProtoTotal--;
					// On ne tient compte que de ces paramètres "classiques"
					WDObjet[] proto;
					if( nNbProtoTotal != parameters.length && nNbProtoTotal >= 0 )
					{
						proto = new WDObjet[nNbProtoTotal];
						System.arraycopy( parameters, parameters.length - nNbProtoTotal, proto, 0, nNbProtoTotal );
					}
					else
						proto = parameters;
					declarerGlobale( proto );
				}
				else
				{
					// L'état est appelé sans argument
					declarerGlobale( new WDObjet[0] );
				}
				break;
			case 2: // TRT_FERMETURE
				ret = trtFermeture();
				if( ret != null && !ret.isVoid() )
					valeurRenvoyee = ret;
				ret = null;
				break;
			case 16: // TRT_FILTRE
				ret = trtFiltre();
				break;
			case 15: // TRT_LECTURE_DONNEES
				ret = trtLectureDonnees();
				break;
			default:
				ret = super.executerTraitement( nPCode );
		}
		return ret;
	}

	/**
	 * Permet de récupére l'objet correspondant à la borne min de l'état si elle a été déclaré.
	 * 
	 * @return l'objet de borne min hors alias.
	 */
	WDObjet getParametreBorneMin()
	{
		return isAvecBorneMin() && parameters != null && parameters.length > 0 ? parameters[0] : null;
	}
	
	void initialiser()
	{
		if(conteneurManager==null)
		{
			released = false;
			
			//Mise en place d'un WDContexte lié à l'état pour garantir son environnement.
			WDContexte wdContexte = WDAppelContexte.getContexte();
			wdContexte.empiler(this);
			int modeContexteHF = getModeContexteHF();
			if( modeContexteHF != 1 )
			{
				DebugAssertLog.verifier( hfContext, sMessageCache[1] );
				hfContext = ContexteGestionnaire.trouver( DatabaseSession.class, modeContexteHF == 2 );
			}
			try
			{
				conteneurManager = new EtatHolder( this );
	
				creerBlocs();
	
				// Initialisation des objets de l'état
				initialiserObjet();
				
				if( typeSourceDonnees != 0 
						&& typeSourceDonnees != 5
						&& typeSourceDonnees != 6
						&& typeSourceDonnees != 1 )
				{
					WDErreurManager.signalerErreur(MessageFormatter.format( sMessageCache[2], getName()));
				}
			}
			finally
			{
				wdContexte.fermer();
			}
		}
	}

	/**
	 * Ajout une variable globale à l'état.
	 * 
	 * @param sName
	 *           le nom de la variable.
	 * @param cValeur
	 *           la valeur à lui associée.
	 */
	@Override
	public void ajouterVariableGlobale( String sName, WDObjet cValeur )
	{
		if( globalVars == null )
			globalVars = new KeyTransformMap<WDObjet>( 20 );

		globalVars.put( sName, cValeur );
	}

	@Override
	public void release()
	{
		super.release();

		if( globalVars != null )
		{
			globalVars.clear();
			globalVars = null;
		}

		if( threads != null )
		{
			DebugAssertLog.assertNull( threads, sMessageCache[7] );
			threads.terminer();
			threads = null;
		}

		if( conteneurManager != null )
		{
			conteneurManager.release();
			conteneurManager = null;
		}

		if( hfContext != null )
		{
			hfContext.release();
			hfContext = null;
		}
		if( filsCache != null )
		{
			filsCache.clear();
			filsCache = null;
		}
		
		parameters = null;
		valeurRenvoyee = null;
	}

	/*
	 * Permet de savoir si le traitement donné est vide (i.e. vide de code)
	 */
	@Override
	final public boolean isTraitementVide( long nQuid, int nNumTrt )
	{
		ElementUi elem = getFilsByQuid( nQuid );
		DebugAssertLog.assertNull( elem, sMessageCache[10] );
		if( elem instanceof ElementEtat )
		{
			return ((ElementEtat)elem).isTraitementVide( getNumeroTraitement( nNumTrt ) );
		}
		return false;
	}
	
	/**
	 * Exécute un traitement de bloc en appelant le traitement indiqué par le
	 * <code>nNumeroTraitement</code> avec les paramètres indiqués par le
	 * <code>params</code> pour l'élément avec le QUID donné.
	 * 
	 * @param nQuid
	 *           le numéro de l'élément ayant le traitement
	 * @param nNumTrt
	 *           le numéro du traitement à runner
	 * @param params
	 *           la liste des paramètres du traitement.
	 * @return l'objet résultat du traitement exécuté (ou null si aucun).
	 */
	@Override
	final public WDObjet executerTraitement( long nQuid, int nNumTrt, WDObjet[] params, long nParamsQuidFils )
	{
		WDObjet ret = null;
		ElementUi elem = getFilsByQuid( nQuid );
		DebugAssertLog.assertNull( elem, sMessageCache[11] + nQuid );
		if( elem != null )
		{
			long pFils = WDJNIHelper.definirParamsFils( nParamsQuidFils );
			try
			{
				ret = ((fr.pcsoft.wdjava.ui.WDElementBase) elem).appelPCode( getNumeroTraitement(nNumTrt), params );
			}
			finally
			{
				if( pFils != 0 )
					WDJNIHelper.definirParamsFils( pFils );
			}
		}
		return ret;
	}


	public void declarerGlobale( WDObjet[] params )
	{
		// A surcharger si besoin;
	}

	/**
	 * Contrôle le nombre de d'élément transmis lors de l'initialisation.
	 * 
	 * @param params
	 *           les objets passés lors de l'appel.
	 * @param nbMin
	 *           le nombre min requis d'éléments.
	 * @param nbMax
	 *           le nombre max requis d'éléments (si == à nbMin, le max est
	 *           considéré égal au min)
	 */
	public void declarerGlobale( WDObjet[] params, int nbMin, int nbMax )
	{
		int nbParam = params != null ? params.length : 0;
		if( nbParam < nbMin )
		{
			if( nbMin == nbMax )
				WDErreurManager.signalerErreur(MessageFormatter.format( sMessageCache[9], getName(), String.valueOf( nbMin ), String.valueOf( nbParam ) ) );
			else	
				WDErreurManager.signalerErreur(MessageFormatter.format( sMessageCache[8], getName(), String.valueOf( nbMin ), String.valueOf( nbMax ), String.valueOf( nbParam ) ) );
		}
	}

	@Override
	public final boolean isPrinting()
	{
		return printing;
	}

	@Override
	public final void setQueryParamWithConnection( int construct, String connection, WDObjet... argument )
	{
		initialiser();
		try
		{
			WDJNIHelper.appeler( 21, 45, this, getName(), construct, connection, argument );
		}
		catch( WDJNIException e )
		{
			WDErreurManager.signalerErreurJNI( e );
		}
	}

	@Override
	public void setProp( EWDPropriete nProp, WDObjet wdValeur )
	{
		if (nProp==EWDPropriete.PROP_VALEURRENVOYEE)
		{
			valeurRenvoyee = wdValeur.getClone();
		}
		else
		{
			super.setProp( nProp, wdValeur );
		}
	};


	/**
	 * Méthode permettant de lancer l'impression d'un etat.
	 * 
	 * @param params
	 *           les éventuels objets de paramètrage
	 */
	@Override
	public synchronized WDObjet print( WDObjet... params ) 
	{
		if( isPrinting() )
			WDErreurManager.signalerErreur(MessageFormatter.format( sMessageCache[3], getName() ) );

		try
		{
			try
			{
				GPWManager.checkAccess( this ); 
			}
			catch( UserAuthException e )
			{
				WDErreurManager.signalerErreurGPW( e );
			}

			PrintManager printJob = PrintManager.getInstance();
			
			onStartPrinting();
			
			setParameters( params );
			WDContexte wdContexte = WDAppelContexte.getContexte();
			wdContexte.empilerType( 1156, this );
			try
			{
				WDObjet ret = null;
				printJob.start();

				int nNbTotal = 0;
				WDObjet pBorneMin = getParametreBorneMin();
				WDObjet pBorneMax = getParametreBorneMax();
				WDObjet pBorneMax2 = null;
				WDObjet pBorneMin2 = null;
				if( pBorneMin != null )
				{
					pBorneMin2 = pBorneMin;
					nNbTotal++;
				}
				if( pBorneMax != null )
				{
					nNbTotal++;
					if( pBorneMin == null )
						pBorneMin2 = pBorneMax;
					else
						pBorneMax2 = pBorneMax;
				}

				ret = (WDObjet) WDJNIHelper.appeler( 21, 43, this, getName(), nNbTotal, pBorneMin2, pBorneMax2 );

				printJob.finish();

				long pGDI32 = WDJNIHelper.callLong( 9, 52 );
				printJob.process( pGDI32, true );
				
				if( valeurRenvoyee != null )
				{
					ret = valeurRenvoyee;
				}
				return ( ret );
			}
			finally
			{
				wdContexte.fermer();
			}
		}
		catch( WDJNIException e )
		{
			WDErreurManager.signalerErreurJNI( e );
			return null;
		}
		finally
		{
			onStopPrinting();
		}
	}

	/**
	 * Fini le lancement de l'impression d'un état.
	 */
	@Override
	final public void onStopPrinting()
	{
		printing = false;
		release();
	}

	@Override
	public IWDEtat getEtatByName( String sName )
	{
		return WDAppelContexte.getContexte().getProjet().findEtat( sName );
	}

	@Override
	public void ajouter(String sName,ElementUi elem )
	{
		conteneurManager.ajouter( sName, elem );
	}
	
	@Override
	public WDObjet getElement( String sNomElement, boolean bAlias )
	{
		ElementUi ret = getFilsDirect(sNomElement);
		if( ret != null )
			return ret;
		return super.getElement( sNomElement, bAlias );
	}

	/**
	 * Permet de récupéré la liste des paramètres attendu par l'état.
	 * 
	 * @param params
	 *           la liste d'objet passé en paramètre.
	 */
	public void setParameters( WDObjet[] params )
	{
		DebugAssertLog.verifier( parameters, sMessageCache[0] );
		parameters = params;
	}

	@Override
	public void enregistrerThread( ExecutionThread thread )
	{
		if( threads == null )
		{
			threads = new ExecutionThreadList();
		}
		threads.add( thread );
	}

	@Override
	public ConteneurManager getConteneurManager()
	{
		return conteneurManager;
	}

	/**
	 * Positionne la valeur du type de source de données associée à l'état.
	 * 
	 * @param type
	 *           le type de source de données indiqué
	 */
	final protected void setTypeSourceDonnees( int type )
	{
		this.typeSourceDonnees = type;
	}

	@Override
	public ElementUi getFils( String sNomElement )
	{
		return conteneurManager.getFilsParNom( sNomElement, true );
	}

	/**
	 * Permet de récupéré l'objet correspondant à la borne max de l'état si elle a été déclaré.
	 * 
	 * @return l'objet de borne max hors alias.
	 */
	WDObjet getParametreBorneMax()
	{
		WDObjet pBorneMax = null;
		if( isAvecBorneMax() )
		{
			if( isAvecBorneMin() )
				pBorneMax = parameters != null && parameters.length > 1 ? parameters[1] : null;
			else
				pBorneMax = parameters != null && parameters.length > 0 ? parameters[0] : null;
		}
		return pBorneMax;
	}

	/**
	 * Indique si l'état possède une borne minimum lors de son appel.
	 * 
	 * @return l'utilisation de la borne min.
	 */
	protected boolean isAvecBorneMin()
	{
		return false;
	}

	/**
	 * Indique si l'état possède une borne maximum lors de son appel.
	 * 
	 * @return l'utilisation de la borne max.
	 */
	protected boolean isAvecBorneMax()
	{
		return false;
	}

	@Override
	public String getNomType()
	{
		return MessageFormatter.getMessage( sMessageCache[6], new String[0] );
	}

	/**
	 * Permet de retrouver le numéro de traitement WL à partir du numéro du traitement "processé" par le RT.
	 */
	private int getNumeroTraitement( int numTrtEncode )
	{
		DebugAssertLog.assertEquals( (numTrtEncode & 0xFFFF0000) >> 16, 5L, sMessageCache[5] );
		return (short)(numTrtEncode & 0x0000FFFF);
	}
	
	@Override
	public final void setQueryParam( WDObjet... argument )
	{
		initialiser();
		try
		{
			WDJNIHelper.appeler( 21, 44, this, getName(), argument );
		}
		catch( WDJNIException e )
		{
			WDErreurManager.signalerErreurJNI( e );
		}
	};

	@Override
	public final long getIdHFContext()
	{
		if (hfContext != null)
		{
			return hfContext.getNativeId();
		}
		return WDAppelContexte.getContexteRequired( DatabaseSession.class ).getNativeId();
	}
	
	
	public void setParametreEtatInterne( String sNomEtat, WDObjet[] parametres )
	{
		setParameters( parametres );
		// On lui transmet que la borne min et max (si jamais elle existe)
		WDObjet pBorneMin = getParametreBorneMin();
		WDObjet pBorneMax = getParametreBorneMax();
		int nNbWollParam = 0;
		WDObjet pWollP1 = null;
		WDObjet pWollP2 = null;
		if( pBorneMin != null )
		{
			nNbWollParam++;
			pWollP1 = pBorneMin;
		}
		if( pBorneMax != null )
		{
			nNbWollParam++;
			if( pWollP1 == null )
				pWollP1 = pBorneMax;
			else
				pWollP2 = pBorneMax;
		}
		try
		{
			WDJNIHelper.appeler( 21, 48, sNomEtat, nNbWollParam, pWollP1, pWollP2 );
		}
		catch( WDJNIException e )
		{
			WDErreurManager.signalerErreurJNI( e );
		}
	}
	
	final int getTypeSourceDonnees()
	{
		return typeSourceDonnees;
	}

	protected WDObjet trtLectureDonnees()
	{
		return null;
	}

	protected WDObjet trtFiltre()
	{
		return null;
	}

	protected WDObjet trtFermeture()
	{
		return null;
	}


	@Override
	public void runAutoProc()
	{
		// Pas d'auto proc dans un état
	}
	
	@Override
	public boolean isEvaluable()
	{
		return true;
	}
	
	private static final String[] sMessageCache = new String[]
	{
		/** 0 */ decoder( preparer( "" ) ),
		/** 1 */ decoder( preparer( "" ) ),
		/** 2 */ decoder( preparer( "" ) ),
		/** 3 */ decoder( preparer( "" ) ),
		/** 4 */ decoder( preparer( "" ) ),
		/** 5 */ decoder( preparer( "" ) ),
		/** 6 */ decoder( preparer( "" ) ),
		/** 7 */ decoder( preparer( "" ) ),
		/** 8 */ decoder( preparer( "" ) ),
		/** 9 */ decoder( preparer( "" ) ),
		/** 10 */ decoder( preparer( "" ) ),
		/** 11 */ decoder( preparer( "" ) ),
	};

	private static char[] preparer(String pc)
	{
		char[] xored=pc.toCharArray();
		if (xored.length == 1)
			xored[0] ^= 0x54;
		return xored;
	}

	private static String decoder(char[] pc)
	{
		int nMax = pc.length;
		for( int i=0; nMax>i; ++i)
		{
			char cMask = 0;
			switch( i % 5 )
			{
				case 0:
					cMask = 28;
					break;
				case 1:
					cMask = 62;
					break;
				case 2:
					cMask = 75;
					break;
				case 3:
					cMask = 83;
					break;
				default:
					cMask = 'T';
			}
			pc[i] ^= cMask;
		}
		return new String(pc).intern();
	}

	@Override
	public Application getElementProjet()
	{
		return this;
	}

	@Override
	public void removeObjAPCode( ElementUi elemWDToBeSMS )
	{
		conteneurManager.removeObjAPCode( elemWDToBeSMS );
	}

	@Override
	public boolean isNamespace()
	{
		return true;
	}
	
	@Override
	protected boolean isGroupable()
	{
		return false;
	}
	
	@Override
	public ElementUi getFils( long nQUID )
	{
		return conteneurManager.getFilsParId( nQUID, true );
	}
	
	@Override
	public WDEtat getEtatParent()
	{
		return this;
	}
	
	protected abstract int getIdWDE();
	
	@Override
	public InputStream getExecWDE() throws IOException
	{
		return fr.pcsoft.wdjava.core.application.AppManager.getInstance().getResources().openRawResource( getIdWDE() );
	}
	
	@Override
	public WDObjet getProp( EWDPropriete nProp )
	{
		if (nProp==EWDPropriete.PROP_VALEURRENVOYEE)
		{
			if (valeurRenvoyee != null)
				return valeurRenvoyee;
		}
		return super.getProp( nProp );
	}

	public final void checkImpression()
	{
		if (!isPrinting() )
		{
			WDErreurManager.signalerErreur(MessageFormatter.format( sMessageCache[4], getName() ) );
		}
	}
	
	@Override
	public WDObjet findGlobalVar( String sName )
	{
		return globalVars!=null ? globalVars.get(sName) : null;
	}
	
	@Override
	public Iterator getLstFils()
	{
		return conteneurManager.getLstFils(); 
	}

	@Override
	public boolean contains( ElementUi elem )
	{
		return conteneurManager.contains( elem );
	}
	
	@Override
	public ElementUi getFilsDirect(String sNomElement)
	{
		return conteneurManager.getFilsParNom( sNomElement, false );
	}

	private final ElementUi getFilsByQuid(long nQuid)
	{
		long nActualQUID = getQUID();
		if (nActualQUID==nQuid)
		{
			return this;
		}
		else
		{
			if (filsCache==null)
			{
				filsCache = new EtatFilsCache(this);
			}
			return filsCache.get(nQuid);
		}
	}
	
	@Override
	public DatabaseSession getHFContext()
	{
		return hfContext;
	}

	@Override
	public WDObjet getValeur()
	{
		return new WDChaine(getName());
	}
	
	@Override
	public void onStartPrinting()
	{
		printing = true;
	    initialiser();
	}

	@Override
	public void supprimerThread(ExecutionThread thread)
	{
		if (threads!=null)
			threads.remove( thread );
	}
	
}
