/*
 * Runs the generated application's SOAP calls against a ServeurTresor started with sample state
 * before each test and stopped after it. resultat invokes an operation through the client that
 * WDWSManager returns, then wraps the answer in an instance of the named XSD type. recupKt,
 * chiffre and listeRetraits chain the generated fWD_calCDT and fWD_clckt with those calls to build
 * each control. Tests check the response codes and, through getEtat, what the server has stored.
 */
package fr.pcsoft.wdjava.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.SELTANO.tresor_money.wdgen.GWDCPCOL_configuration;
import com.SELTANO.tresor_money.wdgen.GWDPTRESOR_MONEY;

import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDAPICrypt;
import fr.pcsoft.wdjava.api.WDAPIHash;
import fr.pcsoft.wdjava.api.WDAPITableau;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaineU;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tresor.serveur.EtatTresor;
import tresor.serveur.ServeurTresor;

/**
 * Appels SOAP de l'application (solde, réinitialisation du code) contre le remplaçant local du serveur,
 * lancé dans le processus ; l'adresse du webservice et l'hôte du test de connexion sont des réglages. Les valeurs de
 * contrôle sont celles que calcule le runtime (ses tables de chaînes cachées restent vides).
 */
@RunWith(RobolectricTestRunner.class)
public class TresorWebServiceTest {

	/**
	 * This name builds the system property keys and the XSD namespace "urn:" + WS.
	 */
	private static final String WS = "TRESOR_MONEY_WEB_SERVICE";
	private ServeurTresor serveur;

	@Before
	public void demarre() throws Exception {
		// The AppManager is created only when none exists yet, so it is built once and then reused
		// across tests.
		if (!AppManager.isInstanciated()) {
			new AppManager(RuntimeEnvironment.getApplication());
		}
		// Each test gets a fresh server holding EtatTresor.exemple(), so state written by one test
		// never reaches the next.
		serveur = ServeurTresor.demarrer(0, EtatTresor.exemple());
		System.setProperty("wdws." + WS + ".adresse", serveur.getAdresse());
		System.setProperty("wdws." + WS + ".description", "src/main/assets/" + WS + ".wsdl");
		System.setProperty("wdsocket.hote.www.banque-mobile.example", "127.0.0.1:" + serveur.getPort());
	}

	@After
	public void arrete() {
		serveur.arreter();
	}

	/**
	 * Calls operation with params on the client for WS and copies the answer into a new instance
	 * of the XSD type named type, so that its members can be read with get.
	 */
	private static WDObjet resultat(String type, String operation, WDObjet... params) {
		final WDObjet r = new WDInstance(new WDXSDEntiteJNI(WS, "urn:" + WS, null, type));
		r.setValeur(WDWSManager.getClientWS(WS, WS).invoquerMethode(operation, params));
		return r;
	}

	/** RecupKt comme l'étape 1 de FEN_ReinitialiseCode : renvoie Kt (fWD_clckt de la clé). */
	private static WDObjet recupKt(String identifiant) {
		final WDObjet info = new WDInstance(new WDXSDEntiteJNI(WS, "urn:" + WS, null, "STInfoAppareil"));
		info.get("Identifiant").setValeur(identifiant);
		info.get("ModelAppareil").setValeur("SM-A125F");
		info.get("NumSerie").setValeur("R58N90");
		info.get("VersionApp").setValeur("1.0.4");
		// The control is fWD_calCDT of the four device fields joined in the order Identifiant,
		// ModelAppareil, NumSerie, VersionApp. The server must derive the same value from the
		// fields it receives.
		final WDObjet cdt = GWDCPCOL_configuration.fWD_calCDT(
				info.get("Identifiant").opPlus(info.get("ModelAppareil")).opPlus(info.get("NumSerie")).opPlus(info.get("VersionApp")));
		final WDObjet r = resultat("STResultatRecupKt", "RecupKt", info, cdt);
		// When nCode is not 200, the failure message is the server's sMessage.
		assertEquals(r.get("STParamResultat").get("sMessage").getString(), 200, r.get("STParamResultat").get("nCode").getInt());
		return GWDCPCOL_configuration.fWD_clckt(r.get("cle"));
	}

