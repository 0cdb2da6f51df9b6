/*
 * Exposes named semaphores, critical sections, signals and thread control as static calls that
 * delegate to ThreadRegistry, which creates and looks up the shared objects by name. Most entries
 * open a WDContexte named by an entry of C and close it in a finally block, so the context is
 * closed even when WDErreurManager signals an error or an exception escapes. Timeouts arrive in
 * hundredths of a second and are multiplied by 10 into milliseconds before they reach the registry
 * objects. C is filled when the class loads, by decodeChars running on each entry.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.CoreException;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.DureeUnit;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.ProgramTerminator;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.notification.PersistentNotification;
import fr.pcsoft.wdjava.thread.CountingSemaphore;
import fr.pcsoft.wdjava.thread.EventGate;
import fr.pcsoft.wdjava.thread.ExclusiveSemaphore;
import fr.pcsoft.wdjava.thread.ThreadRegistry;
import fr.pcsoft.wdjava.thread.WDThreadWL;

public class WDAPIThread  {

 // Chaînes chiffrées, décodées au chargement de la classe
 private final static String[] C={
		 decodeChars(toXorChars("")),
		 decodeChars(toXorChars(""))	,	
		 decodeChars(toXorChars("")),		
		 decodeChars(toXorChars("")), 	
		 decodeChars(toXorChars("")), 	
		 decodeChars(toXorChars("")), 	
		 decodeChars(toXorChars("")), 	
		 decodeChars(toXorChars("")),	
		 decodeChars(toXorChars("")),	
		 decodeChars(toXorChars("")),	
		 decodeChars(toXorChars("")),	
		 decodeChars(toXorChars("")),	
		 decodeChars(toXorChars("")),  
		 decodeChars(toXorChars("")),	
		 decodeChars(toXorChars("")),	
		 decodeChars(toXorChars("")),	
		 decodeChars(toXorChars("")),	
		 decodeChars(toXorChars("")),	
		 decodeChars(toXorChars("")),	
		 decodeChars(toXorChars("")),	
		 decodeChars(toXorChars("")),				 
		 decodeChars(toXorChars("")),	
		};

public static void threadMode(int mode)
{
	// A implémenter ? 
}

/**
 * Semaphore : fin logique
 */
public static WDEntier4 semaphoreFin(String psNom)
{
	// Releases a single permit by default.
	return semaphoreFin(psNom,1);
}

/**
 * Semaphore : fin logique
 * 
 * @param psNom
 * @param piNb
 * @return le résultat de la libération
 */
public static WDEntier4 semaphoreFin(String psNom, int piNb)
{
	// Every context opened here is paired with the fermer call in the finally block.
	final WDContexte c = ContexteGestionnaire.ouvrir(C[13],false,false);
	try
    {
		int semaphorement=0;
		// The true flag lets the lookup create the semaphore by name if it is not yet registered.
		final CountingSemaphore semaphore=ThreadRegistry.getSemaphore(psNom,true);
		try
		{
			// If releasePermits rejects the count, the error is signaled and the returned value
			// stays 0.
			semaphorement=semaphore.releasePermits(piNb);
		}
		catch(IllegalArgumentException e)
		{
			WDErreurManager.signalerErreur(e.getMessage());		
		}
		return new WDEntier4(semaphorement);
	}
	finally
	{
		c.fermer();
	}
}


/**
 * Semaphore : detruit
 */
public static void semaphoreDetruit(String psNom)
{
	ThreadRegistry.release(psNom);
}

/**
 * Semaphore : debut
 */
public static WDBooleen semaphoreDebut(String psNom)
{
	// -1 is the default wait; after the conversion it reaches acquire as -10.
	return semaphoreDebut(psNom,new WDEntier4(-1));
}


/**
 * Semaphore : debut
 */
public static WDBooleen semaphoreDebut(String psNom, WDObjet poTimeout)
{
	final CountingSemaphore semaphore=ThreadRegistry.getSemaphore(psNom,true);
	boolean resultat=false;
	try
    {
		// Centiseconds become milliseconds here, so a timeout of 50 waits at most 500 ms.
		resultat=semaphore.acquire(DataConverter.getIntValue(poTimeout,DureeUnit.CENTISECOND)*10);
    }
	catch(InterruptedException e)
    {
		// Interrompu : resultat reste faux
    }
	return new WDBooleen(resultat);
}


