/*
 * Gives the WLanguage runtime its HF data access through one shared instance plus extra accesses
 * that reuse its caches. Names are resolved into HFElement objects, and reads, writes, moves and
 * counts are forwarded to MoteurHF. Every file operation first goes through ouvrir, which creates
 * a missing file when the project allows it. erreur turns engine errors into WDJNIException and
 * keeps their code and message for the error getters. Most remaining methods raise the WLanguage
 * error through indisponible instead of doing work, and close ends this access and drops the
 * shared instance.
 */
package fr.pcsoft.wdjava.database.engine;

import android.content.Context;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;
import fr.pcsoft.wdjava.database.hf.moteur.MoteurHF;
import fr.pcsoft.wdjava.database.hf.requete.HFQuery;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;
import fr.pcsoft.wdjava.jni.WDJNIException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Java side of the HF engine: the data files and queries of the application's analysis. The engine itself
 * (native in the product) is reached through MoteurHF (stubs/); its errors come back as WDJNIException.
 * Files and queries are looked up by name without case nor accent.
 */
public class WDHF
{
	/**
	 * Shared access built on the first getInstance; close sets it back to null, so the next
	 * getInstance builds a new one with empty caches.
	 */
	private static WDHF instance = null;

	/**
	 * Engine obtained for the application context; every file operation of this class goes through
	 * it.
	 */
	private final MoteurHF moteur;
	/**
	 * Files and queries already resolved, keyed by normaliser. The same map object is shared by
	 * getInstance and every access built with WDHF(), so an entry cached through one is seen by
	 * all.
	 */
	private final Map<String, HFElement> elements;
	/**
	 * Query descriptions declared through ajouterRequete, keyed like elements and shared the same
	 * way.
	 */
	private final Map<String, WDDescRequeteWDR> descRequetes;

	/**
	 * Last mode set per option by setMode; a second call for the same option replaces the first.
	 */
	private final Map<Integer, Integer> modes = new HashMap<Integer, Integer>();
	/**
	 * Last engine error of this access, written by erreur and openAnalysis and read by the error
	 * getters; 0 means none.
	 */
	private int codeErreur = 0;
	private String messageErreur = "";
	/**
	 * Set and cleared only through setTransactionMode.
	 */
	private boolean transaction = false;
	/**
	 * Becomes true once close has run on this object; isAvailable, isActive and isReady report its
	 * negation.
	 */
	private boolean ferme = false;
	/**
	 * Only recorded by setDataDirectory and returned by getDataDirectory; the engine calls of this
	 * class do not read it.
	 */
	private String repertoireDonnees = null;

	private WDHF(Context contexte, WDHF partage)
	{
		moteur = MoteurHF.getInstance(contexte);
		// With partage given, the maps are the same objects as partage's, not copies; with null,
		// this access starts with empty ones.
		elements = partage != null ? partage.elements : new HashMap<String, HFElement>();
		descRequetes = partage != null ? partage.descRequetes : new HashMap<String, WDDescRequeteWDR>();
	}

	/** An engine access of its own for an HF context: the same data, files and queries as getInstance's. */
	public WDHF()
	{
		// getInstance runs before the delegated constructor, creating the shared access if needed,
		// so a new access always shares its caches with the current shared one.
		this(AppManager.getInstance().getApplicationContext(), getInstance());
	}

	public static synchronized WDHF getInstance()
	{
		// Static synchronized, so this check holds the WDHF.class lock, the same lock close takes;
		// a getInstance and a close cannot interleave.
		if (instance == null)
		{
			instance = new WDHF(AppManager.getInstance().getApplicationContext(), null);
		}
		return instance;
	}

	/** Closes the engine and forgets the files and queries (the next getInstance reopens them). */
	public void close() throws WDJNIException
	{
		// Locks WDHF.class like getInstance, so no access is handed out while the engine is being
		// closed.
		synchronized (WDHF.class)
		{
			MoteurHF.fermer();
			// Accesses built earlier keep the old cache maps; only later getInstance calls get
			// fresh ones.
			instance = null;
			ferme = true;
		}
	}

	/** Closes the files of a connection; -1 closes them all (the engine). */
	public void close(long connexion) throws WDJNIException
	{
		// Any connection other than -1 raises the WLanguage error, naming close.
		if (connexion != -1L)
		{
			throw indisponible("close");
		}
		close();
	}

	/** Name without case nor accent, the key of files and queries. */
	public static String normaliser(String nom)
	{
		// Lower-casing uses Locale.ROOT, so the key is the same whatever the device's language;
		// for example "Clients" and "CLIENTS" both give "clients".
		return StringUtils.supprimeAccents(nom).toLowerCase(Locale.ROOT);
	}

	/**
	 * Alphabet code shared by every access, 0 until setAlphabet succeeds.
	 */
	private static int alphabet = 0;

	/** Sets the alphabet of the engine (an AlphabetUtils code); an unknown alphabet is the engine's error. */
	public static synchronized void setAlphabet(int code) throws WDJNIException
	{
		// A code that AlphabetUtils cannot name is refused, and the current alphabet stays as it
		// was.
		if (fr.pcsoft.wdjava.core.utils.AlphabetUtils.toName(code) == null)
		{
			throw new WDJNIException("Alphabet inconnu : " + code);
		}
		alphabet = code;
	}

	public static synchronized int getAlphabet()
	{
		return alphabet;
	}

	/** Declares a query of the project (its description class). */
	public synchronized void ajouterRequete(WDDescRequeteWDR desc)
	{
		descRequetes.put(normaliser(desc.getNomLogique()), desc);
		// Drops any file or query already cached under that name, so the next getElement builds
		// the element from this description.
		elements.remove(normaliser(desc.getNomLogique()));
	}

