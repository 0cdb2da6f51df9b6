/*
 * Wraps a WDTacheParallele in a FutureTask so the executor can queue it and its hooks can get the
 * task back. On the main thread, where pool hooks do not fire, run calls beforeExecute and
 * afterExecute itself and sets the task as the UI task thread for the run.
 */
package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;

import java.util.concurrent.FutureTask;

public final class ParallelTaskFuture
  extends FutureTask<WDObjet> {
  final WDTacheParallele task;
  
  public final WDTacheParallele getParallelTask()
  {
    return task;
  }
  
  @Override
  public void run()
  {
    // Outside the pool (main thread), the executor hooks are called by hand.
    boolean bIsUi = UiThreadDispatcher.isMainThread();
    if (bIsUi) {
      ParallelExecutor.getInstance().beforeExecute(Thread.currentThread(), this);
      
      UiThreadDispatcher.setTaskThread(task);
    }
    
    try {
      super.run();
      if (bIsUi) {
        ParallelExecutor.getInstance().afterExecute(this, null);
      }
    }
    catch (Throwable e)
    {
      if (bIsUi) {
        ParallelExecutor.getInstance().afterExecute(this, e);
      }
    }
    finally
    {
      if (bIsUi) {
        UiThreadDispatcher.setTaskThread((SessionProvider) null);
      }
    }
  }

  public ParallelTaskFuture(WDTacheParallele paramWDTacheParallele)
  {
    super(paramWDTacheParallele);
    task = paramWDTacheParallele;
    synchronized (paramWDTacheParallele.state) {
      paramWDTacheParallele.state.future = this;
    }
  }
}