/**
 * Section critique : debut
 */
public static void sectionCritiqueDebut(String psNom)
{
	final ExclusiveSemaphore semaphore=ThreadRegistry.getLock(psNom,true);
	try
    {
		semaphore.acquire(-1);		
    }
	catch(InterruptedException e)
    {
		// Interrompu : on abandonne l'attente
    }
}

/**
 * Section critique : debut
 */
public static void sectionCritiqueDebut()
{
	// With no name, every caller shares the single section named by C[8].
	sectionCritiqueDebut(C[8]);
}


/**
 * Section critique : fin
 */
public static void sectionCritiqueFin(String psNom)
{	
	boolean surecrire=false;
	final WDContexte c = ContexteGestionnaire.ouvrir(C[7],false,false);
	try
    {
		// Only the default section may be created on lookup, so a named section must already exist
		// before it is ended.
		surecrire=psNom.equals(C[8]);
		final ExclusiveSemaphore semaphore=ThreadRegistry.getLock(psNom,surecrire);
		if(semaphore==null)
		{
			WDErreurManager.signalerErreur(MessageFormatter.formaterMessage(C[9],psNom));
		}
		try
    {
			semaphore.releasePermits(1);
	}
		catch(IllegalStateException e)
    {
			WDErreurManager.signalerErreur(e.getMessage());
	}
  }
	finally
  {
		c.fermer();
  }
}

/**
 * Section critique : fin
 */
public static void sectionCritiqueFin()
{
	sectionCritiqueFin(C[8]);
}



/**
 * Each char is XORed with a key picked by its index modulo 5, so index 0 uses 7, index 1 ')',
 * index 2 17, index 3 'm' and index 4 'q'. The result is interned.
 */
private static final String decodeChars(char[] p)
{
  int i = 0;

  for (int length = p.length; length > i; i++)
  {
    char p0 = p[i];

    switch (i % 5)
    {
    default:
      p0 ^= 'q';
      break;
    case 0:
      p0 ^= 7;
      break;
    case 1:
      p0 ^= ')';
      break;
    case 2:
      p0 ^= 17;
      break;
    case 3:
      p0 ^= 'm';
      break;
    }
    p[i] = p0;
  }

  return new String(p).intern();
}


private static final char[] toXorChars(String p)
{
  char[] p2 = p.toCharArray();

  // A one-char input gets an extra XOR with 113 ('q') before decodeChars runs its own pass.
  if (p2.length == 1)
  {
    p2[0] = (char) (p2[0] ^ 113);
  }
  return p2;
}
/**
 * Signal : créé
 */
public static void signalCree(String psNom)
{
	// The defaults are mode 0 and piManuel 1.
	signalCree(psNom,0,1);
}

/**
 * Signal : créé
 */
public static void signalCree(String psNom, int piMode)
{
	signalCree(psNom,piMode,1);
}
/**
 * Signal : créé
 */
public static void signalCree(String psNom, int piMode, int piManuel)
{
	final WDContexte c = ContexteGestionnaire.ouvrir(C[18],false,false);
	try
    {
		// Any mode other than 1 creates a manual event, and piManuel 0 sets the third flag, so the
		// defaults give manual true and false.
		final boolean manuel=(piMode!=1);
		try
		{
			ThreadRegistry.createEvent(psNom,manuel,(piManuel==0));
		}
		catch(IllegalArgumentException e)
    {
			WDErreurManager.signalerErreur(e.getMessage());
	}
	}
	finally
	{
		c.fermer();
	}
}

public static void signalDetruit(String psNom)
{
	ThreadRegistry.removeEvent(psNom);
}

public static void signalModifie(String psNom, int piSignal)
{
	// The event is created on lookup, with its third flag true only when piSignal is 0.
	ThreadRegistry.getEvent(psNom,true,(piSignal==0)).signal(piSignal);
}

public static void signalModifie(String psNom)
{
	signalModifie(psNom,0);
}