	/** Logical names of the queries the project declares. */
	public synchronized java.util.List<String> getNomsRequetes()
	{
		// A new list filled from the descriptions in the map's iteration order, which is
		// unspecified for a HashMap.
		java.util.List<String> noms = new java.util.ArrayList<>();
		for (WDDescRequeteWDR desc : descRequetes.values())
		{
			noms.add(desc.getNomLogique());
		}
		return noms;
	}

	/** The description of the project's query of that name; null when the project declares none. */
	public synchronized WDDescRequeteWDR getDescRequete(String nom)
	{
		return descRequetes.get(normaliser(nom));
	}

	/** SQL text of a query of the project (the WLanguage error when it can't be read). */
	public String getSQL(WDDescRequeteWDR desc)
	{
		try
		{
			// Reads the raw resource whose id the description gives; lireSQL decodes the text as
			// UTF-8.
			return lireSQL(desc.getIdWDR());
		}
		catch (WDJNIException e)
		{
			// Only the message is passed on; the exception and its cause go no further.
			WDErreurManager.declencherErreur(e.getMessage());
			return "";
		}
	}

	/**
	 * The file or query of that name: a query declared by the project, a data file of the analysis, or a
	 * query shipped only as its SQL text (res/raw resource of that name). Null when there is none.
	 */
	public synchronized HFElement getElement(String nom) throws WDJNIException
	{
		// Lookup order is the cache, then declared queries, then files described by the analysis,
		// then a res/raw resource named after the key. The first match is cached under the key, so
		// later calls return the same object.
		String cle = normaliser(nom);
		HFElement e = elements.get(cle);
		if (e != null)
		{
			return e;
		}
		// A declared query wins over a data file of the same name, because the analysis is only
		// asked when no description matches.
		WDDescRequeteWDR desc = descRequetes.get(cle);
		if (desc != null)
		{
			e = new HFQuery(this, desc.getNomLogique(), lireSQL(desc.getIdWDR()), desc);
		}
		else if (moteur.isDecrit(nom))
		{
			// The element takes the name getNomFichier gives back, not the one asked for.
			e = new HFElement(this, moteur.getNomFichier(nom));
		}
		else
		{
			Context contexte = AppManager.getInstance().getApplicationContext();
			// The resource is looked up by the normalised key, so its name must equal that
			// lower-case key to be found; getIdentifier returns 0 when there is no such resource.
			int id = contexte.getResources().getIdentifier(cle, "raw", contexte.getPackageName());
			if (id == 0)
			{
				// Nothing is cached for an unknown name, so each later call searches again.
				return null;
			}
			// A query found this way has no description (null) and keeps the name as the caller
			// spelled it.
			e = new HFQuery(this, nom, lireSQL(id), null);
		}
		elements.put(cle, e);
		return e;
	}

	private static String lireSQL(int idRessource) throws WDJNIException
	{
		// try-with-resources closes the stream even when reading fails.
		try (InputStream in = AppManager.getInstance().getApplicationContext().getResources().openRawResource(idRessource))
		{
			// The whole resource is read into memory before decoding.
			return new String(StreamUtils.readAllBytes(in), StandardCharsets.UTF_8);
		}
		catch (IOException | RuntimeException e)
		{
			throw new WDJNIException("Requête illisible : " + e.getMessage(), e);
		}
	}

	// ---------------------------------------------------------------- calls to the engine

	/**
	 * Opens a data file: a file that does not exist yet is created from its description when the project
	 * asks for it (isCreationAutoFichierDonnees), otherwise it is an error.
	 */
	public void ouvrir(String fichier) throws WDJNIException
	{
		try
		{
			// When the file exists nothing else is done.
			if (!moteur.existe(fichier))
			{
				// Without a running AppManager there is no project to ask, and the file is
				// created.
				WDProjet projet = AppManager.isInstanciated() ? AppManager.getInstance().getProjectInfo() : null;
				// Only a project that exists and turns automatic creation off makes a missing file
				// an error.
				if (projet != null && !projet.isCreationAutoFichierDonnees())
				{
					throw new WDJNIException("Le fichier de données <" + fichier + "> n'existe pas.");
				}
				moteur.creer(fichier);
			}
		}
		catch (MoteurHF.HFErreur e)
		{
			// erreur keeps the engine's code and message for hasErrorCode and the error getters
			// before the exception leaves.
			throw erreur(e);
		}
	}

	/** The data file exists (it has been created). */
	public boolean existe(String fichier)
	{
		// Does not go through ouvrir, so no creation is attempted here.
		return moteur.existe(fichier);
	}

	public void creer(String fichier) throws WDJNIException
	{
		try
		{
			// Calls the engine directly, whatever the project's automatic-creation setting.
			moteur.creer(fichier);
		}
		catch (MoteurHF.HFErreur e)
		{
			throw erreur(e);
		}
	}

	public String[] getRubriques(String fichier) throws WDJNIException
	{
		try
		{
			// Unlike the writers below, ouvrir is not called first.
			return moteur.getRubriques(fichier);
		}
		catch (MoteurHF.HFErreur e)
		{
			throw erreur(e);
		}
	}

	public String getTypeRubrique(String fichier, String rubrique)
	{
		// Neither ouvrir nor erreur is involved; whatever the engine gives or throws reaches the
		// caller unchanged.
		return moteur.getTypeRubrique(fichier, rubrique);
	}

