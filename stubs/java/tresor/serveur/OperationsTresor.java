package tresor.serveur;

import static tresor.serveur.ServeurTresor.struct;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.w3c.dom.Element;

import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.crypto.CryptoException;

import tresor.serveur.EtatTresor.Appareil;
import tresor.serveur.EtatTresor.Attente;
import tresor.serveur.EtatTresor.Client;
import tresor.serveur.EtatTresor.Compte;
import tresor.serveur.EtatTresor.Session;

/**
 * STAND-IN (not the real server): the operations of the web service TRESOR_MONEY_WEB_SERVICE as the local stand-in
 * runs them. Every call carrying a check value is verified: the value must be fWD_calCDT of the arguments and Kt in
 * the order the app's call writes them (one formula per call below), computed by the runtime's own functions as on the
 * client ({@link SecuriteTresor#calCDT}); a value that differs, or an unknown reference, gets an
 * error answer. Codes: 200 OK, 201 nothing found / refused, 211 reset number refused, 1333 session without Kt
 * (session expired), 403 wrong check value, 402 balance too low, 404 unknown reference; ValidePreretrait answers 1/2
 * and the transfers 2 (done) / 1 (failed), as the app reads them.
 */
final class OperationsTresor
{
	static final int OK = 200, AUCUN = 201, REFUSE_TEL = 211, SESSION = 1333, CDT = 403, SOLDE = 402, INCONNU = 404;
	private static final String MSG_SESSION = "Votre session a expiré, veuillez redémarrer l'application";
	private static final String MSG_CDT = "Code de contrôle invalide";

	private final EtatTresor etat;

	OperationsTresor(EtatTresor etat)
	{
		this.etat = etat;
	}

	/** Thrown inside an operation: answered with the operation's result type carrying the code. */
	private static final class Refus extends Exception
	{
		final int code;

		Refus(int code, String message)
		{
			super(message);
			this.code = code;
		}
	}

	/** The arguments of a call, in order. */
	private static final class Args
	{
		final List<Element> liste;

		Args(List<Element> liste)
		{
			this.liste = liste;
		}

		Element el(int i)
		{
			if (i >= liste.size())
			{
				throw new IllegalArgumentException("argument " + (i + 1) + " manquant");
			}
			return liste.get(i);
		}

		String texte(int i)
		{
			return el(i).getTextContent().trim();
		}

		String champ(int i, String membre)
		{
			Element e = membre(el(i), membre);
			return e == null ? "" : e.getTextContent().trim();
		}
	}

	static Element membre(Element parent, String nom)
	{
		for (Element e : ServeurTresor.enfants(parent))
		{
			if (nom.equals(e.getLocalName()))
			{
				return e;
			}
		}
		return null;
	}

	static List<Element> membres(Element parent, String nom)
	{
		List<Element> l = new ArrayList<>();
		for (Element e : ServeurTresor.enfants(parent))
		{
			if (nom.equals(e.getLocalName()))
			{
				l.add(e);
			}
		}
		return l;
	}

	static String nombre(double d)
	{
		return new BigDecimal(Double.toString(d)).stripTrailingZeros().toPlainString();
	}

