/*
 * Keeps process-wide, name-keyed registries of script threads, exclusive locks, counting
 * semaphores and events, each in a TransformKeyMap created on first use. createThread checks and
 * records a thread, may attach a database session, and then hands it to a ThreadListener owner or
 * an Android service, or starts it directly; threads leave the registry through unregisterThread.
 * The thread map is mostly guarded by the class monitor (getThread locks the map itself), while
 * each of the other maps is guarded by locking that map. Loading the class registers a
 * ShutdownHook, so interruptAll runs when the application is released.
 */
package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.application.WDCollProc;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.service.ServiceBase;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.TransformKeyMap;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.engine.DatabaseSession;

import java.util.Map;

public class ThreadRegistry
{	
	/**
	 * Bits combined into the flags argument of createThread; FLAG_START or FLAG_LOCAL makes it
	 * attach a database session, and FLAG_LOCAL is also passed as the boolean to duplicate and
	 * trouver.
	 */
	public static final int FLAG_START = 0x01;
	/**
	 * When set, a callback target that implements ThreadListener is not made the owner of the
	 * thread.
	 */
	public static final int FLAG_REGISTER = 0x02;
	/**
	 * Leaves the thread unstarted on the owner path and the default path, but it is not consulted
	 * on the Android path.
	 */
	public static final int FLAG_NO_START = 0x04;
	public static final int FLAG_LOCAL = 0x08;
	
	public static final String EMPTY = "";	

	public static final String MESSAGE_ROOT;
	
	/**
	 * isValidName rejects a thread name equal to this one.
	 */
	private static final String MAIN_THREAD_NAME;
			
	/**
	 * isValidName rejects any thread name starting with this prefix.
	 */
	private static final String THREAD_PREFIX;
	
	/**
	 * Threads enregistres par nom.
	 */
	private static TransformKeyMap<WDThreadWL>	threads = null;
	
	private static TransformKeyMap<ExclusiveSemaphore> locks = null;
		
	private static TransformKeyMap<CountingSemaphore> semaphores = null;
	
	private static TransformKeyMap<EventGate>	events = null;
	
	/**
	 * Indexed by the create methods: 0 for a duplicate semaphore, 1 for a duplicate event, 2 for a
	 * rejected thread name, 3 for the repeat-count check, 4 for a duplicate thread name.
	 */
	private static final String[] MESSAGES;
	static
	{
		MESSAGE_ROOT = decode(toChars(""));
		MAIN_THREAD_NAME = decode(toChars(""));
		THREAD_PREFIX = decode(toChars(""));
		String[] M = new String[]
		{
			/*0*/ decode(toChars("")), //$NON-NLS-1$
			/*1*/ decode(toChars("")), //$NON-NLS-1$
			/*2*/ decode(toChars("")), //$NON-NLS-1$
			/*3*/ decode(toChars("")), //$NON-NLS-1$
			/*4*/ decode(toChars("")), //$NON-NLS-1$
		};
		MESSAGES = M;
		// Runs once, at class initialisation, so any first use of the registry also arranges the
		// release-time shutdown.
		AppManager.getInstance().addListener(new ShutdownHook());
	}
	
	/**
	 * The semaphore is removed under the map lock but closed only after that lock is dropped, so
	 * the map is held just for the removal; an unknown name does nothing.
	 */
	public static void release(String semaphoreName)
	{
		final Map<String,CountingSemaphore> semaphoreMap = getSemaphoreMap();
		CountingSemaphore semaphore;
		synchronized (semaphoreMap)
		{
			semaphore = semaphoreMap.remove(semaphoreName);
		}
		//
		if (semaphore!=null)
		{
			semaphore.close();
		}
	}
	