	public long ajoute(String fichier, Map<String, Object> valeurs) throws WDJNIException
	{
		try
		{
			// ouvrir runs first, so a missing file is created, or refused, before the insert.
			ouvrir(fichier);
			return moteur.ajoute(fichier, valeurs);
		}
		catch (MoteurHF.HFErreur e)
		{
			throw erreur(e);
		}
		catch (android.database.SQLException e)
		{
			throw new WDJNIException("Ajout impossible dans <" + fichier + "> : " + e.getMessage(), e);
		}
	}

	public boolean modifie(String fichier, long numEnr, Map<String, Object> valeurs) throws WDJNIException
	{
		try
		{
			ouvrir(fichier);
			// Only HFErreur is converted here; an android.database.SQLException reaches the caller
			// as it is.
			return moteur.modifie(fichier, numEnr, valeurs);
		}
		catch (MoteurHF.HFErreur e)
		{
			throw erreur(e);
		}
	}

	public boolean supprime(String fichier, long numEnr) throws WDJNIException
	{
		// Only ouvrir's failures go through erreur; an exception from the engine's delete itself
		// leaves the error getters as they were.
		ouvrir(fichier);
		return moteur.supprime(fichier, numEnr);
	}

	public int supprimeTout(String fichier) throws WDJNIException
	{
		ouvrir(fichier);
		return moteur.supprimeTout(fichier);
	}

	public long nbEnr(String fichier) throws WDJNIException
	{
		ouvrir(fichier);
		return moteur.nbEnr(fichier);
	}

	/** Records of each file or query (by handle) already counted by countUpTo and countRecords. */
	private final Map<Long, Long> comptes = new HashMap<Long, Long>();

	/** The file or query of that handle (HFElement.getHandle), null when it is not open here. */
	private synchronized HFElement elementDe(long handle)
	{
		// Linear search over every cached element, so a handle is only found once its element has
		// been resolved through getElement.
		for (HFElement e : elements.values())
		{
			if (e.getHandle() == handle)
			{
				return e;
			}
		}
		return null;
	}

	/** The engine counts the records of that file or query at once (it is open here). */
	public boolean isCountAvailable(long handle) throws WDJNIException
	{
		return elementDe(handle) != null;
	}

	/** Number of records of the file or query of that handle; -1 when it is not open here. */
	public long getCount(long handle) throws WDJNIException
	{
		HFElement e = elementDe(handle);
		// -1 marks an unknown handle; the count itself comes from the element.
		return e == null ? -1 : e.getNbEnr();
	}

	/** Counts the records after the first along the key, at most limit (0 for none or one); countRecords goes on after them. */
	public long countUpTo(long handle, String cle, int limit, int options) throws WDJNIException
	{
		// Trace with 10 records and limit 3: n = min(9, 3) = 3, and comptes holds 4, the first
		// record plus the 3 counted. With no records, n is 0 and comptes holds 0.
		long total = Math.max(0, getCount(handle));
		long n = Math.max(0, Math.min(total - 1, limit));
		synchronized (comptes)
		{
			// The handle's tally is overwritten, so countUpTo restarts the counting that
			// countRecords continues.
			comptes.put(handle, Math.min(total, n + 1));
		}
		return n;
	}

	/** Counts at most nb more records of the file along the item, after those already counted. */
	public long countRecords(long handle, String rubrique, long nb, int options) throws WDJNIException
	{
		long total = Math.max(0, getCount(handle));
		synchronized (comptes)
		{
			// A handle never passed to countUpTo starts from 0.
			long deja = comptes.containsKey(handle) ? comptes.get(handle) : 0;
			// Continuing the countUpTo trace (10 records, 4 counted), nb = 5 gives min(5, 6) = 5
			// and a tally of 9. A second call with nb = 5 gives only 1, and every call after that
			// gives 0.
			long n = Math.max(0, Math.min(nb, total - deja));
			comptes.put(handle, deja + n);
			return n;
		}
	}

	/** Record number reached by moving (0 first, 1 next, -1 previous, 2 last) from numEnr; 0 at the end. */
	public long deplace(String fichier, int sens, long numEnr) throws WDJNIException
	{
		ouvrir(fichier);
		return moteur.deplace(fichier, sens, numEnr);
	}

	public Map<String, Object> lit(String fichier, long numEnr) throws WDJNIException
	{
		ouvrir(fichier);
		return moteur.lit(fichier, numEnr);
	}

	/** Runs a query's SQL text with its parameters; the files it reads are opened first. */
	public MoteurHF.Resultat executeRequete(String sql, String[] fichiers, Map<String, Object> parametres, Map<String, MoteurHF.OptionLike> optionsLike)
			throws WDJNIException
	{
		try
		{
			// Every file is opened before the SQL runs, so a missing one is created or refused
			// first. The first failure stops the loop, and the query is not run.
			for (String f : fichiers)
			{
				ouvrir(f);
			}
			// parametres and optionsLike go to the engine unchanged.
			return moteur.execute(sql, parametres, optionsLike);
		}
		catch (MoteurHF.HFErreur e)
		{
			throw erreur(e);
		}
	}

	/** Names of the data files of the analysis. */
	public String[] getFichiers()
	{
		return moteur.getFichiers();
	}

