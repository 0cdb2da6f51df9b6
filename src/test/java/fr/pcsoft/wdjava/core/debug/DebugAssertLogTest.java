/*
 * Turns debug assertion logging on, runs a mix of passing and failing checks, and collects what
 * Robolectric's ShadowLog captured at ASSERT level. The after-hook resets the static mode and
 * verbose fields by reflection, so the logging switched on here does not stay on for later tests
 * in the same JVM.
 */
package fr.pcsoft.wdjava.core.debug;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import fr.pcsoft.wdjava.core.application.AppManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * En mode de débogage, une assertion fausse est écrite dans le journal ; une assertion vraie n'y écrit rien.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugAssertLogTest
{
	@After
	public void desactiver() throws Exception
	{
		final Field mode = DebugAssertLog.class.getDeclaredField("mode");
		mode.setAccessible(true);
		mode.setInt(null, 0);
		final Field verbose = DebugAssertLog.class.getDeclaredField("verbose");
		verbose.setAccessible(true);
		verbose.setBoolean(null, false);
	}

	@Test
	public void seulesLesAssertionsFaussesSurLaNulliteSontSignalees()
	{
		// Each check below runs with an application instance already in place.
		new AppManager(RuntimeEnvironment.getApplication());
		DebugAssertLog.activerLog();

		// Here verifier passes on null and reports a non-null object, the opposite of what its
		// name might suggest.
		DebugAssertLog.verifier(null, "verifier vrai");
		DebugAssertLog.assertNull(null, "assertNull vrai");
		DebugAssertLog.assertNotNull("objet", "assertNotNull vrai");
		DebugAssertLog.verifier("objet", "verifier faux");
		DebugAssertLog.assertNotNull(null, "assertNotNull faux");

		final List<String> signales = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
		{
			if (item.type == Log.ASSERT)
			{
				signales.add(item.msg);
			}
		}
		// Only the two failing messages appear, in the order of the calls.
		assertEquals("[verifier faux, assertNotNull faux]", signales.toString());
	}
}
