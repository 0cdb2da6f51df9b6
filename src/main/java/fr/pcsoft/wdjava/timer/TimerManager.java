/*
 * Keeps a static registry of live timers, keyed by an increasing id and shared with
 * ScheduledTimer, which removes itself on stop. createTimer allocates the id and registers the
 * timer under the map's lock before optionally starting it, so the timer can be looked up as soon
 * as it exists. stopTimer finds a timer by id and stops it; lookups of unknown or stopped ids
 * return null.
 */
package fr.pcsoft.wdjava.timer;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;

import java.util.HashMap;
import java.util.Map;

/**
 * Création, suivi et arrêt des timers de l'application.
 */
public final class TimerManager
{
	private static final Map<Integer, ScheduledTimer> timers = new HashMap<Integer, ScheduledTimer>();
	/**
	 * Changed only while holding the timers lock, so ids are unique and start at 1.
	 */
	private static int dernierId = 0;

	private TimerManager()
	{
	}

	/**
	 * @param callback la procédure exécutée à chaque occurrence
	 * @param periodeMs la période en millisecondes
	 * @param owner le propriétaire (fenêtre) du timer
	 * @param demarrer vrai pour démarrer tout de suite
	 * @param occurrences le nombre d'occurrences (Integer.MAX_VALUE : illimité)
	 * @param parametres les paramètres de la procédure
	 */
	public static ScheduledTimer createTimer(WDCallback callback, int periodeMs, Object owner, boolean demarrer, int occurrences, WDObjet... parametres)
	{
		ScheduledTimer timer;
		synchronized (timers)
		{
			// ScheduledTimer raises a period below 1 to 1 ms and treats 0 or negative occurrences
			// as unlimited.
			timer = new ScheduledTimer(++dernierId, callback, periodeMs, owner, occurrences, parametres);
			timers.put(timer.getId(), timer);
		}
		if (demarrer)
		{
			// Started outside the lock, so onTimerStart runs without the map being held.
			timer.start();
		}
		return timer;
	}

	/** Le propriétaire par défaut d'un timer : la fenêtre en cours. */
	public static Object getDefaultOwner()
	{
		// Reads the current window from the calling context.
		return WDAppelContexte.getContexte().getCurrentWindow();
	}

	public static ScheduledTimer getTimer(int id)
	{
		synchronized (timers)
		{
			return timers.get(id);
		}
	}

	public static void stopTimer(int id)
	{
		ScheduledTimer timer = getTimer(id);
		// An unknown or already stopped id does nothing.
		if (timer != null)
		{
			timer.stop();
		}
	}

	static void remove(ScheduledTimer timer)
	{
		synchronized (timers)
		{
			// Called from ScheduledTimer.stop; removing an id that is not in the map has no
			// effect.
			timers.remove(timer.getId());
		}
	}
}