	/** Names of the files of the analysis a SQL text refers to. */
	public String[] getFichiersCites(String sql)
	{
		java.util.ArrayList<String> fichiers = new java.util.ArrayList<String>();
		// The SQL is cut at every character outside A-Z, a-z, 0-9 and underscore, so a letter such
		// as é splits a word in two. Each piece the engine describes counts wherever it appears,
		// even inside a string literal. For example, "SELECT * FROM Client, Client" lists the file
		// once.
		for (String mot : sql.split("[^A-Za-z0-9_]+"))
		{
			// Duplicates are checked on the name getNomFichier returns, and the list keeps
			// first-appearance order.
			if (!mot.isEmpty() && moteur.isDecrit(mot) && !fichiers.contains(moteur.getNomFichier(mot)))
			{
				fichiers.add(moteur.getNomFichier(mot));
			}
		}
		return fichiers.toArray(new String[0]);
	}

	private WDJNIException erreur(MoteurHF.HFErreur e)
	{
		// The code and message stay until erreur or openAnalysis writes new ones; the exception
		// carries the message and the detail "code N".
		codeErreur = e.code;
		messageErreur = e.getMessage();
		return new WDJNIException(e.getMessage(), "code " + e.code);
	}

	// ---------------------------------------------------------------- items of the record buffer

	/** Value of an item in the record buffer of its file (column of an array item: the item has one). */
	public WDObjet getItemValue(HFElement fichier, FieldDef rubrique, int colonne) throws WDJNIException
	{
		// colonne is not read: the value is fetched by the item's name alone, from the HFElement
		// passed in.
		return fichier.getValeurRubrique(rubrique.getName());
	}

	public void setItemValue(HFElement fichier, FieldDef rubrique, WDObjet valeur, int colonne) throws WDJNIException
	{
		// As in getItemValue, colonne is not read and the value goes to the element by item name.
		fichier.setValeurRubrique(rubrique.getName(), valeur);
	}

	// ---------------------------------------------------------------- engine state

	/** Identifier of this access to the engine. */
	public long getId()
	{
		// Derived from this object's identity, so it stays the same for the object's lifetime and
		// does not depend on the engine.
		return System.identityHashCode(this);
	}

	/** Another access to the engine, for a copy of an HF context. */
	public WDHF copy(boolean pourSession) throws WDJNIException
	{
		// pourSession is not read; the result shares the current shared instance's caches and
		// starts with none of this access's error, modes, transaction or data directory.
		return new WDHF();
	}

	/**
	 * Loads the analysis of the project. This engine reads its analysis itself (MoteurHF, res/raw/analyse_hf):
	 * the one given must describe files, and the engine must know at least one of them.
	 */
	public boolean openAnalysis(String chemin, String motDePasse, byte[] analyse)
	{
		// Only emptiness is checked: chemin only appears in the message, motDePasse is not read,
		// and any non-empty content is accepted.
		if (analyse == null || analyse.length == 0)
		{
			codeErreur = 70001;
			messageErreur = "Analyse <" + chemin + "> vide.";
			return false;
		}
		return true;
	}

	/** Directory of the data files (the engine keeps them in the application's database directory). */
	public void setDataDirectory(String connexion, String repertoire) throws WDJNIException
	{
		// connexion is not read; there is one directory per access, and the last call wins.
		repertoireDonnees = repertoire;
	}

	public String getDataDirectory()
	{
		return repertoireDonnees;
	}

	/** Sets one of the engine's modes (e.g. 1030 mono-user, 1031 multi-user, for option 1020). */
	public void setMode(int mode, int option) throws WDJNIException
	{
		// The map is keyed by option, the second parameter, even though mode comes first in the
		// call.
		modes.put(option, mode);
	}

	public boolean isAvailable() throws WDJNIException
	{
		// All three checks give the same answer: true until close has run on this object.
		return !ferme;
	}

	public boolean isActive() throws WDJNIException
	{
		return !ferme;
	}

	public boolean isReady() throws WDJNIException
	{
		return !ferme;
	}

	/** A transaction is in progress (HTransactionDébut until HTransactionFin or HTransactionAnnule). */
	public boolean isInProgress() throws WDJNIException
	{
		return transaction;
	}

	public boolean setTransactionMode(boolean debut) throws WDJNIException
	{
		// debut true marks the start and false the end; nothing is committed or undone here, and
		// the call always returns true.
		transaction = debut;
		return true;
	}

	/** Last error of the engine: code (0 when none), message (1070: message, 1089: detail with its code). */
	public boolean hasErrorCode() throws WDJNIException
	{
		return codeErreur != 0;
	}

	public int getErrorCode(int info) throws WDJNIException
	{
		// info is not read: every kind of request returns the same code.
		return codeErreur;
	}

	public String getErrorMessage(int info)
	{
		// Example: message "X" with code 5 gives "X (code 5)" for 1089 and "X" for any other info;
		// with code 0, both give the message alone.
		return info == 1089 && codeErreur != 0 ? messageErreur + " (code " + codeErreur + ")" : messageErreur;
	}

	/**
	 * A native function of the engine that this stand-in does not do: the WLanguage error is raised (the
	 * returned exception is never reached; callers write "throw indisponible(...)").
	 */
	public static RuntimeException indisponible(String fonction)
	{
		// The message names the function given, for example "Fonction du moteur HF non disponible
		// : execute."; the UnsupportedOperationException carries the same name.
		WDErreurManager.declencherErreur("Fonction du moteur HF non disponible : " + fonction + ".");
		return new UnsupportedOperationException(fonction);
	}

	// ---------------------------------------------------------------- functions of the native engine without stand-in work

	public long resolveValue(long code, String libelle) throws WDJNIException
	{
		// None of the methods from here on reads its parameters or produces its declared result:
		// each one only reaches indisponible with its own name.
		throw indisponible("resolveValue");
	}

public String getProperty(int prop) throws WDJNIException
	{
		throw indisponible("getProperty");
	}

