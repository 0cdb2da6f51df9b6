/*
 * Internal window: a set of controls hosted in a FrameLayout and shown inside a control of another
 * window, also usable as a pull-to-refresh header. load finds the project field named mWD_ plus
 * the requested name and instantiates its type. It then creates and initialises the controls and
 * runs the global declarations. Callers then run execPCodeInitialisation, which signals the end of
 * initialisation to listeners. The plan and layout are pushed down to the child controls. Globals
 * added through ajouterVariableGlobale are looked up before inherited elements.
 */
package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.champs.ChampControl;

/**
 * Fenêtre interne : des champs décrits comme une fenêtre, affichés dans un champ d'une autre
 * fenêtre (par exemple l'en-tête tirer pour rafraîchir d'une zone répétée).
 */
public abstract class WDFenetreInterne extends ChampEvent implements fr.pcsoft.wdjava.core.application.Application, fr.pcsoft.wdjava.ui.pulltorefresh.RefreshHeader {

	private FrameLayout conteneur = null;
	private int planCourant = 1;
	private boolean pendingInit = false;
	private final Map<String, WDObjet> variablesGlobales = new LinkedHashMap<>();

	@Override
	protected View creerVue(Context contexte) {
		conteneur = new FrameLayout(contexte);
		// Children added before the view exists are placed here, and later ones are placed through
		// onFilsAjoute.
		for (ElementUi f : getFils()) {
			placer(f);
		}
		return conteneur;
	}

	private void placer(ElementUi element) {
		if (element instanceof ChampControl && conteneur != null) {
			ChampControl champ = (ChampControl) element;
			View v = champ.getVuePlacee();
			// A view that already has a parent is not added again.
			if (v.getParent() == null) {
				conteneur.addView(v, champ.getParametresPlacement());
			}
		}
	}

	@Override
	protected void onFilsAjoute(ElementUi element) {
		placer(element);
	}

	@Override
	public void initialiserObjet() {
		super.initialiserObjet();
		// Listeners receive onLoad only after the parent initialisation has run.
		signalerChargement();
	}

	@Override
	public void terminerInitialisation() {
		super.terminerInitialisation();
		signalerFinInit();
	}

	/** Crée les objets des champs (surchargé par le code généré). */
	protected void creerChamps() {
	}

	/** Charge la fenêtre interne : ses champs sont créés puis décrits. */
	public void charger(WDObjet[] parametres) {
		// Globals are declared before the controls are created here, whereas load declares them
		// after initialising the controls.
		execDeclarationGlobales(parametres);
		creerChamps();
		initialiserObjet();
		initialiserFils();
	}

	public int getPlanCourant() {
		return planCourant;
	}

