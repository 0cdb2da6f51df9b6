/*
 * Runs a WDCallback repeatedly on the main looper through a Handler, posting itself again after
 * each run until the occurrences run out or stop is called. start posts the first run one period
 * ahead. Each run executes the callback, notifies the TimerListener, and then either posts again
 * or stops. stop cancels pending posts, removes the timer from TimerManager and sends onTimerEnd
 * once. The actif flag, checked by start, run and stop, keeps these steps from repeating.
 */
package fr.pcsoft.wdjava.timer;

import android.os.Handler;
import android.os.Looper;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Un timer : exécute une procédure sur le thread principal toutes les periodeMs millisecondes, un nombre
 * d'occurrences donné (Integer.MAX_VALUE : jusqu'à l'arrêt).
 */
public final class ScheduledTimer implements Runnable
{
	private final int id;
	private final Object owner;
	private WDCallback callback;
	private final long periodeMs;
	private int occurrencesRestantes;
	private WDObjet[] parametres;
	private TimerListener listener = null;
	/**
	 * 0 lets start proceed, and any other value makes start do nothing, so setInitialState has to
	 * come before start.
	 */
	private int etat = 0;
	private boolean actif = false;
	/**
	 * Bound to the main looper, so runs and tick/end notifications happen on the main thread
	 * whichever thread created the timer.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	ScheduledTimer(int id, WDCallback callback, long periodeMs, Object owner, int occurrences, WDObjet[] parametres)
	{
		this.id = id;
		this.callback = callback;
		// A period below 1 ms is raised to 1.
		this.periodeMs = Math.max(1L, periodeMs);
		this.owner = owner;
		// 0 or negative occurrences mean no limit; MAX_VALUE marks an unlimited timer and is never
		// decremented.
		this.occurrencesRestantes = occurrences <= 0 ? Integer.MAX_VALUE : occurrences;
		this.parametres = parametres;
	}

	public int getId()
	{
		return id;
	}

	public Object getOwner()
	{
		return owner;
	}

	public WDCallback getCallback()
	{
		return callback;
	}

	public void setListener(TimerListener listener)
	{
		this.listener = listener;
	}

	/** État de départ : 0 actif au démarrage, 1 suspendu. */
	public void setInitialState(int etat)
	{
		this.etat = etat;
	}

	public boolean isActif()
	{
		return actif;
	}

	/** Démarre le timer : la première exécution a lieu après une période. */
	public void start()
	{
		// A second start, or a start while the initial state is not 0, does nothing.
		if (actif || etat != 0)
		{
			return;
		}
		actif = true;
		if (listener != null)
		{
			listener.onTimerStart(id);
		}
		handler.postDelayed(this, periodeMs);
	}

	@Override
	public void run()
	{
		// A run already queued when stop was called is ignored.
		if (!actif)
		{
			return;
		}
		if (occurrencesRestantes != Integer.MAX_VALUE)
		{
			// Decremented before the callback: with 3 occurrences, the third run leaves 0 and
			// leads to stop.
			occurrencesRestantes--;
		}
		callback.execute(parametres != null ? parametres : new WDObjet[0]);
		if (listener != null)
		{
			listener.onTimerTick(id);
		}
		// actif is checked again because the callback or the listener may have stopped the timer
		// during this run.
		if (occurrencesRestantes > 0 && actif)
		{
			handler.postDelayed(this, periodeMs);
		}
		else
		{
			stop();
		}
	}

	/** Arrête le timer ; l'écouteur est prévenu une fois. */
	public void stop()
	{
		// Pending posts are removed even when the timer is inactive, but the registry and listener
		// are updated only on the change from active to stopped.
		handler.removeCallbacks(this);
		if (actif)
		{
			actif = false;
			// From here on, TimerManager.getTimer no longer finds this timer by its id.
			TimerManager.remove(this);
			if (listener != null)
			{
				listener.onTimerEnd(id);
			}
		}
	}
}
