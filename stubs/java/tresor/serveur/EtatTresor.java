package tresor.serveur;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN (not the real server): the state of the local stand-in of the app's server: clients, their accounts and
 * balances, devices and their authorisation, pending withdrawals, pre-withdrawals and payments, default accounts,
 * sessions (one per HTTP cookie) with the Kt of the device that asked for it. Seeded by {@link #exemple()}.
 */
public final class EtatTresor
{
	public static final class Compte
	{
		public final int numero;
		public final int id;
		public final String nom;
		public final String numCompte;
		public final String profil;
		public double solde;

		public Compte(int numero, int id, String nom, String numCompte, String profil, double solde)
		{
			this.numero = numero;
			this.id = id;
			this.nom = nom;
			this.numCompte = numCompte;
			this.profil = profil;
			this.solde = solde;
		}
	}

	public static final class Appareil
	{
		public final int id;
		public final String identifiant;
		public final String fabricant;
		public final String modele;
		public final String imei;
		public final String date;
		public int statut;

		public Appareil(int id, String identifiant, String fabricant, String modele, String imei, String date, int statut)
		{
			this.id = id;
			this.identifiant = identifiant;
			this.fabricant = fabricant;
			this.modele = modele;
			this.imei = imei;
			this.date = date;
			this.statut = statut;
		}
	}

	/** A pending operation: a withdrawal to confirm, a pre-withdrawal or a payment waiting for the client. */
	public static final class Attente
	{
		public final int id;
		public final String reference;
		public final double montant;
		public final String date;
		public final String prestataire;
		public final String prestation;
		public int numeroCompte;

		public Attente(int id, String reference, double montant, String date, String prestataire, String prestation)
		{
			this.id = id;
			this.reference = reference;
			this.montant = montant;
			this.date = date;
			this.prestataire = prestataire;
			this.prestation = prestation;
		}
	}

	public static final class Client
	{
		public final String nomPrenom;
		public final String telPrincipal;
		public String telReinitialisation;
		public String codeSecret;
		public boolean inscriptionOK = true;
		public final List<Compte> comptes = new ArrayList<>();
		public final List<Appareil> appareils = new ArrayList<>();
		public final List<Attente> retraitsAConfirmer = new ArrayList<>();
		public final List<Attente> preRetraits = new ArrayList<>();
		public final List<Attente> paiementsEnAttente = new ArrayList<>();
		public int idCompteDepot, idCompteRetrait, idCompteTransfert;

		public Client(String nomPrenom, String telPrincipal, String telReinitialisation, String codeSecret)
		{
			this.nomPrenom = nomPrenom;
			this.telPrincipal = telPrincipal;
			this.telReinitialisation = telReinitialisation;
			this.codeSecret = codeSecret;
		}

		public Compte compte(int numero)
		{
			for (Compte c : comptes)
			{
				if (c.numero == numero)
				{
					return c;
				}
			}
			return null;
		}

		public Compte compteParId(int id)
		{
			for (Compte c : comptes)
			{
				if (c.id == id)
				{
					return c;
				}
			}
			return null;
		}
	}

	/** One session per HTTP cookie: the client and device it works for, the Kt issued by RecupKt, the reset steps. */
	public static final class Session
	{
		public Client client;
		public Appareil appareil;
		public String kt;
		public boolean demandeReinitialisation;
		public boolean demandeModifTel;
		public final Map<Integer, Double> aleatoires = new HashMap<>();
		/** Beneficiaries found by RechercheBeneficiaire, by the random number of their transfer. */
		public final Map<Integer, Client> beneficiaires = new HashMap<>();
		/** Pending payments CalCulCommission type 3 priced, by the random number sent in nEntier. */
		public final Map<Integer, Attente> paiementsChiffres = new HashMap<>();
	}

	public final List<Client> clients = new ArrayList<>();
	public final Map<String, Session> sessions = new HashMap<>();
	/** Identifier of the device a new session is for (the phone running the app against this stand-in). */
	public String identifiantAppareilParDefaut;
	/** Taxes Netcollect by id of link: amount. */
	public final Map<Integer, Double> taxes = new HashMap<>();
	/** Purchase codes: unit price. */
	public final Map<String, Double> codesAchat = new HashMap<>();
	/** Receipt notices by reference: amount. */
	public final Map<String, Double> avisRecette = new HashMap<>();
	/** Transfer recipients by phone number. */
	public final Map<String, Client> abonnes = new HashMap<>();
	private int prochainId = 1000;

	public synchronized int nouvelId()
	{
		return ++prochainId;
	}

	public Appareil appareil(String identifiant)
	{
		for (Client c : clients)
		{
			for (Appareil a : c.appareils)
			{
				if (a.identifiant.equals(identifiant))
				{
					return a;
				}
			}
		}
		return null;
	}

	public Client proprietaire(Appareil appareil)
	{
		for (Client c : clients)
		{
			if (c.appareils.contains(appareil))
			{
				return c;
			}
		}
		return null;
	}

	public synchronized Session session(String id)
	{
		Session s = sessions.get(id);
		if (s == null)
		{
			s = new Session();
			Appareil a = appareil(identifiantAppareilParDefaut);
			if (a != null && a.statut == 1)
			{
				s.appareil = a;
				s.client = proprietaire(a);
			}
			sessions.put(id, s);
		}
		return s;
	}

	/** The seeded state: one client with two accounts, two devices (one authorised), pending operations. */
	public static EtatTresor exemple()
	{
		return exemple("ANDROID-0001");
	}

	/** The seeded state, the authorised device having this identifier (the phone's ANDROID_ID). */
	public static EtatTresor exemple(String identifiantAppareil)
	{
		EtatTresor e = new EtatTresor();
		Client c = new Client("KOUASSI Aya", "0707070707", "0101010101", "1234");
		c.comptes.add(new Compte(1, 11, "Compte courant", "CI0010000011", "Particulier", 250000));
		c.comptes.add(new Compte(2, 12, "Epargne Mansa", "CI0010000012", "Epargne", 75000));
		c.idCompteDepot = 11;
		c.idCompteRetrait = 11;
		c.idCompteTransfert = 12;
		c.appareils.add(new Appareil(501, identifiantAppareil, "Samsung", "SM-A125F", "356938035643809", "2026-11-02", 1));
		c.appareils.add(new Appareil(502, "ANDROID-0002", "Tecno", "KG5", "356938035643817", "2026-12-01", 2));
		c.retraitsAConfirmer.add(new Attente(701, "RET-701", 15000, "2026-12-13", "", ""));
		c.preRetraits.add(new Attente(801, "PRE-801", 5000, "2026-12-12", "", ""));
		c.paiementsEnAttente.add(new Attente(901, "PAI-901", 12500, "2026-12-10", "SODECI", "Facture eau"));
		c.paiementsEnAttente.add(new Attente(902, "PAI-902", 8000, "2026-12-11", "CIE", "Facture électricité"));
		e.clients.add(c);
		Client d = new Client("TRAORE Ibrahim", "0505050505", "0202020202", "4321");
		d.comptes.add(new Compte(1, 21, "Compte courant", "CI0010000021", "Particulier", 40000));
		e.clients.add(d);
		e.abonnes.put(d.telPrincipal, d);
		e.identifiantAppareilParDefaut = identifiantAppareil;
		e.taxes.put(3001, 2000.0);
		e.codesAchat.put("TIMBRE500", 500.0);
		e.avisRecette.put("AVR-2026-001", 30000.0);
		return e;
	}
}
