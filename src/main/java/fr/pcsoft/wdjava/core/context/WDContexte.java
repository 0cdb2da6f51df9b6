/*
 * Per-thread WLanguage execution context built around a stack of ContexteBase entries, with the
 * newest entry first. Each debut, begin or enter method pushes an entry, and each fin, end, exit
 * or fermer call pops the top one, runs its deferred actions, then clears it, so begin and end
 * calls must stay paired. Queries for the current element, object, class, procedure name, window,
 * application or project walk from the newest entry outward and take the first entry that supplies
 * a value. The context also holds a pending non-fatal error, a callback registry, open traversals
 * and a nesting counter for internal-string mode. Loaded internal windows live in a static map
 * shared by all contexts.
 */
package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.Application;
import fr.pcsoft.wdjava.core.application.WDCollProc;
import fr.pcsoft.wdjava.core.application.WDProcedureInterne;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.etat.IWDEtat;
import fr.pcsoft.wdjava.thread.WDThreadWL;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * Le contexte d'exécution WLanguage d'un fil : la pile des traitements en cours (appel de fonction,
 * procédure globale ou interne, méthode, code d'un champ) avec, pour chacun, son élément, son objet,
 * son application (fenêtre, collection, projet) et ses procédures internes.
 */
public class WDContexte implements ContexteCycle
{
	public final static ContexteFabrique<WDContexte> CREATOR = new WDContexteFactory();

	/** Code des traitements ouverts par un appel de fonction (debutAppel). */
	private final static int CODE_APPEL = 0;
	/** Code des procédures globales de collection. */
	private final static int CODE_PROC_GLOBALE = 1;
	/** Code des procédures internes. */
	private final static int CODE_PROC_INTERNE = 2;
	/** Code des méthodes, propriétés et déclarations de classe. */
	private final static int CODE_METHODE = 3;

	/** Les fenêtres internes chargées, par nom. */
	private static final Map<String, Object> fenetresInternes = new HashMap<String, Object>();

	/** La pile des traitements, le plus récent en tête. */
	private final LinkedList<ContexteBase> pile = new LinkedList<ContexteBase>();

	/**
	 * Nesting depth of internal-string mode rather than a flag; see setModeChaineInterne.
	 */
	private int modeChaineInterne = 0;

	/** Erreur non fatale d'une fonction appelée (un appel de webservice), en attente d'être lue ; null si aucune. */
	private fr.pcsoft.wdjava.core.erreur.WDErreurNonFatale erreurNonFatale = null;

	/** Signale une erreur non fatale : la fonction a échoué sans interrompre le traitement, l'appelant la lit. */
	public void setNonFatalError(fr.pcsoft.wdjava.core.erreur.WDErreurNonFatale erreur)
	{
		// A new error replaces any error that has not been read yet.
		erreurNonFatale = erreur;
	}

	/** Vrai si une erreur non fatale attend d'être lue ; effacer : l'oublier. */
	public boolean hasError(boolean effacer)
	{
		// Example: hasError(false) leaves the error for getNonFatalError, while hasError(true)
		// discards it without returning it.
		final boolean erreur = erreurNonFatale != null;
		if (effacer)
		{
			erreurNonFatale = null;
		}
		return erreur;
	}

	/** L'erreur non fatale en attente (elle est alors lue et oubliée), null si aucune. */
	public fr.pcsoft.wdjava.core.erreur.WDErreurNonFatale getNonFatalError()
	{
		// Read-once: a second call right after this one returns null.
		final fr.pcsoft.wdjava.core.erreur.WDErreurNonFatale erreur = erreurNonFatale;
		erreurNonFatale = null;
		return erreur;
	}

	/** Procédures de rappel confiées au contexte par les champs. */
	private final CallbackRegistry registreRappels = new CallbackRegistry();

	public CallbackRegistry getCallbackRegistry()
	{
		return registreRappels;
	}

	/**
	 * Un traitement de classe ou d'objet : l'objet courant et le nom de sa classe.
	 */
	private static final class AppelObjet extends ContexteBase
	{
		WDObjet objet;
		String classe;

		AppelObjet(int code, String nom, WDObjet objet, String classe)
		{
			// The entry's owner is the object only when the object is an ElementUi. For other
			// objects, and for null, the owner is null, so element lookups look further down the
			// stack.
			super(code, objet instanceof ElementUi ? (ElementUi) objet : null);
			this.label = nom;
			this.objet = objet;
			this.classe = classe;
		}

		@Override
		public Application getApplication()
		{
			// An object that is itself an Application becomes the entry's application; otherwise
			// the base entry answers.
			return objet instanceof Application ? (Application) objet : super.getApplication();
		}
	}

	// ------------------------------------------------------------------ appels

	public void debutAppel(String nom, boolean isAsync, boolean isReentrant)
	{
		// Function-call entries have no owner, so element lookups pass through them to the
		// caller's entry.
		ContexteBase appel = new ContexteBase(CODE_APPEL, null);
		appel.label = nom;
		empiler(appel);
	}

	/** Fin du traitement ouvert par debutAppel. */
	public void fermer()
	{
		// Pops only the top entry, whatever opened it, and the synonyms below do the same.
		depiler();
	}

	/** Synonyme de {@link #fermer()}. */
	public void liberer()
	{
		depiler();
	}

	/** Synonyme de {@link #fermer()}. */
	public void leave()
	{
		fermer();
	}

	/** Synonyme de {@link #getCurrentElement()}. */
	public ElementUi getElementCourant()
	{
		return getCurrentElement();
	}

	/** Synonyme de {@link #fermer()}. */
	public void restaurer()
	{
		depiler();
	}

	/** Synonyme de {@link #getCurrentElement()}. */
	public ElementUi getChampCourant()
	{
		return getCurrentElement();
	}

	/** Synonyme de {@link #fermer()}. */
	public void finAppel()
	{
		depiler();
	}

	public void pushContext(int code, ElementUi element)
	{
		// Entries pushed here carry no label, so name lookups and getErrorLocation skip them.
		empiler(new ContexteBase(code, element));
	}

	public void popContext()
	{
		depiler();
	}

	/** Début de l'appel d'une procédure par un champ (code du traitement, champ appelant). */
	public void beginCall(int code, ElementUi element)
	{
		pushContext(code, element);
	}

	/** Fin de l'appel commencé par {@link #beginCall(int, ElementUi)}. */
	public void endCall()
	{
		popContext();
	}

	public void enterCode(int code, ElementUi element)
	{
		pushContext(code, element);
	}

	public void exitCode()
	{
		depiler();
	}

	public void debutExecProcGlobale(WDCollProc collection, String nom)
	{
		CollProcContexte appel = new CollProcContexte(CODE_PROC_GLOBALE, collection);
		appel.label = nom;
		empiler(appel);
	}

	public void finExecProcGlobale()
	{
		depiler();
	}

	/**
	 * Début d'une procédure locale d'une application (fenêtre, état) : l'application est celle du traitement.
	 */
	public void debutExecProcLocale(final Application application, String nom)
	{
		// The anonymous subclass fixes the entry's application to the one given, even when that
		// application is not an ElementUi and the owner is therefore null.
		ContexteBase appel = new ContexteBase(CODE_PROC_GLOBALE, application instanceof ElementUi ? (ElementUi) application : null)
		{
			@Override
			public Application getApplication()
			{
				return application;
			}
		};
		appel.label = nom;
		empiler(appel);
	}

	public void finExecProcLocale()
	{
		depiler();
	}

	public void debutExecProcInterne(WDProcedureInterne procedure)
	{
		// The entry has no object and no class, so getCurrentObject and getCurrentClassName pass
		// through it to the enclosing method's values.
		empiler(new AppelObjet(CODE_PROC_INTERNE, procedure.getNom(), null, null));
	}

	public void finExecProcInterne()
	{
		depiler();
	}

	public void debutExecMethode(String nom, WDObjet objet, String classe)
	{
		empiler(new AppelObjet(CODE_METHODE, nom, objet, classe));
	}

	public void debutAffectationPropriete(String nom, WDObjet objet, String classe)
	{
		empiler(new AppelObjet(CODE_METHODE, nom, objet, classe));
	}

	public void debutRecuperationPropriete(String nom, WDObjet objet, String classe)
	{
		empiler(new AppelObjet(CODE_METHODE, nom, objet, classe));
	}

	public void debutConstructeur(String classe, WDObjet objet)
	{
		// The class name is both the label and the class, so the error location shows the class
		// while a constructor runs.
		empiler(new AppelObjet(CODE_METHODE, classe, objet, classe));
	}

	public void debutDestructeur(String classe, WDObjet objet)
	{
		empiler(new AppelObjet(CODE_METHODE, classe, objet, classe));
	}

	public void debutDeclarationClasse(String classe)
	{
		// There is no object, so only the class name is visible while the declaration runs.
		empiler(new AppelObjet(CODE_METHODE, classe, null, classe));
	}

	/** Ouvre un traitement sur l'élément (un état pendant son initialisation ou son impression) ; fermer() le termine. */
	public void empiler(ElementUi element)
	{
		empilerType(CODE_APPEL, element);
	}

	/** Ouvre un traitement de code donné sur l'élément ; fermer() le termine. */
	public void empilerType(int code, ElementUi element)
	{
		empiler(new ContexteBase(code, element));
	}

	private void empiler(ContexteBase appel)
	{
		// The head is the newest entry, so every for-each over the stack walks from newest to
		// oldest.
		pile.addFirst(appel);
	}

	/**
	 * Termine le traitement en cours : ses actions différées s'exécutent, puis il est libéré.
	 */
	private void depiler()
	{
		// Popping an empty stack does nothing, so an extra end call is ignored.
		if (pile.isEmpty())
		{
			return;
		}
		ContexteBase appel = pile.removeFirst();
		try
		{
			// Deferred actions run after the entry has left the stack, so actions they queue with
			// runAfterCurrentCall attach to the caller. clear is in a finally block, so it still
			// runs when an action throws.
			appel.executerRunnables();
		}
		finally
		{
			appel.clear();
		}
	}

	public int getProfondeur()
	{
		return pile.size();
	}

	// ------------------------------------------------------------------ actions différées

	/** Exécute l'action à la fin du traitement en cours (tout de suite s'il n'y en a pas). */
	public void runAfterCurrentCall(Runnable action)
	{
		if (pile.isEmpty())
		{
			// With no open entry, the action runs at once on the calling thread.
			action.run();
		}
		else
		{
			pile.getFirst().addRunnable(action);
		}
	}

	/** Exécute l'action à la fin du premier traitement de la pile (tout de suite s'il n'y en a pas). */
	public void runAtEndOfCall(Runnable action)
	{
		if (pile.isEmpty())
		{
			action.run();
		}
		else
		{
			// getLast is the oldest entry, so the action waits until the outermost call ends,
			// whereas runAfterCurrentCall attaches to the newest entry.
			pile.getLast().addRunnable(action);
		}
	}

	// ------------------------------------------------------------------ parcours

	/** Parcours (POUR TOUT) en cours, le plus récent en tête. */
	private final LinkedList<IWDParcours> parcours = new LinkedList<IWDParcours>();

	/** Début (ou reprise) d'un parcours : encore ouvert à la fin du traitement en cours, il y est libéré. */
	public void beginTraversal(final IWDParcours p)
	{
		// Removing p first keeps a single copy of it and moves a resumed traversal back to the
		// head.
		final boolean repris = parcours.remove(p);
		parcours.addFirst(p);
		// The release action is queued only on the first begin and only inside a call. When the
		// current call ends, it releases p if p is still listed. After endTraversal has dropped p,
		// the action skips it.
		if (!repris && !pile.isEmpty())
		{
			runAfterCurrentCall(new Runnable()
			{
				@Override
				public void run()
				{
					if (parcours.remove(p))
					{
						p.release();
					}
				}
			});
		}
	}

	/** Fin du parcours le plus récent. */
	public void endTraversal()
	{
		// Removes the head without releasing it, and does nothing when no traversal is open.
		parcours.pollFirst();
	}

	// ------------------------------------------------------------------ procédures internes

	public void declarerProcedureInterne(WDProcedureInterne procedure)
	{
		if (pile.isEmpty())
		{
			// Outside any call, an entry labelled with the procedure's name is opened to hold it,
			// and that entry stays open until a matching fermer.
			debutAppel(procedure.getNom(), false, false);
		}
		pile.getFirst().ajouterProcedure(procedure);
	}

	public WDProcedureInterne findProcedureInterne(String nom)
	{
		// The search runs from newest to oldest, so a procedure declared in an inner call hides
		// one with the same name further out.
		for (ContexteBase appel : pile)
		{
			WDProcedureInterne procedure = appel.findProcedure(nom);
			if (procedure != null)
			{
				return procedure;
			}
		}
		return null;
	}

	/** Rien à préparer : la pile est tenue à jour à chaque début et fin de traitement. */
	public void prepare()
	{
	}

	// ------------------------------------------------------------------ lecture du contexte

	/** Le traitement en cours (son code et son élément), null s'il n'y en a pas. */
	public ContexteBase getCurrentContexte()
	{
		return pile.isEmpty() ? null : pile.getFirst();
	}

	/** Un traitement de ce code est en cours pour cet élément. */
	public boolean isCodeRunning(int code, ElementUi element)
	{
		for (ContexteBase appel : pile)
		{
			// Owners are compared by identity.
			if (appel.getCode() == code && appel.getOwner() == element)
			{
				return true;
			}
		}
		return false;
	}

	public ElementUi getCurrentElement()
	{
		for (ContexteBase appel : pile)
		{
			if (appel.getOwner() != null)
			{
				return appel.getOwner();
			}
		}
		return null;
	}

	/** Élément de la profondeur demandée (0 = traitement en cours), ou le premier au-dessous si remonter. */
	public ElementUi getOwner(int profondeur, boolean remonter)
	{
		// Example: for a stack A (no owner), B (owner x), C (owner y), getOwner(0, true) skips A
		// and returns x, getOwner(0, false) returns A's null, and a depth past the stack returns
		// null.
		int i = 0;
		for (ContexteBase appel : pile)
		{
			if (i >= profondeur && (appel.getOwner() != null || !remonter))
			{
				return appel.getOwner();
			}
			i++;
		}
		return null;
	}

	public WDObjet getCurrentObject()
	{
		for (ContexteBase appel : pile)
		{
			if (appel instanceof AppelObjet && ((AppelObjet) appel).objet != null)
			{
				return ((AppelObjet) appel).objet;
			}
		}
		return null;
	}

	public WDObjet getObjetCourant()
	{
		return getCurrentObject();
	}

	public String getCurrentClassName()
	{
		for (ContexteBase appel : pile)
		{
			if (appel instanceof AppelObjet && ((AppelObjet) appel).classe != null)
			{
				return ((AppelObjet) appel).classe;
			}
		}
		// Returns an empty string, not null, when no entry carries a class.
		return "";
	}

	public String getCurrentProcedureName()
	{
		for (ContexteBase appel : pile)
		{
			if (appel.label != null)
			{
				return appel.label;
			}
		}
		return "";
	}

	public String getNomTraitement()
	{
		return getCurrentProcedureName();
	}

	public String getFunctionName()
	{
		return getCurrentProcedureName();
	}

	public String getNomFonction()
	{
		return getCurrentProcedureName();
	}

	/** Le nom du traitement qui a appelé le traitement en cours, "" s'il n'y en a pas. */
	public String getCallerName()
	{
		// The first labelled entry is the current procedure and is skipped. Example: labels "P2"
		// then "P1", newest first, give "P1"; with a single labelled entry the result is "".
		boolean courant = true;
		for (ContexteBase appel : pile)
		{
			if (appel.label == null)
			{
				continue;
			}
			if (courant)
			{
				courant = false;
				continue;
			}
			return appel.label;
		}
		return "";
	}

	/** Le nom de l'application en cours (fenêtre, collection), à défaut celui du projet. */
	public String getApplicationName()
	{
		Application application = getApplicationCourante();
		if (application != null && application.getName() != null)
		{
			return application.getName();
		}
		WDProjet projet = getCurrentProject();
		// Without an application name, the project's name is used, and "" when there is no project
		// either.
		return projet != null ? projet.getNomProjet() : "";
	}

	/** Le nom du contexte d'exécution : celui de l'application en cours. */
	public String getContextName()
	{
		return getApplicationName();
	}

	/** L'état (rapport) en cours d'impression, null s'il n'y en a pas. */
	public IWDEtat getEtatCourant()
	{
		for (ContexteBase appel : pile)
		{
			// For each entry, the application is checked first, then the object of a method entry.
			if (appel.getApplication() instanceof IWDEtat)
			{
				return (IWDEtat) appel.getApplication();
			}
			if (appel instanceof AppelObjet && ((AppelObjet) appel).objet instanceof IWDEtat)
			{
				return (IWDEtat) ((AppelObjet) appel).objet;
			}
		}
		return null;
	}

	/** Le gestionnaire qui retrouve les états par leur nom (dans tous les projets chargés). */
	public AppManager getGestionnaireEtat()
	{
		return AppManager.getInstance();
	}

	/**
	 * MaTâcheParallèlePrécédente : dans une tâche de continuation, la tâche parallèle dont la fin l'a lancée (erreur
	 * hors d'une tâche de continuation).
	 */
	public static fr.pcsoft.wdjava.task.WDTacheParallele getMaTacheParallelePrecedente()
	{
		final Thread thread = Thread.currentThread();
		// Only a ParallelWorkerThread has a result. On any other thread, or when the result is
		// null, an error is raised.
		final WDObjet tache = thread instanceof fr.pcsoft.wdjava.task.ParallelWorkerThread ? ((fr.pcsoft.wdjava.task.ParallelWorkerThread) thread).getResult() : null;
		if (tache == null)
		{
			fr.pcsoft.wdjava.core.erreur.WDErreurManager.declencherErreur("MaTâcheParallèlePrécédente n'est disponible que dans une tâche de continuation.");
			return null;
		}
		final WDObjet precedente = tache.getProp(fr.pcsoft.wdjava.core.EWDPropriete.__PROP_MA_TACHE_PARALLELE_PRECEDENTE);
		// A missing property gives null; otherwise the value goes through checkType to
		// WDTacheParallele.
		return precedente == null ? null : precedente.checkType(fr.pcsoft.wdjava.task.WDTacheParallele.class);
	}

	/** MoiMême : l'élément du traitement en cours du fil courant. */
	public static ElementUi getMoiMeme()
	{
		// Static: it reads the context that WDAppelContexte returns for the calling thread, not
		// this instance.
		return WDAppelContexte.getContexte().getCurrentElement();
	}

	/**
	 * La valeur d'un paramètre de configuration telle qu'elle est utilisée (sans les espaces qui l'entourent,
	 * vide si absente).
	 */
	public static String compact(String valeur)
	{
		// Null becomes an empty string, and " fr " becomes "fr".
		return valeur != null ? valeur.trim() : "";
	}

	/** La suite des traitements en cours, du plus ancien au plus récent. */
	public String getErrorLocation()
	{
		StringBuilder sb = new StringBuilder();
		// descendingIterator walks from oldest to newest. Example: labels pushed as Main, P1, P2
		// give "Main > P1 > P2", and unlabelled entries are skipped.
		Iterator<ContexteBase> it = pile.descendingIterator();
		while (it.hasNext())
		{
			ContexteBase appel = it.next();
			if (appel.label != null)
			{
				if (sb.length() > 0)
				{
					sb.append(" > ");
				}
				sb.append(appel.label);
			}
		}
		return sb.toString();
	}

	public Application getApplicationCourante()
	{
		for (ContexteBase appel : pile)
		{
			Application application = appel.getApplication();
			if (application != null)
			{
				return application;
			}
		}
		return null;
	}

	/**
	 * L'application appelante de rang indice au-dessous de l'application donnée.
	 */
	public Application getApplicationPrecedente(Application application, int indice)
	{
		// Entries before the given application, and entries without an application, are skipped.
		// After it, each change of application counts one rank, and consecutive entries of the
		// same application count once. Example: applications F2, F2, C, F1, newest first, with
		// application F2 give C for index 1 and F1 for index 2. An index of 0 or less, or an
		// application absent from the stack, gives null.
		boolean trouve = false;
		Application precedente = application;
		int rang = 0;
		for (ContexteBase appel : pile)
		{
			Application a = appel.getApplication();
			if (a == null)
			{
				continue;
			}
			if (!trouve)
			{
				trouve = (a == application);
				continue;
			}
			if (a != precedente)
			{
				precedente = a;
				if (++rang == indice)
				{
					return a;
				}
			}
		}
		return null;
	}

	public WDProjet getCurrentProject()
	{
		Application application = getApplicationCourante();
		if (application != null && application.getProjet() != null)
		{
			return application.getProjet();
		}
		// Without an application that has a project, the main project held by AppManager is used.
		return AppManager.getInstance().getMainProject();
	}

	public WDProjet getProjet()
	{
		return getCurrentProject();
	}

	public WDProjet getProject()
	{
		return getCurrentProject();
	}

	/** Le projet de l'application courante (sa racine de paquetage, ses options linguistiques). */
	public WDProjet getApplication()
	{
		return getCurrentProject();
	}

	/** Le projet qui fournit les fenêtres par leur nom. */
	public WDProjet getWindowProvider()
	{
		return getCurrentProject();
	}

	public WDFenetre getCurrentWindow()
	{
		for (ContexteBase appel : pile)
		{
			Application application = appel.getApplication();
			// For each entry, its application is checked before its owner, so a window that is
			// either one is found at the newest entry that has it.
			if (application instanceof WDFenetre)
			{
				return (WDFenetre) application;
			}
			if (appel.getOwner() instanceof WDFenetre)
			{
				return (WDFenetre) appel.getOwner();
			}
		}
		return null;
	}

	public WDFenetre getFenetreCourante()
	{
		return getCurrentWindow();
	}

	public boolean isModeAnsi()
	{
		WDProjet projet = getCurrentProject();
		return projet != null && projet.isModeAnsi();
	}

	public boolean isModeChaineInterne()
	{
		return modeChaineInterne > 0;
	}

	public void setModeChaineInterne(boolean actif)
	{
		// The counter never goes below 0. Example: true, true, false leaves 1, so the mode stays
		// active until a second false.
		modeChaineInterne += actif ? 1 : (modeChaineInterne > 0 ? -1 : 0);
	}

	// ------------------------------------------------------------------ fenêtres internes

	public static Object getFenetreInterne(String nom)
	{
		// The map is static and shared by every context, so each access locks it.
		synchronized (fenetresInternes)
		{
			return fenetresInternes.get(nom);
		}
	}

	public static void setFenetreInterne(String nom, Object fenetreInterne)
	{
		synchronized (fenetresInternes)
		{
			// Passing null forgets the window under that name.
			if (fenetreInterne == null)
			{
				fenetresInternes.remove(nom);
			}
			else
			{
				fenetresInternes.put(nom, fenetreInterne);
			}
		}
	}

	// ------------------------------------------------------------------ threads et cycle de vie

	/**
	 * Arrête un thread WLanguage : interruption puis attente de sa fin (timeout en centièmes de seconde).
	 */
	public boolean stopThread(int timeout, WDThreadWL thread)
	{
		thread.interrupt();
		try
		{
			// The timeout is in hundredths of a second, so 50 waits 501 ms. A negative timeout
			// counts as 0, and the +1 keeps join from receiving 0, which would wait forever.
			thread.join(Math.max(0, timeout) * 10L + 1);
		}
		catch (InterruptedException e)
		{
			// Restores the interrupt flag that join cleared, then reports whether the thread has
			// ended.
			Thread.currentThread().interrupt();
		}
		return !thread.isAlive();
	}

	/** L'application se termine : les traitements en cours sont abandonnés. */
	public void onApplicationTerminating()
	{
		// Unlike depiler, this clears the entries without running their deferred actions.
		while (!pile.isEmpty())
		{
			pile.removeFirst().clear();
		}
	}

	@Override
	public ContexteCycle configure(boolean isLocal)
	{
		// The same context is returned whatever isLocal says.
		return this;
	}

	@Override
	public void release()
	{
		onApplicationTerminating();
	}
}
