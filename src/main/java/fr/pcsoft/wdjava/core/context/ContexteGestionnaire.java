package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.Application;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.database.engine.DatabaseSession;
import fr.pcsoft.wdjava.jni.WDJNIHelper;
import fr.pcsoft.wdjava.task.SessionProvider;
import fr.pcsoft.wdjava.thread.ExecutionThread;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Le gestionnaire courant de contexte.
 * <p>
 * L'ensemble des contextes d'une application ou d'un thread d'exécution <b>s'opère à partir de la classe du contexte.</b>
 * </p>
 */
public class ContexteGestionnaire
{		
	/**
	 * 	Indicateur asynchrone transmis à l'ouverture du contexte.
	 */
	public final static int FLAG_ASYNC = 1;

	/**
	 *  Indicateur de réentrance transmis à l'ouverture du contexte.
	 */
	public final static int FLAG_REENTRANT = 2;

	/**
	 *  Signale une erreur si l'application s'exécute en mode console.
	 */
	public final static int FLAG_HORS_CONSOLE = 4;

	/**
	 *  Signale une erreur si l'appel n'est pas effectué depuis le thread principal.
	 */
	public final static int FLAG_THREAD_SAFE = 8;
	
	/**
	 * Vérifie et initialise l'environnement JNI.
	 */
	public final static int FLAG_JNI = 16;
	
  /**
   * Signale une erreur si l'application est en arrière-plan sans lancement nécessaire.
   */
  public final static int FLAG_ARRIERE_PLAN = 32;	
  
  /**
   * Ignore la vérification Android lorsque l'application est propriétaire de l'appareil.
   */
  public final static int FLAG_IGNORER_PROPRIETAIRE = 64;	
  
	/**
	 * Les messages internes.
	 */
	private static final String[] messages = new String[] {
	  dechiffrer(toXorChars(""))
	  ,dechiffrer(toXorChars(""))
	  ,dechiffrer(toXorChars(""))
	  ,dechiffrer(toXorChars(""))
	  ,dechiffrer(toXorChars(""))
	  ,dechiffrer(toXorChars(""))
	  ,dechiffrer(toXorChars(""))
	  ,dechiffrer(toXorChars(""))
	  ,dechiffrer(toXorChars(""))
	  ,dechiffrer(toXorChars(""))
	  ,dechiffrer(toXorChars(""))
	  ,dechiffrer(toXorChars(""))
	};
  
  /**
   * L'instance par défaut de l'application.
   */
  private static final ContexteGestionnaire instance = new ContexteGestionnaire();

	/**
	 *  Le stockage par classe du contexte.
	 */
	private HashMap<Class<? extends ContexteCycle>, ContexteCycle> contextesParType = new HashMap<>(6);

  /**
   * Signale une erreur sur Android si la version maximale demandée n'est pas respectée.
   *
   * @param context Le contexte WDL courant.
   * @param versionMaximale La version maximale demandée.
   */
  private static void verifierAndroid(final WDContexte context, final int versionMaximale)
  {
    if(!DeviceUtils.isSdkAtMost(versionMaximale))
    {
      if(DeviceUtils.getPlatform()==Platform.ANDROID)
      {
        WDErreurManager.signalerErreur(MessageFormatter.formater(messages[4],context.getNomTraitement()));
      }
    }
  }

	/**
	 * Enregistre un contexte dans le stockage de contexte.
	 * 
	 * @param contexte
	 *          Le contexte pour la classe.
	 */
  public void enregistrer(final ContexteCycle contexte)
	{
    // Une session de base de données ne peut être enregistrée dans l'instance par défaut.
    boolean isDataSession = contexte instanceof DatabaseSession;
    DebugAssertLog.assertTrue(!isDefaut() || !isDataSession, messages[6]);
	  
    final ContexteCycle preCtx = contextesParType.get(contexte.getClass());
	  
	  DebugAssertLog.assertNull(preCtx, messages[5]);
	  
    if (preCtx != null)
    {
      preCtx.release();
    }

    contextesParType.put(isDataSession ? DatabaseSession.class : contexte.getClass(), contexte);
	}
	   
