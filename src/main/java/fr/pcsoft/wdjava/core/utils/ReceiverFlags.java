/*
 * Runs a nested message loop on the calling thread. pumpMessages registers an id in the shared
 * counters table and, when given a duration, posts a delayed message with that id to the thread's
 * own Handler. It then pulls messages from the thread's queue through a MessageQueue method found
 * by reflection and dispatches them until a message with the awaited id comes back to that
 * Handler. getHandler gives each thread one lazily created Handler and calls ensureLooper first,
 * so a worker thread has a Looper. postAndWait combines a fresh id from nextSequence with a
 * zero-duration pump.
 */
package fr.pcsoft.wdjava.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.util.SparseArray;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.ReleasedObjectException;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.lang.reflect.Method;
import java.util.LinkedList;

public class ReceiverFlags {
	public final static int FLAG_BLOCK_TOUCH = 1;
	public final static int FLAG_KEEP_DEFERRED = 2;
	public final static int MSG_PENDING = 5182;
	public final static int MSG_WAKE = 3183;
	public final static int MSG_DEFERRABLE = 1108;
	
	/*
     * Id start sequence
     */
	public final static int MSG_SEQ_START = 5500;

	/**
	 * Holds one Handler per thread, filled by getHandler. pumpMessages compares each message's
	 * target against this thread's instance.
	 */
	public final static ThreadLocal handlerHolder = new ThreadLocal();
	/**
	 * Maps a message id to the number of active pumps waiting for it. When an id is present here,
	 * a message with that id on the thread's own handler is consumed or re-posted instead of
	 * dispatched.
	 */
	private final static SparseArray<Counter> counters = new SparseArray<Counter>();
	/**
	 * The last id handed out by nextSequence. Sequence ids stay above MSG_SEQ_START, which is
	 * higher than the fixed MSG_ constants above.
	 */
	public static int sequence = MSG_SEQ_START;
	/**
	 * Message texts and a reflected method name, used by position. Entries 0, 1 and 4 are logged,
	 * entry 2 names the queue method that pumpMessages calls, and entry 3 is reported when a
	 * reflected method is missing.
	 */
	private final static String[] strings = {
		xorDecodeString(stringToXorChars("")),
		xorDecodeString(stringToXorChars("")),
		xorDecodeString(stringToXorChars("")),
		xorDecodeString(stringToXorChars("")),
		xorDecodeString(stringToXorChars(""))
	};
	/**
	 * Set only on LOLLIPOP and later, and only when the lookup succeeds. While it is null,
	 * recycleMessage falls back to Message.recycle().
	 */
	private static Method recycleMethod = null;
	static {
	    if ( DeviceUtils.isAtLeastVersion(AndroidVersion.LOLLIPOP) ){
	        try {
				recycleMethod = Message.class.getDeclaredMethod(xorDecodeString(stringToXorChars("")), (Class[]) null);
			
		        // setAccessible lets the non-public method be invoked. A missing method is
		        // reported and leaves recycleMethod null.
		        recycleMethod.setAccessible(true);
	        }catch (NoSuchMethodException e) {
	        	WDErreurManager.reportError(MessageFormatter.getFormattedString(strings[3],new String[]{}));
	        }
	    }		
	} 
	
	/** Oublie les messages suivis par les boucles d'attente (avant une opération bloquante). */
	public static void clear() {
		synchronized (counters) {
			counters.clear();
		}
	}

