/*
 * Contract for the runtime's threads: result, current task, context, parent, cleanup listeners,
 * start, stop and timed wait, plus three state constants.
 */
package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;

public interface ExecutionThread {
    WDObjet getResult();

    int STATE_IDLE = 0;
    int STATE_ACTIVE = 1;
    int STATE_RELEASED = -1;

    void addListener(CleanupListener listener);

    boolean waitFor(int timeout);

    ThreadTask getCurrentTask();

    ContexteGestionnaire getContext();

    void terminate();

    void startThread();

    ExecutionThread getParent();
}