	 /**
	   * 
	   * Récupère le contexte d'une connexion HF contextuelle.
	   * <p>
	   * Si aucune session n'a été trouvée, la session utilisée est celle de l'ensemble ou du projet principal.
	   * </p>
     * @param create Le flag de création.
	   */  
	private DatabaseSession getHFContext(boolean create)
	{
	  boolean isDefaut = isDefaut();
	  
	  DatabaseSession databaseSession;
	  if (!isDefaut)
	  {
	    databaseSession = (DatabaseSession) contextesParType.get(DatabaseSession.class);
	    if (databaseSession != null)
	    {
	      return databaseSession;
	    }
	    if (!create)
	    {
	      return null;
	    }
	  }
	  else
	  {
      databaseSession = (DatabaseSession) contextesParType.get(DatabaseSession.class);
      if (databaseSession != null)
      {
        return databaseSession;
      }
      SessionProvider currentTask = UiThreadDispatcher.getTaskThread();
      if (currentTask != null)
      {
        UiThreadDispatcher.setTaskThread(null);
        try
        {
          return currentTask.getSession();
        }
        finally
        {
          UiThreadDispatcher.setTaskThread(currentTask);
        }
      }
	  }
	  
	  WDContexte contexte = getContexte(WDContexte.class);
	  Application application = contexte.getApplicationCourante();
	  
    int indexContexte = 0;
    IWDEnsembleElement ensemble;

    while (true)
    {
      if (application == null || (databaseSession = application.getHFContext()) != null)
      {
        ensemble = null;
        break;
      }
      indexContexte++;
      // Remontée vers l'application appelante tant qu'elle appartient au même ensemble.
      Application appelante = contexte.getApplicationPrecedente(application, indexContexte);
      if (appelante != null && appelante.getEnsemble() == application.getEnsemble())
      {
        application = appelante;
        continue;
      }
      ensemble = application.getEnsemble();
      break;
    }

    if (databaseSession == null)
    {
      if (ensemble==null)
      {
        ensemble = AppManager.getInstance().getMainProject();
      }
      databaseSession = ensemble.getHFContext();
      // Création de la session si l'ensemble n'en possède pas encore
      if (databaseSession == null)
      {
        if (!create) 
        {
          return null;
        }
        else
        {
          databaseSession = creerInstance(DatabaseSession.class);
          if (databaseSession==null)
          {
            return null;
          }
          ensemble.onCreateHFContext(databaseSession);
        }
      }
    }
    
    if (!isDefaut)
    {      
      boolean inThread = false;
      Thread currentThread = Thread.currentThread();
      if (currentThread instanceof ExecutionThread)
      {
        WDObjet result = ((ExecutionThread)currentThread).getResult();
        inThread = (result != null);
      }
      databaseSession = (DatabaseSession) databaseSession.configure(inThread);
      // Enregistrement de la session pour les prochains appels
      enregistrer(databaseSession);
      return databaseSession;
    }
    
		return databaseSession;
	}
	
	/**
	 * Récupère le contexte du type.
	 * <p>
	 * Le contexte est créé s'il n'existe pas encore.
	 * </p>
	 * 
	 * @param contexteType
	 *          Le type de la classe du contexte.
	 * 
	 * @return Le contexte.
	 */
	public <T extends ContexteCycle> T getContexte(final Class<T> contexteType) throws IllegalArgumentException
	{		
	  // La session de base de données est recherchée à partir du contexte de projet.
		if (contexteType == DatabaseSession.class)
		{
			return (T) getHFContext(true);
		}
		
	  ContexteCycle contexte = contextesParType.get(contexteType);		
	  if (contexte == null) 
	  {     
      contexte = creerInstance(contexteType);
			DebugAssertLog.assertNotNull(contexte, messages[9] + contexteType.getName());
			
			if (contexte != null)
			{
			  contextesParType.put(contexteType, contexte);
			}
      
		}
	  		
		return (T) contexte;
	}
	
  /**
   * Récupère un contexte existant s'il existe.
   * 
   * @param contexteType
   *          Le type de la classe du contexte.
   * 
   * @return Le contexte existant 
   */
  public <T extends ContexteCycle> T getExistant(final Class<T> contexteType) throws IllegalArgumentException
  {
    if (contexteType==DatabaseSession.class)
    {
      return (T)getHFContext(false);
    }
    return (T)contextesParType.get(contexteType);
  }

  /**
   * Déclaration d'un contexte à partir d'un ensemble.
   */
	public static WDContexte ouvrir(String ensemble)
	{
		return ouvrir(ensemble, true, false);
	}
	
