/*
 * Sets a finished plain Activity as the current activity and checks that SessionManager.login
 * returns false from it. The after-hook clears the current activity, so later tests do not see
 * this finished screen.
 */
package fr.pcsoft.wdjava.facebook;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.facebook.FacebookSdk;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A login asked from a closing screen that is not one of the application's windows does not take place. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SessionManagerTest
{
	@After
	public void oublierActivite()
	{
		ActivityProvider.setCurrentActivity(null);
	}

	@Test
	public void laConnexionDepuisUnEcranHorsApplicationQuiSeFermeEchoue() throws Exception
	{
		new AppManager(RuntimeEnvironment.getApplication());
		Activity ecran = Robolectric.buildActivity(Activity.class).setup().get();
		// finish puts the activity in the closing state from which the login must not take place.
		ecran.finish();
		ActivityProvider.setCurrentActivity(ecran);
		// The SDK id and the options' appId are given the same value.
		FacebookSdk.setApplicationId("1234567890");
		FacebookSdk.setClientToken("jeton");
		LoginOptions options = new LoginOptions();
		options.appId = "1234567890";
		assertFalse(SessionManager.getInstance().login(options));
	}
}