	/**
	 * Le chiffrement d'une étape de FEN_ReinitialiseCode : le numéro en ANSI chiffré (4, 2) avec le hachage 17 de Kt.
	 * Sans les noms d'algorithmes (tables cachées du runtime), crypteStandard lève l'erreur du runtime.
	 */
	private static WDObjet chiffre(String telephone, WDObjet kt) {
		final WDObjet hashKey = new WDBuffer();
		hashKey.setValeur(WDAPIHash.hashChaine(17, new WDBuffer(WDAPIChaine.UnicodeVersAnsi(kt).getDonneeBinaire())));
		return WDAPICrypt.crypteStandard(WDAPIChaine.UnicodeVersAnsi(new WDChaineU(telephone)), hashKey, 4, 2);
	}

	private static WDObjet listeRetraits(WDObjet kt) {
		// The control of ListeRetraitAConfirmer places Kt between two copies of one fixed text
		// before fWD_calCDT. With an empty Kt this still yields a value, which the server answers
		// with 1333 in unControleFauxEstRefuse.
		final WDObjet cdt = GWDCPCOL_configuration.fWD_calCDT(new WDChaineU("fdsbfdbgffnbgfngfn").opPlus(kt).opPlus("fdsbfdbgffnbgfngfn"));
		return resultat("STResultRechRetrait", "ListeRetraitAConfirmer", cdt);
	}

	@Test
	public void laCleRecupereeOuvreLesAppelsControles() {
		// Each test fetches its own Kt, because the server is restarted with fresh state before
		// every test.
		final WDObjet kt = recupKt("ANDROID-0001");
		// le serveur dérive la même Kt et le même contrôle que le client
		assertEquals(200, listeRetraits(kt).get("stResultat").get("nCode").getInt());
	}

