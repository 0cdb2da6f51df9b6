/*
 * Runnable that calls LogDelegate.onDisable, letting TraceOutput.closeFile run it on the UI
 * thread.
 */
package fr.pcsoft.wdjava.trace;

final class LogFlushRunnable implements Runnable {

    public void run()
    {
        LogDelegate.onDisable();
    }
}