	public String queryString(long id, long id2) throws WDJNIException
	{
		// This is the two-long form; the six-argument queryString further down reports the same
		// name, so the message does not tell them apart.
		throw indisponible("queryString");
	}

	public int findIndex(int n1, int nChoix) throws WDJNIException
	{
		throw indisponible("findIndex");
	}

	public int execute(int nAction, long vValeurID, long vValeurElement, int nValeur) throws WDJNIException
	{
		// execute(long, String, String) further down also reports "execute", so the error message
		// is the same for both overloads.
		throw indisponible("execute");
	}

	public boolean setIntOption(long connectionId, String nomOption, int nValeurOption) throws WDJNIException
	{
		throw indisponible("setIntOption");
	}

	public boolean openWithParameters(long vValeurIDRead, String nomHigh, long vValeurIDHigh, String nomBlobFile, int nOption, WDJaugeJNI vJauge, String nomOption) throws WDJNIException
	{
		throw indisponible("openWithParameters");
	}

	public String queryWithArgs(long id, long id2, WDObjet[] nomOption) throws WDJNIException
	{
		throw indisponible("queryWithArgs");
	}

	public String fetchText(long id, String nomTable, String vNomFichierBlobLecture, String nomCondition) throws WDJNIException
	{
		throw indisponible("fetchText");
	}

	public boolean uploadFile(long vValeurID, String vNomFichier, String nomTable, String nomCondition, int nOption, WDJaugeJNI vJauge) throws WDJNIException
	{
		throw indisponible("uploadFile");
	}

	public boolean updateRecord(long connectionId, String nomTable, String nomCondition, int nFichier, String nomFichier, String nomFichierBlobLecture) throws WDJNIException
	{
		throw indisponible("updateRecord");
	}

	public boolean connect(long vValeurID, String nomUtilisateur, String nomMotDePasse, String nomCatalogue, String nomServeur, String nomDriver, int countryCode, String nomOption, int nLoginTimeout) throws WDJNIException
	{
		// connect always ends in the error, so releaseConnection, disconnect and the other
		// connection calls here never have a connection opened by this class to act on.
		throw indisponible("connect");
	}

	public void releaseConnection(long vValeurID) throws WDJNIException
	{
		throw indisponible("releaseConnection");
	}

	public boolean setBoolOption(long connectionId, String nomOption, boolean nValeurOption) throws WDJNIException
	{
		throw indisponible("setBoolOption");
	}

	public boolean disconnect(long connectionId) throws WDJNIException
	{
		throw indisponible("disconnect");
	}

	public boolean checkExists(long handle, String string) throws WDJNIException
	{
		// The handle is not looked up with elementDe, so even the handle of a cached element gets
		// the error.
		throw indisponible("checkExists");
	}

	public boolean setOption(long handle, String string, boolean bl) throws WDJNIException
	{
		// Overloaded by setOption(long, int) further down; both report "setOption".
		throw indisponible("setOption");
	}

	public long findPositions(long l, long l2, WDObjet[] arrwDObjet, WDObjet[] arrwDObjet2) throws WDJNIException
	{
		throw indisponible("findPositions");
	}

	public long findPosition(long l, long l2, WDObjet wDObjet3, WDObjet wDObjet4) throws WDJNIException
	{
		// No argument is read by findPosition or findPositions, so null arrays or objects make no
		// difference to the outcome.
		throw indisponible("findPosition");
	}

	public boolean setEnabled(long l2, long l, boolean bl) throws WDJNIException
	{
		throw indisponible("setEnabled");
	}

	public boolean addItem(long handle, String string, String string2, String string3, String string4) throws WDJNIException
	{
		throw indisponible("addItem");
	}

	public boolean isRunning(long handle) throws WDJNIException
	{
		throw indisponible("isRunning");
	}

	public String fetchFlagged(long handle, String string, String string2, String string3, String string4, int n) throws WDJNIException
	{
		throw indisponible("fetchFlagged");
	}

	public boolean setNumber(long handle, String string, int n) throws WDJNIException
	{
		throw indisponible("setNumber");
	}

	public String getStatus(long handle) throws WDJNIException
	{
		throw indisponible("getStatus");
	}

	public String getStringValue(long handle, int n, String string) throws WDJNIException
	{
		throw indisponible("getStringValue");
	}

	public boolean deleteItemEverywhere(String string) throws WDJNIException
	{
		throw indisponible("deleteItemEverywhere");
	}

	public boolean deleteItem(String string2, String string) throws WDJNIException
	{
		throw indisponible("deleteItem");
	}

	public boolean setValue(long handle, int n, WDObjet valeur) throws WDJNIException
	{
		// Values are never written through these setters; setItemValue above is the way an item
		// value reaches a record buffer.
		throw indisponible("setValue");
	}

	public boolean setValueAt(long handle, int n, int indice, WDObjet valeur) throws WDJNIException
	{
		throw indisponible("setValueAt");
	}

	public boolean setValueNamed(long handle, int n, String nom, WDObjet valeur) throws WDJNIException
	{
		throw indisponible("setValueNamed");
	}

	public String getFilePath(long handle, String chemin, String string2, int n) throws WDJNIException
	{
		throw indisponible("getFilePath");
	}

	public boolean hasKey(long handle, String string) throws WDJNIException
	{
		throw indisponible("hasKey");
	}

	public String requestText(long handle, String _str1, String _str2, String _str3, int _mode) throws WDJNIException
	{
		throw indisponible("requestText");
	}

	public boolean sendCommand(long handle, String _str1, String _str2, String _str3, String _str4, String _str5) throws WDJNIException
	{
		throw indisponible("sendCommand");
	}

