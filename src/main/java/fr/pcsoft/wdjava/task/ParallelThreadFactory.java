package fr.pcsoft.wdjava.task;

import java.util.concurrent.ThreadFactory;

/**
 * Makes every pool thread a ParallelWorkerThread that wraps the given Runnable.
 */
final class ParallelThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable r) {
        return new ParallelWorkerThread(r);
    }
}
