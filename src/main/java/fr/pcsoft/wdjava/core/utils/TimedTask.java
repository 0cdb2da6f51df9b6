/*
 * Drives a repeating task through a Handler bound to the main looper; the running flag decides
 * whether each run posts itself again.
 */
package fr.pcsoft.wdjava.core.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Traitement répété sur le thread principal : une fois lancé ({@link #start()} tout de suite, {@link #schedule(int)}
 * après un délai), {@link #execute()} est rappelé toutes les <code>delay</code> millisecondes jusqu'à
 * {@link #cancel()}, que le traitement peut appeler lui-même quand il a fini.
 */
public abstract class TimedTask implements Runnable
{
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final int delay;
	private boolean running = false;

	protected TimedTask(int delay)
	{
		this.delay = delay;
	}

	/** Une étape du traitement. */
	public abstract void execute();

	public final void start()
	{
		schedule(0);
	}

	public final void schedule(int delai)
	{
		running = true;
		// Removing pending posts first keeps at most one run queued, even when schedule is called
		// again while the task is running.
		handler.removeCallbacks(this);
		handler.postDelayed(this, Math.max(0, delai));
	}

	public final boolean isRunning()
	{
		return running;
	}

	/** Arrête le traitement : plus aucune étape n'est exécutée. */
	public final void cancel()
	{
		running = false;
		release();
	}

	/** Libère ce que le traitement retient ; une sous-classe qui en retient plus appelle super.release(). */
	protected void release()
	{
		handler.removeCallbacks(this);
	}

	@Override
	public final void run()
	{
		// A run already dequeued after cancel does nothing.
		if (!running)
		{
			return;
		}
		execute();
		// execute may have called cancel, so the flag is checked again before reposting; the delay
		// counts from the end of execute.
		if (running)
		{
			handler.postDelayed(this, delay);
		}
	}
}
