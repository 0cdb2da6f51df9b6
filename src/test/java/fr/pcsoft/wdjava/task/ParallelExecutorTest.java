/*
 * A first procedure sleeps 200 ms, then doubles its argument. A second procedure is chained after
 * it, the test waits for both, and it checks the first result (21 gives 42). It also checks that
 * the shared order list has the first entry before the continuation's. Each procedure is found by
 * reflection, wrapped in a WDCallback and passed as a CallbackProvider lambda. The sleep makes a
 * continuation that started too early show up as the wrong order.
 */
package fr.pcsoft.wdjava.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.CallbackProvider;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * TâcheParallèleExécuteAprès : la tâche de continuation ne démarre qu'une fois sa tâche précédente achevée.
 */
@RunWith(RobolectricTestRunner.class)
public class ParallelExecutorTest
{
	/**
	 * Synchronized because the procedures run on executor threads. It is static because the
	 * reflected procedures are static methods.
	 */
	private static final List<String> ordre = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Must be public and static so that getMethod finds it and it can be called without an
	 * instance. Its single WDObjet parameter matches the type passed to procedure().
	 */
	public static WDObjet premiere(WDObjet n) throws InterruptedException
	{
		Thread.sleep(200);
		ordre.add("premiere");
		return new WDEntier4(n.getInt() * 2);
	}

	public static WDObjet suite()
	{
		ordre.add("suite");
		return new WDEntier4(1);
	}

	/**
	 * getMethod finds only public methods with exactly these parameter types; otherwise it throws
	 * NoSuchMethodException. The returned provider ignores its id and always hands back the same
	 * callback.
	 */
	private static CallbackProvider procedure(String nom, Class<?>... parametres) throws NoSuchMethodException
	{
		final WDCallback callback = new WDCallback(nom, ParallelExecutorTest.class.getMethod(nom, parametres), null);
		return id -> callback;
	}

	@Test
	public void laContinuationDemarreApresSaTachePrecedente() throws Exception
	{
		new AppManager(RuntimeEnvironment.getApplication());
		final ParallelExecutor executeur = ParallelExecutor.getInstance();

		final WDTacheParallele premiere = executeur.submitProcedure(procedure("premiere", WDObjet.class), new WDObjet[] {new WDEntier4(21)}, 0);
		// The continuation waits on an array of predecessors, here just the first task, and its
		// procedure takes no parameters (null).
		final WDTacheParallele suite = executeur.chainAfterProcedure(new WDTacheParallele[] {premiere}, procedure("suite"), null, 0, false);

		// Returns true only if both tasks finished within the 5000 timeout.
		assertTrue(executeur.waitForAll(new WDTacheParallele[] {premiere, suite}, 5000));
		assertEquals(42, premiere.waitForResult().getInt());
		assertEquals(Arrays.asList("premiere", "suite"), ordre);
	}
}