	/**
	 * Blocks until a message with idMessage reaches this thread's handler, dispatching everything
	 * else meanwhile. With a non-zero duration, a message with that id is posted after |duration|
	 * ms, so the call also returns on timeout; with zero, the id must be posted elsewhere, as
	 * postAndWait does. FLAG_BLOCK_TOUCH is honoured only on the main thread, and
	 * FLAG_KEEP_DEFERRED holds MSG_DEFERRABLE messages back until the pump ends.
	 */
	public static void pumpMessages(long duration, int idMessage, int flags, WDFenetre fwin) {
		LinkedList<Message> pending = null;
		boolean bBlockTouchEvents = (flags&FLAG_BLOCK_TOUCH) > 0 && UiThreadDispatcher.isMainThread();
		boolean bBlocked = false;
		WDFenetre fw = null;
		if (bBlockTouchEvents){
			fw = (fwin!=null?fwin:WDAppelContexte.getContexte().getCurrentWindow());
			if (fw!=null) {
				bBlocked = fw.isBloqueTouchEvent();
				fw.setBloqueTouchEvent(true);
			}
		}
		final Handler handler = getHandler();
		try {
			
			// Nested pumps may wait on the same id, so the counter counts waiters. For example,
			// two pumps on id 5501 give a count of 2, and the first arrival only lowers it to 1.
			Counter ref = counters.get(idMessage);
			if (ref!=null) {
				ref.increment();
			}else{
				counters.put(idMessage, new Counter(1));
			}
			
			final MessageQueue queue = Looper.myQueue();
			
			// The queue method is looked up on every call. If it is missing, method stays null,
			// the first invoke throws, and the catch below reports that and leaves the loop.
			Method method = null;
			try {
				method = MessageQueue.class.getDeclaredMethod(strings[2], (Class[]) null);
				method.setAccessible(true);
        	}catch (NoSuchMethodException e) {
				WDErreurManager.reportError(MessageFormatter.getFormattedString(strings[3],new String[]{}));
			}

			if (duration!=0) {
				Message msg = Message.obtain(handler, idMessage);
	            // counters already holds idMessage at this point, so on LOLLIPOP_MR1 and later the
	            // timeout message is marked asynchronous.
	            if ( counters.size() > 0) {
	                if ( DeviceUtils.isAtLeastVersion(AndroidVersion.LOLLIPOP_MR1)) {
	                	msg.setAsynchronous(true);
	                }
	            }
				// Math.abs turns a negative duration into a delay of the same length; for example,
				// -500 waits 500 ms.
				handler.sendMessageDelayed(msg, Math.abs(duration));
			}

			while ( true ) {
				Message m;
				try {
					// Keeps polling until the reflected call yields a message. Any exception from
					// the call is reported and ends the pump.
					do {
						m = (Message) method.invoke(queue);
					} while (m == null);
				} catch (Exception e) {
					WDErreurManager.reportException(e);
					break;
				}

				// A message without target stops the pumping
				if (m.getTarget() == null) {
					break;
				}

				// Messages of other handlers and untracked messages are dispatched
				boolean bDealWithIt = m.getTarget() != handler || counters.indexOfKey(m.what) < 0;

				if (bDealWithIt) {
					// Deferred messages are copied and the originals recycled. The copies are
					// re-posted to their own targets in finally, so they run only after this pump
					// returns.
					if ( m.what == MSG_DEFERRABLE && (flags&FLAG_KEEP_DEFERRED) > 0)
					{
						if (pending == null) {
							pending = new LinkedList<Message>();
						}
						pending.add(Message.obtain(m));
						recycleMessage(m);
						continue;
					}
					 try {
						 // A StackOverflowError or ReleasedObjectException from a handler is
						 // logged and the pump continues. Other throwables propagate, and the
						 // finally block still runs.
						 m.getTarget().dispatchMessage(m);
					 }
					 catch (StackOverflowError e2) {
						 DebugAssertLog.logError(strings[1], null);
					 } catch (ReleasedObjectException e) {
						 DebugAssertLog.logError(strings[4], null);
					 }
				} else {

					// The awaited message arrived: release its counter and stop pumping.
					if (m.what == idMessage) {
						ref = counters.get(m.what);
						if (ref != null) {
							// While other waiters remain on this id, only one count is taken. The
							// last waiter removes the entry, so later messages with this id are
							// dispatched normally.
							if ( ref.getCount() > 1 ) 
							{
								ref.decrement();
								break;
							}
						}
						counters.remove(m.what);
						break;
					}

					// Message awaited by another pump: post a copy back to the handler.
					handler.sendMessage(Message.obtain(m));
					
				}
				// Reached only for dispatched or re-posted messages, because the awaited message
				// leaves the loop before this line.
				recycleMessage(m);
			}
		} finally {
			// Re-post the deferred messages, each to its own handler
			if ( pending != null && !pending.isEmpty() )
			{
				// Polling from the head re-posts deferred messages in the order they were
				// received.
				while ( pending.size() > 0 )
				{
					final Message p = pending.poll();
					p.getTarget().sendMessage(p);
				}
			}
			// Restores the window's earlier touch-blocking state rather than clearing it, so
			// nested pumps unwind correctly.
			if (bBlockTouchEvents && fw!=null) {
				fw.setBloqueTouchEvent(bBlocked);
			}
		}
	}
	