	public static final <T extends ContexteCycle> T trouver(Class<T> clazz, final boolean createIfNeeded)
  {
    Thread currentThread =  Thread.currentThread();
    
    T result = null;

    ExecutionThread executionThread = (currentThread instanceof ExecutionThread?(ExecutionThread)currentThread:null);
    
    // Recherche dans le contexte du thread
    while (executionThread != null && result == null)
    {
      result = executionThread.getContext().getExistant(clazz);
      executionThread = executionThread.getParent();
    }
    
    //Recherche dans le contexte de projet
    if (result == null)
    {
      result = getDefaut().getContexte(clazz);
    }
    
    return result != null ? (T) result.configure(createIfNeeded) : null;
  }
	
	/** Ouvre un traitement avec les options par défaut (synonyme de ouvrir). */
	public static WDContexte ouvrirParDefaut(String ensemble)
	{
		return ouvrir(ensemble);
	}

	/**
	 * Crée un contexte indépendant du type (non enregistré), par exemple la session HF propre à un objet.
	 */
	public static <T extends ContexteCycle> T creerContexte(final Class<T> contexteType, final boolean isLocal)
	{
		final T contexte = getDefaut().creerInstance(contexteType);
		return contexte != null ? (T) contexte.configure(isLocal) : null;
	}

	public static WDContexte ouvrir(String ensemble, boolean isAsync)
	{
		return ouvrir(ensemble, isAsync, false);
	}

	/** Synonyme de {@link #ouvrirAvecOptions(String, int, int)}. */
	public static WDContexte ouvrirContexteVersion(final String ensemble, final int flags, final int versionMinimale)
	{
		return ouvrirAvecOptions(ensemble, flags, versionMinimale);
	}

	/** Synonymes de {@link #ouvrir(String, boolean)} et {@link #ouvrirAvecOptions(String, int, int)}. */
	public static WDContexte creerContexte(String ensemble, boolean isAsync)
	{
		return ouvrir(ensemble, isAsync);
	}

	public static WDContexte creerContexte(final String ensemble, final int flags, final int versionMinimale)
	{
		return ouvrirAvecOptions(ensemble, flags, versionMinimale);
	}

	/** Synonyme de {@link #ouvrirAvecIndicateurs(String, int)}. */
	public static WDContexte creerContexte(final String ensemble, final int flags)
	{
		return ouvrirAvecIndicateurs(ensemble, flags);
	}

	public static WDContexte ouvrir(final String ensemble, final int flags)
	{
		return ouvrirAvecIndicateurs(ensemble, flags);
	}

	/** Synonyme de {@link #ouvrirAvecOptions(String, int, int)}. */
	public static WDContexte ouvrir(final String ensemble, final int flags, final int versionMinimale)
	{
		return ouvrirAvecOptions(ensemble, flags, versionMinimale);
	}

	/** Synonyme de {@link #ouvrir(String, boolean)}. */
	public static WDContexte ouvrirContexte(String ensemble, boolean isAsync)
	{
		return ouvrir(ensemble, isAsync);
	}
	
	/**
   * Déclaration d'un contexte à partir d'un ensemble.
   * 
	 * @param ensemble Le nom de l'ensemble à ouvrir.
	 * @param isAsync L'indicateur asynchrone.
	 * @param isReentrant Le flag de réentrance.
	 * @return Le contexte en cours.
	 */
  public static WDContexte ouvrir(final String ensemble, final boolean isAsync, final boolean isReentrant)
	{
    final WDContexte contexte = WDAppelContexte.getContexte();
	  
		contexte.debutAppel(ensemble, isAsync, isReentrant);
		
		return contexte;
	}
	
  /**
   * Déclaration d'un contexte à partir d'un ensemble.
   * 
   * @param ensembleR_T Le nom de l'ensemble à ouvrir.
   * @param flags Les flags d'utilisation du contexte.
   * @param versionMinimale La version minimale demandée, -1 pour aucune.
   * 
   * @return Le contexte créé.
   */
  public static WDContexte ouvrirAvecOptions(final String ensembleR_T, final int flags, final int versionMinimale)
  {
    final WDContexte contexte = ouvrirAvecIndicateurs(ensembleR_T, flags);
    
    verifierMode(versionMinimale);
    
    return contexte;
  }
	
