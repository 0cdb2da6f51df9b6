/*
 * Groups ExecutionThread objects so they can be stopped together: terminer calls terminate on each
 * non-null entry and then empties the list.
 */
package fr.pcsoft.wdjava.thread;

import java.util.ArrayList;

/**
 * Les threads créés par un élément (un état), arrêtés ensemble quand l'élément se termine.
 */
public class ExecutionThreadList extends ArrayList<ExecutionThread>
{
	/** Arrête tous les threads de la liste et la vide. */
	public synchronized void terminer()
	{
		for (ExecutionThread thread : this)
		{
			if (thread != null)
			{
				thread.terminate();
			}
		}
		// Clearing after all the terminate calls makes a second terminer do nothing.
		clear();
	}
}
