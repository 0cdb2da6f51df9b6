/*
 * Reposts itself to a Handler on the main looper after each tick while running is true.
 */
package fr.pcsoft.wdjava.core.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Minuterie répétitive sur le thread principal : {@link #onTick()} est appelé toutes les
 * {@link #getInterval()} millisecondes, de {@link #start(int)} jusqu'à {@link #stop()}.
 * L'intervalle peut être changé pendant le fonctionnement (pris en compte au prochain tick).
 */
public abstract class PeriodicTimer implements Runnable
{
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int interval;
	private boolean running = false;

	protected PeriodicTimer(int interval)
	{
		this.interval = interval;
	}

	/** Traitement exécuté à chaque échéance. */
	public abstract void onTick();

	public int getInterval()
	{
		return interval;
	}

	public void setInterval(int interval)
	{
		this.interval = interval;
	}

	public boolean isRunning()
	{
		return running;
	}

	/** Démarre la minuterie : premier tick après delai millisecondes. */
	public void start(int delai)
	{
		// Clears any tick already queued before posting the new first one.
		handler.removeCallbacks(this);
		running = true;
		handler.postDelayed(this, Math.max(0, delai));
	}

	/** Arrête la minuterie : plus aucun tick n'est exécuté. */
	public void stop()
	{
		running = false;
		handler.removeCallbacks(this);
	}

	/** Arrête la minuterie (synonyme de {@link #stop()}). */
	public void cancel()
	{
		stop();
	}

	@Override
	public void run()
	{
		// A run that still arrives after stop does nothing.
		if (!running)
			return;
		onTick();
		// running is checked again because onTick may call stop. interval is read at this point,
		// so setInterval takes effect from the next post.
		if (running)
			handler.postDelayed(this, Math.max(0, interval));
	}
}
