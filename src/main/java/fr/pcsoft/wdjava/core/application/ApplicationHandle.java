/*
 * Holds a project's shared settings: languages with their ANSI code pages, template palette,
 * procedure collections, internal window names and the database session of the set it forms.
 * Generated subclasses supply the descriptive values and the init and termination hooks. Windows,
 * reports and global variables are found by reflection over fields declared in subclasses, matched
 * case-insensitively on the name after a prefix. initialize runs initClasses, initCollections and
 * initProjet once; term runs the project and collection termination only after that. release
 * closes the session separately from term.
 */
package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.database.engine.DatabaseSession;
import fr.pcsoft.wdjava.etat.IWDEtat;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowMode;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base d'un projet (WDProjet) : langues, collections de procédures, fenêtres internes déclarées,
 * session HF de l'ensemble, initialisation et terminaison.
 * <p>
 * Les fenêtres et variables globales du projet sont les membres générés <code>mWD_&lt;nom&gt;</code> et
 * <code>vWD_&lt;nom&gt;</code> de la classe du projet ; elles sont retrouvées par leur nom.
 * </p>
 */
public abstract class ApplicationHandle implements IWDEnsembleElement
{
	private static final String PREFIXE_FENETRE = "mWD_";
	private static final String PREFIXE_VARIABLE = "vWD_";

	/**
	 * Defaults describe one language, code 1, with ANSI code page 0, until setLangueProjet
	 * replaces both arrays.
	 */
	int[] languages = new int[] {1};
	int[] ansiCodePages = new int[] {0};
	private int defaultLanguage = 1;
	private boolean useSystemLanguage = false;
	private int[] paletteCouleurGabarit = new int[0];
	/**
	 * ajouterCollectionProcedures keeps this list free of null and duplicates; insertion order is
	 * the search order of getCollectionByName.
	 */
	private final List<WDCollProc> collections = new ArrayList<WDCollProc>();
	/**
	 * Unlike collections, this list takes duplicate and null names as given.
	 */
	private final List<String> fenetresInternes = new ArrayList<String>();
	/**
	 * Set by onCreateHFContext, closed and cleared by release.
	 */
	private DatabaseSession hfContext = null;
	/**
	 * Guards initialize and term so that each runs its hooks at most once per cycle.
	 */
	private boolean initialise = false;

	// ------------------------------------------------------------------ description générée

	public abstract String getNomPremiereFenetre();

	public abstract String getNomProjet();

	public abstract String getNomSociete();

	public abstract String getVersionApplication();

	public abstract String getNomConfiguration();

	public abstract String getNomAnalyse();

	public abstract String getMotDePasseAnalyse();

	public abstract String getFichierWDM();

	public abstract String getAdresseEmail();

	public abstract void declarerRessources();

	/** Initialisation des classes du projet. */
	public abstract void initClasses();

	/** Initialisation des collections de procédures du projet. */
	public abstract void initCollections();

	/** Terminaison des collections de procédures du projet. */
	public abstract void terminaisonCollections();

	/** Code d'initialisation du projet : surchargé par le projet qui en a un. */
	public void initProjet()
	{
	}

	/** Code de fermeture du projet : surchargé par le projet qui en a un. */
	public void terminaisonProjet()
	{
	}

	public boolean isAffectationTableauParCopie()
	{
		return true;
	}

	public boolean isCreationAutoFichierDonnees()
	{
		return true;
	}

	public boolean isModeGestionFichierMultiUtilisateur()
	{
		return true;
	}

	public boolean isUniteAffichageLogique()
	{
		return false;
	}

	public boolean isIgnoreErreurCertificatHTTPS()
	{
		return false;
	}

	public boolean isAssistanceAutoHFActive()
	{
		return true;
	}

	public boolean isModeAnsi()
	{
		return false;
	}

	// ------------------------------------------------------------------ langues