static public WDBooleen threadAttendSignal(WDObjet poTimeout)
{
	final WDContexte c = ContexteGestionnaire.ouvrir(C[14],false,false);
	boolean reset=false;
	try
	{
		// Only -1 may be negative. Any other negative value is reported, and the wait then runs
		// with that value times 10.
		final int timeout=DataConverter.getIntValue(poTimeout,DureeUnit.CENTISECOND);
		if( (timeout<0) && timeout!=-1 )
		{
			WDErreurManager.signalerErreur(MessageFormatter.formaterMessage(C[10]));
		}
		try
		{
			// An interrupt leaves reset false, so the caller sees a failed wait.
			reset=ThreadRegistry.waitCurrent(timeout*10);
		}
		catch(InterruptedException e)
		{
			// NOP
		}    
		return new WDBooleen(reset);
	}
	finally
	{
		c.fermer();
	}
}


static public WDBooleen threadAttendSignal()
{
	return threadAttendSignal(new WDEntier4(-1));
}

/**
 * THREAD : réveille les attentes sur le verrou du thread (ou sur le verrou principal si le nom est vide)
 */
public static void threadEnvoieSignal(String psNom)
{
	final WDContexte c = ContexteGestionnaire.ouvrir(C[16],false,false);
	try
	{
		// A thread may not signal itself; this is reported as an error.
		if(ThreadRegistry.matchesCurrentThread(psNom))
		{
			WDErreurManager.signalerErreur(MessageFormatter.formaterMessage(C[15]));
		}
		Object verrou=null;
		if(psNom.equals(""))
		{
			// An empty name targets the registry-wide LOCK, not a single thread's lock.
			verrou=ThreadRegistry.LOCK;
		}
		else
		{
			final WDThreadWL thread=ThreadRegistry.getThread(psNom);
			if(thread!=null)
			{
				verrou=thread.getLock();
			}
		}
		if(verrou!=null)
		{
			// notifyAll needs the monitor of verrou to be held, otherwise Java throws
			// IllegalMonitorStateException. An unknown name leaves verrou null and nothing is
			// woken.
			synchronized(verrou)
			{
				verrou.notifyAll();
			}
		}
	}
	finally
	{
		c.fermer();
	}
}

static public WDEntier4 signalAttend(String psNom, WDObjet pTimeout)
{
  boolean mode = false;
 // Passes false as the third flag when the event has to be created.
 EventGate gate = ThreadRegistry.getEvent(psNom,true, mode ); 
try {
  	mode = gate.await( DataConverter.getIntValue(pTimeout,DureeUnit.CENTISECOND) * 10 );
} catch (InterruptedException e) {
  // NOP 
}
  // The boolean outcome of await is what gets wrapped; an interrupt keeps it false.
  return new WDEntier4(mode);
}

static public WDEntier4 signalAttend(String psNom)
{
	return signalAttend(psNom,new WDEntier4(-1));
}

public static void semaphoreCree(String psNom)
{
	// The defaults are an initial count of 1 and a second parameter of 0.
	semaphoreCree(psNom,1,0);	
}

public static void semaphoreCree(String psNom, int piIni)
{
	semaphoreCree(psNom,piIni,0);
	
}

public static void semaphoreCree(String psNom, int piIni, int piIn2)
{
	final WDContexte c = ContexteGestionnaire.ouvrir(C[20],false,false);
	try
	{
		try
		{
			ThreadRegistry.createSemaphore(psNom,piIni,piIn2);
		}
		catch(IllegalArgumentException e)
		{
			WDErreurManager.signalerErreur(e.getMessage());
		}
	}
	finally
	{
		c.fermer();
	}
}

/**
 * THREAD : priorité
 */
static public WDEntier4 threadPriorite(String psNom, int piPri)
{
	int priorite=-1;
	WDThreadWL thread=ThreadRegistry.getThread(psNom);
	if(thread!=null)
	{
		// Returns the priority as it was before the change, or -1 when no thread has that name.
		priorite=thread.getPriorityLevel();
		thread.setPriorityLevel(piPri);		
	}
	return new WDEntier4(priorite);
}

