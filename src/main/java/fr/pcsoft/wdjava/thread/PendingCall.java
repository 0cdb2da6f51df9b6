/*
 * Wraps a display update for a FieldContainer so it can be posted to the main thread. When run, it
 * removes itself from UiThreadDispatcher.pendingCalls and then calls UiThreadDispatcher.updateUI
 * with its target and arguments.
 */
package fr.pcsoft.wdjava.thread;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.FieldContainer;

/**
 * Mise à jour d'affichage demandée depuis un thread, en attente d'exécution sur le thread principal.
 */
final class PendingCall implements Runnable
{
	final FieldContainer target;
	final WDObjet[] args;

	PendingCall(FieldContainer target, WDObjet[] args)
	{
		this.target = target;
		// Null arguments become an empty array, so updateUI never receives null.
		this.args = args != null ? args : new WDObjet[0];
	}

	@Override
	public void run()
	{
		if (UiThreadDispatcher.pendingCalls != null)
		{
			// Removed before the update starts, so pendingCalls holds only calls that have not yet
			// run.
			UiThreadDispatcher.pendingCalls.remove(this);
		}
		UiThreadDispatcher.updateUI(target, args);
	}
}
