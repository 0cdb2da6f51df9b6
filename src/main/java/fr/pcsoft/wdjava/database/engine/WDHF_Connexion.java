/*
 * Models one database connection as a WLanguage value: a name and provider fixed at construction,
 * description fields filled by setters, and three flags (described, active, open) from which every
 * state query is computed. Each instance takes a unique identifier from a shared atomic counter,
 * and several equivalent getters return it. getInfo snapshots part of the description into a
 * ConnexionInfo, copy duplicates the description without the open flag, and provider and server
 * tests classify the connection as HF or client/server.
 */
package fr.pcsoft.wdjava.database.engine;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.database.DatabaseElement;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.connexion.ConnexionInfo;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A WLanguage "Connexion" (to an HF server or another database): its description (provider, user, server,
 * database...), its identifier in the engine, and whether it is open.
 */
public class WDHF_Connexion extends WDObjet implements DatabaseElement
{
	/**
	 * Shared by all instances; incrementAndGet is atomic, so connections built on different
	 * threads still get distinct identifiers, the first being 1 and zero never assigned.
	 */
	private static final AtomicLong compteur = new AtomicLong(0);

	/**
	 * Assigned once per construction; because copy goes through a constructor, a copy always gets
	 * a new identifier rather than the source's.
	 */
	private final long identifiant = compteur.incrementAndGet();
	private String nom;
	private String fournisseur;
	/**
	 * Description fields start empty rather than null, so the string tests below work before any
	 * setter runs; the setters store their argument unchanged, null included.
	 */
	private String utilisateur = "";
	private String motDePasse = "";
	private String serveur = "";
	private String source = "";
	private String baseDeDonnees = "";
	private String catalogue = "";
	private String options = "";
	private String infosEtendues = "";
	/**
	 * Described flag: read by isDeclared, and combined with the active flag by isSystem and
	 * isActive.
	 */
	private boolean decrite = false;
	private boolean active = false;
	private boolean ouverte = false;

	public WDHF_Connexion(String nom)
	{
		this(nom, "");
	}

	public WDHF_Connexion(String nom, String fournisseur)
	{
		this.nom = nom;
		// A null provider becomes empty, which isHFConnection then counts as an HF provider.
		this.fournisseur = fournisseur == null ? "" : fournisseur;
	}

	@Override
	public String getNomType()
	{
		return "Connexion";
	}

	@Override
	public boolean isConnexion()
	{
		return true;
	}

	@Override
	public String getName()
	{
		return nom;
	}

	@Override
	public String getString()
	{
		return nom;
	}

	public String getConnectionName()
	{
		return nom;
	}

	/** Identifier of the connection in the engine. */
	public long getHandle()
	{
		return identifiant;
	}

	public long getConnectionId()
	{
		return identifiant;
	}

	public long getConnexionId()
	{
		return identifiant;
	}

	public long getIdentifier()
	{
		return identifiant;
	}

	// ---------------------------------------------------------------- description

	/** The description: data source, server, user, password and name. */
	public ConnexionInfo getInfo()
	{
		// The name is passed as the alias; the database, catalog, options, extended info and
		// provider are not carried over.
		return new ConnexionInfo(source, serveur, utilisateur, motDePasse, nom);
	}

	public void setProvider(String fournisseur)
	{
		this.fournisseur = fournisseur;
	}

	public void setDriver(String fournisseur)
	{
		// Writes the same field as setProvider, so whichever of the two is called last wins.
		this.fournisseur = fournisseur;
	}

	public String getProvider()
	{
		return fournisseur;
	}

	public void setUser(String utilisateur)
	{
		this.utilisateur = utilisateur;
	}

	public void setPassword(String motDePasse)
	{
		this.motDePasse = motDePasse;
	}

	public void setServer(String serveur)
	{
		this.serveur = serveur;
	}

	public String getServer()
	{
		return serveur;
	}

	public void setSource(String source)
	{
		this.source = source;
	}

	public void setDatabase(String baseDeDonnees)
	{
		this.baseDeDonnees = baseDeDonnees;
	}

	public String getDatabase()
	{
		// Falls back to the catalog when no database name was set, e.g. database "" and catalog
		// "Ventes" gives "Ventes".
		return !StringUtils.isEmpty(baseDeDonnees) ? baseDeDonnees : catalogue;
	}

	public void setCatalog(String catalogue)
	{
		this.catalogue = catalogue;
	}