/**
 * THREAD : priorité
 */
static public WDEntier4 threadPriorite(String psNom)
{
	int priorite=-1;
	final WDThreadWL thread=ThreadRegistry.getThread(psNom);
	if(thread!=null)
	{
		priorite=thread.getPriorityLevel();
	}
	return new WDEntier4(priorite);
}

static public WDBooleen threadPersistant(String psNom, WDObjet poExt)
{
	final WDContexte c = ContexteGestionnaire.ouvrirParDefaut(C[4]);
	try
	{
		PersistentNotification proc=null;
		if(poExt!=null)
		{
			// checkType gives null when poExt is not a PersistentNotification; a null poExt leaves
			// proc null as well.
			proc=poExt.checkType(PersistentNotification.class);
		}
	if(proc==null)
			{
					// Two messages are reported together: the parameter position (2) and the
					// received type name next to the expected label.
					WDErreurManager.signalerErreurs(new String[]{MessageFormatter.formaterMessage(C[5],String.valueOf(2)),MessageFormatter.formaterMessage(C[6],new String[]{poExt!=null?poExt.getNomType():"",MessageFormatter.formaterLibelle(C[3])})});
			}
		// An empty name refers to the calling thread.
		final WDThreadWL thread=ThreadRegistry.getThread(StringUtils.estVide(psNom)?ThreadRegistry.getCurrentThreadName():psNom);
		if(thread!=null)
		{
		  thread.schedule(proc);
		}
		return new WDBooleen(true);
	}
	catch(CoreException e)
	{
        // A CoreException is reported with the context and its error code, and the method then
        // returns false.
        WDErreurManager.signalerErreurContexte(c,e.getMessage(),e.getCodeErreur());
	}
	finally
	{
		c.fermer();
	}
	return new WDBooleen(false);
}

static public WDBooleen threadArrete(String psNom, WDObjet poDelai)
{
	try
	{
		// An empty name terminates the application through AppManager. After that, a thread
		// registered under "" is still looked up.
		if(psNom.equals(""))
		{
            AppManager.getInstance().terminate(false);
		}
	}
	catch(IllegalArgumentException e)
	{
		throw e;        
	}
	final WDThreadWL thread=ThreadRegistry.getThread(psNom);
	if(thread!=null)
	{
		try
		{
			// The delay goes from centiseconds to milliseconds; the default -1 arrives as -10.
			thread.terminate(DataConverter.getIntValue(poDelai,DureeUnit.CENTISECOND)*10);    
		}
		catch(IllegalArgumentException e)
		{
			throw e;
		}
	}	
	return new WDBooleen(true);
}

static public WDChaine threadCourant()
{
	return new WDChaine(ThreadRegistry.getCurrentThreadName());
}


static public WDBooleen threadAttend(String psNom, WDObjet poTimeout)
{
	final WDContexte c = ContexteGestionnaire.ouvrir(C[12],false,false);
	try
	{
		final int timeout=DataConverter.getIntValue(poTimeout,DureeUnit.CENTISECOND);
		if((timeout<0) && (timeout!=-1) )
		{
			WDErreurManager.signalerErreur(MessageFormatter.formaterMessage(C[10]));
		}
		// A thread cannot wait for itself to finish.
		if(ThreadRegistry.matchesCurrentThread(psNom))
		{
			WDErreurManager.signalerErreur(MessageFormatter.formaterMessage(C[11]));
		}
		final WDThreadWL thread=ThreadRegistry.getThread(psNom);
		if( thread ==null)
		{
			// An unknown or already removed thread counts as finished, so the result is true.
			return new WDBooleen(true);
		}
		try
		{
			// joinThread's result is returned directly; an interrupt falls through to the false
			// result after the finally block.
			return new WDBooleen(ThreadRegistry.joinThread(thread,timeout*10 )); 
		}
		catch(InterruptedException e2)
		{
			// Si je m'autointerromps pendant que j'attends alors je ne peux pas réussir
		}
	}
	finally
	{
		c.fermer();
	}
	return new WDBooleen(false);
}
/**
 * THREAD : arrête un thread
 */