	/**
	 * Déclare les langues du projet.
	 *
	 * @param langues les codes des langues du projet
	 * @param codesAnsi la page de code ANSI de chaque langue
	 * @param langueDefaut la langue par défaut
	 * @param langueSysteme vrai pour démarrer dans la langue du système
	 */
	public final void setLangueProjet(int[] langues, int[] codesAnsi, int langueDefaut, boolean langueSysteme)
	{
		// A null array is stored as an empty one, so later reads find length 0, not null.
		languages = langues != null ? langues : new int[0];
		// Missing code pages default to one zero per language, keeping both arrays the same
		// length; a non-null codesAnsi is stored as given even if its length differs.
		ansiCodePages = codesAnsi != null ? codesAnsi : new int[languages.length];
		defaultLanguage = langueDefaut;
		useSystemLanguage = langueSysteme;
	}

	public final int getDefaultLanguage()
	{
		return defaultLanguage;
	}

	public final boolean isUseSystemLanguageOnStartup()
	{
		return useSystemLanguage;
	}

	public final void setPaletteCouleurGabarit(int[] palette)
	{
		// Null becomes an empty array, so getPaletteCouleurGabarit never returns null.
		paletteCouleurGabarit = palette != null ? palette : new int[0];
	}

	public final int[] getPaletteCouleurGabarit()
	{
		// Returns the stored array itself, so a caller's writes change the project's palette.
		return paletteCouleurGabarit;
	}

	// ------------------------------------------------------------------ collections

	public final void ajouterCollectionProcedures(WDCollProc collection)
	{
		// contains uses the collection's equals, so adding the same collection twice leaves one
		// entry.
		if (collection != null && !collections.contains(collection))
		{
			collections.add(collection);
		}
	}

	public final List<WDCollProc> getLstCollectionsProcedures()
	{
		// A read-only view that still reflects later additions.
		return Collections.unmodifiableList(collections);
	}

