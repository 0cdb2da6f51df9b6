/*
 * Runs pool tasks and tracks the task in progress along with inherited per-task state: context,
 * held semaphores and cleanup listeners. assignTask starts a task with that state empty, and
 * finishTask runs cleanup and empties it. runInline runs another task nested inside the current
 * one and saves and restores that state around it. getResult exposes the current task, which
 * ParallelExecutor.waitForAll checks before running tasks inline. Abort and timed waits are not
 * supported.
 */
package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.thread.CleanupListener;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ParallelWorkerThread extends fr.pcsoft.wdjava.thread.BaseThread
{  
  /**
   * STRINGS[0] prefixes thread names, and STRINGS[1] is the assertion message in finishTask.
   */
  private static final String[] STRINGS = { decode(toChars("")), decode(toChars("")) };
  private static final AtomicInteger THREAD_COUNTER = new AtomicInteger(1);
  private WDTacheParallele currentTask = null;
  
  @Override
  protected void execute()
    throws InvocationTargetException
  {
    runDirect();
  }

  /**
   * Acts only when the given task is the current one. A mismatch is logged by the assertion and
   * clears nothing. Cleanup runs before the context is emptied.
   */
  final void finishTask(WDTacheParallele paramWDTacheParallele)
  {
    DebugAssertLog.assertSame(currentTask, paramWDTacheParallele, STRINGS[1]);
    if (paramWDTacheParallele == currentTask)
    {
      currentTask = null;

      runCleanup();

      if (context != null) {
        context.viderTout();
        context = null;
      }

      if (heldSemaphores != null) {
        heldSemaphores.clear();
        heldSemaphores = null;
      }

      if (listeners != null) {
        listeners.clear();
        listeners = null;
      }
    }
  }

  public final void runInline(WDTacheParallele paramWDTacheParallele)
  {
    // The thread state is saved and restored around the nested task run.
    ContexteGestionnaire localContexteGestionnaire = context;
    WDTacheParallele localWDTacheParallele = currentTask;
    LinkedList localLinkedList = heldSemaphores;
    List<CleanupListener> localList = listeners;
    TaskSlot localTaskSlot = paramWDTacheParallele.getSlot();
    // The ParallelTaskFuture constructor run by newTaskFor records the new future on the task, so
    // the return value is not kept.
    if (localTaskSlot.future == null) {
      ParallelExecutor.getInstance().newTaskFor(paramWDTacheParallele);
    }
    
    try {
      ParallelExecutor.getInstance().beforeExecute(this, localTaskSlot.future);
      localTaskSlot.future.run();
    } catch (Throwable e) {
      ParallelExecutor.getInstance().afterExecute(localTaskSlot.future, e);
      
      // The saved state is put back on both paths, since the nested run may reset these fields.
      currentTask = localWDTacheParallele;
      context = localContexteGestionnaire;
      heldSemaphores = localLinkedList;
      listeners = localList;
      return;
    }
    ParallelExecutor.getInstance().afterExecute(localTaskSlot.future, null);
    
    currentTask = localWDTacheParallele;
    context = localContexteGestionnaire;
    heldSemaphores = localLinkedList;
    listeners = localList;
  }

  /**
   * Starts a new task with no context, semaphores or listeners carried over from the previous one.
   */
  public final void assignTask(WDTacheParallele paramWDTacheParallele)
  {
    currentTask = paramWDTacheParallele;
    
    context = null;
    heldSemaphores = null;
    listeners = null;
  }
  
  public ParallelWorkerThread(Runnable paramRunnable) {
    // Names are STRINGS[0] followed by the counter, starting at 1, passed through
    // DataConverter.padNumber with width 3.
    super(STRINGS[0] + DataConverter.padNumber(THREAD_COUNTER.getAndIncrement(), 3), paramRunnable);
  }
  
  public void abort()
  {
    throw new UnsupportedOperationException();
  }

  @Override
  public void startThread()
  {
    start();
  }

  /** Un thread du gestionnaire de taches parallèles ne s'interrompt pas de l'extérieur. */
  @Override
  public boolean tryTerminate(int timeout)
  {
    abort();
    return false;
  }

  @Override
  public WDObjet getResult()
  {
    return currentTask;
  }
  
  @Override
  public synchronized void release()
  {
    super.release();
    currentTask = null;
  }
  
  @Override
  public boolean waitFor(int paramInt)
  {
    throw new UnsupportedOperationException();
  }
  
  private static String decode(char[] paramArrayOfChar)
  {
    int j = paramArrayOfChar.length;
    for (int i = 0; j > i; i++)
    {
      char c = paramArrayOfChar[i];
      int k = i % 5;
      paramArrayOfChar[i] = (char) (c ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 16 : 57 : 116 : 80 : 92));
    }
    return new String(paramArrayOfChar).intern();
  }
  
  private static char[] toChars(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    if (arrayOfChar.length == 1) {
      arrayOfChar[0] ^= 0x10;
    }
    
    return arrayOfChar;
  }
}
