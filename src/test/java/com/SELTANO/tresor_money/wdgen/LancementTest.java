/*
 * Checks what the launcher does on its own: it creates the project, registers COL_configuration,
 * opens the welcome window, and has the main thread write the welcome message. Against an
 * in-process ServeurTresor it also gets the Kt key and the two wallet balances. Only the last test
 * starts a server, so arreterServeur checks for null. Tests run in name order, and the project's
 * static globals carry over from one test to the next.
 */
package com.SELTANO.tresor_money.wdgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;


import fr.pcsoft.wdjava.api.WDAPIVM;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.types.WDChaineU;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import tresor.serveur.EtatTresor;
import tresor.serveur.ServeurTresor;

/**
 * Le lanceur crée le projet, exécute son initialisation et ouvre la fenêtre de bienvenue.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LancementTest
{
	/**
	 * Null unless the server test starts it.
	 */
	private ServeurTresor serveur = null;

	@After
	public void arreterServeur()
	{
		// Only the server test sets the properties, so clearing them is tied to the server.
		if (serveur != null)
		{
			serveur.arreter();
			System.clearProperty("wdws.TRESOR_MONEY_WEB_SERVICE.adresse");
			System.clearProperty("wdsocket.hote.www.banque-mobile.example");
		}
	}

	/** Lance l'application et ouvre la fenêtre de bienvenue (l'activité que le lancement a démarrée). */
	private static void lancer()
	{
		Robolectric.buildActivity(GWDPTRESOR_MONEY.WDLanceur.class).setup();
		// The drain lets the launcher's start of the first window be recorded, and that intent is
		// then built into the welcome activity.
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
		Intent ouverte = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Robolectric.buildActivity(GWDFFEN_TRESOR_MONEY_Bienvenue.WDActiviteFenetre.class, ouverte).setup();
	}

	private static void afficherTextes(android.view.View vue)
	{
		// Prints only texts that are shown and not empty, walking the children depth first.
		if (vue instanceof android.widget.TextView && vue.isShown() && ((android.widget.TextView) vue).getText().length() > 0)
		{
			System.out.println("  " + ((android.widget.TextView) vue).getText());
		}
		if (vue instanceof android.view.ViewGroup)
		{
			for (int i = 0; i < ((android.view.ViewGroup) vue).getChildCount(); i++)
			{
				afficherTextes(((android.view.ViewGroup) vue).getChildAt(i));
			}
		}
	}

	@Test
	public void leLanceurOuvreLaFenetreDeBienvenue()
	{
		Robolectric.buildActivity(GWDPTRESOR_MONEY.WDLanceur.class).setup();
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();

		GWDPTRESOR_MONEY projet = GWDPTRESOR_MONEY.getInstance();
		assertNotNull(projet);
		// The launched project is the one AppManager holds as its main project.
		assertEquals(projet, AppManager.getInstance().getMainProject());
		// la collection COL_configuration est enregistrée par son nom
		assertNotNull(AppManager.getInstance().findCollection("COL_configuration"));

		// la première fenêtre du projet est lancée dans son activité
		Intent ouverte = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(ouverte);
		assertEquals(GWDFFEN_TRESOR_MONEY_Bienvenue.WDActiviteFenetre.class.getName(), ouverte.getComponent().getClassName());
		android.app.Activity fenetre = Robolectric.buildActivity(GWDFFEN_TRESOR_MONEY_Bienvenue.WDActiviteFenetre.class, ouverte).setup().get();
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
		// ce que la fenêtre ouverte montre (la commande de démarrage du README l'affiche)
		System.out.println("Fenêtre ouverte : " + projet.mWD_FEN_TRESOR_MONEY_Bienvenue.getNom());
		afficherTextes(fenetre.getWindow().getDecorView());

		// état 0 : la fenêtre est affichée et active, c'est là que MAJSolde écrit le message de bienvenue
		assertEquals(0, projet.mWD_FEN_TRESOR_MONEY_Bienvenue.getProp(EWDPropriete.PROP_ETAT).getInt());
	}

	@Test
	public void leMessageDeBienvenueEstEcritParLeThreadPrincipal()
	{
		lancer();

		// ce que MAJSolde demande au thread principal pour un client à un seul compte
		WDAPIVM.executeThreadPrincipal(new WDChaineU("COL_configuration.MAJSoldeThreadPrincipal"),
				new WDObjet[] {new WDChaineU("Bienvenue  AWA KONE\r\nPrincipal\r\n0102030405\r\nSolde : 15000 Frs")});
		// The label is read after the UI tasks are drained, which is where the posted procedure
		// runs.
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();

		assertEquals("Bienvenue  AWA KONE\r\nPrincipal\r\n0102030405\r\nSolde : 15000 Frs",
				GWDPTRESOR_MONEY.getInstance().getFEN_TRESOR_MONEY_Bienvenue().mWD_SC_SansNom10.mWD_LIB_BienvenueMessage.getString());
	}

	@Test
	public void leLancementRecupereLaCleEtLesSoldesDuServeur() throws Exception
	{
		// Port 0 asks for a free port, and the two properties then point the web service and the
		// socket host at it.
		serveur = ServeurTresor.demarrer(0, EtatTresor.exemple());
		System.setProperty("wdws.TRESOR_MONEY_WEB_SERVICE.adresse", serveur.getAdresse());
		System.setProperty("wdsocket.hote.www.banque-mobile.example", "127.0.0.1:" + serveur.getPort());
		// l'appareil autorisé du client de l'exemple (deux portefeuilles)
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "ANDROID-0001");
		// the project's globals outlive an earlier test's launch: the wait below is for this launch's MAJSolde
		GWDPTRESOR_MONEY.vWD_gbMultiCompte.setValeur(false);

		lancer();

		// RecupKt : la clé Kt et le tampon de cryptage sont prêts
		assertFalse(GWDPTRESOR_MONEY.vWD_Kt.getString().isEmpty());
		// le serveur a accepté la valeur de contrôle calculée par le runtime et dérivé la même Kt
		assertTrue(serveur.getEtat().sessions.values().stream().anyMatch(s -> GWDPTRESOR_MONEY.vWD_Kt.getString().equals(s.kt)));
		assertTrue(GWDPTRESOR_MONEY.getInstance().vWD_bufClefCryptage.getDonneeBinaire().length > 0);

		// MAJSolde (thread) : soldes lus, plusieurs portefeuilles, message de bienvenue écrit par le thread principal
		long fin = System.currentTimeMillis() + 10000;
		while (GWDPTRESOR_MONEY.vWD_soldelocal.get("TabSolde").getProp(EWDPropriete.PROP_OCCURRENCE).getInt() == 0
				|| !GWDPTRESOR_MONEY.vWD_gbMultiCompte.getBoolean())
		{
			assertTrue("MAJSolde n'a pas abouti", System.currentTimeMillis() < fin);
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		// A final drain so the welcome message posted after the balances is written before it is
		// read.
		ShadowLooper.idleMainLooper();
		// Two occurrences, the example client's two wallets.
		assertEquals(2, GWDPTRESOR_MONEY.vWD_soldelocal.get("TabSolde").getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
		assertTrue(GWDPTRESOR_MONEY.vWD_gbInscriptionOK.getBoolean());
		// le nom du client connecté, que RecupKt a donné au lancement
		assertEquals("Bienvenue  KOUASSI Aya", GWDPTRESOR_MONEY.getInstance().getFEN_TRESOR_MONEY_Bienvenue().mWD_SC_SansNom10.mWD_LIB_BienvenueMessage.getString());
	}
}