	/**
	 * The name is checked and the thread stored before any session is attached or the thread
	 * started, so a rejected or duplicate name throws before anything is created. Example: flags
	 * 0x05 (FLAG_START|FLAG_NO_START) with a ThreadListener target attaches a session and
	 * registers the owner, but does not start the thread.
	 */
	public static synchronized WDThreadWL createThread(String threadName, WDCallback callback, WDObjet[] params, int flags, int repeatCount, long delay) throws IllegalArgumentException
	{
		if (!isValidName(threadName))
		{
			throw new IllegalArgumentException(MessageFormatter.getFormattedString(MESSAGES[2],threadName));
		}
		//
		if (threads==null)
		{
			threads = new TransformKeyMap<WDThreadWL>(20);
		}
		else if (threads.containsKey(threadName))
		{
			throw new IllegalArgumentException(MessageFormatter.getFormattedString(MESSAGES[4],threadName));
		}
		//
		DebugAssertLog.assertNotLess(repeatCount, 1L, MESSAGES[3]);
		
		final WDThreadWL t = new WDThreadWL(threadName,callback,params,repeatCount,delay);
		// Stored before starting, so the thread can be found by name, and removed by
		// unregisterThread, from its first instruction.
		threads.put(threadName,t);
		//
		if ((flags & FLAG_START)>0 || (flags & FLAG_LOCAL)>0)
		{
			final DatabaseSession contextParent;
			DatabaseSession dbc;
			// The session comes from the owning procedure's set and is duplicated; with no owner,
			// or when duplicate returns null, ContexteGestionnaire.trouver supplies one, and if
			// that is also null the thread gets no session.
			final WDCollProc wdCollProc = callback.getOwnerProc();
			contextParent = (wdCollProc!=null)?wdCollProc.getEnsemble().getHFContext():null;
			dbc = contextParent!=null?contextParent.duplicate((flags & FLAG_LOCAL)>0):null;
			if (dbc==null)
			{
				dbc = ContexteGestionnaire.trouver(DatabaseSession.class,(flags & FLAG_LOCAL)>0);
			}
			if (dbc!=null)
			{
				t.getContext().addComponent(dbc);
			}
		}
		
		final Object obj = callback.getTarget();
		// Owner path: FLAG_REGISTER is clear and the target is a ThreadListener, so the target
		// records the thread and is kept as its listener for supprimerThread later.
		if ((flags & FLAG_REGISTER)<=0 && obj!=null && (obj instanceof ThreadListener))
		{
			((ThreadListener)obj).enregistrerThread(t);
			t.addListener((ThreadListener)obj);
			if ((flags & FLAG_NO_START)==0)
			{
				t.startThread();
			}
		}
		else if (Platform.ANDROID == DeviceUtils.getPlatform())
		{
			final AppManager AM = AppManager.getInstance();
			final ServiceBase svc = AM.getService(true);
			if (svc != null)
			{
				svc.dispatchThread(t);
			}
			else
			{
				t.startThread();
			}
		}
		else
		{
			if ((flags & FLAG_NO_START)==0)
			{
				t.startThread();
			}
		}
		return t;
	}
	
	/**
	 * A duplicate name throws instead of returning the existing event, unlike createLock.
	 */
	public static EventGate createEvent(String eventName, boolean initialState, boolean autoReset) throws IllegalArgumentException
	{
		final Map<String,EventGate> eventMap = getEventMap();
		synchronized (eventMap)
		{	
			//
			if (eventMap.containsKey(eventName))
			{
				throw new IllegalArgumentException(MessageFormatter.getFormattedString(MESSAGES[1],eventName));
			}
			EventGate eventGate = new EventGate(initialState,autoReset);
			eventMap.put(eventName,eventGate);
			return eventGate;
		}
	}
	
	/**
	 * The reserved-name checks apply to the StringUtils.transform result, not to the raw text.
	 */
	private static boolean isValidName(String threadName)
	{
		final String n = StringUtils.transform(threadName,20,0);
		return (!n.equals(MAIN_THREAD_NAME) && !n.startsWith(THREAD_PREFIX))?true:false;
	}
	
	public static CountingSemaphore createSemaphore(String semaphoreName, int initialCount, int maxCount) throws IllegalArgumentException
	{
		
		final Map<String,CountingSemaphore> semaphoreMap = getSemaphoreMap();
		synchronized (semaphoreMap)
		{		
			//
			if (semaphoreMap.containsKey(semaphoreName))
			{
				throw new IllegalArgumentException(MessageFormatter.getFormattedString(MESSAGES[0],semaphoreName));
			}
			final CountingSemaphore sem = new CountingSemaphore(initialCount,maxCount);
			semaphoreMap.put(semaphoreName,sem);
			return sem;
		}
	}
	
	/**
	 * releaseAll runs after the map lock is dropped; an unknown name is ignored.
	 */
	public static void removeEvent(String eventName)
	{
		final Map<String,EventGate> eventMap = getEventMap();
		EventGate event;
		synchronized (eventMap)
		{
			event = eventMap.remove(eventName);
		}
		//
		if (event!=null)
		{
			event.releaseAll();
		}
	}
	