	/** Plan affiché de la fenêtre interne (..Plan). */
	public WDObjet getPlan() {
		return getProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_PLAN);
	}

	/** Affiche le plan de la fenêtre interne (..Plan). */
	@Override
	public void setPlan(int plan) {
		setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_PLAN, new fr.pcsoft.wdjava.core.types.WDEntier4(plan));
	}

	@Override
	public fr.pcsoft.wdjava.core.WDObjet getProp(fr.pcsoft.wdjava.core.EWDPropriete propriete) {
		if (propriete == fr.pcsoft.wdjava.core.EWDPropriete.PROP_PLAN) {
			// The plan is stored locally, so reading this property returns the stored number
			// rather than the parent's value.
			return new fr.pcsoft.wdjava.core.types.WDEntier4(planCourant);
		}
		return super.getProp(propriete);
	}

	@Override
	public void setProp(fr.pcsoft.wdjava.core.EWDPropriete propriete, fr.pcsoft.wdjava.core.WDObjet valeur) {
		if (propriete == fr.pcsoft.wdjava.core.EWDPropriete.PROP_PLAN) {
			// Every child control is given the new plan, and the property is not passed to the
			// parent.
			planCourant = valeur.getInt();
			for (ElementUi f : getFils()) {
				if (f instanceof ChampControl) {
					((ChampControl) f).majPlan(planCourant);
				}
			}
			return;
		}
		super.setProp(propriete, valeur);
	}

	/** Projet de la fenêtre interne : celui de la fenêtre qui l'affiche (surchargé par le code généré). */
	@Override
	public fr.pcsoft.wdjava.core.application.WDProjet getProjet() {
		fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre f = getFenetreMere();
		// Returns null when the window has no parent window, which makes getEnsemble null too.
		return f != null ? f.getProjet() : null;
	}

	@Override
	public fr.pcsoft.wdjava.core.application.IWDEnsembleElement getEnsemble() {
		return getProjet();
	}

	@Override
	public int getModeContexteHF() {
		return 1;
	}

	@Override
	public fr.pcsoft.wdjava.database.engine.DatabaseSession getHFContext() {
		fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre f = getFenetreMere();
		return f != null ? f.getHFContext() : null;
	}

	public boolean isUniteAffichageLogique() {
		return false;
	}

	public WDFenetreInterne getWDFenetreInterneThis() {
		return this;
	}

	public void declarerGlobale(WDObjet[] parametres) {
	}

	public void declarerGlobale(WDObjet[] parametres, int nbMin, int nbMax) {
		int n = parametres != null ? parametres.length : 0;
		// Only the upper bound is checked: with nbMax 2 and three parameters an error is raised,
		// and a null array counts as zero.
		if (n > nbMax) {
			WDErreurManager.declencherErreur("La fenêtre interne " + getName() + " attend au plus " + nbMax + " paramètre(s), " + n + " reçu(s).");
		}
	}

	/** Erreur : la fenêtre interne a reçu nbRecus paramètres au lieu des nbAttendus qu'elle déclare. */
	public void erreurPassageParametreFenetre(int nbRecus, int nbAttendus) {
		WDErreurManager.declencherErreur("La fenêtre interne " + getName() + " attend " + nbAttendus + " paramètre(s), " + nbRecus + " reçu(s).");
	}

	public void ajouterVariableGlobale(String nomVariable, WDObjet variable) {
		variablesGlobales.put(nomVariable, variable);
	}

	@Override
	public WDObjet getElement(String nomElement, boolean bErreur) {
		WDObjet v = variablesGlobales.get(nomElement);
		// A global declared on this window hides an inherited element of the same name.
		return v != null ? v : super.getElement(nomElement, bErreur);
	}

	/** Évènement "tirer" d'un en-tête tirer pour rafraîchir. */
	public void ptrTirer() {
	}

	/** Évènement "relâcher" d'un en-tête tirer pour rafraîchir. */
	public void ptrRelacher() {
	}

	/** Évènement "rafraîchissement" d'un en-tête tirer pour rafraîchir. */
	public void ptrRafraichissement() {
	}

	// ------------------------------------------------------------------ en-tête tirer pour rafraîchir

	@Override
	public View getView() {
		return getCompPrincipal();
	}

	/** Hauteur décrite de la fenêtre interne : tirée au-delà, le relâchement rafraîchit. */
	@Override
	public int getStandardViewHeight() {
		return versPixels(_getHauteurInitiale());
	}

	@Override
	public void onPullToRefresh() {
		ptrTirer();
	}

	@Override
	public void onReleaseToRefresh() {
		ptrRelacher();
	}

	@Override
	public void onRefreshing() {
		ptrRafraichissement();
	}

	/** La hauteur tirée est suivie par l'ancrage des champs (setAutoAnchoring) : rien de plus à faire ici. */
	@Override
	public void onHeightChangedWhilePulling(int nouvelleHauteur, int ancienneHauteur) {
	}

	// ------------------------------------------------------------------ chargement par nom (widgets d'un tableau de bord)

	/**
	 * Charge une nouvelle instance de la fenêtre interne du projet de ce nom (membre mWD_&lt;nom&gt; du projet de
	 * la fenêtre) pour l'afficher dans la fenêtre donnée ; null si le projet n'a pas de fenêtre interne de ce nom.
	 */
	public static WDFenetreInterne load(String nom, fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre parent, WDObjet[] parametres) {
		// Without a parent window or a name, there is nothing to search.
		fr.pcsoft.wdjava.core.application.WDProjet projet = parent != null ? parent.getProjet() : null;
		if (projet == null || nom == null) {
			return null;
		}
		// Walks the project class and its superclasses up to Object, so inherited fields are found
		// too.
		for (Class<?> c = projet.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (java.lang.reflect.Field membre : c.getDeclaredFields()) {
				// Matching ignores case, so "Entete" finds a field named mWD_ENTETE. Only fields
				// whose type is an internal window count.
				if (WDFenetreInterne.class.isAssignableFrom(membre.getType()) && membre.getName().equalsIgnoreCase("mWD_" + nom)) {
					try {
						// Each call creates a new instance through the type's no-argument
						// constructor, so two loads never share a window.
						WDFenetreInterne fi = (WDFenetreInterne) membre.getType().getDeclaredConstructor().newInstance();
						fi.setFenetre(parent);
						fi.creerChamps();
						fi.initialiserObjet();
						fi.initialiserFils();
						// Global declarations run after the controls are initialised, and only
						// when parameters are passed.
						if (parametres != null) {
							fi.execDeclarationGlobales(parametres);
						}
						return fi;
					}
					catch (ReflectiveOperationException e) {
						// Any reflection failure, such as a missing or inaccessible constructor,
						// returns null just as an unknown name does.
						return null;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Charge la fenêtre interne de ce nom avec un paramètre, l'initialise et l'inscrit dans la fenêtre (bulle d'un
	 * marqueur de carte) ; null si le projet n'en a pas.
	 */
	public static WDFenetreInterne loadAndInit(String nom, fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre parent, WDObjet parametre) {
		// The single parameter is wrapped in a one-element array for the global declarations.
		WDFenetreInterne fi = load(nom, parent, new WDObjet[] { parametre });
		if (fi != null) {
			fi.execPCodeInitialisation();
			if (parent != null) {
				// The window is registered with the parent window only after its initialisation
				// has run.
				parent.ajouterFenetreInterne(fi);
			}
		}
		return fi;
	}

	/** La fin de l'initialisation de la fenêtre interne (page d'un champ à pages) attend d'être exécutée. */
	public boolean isPendingInit() {
		return pendingInit;
	}

	public void setPendingInit(boolean pendingInit) {
		this.pendingInit = pendingInit;
	}

	/** Exécute la déclaration des globales de la fenêtre interne avec ses paramètres. */
	public void execDeclarationGlobales(WDObjet[] parametres) {
		executerEvenement(() -> declarerGlobale(parametres));
	}

	/** Exécute l'initialisation de la fenêtre interne (fin de son chargement). */
	public void execPCodeInitialisation() {
		terminerInitialisation();
	}

	/** Largeur de la fenêtre interne telle que décrite (pixels de l'écran). */
	public int getRequestedWidth() {
		return versPixels(_getLargeurInitiale());
	}

	public int getRequestedHeight() {
		return versPixels(_getHauteurInitiale());
	}

	/** Mémorise la valeur des champs persistants de la fenêtre interne. */
	public void sauverValeur() {
		for (ElementUi f : getFils()) {
			// ChampBase is tested first, so a control of both types saves only once.
			if (f instanceof fr.pcsoft.wdjava.ui.champs.ChampBase) {
				((fr.pcsoft.wdjava.ui.champs.ChampBase) f).sauverValeur();
			}
			else if (f instanceof fr.pcsoft.wdjava.ui.champs.ChampBase2) {
				((fr.pcsoft.wdjava.ui.champs.ChampBase2) f).sauverValeur();
			}
		}
	}

	/** EcranVersFichier des champs de la fenêtre interne vers ce fichier. */
	public void screenToSource(String source) {
		for (ElementUi f : getFils()) {
			if (f instanceof fr.pcsoft.wdjava.ui.champs.ChampBase) {
				((fr.pcsoft.wdjava.ui.champs.ChampBase) f).screenToSource(source);
			}
		}
	}

	/** FichierVersEcran de ce fichier vers les champs de la fenêtre interne. */
	public void sourceToScreen(String source) {
		for (ElementUi f : getFils()) {
			if (f instanceof fr.pcsoft.wdjava.ui.champs.ChampBase) {
				((fr.pcsoft.wdjava.ui.champs.ChampBase) f).sourceToScreen(source);
			}
		}
	}

	/** Ancre les champs de la fenêtre interne pour un déplacement (x, y) et un changement de taille (largeur, hauteur). */
	public void appliquerAncrage(int x, int y, int largeur, int hauteur, int options) {
		for (ElementUi f : getFils()) {
			if (f instanceof ChampControl) {
				((ChampControl) f).ancrer(x, y, largeur, hauteur, options);
			}
		}
	}

	/** La fenêtre interne suit la taille de sa vue en largeur / en hauteur (ses champs sont alors ancrés). */
	public boolean largeurAncree = false;
	public boolean hauteurAncree = false;
	/** Taille courante de la vue de la fenêtre interne (pixels), suivie par sa vue. */
	public int largeurCourante = 0;
	public int hauteurCourante = 0;
	/** Agencements de la fenêtre interne selon sa largeur ; null : un seul agencement. */
	public Agencements agencements = null;
	/**
	 * True only while setAgencement is running.
	 */
	private boolean changementAgencementEnCours = false;
	/** La fenêtre interne reste chargée quand la vue de sa ligne est recyclée. */
	private boolean keepAlive = false;

	public void setKeepAlive(boolean keepAlive) {
		this.keepAlive = keepAlive;
	}

	/** Champ fenêtre interne qui affiche cette fenêtre interne ; null si elle est affichée ailleurs. */
	public ChampFenetreInterne getChampFenetreInterne() {
		// Paged controls are subclasses of ChampFenetreInterne, so they count as well.
		return getPere() instanceof ChampFenetreInterne ? (ChampFenetreInterne) getPere() : null;
	}

	/** Passe la fenêtre interne et ses champs dans l'agencement donné. */
	@Override
	public void setAgencement(int agencement) {
		// The flag is set for the whole switch so children can tell a layout change from other
		// updates. The finally block clears it even if a child throws.
		changementAgencementEnCours = true;
		try {
			super.setAgencement(agencement);
			for (ElementUi f : getFils()) {
				f.setAgencement(agencement);
			}
		}
		finally {
			changementAgencementEnCours = false;
		}
	}

	public boolean isChangementAgencementEnCours() {
		return changementAgencementEnCours;
	}

	/** La fenêtre interne suit la taille de sa vue (en largeur et/ou en hauteur) : ses champs sont ancrés à chaque changement. */
	public void setAutoAnchoring(boolean largeur, boolean hauteur) {
		largeurAncree = largeur;
		hauteurAncree = hauteur;
		View v = getCompConteneur();
		// A listener is added to the view on every call. Only a real size change of a followed
		// axis triggers anchoring.
		v.addOnLayoutChangeListener((vue, l, t, r, b, ol, ot, or, ob) -> {
			// A width going from 300 to 360 gives dl = 60. When the old bounds are empty, as on
			// the first layout, or the axis is not followed, dl is 0 and that axis is skipped.
			int dl = largeur && or > ol ? (r - l) - (or - ol) : 0;
			int dh = hauteur && ob > ot ? (b - t) - (ob - ot) : 0;
			if (dl != 0 || dh != 0) {
				appliquerAncrage(0, 0, dl, dh, 0);
			}
		});
	}

	@Override
	public String getNomType() {
		return "Fenêtre interne";
	}
}
