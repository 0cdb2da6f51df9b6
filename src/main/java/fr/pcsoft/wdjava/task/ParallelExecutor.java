/*
 * Runs WDTacheParallele tasks on one shared pool of 16 worker threads, or on the main thread for
 * tasks with option bit 1. submitTask starts a task now, chainAfter holds a continuation until its
 * prerequisites end, and waitForAll blocks on a latch until given tasks end. Both register
 * TaskCompletionListener objects per prerequisite in the listeners map. When a task ends,
 * afterExecute calls notifyDependents, which fires those listeners and drops them. newTaskFor
 * wraps tasks in ParallelTaskFuture so the hooks can reach the task behind each Runnable.
 */
package fr.pcsoft.wdjava.task;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.CoreException;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.KeyedListMap;
import fr.pcsoft.wdjava.thread.ExecutionThread;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ParallelExecutor extends ThreadPoolExecutor {
    private static final int POOL_SIZE = 16;
    private static final String[] STRINGS = {decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars(""))};
    private static ParallelExecutor instance = null;
    /**
     * Holds the listeners of each prerequisite task, several per key. Registration and
     * notifyDependents all lock this map, so no listener is added while a task's list is being
     * fired.
     */
    private KeyedListMap<WDTacheParallele, TaskCompletionListener> listeners = new KeyedListMap();

    /**
     * Returns continuation in every path. PrerequisiteCounter submits it after the first
     * prerequisite ends when bAfterOne is set, else after all of them. An empty array passes the
     * count check below and is submitted at once.
     */
    public final WDTacheParallele chainAfter(WDTacheParallele[] taches, WDTacheParallele continuation, boolean bAfterOne) {
        synchronized (listeners) {
            final List<WDTacheParallele> previousTasks = Arrays.asList(taches);
            final PrerequisiteCounter listener = new PrerequisiteCounter(this, continuation, bAfterOne, previousTasks);

            continuation.markWaiting();
            int m = 0;
            for (WDTacheParallele tache : previousTasks) {
                if (tache.getCallback() == null) {
                    WDErreurManager.raiseError(MessageFormatter.getMessage(STRINGS[0], new String[0]));
                }
                // A cancelled prerequisite returns the continuation unsubmitted and still marked
                // waiting.
                if (tache.isCancelled()) {
                    return continuation;
                }
                if (tache.isFinished()) {
                    m++;
                } else {
                    listeners.put(tache, listener);
                }
            }

            // Example: three prerequisites, all already finished, give m = 3, so submission
            // happens here and not in a listener.
            if (m == previousTasks.size()) {
                return submitTask(continuation);
            }
            return continuation;
        }
    }

    /**
     * Called by afterExecute for every ParallelTaskFuture run. Under the listeners lock it fires
     * the task's listeners and removes the entry so none fires twice. It then calls
     * onExecutionEnded even when there are no listeners.
     */
    void notifyDependents(WDTacheParallele task) {
        synchronized (listeners) {
            List<TaskCompletionListener> list = listeners.get(task);
            if (list != null) {
                for (TaskCompletionListener item : list) {
                    item.onPrerequisiteDone(task);
                }
                listeners.remove(task);
            }
            task.onExecutionEnded();
        }
    }

    /**
     * Sets core and maximum to coreSize, at least 1, and returns the old maximum. Example from
     * 16/16: setPoolSize(4) keeps the maximum at max(16, 4) = 16, sets the core to 4, then lowers
     * the maximum to 4 and returns 16.
     */
    public final int setPoolSize(int coreSize) {
        int i = Math.max(1, coreSize);
        int old = getMaximumPoolSize();
        // Raising the maximum first, as in setPoolSize(20), keeps the core from ever exceeding it,
        // which ThreadPoolExecutor may reject.
        setMaximumPoolSize(Math.max(getCorePoolSize(), i));
        setCorePoolSize(i);
        if (getMaximumPoolSize() > i) {
            setMaximumPoolSize(i);
        }
        return old;
    }

    /**
     * Returns true once every task has finished and false on timeout or interruption. Each
     * unfinished task counts the latch down through the shared LatchCountdownListener.
     */
    public final boolean waitForAll(WDTacheParallele[] taches, int timeoutMs) throws CoreException {
        CountDownLatch latch;
        synchronized (listeners) {
            int n = taches.length;
            // Finished tasks count down at once, so an empty or all-finished array makes the wait
            // return immediately.
            latch = new CountDownLatch(n);
            LatchCountdownListener listener = new LatchCountdownListener(this, latch);

            for (WDTacheParallele tache : taches) {
                if (!tache.isFinished()) {
                    int caps = tache.getOptions();
                    // Bit-1 tasks run on the main thread, so waiting there for an unfinished one
                    // raises error 2940.
                    if ((caps & 1) > 0 &&
                            UiThreadDispatcher.isMainThread()) {
                        WDErreurManager.raiseError(2940,
                                new String[]{MessageFormatter.getMessage(STRINGS[1], new String[0])});
                    }
                    listeners.put(tache, listener);
                } else {
                    latch.countDown();
                }
            }
        }

        boolean completedInTime;
        Thread currentThread = Thread.currentThread();
        int corePoolSize = getCorePoolSize();
        // When the pool is small or busy, pending tasks run directly on the waiting worker thread.
        if (currentThread instanceof ExecutionThread) {
            // For a ParallelWorkerThread, getResult is the task it is running; with null, nothing
            // is run inline.
            WDObjet context = ((ExecutionThread) currentThread).getResult();
            // Example: with 16 core threads the inline path starts at 12 active threads, since the
            // threshold is 11.2; with 5 or fewer core threads it is always taken.
            if ((context != null) &&
                    ((corePoolSize <= 5) || (getActiveCount() >= corePoolSize * 0.7D))) {
                for (WDTacheParallele tache : taches) {
                    TaskSlot slot = tache.getSlot();
                    // Only tasks with a slot and without option bit 1, in state 0 or 2, are run
                    // here, all under the slot lock.
                    if ((slot != null) &&
                            ((tache.getOptions() & 0x1) == 0)) {
                        synchronized (slot) {
                            int state = tache.getState();
                            if ((state <= 2) &&
                                    (state != 1)) {
                                // The queued future is cancelled and taken out of the pool queue
                                // so no worker also starts the task; runInline then finds no
                                // future and calls newTaskFor.
                                if (slot.future != null) {
                                    slot.future.cancel(true);
                                    remove(slot.future);
                                    slot.future = null;
                                }
                                ((ParallelWorkerThread) currentThread).runInline(tache);
                            }
                        }
                    }
                }
            }
        }
        try {
            // A timeout of zero or less waits without limit.
            if (timeoutMs > 0) {
                completedInTime = latch.await(timeoutMs, TimeUnit.MILLISECONDS);
            } else {
                latch.await();
                completedInTime = true;
            }
        } catch (InterruptedException e) {
            completedInTime = false;
        }
        // Only after a full wait does any cancelled task raise CoreException 2939.
        if (completedInTime) {
            for (WDTacheParallele tache : taches) {
                if (tache.isCancelled()) {
                    throw new CoreException(MessageFormatter.getMessage(STRINGS[3], new String[0]), 2939);
                }
            }
        }
        return completedInTime;
    }

    private ParallelExecutor() {
        // With an unbounded LinkedBlockingQueue the pool never grows past its 16 core threads, and
        // further tasks wait in the queue.
        super(16, 16, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), new ParallelThreadFactory());

        AppManager.getInstance().addListener(new ExecutorShutdownHook(this));
    }

    public static final ParallelExecutor getInstance() {
        if (instance == null) {
            instance = new ParallelExecutor();
        }
        return instance;
    }

    /**
     * Returns tache itself, not a Future. A missing callback or a state above 1 raises an error.
     */
    public final WDTacheParallele submitTask(WDTacheParallele tache) {
        if (tache.getCallback() == null) {
            WDErreurManager.raiseError(MessageFormatter.getMessage(STRINGS[0], new String[0]));
        }
        if (tache.getState() > 1) {
            WDErreurManager.raiseError(MessageFormatter.getMessage(STRINGS[2], new String[0]));
        }
        int caps = tache.getOptions();
        // Option bit 1: the task is run on the main thread instead of the pool.
        if ((caps & 0x1) > 0) {
            if ((UiThreadDispatcher.isMainThread()) &&
                    (!tache.isMainThreadAllowed())) {
                WDErreurManager.raiseError(2940,
                        new String[]{MessageFormatter.getMessage(STRINGS[1], new String[0])});
            }
            // Posted to the main thread, where ParallelTaskFuture.run calls the executor hooks
            // itself.
            UiThreadDispatcher.runOnUiThread(newTaskFor(tache));
        } else {
            // submit goes through newTaskFor, so the pool runs a ParallelTaskFuture that the hooks
            // recognize.
            submit(tache);
        }
        return tache;
    }

    public final WDTacheParallele chainAfterDescription(WDTacheParallele[] t, WDDescriptionTacheParallele description, boolean bAfterOne) {
        return chainAfter(t, new WDTacheParallele(description), bAfterOne);
    }

    @Override
    protected RunnableFuture newTaskFor(Callable caller) {
        if ((caller instanceof WDTacheParallele)) {
            return new ParallelTaskFuture((WDTacheParallele) caller);
        }
        return super.newTaskFor(caller);
    }

    public final WDTacheParallele submitProcedure(CallbackSource proc, WDObjet[] args, int caps) {
        return submitTask(new WDTacheParallele(proc, args, caps));
    }

    public final WDTacheParallele chainAfterProcedure(WDTacheParallele[] t, CallbackSource proc,
                                                      WDObjet[] args, int caps, boolean bAfterOne) {
        return chainAfter(t, new WDTacheParallele(proc, args, caps), bAfterOne);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        if ((r instanceof ParallelTaskFuture)) {
            ((ParallelTaskFuture) r).getParallelTask().setThread(t);
        }
    }

    public final WDTacheParallele submitDescription(WDDescriptionTacheParallele description) {
        return submitTask(new WDTacheParallele(description));
    }

    /**
     * Fires dependents whether the run ended normally or with t.
     */
    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        if ((r instanceof ParallelTaskFuture)) {
            notifyDependents(((ParallelTaskFuture) r).getParallelTask());
        }
    }

    private static String decode(char[] data) {
        int total = data.length;
        for (int i = 0; total > i; i++) {
            char c = data[i];
            int k = i % 5;
            data[i] = (char) (c ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 86 : 49 : 114 : 91 : 6));
        }
        return new String(data).intern();
    }

    private static char[] toChars(String value) {
        char[] result = value.toCharArray();
        if (result.length == 1) {
            result[0] ^= 0x56;
        }

        return result;
    }
}
