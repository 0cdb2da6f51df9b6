/*
 * Runs a unit of work either asynchronously, through startWithCallback or start2, or
 * synchronously, through execute2 and its synonyms, and records its result or exception.
 * Subclasses supply the work by overriding one level of the doWork, onExecute, startTask,
 * doInBackground chain and react to the end through the onFinished, onFinish, onComplete,
 * onPostExecute chain. Completion is reported with completeWith, finish or failWith, each of which
 * posts a runner to the task's handler, or to the main handler when none is set. The synchronous
 * path waits in ReceiverFlags.pumpMessages on the task's messageWhat, which dispatch sends once it
 * marks the task finished, while the asynchronous path relies on a posted TimeoutTask instead.
 */
package fr.pcsoft.wdjava.core.utils;

import android.os.Handler;
import android.os.Message;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.exception.CoreException;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.utils.UiThreadHelper;

public abstract class BackgroundTask<T>
{
   private final static String[] MESSAGES = new String[] {
         decodeString(prepareChars("")),
         decodeString(prepareChars(""))
   };
   
   /**
    * Bit tested at the end of execute2: if the wait ends with the task still unfinished, a
    * CoreException with code 100000 is thrown instead of returning normally; combine with
    * FLAG_SHOW_PROGRESS by OR, e.g. 0x3 for both.
    */
   public static final int FLAG_FAIL_ON_TIMEOUT = 0x2;

   public static final int FLAG_SHOW_PROGRESS = 0x1;

   /**
    * Captured once when the instance is created, so it reflects the constructing thread, not the
    * thread that later calls execute2 or completeWith.
    */
   private final boolean runsOnMainThread = UiThreadDispatcher.isMainThread();

   /**
    * Stays -1 until execute2 finds the task unfinished after doWork; dispatch sends this code to
    * end that wait.
    */
   private int messageWhat = -1;
   
   /**
    * Set only through markFinished; dispatch and the finally block of execute2 both check it
    * first, so the end hooks are not run twice by them.
    */
   private boolean finished = false;
   private Exception error = null;
   private T result = null;
   /**
    * Left null on the main thread; scheduleTimeout sets it to ReceiverFlags.getHandler()
    * otherwise, and every post falls back to the main handler while it is null.
    */
   private Handler handler = null;
   /**
    * True only on the start2 path; execute2 leaves it false, which decides both whether
    * scheduleTimeout posts a TimeoutTask and which branch dispatch takes.
    */
   private boolean started = false;
   private WDCallback callback = null;
   /**
    * Milliseconds, never negative; 0 means no TimeoutTask is posted and no time limit is given to
    * the wait in execute2 beyond what pumpMessages applies.
    */
   private int delay = 0;
   private int flags = 0;
   private String message = "";
   
   
   public final boolean isStarted()
   {
      return started;
   }

   /**
    * The value is stored before the runner is posted, so it is already in place when the runner
    * executes on the handler's thread; a later call overwrites it.
    */
   public void completeWith(T value)
   {
      setResult(value);
      
      (null != handler ? handler : UiThreadDispatcher.getMainHandler()).post(new OuterRunner(this));
   }

   /**
    * The recorded error is rethrown by execute2 or, on the started path, handed by dispatch to
    * WDErreurManager.handleException.
    */
   public final void failWith(Exception e)
   {
      setError(e);
      
      (null != handler ? handler : UiThreadDispatcher.getMainHandler()).post(new ErrorRunner(this));
   }
   
   public final void setMessage(final String msg)
   {
      this.message = msg;
   }
   
   public final void setDelay(final int delay)
   {
      // Negative delays are clamped, e.g. -50 becomes 0, which disables the timeout.
      this.delay = Math.max(0, delay);
   }

   public final WDCallback getCallback()
   {
      // Debug check that the callback is read before the task has been started.
      DebugAssertLog.assertFalse(started, MESSAGES[0]);
      return callback;
   }
   
   public final void setFlags(final int flags)
   {
      this.flags = flags;
   }
   
   public final void startWithCallback(final WDCallback callback)
   {
      this.callback = callback;
      
      start2();
   }
   