	@Test
	public void leRemplacantLanceParSaCommandeRepondAvecLesControlesDeLApplication() throws Exception {
		final int port;
		// The socket on port 0 receives a free port from the system and is closed at once so that
		// the child JVM can bind that port.
		try (ServerSocket libre = new ServerSocket(0)) {
			port = libre.getLocalPort();
		}
		// la commande du README, dans une autre JVM : sans le contexte d'application de ce test
		final Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"tresor.serveur.ServeurTresor", String.valueOf(port)).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		try {
			// Blocks until the child writes its first line; only after that is the address
			// switched over to it.
			new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
			// Overrides the address set in demarre, so calls from here on go to the child process
			// and not to the in-process server.
			System.setProperty("wdws." + WS + ".adresse", "http://127.0.0.1:" + port + ServeurTresor.CHEMIN);
			assertEquals(200, listeRetraits(recupKt("ANDROID-0001")).get("stResultat").get("nCode").getInt());
			// A control of "0", not derived from any Kt, is refused with 403.
			assertEquals(403, resultat("STResultRechRetrait", "ListeRetraitAConfirmer", new WDChaineU("0")).get("stResultat").get("nCode").getInt());
		} finally {
			// Kills the child whether or not the assertions pass.
			p.destroy();
		}
	}

	@Test
	public void laReinitialisationSArreteSurLErreurDuChiffrement() {
		final WDObjet kt = recupKt("ANDROID-0001");
		// étape 1 : l'erreur du runtime remonte à l'appelant, rien n'est envoyé au serveur
		assertThrows(WDException.class, () -> chiffre("0707070707", kt));
		// The only session, the one opened by recupKt, is not marked for reset, and the first
		// client's reset phone keeps its sample value.
		assertFalse(serveur.getEtat().sessions.values().iterator().next().demandeReinitialisation);
		assertEquals("0101010101", serveur.getEtat().clients.get(0).telReinitialisation);
	}

	@Test
	public void lePanierDebiteLaSommeDeSesLignes() {
		final WDObjet kt = recupKt("ANDROID-0001");
		final WDObjet param = new WDInstance(new WDXSDEntiteJNI(WS, "urn:" + WS, null, "STParametrePaiement"));
		final WDObjet ligne = new WDInstance(new WDXSDEntiteJNI(WS, "urn:" + WS, null, "STUnPaiementNatRecette"));
		// les lignes comme les envoie FEN_ResumeOperation : nMontant = montant unitaire x quantité (2 x 300, 3 x 2500)
		for (int[] l : new int[][] { { 31, 2, 300 }, { 32, 3, 2500 } }) {
			ligne.get("nIdNatureRecette").setValeur(l[0]);
			ligne.get("nQuantite").setValeur(l[1]);
			// nMontant carries the line total: 2 x 300 = 600 and 3 x 2500 = 7500, so 8100 in all.
			ligne.get("nMontant").setValeur(l[1] * l[2]);
			WDAPITableau.tableauAjoute(param.get("ListePaiement"), ligne);
		}
		param.get("NumeroTableau").setValeur(1);
		param.get("sCdt").setValeur(GWDCPCOL_configuration.fWD_calCDT(new WDChaineU("31600").opPlus(kt).opPlus("1")));
		// After code 200, the first account of the first client (250000 in the sample state) must
		// lose 8100 plus a commission. 0.5 % of 8100 is only 40.5, so the minimum of 50 applies,
		// leaving 241850.
		assertEquals(200, resultat("STResultatPaiement", "PaiementNatureRecette", param).get("resultat").get("nCode").getInt());
		// 8 100 et la commission d'un paiement (0,5 %, au moins 50)
		assertEquals(250000 - 8100 - 50, serveur.getEtat().clients.get(0).comptes.get(0).solde, 0);
	}

	@Test
	public void majSoldeRemplitLesComptesDuClient() {
		// le projet chargé déclare la collection COL_configuration (MAJSoldeThreadPrincipal est appelée par son nom)
		AppManager.getInstance().loadProject(GWDPTRESOR_MONEY.class);
		// Runs after the project is loaded and fills the project-level globals read below from the
		// server's balance answer.
		GWDCPCOL_configuration.fWD_mAJSolde_autoWX();
		final WDObjet solde = GWDPTRESOR_MONEY.vWD_soldelocal;
		assertEquals(200, solde.get("nResultat").getInt());
		// The sample client has two accounts. TabSolde is 1-based, so get(1) is the first account
		// and get(2) the second.
		assertEquals(2, solde.get("TabSolde").getNbElementTotal());
		assertEquals("CI0010000011", solde.get("TabSolde").get(1).get("sNumCompte").getString());
		assertEquals(250000.0, solde.get("TabSolde").get(1).get("Solde").getDouble(), 0);
		assertEquals(2, solde.get("TabSolde").get(2).get("nNumero").getInt());
		// The same call to fWD_mAJSolde_autoWX also sets both of these globals to true for this
		// client.
		assertTrue(GWDPTRESOR_MONEY.vWD_gbInscriptionOK.getBoolean());
		assertTrue(GWDPTRESOR_MONEY.vWD_gbMultiCompte.getBoolean());
	}

	@Test
	public void unControleFauxEstRefuse() {
		final WDObjet info = new WDInstance(new WDXSDEntiteJNI(WS, "urn:" + WS, null, "STInfoAppareil"));
		info.get("Identifiant").setValeur("ANDROID-0001");
		// une valeur qui diffère de celle que calcule le runtime
		final WDObjet faux = GWDCPCOL_configuration.fWD_calCDT(info.get("Identifiant")).opPlus("0");
		final WDObjet r = resultat("STResultatRecupKt", "RecupKt", info, faux);
		assertEquals(403, r.get("STParamResultat").get("nCode").getInt());
		// A refused call returns an empty cle.
		assertEquals("", r.get("cle").getString());
		// sans Kt, la session a expiré
		assertEquals(1333, listeRetraits(new WDChaineU("")).get("stResultat").get("nCode").getInt());
	}

	@Test
	public void appareilNonAutoriseSansCle() {
		final WDObjet info = new WDInstance(new WDXSDEntiteJNI(WS, "urn:" + WS, null, "STInfoAppareil"));
		info.get("Identifiant").setValeur("ANDROID-0002");
		// The control is built the same way as the unaltered one in unControleFauxEstRefuse, yet
		// ANDROID-0002 gets 201 and no key.
		final WDObjet r = resultat("STResultatRecupKt", "RecupKt", info, GWDCPCOL_configuration.fWD_calCDT(info.get("Identifiant")));
		assertEquals(201, r.get("STParamResultat").get("nCode").getInt());
		assertEquals("", r.get("cle").getString());
	}

	@Test
	public void leTestDeConnexionJointLeRemplacantParLeReglage() {
		// fWD_testConnexion reaches the server through the wdsocket host property set in demarre.
		// Once arreter has run, the same call returns false.
		assertTrue(GWDCPCOL_configuration.fWD_testConnexion().getBoolean());
		serveur.arreter();
		assertFalse(GWDCPCOL_configuration.fWD_testConnexion().getBoolean());
	}
}