	/**
	 * Récupère le contexte par défaut de l'application.
	 */
	public static ContexteGestionnaire getDefaut()
	{
	  return instance;
	}
		
	/**
	 * Récupère le contexte courant.
	 * 
	 * @return Le contexte du thread d'exécution courant ou celui par défaut.
	 */
	public final static ContexteGestionnaire getCourant()
	{
	  AppManager appManager = AppManager.getInstance();
    if (appManager.isMarked())
    {
      Thread currentThread =  Thread.currentThread();
      
      return currentThread instanceof ExecutionThread?((ExecutionThread)currentThread).getContext():ContexteGestionnaire.getDefaut();
    }
    return ContexteGestionnaire.getDefaut();			
	}
  
  /**
   * Remplace le contexte enregistré pour la classe du contexte donné.
   * 
   * @return Le contexte précédemment enregistré.
   */  
  /** Le contexte du type déjà enregistré (synonyme de getExistant). */
  public <T extends ContexteCycle> T getComponent(final Class<T> contexteType)
  {
    return getExistant(contexteType);
  }

  /** Enregistre un contexte (synonyme de enregistrer). */
  public void addComponent(final ContexteCycle contexte)
  {
    enregistrer(contexte);
  }

  public final ContexteCycle remplacerContexte(Class<? extends ContexteCycle> type, ContexteCycle contexteToAdd)
  {
    return contextesParType.put(contexteToAdd.getClass(), contexteToAdd);    
  }  
  
  /**
   * Définit le contexte d'un type, ou le retire si le contexte est null.
   */
  public final void setContexte(Class<? extends ContexteCycle> type, ContexteCycle contexteToAdd)
  {
    if (contexteToAdd == null)
    {
      contextesParType.remove(type);
    }
    else
    {
      contextesParType.put(type, contexteToAdd);
    }
  }
  
  /**
   * Libère et retire tous les contextes.
   */
  public void viderTout()
	{		
    if (contextesParType != null)
    {
      final Iterator<ContexteCycle> itContexteCycle = contextesParType.values().iterator();
  	  while(itContexteCycle.hasNext()) 
  	  {
    	  itContexteCycle.next().release();
    	}
  	  contextesParType.clear();
    	contextesParType = null;
    }
	}
	
	private <T extends ContexteCycle> T creerInstance(Class<T> contexteType)
	{
	  try
	  {
      // La session de base de données est instanciée à partir du nom de sa classe.
	    if (contexteType == DatabaseSession.class)
      {
        // (nom vide dans la table : la session du moteur HF du projet)
        contexteType = (Class<T>) (messages[7].length() > 0 ? Class.forName(messages[7]) : fr.pcsoft.wdjava.database.engine.WDHF_Contexte.class);
      }
	    return (T) ((ContexteFabrique)champFabrique(contexteType).get(null)).create();
	  }
    catch (Exception e)
    {
      DebugAssertLog.logError(messages[9] + contexteType.getName(), e);
      return null;
    }
	}
	/**
   * Ouvre un contexte.
	 * 
	 * @param ensembleR_T
	 *          Le nom de l'ensemble.
	 * @param flags
	 *          Les flags d'utilisation du contexte.
	 */
  // Le champ statique de la fabrique du type (son nom est celui de la table messages, vide ici : recherche par type).
  private static java.lang.reflect.Field champFabrique(Class<?> contexteType) throws NoSuchFieldException
  {
    for (java.lang.reflect.Field champ : contexteType.getFields())
    {
      if (java.lang.reflect.Modifier.isStatic(champ.getModifiers()) && ContexteFabrique.class.isAssignableFrom(champ.getType()))
        return champ;
    }
    return contexteType.getField(messages[8]);
  }

