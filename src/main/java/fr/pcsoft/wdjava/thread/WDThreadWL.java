package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.exception.CoreException;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.service.ServiceBase;
import fr.pcsoft.wdjava.notification.PersistentNotification;

/**
 * The Class WDThreadWL. Classe definissant un thread.
 */
public final class WDThreadWL extends BaseThread
{
   /**
    * Parametres a passer a la procedure du thread. */  
   private WDObjet[] params = null;
	/**
	 * Nombre de repetition du thread.
	 */
   protected int repeatCount = 1;
	/**
	 * Delais avant relancement eventuelle du thread (en milliseconde)
	 */
   private long  delayMs     = 0;
	/**
	 * Indicateur booleen sur le fait si le thread est suspendu ou non.
	 */
   private boolean suspended  = false;
   
   private final Object lock = new Object();
	/**
	 * Indicateur booleen sur le fait si un traitement a invoquer en mode
	 * asynchrone doit etre execute a la fin du thread (pour le threading en
	 * tache de fond)
	 */
   private boolean pending = false;
   
   private WDCallback callback;
   
   /**
    * Objet qui a enregistré le thread (prévenu à sa suppression).
    */
   private ThreadListener listener = null;
   
   /**
    * Instantiation d'un nouveau thread.
    * 
    * @param nom
    *           Nom du thread.
    * @param callback
    *           Procedure a executer
    * @param params
    *           parametre associe
    * @param nbrepet
    *           Nombre de repetition du traitement associe au thread (valeur
    *           unitaire par defaut)
    * @param nAttente
    *           Delais en milliseconde entre chaque repetition du thread.
    */
   public WDThreadWL(String nom, WDCallback callback, WDObjet[] params, int nbrepet, long nAttente)
   {
      super(nom,null);
      this.callback        = callback;
      this.params         = params;
      this.repeatCount    = Math.abs(nbrepet);
      this.delayMs         = Math.abs(nAttente);
      WDParametre.traiterParametreTraitementNonBloquant(this.params);
   }
   
	@Override
	public boolean tryTerminate(int nTimeout)
   {
		boolean bResult = false;
      WDContexte c = getContext().getComponent(WDContexte.class);
      if (bResult = c.stopThread(nTimeout,this))
      {
      	ThreadRegistry.unregisterThread(this);
      }
      return bResult;
   }
	
   @Override
	protected void execute()  
   {
		int i = 0;
		while (repeatCount >= ++i) 
		{
   		if (i > 1)
   		{
   			try 
   			{
	            if(delayMs > 0)
	            {
	               Thread.sleep(delayMs);
	            }
	         }
   			catch (InterruptedException e)
   			{
   				// interruption ignoree : on passe a la repetition suivante
   			}
   		}
         callback.execute(params);
         if (i == Integer.MAX_VALUE)
         {
        	 i = 1;
         }
      }
   }
	
   /**
    * Reprise du thread s'il est suspendu.
    */
   public synchronized void resumeSuspended()
   {
      if(suspended)
      {
         suspended = false;
         resume();  
      }
   }
   
   /**
    * Methode utilis&eacute;e pour supprimer le thread.
    */
   @Override
   public synchronized void release()
   {
      super.release();
      if (callback!=null)
      {
      	callback.reset();
      }
      params = null;
   }
   
   /**
    * Methode executee a la terminaison du thread.
    */
   @Override
   protected void runCleanup()
   {
   	super.runCleanup();
   	//
   	if (pending)
		{
   		pending = false;
   		if (!ThreadRegistry.hasActiveThread())
   		{
		  		final AppManager appManager = AppManager.getInstance();
		  		final ServiceBase svc = appManager.getService(false);
		  		if (svc!=null)
		  		{
		  			svc.stopForeground();
		  		}
	  			appManager.setException((WDException)null);
		  	}
		}
   }
   
	/**
	 * Moodification du nombre de repetition du thread.
	 * 
	 * @param nbrepet
	 *           Nouveau nombre de repetition.
	 */
	public final void setRepeatCount(int nbrepet)
	{
		repeatCount = nbrepet;
	}
	
	public final boolean isPending()
	{
		return pending;
	}
	
	/**
	 * Retourne la procedure de rappel associ&eacute;e.
	 * 
	 * @return Procedure de rappel associ&eacute;e
	 */
	public WDCallback getCallback()
	{
	   return callback;
	}
	
   public final void schedule(final PersistentNotification notification) throws CoreException
   {
   	// On ne peut pas executer plusieurs thread "en tache de fond"
   	if (currentTask!=null)
   	{
   		throw new CoreException(MessageFormatter.getFormattedString(MESSAGES[2],new String[0]),MessageFormatter.getFormattedString(MESSAGES[0],new String[0]));
   	}
   	//
   	final AppManager appManager = AppManager.getInstance();
   	final ServiceBase svc = appManager.getService(false);
   	// Si le service n'est pas instancie, c'est une erreur.
   	if (svc==null)
   	{
   		throw new CoreException(MessageFormatter.getFormattedString(MESSAGES[2],new String[0]),MessageFormatter.getFormattedString(MESSAGES[1],new String[0]));
   	}
   	//
   	pending = true;
  		svc.startForeground(notification);
   }
   
   /**
    * Indique si le thread est actuellement suspendu ou non.
    * 
    * @return si le thread est actuellement suspendu ou non.
    */
   public synchronized int isSuspended()
   {
      return (suspended)? 1 : 0; 
   }
   
   @Override
   protected void onFinish()
   {
  	  super.onFinish();
  	  //
  	  ThreadRegistry.unregisterThread(this);
   }
   
   /**
    * Suspension le thread en cours.
    */
   public synchronized void suspendThread()
   {
      if(isAlive() && (suspended == false))
      {
         suspended = true;
         suspend();
      }
   }
   
   /**
    * Enregistre l'objet propriétaire du thread.
    */
   public final void addListener(ThreadListener listener)
   {
      this.listener = listener;
   }
   
   public final ThreadListener getListener()
   {
      return listener;
   }
   
   /**
    * Écouteur prévenu à la fin du thread.
    */
   public final void setCleanupListener(CleanupListener listener)
   {
      addListener(listener);
   }
   
   /**
    * Lance le thread s'il n'a pas encore démarré.
    */
   public synchronized void launch()
   {
      if (getState() == Thread.State.NEW)
      {
         startThread();
      }
   }
   
   /**
    * Arrête le thread (timeout en centièmes de seconde).
    */
   public boolean terminate(int nTimeout)
   {
      return tryTerminate(nTimeout);
   }
   
   /**
    * Lancement du Thread.
    */
   @Override
   public synchronized void startThread()
   {      
      start();
   }
   
	@Override
	public WDObjet getResult()
	{
		return null;
	}

	public final Object getLock()
	{
		return lock;
	}
	
	private static final String[] MESSAGES;
	static
	{
		MESSAGES = new String[]
	   {
	   	/* 0*/ decode(toChars("")), //$NON-NLS-1$
	   	/* 1*/ decode(toChars("")), //$NON-NLS-1$
	   	/* 2*/ decode(toChars("")) //$NON-NLS-1$
		};
	}

	private static String decode(char[] chars)
	{
		int length = chars.length;
		for (int i = 0; length > i; i++)
		{
			char c = chars[i];
			int pos = i % 5;
			chars[i] = (char) (c ^ (pos != 0 ? pos != 1 ? pos != 2 ? pos != 3 ? 84 : 93 : 102 : 60 : 8));
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 0x54;
		}
		return chars;
	}
}