   public final void start2()
   {
      // Set first so that scheduleTimeout, called below, sees the task as started and posts the
      // timeout.
      started = true;
      onStart();
      
      // Must come before doWork: it picks the handler that completion runners are posted to, so
      // work that completes at once already uses it.
      scheduleTimeout();
      
      doWork();
   }
   
   public final void execute2()
      throws     Exception
   {
      // started stays false on this path, so scheduleTimeout only picks the handler and posts no
      // TimeoutTask; the delay bounds the wait below instead.
      onStart();
      scheduleTimeout();
      
      try
      {
         doWork();
         
         // The wait is skipped when the task was already finished during doWork.
         if(!finished)
         {
            boolean showProgress = false;

            // A fresh code from ReceiverFlags.nextSequence for this wait; dispatch later sends it
            // to end the pump.
            messageWhat = ReceiverFlags.nextSequence();
            
            if((flags & FLAG_SHOW_PROGRESS) == FLAG_SHOW_PROGRESS)
            {
               if (runsOnMainThread)
               {
                  // A progress toast needs FLAG_SHOW_PROGRESS, a task created on the main thread,
                  // UiThreadHelper not disabled by default and the application not in console
                  // mode.
                  showProgress = !UiThreadHelper.isDisabledByDefault() && !AppManager.getInstance().isConsoleMode();
               }
            }
            
            if(showProgress)
            {
               // A message recognised by StringUtils.isLocalServiceKey is replaced with
               // AppManager's local service text, or an empty string when that is null.
               if (StringUtils.isLocalServiceKey(message))
               {
                  final String newMsg = AppManager.getInstance().getLocalService(); 
                  message = (null != newMsg) ? newMsg : "";
               }
               
               ToastManager.getView().show(message);
            }
            // Waits for the task to complete or for the delay to run out
            if(!finished)
            {
               ReceiverFlags.pumpMessages(delay, messageWhat, 3, null);
            }
            if(showProgress)
            {
               ToastManager.getView().hide();
            }
         }
      }
      catch(Exception e)
      {
         // Exceptions from doWork, the toast or the wait are recorded here and rethrown by the
         // block below once finished has been settled.
         setError(e);
      }
      
      try
      {
         if(null != error)
         {
            // A recorded error takes precedence over the timeout check, including one stored by
            // failWith during the wait.
            throw error;
         }
         
         // Still unfinished here means the delay ran out; without FLAG_FAIL_ON_TIMEOUT execute2
         // simply returns and getResult may still be null.
         if(!finished && ((flags & FLAG_FAIL_ON_TIMEOUT) == FLAG_FAIL_ON_TIMEOUT))
         {
            throw new CoreException(MessageFormatter.getFormattedString(MESSAGES[1], new String[0]), 100000);
         }
      }
      finally
      {
         // The finally runs before any exception thrown above reaches the caller, so onFinished is
         // also called on the error and timeout paths unless dispatch already finished the task.
         if(!finished)
         {
            markFinished();
         }
      }
   }
   
   public void dispatch()
   {
      // A second call, or a call after execute2 has already finished the task, does nothing.
      if (!isFinished())
      {
         if (started)
         {
            // Only the started path reports the error here; the execute2 path rethrows it to its
            // caller instead.
            if (null != error)
            {
               WDErreurManager.handleException(error);
            }
            
            markFinished(); 
         }
         else
         {
            // Marked finished before the message is sent, so the woken execute2 sees the task as
            // done and raises no timeout error.
            markFinished();
            
            // Sends messageWhat to the task's handler, or to ReceiverFlags.getHandler() when none
            // is set, to end the pump in execute2.
            Message.obtain(null != handler ? handler : ReceiverFlags.getHandler(), messageWhat).sendToTarget();
         }
      }
   }

   protected void markFinished()
   {
      // Set before the hook chain runs, so code in onFinished already sees isFinished() return
      // true.
      this.finished = true;
      onFinished();
   }

   protected Exception getError()
   {
      return error;
   }

   public final void setResult(T value)
   {
      this.result = value;
   }
   
   public boolean isFinished()
   {
      return finished;
   }
   
   public final T getResult()
   {
      return result;
   }
 
   /** Travail de la tâche ; les tâches qui le nomment onExecute le redéfinissent sous ce nom. */
   protected void doWork()
   {
      onExecute();
   }