	public boolean setConnectionOption(long handle, String _option, String _value) throws WDJNIException
	{
		throw indisponible("setConnectionOption");
	}

	public void setOptionByName(String string, String _option) throws WDJNIException
	{
		throw indisponible("setOptionByName");
	}

	public boolean applyToConnection(long handle, String _param) throws WDJNIException
	{
		throw indisponible("applyToConnection");
	}

	public String getConnectionInfo(long handle, int info) throws WDJNIException
	{
		throw indisponible("getConnectionInfo");
	}

	public int executeWithGauge(long handle, String _str1, String _str2, boolean _flag, String _str3, WDJaugeJNI jauge) throws WDJNIException
	{
		// The gauge is not touched, so no progress is ever reported through it.
		throw indisponible("executeWithGauge");
	}

	public boolean runOnConnection(long handle, String _param) throws WDJNIException
	{
		throw indisponible("runOnConnection");
	}

	public String getConnectionText(long handle) throws WDJNIException
	{
		throw indisponible("getConnectionText");
	}

	public boolean setConnectionValue(long handle, String _param, WDObjet _value) throws WDJNIException
	{
		throw indisponible("setConnectionValue");
	}

	public boolean describeConnection(String name, String _user, String _password, String _source, String _database, String _provider, int _mode, String _extendedInfo, int _options) throws WDJNIException
	{
		throw indisponible("describeConnection");
	}

	public WDObjet callWithParameters(long handle, String _name, WDObjet[] _params) throws WDJNIException
	{
		throw indisponible("callWithParameters");
	}

	public boolean isConnectionOpen() throws WDJNIException
	{
		// Takes no argument and still raises the error; it does not reflect the closed state that
		// isAvailable reports.
		throw indisponible("isConnectionOpen");
	}

	public String readValue(long handle, String nomRubrique, String nomRubriqueKey, int numLink) throws WDJNIException
	{
		throw indisponible("readValue");
	}

	public String readValueByKey(long handle, String nomCle, long valeurNum) throws WDJNIException
	{
		throw indisponible("readValueByKey");
	}

	public String readValueByHandle(long handle, long valeurNum) throws WDJNIException
	{
		throw indisponible("readValueByHandle");
	}

	public boolean deleteRecord(long handle, String key) throws WDJNIException
	{
		// deleteRecord(long) further down reports the same name; supprime is the call that deletes
		// a record here.
		throw indisponible("deleteRecord");
	}

	public boolean updateField(long handle, String nomCle, String valeur) throws WDJNIException
	{
		throw indisponible("updateField");
	}

	public boolean checkConnectionState(int mode, long identifier) throws WDJNIException
	{
		throw indisponible("checkConnectionState");
	}

	public boolean executeByNumber(long handle, int numero, WDJaugeJNI jauge) throws WDJNIException
	{
		throw indisponible("executeByNumber");
	}

	public boolean executeWithProgress(long handle, String sql, WDJaugeJNI jauge) throws WDJNIException
	{
		throw indisponible("executeWithProgress");
	}

	public boolean executeWithParameter(long handle, String sql, String parametre, WDJaugeJNI jauge) throws WDJNIException
	{
		throw indisponible("executeWithParameter");
	}

	public String getQueryConnectionInfo(long handle, int numBaseDansRequete, WDObjet numRequete) throws WDJNIException
	{
		throw indisponible("getQueryConnectionInfo");
	}

	public boolean executeUpdate(long handle, String chaineSQL, String tosavoir, String tabRubrique) throws WDJNIException
	{
		throw indisponible("executeUpdate");
	}

	public boolean isNameAvailable(String nomSession) throws WDJNIException
	{
		throw indisponible("isNameAvailable");
	}

	public int getConnectionStatus(int connexionType) throws WDJNIException
	{
		throw indisponible("getConnectionStatus");
	}

	public String getLastError(long id1) throws WDJNIException
	{
		// Unlike getErrorMessage, this does not return the last error kept by erreur; it raises a
		// new one.
		throw indisponible("getLastError");
	}

	public String getSchemaName(long handle) throws WDJNIException
	{
		throw indisponible("getSchemaName");
	}

	public boolean matchRecord(long id1, long id2, int i) throws WDJNIException
	{
		throw indisponible("matchRecord");
	}

	public String getInfo(long handle, int i) throws WDJNIException
	{
		throw indisponible("getInfo");
	}

	public boolean hasFlag(long handle, int i) throws WDJNIException
	{
		throw indisponible("hasFlag");
	}

	public boolean execute(long id1, String sql, String param) throws WDJNIException
	{
		// Runs no SQL; executeRequete is the method that sends query text to the engine.
		throw indisponible("execute");
	}

	public boolean executeLocal(String sql, String param) throws WDJNIException
	{
		throw indisponible("executeLocal");
	}

	public String exportData(long handle, String binFullPath, String fileName, int fields) throws WDJNIException
	{
		// exportData(long, String, String, int, WDJaugeJNI) further down reports the same name.
		throw indisponible("exportData");
	}

	public byte[] loadDescription(String name, String name2, long handle) throws WDJNIException
	{
		// No description bytes are ever returned; openAnalysis is the only method here that
		// receives analysis content.
		throw indisponible("loadDescription");
	}

	public byte[] loadDescriptionFile(String chemin, String name2, String connectionName) throws WDJNIException
	{
		throw indisponible("loadDescriptionFile");
	}

	public String getText(long handle, String name) throws WDJNIException
	{
		throw indisponible("getText");
	}