	/**
	 * Retrouve une collection de procédures du projet par son nom (sans tenir compte de la casse).
	 */
	public final WDCollProc getCollectionByName(String nom)
	{
		if (nom == null)
		{
			return null;
		}
		// Returns the first match in insertion order, so of two names that differ only in case,
		// the one added first wins.
		for (WDCollProc collection : collections)
		{
			if (nom.equalsIgnoreCase(collection.getName()))
			{
				return collection;
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ fenêtres

	public final void ajouterFenetreInterne(String nom)
	{
		fenetresInternes.add(nom);
	}

	public final List<String> getFenetresInternes()
	{
		return Collections.unmodifiableList(fenetresInternes);
	}

	/**
	 * Retrouve une fenêtre du projet par son nom (membre mWD_&lt;nom&gt;) ou, si isLibelle, par son titre.
	 */
	public WDFenetre getFenetre(String nom, boolean isLibelle)
	{
		// A null or empty name matches nothing, not even a field named just mWD_.
		if (nom == null || nom.length() == 0)
		{
			return null;
		}
		// Walks from the runtime class up to, but not including, ApplicationHandle, so a field in
		// a subclass is found before a same-named field in its superclass.
		for (Class<?> c = getClass(); c != null && c != ApplicationHandle.class; c = c.getSuperclass())
		{
			for (Field champ : c.getDeclaredFields())
			{
				// Only fields whose declared type is WDFenetre or a subtype and whose name starts
				// with mWD_ qualify; other prefixed fields are skipped.
				if (!WDFenetre.class.isAssignableFrom(champ.getType()) || !champ.getName().startsWith(PREFIXE_FENETRE))
				{
					continue;
				}
				// An unreadable or unassigned field gives null and is skipped, so the search goes
				// on.
				WDFenetre fenetre = (WDFenetre) lireChamp(champ);
				if (fenetre == null)
				{
					continue;
				}
				// By title, nom is compared with getTitre; by name, with the part after the
				// prefix, e.g. field mWD_FEN_Accueil matches "fen_accueil".
				if (isLibelle ? nom.equalsIgnoreCase(fenetre.getTitre())
							  : nom.equalsIgnoreCase(champ.getName().substring(PREFIXE_FENETRE.length())))
				{
					return fenetre;
				}
			}
		}
		return null;
	}

	/**
	 * Ouvre la fenêtre du projet de ce nom avec ses paramètres.
	 */
	public void ouvre(WindowMode mode, String nom, WDObjet... parametres)
	{
		// Looks up the member name only, never the title; an unknown name throws
		// IllegalArgumentException carrying that name.
		WDFenetre fenetre = getFenetre(nom, false);
		if (fenetre == null)
		{
			throw new IllegalArgumentException(nom);
		}
		fenetre.ouvre(mode, parametres);
	}

	/**
	 * Retrouve un état du projet par son nom (membre mWD_&lt;nom&gt;).
	 */
	public IWDEtat findEtat(String nom)
	{
		if (nom == null)
		{
			return null;
		}
		for (Class<?> c = getClass(); c != null && c != ApplicationHandle.class; c = c.getSuperclass())
		{
			for (Field champ : c.getDeclaredFields())
			{
				// Unlike getFenetre, the first matching field ends the search even when its value
				// is null.
				if (IWDEtat.class.isAssignableFrom(champ.getType()) && champ.getName().startsWith(PREFIXE_FENETRE)
						&& nom.equalsIgnoreCase(champ.getName().substring(PREFIXE_FENETRE.length())))
				{
					return (IWDEtat) lireChamp(champ);
				}
			}
		}
		return null;
	}

	/**
	 * Retrouve une variable globale du projet (membre vWD_&lt;nom&gt;).
	 */
	public WDObjet findGlobalVar(String nom)
	{
		if (nom == null)
		{
			return null;
		}
		for (Class<?> c = getClass(); c != null && c != ApplicationHandle.class; c = c.getSuperclass())
		{
			for (Field champ : c.getDeclaredFields())
			{
				// Same walk as findEtat but with the vWD_ prefix and any WDObjet field type; a
				// null field value is returned as is.
				if (WDObjet.class.isAssignableFrom(champ.getType()) && champ.getName().startsWith(PREFIXE_VARIABLE)
						&& nom.equalsIgnoreCase(champ.getName().substring(PREFIXE_VARIABLE.length())))
				{
					return (WDObjet) lireChamp(champ);
				}
			}
		}
		return null;
	}

	private Object lireChamp(Field champ)
	{
		try
		{
			// Needed because generated fields need not be public.
			champ.setAccessible(true);
			// Static fields are read with a null receiver, instance fields from this project.
			return champ.get(Modifier.isStatic(champ.getModifiers()) ? null : this);
		}
		catch (IllegalAccessException e)
		{
			// Callers treat the null as no value: getFenetre skips the field, findEtat and
			// findGlobalVar return it.
			return null;
		}
	}

	// ------------------------------------------------------------------ cycle de vie

	/**
	 * Initialise le projet : classes, collections puis code d'initialisation du projet. Une seule fois.
	 */
	public void initialize()
	{
		if (initialise)
		{
			return;
		}
		// The flag is set before the hooks, so a nested initialize call from inside them returns
		// at once; if a hook throws, the project stays marked initialised and is not retried.
		initialise = true;
		initClasses();
		initCollections();
		initProjet();
	}

	public final boolean isInitialise()
	{
		return initialise;
	}

	/**
	 * Termine le projet : code de fermeture puis terminaison des collections.
	 */
	public void term()
	{
		if (!initialise)
		{
			return;
		}
		// Cleared before the hooks, so a nested term returns at once and initialize may run again
		// afterwards.
		initialise = false;
		// Project closing code runs before collection termination, the reverse of initialisation
		// order.
		terminaisonProjet();
		terminaisonCollections();
	}

	public void release()
	{
		if (hfContext != null)
		{
			// Does not depend on initialise; clearing the field makes a second release do nothing.
			hfContext.close();
			hfContext = null;
		}
	}

	// ------------------------------------------------------------------ HF

	@Override
	public DatabaseSession getHFContext()
	{
		return hfContext;
	}

	@Override
	public void onCreateHFContext(DatabaseSession session)
	{
		// Stores the session that getHFContext returns and release later closes.
		hfContext = session;
	}
}