	/**
	 * An event created here starts signalled. Calling createEvent while holding eventMap works
	 * because Java monitors are reentrant, and its duplicate check cannot fire because get has
	 * just returned null under the same lock.
	 */
	public static EventGate getEvent(String eventName, boolean canCreate, boolean autoReset)
	{
		final Map<String,EventGate> eventMap = getEventMap();
		synchronized (eventMap)
		{
			EventGate event = eventMap.get(eventName);
			if (event==null && canCreate)
			{
				event = createEvent(eventName,true,autoReset); 
			}
			return event;
		}
	}
	
	/**
	 * A WDThreadWL waits on its own lock object; every other thread waits on the shared LOCK, so
	 * all non-script waiters share one monitor.
	 */
	public static boolean waitCurrent(int timeout) throws InterruptedException
	{
		Thread th = Thread.currentThread();
		final Object lock;
		if (th instanceof WDThreadWL)
		{
			lock = ((WDThreadWL)th).getLock(); 
		}
		else
		{
			lock = LOCK;
		}
		return waitOn(lock,timeout);
	}
	
	public static CountingSemaphore getSemaphore(String semaphoreName, boolean canCreate)
	{
		final Map<String,CountingSemaphore> semaphoreMap = getSemaphoreMap();
		synchronized (semaphoreMap)
		{
			CountingSemaphore sem = semaphoreMap.get(semaphoreName);
			if (sem==null && canCreate)
			{
				sem = createSemaphore(semaphoreName,1,0);
			}
			return sem;
		}
	}
	/**
	 * Returns true when woken before the timeout and false when the full timeout elapsed. A
	 * negative timeout waits without limit and returns true; 0 returns false at once. Example:
	 * timeout 500, woken after 120 ms, 120 >= 500 is false, so it returns true.
	 */
	public static boolean waitOn(final Object t, final int timeout) throws InterruptedException
	{
		synchronized (t)
		{
			if (timeout>=0)
			{
				if (timeout ==0)
				{
					
					return false;	
				}
				final long lHora = System.currentTimeMillis();
				final long l = (long)timeout;
				t.wait(l);
				if (timeout>0)
				{
					return (System.currentTimeMillis()-lHora)>=l?false:true;
					
				}
			}
			else
			{
				t.wait();
			}
			
		}
		return true;
	}
	
	/**
	 * Shared monitor for waitCurrent callers that are not WDThreadWL; code that wants to wake them
	 * must notify this same object.
	 */
	public final static Object LOCK = new Object();
	
	/**
	 * Called from WDThreadWL.onFinish and tryTerminate; it tells the owner first, then removes the
	 * name so createThread accepts it again.
	 */
	public static synchronized void unregisterThread(WDThreadWL t)
	{
		if (t.getListener()!=null)
		{
			t.getListener().supprimerThread(t);
		}
		if (threads!=null)
		{	
			threads.remove(t.getThreadName());			
		}
	}
	
	/**
	 * An empty name means the calling thread when that is a WDThreadWL; otherwise the name is
	 * looked up, giving null when it is absent or no thread was ever created.
	 */
	public static WDThreadWL getThread(String threadName)
	{
		if (StringUtils.isEmpty(threadName))
		{
			final Thread currentThread = Thread.currentThread();
			if (currentThread!=null && (currentThread instanceof WDThreadWL))
			{
				return (WDThreadWL)currentThread;
			}
		}	
		if (threads!=null)
		{	
			synchronized (threads)
			{
				return threads.get(threadName);
			}
		}				
		return null;	
	}
	
	/**
	 * Fermeture de tous les threads.
	 * @param nTimeout Delai d'attente des threads apr&egrave;s la fin de traitement interne de l'utilisateur.
	 */
	public synchronized static void interruptAll(int nTimeout)
	{
		if (threads==null)
		{
			return;
		}
		//
		Object[] aThread =  threads.values().toArray();
		for (int i = 0; i < aThread.length; i++)
		{
			WDThreadWL t = (WDThreadWL) aThread[i];			
			if (t!=null)
			{
				t.tryTerminate(nTimeout);
			}
		}		
	}
	
