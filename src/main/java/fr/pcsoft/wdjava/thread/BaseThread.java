/*
 * Base class for the application's worker threads. run() calls the subclass's execute() and sends
 * any failure except ThreadDeath to WDErreurManager. It then gives back semaphores the thread
 * still holds, fires the cleanup listeners, calls onFinish and clears its state through release().
 * CountingSemaphore keeps the held list current by calling addHeld and removeHeld on the thread
 * that acquires or releases it. The creating thread is recorded as parent when it is itself a
 * BaseThread, and equals and hashCode go by thread name only.
 */
package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.erreur.ErrorHandler;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

abstract public class BaseThread extends Thread implements ExecutionThread {
    protected ContexteGestionnaire context;
    protected ThreadTask currentTask = null;
    private BaseThread parentThread = null;
    /**
     * Semaphores taken by this thread, in acquisition order, one entry per acquire; a semaphore
     * acquired twice appears twice. The list is created by addHeld on first use.
     */
    protected LinkedList heldSemaphores = null;
    protected List<CleanupListener> listeners = null;

    /**
     * Synchronized so two releases cannot interleave. Afterwards getParent returns null and
     * getContext builds a fresh, empty context.
     */
    public synchronized void release() {
        this.currentTask = null;
        this.parentThread = null;
        if (this.context != null) {
            this.context.viderTout();
            this.context = null;
        }

        if (this.heldSemaphores != null) {
            this.heldSemaphores.clear();
            this.heldSemaphores = null;
        }

        if (this.listeners != null) {
            this.listeners.clear();
            this.listeners = null;
        }

    }

    protected abstract void execute() throws InvocationTargetException;

    /** Arrête le thread (timeout en centièmes de seconde) ; vrai s'il est arrêté. */
    public abstract boolean tryTerminate(int timeout);

    /** Démarre le thread. */
    public abstract void startThread();

    public void terminate() {
        tryTerminate(0);
    }

    /** Attend la fin du thread (timeout en centièmes de seconde) ; vrai s'il est terminé. */
    public boolean waitFor(int timeout) {
        try {
            // Converts hundredths of a second to milliseconds and adds one so join never receives
            // 0, which would wait forever. For example 50 gives 501 ms, and a negative timeout
            // gives 1 ms.
            this.join(Math.max(0, timeout) * 10L + 1);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return !this.isAlive();
    }

    public void run() {
        try {
            this.execute();
        } catch (Throwable e) {
            if (!(e instanceof ThreadDeath)) {
                try {
                    // If the error manager itself throws a RuntimeException, that error is
                    // reported under the thread's name instead of escaping run.
                    WDErreurManager.handleException(e);
                } catch (RuntimeException erreur) {
                    // l'erreur du thread est signalée sans arrêter l'application
                    ErrorHandler.getInstance().report(erreur, this.getName());
                }
            }
        } finally {
            // The nested finally makes onFinish and release run even when cleanup throws, for
            // example when releasing a semaphore fails.
            try {
                this.runCleanup();
            } finally {
                this.onFinish();
                this.parentThread = null;
                this.release();
            }
        }

    }

    // Levels 0, 1 and 2 map to the lowest, normal and highest thread priority
    public void setPriorityLevel(int level) {
        int priority = 10;
        switch(level) {
            case 0:
                priority = 1;
                break;
            case 1:
                priority = 5;
                break;
            case 2:
                priority = 10;
                break;
            default:
                // Any other value is taken as a raw Thread priority clamped to 1..10: 7 stays 7,
                // 42 becomes 10 and -3 becomes 1.
                priority = Math.max(Math.min(10, level), 1);
        }

        this.setPriority(priority);
    }

    public void removeHeld(CountingSemaphore semaphore) {
        if (this.heldSemaphores != null) {
            this.heldSemaphores.remove(semaphore);
        }

    }

    public BaseThread(String name, Runnable runnable) {
        super(runnable);
        this.setName(name);
        Thread current = Thread.currentThread();
        if (current instanceof BaseThread) {
            this.parentThread = (BaseThread)current;
        }

        // Overrides the priority inherited from the creating thread, so every thread starts at
        // normal priority 5.
        this.setPriorityLevel(1);
        AppManager.getInstance().onThreadCreated();
    }

    /**
     * Maps priorities 1, 5 and 10 back to levels 0, 1 and 2; any other priority is returned as is,
     * so priority 7 reads back as 7.
     */
    public int getPriorityLevel() {
        int level = 0;

        switch (getPriority()) {
            case 1:
                level = 0;
                break;
            case 5:
                level = 1;
                break;
            case 10:
                level = 2;
                break;
            default:
                level = getPriority();
                break;
        }

        return level;
    }

    public boolean equals(Object other) {
        if (other instanceof BaseThread) {
            BaseThread thread = (BaseThread)other;
            return thread.getName().equals(this.getName());
        } else {
            return false;
        }
    }

    /**
     * Pops entries from the end, so the latest acquisition is released first, one permit per
     * popped entry; releasePermits also calls removeHeld on the running thread. Listeners are then
     * called in the order they were added.
     */
    protected void runCleanup() {
        if (this.heldSemaphores != null) {
            while (this.heldSemaphores.size() > 0) {
                ((CountingSemaphore)this.heldSemaphores.removeLast()).releasePermits(1);
            }
        }

        if (this.listeners != null) {
            Iterator iterator = this.listeners.iterator();

            while (iterator.hasNext()) {
                CleanupListener listener = (CleanupListener)iterator.next();
                listener.onComplete();
            }
        }

    }

    @Override
    public final ExecutionThread getParent() {
        return this.parentThread;
    }

    public boolean holds(CountingSemaphore semaphore) {
        return this.heldSemaphores != null && this.heldSemaphores.contains(semaphore);
    }

    public void addHeld(CountingSemaphore semaphore) {
        if (this.heldSemaphores == null) {
            this.heldSemaphores = new LinkedList();
        }

        this.heldSemaphores.add(semaphore);
    }

    public int hashCode() {
        return this.getName().hashCode();
    }

    public final ContexteGestionnaire getContext() {
        if (this.context == null) {
            this.context = new ContexteGestionnaire();
        }

        return this.context;
    }

    /**
     * Runs the Runnable given to the constructor through Thread.run, without execute, error
     * handling or cleanup.
     */
    protected final void runDirect() {
        super.run();
    }

    public final ThreadTask getCurrentTask() {
        return this.currentTask;
    }

    public void setCurrentTask(ThreadTask task) {
        this.currentTask = task;
    }

    public final void addListener(CleanupListener listener) {
        if (this.listeners == null) {
            this.listeners = new LinkedList();
        }

        this.listeners.add(listener);
    }

    public String getThreadName() {
        return this.getName();
    }

    protected void onFinish() {
    }
}