  public static WDContexte ouvrirAvecIndicateurs(final String ensembleR_T, int flags)
	{
    final boolean hasFlagReentrance = (flags & FLAG_REENTRANT)>0;
    final WDContexte contexte = ouvrir(ensembleR_T, (flags & FLAG_ASYNC)>0,hasFlagReentrance);
    
		if ((flags & FLAG_HORS_CONSOLE)>0)
		{
	    if (AppManager.getInstance().isConsoleMode())
			{
				WDErreurManager.signalerErreur(MessageFormatter.formater(messages[3]));
			}
		}

		if ((flags & FLAG_THREAD_SAFE)>0)
		{
			if (!UiThreadDispatcher.isMainThread())
			{
				Thread currentThread = Thread.currentThread();
				if (currentThread instanceof ExecutionThread && ((ExecutionThread)currentThread).getResult() != null)
				{
					WDErreurManager.signalerErreur(MessageFormatter.formater(messages[2], MessageFormatter.formaterParametre(ensembleR_T)));
				}
        else
        {
          WDErreurManager.signalerErreur(MessageFormatter.formater(messages[1]));
        }
			}
		}
		
		if ((flags & FLAG_JNI)>0)
		{
			// Vérification et initialisation éventuelle de l'environnement JNI
			WDJNIHelper.verifierEnvironnement(!hasFlagReentrance);
		}
    
    if ((flags & FLAG_ARRIERE_PLAN)>0)
    {
      AppManager appManager = AppManager.getInstance();
      if(appManager.isInBackground() && !appManager.isLaunchNeeded())
      {
        WDErreurManager.signalerErreur(MessageFormatter.formater(messages[0]));
      }
      return contexte;
    }
		return contexte;
	}
	
	/**
   * Ouvre un contexte.
	 * 
	 * @param ensembleR_T
	 *          Le nom de l'ensemble.
	 * @param flags
	 *          Les flags d'utilisation du contexte.
	 * @param versionMinimale
   *          La version minimale demandée, -1 pour aucune.
	 * @param versionMaximale
   *          La version maximale demandée pour Android.
	 */
  public static WDContexte ouvrirAvecPermission(final String ensembleR_T, int flags, final int versionMinimale, final int versionMaximale)
  {    
    final WDContexte contexte = ouvrirAvecIndicateurs(ensembleR_T, flags);

    verifierMode(versionMinimale);
    
    // La vérification Android est ignorée si le flag est actif et que l'application est propriétaire de l'appareil.
    if ((flags & FLAG_IGNORER_PROPRIETAIRE)==0 || !AppManager.getInstance().isDeviceOwner())
    {
      verifierAndroid(contexte, versionMaximale);
    }
    return contexte;
  }
    
	/**
   * Ouvre un contexte.
	 * 
   * @param ensemble
   *          Le nom de l'ensemble.
   * @param isAsync
   *          L'indicateur asynchrone.
   * @param isReentrant
   *          Le flag de réentrance.
   * @param versionMinimale
   *          La version minimale demandée, -1 pour aucune.
	 */
  public static WDContexte ouvrir(final String ensemble, boolean isAsync, boolean isReentrant, int versionMinimale)
	{
	  WDContexte contexte = ouvrir(ensemble, isAsync, isReentrant);
	  verifierMode(versionMinimale);
	 
	  return contexte;	  
	}
	
  /**
   * Signale une erreur si la version minimale demandée n'est pas atteinte.
   * @param versionMinimale
   *          La version minimale demandée, -1 pour aucune.
   */
  private static void verifierMode(int versionMinimale)
  {
    if (versionMinimale != -1)
    {
      if (!DeviceUtils.isSdkAtLeast(versionMinimale))
      {
        if (DeviceUtils.getPlatform() == Platform.ANDROID)
        {
          WDErreurManager.signalerErreur(MessageFormatter.formater(messages[10]));
          return;
        }
        WDErreurManager.signalerErreur(MessageFormatter.formater(messages[11]));
      }
    }
  }

  /**
   * Indique si ce gestionnaire est l'instance par défaut.
   */
  private boolean isDefaut()
  {
    return this == instance;
  }

  /**
   * Décode une chaine xorée.
   * @param data Les données xorées
   * @return String Le résultat du décodage
   */
  private static String dechiffrer(char[] data)
  {
    int offset = 0,len = data.length;
    char c;
    int mod;
    for(;len > offset;offset++)
    {
      c = data[offset];
      mod = offset%5;
      data[offset] = (char) (c ^ (0==mod?33:1==mod?56:2==mod?6:3==mod?82:30));
    }
    return new String(data).intern();
  }
 
  /**
   * Convertit la chaîne xorée en caractères à décoder.
   */
  private static char[] toXorChars(final String string)
  {
    char[] chars = string.toCharArray();
    
    if (chars.length == 1)
    {
      chars[0]^=30;
    }
    return chars;
  }
}