	public void setOptions(String options)
	{
		this.options = options;
	}

	public void setExtendedInfo(String infosEtendues)
	{
		this.infosEtendues = infosEtendues;
	}

	/** Described by the project or by HDécritConnexion (a declared connection), not only opened. */
	public void setDescribed(boolean decrite)
	{
		this.decrite = decrite;
	}

	public boolean isDeclared()
	{
		return decrite;
	}

	/** A connection the engine makes for itself (never declared nor opened by the code). */
	public boolean isSystem()
	{
		// True only when neither flag is set, whatever the open flag says.
		return !decrite && !active;
	}

	/** A connection to an HF server: its provider is an HF one (or not given) and it names a server. */
	public boolean isHFConnection()
	{
		// Case-insensitive prefix test: "HFSQL" lowers to "hfsql" and matches, and an empty
		// provider matches too.
		return StringUtils.isEmpty(fournisseur) || fournisseur.toLowerCase().startsWith("hf");
	}

	public boolean isClientServer()
	{
		// Also needs a server or a data source: an HF provider with both empty is not
		// client/server.
		return isHFConnection() && (!StringUtils.isEmpty(serveur) || !StringUtils.isEmpty(source));
	}

	// ---------------------------------------------------------------- state

	public void setActive(boolean active)
	{
		this.active = active;
	}

	/** Active: the code may use it (HOuvreConnexion, HConnecte, or described and opened on first use). */
	public boolean isActive()
	{
		// The flags are ORed, so a described connection stays active even after setActive(false).
		return active || decrite;
	}

	public boolean isOpen()
	{
		return ouverte;
	}

	public boolean isConnected()
	{
		return ouverte;
	}

	public boolean isReady()
	{
		// Needs both flags: a connection that is open but not flagged active is not ready.
		return ouverte && active;
	}

	/**
	 * Opens the connection through its provider. No provider but the HF engine's can be reached from this
	 * application: any other is the WLanguage error (raised when avecErreur), and the connection stays closed.
	 */
	public boolean open(boolean avecErreur, String parametres)
	{
		// An already open connection returns true without raising anything; otherwise the open
		// flag is not set here, so the result is false.
		if (ouverte)
		{
			return true;
		}
		if (avecErreur)
		{
			// The error is raised only when avecErreur is set; false is returned either way.
			WDErreurManager.declencherErreur("Connexion <" + nom + "> : l'accès <" + fournisseur + "> n'est pas disponible.");
		}
		return false;
	}

	/** Closes the connection (for the context given, whose engine forgets it). */
	public void close(WDHF_Contexte contexte)
	{
		// Clears both open and active, so afterwards isActive depends on the described flag alone.
		ouverte = false;
		active = false;
	}

	/** Validates the pending transaction of the connection; an error when the connection is not open. */
	public boolean commit(boolean avecErreur, String parametres)
	{
		// Raises only when the connection is closed and avecErreur is set; the result simply
		// mirrors the open flag.
		if (!ouverte && avecErreur)
		{
			WDErreurManager.declencherErreur("Connexion <" + nom + "> non ouverte : pas de transaction à valider.");
		}
		return ouverte;
	}

	/** State tests of HVérifieConnexion (access, connection, availability) on an open connection. */
	public WDHF_Connexion getState()
	{
		// Returns the connection itself, whose test methods read its flags directly.
		return this;
	}

	public boolean testAccess()
	{
		return ouverte && active;
	}

	public boolean testConnection()
	{
		return ouverte;
	}

	public boolean testAvailability()
	{
		// Availability also requires a non-empty provider.
		return ouverte && !StringUtils.isEmpty(fournisseur);
	}

	/** A copy of the description, for another context (closed: it is opened there when used). */
	public WDHF_Connexion copy(WDHF wdhf)
	{
		// Built through the two-argument constructor, so the copy draws a fresh identifier and its
		// open flag stays false.
		WDHF_Connexion c = new WDHF_Connexion(nom, fournisseur);
		c.utilisateur = utilisateur;
		c.motDePasse = motDePasse;
		c.serveur = serveur;
		c.source = source;
		c.baseDeDonnees = baseDeDonnees;
		c.catalogue = catalogue;
		c.options = options;
		c.infosEtendues = infosEtendues;
		c.decrite = decrite;
		c.active = active;
		return c;
	}
}