	public final static String getCurrentThreadName()
   {
		final Thread th = Thread.currentThread();
      // Only BaseThread instances report their name; any other thread yields EMPTY.
      return (th instanceof BaseThread)? th.getName() : EMPTY;
   }
	
	/**
	 * True as soon as one registered thread has background work scheduled; WDThreadWL.runCleanup
	 * uses it to decide whether to stop the foreground service.
	 */
	public synchronized static boolean hasActiveThread()
	{
		for (WDThreadWL t : threads.values())
		{
			if (t.isPending())
			{				
				return true;				
			}
		}
		return false;
	}	

	public static WDThreadWL createThreadFor(String threadName, CallbackSource theCallback, WDObjet[] params, int flags, int repeatCount, long delay) throws IllegalArgumentException
	{
		// Resolves the callback from the source using the argument count (0 when params is null),
		// then delegates to createThread.
		return createThread(threadName,WDCallback.findCallbackFlag(theCallback,params!= null?params.length:0,true),params,flags,repeatCount,delay);
	}

	public static boolean matchesCurrentThread(String threadName)
	{
		// An empty name matches any thread; otherwise StringUtils.compare against the current
		// thread's name must return 0.
		return threadName.equals(EMPTY)?true:StringUtils.compare(threadName,Thread.currentThread().getName(),20)==0?true:false; 
	}
	                                                              
	/**
	 * An existing name returns the existing lock instead of throwing, so every caller with the
	 * same name shares one lock; getLock relies on this.
	 */
	public static ExclusiveSemaphore createLock(String lockName)
	{
		
		final Map<String,ExclusiveSemaphore> lockMap = getLockMap();		
		synchronized (lockMap)
		{
			if (lockMap.containsKey(lockName))
			{
				//
				return lockMap.get(lockName);
			}
			final ExclusiveSemaphore lock = new ExclusiveSemaphore();
			lockMap.put(lockName,lock);
			return lock;
		}
	}
	
	
	public static ExclusiveSemaphore getLock(String lockName,boolean canCreate)
	{
		final Map<String,ExclusiveSemaphore> lockMap = getLockMap();
		synchronized (lockMap)
		{
			ExclusiveSemaphore exclusiveSemaphore = lockMap.get(lockName);
			if (exclusiveSemaphore==null && canCreate) 
			{
				exclusiveSemaphore = createLock(lockName); 
			}
			return exclusiveSemaphore;
		}
	}

	/**
	 * Lazy creation under the class monitor leaves a single map instance, which callers then lock.
	 */
	private synchronized static Map<String,CountingSemaphore> getSemaphoreMap()
	{
		if (semaphores==null)
		{
			semaphores = new TransformKeyMap<CountingSemaphore>(20);
		}
		return semaphores;
	}

	/**
	 * Same convention as waitOn: a negative timeout joins without limit, otherwise the result is
	 * true if the thread ended before the timeout. Timeout 0 calls join(0), which waits without
	 * limit, and then returns true.
	 */
	public static boolean joinThread(final WDThreadWL t, int timeout) throws InterruptedException
	{
		if (timeout<0)
		{
			t.join();
		}
		else
		{
			final long lHora = System.currentTimeMillis();
			final long l = (long)timeout;
			t.join(l);	
			if (timeout>0)
			{
				if ((System.currentTimeMillis()-lHora)>=l)
				{
					return false;
				}				
			}
		}
		return true;
	}

	private synchronized static Map<String,ExclusiveSemaphore> getLockMap()
	{
		if (locks==null)
		{
			locks = new TransformKeyMap<ExclusiveSemaphore>(20);
		}
		return locks;
	}
	
	private synchronized static Map<String,EventGate> getEventMap()
	{
		if (events==null)
		{
			events = new TransformKeyMap<EventGate>(20);
		}
		return events;
	}

	/**
	 * XORs each character with a key that repeats every five positions and interns the result, so
	 * equal texts share one String.
	 */
	private static String decode(char[] chars)
	{
		int length = chars.length;
		for (int i = 0; length > i; i++)
		{
			char c = chars[i];
			int pos = i % 5;
			chars[i] = (char) (c ^ (pos != 0 ? pos != 1 ? pos != 2 ? pos != 3 ? 29 : 47 : 5 : 88 : 13));
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 0x1d;
		}
		return chars;
	}
	
}
