/*
 * Models a WLanguage window whose one object lasts across openings. ouvre stores the parameters
 * and starts the activity class found by reflection, and that activity calls creer to rebuild the
 * window. creer resets the children, globals, plane and state, then runs the global declarations
 * and creates and describes the fields. It then installs the root FrameLayout (inside a ScrollView
 * when asked), initialises the children, notifies listeners, runs init and marks the window
 * initialised. The open state needs both etat and activite: ferme only finishes the activity, and
 * detruire, for the matching activity, notifies listeners, releases the fields and drops the
 * views.
 */
package fr.pcsoft.wdjava.ui.champs.fenetre;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import java.util.LinkedHashMap;
import java.util.Map;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.Application;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.database.engine.DatabaseSession;
import fr.pcsoft.wdjava.ui.BaseElement;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.actionbar.WDActionBar;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.activite.WDActivite;
import fr.pcsoft.wdjava.ui.champs.ChampControl;

/**
 * Fenêtre WLanguage. L'objet est créé une fois (il est tenu par le projet) ; chaque ouverture lance
 * son activité (la classe interne WDActiviteFenetre du code généré), qui appelle
 * {@link #creer(Activity, WDObjet[])} : déclarations globales avec les paramètres, création des
 * champs, description (initialiserObjet), initialisation des champs puis de la fenêtre.
 */
public abstract class WDFenetre extends BaseElement implements Application, fr.pcsoft.wdjava.ui.WindowElement, fr.pcsoft.wdjava.ui.champs.ChampValidable, fr.pcsoft.wdjava.ui.champs.ParentContainer {

	/** La fenêtre n'affiche pas de message de saisie : seuls ses champs en ont (voir DetecteurSaisieInvalide). */
	@Override
	public fr.pcsoft.wdjava.ui.champs.ChampDisplay getInputValidator() {
		return null;
	}


	/** ..Etat d'une fenêtre ouverte et active. */
	public static final int ETAT_ACTIF = 0;
	/** ..Etat demandé pour fermer une fenêtre, et rendu par une fenêtre qui n'est pas ouverte. */
	public static final int ETAT_FERME = 8;

	/**
	 * Activity of the current opening; null before creer and after detruire, and together with
	 * etat it decides isOuverte.
	 */
	private Activity activite = null;
	/**
	 * Root layout that field views are added to; creer makes a new one each time, so views from an
	 * earlier opening are never placed in it.
	 */
	private FrameLayout racine = null;
	/**
	 * Parameters given to ouvre, held until creer uses them; ouvertureDemandee tells creer to
	 * prefer them over those passed by the activity.
	 */
	private WDObjet[] parametresOuverture = null;
	private boolean ouvertureDemandee = false;
	/**
	 * Globals by name, in insertion order; getElement looks here before the inherited lookup, so a
	 * global hides an element with the same name.
	 */
	private final Map<String, WDObjet> variablesGlobales = new LinkedHashMap<>();
	private WDActionBar actionBar = null;
	private final java.util.List<fr.pcsoft.wdjava.ui.actionbar.ContentCallback> contenusMasquantActionBar = new java.util.ArrayList<>();
	private String titre = "";
	/**
	 * Title for the next opening only; creer moves it into titre once and clears it.
	 */
	private String titreOuverture = null;
	private String imageFond = "";
	/**
	 * Last background colour given to setCouleurFond, returned as is by PROP_COULEURFOND.
	 */
	private int couleurFond = -1;
	private int largeur = 0, hauteur = 0;
	/**
	 * Current plane; every creer resets it to 1, and setPlanCourant passes it on to every field.
	 */
	private int planCourant = 1;
	/**
	 * Starts closed; creer sets it to active, and ferme or detruire set it back to closed.
	 */
	private int etat = ETAT_FERME;
	private boolean tailleInitialeFixee = false;
	/**
	 * False while the fields and the window's own init run in creer, and true once init has
	 * returned.
	 */
	private boolean initialisee = false;
	private boolean clavierEnOuverture = false;
	private boolean bloqueTouchEvent = false;
	/**
	 * Copy-on-write, so a listener can remove itself while the list is being iterated without a
	 * ConcurrentModificationException.
	 */
	private final java.util.List<fr.pcsoft.wdjava.ui.activite.ActivityEventListener> ecouteursActivite = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** Écouteurs des événements de l'activité de la fenêtre (NFC au premier plan...), prévenus par WDActivite. */
	public void ajouterEcouteurActivite(fr.pcsoft.wdjava.ui.activite.ActivityEventListener ecouteur) {
		// A listener that is already registered is not added again, so it is notified once per
		// event.
		if (!ecouteursActivite.contains(ecouteur)) {
			ecouteursActivite.add(ecouteur);
		}
	}

