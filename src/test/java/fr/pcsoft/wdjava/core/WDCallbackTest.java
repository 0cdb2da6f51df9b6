/*
 * A thread asks a callback to run asynchronously and blocks while it waits. The test cancels that
 * pending execution and checks that the waiting thread wakes and gets null back.
 */
package fr.pcsoft.wdjava.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import fr.pcsoft.wdjava.core.types.WDEntier4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Exécution d'une procédure demandée depuis un autre thread que le thread principal.
 */
@RunWith(RobolectricTestRunner.class)
public class WDCallbackTest
{
	public static WDObjet procedure()
	{
		// Public, so getMethod can find it by reflection.
		return new WDEntier4(1);
	}

	@Test
	public void annulerLExecutionEnAttenteReveilleLeThreadAppelant() throws Exception
	{
		final WDCallback callback = new WDCallback("procedure", WDCallbackTest.class.getMethod("procedure"), null);
		// Starts with a non-null marker, so a null afterwards shows that execute returned null
		// rather than never returning.
		final AtomicReference<Object> resultat = new AtomicReference<Object>("sans retour");
		final Thread appelant = new Thread(() -> resultat.set(callback.execute(WDCallback.FLAG_ASYNC)));
		// Marked as a daemon so a thread left blocked cannot keep the JVM alive.
		appelant.setDaemon(true);
		appelant.start();

		final long limite = System.currentTimeMillis() + 5000;
		// Polls every 10 ms for up to 5 s until the execution is pending and the caller is
		// blocked, so the cancel reaches a thread that is actually waiting.
		while ((callback.pendingExecution == null || appelant.getState() != Thread.State.WAITING) && System.currentTimeMillis() < limite)
			Thread.sleep(10);

		callback.cancelPendingExecution();
		appelant.join(5000);

		assertFalse(appelant.isAlive());
		assertNull(resultat.get());
	}
}