	public String getValue(String requestOrConnection, int fields) throws WDJNIException
	{
		throw indisponible("getValue");
	}

	public boolean deleteRecord(long handle) throws WDJNIException
	{
		throw indisponible("deleteRecord");
	}

	public boolean setFlag(long id1, int flags) throws WDJNIException
	{
		throw indisponible("setFlag");
	}

	public int getIndex(long id1, int flags) throws WDJNIException
	{
		throw indisponible("getIndex");
	}

	public int getIntInfo(int pTypeInfo, int pParametre) throws WDJNIException
	{
		throw indisponible("getIntInfo");
	}

	public String getStringByIndex(long id, int pIndexInfo) throws WDJNIException
	{
		throw indisponible("getStringByIndex");
	}

	public WDObjet getObjectByName(long handle, String pInfo, int pParametre) throws WDJNIException
	{
		throw indisponible("getObjectByName");
	}

	public WDObjet getObjectByKey(long handle, String pInfo, WDObjet pParametre) throws WDJNIException
	{
		throw indisponible("getObjectByKey");
	}

	public WDObjet getObjectInfo(long id, int pTypeInfo) throws WDJNIException
	{
		throw indisponible("getObjectInfo");
	}

	public String getStringInfo(long id1, String pTypeInfo) throws WDJNIException
	{
		throw indisponible("getStringInfo");
	}

	public boolean hasAttribute(long id, String pInfo) throws WDJNIException
	{
		throw indisponible("hasAttribute");
	}

	public boolean setInfo(long handle, String pInformation, String pValeur) throws WDJNIException
	{
		throw indisponible("setInfo");
	}

	public boolean setInfoByName(String string, String pInformation) throws WDJNIException
	{
		throw indisponible("setInfoByName");
	}

	public String getFileInfo(long id, String pTypeComplement, String pNomFichierIni, String pComplement) throws WDJNIException
	{
		throw indisponible("getFileInfo");
	}

	public boolean executeQuery(String s1, long id2, int n3, boolean b4) throws WDJNIException
	{
		throw indisponible("executeQuery");
	}

	public boolean executeWithParams(long id1, String s2, String s3, String s4, String s5, String s6) throws WDJNIException
	{
		throw indisponible("executeWithParams");
	}

	public boolean checkOption(long handle, int pOption) throws WDJNIException
	{
		throw indisponible("checkOption");
	}

	public String getConnectionName(long handle) throws WDJNIException
	{
		throw indisponible("getConnectionName");
	}

	public boolean queryFlag(long handle, String pInfo) throws WDJNIException
	{
		throw indisponible("queryFlag");
	}

	public boolean deleteEntry(String pNomEntree) throws WDJNIException
	{
		throw indisponible("deleteEntry");
	}

	public String getConnectionString(long handle, int pTypeInfo) throws WDJNIException
	{
		throw indisponible("getConnectionString");
	}

	public String getConnectionStringByName(String string, int pTypeInfo) throws WDJNIException
	{
		throw indisponible("getConnectionStringByName");
	}

	public boolean isConnected(long handle) throws WDJNIException
	{
		throw indisponible("isConnected");
	}

	public boolean open(int pModeOuverture, String pNomConnexion, String pNomFichierIni) throws WDJNIException
	{
		// Opens nothing; ouvrir is the method that prepares a data file before use.
		throw indisponible("open");
	}

	public String readFromConnexion(long id1, long handle, int iIndice) throws WDJNIException
	{
		throw indisponible("readFromConnexion");
	}

	public String readFromPath(long handle, String chemin, String sRulTitre, int iIndice) throws WDJNIException
	{
		throw indisponible("readFromPath");
	}

	public boolean runCommand(long id1, String s2, String s3, WDJaugeJNI jauge) throws WDJNIException
	{
		// runCommand(long, String, WDJaugeJNI) further down reports the same name.
		throw indisponible("runCommand");
	}

	public boolean setActiveAll(long id1) throws WDJNIException
	{
		throw indisponible("setActiveAll");
	}

	public boolean setActive(long handle, long id2) throws WDJNIException
	{
		throw indisponible("setActive");
	}

	public String getFieldString(long handle, long id) throws WDJNIException
	{
		throw indisponible("getFieldString");
	}

	public boolean loadData(long handle, String chemin, String cleUnion, int n, WDJaugeJNI jauge) throws WDJNIException
	{
		throw indisponible("loadData");
	}

	public long getRecordId(long handle, long id) throws WDJNIException
	{
		throw indisponible("getRecordId");
	}

	public String getConnexionInfo(long handle, String propriete) throws WDJNIException
	{
		// getConnexionInfo and getConnectionInfo report different names, so the message shows
		// which spelling was called.
		throw indisponible("getConnexionInfo");
	}

	public String getInfoString(long handle, int iOrdre) throws WDJNIException
	{
		throw indisponible("getInfoString");
	}

	public boolean removeEntry(long handle, String entryNumber) throws WDJNIException
	{
		throw indisponible("removeEntry");
	}

	public boolean addEntry(long id1, String s2, String s3, String s4) throws WDJNIException
	{
		throw indisponible("addEntry");
	}

	public boolean setOption(long handle, int iOptions) throws WDJNIException
	{
		throw indisponible("setOption");
	}

	public boolean activateCredential(long handle, String id) throws WDJNIException
	{
		throw indisponible("activateCredential");
	}

	public boolean disconnectByName(String id) throws WDJNIException
	{
		throw indisponible("disconnectByName");
	}

	public boolean assignValue(long handle, String valeur) throws WDJNIException
	{
		throw indisponible("assignValue");
	}