	private static double reel(String s)
	{
		try
		{
			return s.isEmpty() ? 0 : Double.parseDouble(s.replace(',', '.'));
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	private static int entier(String s)
	{
		return (int) reel(s);
	}

	private static Map<String, Object> resultat(int code, String message)
	{
		return struct("nCode", code, "sMessage", message);
	}

	/** Kt of the session: a call with a check value needs the Kt a RecupKt gave, otherwise the session expired. */
	private static String kt(Session s) throws Refus
	{
		if (s.client == null || s.kt == null)
		{
			throw new Refus(SESSION, MSG_SESSION);
		}
		return s.kt;
	}

	private static Client client(Session s) throws Refus
	{
		if (s.client == null)
		{
			throw new Refus(SESSION, MSG_SESSION);
		}
		return s.client;
	}

	private static void verifier(String cdt, String... morceaux) throws Refus
	{
		StringBuilder sb = new StringBuilder();
		for (String m : morceaux)
		{
			sb.append(m);
		}
		if (!cdt.equals(attendu(sb.toString())))
		{
			throw new Refus(CDT, MSG_CDT);
		}
	}

	/** The check value the client's runtime computes for this text; null when the runtime raises its error. */
	private static String attendu(String texte)
	{
		try
		{
			return SecuriteTresor.calCDT(texte);
		}
		catch (WDException e)
		{
			return null;
		}
	}

	private static String clair(Session s, String base64, String cdt) throws Refus
	{
		String kt = kt(s);
		byte[] buffer;
		try
		{
			buffer = Base64.getDecoder().decode(base64);
		}
		catch (IllegalArgumentException e)
		{
			throw new Refus(CDT, MSG_CDT);
		}
		String hexa;
		try
		{
			hexa = SecuriteTresor.hexa(buffer);
		}
		catch (WDException e)
		{
			throw new Refus(CDT, MSG_CDT);
		}
		verifier(cdt, hexa, kt);
		try
		{
			return SecuriteTresor.decrypte(buffer, kt);
		}
		catch (CryptoException | WDException e)
		{
			throw new Refus(CDT, MSG_CDT);
		}
	}

	private static Compte compte(Client c, int numero) throws Refus
	{
		Compte compte = c.compte(numero);
		if (compte == null)
		{
			throw new Refus(INCONNU, "Compte inconnu");
		}
		return compte;
	}

	private static void debiter(Compte compte, double montant) throws Refus
	{
		if (montant <= 0)
		{
			throw new Refus(AUCUN, "Montant invalide");
		}
		if (compte.solde < montant)
		{
			throw new Refus(SOLDE, "Solde insuffisant");
		}
		compte.solde -= montant;
	}

	/** Commission of an operation: 1 % (minimum 100) for a transfer, 0.5 % (minimum 50) for a payment, none between own wallets. */
	static double commission(int typeOperation, double montant)
	{
		switch (typeOperation)
		{
			case 1:
				return Math.max(100, Math.round(montant * 0.01));
			case 3:
				return Math.max(50, Math.round(montant * 0.005));
			default:
				return 0;
		}
	}

	private static String resume(String libelle, double montant, double commission)
	{
		return libelle + "\r\nMontant : " + nombre(montant) + " Frs\r\nCommission : " + nombre(commission) + " Frs\r\nTotal : "
				+ nombre(montant + commission) + " Frs";
	}

	Object executer(Session s, String operation, List<Element> liste)
	{
		Args a = new Args(liste);
		synchronized (etat)
		{
			switch (operation)
			{
				case "SoldeClient": return soldeClient(s);
				case "RecupKt": return recupKt(s, a);
				case "DemandeReinitialisationMDP": return parametre(() -> demandeReinitialisation(s, a));
				case "ReinitialiseMDP": return parametre(() -> reinitialiseMDP(s, a));
				case "DemandeModifTelreinitialisation": return parametre(() -> demandeModifTel(s, a));
				case "NouveauTelreinitialise": return parametre(() -> nouveauTel(s, a));
				case "RecuperationCompte": return recuperationCompte(s);
				case "ModificationCompteDefaut": return parametre(() -> modificationCompteDefaut(s, a));
				case "ListeDesAutorisation": return listeDesAutorisation(s);
				case "AutoriserAppareil": return autoriserAppareil(s, a);
				case "CalCulComPC": return confirmation(() -> calculComPC(s, a));
				case "CalCulCommission": return confirmation(() -> calculCommission(s, a));
				case "validationRetraitAttente": return confirmation(() -> validationRetrait(s, a));
				case "ValidationPaiementAttente": return paiement(() -> validationPaiementAttente(s, a), false);
				case "CrypteMoMO": return crypteMoMo(s, a);
				case "ValidePreretrait": return validePreretrait(s, a);
				case "ListePreretrait": return listePreretrait(s);
				case "PaiementCodeAchat": return codeAchat(() -> paiementCodeAchat(s, a, false));
				case "ValidationPaiementCodeAchat": return codeAchat(() -> paiementCodeAchat(s, a, true));
				case "PaiementAvisdeRecette": return codeAchat(() -> paiementAvis(s, a));
				case "PaiementTaxeNetcollect": return paiement(() -> paiementTaxe(s, a), false);
				case "PaiementNatureRecette": return paiement(() -> paiementNatureRecette(s, a), false);
				case "RechercheBeneficiaire": return rechercheBeneficiaire(s, a);
				case "TransfertArgent": return paiement(() -> transfert(s, a, false), true);
				case "TransfertArgentComptePasTremo": return paiement(() -> transfert(s, a, true), true);
				case "TransfertEntrePortefeuil": return paiement(() -> transfertEntrePortefeuil(s, a), true);
				case "ListeRetraitAConfirmer": return retraits(s, a, false);
				case "RetireRetAttente": return retraits(s, a, true);
				case "PaiementEnAttente": return paiementsEnAttente(s, a, false);
				case "RetirePaiemAttente": return paiementsEnAttente(s, a, true);
				default:
					throw new IllegalArgumentException("Opération inconnue : " + operation);
			}
		}
	}

	private interface Corps
	{
		Object run() throws Refus;
	}

	/** STParamResultat. */
	private static Object parametre(Corps c)
	{
		try
		{
			return c.run();
		}
		catch (Refus r)
		{
			return resultat(r.code, r.getMessage());
		}
	}

	/** STResultatConfirmationOp. */
	private static Object confirmation(Corps c)
	{
		try
		{
			return c.run();
		}
		catch (Refus r)
		{
			return struct("stResult", resultat(r.code, r.getMessage()), "sResumeOpe", "", "sTitre", "");
		}
	}

	/** STRetourCommissionCodeAchat. */
	private static Object codeAchat(Corps c)
	{
		try
		{
			return c.run();
		}
		catch (Refus r)
		{
			return struct("stResulta", resultat(r.code, r.getMessage()), "sTitle", "", "sMessage", "");
		}
	}

	/** STResultatPaiement; for the transfers a refusal is nCode 1. */
	private static Object paiement(Corps c, boolean transfert)
	{
		try
		{
			return c.run();
		}
		catch (Refus r)
		{
			int code = transfert && r.code != SESSION ? 1 : r.code;
			return struct("resultat", resultat(code, r.getMessage()), "sTitre", "Opération refusée", "sDetail", r.getMessage());
		}
	}

	// ---------------------------------------------------------------- balance, key, reset of the code

	private Object soldeClient(Session s)
	{
		List<Object> tab = new ArrayList<>();
		if (s.client == null)
		{
			return struct("nResultat", SESSION, "TabSolde", tab);
		}
		for (Compte c : s.client.comptes)
		{
			tab.add(struct("sNomCompte", c.nom, "sNumCompte", c.numCompte, "Solde", c.solde, "sProfile", c.profil, "nNumero", c.numero));
		}
		return struct("nResultat", s.client.inscriptionOK ? OK : 1, "TabSolde", tab);
	}

	private Object recupKt(Session s, Args a)
	{
		String identifiant = a.champ(0, "Identifiant");
		try
		{
			verifier(a.texte(1), identifiant, a.champ(0, "ModelAppareil"), a.champ(0, "NumSerie"), a.champ(0, "VersionApp"));
			Appareil appareil = etat.appareil(identifiant);
			if (appareil == null)
			{
				throw new Refus(AUCUN, "Appareil inconnu");
			}
			if (appareil.statut != 1)
			{
				throw new Refus(AUCUN, "Appareil non autorisé");
			}
			String cle = SecuriteTresor.nouvelleCle();
			s.appareil = appareil;
			s.client = etat.proprietaire(appareil);
			s.kt = SecuriteTresor.clckt(cle);
			s.demandeReinitialisation = false;
			s.demandeModifTel = false;
			// the connection's result, also the connected client's (NomPrenom, resultat)
			Map<String, Object> connexion = resultat(OK, "Session de " + s.client.nomPrenom + " ouverte sur " + appareil.fabricant + " " + appareil.modele);
			return struct("STParamResultat", connexion, "cle", cle, "ClientConnecte", struct("NomPrenom", s.client.nomPrenom, "resultat", connexion));
		}
		catch (Refus r)
		{
			Map<String, Object> refus = resultat(r.code, r.getMessage());
			return struct("STParamResultat", refus, "cle", "", "ClientConnecte", struct("NomPrenom", "", "resultat", refus));
		}
	}

	private Object demandeReinitialisation(Session s, Args a) throws Refus
	{
		String tel = clair(s, a.texte(0), a.texte(1));
		if (!tel.equals(s.client.telPrincipal))
		{
			throw new Refus(AUCUN, "Ce numéro ne correspond pas à votre compte");
		}
		s.demandeReinitialisation = true;
		return resultat(OK, "Saisissez votre numéro de téléphone de réinitialisation");
	}

	private Object reinitialiseMDP(Session s, Args a) throws Refus
	{
		String tel = clair(s, a.texte(0), a.texte(1));
		if (!s.demandeReinitialisation)
		{
			throw new Refus(AUCUN, "Aucune demande de réinitialisation en cours");
		}
		if (!tel.equals(s.client.telReinitialisation))
		{
			throw new Refus(REFUSE_TEL, "Numéro de réinitialisation incorrect");
		}
		s.demandeReinitialisation = false;
		s.client.codeSecret = String.valueOf(1000 + (int) (Math.random() * 9000));
		return resultat(OK, "Votre code secret a été réinitialisé, il vous a été envoyé par SMS au " + tel);
	}

	private Object demandeModifTel(Session s, Args a) throws Refus
	{
		String tel = clair(s, a.texte(0), a.texte(1));
		if (!tel.equals(s.client.telReinitialisation))
		{
			throw new Refus(REFUSE_TEL, "Numéro de réinitialisation incorrect");
		}
		s.demandeModifTel = true;
		return resultat(OK, "Saisissez le nouveau numéro de réinitialisation");
	}

	private Object nouveauTel(Session s, Args a) throws Refus
	{
		String tel = clair(s, a.texte(0), a.texte(1));
		if (!s.demandeModifTel)
		{
			throw new Refus(AUCUN, "Aucune demande de modification en cours");
		}
		if (!tel.matches("[0-9]{8,15}"))
		{
			throw new Refus(REFUSE_TEL, "Numéro de téléphone invalide");
		}
		s.client.telReinitialisation = tel;
		s.demandeModifTel = false;
		return resultat(OK, "Votre numéro de réinitialisation est maintenant le " + tel);
	}

	// ---------------------------------------------------------------- default accounts, devices

	private Object recuperationCompte(Session s)
	{
		if (s.client == null)
		{
			return struct("stResultat", resultat(SESSION, MSG_SESSION), "nIdCompteDefDepot", 0, "nIdCompteDefRetrait", 0, "nIdCompteDefTransfert", 0);
		}
		Client c = s.client;
		// the app matches these against TabSolde[].nNumero (its combo preselection), so they go out as account numbers
		return struct("stResultat", resultat(OK, "OK"), "nIdCompteDefDepot", c.compteParId(c.idCompteDepot).numero, "nIdCompteDefRetrait",
				c.compteParId(c.idCompteRetrait).numero, "nIdCompteDefTransfert", c.compteParId(c.idCompteTransfert).numero);
	}

	private Object modificationCompteDefaut(Session s, Args a) throws Refus
	{
		String retrait = a.champ(0, "nIdCompteRetrait"), depot = a.champ(0, "nIdCompteDepot"), recharge = a.champ(0, "nIdCompteRechargement");
		verifier(a.texte(1), depot, recharge, retrait, kt(s));
		Client c = s.client;
		// the app sends TabSolde[].nNumero of the chosen rows
		if (c.compte(entier(depot)) == null || c.compte(entier(retrait)) == null || c.compte(entier(recharge)) == null)
		{
			throw new Refus(INCONNU, "Compte inconnu");
		}
		c.idCompteDepot = c.compte(entier(depot)).id;
		c.idCompteRetrait = c.compte(entier(retrait)).id;
		c.idCompteTransfert = c.compte(entier(recharge)).id;
		return resultat(OK, "Vos comptes par défaut ont été modifiés");
	}

	private Object listeDesAutorisation(Session s)
	{
		List<Object> liste = new ArrayList<>();
		if (s.client != null)
		{
			for (Appareil ap : s.client.appareils)
			{
				liste.add(struct("IDAutorisationAppareil", ap.id, "nStatut", ap.statut, "Fabricant", ap.fabricant, "Modele", ap.modele,
						"NumeroImei", ap.imei, "DateAutorisation", ap.date));
			}
		}
		return struct("Liste", liste);
	}

	/** Switches the authorisation of one of the client's devices; 1 when done, 0 otherwise. */
	private Object autoriserAppareil(Session s, Args a)
	{
		try
		{
			verifier(a.texte(1), a.texte(0), kt(s));
			for (Appareil ap : s.client.appareils)
			{
				if (String.valueOf(ap.id).equals(a.texte(0)) && ap != s.appareil)
				{
					ap.statut = ap.statut == 1 ? 2 : 1;
					return 1;
				}
			}
			return 0;
		}
		catch (Refus r)
		{
			return 0;
		}
	}

	// ---------------------------------------------------------------- commissions and confirmations

	private Object calculComPC(Session s, Args a) throws Refus
	{
		Element p = a.el(0);
		List<Element> lignes = membres(p, "ListePaiement");
		if (lignes.isEmpty())
		{
			throw new Refus(AUCUN, "Panier vide");
		}
		String numTab = a.champ(0, "NumeroTableau");
		verifier(a.champ(0, "sCdt"), texte(lignes.get(0), "nIdNatureRecette"), texte(lignes.get(0), "nMontant"), kt(s), numTab);
		compte(s.client, entier(numTab));
		double total = totalPanier(lignes);
		double com = commission(3, total);
		return struct("stResult", resultat(OK, "OK"), "sResumeOpe", resume(lignes.size() + " paiement(s)", total, com), "sTitre",
				"Paiement de recettes");
	}

	private static String texte(Element e, String membre)
	{
		Element m = membre(e, membre);
		return m == null ? "" : m.getTextContent().trim();
	}

	private static double totalPanier(List<Element> lignes)
	{
		double total = 0;
		for (Element l : lignes)
		{
			// nMontant is the line's amount: the app sends the unit amount times nQuantite
			total += reel(texte(l, "nMontant"));
		}
		return total;
	}

	private Object calculCommission(Session s, Args a) throws Refus
	{
		String alea = a.champ(0, "NumAleatoir"), montant = a.champ(0, "nMontant"), numTab = a.champ(0, "NumeroTableau"), entier = a.champ(0, "nEntier"),
				chaine = a.champ(0, "sChaine");
		verifier(a.champ(0, "sCdt"), "hikfd", alea, "eyhgf02", montant, kt(s), "gfd8e5d2", numTab, "hgfd02", entier, chaine);
		int type = entier(a.champ(0, "nTypeOperation"));
		Compte compte = compte(s.client, entier(numTab));
		double m = reel(montant);
		String titre;
		switch (type)
		{
			case 1:
				titre = "Transfert d'argent";
				s.aleatoires.put(entier(alea), m);
				break;
			case 3:
				Attente p = trouver(s.client.paiementsEnAttente, chaine);
				if (p == null)
				{
					throw new Refus(INCONNU, "Paiement inconnu");
				}
				m = p.montant;
				titre = "Paiement " + p.prestataire;
				s.paiementsChiffres.put(entier(entier), p);
				break;
			case 5:
			case 6:
				titre = type == 5 ? "Dépôt épargne Mansa" : "Retrait épargne Mansa";
				s.aleatoires.put(entier(entier), type == 5 ? m : -m);
				break;
			default:
				throw new Refus(AUCUN, "Type d'opération inconnu");
		}
		double com = commission(type, m);
		if (type != 6 && compte.solde < m + com)
		{
			throw new Refus(SOLDE, "Solde insuffisant");
		}
		return struct("stResult", resultat(OK, "OK"), "sResumeOpe", resume(titre, m, com), "sTitre", titre);
	}

	private static Attente trouver(List<Attente> liste, String reference)
	{
		for (Attente at : liste)
		{
			if (at.reference.equals(reference) || String.valueOf(at.id).equals(reference))
			{
				return at;
			}
		}
		return null;
	}

	/** The code the client typed (sent as a Base64 buffer) must be his secret code. */
	private static void verifierCode(Client c, String base64) throws Refus
	{
		if (!SecuriteTresor.texte(Base64.getDecoder().decode(base64)).equals(c.codeSecret))
		{
			throw new Refus(AUCUN, "Code secret incorrect");
		}
	}

	private Object validationRetrait(Session s, Args a) throws Refus
	{
		String niveau = a.champ(0, "nNiveau"), numTab = a.champ(0, "nNumTableau");
		verifier(a.champ(0, "sCdt"), "vfgbfdhfgthhhyy", kt(s), niveau, numTab, "gfds");
		Attente r = trouver(s.client.retraitsAConfirmer, a.champ(0, "nId"));
		if (r == null)
		{
			throw new Refus(INCONNU, "Retrait inconnu");
		}
		Compte compte = compte(s.client, entier(numTab));
		if (entier(niveau) >= 2)
		{
			verifierCode(s.client, a.champ(0, "bufMotDePasse"));
			debiter(compte, r.montant);
			s.client.retraitsAConfirmer.remove(r);
			return struct("stResult", resultat(OK, "Retrait effectué"), "sResumeOpe", resume("Retrait confirmé", r.montant, 0), "sTitre", "Retrait");
		}
		return struct("stResult", resultat(OK, "OK"), "sResumeOpe", resume("Retrait en attente " + r.reference, r.montant, 0), "sTitre", "Retrait");
	}

	/** ValidationPaiementAttente(random, account, code, cdt): with the client's code, pays the pending payment CalCulCommission type 3 priced under that number. */
	private Object validationPaiementAttente(Session s, Args a) throws Refus
	{
		String alea = a.texte(0), numTab = a.texte(1);
		verifier(a.texte(3), alea, kt(s), numTab);
		Attente p = s.paiementsChiffres.get(entier(alea));
		if (p == null || !s.client.paiementsEnAttente.contains(p))
		{
			throw new Refus(INCONNU, "Paiement inconnu");
		}
		Compte compte = compte(s.client, entier(numTab));
		verifierCode(s.client, a.texte(2));
		double com = commission(3, p.montant);
		debiter(compte, p.montant + com);
		s.client.paiementsEnAttente.remove(p);
		s.paiementsChiffres.remove(entier(alea));
		return struct("resultat", resultat(OK, "Paiement effectué"), "sTitre", "Paiement " + p.prestataire, "sDetail", resume("Paiement effectué", p.montant, com));
	}

	private Object crypteMoMo(Session s, Args a)
	{
		try
		{
			String numCompte = a.texte(0);
			verifier(a.texte(1), numCompte, "vcfdvsfdbbgfd", kt(s));
			boolean trouve = false;
			for (Compte c : s.client.comptes)
			{
				trouve |= c.numCompte.equals(numCompte);
			}
			if (!trouve)
			{
				throw new Refus(INCONNU, "Compte inconnu");
			}
			String jeton = UUID.randomUUID().toString().replace("-", "");
			return struct("sCdt", jeton, "stResultatRet", resultat(OK, "OK"));
		}
		catch (Refus r)
		{
			return struct("sCdt", "", "stResultatRet", resultat(r.code, r.getMessage()));
		}
	}

	private Object validePreretrait(Session s, Args a)
	{
		try
		{
			String montant = a.texte(0), numTab = a.texte(1);
			verifier(a.texte(2), montant, numTab, kt(s));
			Compte compte = compte(s.client, entier(numTab));
			double m = reel(montant);
			if (m <= 0 || compte.solde < m)
			{
				throw new Refus(2, "Solde insuffisant");
			}
			int id = etat.nouvelId();
			Attente p = new Attente(id, "PRE-" + id, m, java.time.LocalDate.now().toString(), "", "");
			p.numeroCompte = compte.numero;
			s.client.preRetraits.add(p);
			return resultat(1, "Votre pré-retrait de " + nombre(m) + " Frs est enregistré, référence " + p.reference);
		}
		catch (Refus r)
		{
			return resultat(r.code == SESSION ? SESSION : 2, r.getMessage());
		}
	}

	private Object listePreretrait(Session s)
	{
		List<Object> liste = new ArrayList<>();
		if (s.client == null)
		{
			return struct("Resultat", resultat(SESSION, MSG_SESSION), "Liste", liste);
		}
		for (Attente p : s.client.preRetraits)
		{
			liste.add(struct("nMontantRetire", p.montant, "nIDPreretraitClient", p.id, "sReference", p.reference, "sDateOperation", p.date));
		}
		return struct("Resultat", resultat(liste.isEmpty() ? AUCUN : OK, liste.isEmpty() ? "Aucun pré-retrait" : "OK"), "Liste", liste);
	}

	// ---------------------------------------------------------------- payments

	/** PaiementCodeAchat(cdt, quantity, code, account) or ValidationPaiementCodeAchat(code, account, quantity, cdt). */
	private Object paiementCodeAchat(Session s, Args a, boolean validation) throws Refus
	{
		String code = validation ? a.texte(0) : a.texte(2), quantite = validation ? a.texte(2) : a.texte(1), numTab = validation ? a.texte(1) : a.texte(3);
		String cdt = validation ? a.texte(3) : a.texte(0);
		verifier(cdt, code, quantite, validation ? "SALT_PLACEHOLDER_2" : "vcfdvsfdbbgfd", kt(s), numTab);
		Double prix = etat.codesAchat.get(code);
		if (prix == null)
		{
			throw new Refus(INCONNU, "Code d'achat inconnu");
		}
		Compte compte = compte(s.client, entier(numTab));
		double montant = prix * Math.max(1, entier(quantite));
		double com = commission(3, montant);
		if (validation)
		{
			debiter(compte, montant + com);
			return struct("stResulta", resultat(OK, "Paiement effectué"), "sTitle", "Code d'achat " + code, "sMessage",
					resume("Paiement effectué", montant, com));
		}
		return struct("stResulta", resultat(OK, "OK"), "sTitle", "Code d'achat " + code, "sMessage", resume("Achat " + code, montant, com));
	}

	/** PaiementAvisdeRecette(level, cdt, reference, amount, account): level 1 prices, level 2 pays. */
	private Object paiementAvis(Session s, Args a) throws Refus
	{
		int niveau = entier(a.texte(0));
		String reference = a.texte(2), numTab = a.texte(4);
		verifier(a.texte(1), reference, niveau >= 2 ? "SALT_PLACEHOLDER_2" : "vcfdvsfdbbgfd", kt(s), numTab);
		Double montant = etat.avisRecette.get(reference);
		if (montant == null)
		{
			throw new Refus(INCONNU, "Avis de recette inconnu");
		}
		Compte compte = compte(s.client, entier(numTab));
		double com = commission(3, montant);
		if (niveau >= 2)
		{
			debiter(compte, montant + com);
			etat.avisRecette.remove(reference);
			return struct("stResulta", resultat(OK, "Paiement effectué"), "sTitle", "Avis de recette " + reference, "sMessage",
					resume("Avis de recette payé", montant, com));
		}
		return struct("stResulta", resultat(OK, "OK"), "sTitle", "Avis de recette " + reference, "sMessage", resume("Avis de recette", montant, com));
	}

	/** PaiementTaxeNetcollect(tax): level 1 prices, level 2 pays (formulas of InfoComptes and ResumeOperation). */
	private Object paiementTaxe(Session s, Args a) throws Refus
	{
		int niveau = entier(a.champ(0, "nNiveau"));
		String id = a.champ(0, "nIdLiaisonTaxe"), montantTexte = a.champ(0, "nMontanttaxe"), numTab = a.champ(0, "NumTableau");
		if (niveau >= 2)
		{
			verifier(a.champ(0, "sCdt"), "SALT_PLACEHOLDER_3", id, "SALT_PLACEHOLDER_4", montantTexte, kt(s), numTab, "SALT_PLACEHOLDER_5");
		}
		else
		{
			verifier(a.champ(0, "sCdt"), "jhgfd02569", id, "rtfgd8s52c", montantTexte, kt(s), numTab, "fdsw5632");
		}
		Double montant = etat.taxes.get(entier(id));
		if (montant == null)
		{
			throw new Refus(INCONNU, "Taxe inconnue");
		}
		Compte compte = compte(s.client, entier(numTab));
		double com = commission(3, montant);
		if (niveau >= 2)
		{
			debiter(compte, montant + com);
			etat.taxes.remove(entier(id));
			return struct("resultat", resultat(OK, "Taxe payée"), "sTitre", "Taxe Netcollect", "sDetail", resume("Taxe payée", montant, com));
		}
		return struct("resultat", resultat(OK, "OK"), "sTitre", "Taxe Netcollect", "sDetail", resume("Taxe " + id, montant, com));
	}

	private Object paiementNatureRecette(Session s, Args a) throws Refus
	{
		List<Element> lignes = membres(a.el(0), "ListePaiement");
		if (lignes.isEmpty())
		{
			throw new Refus(AUCUN, "Panier vide");
		}
		String numTab = a.champ(0, "NumeroTableau");
		verifier(a.champ(0, "sCdt"), texte(lignes.get(0), "nIdNatureRecette"), texte(lignes.get(0), "nMontant"), kt(s), numTab);
		Compte compte = compte(s.client, entier(numTab));
		double total = totalPanier(lignes);
		double com = commission(3, total);
		debiter(compte, total + com);
		return struct("resultat", resultat(OK, "Paiement effectué"), "sTitre", "Paiement de recettes", "sDetail", resume("Paiement effectué", total, com));
	}

	/**
	 * RechercheBeneficiaire(tel, cdt): a fresh random number for the transfer; a subscriber (200) is kept under it for
	 * TransfertArgent, a number that is no subscriber's answers 201 (the transfer goes by TransfertArgentComptePasTremo).
	 */
	private Object rechercheBeneficiaire(Session s, Args a)
	{
		try
		{
			String tel = a.texte(0);
			verifier(a.texte(1), tel, kt(s));
			int alea = etat.nouvelId();
			Client dest = etat.abonnes.get(tel);
			if (dest == null)
			{
				return struct("stResultat", resultat(AUCUN, "Ce numéro n'est pas abonné"), "NumAleatoire", alea);
			}
			s.beneficiaires.put(alea, dest);
			return struct("stResultat", resultat(OK, "OK"), "NumAleatoire", alea);
		}
		catch (Refus r)
		{
			return struct("stResultat", resultat(r.code, r.getMessage()), "NumAleatoire", 0);
		}
	}

	/**
	 * TransfertArgent(random, account, amount, cdt) or TransfertArgentComptePasTremo(tel, amount, random, account, cdt);
	 * the amount must be the one CalCulCommission priced under that random number, and TransfertArgent's beneficiary the
	 * subscriber RechercheBeneficiaire kept under it (credited on his first account). Done: nCode 2.
	 */
	private Object transfert(Session s, Args a, boolean versNonAbonne) throws Refus
	{
		String alea = versNonAbonne ? a.texte(2) : a.texte(0), numTab = versNonAbonne ? a.texte(3) : a.texte(1), montant = versNonAbonne ? a.texte(1) : a.texte(2);
		String tel = versNonAbonne ? a.texte(0) : "";
		verifier(versNonAbonne ? a.texte(4) : a.texte(3), alea, montant, kt(s), numTab, tel);
		Double prevu = s.aleatoires.get(entier(alea));
		Client dest = versNonAbonne ? null : s.beneficiaires.get(entier(alea));
		if (prevu == null || prevu != reel(montant) || !versNonAbonne && dest == null)
		{
			throw new Refus(INCONNU, "Opération inconnue");
		}
		Compte compte = compte(s.client, entier(numTab));
		double m = reel(montant), com = commission(1, m);
		debiter(compte, m + com);
		s.aleatoires.remove(entier(alea));
		s.beneficiaires.remove(entier(alea));
		if (dest != null && !dest.comptes.isEmpty())
		{
			dest.comptes.get(0).solde += m;
		}
		return struct("resultat", resultat(2, "Transfert effectué"), "sTitre", "Transfert d'argent", "sDetail", resume("Transfert effectué", m, com));
	}

	/** TransfertEntrePortefeuil(random, cdt): the savings move CalCulCommission type 5/6 priced under that number; nCode 2 as for a transfer. */
	private Object transfertEntrePortefeuil(Session s, Args a) throws Refus
	{
		String alea = a.texte(0);
		verifier(a.texte(1), alea, kt(s), "SALT_PLACEHOLDER_1");
		Double m = s.aleatoires.remove(entier(alea));
		if (m == null || s.client.comptes.size() < 2)
		{
			throw new Refus(INCONNU, "Opération inconnue");
		}
		Compte courant = s.client.comptes.get(0), epargne = s.client.comptes.get(1);
		if (m >= 0)
		{
			debiter(courant, m);
			epargne.solde += m;
		}
		else
		{
			debiter(epargne, -m);
			courant.solde += -m;
		}
		return struct("resultat", resultat(2, "Opération effectuée"), "sTitre", "Epargne Mansa", "sDetail", resume("Opération effectuée", Math.abs(m), 0));
	}

	// ---------------------------------------------------------------- pending withdrawals and payments

	private Object retraits(Session s, Args a, boolean retirer)
	{
		try
		{
			String kt = kt(s);
			if (retirer)
			{
				// the withdrawal is the one whose id the check value covers; the reference sent first settles a tie
				List<Attente> candidats = new ArrayList<>();
				for (Attente r : s.client.retraitsAConfirmer)
				{
					if (a.texte(1).equals(attendu("vcfdvsfdbbgfd" + kt + "kjhgfd" + r.id + ",nbgvfcd")))
					{
						candidats.add(r);
					}
				}
				Attente trouve = candidats.size() == 1 ? candidats.get(0) : trouver(candidats, a.texte(0));
				if (trouve == null)
				{
					throw new Refus(CDT, MSG_CDT);
				}
				s.client.retraitsAConfirmer.remove(trouve);
			}
			else
			{
				verifier(a.texte(0), "fdsbfdbgffnbgfngfn", kt, "fdsbfdbgffnbgfngfn");
			}
			List<Object> liste = new ArrayList<>();
			for (Attente r : s.client.retraitsAConfirmer)
			{
				liste.add(struct("sMontant", nombre(r.montant), "sDateDuRetrait", r.date, "nIdentifiant", r.id));
			}
			return struct("stResultat", liste.isEmpty() ? resultat(AUCUN, "Aucun retrait en attente") : resultat(OK, "OK"), "tabListeretrait", liste);
		}
		catch (Refus r)
		{
			return struct("stResultat", resultat(r.code, r.getMessage()), "tabListeretrait", new ArrayList<>());
		}
	}

	private Object paiementsEnAttente(Session s, Args a, boolean retirer)
	{
		try
		{
			String kt = kt(s);
			if (retirer)
			{
				String reference = a.texte(0);
				verifier(a.texte(1), "vcfdvsfdbbgfd", kt, reference, ",nbgvfcd");
				Attente p = trouver(s.client.paiementsEnAttente, reference);
				if (p == null)
				{
					throw new Refus(INCONNU, "Paiement inconnu");
				}
				s.client.paiementsEnAttente.remove(p);
			}
			else
			{
				verifier(a.texte(0), "fdsbfdnujhygfdfn", kt, "fds8520lkjhgn");
			}
			List<Object> liste = new ArrayList<>();
			for (Iterator<Attente> it = s.client.paiementsEnAttente.iterator(); it.hasNext();)
			{
				Attente p = it.next();
				liste.add(struct("sMontant", nombre(p.montant), "sPrestataire", p.prestataire, "sPrestations", p.prestation, "sReference", p.reference));
			}
			return struct("stResultat", liste.isEmpty() ? resultat(AUCUN, "Aucun paiement en attente") : resultat(OK, "OK"), "Liste", liste,
					"nNumAleatoir", etat.nouvelId());
		}
		catch (Refus r)
		{
			return struct("stResultat", resultat(r.code, r.getMessage()), "Liste", new ArrayList<>(), "nNumAleatoir", 0);
		}
	}
}