	public void supprimerEcouteurActivite(fr.pcsoft.wdjava.ui.activite.ActivityEventListener ecouteur) {
		ecouteursActivite.remove(ecouteur);
	}

	public java.util.List<fr.pcsoft.wdjava.ui.activite.ActivityEventListener> getEcouteursActivite() {
		// Returns the live list itself, so changes made through it affect notification.
		return ecouteursActivite;
	}

	private final java.util.List<WindowListener> ecouteursFenetre = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** Écouteurs de l'ouverture et de la fermeture de la fenêtre. */
	public void ajouterEcouteurFenetre(WindowListener ecouteur) {
		if (!ecouteursFenetre.contains(ecouteur)) {
			ecouteursFenetre.add(ecouteur);
		}
	}

	public void supprimerEcouteurFenetre(WindowListener ecouteur) {
		ecouteursFenetre.remove(ecouteur);
	}

	/** Les touchers sont ignorés (pendant l'attente d'un traitement, voir ReceiverFlags.pumpMessages). */
	public boolean isBloqueTouchEvent() {
		return bloqueTouchEvent;
	}

	public void setBloqueTouchEvent(boolean bloque) {
		this.bloqueTouchEvent = bloque;
	}

	// ------------------------------------------------------------------ ouverture et fermeture

	/** Ouvre la fenêtre (ses paramètres vont à ses déclarations globales). */
	public void ouvre(WDObjet... parametres) {
		// Shorthand for a non-modal opening.
		ouvre(WindowMode.NON_MODALE, parametres);
	}

	public void ouvre(WindowMode mode, WDObjet[] parametres) {
		// Opening a window that is already open does not rebuild it: it is brought to the front
		// and the new parameters are dropped.
		if (isOuverte()) {
			afficherPremierPlan();
			return;
		}
		// Parameters are stored on the object because the new activity builds the window later, in
		// creer, which then picks them up.
		parametresOuverture = parametres;
		ouvertureDemandee = true;
		Context contexte = ActivityProvider.getCurrentContext();
		if (contexte == null) {
			WDErreurManager.declencherErreur("Impossible d'ouvrir la fenêtre " + getName() + " : l'application n'a pas d'activité.");
			return;
		}
		Intent intent = new Intent(contexte, getClasseActivite());
		ActivityProvider.startActivity(intent, contexte);
	}

	/** Ouverture par le nom (WindowField.ouvrirFenetre). */
	public static void ouvrirFenetre(WDFenetre fenetre, WDObjet[] parametres) {
		fenetre.ouvre(WindowMode.NON_MODALE, parametres);
	}

	/** Ouverture d'une fenêtre donnée par un objet (une fenêtre). */
	public static void ouvrirFenetre(WDObjet fenetre, WindowMode mode, WDObjet[] parametres) {
		// The object is unwrapped through getValeur, so a variable holding a window works like the
		// window itself; anything else raises a WLanguage error.
		WDObjet f = fenetre != null ? fenetre.getValeur() : null;
		if (!(f instanceof WDFenetre)) {
			WDErreurManager.declencherErreur("Fenêtre invalide : " + (fenetre != null ? fenetre.getString() : "null") + ".");
			return;
		}
		((WDFenetre) f).ouvre(mode, parametres);
	}

	/** Classe de l'activité de la fenêtre : la classe interne WDActiviteFenetre du code généré. */
	public Class<? extends Activity> getClasseActivite() {
		// Walks from the concrete class up to WDFenetre, excluding WDFenetre itself, and returns
		// the first nested class assignable to WDActivite; the most derived class's own activity
		// therefore wins over one declared higher up.
		for (Class<?> c = getClass(); c != null && c != WDFenetre.class; c = c.getSuperclass()) {
			for (Class<?> interne : c.getDeclaredClasses()) {
				if (WDActivite.class.isAssignableFrom(interne)) {
					return interne.asSubclass(Activity.class);
				}
			}
		}
		// Reached when no class in the chain declares an activity class.
		throw new IllegalStateException("Pas d'activité pour la fenêtre " + getClass().getName());
	}

