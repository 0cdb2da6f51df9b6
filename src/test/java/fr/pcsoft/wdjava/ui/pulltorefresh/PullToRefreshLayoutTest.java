/*
 * Exercises the program-driven refresh count of PullToRefreshLayout, with a plain View as its
 * content. Each adjustRefreshing(true) adds a request and each false ends one. isRefreshing
 * reports whether any request is still pending.
 */
package fr.pcsoft.wdjava.ui.pulltorefresh;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Refresh requests made by program add up: the indicator stays until the last one has ended. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PullToRefreshLayoutTest
{
	@Test
	public void demandesCumulees()
	{
		final PullToRefreshLayout layout = new PullToRefreshLayout(RuntimeEnvironment.getApplication());
		layout.setContentView(new View(RuntimeEnvironment.getApplication()));

		layout.adjustRefreshing(true);
		layout.adjustRefreshing(true);
		// Two requests and one end leave one request pending, so the indicator is still on.
		layout.adjustRefreshing(false);
		assertTrue(layout.isRefreshing());

		layout.adjustRefreshing(false);
		// The second end matches the second request, and only now does the indicator go off.
		assertFalse(layout.isRefreshing());
		// an end without a request changes nothing
		layout.adjustRefreshing(false);
		// The unmatched end leaves the state off instead of turning it back on.
		assertFalse(layout.isRefreshing());
	}
}
