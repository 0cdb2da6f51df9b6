/*
 * Sets up each test with an in-process ServeurTresor holding the example state on a free port,
 * points the web-service address and socket-host properties at it, and sets the device ANDROID_ID.
 * It then starts the launcher and builds the welcome window from the intent the launcher left.
 * Subclasses reach the project and the welcome window through p and b. The helpers prochaine,
 * ouvrir and cliquer drain the UI looper and consume the next started intent, so each must come
 * right after the action that started an activity. The @After stops the server and clears both
 * properties.
 */
package com.SELTANO.tresor_money.wdgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.ui.champs.bouton.WDBouton;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import tresor.serveur.EtatTresor;
import tresor.serveur.ServeurTresor;

/**
 * Base of the tests that start from the launcher: the stand-in server runs in-process, the settings point the app at it, the launcher starts
 * and the welcome window is open.
 */
public abstract class DepuisLeLanceur
{
	/**
	 * Started fresh by lancer for each test; tests read and change its state through getEtat to
	 * check what the app sent.
	 */
	protected ServeurTresor serveur = null;
	/**
	 * Filled only at the end of lancer, after both activities are set up, so these are the
	 * instances the launcher created.
	 */
	protected GWDPTRESOR_MONEY p = null;
	protected GWDFFEN_TRESOR_MONEY_Bienvenue b = null;

	@Before
	public void lancer() throws Exception
	{
		// Port 0 lets the server pick a free port, so both properties below take the address and
		// port from the started server.
		serveur = ServeurTresor.demarrer(0, EtatTresor.exemple());
		System.setProperty("wdws.TRESOR_MONEY_WEB_SERVICE.adresse", serveur.getAdresse());
		System.setProperty("wdsocket.hote.www.banque-mobile.example", "127.0.0.1:" + serveur.getPort());
		// The example client is found by this device id, which is how the launch reaches that
		// client's two wallets.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "ANDROID-0001");
		Robolectric.buildActivity(GWDPTRESOR_MONEY.WDLanceur.class).setup();
		// The launcher only records an intent; prochaine drains the UI tasks and hands it over so
		// the welcome window gets its own activity.
		Robolectric.buildActivity(GWDFFEN_TRESOR_MONEY_Bienvenue.WDActiviteFenetre.class, prochaine()).setup();
		p = GWDPTRESOR_MONEY.getInstance();
		b = p.getFEN_TRESOR_MONEY_Bienvenue();
	}

	@After
	public void arreterServeur()
	{
		// The properties are cleared after stopping so a later test class that starts no server
		// does not keep a dead address.
		serveur.arreter();
		System.clearProperty("wdws.TRESOR_MONEY_WEB_SERVICE.adresse");
		System.clearProperty("wdsocket.hote.www.banque-mobile.example");
	}

	/** Waits until MAJSolde (its worker thread) has filled the local balances of the client's two wallets. */
	protected static void attendreLesSoldes() throws InterruptedException
	{
		// Ten-second deadline. Each pass runs the main looper so the worker's posts land, then
		// sleeps 50 ms; the loop ends at two TabSolde occurrences, the example client's two
		// wallets.
		long fin = System.currentTimeMillis() + 10000;
		while (GWDPTRESOR_MONEY.vWD_soldelocal.get("TabSolde").getProp(EWDPropriete.PROP_OCCURRENCE).getInt() < 2)
		{
			assertTrue("MAJSolde n'a pas abouti", System.currentTimeMillis() < fin);
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		// One more drain so work posted with the last row has run before the caller checks.
		ShadowLooper.idleMainLooper();
	}

	/** The activity the last action started, once the UI thread's pending work has run. */
	protected static Intent prochaine()
	{
		// Delayed tasks are included because a window may be opened from a posted task; each call
		// consumes the intent it returns and returns null when nothing was started.
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Builds in its activity the window the last action started. */
	protected static Activity ouvrir(WDFenetre fenetre)
	{
		Intent intent = prochaine();
		// Fails with the window's name if nothing was started, then checks that the intent targets
		// that window's activity class before building it.
		assertNotNull(fenetre.getNom(), intent);
		assertEquals(fenetre.getClasseActivite().getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(fenetre.getClasseActivite(), intent).setup().get();
	}

	/** Clicks the button, checks the window it started, shows it in its activity, then closes it. */
	protected static void cliquer(WDBouton bouton, WDFenetre attendue)
	{
		bouton.clicSurBoutonGauche();
		Intent intent = prochaine();
		assertNotNull(bouton.getName(), intent);
		assertEquals(bouton.getName(), attendue.getClasseActivite().getName(), intent.getComponent().getClassName());
		ActivityController<? extends Activity> activite = Robolectric.buildActivity(attendue.getClasseActivite(), intent).setup();
		// State 0 is the open and active state, read after setup.
		assertEquals(bouton.getName(), 0, attendue.getProp(EWDPropriete.PROP_ETAT).getInt());
		// Tearing the activity down lets the next click in the same test start again from the
		// window that holds the button.
		activite.pause().stop().destroy();
	}
}