	/**
	 * Construit la fenêtre dans son activité : déclarations globales, champs, initialisations.
	 */
	public void creer(Activity activite, WDObjet[] parametresIntention) {
		this.activite = activite;
		// Parameters from ouvre take priority; when the activity was started without ouvre, the
		// parameters it passes are used.
		WDObjet[] parametres = ouvertureDemandee ? parametresOuverture : parametresIntention;
		// Cleared at once so a later creation that does not go through ouvre cannot reuse stale
		// parameters.
		ouvertureDemandee = false;
		parametresOuverture = null;
		// Each opening rebuilds the window from scratch: children, globals and plane from the
		// previous opening are dropped before the generated code runs again.
		fils.clear();
		variablesGlobales.clear();
		planCourant = 1;
		etat = ETAT_ACTIF;
		racine = new FrameLayout(activite);
		// Global declarations run first, so field creation and the initialisation code that
		// follows can read the globals.
		executerEvenement(() -> declarerGlobale(parametres));
		creerChamps();
		initialiserObjet();
		// With automatic scrolling, the root is wrapped in a ScrollView with a wrap_content
		// height, so the content can grow taller than the screen.
		View contenu = racine;
		if (isAvecAscenseurAuto()) {
			ScrollView defilement = new ScrollView(activite);
			defilement.addView(racine, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			contenu = defilement;
		}
		activite.setContentView(contenu);
		// A keyboard request made before the activity existed is applied now.
		if (clavierEnOuverture) {
			activite.getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}
		// A title from setTitreOuverture replaces the described title for this opening only.
		if (titreOuverture != null) {
			titre = titreOuverture;
			titreOuverture = null;
		}
		appliquerTitre();
		// isInitialisee stays false while the child fields and the window's init run; it turns
		// true only after init, before the onWindowReady listeners are called.
		initialisee = false;
		initialiserFils();
		// Listeners receive onWindowOpened after the fields are initialised but before the
		// window's own init, and onWindowReady after it.
		for (WindowListener e : ecouteursFenetre) {
			e.onWindowOpened(this);
		}
		executerEvenement(this::init);
		initialisee = true;
		for (WindowListener e : ecouteursFenetre) {
			e.onWindowReady(this);
		}
	}

	/** Ramène l'activité de la fenêtre au premier plan. */
	public void afficherPremierPlan() {
		if (activite != null) {
			// Restarting the activity's own class with REORDER_TO_FRONT brings the existing
			// instance forward instead of creating a new one.
			Intent intent = new Intent(activite, activite.getClass());
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			ActivityProvider.startActivity(intent, activite);
		}
	}

	/** Ferme la fenêtre (Ferme, FenEtat(fenêtre, Ferme)). */
	public void ferme() {
		// A second call does nothing.
		if (etat == ETAT_FERME) {
			return;
		}
		// The state changes at once, so isOuverte is already false before the activity is
		// destroyed and detruire runs.
		etat = ETAT_FERME;
		Activity a = activite;
		// finish is skipped when the activity is already finishing.
		if (a != null && !a.isFinishing()) {
			a.finish();
		}
	}

	/** L'activité de la fenêtre est détruite : la fenêtre est fermée et ses champs libérés. */
	public void detruire(Activity a) {
		// Ignores the destruction of an activity that is no longer this window's, such as an old
		// instance destroyed after a new opening has already called creer.
		if (a != activite) {
			return;
		}
		etat = ETAT_FERME;
		for (WindowListener e : ecouteursFenetre) {
			e.onWindowClosed(this);
		}
		// Listeners are told before the fields are released, so they can still read them.
		for (ElementUi f : getFils()) {
			f.release();
		}
		// Dropping both references keeps isOuverte false and makes later calls that check activite
		// or racine do nothing.
		activite = null;
		racine = null;
	}

	/**
	 * Ferme la fenêtre (action prédéfinie, fermeture sur erreur) ; rend false si elle n'était pas ouverte.
	 * error : l'erreur qui la ferme (null sans erreur).
	 */
	public boolean ferme(boolean isInBackground, boolean isModifyValidation, fr.pcsoft.wdjava.core.erreur.WDException error) {
		// Returns false without effect when the window is not open; otherwise it closes it like
		// ferme.
		if (!isOuverte()) {
			return false;
		}
		ferme();
		return true;
	}

	/** Iconise : une activité ne se réduit pas, sa tâche passe à l'arrière-plan (moveTaskToBack). */
	public void iconise() {
		if (activite != null) {
			// Passing true moves the task back even when this activity is not the root of its
			// task.
			activite.moveTaskToBack(true);
		}
	}

	/** Maximise : une activité occupe déjà tout l'écran ; la fenêtre revient au premier plan. */
	public void maximise() {
		afficherPremierPlan();
	}

	/** Restaure : la fenêtre revient au premier plan. */
	public void restaure() {
		afficherPremierPlan();
	}

	/**
	 * Copie d'écran de la fenêtre : sa vue dessinée dans une image PNG rangée dans le dossier des images de
	 * l'application (capture_<heure>.png) ; false sans vue affichée ou si l'écriture échoue.
	 */
	public boolean captureEcran() {
		// Draws the whole window decor view when there is an activity, otherwise only the root
		// view.
		View v = activite != null ? activite.getWindow().getDecorView() : racine;
		// A view that has not been laid out has zero size, and createBitmap rejects that, so the
		// method returns false instead.
		if (v == null || v.getWidth() == 0 || v.getHeight() == 0) {
			return false;
		}
		android.graphics.Bitmap image = android.graphics.Bitmap.createBitmap(v.getWidth(), v.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
		v.draw(new android.graphics.Canvas(image));
		Context c = v.getContext();
		// Falls back to internal app storage when getExternalFilesDir returns null.
		java.io.File dossier = c.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
		if (dossier == null) {
			dossier = c.getFilesDir();
		}
		// Named after the current time in milliseconds, for example capture_123456.png.
		java.io.File fichier = new java.io.File(dossier, "capture_" + System.currentTimeMillis() + ".png");
		try (java.io.FileOutputStream flux = new java.io.FileOutputStream(fichier)) {
			// PNG is lossless, so compress ignores the quality of 100; the result is compress's
			// own success flag.
			return image.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, flux);
		}
		catch (java.io.IOException e) {
			return false;
		}
		finally {
			// The bitmap is recycled on every path, including after a successful return.
			image.recycle();
		}
	}

	/** RAZ de la fenêtre : chaque champ revient à sa valeur initiale. */
	public void raz(boolean initialisationRequise) {
		// Only ChampControl children are reset; other child elements are left as they are.
		for (ElementUi f : getFils()) {
			if (f instanceof ChampControl) {
				((ChampControl) f).raz(initialisationRequise);
			}
		}
	}

	/** Un champ supprimé (ChampSupprime) quitte la fenêtre et sa vue. */
	@Override
	public void removeObjAPCode(ElementUi element) {
		// Removes the element by value from the children map, then detaches its placed view when
		// the window has a root.
		fils.values().remove(element);
		if (element instanceof ChampControl && racine != null) {
			racine.removeView(((ChampControl) element).getVuePlacee());
		}
	}

	private String fichierParcouru = "";
	private String rubriqueParcourue = "";

	/** Fichier (et rubrique clé) que parcourent les actions prédéfinies de la fenêtre. */
	public void setFichierParcouru(String fichier, String rubrique) {
		// Null becomes an empty string, so the getters never return null.
		fichierParcouru = fichier != null ? fichier : "";
		rubriqueParcourue = rubrique != null ? rubrique : "";
	}

	public fr.pcsoft.wdjava.core.types.WDChaine getFichierParcouru() {
		return new fr.pcsoft.wdjava.core.types.WDChaine(fichierParcouru);
	}

	public String getRubriqueParcourue() {
		return rubriqueParcourue;
	}

	/** Menu principal de la fenêtre (ses options), null si elle n'en a pas. */
	public fr.pcsoft.wdjava.ui.menu.ConteneurMenu getMenuPrincipal() {
		// Returns null when there are no options; otherwise it returns a lambda that reads the
		// options again on each call, so later menu changes are seen.
		if (fr.pcsoft.wdjava.ui.menu.ConteneurMenu.getOptions(this).isEmpty()) {
			return null;
		}
		return () -> fr.pcsoft.wdjava.ui.menu.ConteneurMenu.getOptions(this);
	}

	public boolean isOuverte() {
		// Open means a state other than closed and a live activity; after ferme the state alone
		// already makes this false.
		return etat != ETAT_FERME && activite != null;
	}

	public boolean estOuverte() {
		return isOuverte();
	}

	/** Début d'une procédure locale de la fenêtre (déclarée dans le contexte d'exécution). */
	public final void initExecProcLocale(String nomProcedure) {
		fr.pcsoft.wdjava.core.context.WDAppelContexte.getContexte().debutExecProcLocale(this, nomProcedure);
	}

	public final void finExecProcLocale() {
		fr.pcsoft.wdjava.core.context.WDAppelContexte.getContexte().finExecProcLocale();
	}

	public boolean estOuverteEtAffichee() {
		// Adds the check that the activity has not begun finishing.
		return isOuverte() && !activite.isFinishing();
	}

	public Activity getActivite() {
		return activite;
	}

	/** Affiche ou masque l'indicateur de progression de la fenêtre (chargement d'une page d'un champ HTML). */
	public void setProgressBarVisible(boolean bVisible) {
		if (activite != null) {
			activite.setProgressBarVisibility(bVisible);
		}
	}

	/** La vue racine des champs de la fenêtre. */
	public View getCompPrincipal() {
		return racine;
	}

	/** Le premier champ de la fenêtre, null si elle n'en a pas. */
	public ChampControl getPremierChamp() {
		for (ElementUi f : getFils()) {
			if (f instanceof ChampControl) {
				return (ChampControl) f;
			}
		}
		return null;
	}

	/** Vrai : l'écran reste allumé tant que la fenêtre est affichée. */
	public void setVeilleActive(final boolean bEcranAllume) {
		// The activity is captured in a local so the posted task still has it even if the field is
		// cleared first; window flags are changed on the UI thread.
		final Activity a = activite;
		if (a != null) {
			a.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (bEcranAllume) {
						a.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					} else {
						a.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					}
				}
			});
		}
	}

	/** Vrai si la fenêtre s'affiche en thème sombre (mode nuit de l'application). */
	public boolean isDark() {
		return fr.pcsoft.wdjava.core.application.AppManager.getInstance().isNightModeActive();
	}

	/** Ouvre le menu principal (menu d'options) de l'activité de la fenêtre. */
	public void ouvrirMenuPrincipal() {
		if (activite != null) {
			activite.openOptionsMenu();
		}
	}

	/** Fenêtre de l'activité au premier plan. */
	public static WDFenetre getFenetreCourante() {
		// Null when the foreground activity is not a window activity.
		Activity a = ActivityProvider.getCurrentActivity();
		if (a instanceof WDActivite) {
			return ((WDActivite) a).getFenetreActivite();
		}
		return null;
	}

	// ------------------------------------------------------------------ code généré

	/** Crée les objets des champs (surchargé par le code généré). */
	protected void creerChamps() {
	}

	/** Déclarations globales de la fenêtre (surchargé par le code généré). */
	public void declarerGlobale(WDObjet[] parametres) {
	}

	/** Vérifie le nombre de paramètres reçus par la fenêtre. */
	public void declarerGlobale(WDObjet[] parametres, int nbMin, int nbMax) {
		// A null array counts as zero parameters; receiving more than nbMax raises a WLanguage
		// error, for example 3 received with nbMax 2.
		int n = parametres != null ? parametres.length : 0;
		if (n > nbMax) {
			WDErreurManager.declencherErreur("La fenêtre " + getName() + " attend au plus " + nbMax + " paramètre(s), " + n + " reçu(s).");
		}
	}

	public void ajouterVariableGlobale(String nomVariable, WDObjet variable) {
		variablesGlobales.put(nomVariable, variable);
	}

	public WDObjet getVariableGlobale(String nomVariable) {
		return variablesGlobales.get(nomVariable);
	}

	/** Lance le traitement (évènement) de numéro donné de la fenêtre ; rend ce que rend le traitement (null sans traitement). */
	public WDObjet appelPCode(int indiceTraitement) {
		// A one-element array lets the lambda given to executerEvenement pass the result back,
		// since a lambda cannot assign a local variable.
		WDObjet[] resultat = new WDObjet[1];
		executerEvenement(() -> resultat[0] = executerTraitement(indiceTraitement));
		return resultat[0];
	}

	/** Code d'un traitement de la fenêtre : celui que la fenêtre générée lui donne, aucun par défaut. */
	protected WDObjet executerTraitement(int indiceTraitement) {
		return null;
	}

	/** Champ qui suit, dans l'ordre de navigation, celui qui a le focus (le premier si aucun ne l'a). */
	public ChampControl getChampNavigableSuivant() {
		return getChampNavigable(1);
	}

	/** Champ qui précède, dans l'ordre de navigation, celui qui a le focus (le dernier si aucun ne l'a). */
	public ChampControl getChampNavigablePrecedent() {
		return getChampNavigable(-1);
	}

	/** Valeur renvoyée par la fenêtre à sa fermeture (..ValeurRenvoyée, Ferme(fenêtre, valeur)). */
	private WDObjet valeurRenvoyee = new WDChaineU("");

	public WDObjet getValeurRenvoyee() {
		return valeurRenvoyee;
	}

	public void setValeurRenvoyee(WDObjet valeur) {
		// Null resets the value to an empty Unicode string; otherwise the value's getClone result
		// is kept.
		valeurRenvoyee = valeur != null ? valeur.getClone() : new WDChaineU("");
	}

	/** Mesure de télémétrie de la fenêtre (null tant que la télémétrie ne lui en a pas donné). */
	private fr.pcsoft.wdjava.telemetry.TelemetryGroup monitor = null;

	public fr.pcsoft.wdjava.telemetry.TelemetryGroup getMonitor() {
		return monitor;
	}

	public void setMonitor(fr.pcsoft.wdjava.telemetry.TelemetryGroup monitor) {
		this.monitor = monitor;
	}

	/** Nom du champ qui précède, dans l'ordre de navigation, celui qui a le focus ("" s'il n'y en a pas). */
	public String getChampPrecedent() {
		ChampControl c = getChampNavigablePrecedent();
		// Empty string when the window has no navigable field.
		return c != null ? c.getNom() : "";
	}

	/**
	 * Collects the navigable fields, letting each add its own entries to the order through
	 * majOrdreNavigation, and sorts them by navigation order. It then steps sens places from the
	 * focused field, wrapping around; with no focused field it returns the first for a positive
	 * sens and the last otherwise.
	 */
	private ChampControl getChampNavigable(int sens) {
		java.util.ArrayList<ElementUi> ordre = new java.util.ArrayList<>();
		for (ElementUi f : getFils()) {
			if (f instanceof ChampControl && ((ChampControl) f).estNavigable(true)) {
				ordre.add(f);
				((ChampControl) f).majOrdreNavigation(ordre);
			}
		}
		java.util.List<ChampControl> champs = new java.util.ArrayList<>();
		for (ElementUi e : ordre) {
			champs.add((ChampControl) e);
		}
		if (champs.isEmpty()) {
			return null;
		}
		// The sort is stable, so fields with the same navigation order keep their collection
		// order.
		champs.sort(java.util.Comparator.comparingInt(ChampControl::getOrdreNavigation));
		int courant = -1;
		for (int i = 0; i < champs.size(); i++) {
			View v = champs.get(i).getCompPrincipal();
			// If several fields report focus, the last one in sorted order is taken.
			if (v != null && v.hasFocus()) {
				courant = i;
			}
		}
		if (courant < 0) {
			return champs.get(sens > 0 ? 0 : champs.size() - 1);
		}
		// Adding the size before the modulo keeps the index non-negative: with 4 fields, focus at
		// 0 and sens -1 gives (0-1+4)%4 = 3, the last field, and focus at 3 with sens 1 gives 0.
		return champs.get((courant + sens + champs.size()) % champs.size());
	}

	@Override
	public boolean isFenetre() {
		return true;
	}

	public WDFenetre getWDFenetreThis() {
		return this;
	}

	@Override
	protected void onFilsAjoute(ElementUi element) {
		// Before creer has built the root, the view is not placed; a view that already has a
		// parent is not added again, since addView rejects a child that has one.
		if (element instanceof ChampControl && racine != null) {
			ChampControl champ = (ChampControl) element;
			View v = champ.getVuePlacee();
			if (v.getParent() == null) {
				racine.addView(v, champ.getParametresPlacement());
			}
		}
	}

	/** Fenêtres internes chargées par programme dans la fenêtre (widgets d'un tableau de bord). */
	private final java.util.List<fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne> fenetresInternesChargees = new java.util.ArrayList<>();

	public void ajouterFenetreInterne(fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne fenetreInterne) {
		// An internal window already in the list is not added twice.
		if (!fenetresInternesChargees.contains(fenetreInterne)) {
			fenetresInternesChargees.add(fenetreInterne);
		}
	}

	/** Retire et libère une fenêtre interne chargée par programme. */
	public void supprimerFenetreInterne(fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne fenetreInterne) {
		// Released only when it was actually in the list, so an internal window that is not listed
		// is left untouched.
		if (fenetresInternesChargees.remove(fenetreInterne)) {
			fenetreInterne.release();
		}
	}

	public void ajouterActionBar(WDActionBar barre) {
		this.actionBar = barre;
		barre.setPere(this);
		// Applied at once when an activity exists; a bar added before that is only stored.
		if (activite != null) {
			barre.appliquer(activite);
		}
	}

	/** Un contenu de la fenêtre masque la barre d'action en défilant (si la fenêtre le demande). */
	public void requestActionBarVisibilityControlOnScroll(fr.pcsoft.wdjava.ui.actionbar.ContentCallback contenu) {
		// Contents are recorded only when the window asks for automatic hiding; otherwise the
		// request is ignored.
		if (isMasquageAutomatiqueActionBar()) {
			contenusMasquantActionBar.add(contenu);
		}
	}

	public WDActionBar getActionBar() {
		return actionBar;
	}

	public String getNomFenetre() {
		return getName();
	}

	/** Erreur WLanguage si la fenêtre n'est pas ouverte. */
	public void checkOuverture() {
		if (!isOuverte()) {
			WDErreurManager.declencherErreur("La fenêtre " + getName() + " n'est pas ouverte.");
		}
	}

	/** Option du menu de la fenêtre à cette position (1..n), null s'il n'y en a pas. */
	public fr.pcsoft.wdjava.ui.menu.OptionMenu chercherOptionMenu(int position) {
		int n = 0;
		for (ElementUi e : getFils()) {
			// Counts the OptionMenu children from 1 in children order, so a position of 0 or below
			// never matches.
			if (e instanceof fr.pcsoft.wdjava.ui.menu.OptionMenu && ++n == position) {
				return (fr.pcsoft.wdjava.ui.menu.OptionMenu) e;
			}
		}
		return null;
	}

	/** Option du menu de la fenêtre (ou d'un sous-menu) de ce nom, null s'il n'y en a pas. */
	public fr.pcsoft.wdjava.ui.menu.OptionMenu chercherOptionMenu(String nom) {
		// Breadth-first search: direct children first, then the children of each option found,
		// with names compared case-insensitively; children that are not options are not explored.
		java.util.ArrayDeque<ElementUi> aVoir = new java.util.ArrayDeque<>(getFils());
		while (!aVoir.isEmpty()) {
			ElementUi e = aVoir.poll();
			if (e instanceof fr.pcsoft.wdjava.ui.menu.OptionMenu) {
				if (e.getName().equalsIgnoreCase(nom)) {
					return (fr.pcsoft.wdjava.ui.menu.OptionMenu) e;
				}
				aVoir.addAll(e.getFils());
			}
		}
		return null;
	}

	/** La fenêtre a une barre d'action (ou une barre de titre). */
	public boolean isAvecActionBarExt() {
		return actionBar != null || isAvecBarreDeTitre();
	}

	private int idThemeActivity = 0;

	/** Thème appliqué à l'activité de la fenêtre (voir ThemeHelper). */
	public void setIdThemeActivity(int idTheme) {
		this.idThemeActivity = idTheme;
	}

	public int getIdThemeActivity() {
		return idThemeActivity;
	}

	@Override
	public WDObjet getElement(String nomElement, boolean bErreur) {
		// Window globals take priority over elements of the same name found by the inherited
		// lookup.
		WDObjet v = variablesGlobales.get(nomElement);
		if (v != null) {
			return v;
		}
		return super.getElement(nomElement, bErreur);
	}

	/** Unité d'affichage des dimensions de la fenêtre et de ses champs. */
	public int getDisplayUnit() {
		// Logical units map to dp, otherwise to raw pixels.
		return isUniteAffichageLogique() ? fr.pcsoft.wdjava.ui.utils.DimensionUtils.UNIT_DP : fr.pcsoft.wdjava.ui.utils.DimensionUtils.UNIT_PX;
	}

	/** Les initialisations de la fenêtre (champs puis fenêtre) sont terminées. */
	public boolean isInitialisee() {
		return initialisee;
	}

	/** Le clavier s'affiche à l'ouverture (demande faite avant la fin de l'initialisation). */
	public void setAfficheClavierEnOuverture(boolean afficher) {
		this.clavierEnOuverture = afficher;
		if (activite != null) {
			// On an open window the soft input mode changes now; the stored flag lets creer apply
			// a visible request on later openings.
			activite.getWindow().setSoftInputMode(afficher ? android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
					: android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
	}

	/** La fenêtre a été construite dans une activité (et n'est pas fermée). */
	public boolean isFenetreCree() {
		// A value forced by setFenetreCree overrides the real open state.
		return fenetreCreeForcee != null ? fenetreCreeForcee : isOuverte();
	}

	private Boolean fenetreCreeForcee = null;

	/** Fait voir la fenêtre comme construite ou non (pendant la construction d'un champ cloné) ; son état réel efface ce forçage. */
	public void setFenetreCree(boolean cree) {
		// Forcing the value the window already has clears the override: setFenetreCree(true)
		// stores null on an open window and true on a closed one.
		fenetreCreeForcee = cree == isOuverte() ? null : cree;
	}

	/** Le dessin de la fenêtre passe par le processeur graphique. */
	public boolean isHardwareAccelerated() {
		return activite != null && activite.getWindow().getDecorView().isHardwareAccelerated();
	}

	public String getTitreFenetre() {
		return getTitre();
	}

	public boolean isTailleInitialeFixee() {
		return tailleInitialeFixee;
	}

	// Description générée de la fenêtre
	public void setTitre(String titre) {
		// Null becomes empty; the activity title is updated at once when there is an activity.
		this.titre = titre != null ? titre : "";
		appliquerTitre();
	}

	/** Titre imposé pour la prochaine ouverture (TitreSuivant). */
	public void setTitreOuverture(String titre) {
		this.titreOuverture = titre;
	}

	public String getTitre() {
		return titre;
	}

	private void appliquerTitre() {
		if (activite != null) {
			activite.setTitle(titre);
		}
	}

	public void setCouleur(int couleurWL) {
	}

	public void setCouleurFond(int couleurWL) {
		this.couleurFond = couleurWL;
		// The WLanguage colour is converted first; a null conversion leaves the background
		// unchanged, but the raw value is still kept for PROP_COULEURFOND.
		Integer c = ChampControl.versCouleurAndroid(couleurWL);
		if (racine != null && c != null) {
			racine.setBackgroundColor(c);
		}
	}

	public void setPositionInitiale(int x, int y) {
	}

	public void setTailleInitiale(int largeur, int hauteur) {
		this.largeur = largeur;
		this.hauteur = hauteur;
		// Marks the size as set and gives the root a minimum height in pixels; the width is only
		// stored.
		tailleInitialeFixee = true;
		if (racine != null) {
			racine.setMinimumHeight(ChampControl.versPixels(hauteur));
		}
	}

	public void setTailleMin(int l, int h) {
	}

	public void setTailleMax(int l, int h) {
	}

	public void setVisibleInitial(boolean visible) {
	}

	public void setPositionFenetre(int position) {
	}

	public void setPersistant(boolean persistant) {
	}

	public void setGFI(boolean gfi) {
	}

	public void setAnimationFenetre(int animation) {
	}

	/** Image de fond de la fenêtre (fichier ou image livrée avec l'application). */
	public void setImageFond(String image, int mode, int x, int y) {
		this.imageFond = image != null ? image : "";
		appliquerImageFond();
	}

	private void appliquerImageFond() {
		// An empty name, or a drawable that cannot be loaded, leaves the current background
		// unchanged.
		if (racine != null && !imageFond.isEmpty()) {
			android.graphics.drawable.Drawable d = fr.pcsoft.wdjava.ui.image.ImageLoader.getDrawable(imageFond);
			if (d != null) {
				racine.setBackground(d);
			}
		}
	}

	public void setCouleurTexteAutomatique(int couleurWL) {
	}

	public void setCouleurBarreSysteme(int couleurWL) {
		Integer c = ChampControl.versCouleurAndroid(couleurWL);
		if (activite != null && c != null) {
			activite.getWindow().setStatusBarColor(c);
		}
	}

	public void setCopieEcranAutorisee(boolean autorisee) {
		// Adds FLAG_SECURE only when capture is refused and an activity exists.
		if (activite != null && !autorisee) {
			activite.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE);
		}
	}

	// Caractéristiques surchargées par le code généré
	public int getModeActionBar() {
		return 0;
	}

	public int getModeBarreSysteme() {
		return 0;
	}

	@Override
	public int getModeContexteHF() {
		return 1;
	}

	public String getNomGabarit() {
		return "";
	}

	public boolean isAvecAscenseurAuto() {
		return false;
	}

	public boolean isAvecBarreDeTitre() {
		return false;
	}

	public boolean isGabaritSombre() {
		return false;
	}

	public boolean isIgnoreModeNuit() {
		return false;
	}

	public boolean isMasquageAutomatiqueActionBar() {
		return false;
	}

	public boolean isMaximisee() {
		return false;
	}

	public boolean isUniteAffichageLogique() {
		return false;
	}

	@Override
	public abstract WDProjet getProjet();

	@Override
	public abstract IWDEnsembleElement getEnsemble();

	@Override
	public DatabaseSession getHFContext() {
		return null;
	}

	// ------------------------------------------------------------------ plans, état, propriétés

	public int getPlanCourant() {
		return planCourant;
	}

	/**
	 * Stores the plane and passes it to each ChampControl child through majPlan.
	 */
	public void setPlanCourant(int plan) {
		this.planCourant = plan;
		for (ElementUi f : getFils()) {
			if (f instanceof ChampControl) {
				((ChampControl) f).majPlan(plan);
			}
		}
	}

	public int _getEtat() {
		// A window that is not open always reports ETAT_FERME, whatever etat holds.
		return isOuverte() ? etat : ETAT_FERME;
	}

	/** Change l'état de la fenêtre ; {@link #ETAT_FERME} la ferme. */
	public void setEtat(int nouvelEtat) {
		// Closing goes through ferme; any other state applies only to an open window, and the root
		// is enabled only for ETAT_ACTIF and disabled for every other value.
		if (nouvelEtat == ETAT_FERME) {
			ferme();
		} else if (isOuverte()) {
			etat = nouvelEtat;
			if (racine != null) {
				racine.setEnabled(nouvelEtat == ETAT_ACTIF);
			}
		}
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		// Properties handled here read the window's own fields; the rest fall through to the
		// inherited implementation.
		switch (propriete) {
		case PROP_TITRE:
			return new WDChaineU(titre);
		case PROP_PLAN:
			return new WDEntier4(planCourant);
		case PROP_ETAT:
			return new WDEntier4(_getEtat());
		case PROP_COULEURFOND:
			return new WDEntier4(couleurFond);
		case PROP_LARGEUR:
			return new WDEntier4(largeur);
		case PROP_HAUTEUR:
			return new WDEntier4(hauteur);
		case PROP_VALEURRENVOYEE:
			return getValeurRenvoyee();
		default:
			return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		switch (propriete) {
		case PROP_TITRE:
			// Each property goes through its setter, so side effects such as updating the activity
			// title or the fields' plane also happen.
			setTitre(valeur.getString());
			break;
		case PROP_PLAN:
			setPlanCourant(valeur.getInt());
			break;
		case PROP_ETAT:
			setEtat(valeur.getInt());
			break;
		case PROP_COULEURFOND:
			setCouleurFond(valeur.getInt());
			break;
		case PROP_VALEURRENVOYEE:
			setValeurRenvoyee(valeur);
			break;
		default:
			super.setProp(propriete, valeur);
		}
	}

	@Override
	public String getNomType() {
		return "Fenêtre";
	}
}
