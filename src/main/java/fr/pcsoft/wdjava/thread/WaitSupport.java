/*
 * Wraps Object.wait with a millisecond bound and reports whether the wait ended early. The caller
 * must hold the monitor, or wait throws IllegalMonitorStateException.
 */
package fr.pcsoft.wdjava.thread;

/**
 * Attente bornée sur le moniteur d'un objet (à appeler dans un bloc synchronisé sur ce moniteur).
 */
final class WaitSupport
{
	private WaitSupport()
	{
	}

	/**
	 * Attend une notification du moniteur pendant au plus millis millisecondes (négatif : sans limite).
	 *
	 * @return vrai si le moniteur a été notifié avant la fin du délai
	 */
	static boolean timedWait(Object moniteur, long millis) throws InterruptedException
	{
		if (millis < 0)
		{
			moniteur.wait();
			return true;
		}
		if (millis == 0)
		{
			// Zero returns at once, because Object.wait(0) would wait without limit.
			return false;
		}
		final long debut = System.currentTimeMillis();
		moniteur.wait(millis);
		// The result depends only on elapsed time: returning before millis have passed counts as
		// notified. For example, 100 requested and 40 elapsed gives true.
		return System.currentTimeMillis() - debut < millis;
	}
}