static public WDBooleen threadArrete(String psNom)
{
	return threadArrete(psNom,new WDEntier4(-1));
}


/**
 * THREAD : suspend un thread
 */
static public void threadSuspend(String psNom)
{
	final WDContexte c = ContexteGestionnaire.ouvrir(C[19],false,false);
	try
	{
		// Suspending the calling thread itself is reported as an error.
		if(ThreadRegistry.matchesCurrentThread(psNom))
		{
			WDErreurManager.signalerErreur(MessageFormatter.formaterMessage(C[11]));
		}
		final WDThreadWL thread=ThreadRegistry.getThread(psNom);
		if(thread!=null)
		{
			try
			{
				thread.suspendThread();
			}
			catch(IllegalArgumentException e)
      {
				throw e;
      }  
		}
	}
	finally
	{
		c.fermer();
	}
	
}

/**
 * THREAD : reprend un thread
 */
static public void threadReprend(String psNom)
{
	final WDContexte c = ContexteGestionnaire.ouvrir(C[17],false,false);
	try
	{
		// Resuming the calling thread itself is reported as an error.
		if(ThreadRegistry.matchesCurrentThread(psNom))
		{
			WDErreurManager.signalerErreur(MessageFormatter.formaterMessage(C[11]));
		}
		final WDThreadWL thread=ThreadRegistry.getThread(psNom);
		if(thread!=null)
		{
			try
			{
				thread.resumeSuspended();;
			}
			catch(IllegalArgumentException e)
			{
				throw e;
			}
		}
	}
	finally
	{
		c.fermer();
	}
	
}


/**
 * THREAD : attente jusqu'a etat
 */
public static WDBooleen threadAttend(String nomThread) 
{	
return threadAttend(nomThread,new WDEntier4(-1));
}
/**
 * THREAD : etat
 */
static public WDEntier4 threadEtat(String psNom)
{
	int etat=-1;
	final WDThreadWL thread=ThreadRegistry.getThread(psNom);
	if(thread!=null)
	{
		// -1 means no thread has that name; otherwise the int from isSuspended is returned.
		etat=thread.isSuspended();
	}	
	return new WDEntier4(etat);
}

/** 
 * La méthode "threadPause" fait une pause de la durée donnée (en centièmes de seconde)
 */

static public void threadPause(WDObjet poDuree) 
{

  final WDContexte c = ContexteGestionnaire.ouvrir(C[0],false,false); 
  try
  {
  	final int duree=DataConverter.getIntValue(poDuree,DureeUnit.CENTISECOND);
    
  	
  	// Negative durations are reported, and then the code goes on to the sleep call.
  	if(duree<0)
  	{
  		WDErreurManager.signalerErreur(MessageFormatter.formaterMessage(C[1]));
  	}
  	try
	{
	   // A duration of 150 sleeps for 1500 ms. An interrupt ends the pause early and gives no
	   // error.
	   Thread.sleep(duree*10);
	}
	catch(InterruptedException ex)
	{
		/* NOP */
	} 
  }
  finally 
  {
    c.fermer(); 
  }
}

static public void threadFin()
{   
	final WDContexte c = ContexteGestionnaire.ouvrir(C[21],false,false);
    try
    {
    	// Stops the calling thread through ProgramTerminator while the context is still open; the
    	// finally block closes it.
    	ProgramTerminator.stopCurrentThread();
    }
    finally
    {
    	c.fermer();    
    }
}


static public void threadExecute(String psNom, int piPri,CallbackSource poFunc )
{
	threadExecute(psNom,piPri,poFunc, new WDObjet[0]);
}

static public void threadExecute(String psNom, int piPri,CallbackSource poFunc, WDObjet[] poArg)
{
	final WDContexte c = ContexteGestionnaire.ouvrir(C[2],false,false);
	try
    {
		// Any exception from creating the thread, checked or not, is turned into a signaled error
		// carrying its message.
		ThreadRegistry.createThreadFor(psNom,poFunc,poArg,piPri,1,0L);
	}
	catch(Exception e)
    {
		WDErreurManager.signalerErreur(e.getMessage());
	}
	finally
	{
		c.fermer();
	}
}
}