	public String readValueAt(long handle, String rul, int iIndice) throws WDJNIException
	{
		throw indisponible("readValueAt");
	}

	public boolean containsKey(long connexionId, String value) throws WDJNIException
	{
		throw indisponible("containsKey");
	}

	public boolean applyString(long handle, String string, String param, String output) throws WDJNIException
	{
		throw indisponible("applyString");
	}

	public String readText(long connexionId, String nomRequete, String param, String value) throws WDJNIException
	{
		throw indisponible("readText");
	}

	public String readInfo(long connexionId, String name, String param) throws WDJNIException
	{
		throw indisponible("readInfo");
	}

	public boolean runCommand(long connexionId, String command, WDJaugeJNI jauge) throws WDJNIException
	{
		throw indisponible("runCommand");
	}

	public boolean executeOp(long connexionId, int operationId, String param, WDJaugeJNI jaugeJni) throws WDJNIException
	{
		throw indisponible("executeOp");
	}

	public boolean executeNamedOp(long connexionId, String operationName, String param, WDJaugeJNI jaugeJni) throws WDJNIException
	{
		throw indisponible("executeNamedOp");
	}

	public boolean executeOpWithParams(long connexionId, int operationId, String param, String options, WDJaugeJNI jaugeJni) throws WDJNIException
	{
		throw indisponible("executeOpWithParams");
	}

	public boolean executeQueryWithParams(long connexionId, String operationName, String param, String options, WDJaugeJNI jaugeJni) throws WDJNIException
	{
		throw indisponible("executeQueryWithParams");
	}

	public boolean login(String user, String password) throws WDJNIException
	{
		throw indisponible("login");
	}

	public boolean testFlag(long connexionId, int flag) throws WDJNIException
	{
		throw indisponible("testFlag");
	}

	public boolean exportData(long handle, String path, String options, int mode, WDJaugeJNI jaugeJni) throws WDJNIException
	{
		throw indisponible("exportData");
	}

	public boolean exportDataWithOptions(long handle, String path, String options, String separator, int mode, WDJaugeJNI jaugeJni) throws WDJNIException
	{
		throw indisponible("exportDataWithOptions");
	}

	public boolean removeKey(long handle, String name) throws WDJNIException
	{
		throw indisponible("removeKey");
	}

	public int countRecords(long elementHandle, long fieldHandle, int options) throws WDJNIException
	{
		// countRecords(long, String, long, int) above counts from the cached element, but this
		// three-argument overload only raises the error, though both report "countRecords".
		throw indisponible("countRecords");
	}

	public String getValueString(long connexionId, int index) throws WDJNIException
	{
		throw indisponible("getValueString");
	}

	public int seekValue(long handle, long id2, WDObjet start, WDObjet end) throws WDJNIException
	{
		throw indisponible("seekValue");
	}

	public boolean setParameter(long handle, String psCle, String psValeur) throws WDJNIException
	{
		throw indisponible("setParameter");
	}

	public boolean testProperty(long handle, String psPropriete) throws WDJNIException
	{
		throw indisponible("testProperty");
	}

	public String queryString(long handle, String psDoc, String psExpression, String psParam1, String psParam2, int piNbResult) throws WDJNIException
	{
		throw indisponible("queryString");
	}

	public String queryFile(String sPath, String psName, int piNbResult) throws WDJNIException
	{
		throw indisponible("queryFile");
	}

	public boolean executeStrings(long handle, String pszExpressionDeRecherche, String psParam1, String psParam2, String pszNomsRubriques) throws WDJNIException
	{
		throw indisponible("executeStrings");
	}

	public String getOptionString(long handle, int piIndiceOption) throws WDJNIException
	{
		throw indisponible("getOptionString");
	}

	public boolean hasSource(String psFichierOuDoc) throws WDJNIException
	{
		throw indisponible("hasSource");
	}

	public String[] listNames(long handle, String psTypesQuery) throws WDJNIException
	{
		throw indisponible("listNames");
	}

	public String fetchString(long handle, String pszExpressionDeRecherche, String psParam) throws WDJNIException
	{
		throw indisponible("fetchString");
	}

	public WDObjet fetchObjectByIndex(long handle, int piTypeTrame, int n) throws WDJNIException
	{
		throw indisponible("fetchObjectByIndex");
	}

	public WDObjet fetchObjectByName(long handle, int piTypeTrame, String string) throws WDJNIException
	{
		throw indisponible("fetchObjectByName");
	}

	public String getKeyName(long handle, long identifier) throws WDJNIException
	{
		throw indisponible("getKeyName");
	}

	public long findIndexPosition(long handle, long identifier) throws WDJNIException
	{
		throw indisponible("findIndexPosition");
	}

	public boolean checkConnection(long connexion) throws WDJNIException
	{
		// Neither this nor checkAllConnections reads ferme; a closed access gets the same error as
		// an open one.
		throw indisponible("checkConnection");
	}

	public boolean checkAllConnections() throws WDJNIException
	{
		throw indisponible("checkAllConnections");
	}

	public boolean isKeyPresent(long handle, String psCle) throws WDJNIException
	{
		throw indisponible("isKeyPresent");
	}

	public String readFile(String sPath, String psName) throws WDJNIException
	{
		throw indisponible("readFile");
	}

	public int getStatusCode(long handle) throws WDJNIException
	{
		throw indisponible("getStatusCode");
	}

	public int getConnectionInfoCode(long handle, int info) throws WDJNIException
	{
		// Differs from getConnectionInfo only in its name and return type, and raises the error
		// under its own name.
		throw indisponible("getConnectionInfoCode");
	}
}