	/**
	 * Recycles the message through the method found by reflection when
	 * available, else through Message.recycle().
	 *  
	 *@param msg
	 */
	private final static void recycleMessage(Message msg) 
	{
		 if ( recycleMethod != null ) {
		 	try {
		 		recycleMethod.invoke(msg);
		 	}
		 	catch (Exception e) {
		 		DebugAssertLog.logError(strings[0], e);
		 	} 
		 } else {
		        msg.recycle();
		 }
	}
	
	public final static void postAndWait() 
	{
		// A fresh id is posted first and then pumped with duration 0, so messages already due
		// ahead of it are handled before the call returns. Meanwhile touch is blocked and
		// deferrable messages are held back.
		int id = ReceiverFlags.nextSequence();
		Message.obtain(getHandler(), id).sendToTarget();	
		pumpMessages(0, id, FLAG_KEEP_DEFERRED|FLAG_BLOCK_TOUCH, null);
	}
	
	
	/** Traite les messages déjà en attente du thread, pour laisser avancer une tâche que l'appelant attend. */
	public final static void processEvents() 
	{
		postAndWait();
	}
	
	/** Signale un appel hors du thread principal (seul thread qui affiche les boîtes de dialogue). */
	public final static void checkThread()
	{
		DebugAssertLog.assertTrue(UiThreadDispatcher.isMainThread(), "Boîte de dialogue demandée hors du thread principal");
	}

	public final static int nextSequence() 
	{
		// Wraps back to MSG_SEQ_START at Integer.MAX_VALUE instead of overflowing. The first call
		// returns 5501, and ids run from MSG_SEQ_START+1 to Integer.MAX_VALUE.
		if (ReceiverFlags.sequence == Integer.MAX_VALUE) {
		    ReceiverFlags.sequence = MSG_SEQ_START;
		} else { 
			ReceiverFlags.sequence++;
		}
		return ReceiverFlags.sequence;
	}
	
	public synchronized final static Handler getHandler() {
		// we need a Thread-Local Handler as we may run in more than one thread
		Handler res = (Handler) handlerHolder.get();
		// new Handler() binds to the current thread's Looper, so ensureLooper must run first on a
		// worker thread.
		if ( res == null ) {
			ensureLooper();
			res = new Handler();
			handlerHolder.set(res);
		}
		return res;
	}

	/**
	 * Be sure that the thread have a Looper else the Looper.myLooper()
	 * will return null. 
	 */
	public final static void ensureLooper() {
		// Looper.prepare throws if called twice on one thread, hence the myLooper check. The main
		// thread is skipped.
		if ( !UiThreadDispatcher.isMainThread() && Looper.myLooper() == null )
		{
			Looper.prepare();
		}

	}
    /**
     * XORs each char in place with a key chosen by its index modulo 5 and returns the interned
     * result.
     */
    private static String xorDecodeString(char encryptedChars[]) { 
        final int size = encryptedChars.length; 
        for (int i = 0; size > i; i++) { 
            switch (i % 5) { 
                case 0: 
                    encryptedChars[i] = (char) (encryptedChars[i] ^ 100); 
                    break; 
                case 1: 
                    encryptedChars[i] = (char) (encryptedChars[i] ^ 127); 
                    break; 
                case 2: 
                    encryptedChars[i] = (char) (encryptedChars[i] ^ 67); 
                    break; 
                case 3: 
                    encryptedChars[i] = (char) (encryptedChars[i] ^ 18); 
                    break; 
                default: 
                	encryptedChars[i] = (char) (encryptedChars[i] ^ 74); 
                    break; 
            } 
        } 
        return new String(encryptedChars).intern(); 
    } 
    private static char[] stringToXorChars(String string) { 
        final char string_chars[] = string.toCharArray(); 
        if (string_chars.length == 1) {
        	string_chars[0] = (char) (string_chars[0] ^ 74);
        } 
        return string_chars; 
    }
}