   protected void onExecute()
   {
      startTask();
   }

   /** Travail de la tâche, pour celles qui le nomment startTask. */
   protected void startTask()
   {
      doInBackground();
   }

   protected void doInBackground()
   {
   }

   /** Début de la tâche (start2 ou execute2), avant son travail. */
   protected void onStart()
   {
   }

   /** Fin de la tâche sans résultat à poser (synonyme de finish). */
   protected final void notifyEnd()
   {
      finish();
   }

   /** Exécution synchrone (synonymes de execute2). */
   public final void execute() throws Exception
   {
      execute2();
   }

   public final void executeAndWait() throws Exception
   {
      execute2();
   }

   /** Exécution synchrone (synonymes de execute2, pour les tâches lancées par start ou run). */
   public final void start() throws Exception
   {
      execute2();
   }

   public final void run() throws Exception
   {
      execute2();
   }

   /** Exécution asynchrone (synonyme de startWithCallback). */
   public final void runAsync(final WDCallback callback)
   {
      startWithCallback(callback);
   }

   /** Délai maximal de la tâche (synonyme de setDelay). */
   public final void setTimeout(final int timeout)
   {
      setDelay(timeout);
   }

   /** Indicateurs FLAG_SHOW_PROGRESS / FLAG_FAIL_ON_TIMEOUT de la tâche (synonyme de setFlags). */
   public final void setPriority(final int flags)
   {
      setFlags(flags);
   }

   /** Exécution asynchrone : le callback est rappelé à la fin (synonyme de startWithCallback). */
   public final void executeAsync(final WDCallback callback)
   {
      startWithCallback(callback);
   }

   /** Fin de la tâche signalée par celui qui a posé le résultat. */
   public final void finish()
   {
      (null != handler ? handler : UiThreadDispatcher.getMainHandler()).post(new OuterRunner(this));
   }

   public final void finishWithError(final Exception e)
   {
      failWith(e);
   }

   /** Fin de la tâche (synonymes de finish et failWith). */
   public final void terminate()
   {
      finish();
   }

   public final void terminateWithError(final Exception e)
   {
      failWith(e);
   }

   public final boolean hasCallback()
   {
      return callback != null;
   }

   public final boolean hasFailed()
   {
      return error != null;
   }

   /** Appelée quand la tâche se termine (résultat ou erreur posés) ; les tâches la redéfinissent sous l'un des noms suivants. */
   protected void onFinished()
   {
      onFinish();
   }

   protected void onFinish()
   {
      onComplete();
   }

   protected void onComplete()
   {
      onPostExecute();
   }

   protected void onPostExecute()
   {
   }

   protected void scheduleTimeout()
   {
      // Off the main thread, completion runners and the timeout go to ReceiverFlags' handler
      // instead of the main handler.
      if (!runsOnMainThread)
      {
         this.handler = ReceiverFlags.getHandler();
      }
      
      // Only the started path posts a timeout; e.g. with a delay of 5000, TimeoutTask runs 5000 ms
      // later and fails the task if it has not finished by then.
      if (started && (delay > 0))
      {
         (null != handler ? handler : UiThreadDispatcher.getMainHandler()).postDelayed(new TimeoutTask(this), delay);
      }
   }
   public void setError(final Exception e)
   {
      // Overwrites any earlier error; passing null clears it, so execute2 no longer rethrows.
      this.error = e;
   }
   
   public boolean hasError()
   {
      return error != null;
   }
   
   
   // XOR-decodes an obfuscated constant
   private static String decodeString(final char[] rgc)
   {
      final int dwLength = rgc.length;
      for(int pos = 0;dwLength > pos;pos++)
      {
         rgc[pos] ^= ((pos % 5) == 0 ? 15 : ((pos % 5) == 1 ? 117 : ((pos % 5) == 2 ? 59 : ((pos % 5) == 3 ? 10 : 75))));
      }
      return (new String(rgc)).intern();
   }

   private final static char[] prepareChars(String s)
   {
      final char[] rgc = s.toCharArray();
   if(rgc.length == 1){
      rgc[0] ^= 0x4b;
   }
      return rgc;
   }

}
