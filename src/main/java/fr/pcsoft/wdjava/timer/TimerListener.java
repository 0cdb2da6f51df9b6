/*
 * Receives a timer's start, tick and end notifications, each identified by the timer id: start
 * once, one tick after each executed run, and end once when the timer stops.
 */
package fr.pcsoft.wdjava.timer;

/**
 * Écouteur du cycle de vie d'un timer (l'identifiant du timer est passé à chaque étape).
 */
public interface TimerListener
{
	void onTimerStart(int timerId);

	void onTimerTick(int timerId);

	void onTimerEnd(int timerId);
}
