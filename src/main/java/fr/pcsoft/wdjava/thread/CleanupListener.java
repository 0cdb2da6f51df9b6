package fr.pcsoft.wdjava.thread;

/**
 * Callback run when a thread finishes and cleans up
 */
public interface CleanupListener
{
    void onComplete();
}
