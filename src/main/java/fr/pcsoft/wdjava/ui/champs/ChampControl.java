/*
 * Base of every window field. It keeps the field's description (position and size in logical
 * pixels, visibility, state, plane, colours, label) in fields and builds the Android view lazily
 * on the first getCompPrincipal call, which then pushes every remembered property onto it through
 * appliquerTout. Setters store their value and apply it only once the view exists. Position and
 * size go through replacer, which rebuilds CellLayoutParams in screen pixels. Size, position,
 * visibility and modification changes are sent to ChampListener instances, and property access by
 * EWDPropriete dispatches to typed accessors. Row clones, context menus, FAA switches, data links,
 * animations and event dispatch build on these.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.BaseElement;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.TabbableElement;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.font.FontFactory;

/**
 * Champ d'une fenêtre : une vue Android placée aux coordonnées de la description (en pixels
 * logiques, convertis en pixels de l'écran), avec les propriétés communes (visible, état, plan,
 * couleurs, libellé, valeur) et l'évènement clic.
 */
public abstract class ChampControl extends BaseElement implements ChampContainer, TabbableElement, ChampComponent, ChampElement, fr.pcsoft.wdjava.ui.WindowChildElement, ChampValidable {

	/** États d'un champ (..Etat). */
	public static final int ETAT_ACTIF = 0;
	public static final int ETAT_AFFICHAGE_SEUL = 1;
	public static final int ETAT_GRISE = 4;

	/**
	 * Set by the generated code. getFenetreMere prefers the window found through the parent chain
	 * and uses this one only as a fallback.
	 */
	protected WDFenetre fenetreMere = null;
	/**
	 * Stays null until the first getCompPrincipal call. Many setters test it and only store their
	 * value while it is null.
	 */
	protected View vue = null;
	protected String libelle = "";
	/**
	 * All in logical pixels. getParametresPlacement converts them to screen pixels.
	 */
	protected int x = 0, y = 0, largeur = 0, hauteur = 0;
	protected int largeurInitiale = 0, hauteurInitiale = 0;
	/**
	 * Integer.MAX_VALUE means there is no maximum. adjustChildWidthChange and
	 * adjustChildHeightChange test for it before bounding.
	 */
	protected int minWidth = 0, minHeight = 0, maxWidth = Integer.MAX_VALUE, maxHeight = Integer.MAX_VALUE;
	protected boolean visible = true;
	protected boolean visibleInitial = true;
	protected int etat = ETAT_ACTIF;
	protected int plan = 0;
	protected int ordreNavigation = 0;
	protected int largeurBase = 0, hauteurBase = 0;
	protected int largeurUtile = 0, hauteurUtile = 0;
	protected boolean persistant = false;
	protected int optionsChamp = 0;
	protected ElementUi superChamp = null;
	/**
	 * -1 means no colour has been set. appliquerTout, updateLabelTextColor and the label style
	 * setters test for it.
	 */
	protected int couleur = -1;
	protected int couleurFond = -1;
	public Border border = null;
	protected boolean presenceLibelle = true;
	protected int cadrageHorizontal = 0, cadrageVertical = 0;
	/**
	 * Remembers that a click was requested, so the click listener can be wired when the view is
	 * created later.
	 */
	private boolean ecouteClic = false;
	/**
	 * Holds only the options passed to setAncrageInitial. getAnchorOptions returns them.
	 */
	private int ancrage = 0;
	private int altitude = 0;
	/**
	 * Copy-on-write, so a listener can add or remove listeners while a notification loop runs. The
	 * loop keeps working on the list as it was when it started.
	 */
	private final java.util.List<ChampListener> ecouteurs = new java.util.concurrent.CopyOnWriteArrayList<>();

	// ------------------------------------------------------------------ vue

	/** Crée la vue Android du champ (appelée une seule fois, au premier besoin). */
	protected abstract View creerVue(Context contexte);

	/** Vue principale du champ. */
	public View getCompPrincipal() {
		if (vue == null) {
			// The order matters: the view is created, given its placement, hooked to the motion
			// recorder, and only then gets appliquerTout, which needs vue to be non-null.
			vue = creerVue(getContexte());
			vue.setLayoutParams(getParametresPlacement());
			vue.setOnTouchListener(this::noterMouvement);
			appliquerTout();
		}
		return vue;
	}

	/** Passe le focus au champ suivant dans l'ordre de navigation. */
	public void transfererFocus() {
		// Nothing happens when the search finds no next view, for example on the last field.
		final View suivant = getCompPrincipal().focusSearch(View.FOCUS_FORWARD);
		if (suivant != null) {
			suivant.requestFocus();
		}
	}

	private android.view.MotionEvent dernierMouvement = null;

	/** Garde le dernier mouvement reçu par la vue (fonctions Geste*) sans le consommer. */
	private boolean noterMouvement(View v, android.view.MotionEvent evenement) {
		if (dernierMouvement != null) {
			// The copy from obtain comes from a pool and is recycled before being replaced, so
			// only one copy is held. The original event is never stored.
			dernierMouvement.recycle();
		}
		dernierMouvement = android.view.MotionEvent.obtain(evenement);
		// Returning false leaves the event unconsumed, so clicks and the view's own touch handling
		// still run.
		return false;
	}

	private android.view.KeyEvent dernierEvenementTouche = null;

	/** Note l'évènement clavier que traitent les évènements « touche enfoncée / relâchée » du champ. */
	public void processKeyEvent(android.view.KeyEvent evenement) {
		// The event is kept by reference and replaced on each call. getLastKeyEvent returns it as
		// it was passed in.
		dernierEvenementTouche = evenement;
	}

	public android.view.KeyEvent getLastKeyEvent() {
		return dernierEvenementTouche;
	}

	@Override
	public void updateLabelTextColor() {
		if (vue != null && couleur != -1) {
			appliquerCouleur(couleur);
		}
	}

	/** Dernier mouvement (doigt, souris) reçu par le champ ; null s'il n'en a reçu aucun. */
	public android.view.MotionEvent getLastMotionEvent() {
		return dernierMouvement;
	}

	/**
	 * Vue à placer dans la fenêtre ou le conteneur du champ : sa vue principale, ou le conteneur propre du champ
	 * quand la vue principale y est déjà posée (champ dessiné dans sa propre vue, voir ChampBase2).
	 */
	public View getVuePlacee() {
		View v = getCompPrincipal();
		// In this class getCompConteneur is the main view itself, so the view cannot be its own
		// parent and the main view is returned. ChampBase2 separates the two views, and its
		// container is returned once the main view sits inside it.
		return v.getParent() != null && v.getParent() == getCompConteneur() ? getCompConteneur() : v;
	}

	/** Vue qui contient les vues des champs fils (pour les conteneurs). */
	public View getCompConteneur() {
		return getCompPrincipal();
	}

	protected static Context getContexte() {
		return ActivityProvider.getCurrentContext();
	}

	/** Convertit une dimension en pixels logiques vers des pixels de l'écran. */
	public static int versPixels(int dimension) {
		Context c = getContexte();
		// With no context, or a dimension of zero or less, the value is returned as is.
		// WRAP_CONTENT and negative offsets therefore pass through unchanged.
		if (c == null || dimension <= 0) {
			return dimension;
		}
		// dp are multiplied by the display density and rounded, for example 10 dp at density 2.0
		// give 20 px.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimension, c.getResources().getDisplayMetrics()));
	}

	/** Couleur WLanguage (0xBBGGRR) vers une couleur Android ; null pour les couleurs spéciales (automatique, transparent...). */
	public static Integer versCouleurAndroid(int couleurWL) {
		// Any set top byte marks a special colour, which has no Android equivalent, so null is
		// returned.
		if ((couleurWL & 0xFF000000) != 0) {
			return null;
		}
		// The low byte is red and the third byte is blue. For example 0x0000FF gives rgb(255, 0,
		// 0) and 0xFF0000 gives rgb(0, 0, 255).
		int r = couleurWL & 0xFF, g = (couleurWL >> 8) & 0xFF, b = (couleurWL >> 16) & 0xFF;
		return Color.rgb(r, g, b);
	}

	/** Paramètres de placement de la vue dans son conteneur (position absolue). */
	public CellLayoutParams getParametresPlacement() {
		// A zero size, or the matching bit of ancrageAuContenu (2 for width, 1 for height), gives
		// WRAP_CONTENT. For example width 100 with mode 2 wraps, while mode 1 keeps
		// versPixels(100).
		int l = largeur > 0 && (ancrageAuContenu & 2) == 0 ? versPixels(largeur) : ViewGroup.LayoutParams.WRAP_CONTENT;
		int h = hauteur > 0 && (ancrageAuContenu & 1) == 0 ? versPixels(hauteur) : ViewGroup.LayoutParams.WRAP_CONTENT;
		// A negative position stays negative in versPixels and is clamped to 0 here, so the view
		// never starts outside its container.
		return new CellLayoutParams(Math.max(0, versPixels(x)), Math.max(0, versPixels(y)), l, h);
	}

	/** Applique l'ensemble des propriétés mémorisées à la vue. */
	protected void appliquerTout() {
		if (border != null) {
			// The border becomes the background first. A background colour set later in this
			// method replaces it, because both call setBackground.
			vue.setBackground(new fr.pcsoft.wdjava.ui.cadre.BorderDrawable(border, true));
		}
		if (!bulle.isEmpty()) {
			vue.setTooltipText(bulle);
		}
		if (altitude != 0) {
			vue.setZ(altitude);
		}
		// isVisible also checks the plane, so a field on another plane stays hidden even when its
		// own flag is true.
		appliquerVisibilite(isVisible());
		appliquerEtat();
		if (couleurFond != -1) {
			appliquerCouleurFond(couleurFond);
		}
		if (couleur != -1) {
			appliquerCouleur(couleur);
		}
		appliquerLibelle(libelle);
		// The click listener is wired only if activerEcouteurClic ran before the view existed.
		if (ecouteClic) {
			brancherClic();
		}
		brancherMenuContextuel();
	}

	public void appliquerVisibilite(boolean bVisible) {
		if (vue != null) {
			// GONE rather than INVISIBLE, so a hidden field takes no space in its parent.
			vue.setVisibility(bVisible ? View.VISIBLE : View.GONE);
		}
	}

	protected void appliquerEtat() {
		if (vue != null) {
			// Only ETAT_ACTIF enables the view. ETAT_AFFICHAGE_SEUL, ETAT_GRISE and any other
			// value all disable it.
			vue.setEnabled(etat == ETAT_ACTIF);
		}
	}

	protected void appliquerCouleur(int couleurWL) {
	}

	/** Couleur de fond ; une couleur spéciale (transparent...) passe par {@link #appliquerCouleurFondTransparent()}. */
	protected void appliquerCouleurFond(int couleurWL) {
		// Special colours go to the transparent hook even when the view does not exist yet. Plain
		// colours are applied only once it exists.
		Integer c = versCouleurAndroid(couleurWL);
		if (c == null) {
			appliquerCouleurFondTransparent();
		}
		else if (vue != null) {
			GradientDrawable fond = new GradientDrawable();
			fond.setColor(c);
			vue.setBackground(fond);
		}
	}

	/** Couleur de fond spéciale (transparent...) : rien par défaut. */
	protected void appliquerCouleurFondTransparent() {
	}

	/** Affiche le libellé du champ (le texte pour un libellé ou un bouton). */
	protected void appliquerLibelle(String texte) {
	}

	/**
	 * Crée une vue de plus pour le champ (une ligne de zone répétée) avec la valeur et les
	 * propriétés de cette ligne ; la vue du champ lui-même n'est pas touchée.
	 */
	public View creerVueLigne(Context contexte, WDObjet valeur, java.util.Map<EWDPropriete, WDObjet> proprietes) {
		// vue is swapped for the new row view so every appliquer* call below targets it. The
		// finally restores the field's own view even if applying throws.
		View vueChamp = vue;
		vue = creerVueLigneChamp(contexte);
		try {
			boolean ecoute = ecouteClic;
			// Click wiring is turned off while the row view is styled, so row views get no click
			// listener. The flag is then restored for the field itself.
			ecouteClic = false;
			appliquerTout();
			ecouteClic = ecoute;
			if (valeur != null) {
				afficherValeur(valeur);
			}
			// Row properties are applied after the value, so a row label given in the map wins
			// over the value shown by afficherValeur.
			if (proprietes != null) {
				for (java.util.Map.Entry<EWDPropriete, WDObjet> p : proprietes.entrySet()) {
					appliquerProprieteLigne(p.getKey(), p.getValue());
				}
			}
			return vue;
		} finally {
			vue = vueChamp;
		}
	}

	/** Nouvelle vue pour une ligne de zone répétée (par défaut, comme la vue du champ). */
	protected View creerVueLigneChamp(Context contexte) {
		return creerVue(contexte);
	}

	/** Affiche une valeur dans la vue courante sans changer la valeur du champ. */
	protected void afficherValeur(WDObjet valeur) {
		// By default a value is shown as the label text.
		appliquerLibelle(valeur.getString());
	}

	/** Applique une propriété d'une ligne de zone répétée à la vue courante. */
	protected void appliquerProprieteLigne(EWDPropriete propriete, WDObjet valeur) {
		// Only visibility, colour, background colour, label and state are applied to a row view.
		// Any other property is ignored.
		switch (propriete) {
		case PROP_VISIBLE:
			vue.setVisibility(valeur.getBoolean() ? View.VISIBLE : View.GONE);
			break;
		case PROP_COULEUR:
			appliquerCouleur(valeur.getInt());
			break;
		case PROP_COULEURFOND:
			appliquerCouleurFond(valeur.getInt());
			break;
		case PROP_LIBELLE:
			appliquerLibelle(valeur.getString());
			break;
		case PROP_ETAT:
			vue.setEnabled(valeur.getInt() == ETAT_ACTIF);
			break;
		default:
			break;
		}
	}

	public boolean isEcouteClic() {
		return ecouteClic;
	}

	// ------------------------------------------------------------------ description générée

	public void setFenetre(WDFenetre fenetreMere) {
		this.fenetreMere = fenetreMere;
	}

	/** Champ d'une fenêtre interne : la fenêtre est celle qui affiche la fenêtre interne. */
	public void setFenetreInterne(fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne fenetreInterne) {
		// The internal window is set directly as parent, so getFenetreMere reaches the window that
		// shows it through the parent chain.
		this.pere = fenetreInterne;
	}

	@Override
	public WDFenetre getFenetreMere() {
		// The parent chain wins. The window given by setFenetre is used only when the chain has
		// none.
		WDFenetre f = super.getFenetreMere();
		return f != null ? f : fenetreMere;
	}

	public void setLibelle(String libelle) {
		// A null label is stored as an empty string, so getLibelle and getValeur never return
		// null.
		this.libelle = libelle != null ? libelle : "";
		if (vue != null) {
			appliquerLibelle(this.libelle);
		}
	}

	public String getLibelle() {
		return libelle;
	}

	public void setPositionInitiale(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setTailleInitiale(int largeur, int hauteur) {
		// The chained assignment sets the current, initial and base size together. The base size
		// is what computePreferredWidth and computePreferredHeight return.
		this.largeur = this.largeurInitiale = this.largeurBase = largeur;
		this.hauteur = this.hauteurInitiale = this.hauteurBase = hauteur;
	}

	public void setTailleMin(int l, int h) {
		minWidth = l;
		minHeight = h;
	}

	public void setTailleMax(int l, int h) {
		maxWidth = l;
		maxHeight = h;
	}

	@Override
	public void setVisibleInitial(boolean visible) {
		this.visible = visible;
		this.visibleInitial = visible;
	}

	public void setEtatInitial(int etat) {
		this.etat = etat;
	}

	public void setPlan(int plan) {
		this.plan = plan;
	}

	public void setPlans(int[] plans) {
		// Only the first plane is kept. A null or empty array gives plane 0, which isVisible
		// treats as visible on every plane.
		this.plan = plans != null && plans.length > 0 ? plans[0] : 0;
	}

	public void setNumTab(int numTab) {
		this.ordreNavigation = numTab;
	}

	/** Ordre d'affichage des champs qui se chevauchent (le plus haut au-dessus). */
	public void setAltitude(int altitude) {
		// The value is stored for appliquerTout and applied at once when the view already exists.
		this.altitude = altitude;
		if (vue != null) {
			vue.setZ(altitude);
		}
	}

	/** Taille qui suit le contenu du champ : 0 aucune, 1 la hauteur, 2 la largeur, 3 les deux. */
	private int ancrageAuContenu = 0;

	public void setAncrageAuContenu(int mode) {
		ancrageAuContenu = mode;
		if (vue != null) {
			// The params are rebuilt at once, so switching to wrap or back takes effect on a field
			// that is already shown.
			vue.setLayoutParams(getParametresPlacement());
		}
	}

	public void setAncrageInitial(int ancrage, int tauxX, int tauxY, int tauxL, int tauxH, int options) {
		// Only the options are kept. The mode and the rates are not stored.
		this.ancrage = options;
	}

	@Override
	public int getAnchorOptions() {
		return ancrage;
	}

	@Override
	public int _getNumTab() {
		return ordreNavigation;
	}

	@Override
	public boolean isChamp() {
		return true;
	}

	public boolean isSplitter() {
		return false;
	}

	/** Ancrage : le conteneur (x, y, largeur, hauteur) a changé ; le champ garde sa place. */
	public void ancrer(int x, int y, int largeur, int hauteur, int options) {
		// The new container bounds are not used; the field is re-placed at its own stored position
		// and size.
		replacer();
	}

	/** Décalage de parallaxe lors du défilement du conteneur. */
	public void doParallax(int dx, int dy) {
	}

	public void addChampListener(ChampListener ecouteur) {
		// A listener that is already registered is not added twice, so it gets each notification
		// once.
		if (!ecouteurs.contains(ecouteur)) {
			ecouteurs.add(ecouteur);
		}
	}

	public void removeChampListener(ChampListener ecouteur) {
		ecouteurs.remove(ecouteur);
	}

	/** Change la taille du champ ; rend true si elle a changé. Les écouteurs sont prévenus. */
	public boolean setTailleChamp(int l, int h, int origine) {
		// An unchanged size returns false and notifies no one. The new size is not clamped to the
		// minimum or maximum here.
		if (l == largeur && h == hauteur) {
			return false;
		}
		largeur = l;
		hauteur = h;
		replacer();
		// Listeners are told after the view has been re-placed. origine is passed through so they
		// can tell where the change came from.
		for (ChampListener e : ecouteurs) {
			e.onSizeChanged(this, l, h, origine);
		}
		return true;
	}

	/** Change la position du champ ; rend true si elle a changé. */
	public boolean setPositionChamp(int nx, int ny, int origine) {
		// An unchanged position returns false and notifies no one. Otherwise the view is re-placed
		// first, then listeners receive the new coordinates.
		if (nx == x && ny == y) {
			return false;
		}
		x = nx;
		y = ny;
		replacer();
		for (ChampListener e : ecouteurs) {
			e.onPositionChanged(this, nx, ny, origine);
		}
		return true;
	}

	public boolean canHandleHeightAnchoredToContentChildren() {
		return false;
	}

	public boolean canHandleWidthAnchoredToContentChildren() {
		return false;
	}

	/**
	 * Variation de largeur accordée à un fils qui en demande (bornée par la largeur max du conteneur).
	 */
	public int adjustChildWidthChange(ChampControl fils, int delta) {
		// A growth is capped by the room left under the maximum. With maxWidth 300 and largeur
		// 250, a delta of 80 gives 50; if largeur is already 320 it gives 0. A shrink, or no
		// maximum, passes the delta unchanged.
		if (delta > 0 && maxWidth != Integer.MAX_VALUE) {
			return Math.min(delta, Math.max(0, maxWidth - largeur));
		}
		return delta;
	}

	public int adjustChildHeightChange(ChampControl fils, int delta) {
		// The same rule on height: with maxHeight 200 and hauteur 190, a delta of 30 gives 10.
		if (delta > 0 && maxHeight != Integer.MAX_VALUE) {
			return Math.min(delta, Math.max(0, maxHeight - hauteur));
		}
		return delta;
	}

	/** Le champ peut recevoir le focus par la navigation (visible et actif). */
	public boolean estNavigable(boolean focusObligatoire) {
		// focusObligatoire is not needed here: a field is navigable when it is visible on its
		// plane and active.
		return isVisible() && etat == ETAT_ACTIF;
	}

	public void setOrdreNavigation(int ordre) {
		this.ordreNavigation = ordre;
	}

	/** Ajoute à l'ordre de navigation les champs fils navigables (un champ simple n'en a pas). */
	public void majOrdreNavigation(java.util.ArrayList<ElementUi> ordre) {
		for (ElementUi f : getFils()) {
			// Only direct children are added, each once, in getFils order. Children already in the
			// list keep their place.
			if (f instanceof ChampControl && ((ChampControl) f).estNavigable(true) && !ordre.contains(f)) {
				ordre.add(f);
			}
		}
	}

	/** Visible, ainsi que tous ses conteneurs. */
	public boolean isVisibleExt() {
		if (!isVisible()) {
			return false;
		}
		// The check climbs through ChampControl ancestors recursively. Any hidden ancestor makes
		// the field count as hidden.
		ChampControl parent = getParentOfType(ChampControl.class);
		return parent == null || parent.isVisibleExt();
	}

	/** Variation de largeur du conteneur pour que le champ ait sa largeur préférée. */
	public int computeRequiredParentSizeChangeToReachPreferredWidth(boolean avecLibelle) {
		// The difference between preferred and current width: preferred 150 with largeur 120 gives
		// 30, and a negative result means the field could shrink.
		return computePreferredWidth() - largeur;
	}

	public int computeRequiredParentSizeChangeToReachPreferredHeight(boolean avecLibelle) {
		return computePreferredHeight() - hauteur;
	}

	@Override
	public void getLocationInWindow(int[] position) {
		// Calling getCompPrincipal forces the view to be created, so the position is always read
		// from a real view.
		getCompPrincipal().getLocationInWindow(position);
	}

	/** Redessine le champ. */
	public void repeindreChamp() {
		if (vue != null) {
			vue.invalidate();
		}
	}

	/** Le mode nuit a changé : le champ est redessiné avec les couleurs du mode. */
	public void onNightModeChange() {
		repeindreChamp();
	}

	/** Vue qui défile dans le champ (la barre d'action peut se masquer pendant son défilement) ; null s'il n'en a pas. */
	public View getScrollableView() {
		return null;
	}

	/**
	 * Branche l'écouteur des modifications du champ (traitement « À chaque modification ») : un champ qui détecte
	 * lui-même ses changements (onglet...) s'y inscrit ; les autres les signalent par {@link #onModifChamp()}.
	 */
	public void activerEcouteurModification() {
	}

	/** Ouvre le menu contextuel de la vue du champ. */
	public void showContextMenu() {
		// Calling getCompPrincipal forces the view to be created, so the menu can open even on a
		// field that has not been shown.
		getCompPrincipal().showContextMenu();
	}

	// ------------------------------------------------------------------ clic droit et menu contextuel

	/** Bouton dont le code s'exécute au clic droit sur le champ et sur ses fils (..ClicDroit) ; null sans. */
	ChampControl rightClickHandler = null;
	/** Menu contextuel du champ (..MenuContextuel) ; null sans menu propre. */
	fr.pcsoft.wdjava.ui.menu.MenuContextuel contextMenu = null;
	/** Le menu contextuel (propre ou système) du champ s'ouvre. */
	public boolean contextMenuEnabled = true;

	public ChampControl getRightClickButton() {
		return rightClickHandler;
	}

	public fr.pcsoft.wdjava.core.types.WDChaine getClicDroit() {
		return new fr.pcsoft.wdjava.core.types.WDChaine(rightClickHandler != null ? rightClickHandler.getName() : "");
	}

	/** Bouton de la fenêtre, désigné par son nom, dont le code s'exécute au clic droit ("" : aucun). */
	public void setClicDroit(String nomBouton) {
		WDFenetre f = getFenetreMere();
		// An empty or null name, no window, or a name that is not a field all give null, which
		// clears the handler.
		ElementUi e = f != null && nomBouton != null && !nomBouton.isEmpty() ? f.getFils(nomBouton) : null;
		rightClickHandler = e instanceof ChampControl ? (ChampControl) e : null;
		// Wiring is done again so a view that already exists picks up the new handler.
		brancherMenuContextuel();
	}

	public fr.pcsoft.wdjava.core.types.WDChaine getMenuContextuel() {
		return new fr.pcsoft.wdjava.core.types.WDChaine(contextMenu != null ? contextMenu.getNomMenu() : "");
	}

	public void setMenuContextuel(WDObjet menu) {
		// Only an object that reports itself as a context menu is kept. Anything else, including
		// null, clears the menu.
		contextMenu = menu != null && menu.isMenuContextuel() ? (fr.pcsoft.wdjava.ui.menu.MenuContextuel) menu : null;
		brancherMenuContextuel();
	}

	/** Branche le clic droit et le menu contextuel du champ sur sa vue (dès qu'elle existe). */
	private void brancherMenuContextuel() {
		// Listeners are installed only once the view exists and a handler or menu is set.
		// appliquerTout calls this again right after the view is created.
		if (vue != null && (rightClickHandler != null || contextMenu != null)) {
			vue.setOnContextClickListener(new ContextClickListener(this));
			if (contextMenu != null) {
				vue.setOnCreateContextMenuListener(new ContextMenuCreator(this));
			}
		}
	}

	/** Remplit le menu contextuel qui s'ouvre sur la vue avec les options du menu du champ. */
	void creerMenuContextuel(android.view.ContextMenu menu) {
		// Nothing is added when the field has no menu of its own or contextMenuEnabled is false.
		if (contextMenu != null && contextMenuEnabled) {
			contextMenu.remplirMenu(menu);
		}
	}

	@Override
	protected WDObjet getPropAccesseur(EWDPropriete propriete) {
		// The right-click and context-menu properties are handled here; all other properties go to
		// the superclass accessors.
		switch (propriete) {
		case PROP_CLICDROIT: return getClicDroit();
		case PROP_MENUCONTEXTUEL: return getMenuContextuel();
		default: return super.getPropAccesseur(propriete);
		}
	}

	@Override
	protected boolean setPropAccesseur(EWDPropriete propriete, WDObjet valeur) {
		switch (propriete) {
		case PROP_CLICDROIT: setClicDroit(valeur.getString()); return true;
		case PROP_MENUCONTEXTUEL: setMenuContextuel(valeur); return true;
		default: return super.setPropAccesseur(propriete, valeur);
		}
	}

	// ------------------------------------------------------------------ attributs reliés au champ

	private final java.util.List<ChampAttribute> attributsChamp = new java.util.ArrayList<>();

	/** Un attribut (de zone répétée, de table) est relié à une propriété du champ. */
	public void ajouterAttribut(ChampAttribute attribut) {
		// Each attribute is registered once, in insertion order. That order decides
		// getPremierAttribut.
		if (!attributsChamp.contains(attribut)) {
			attributsChamp.add(attribut);
		}
	}

	public void retirerAttribut(ChampAttribute attribut) {
		attributsChamp.remove(attribut);
	}

	/** Attribut relié à cette propriété du champ, null s'il n'y en a pas. */
	public ChampAttribute getAttribut(EWDPropriete propriete) {
		// The first attribute registered for the property wins. null is returned when none is
		// bound to it.
		for (ChampAttribute a : attributsChamp) {
			if (a.getProprieteAssocie() == propriete) {
				return a;
			}
		}
		return null;
	}

	/** Premier attribut relié au champ (celui de sa valeur en général), null s'il n'y en a pas. */
	public ChampAttribute getPremierAttribut() {
		return attributsChamp.isEmpty() ? null : attributsChamp.get(0);
	}

	public java.util.Iterator<ChampAttribute> getIterateurAttributs() {
		return attributsChamp.iterator();
	}

	// ------------------------------------------------------------------ champ dans une ligne (table, zone répétée)

	private fr.pcsoft.wdjava.core.propertypath.SelectionCallback liaisonDataBinding = null;
	/**
	 * Holds "file" or "file.item". screenToSource uses it when no variable is bound.
	 */
	private String propLiaisonFichier = "";
	private String liaisonVariableChamp = "";
	/**
	 * Set only on a row clone, to point back to the field it was copied from.
	 */
	private ChampControl champSourceClone = null;
	/**
	 * On the source field, the clone being edited in a row. It is null on a clone.
	 */
	private ChampControl cloneEdition = null;

	/** Liaison du champ à une rubrique (fichier de données) ; null s'il n'est pas lié. */
	public fr.pcsoft.wdjava.core.propertypath.SelectionCallback getLiaisonDataBinding() {
		return liaisonDataBinding;
	}

	public void setLiaisonDataBinding(fr.pcsoft.wdjava.core.propertypath.SelectionCallback liaison) {
		liaisonDataBinding = liaison;
	}

	/** Liaison fichier décrite par le code généré : fichier et rubrique (les autres paramètres sont ceux d'une requête). */
	public void setLiaisonFichier(String fichier, String rubrique, String... parametresRequete) {
		// The file and the item are joined with a dot, for example "Produit" and "Prix" give
		// "Produit.Prix". An empty or null item keeps only the file.
		propLiaisonFichier = rubrique == null || rubrique.isEmpty() ? fichier : fichier + "." + rubrique;
	}

	public void setPropLiaisonFichier(String liaison) {
		propLiaisonFichier = liaison != null ? liaison : "";
	}

	public fr.pcsoft.wdjava.core.types.WDChaine getPropLiaisonFichier() {
		return new fr.pcsoft.wdjava.core.types.WDChaine(propLiaisonFichier);
	}

	public void setLiaisonVariable(String variable) {
		liaisonVariableChamp = variable != null ? variable : "";
	}

	public String getLiaisonVariable() {
		return liaisonVariableChamp;
	}

	/** Copie du champ pour une ligne ; pour l'édition, la copie est gardée (getCloneForEdition). */
	public ChampControl cloneChampForZR(boolean pourEdition, boolean sansVue) {
		ChampControl clone = (ChampControl) getClone();
		// The clone starts with no view so it builds its own on first use. It also drops any
		// edition clone copied from the source.
		clone.vue = null;
		clone.champSourceClone = this;
		clone.cloneEdition = null;
		if (pourEdition) {
			// Only an edition clone is remembered by the source. A plain row clone leaves the
			// previously stored edition clone in place.
			cloneEdition = clone;
		}
		return clone;
	}

	/** Champ dont celui-ci est la copie pour une ligne ; le champ lui-même s'il n'est pas une copie. */
	public ChampControl getChampSourceClone() {
		// A row clone returns its source; the field itself is returned when it is not a clone.
		return champSourceClone != null ? champSourceClone : this;
	}

	/** Copie du champ en cours d'édition dans une ligne, null s'il n'y en a pas. */
	public ChampControl getCloneForEdition() {
		return cloneEdition;
	}

	/** Gestion des messages de saisie invalide ou obligatoire ; null pour un champ qui n'en a pas. */
	public ChampDisplay getInputValidator() {
		return null;
	}

	/** Le contenu du champ a été modifié : ses écouteurs sont prévenus. */
	public void onModifChamp() {
		// Every registered listener is told, in registration order. Nothing else about the field
		// is changed here.
		for (ChampListener e : ecouteurs) {
			e.onModification(this);
		}
	}

	// Propriétés des champs de saisie : un champ qui ne les redéfinit pas déclenche « propriété non disponible ».
	public fr.pcsoft.wdjava.core.types.WDChaine getBulle() { return new fr.pcsoft.wdjava.core.types.WDChaine(bulle); }
	public WDEntier4 getCurseur() { erreurPropriete(EWDPropriete.PROP_CURSEUR); return null; }
	public void setCurseur(int valeur) { erreurPropriete(EWDPropriete.PROP_CURSEUR); }
	public WDEntier4 getFinCurseur() { erreurPropriete(EWDPropriete.PROP_FINCURSEUR); return null; }
	public void setFinCurseur(int valeur) { erreurPropriete(EWDPropriete.PROP_FINCURSEUR); }
	public fr.pcsoft.wdjava.core.types.WDChaine getCurseurSouris() { erreurPropriete(EWDPropriete.PROP_CURSEURSOURIS); return null; }
	public void setCurseurSouris(String valeur) { erreurPropriete(EWDPropriete.PROP_CURSEURSOURIS); }
	public WDObjet getMotDePasse() { erreurPropriete(EWDPropriete.PROP_MOTDEPASSE); return null; }
	public WDEntier4 getTypeSaisie() { erreurPropriete(EWDPropriete.PROP_TYPESAISIE); return null; }
	public void setTypeSaisie(int valeur) { erreurPropriete(EWDPropriete.PROP_TYPESAISIE); }
	public void setEllipse(int valeur) { erreurPropriete(EWDPropriete.PROP_ELLIPSE); }
	public void setFormatMemorise(String valeur) { erreurPropriete(EWDPropriete.PROP_FORMATMEMORISE); }
	public void setMasqueAffichage(WDObjet valeur) { erreurPropriete(EWDPropriete.PROP_MASQUEAFFICHAGE); }
	public void setMasqueSaisie(WDObjet valeur) { erreurPropriete(EWDPropriete.PROP_MASQUESAISIE); }
	public void setTaille(int valeur) { erreurPropriete(EWDPropriete.PROP_TAILLE); }
	public void setVerifieOrthographe(boolean valeur) { erreurPropriete(EWDPropriete.PROP_VERIFIEORTHOGRAPHE); }
	public void setPoliceNom(String valeur) { erreurPropriete(EWDPropriete.PROP_POLICENOM); }
	public void setPoliceTaille(int valeur) { erreurPropriete(EWDPropriete.PROP_POLICETAILLE); }
	public void setPoliceGras(boolean valeur) { erreurPropriete(EWDPropriete.PROP_POLICEGRAS); }
	public void setPoliceItalique(boolean valeur) { erreurPropriete(EWDPropriete.PROP_POLICEITALIQUE); }
	public void setPoliceSoulignee(boolean valeur) { erreurPropriete(EWDPropriete.PROP_POLICESOULIGNEE); }
	public void setPoliceBarree(boolean valeur) { erreurPropriete(EWDPropriete.PROP_POLICEBARREE); }

	/** Colonne de table qui contient le champ (null hors d'une table). */
	public fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnSpec getTableColumn() {
		// Null when no ancestor is a ColumnSpec.
		return getParentOfType(fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnSpec.class);
	}

	/** La fenêtre du champ est construite et ouverte. */
	public boolean isFenetreCree() {
		WDFenetre f = getFenetreMere();
		// False when the field has no window as well as when the window is not built yet.
		return f != null && f.isFenetreCree();
	}

	/** Fait de la place (déplace les champs voisins) avant un agrandissement : rien par défaut. */
	public void makeRoom(int deltaLargeur, int deltaHauteur) {
	}

	/** Visibilité décidée par le champ lui-même (pas par le code) ; les écouteurs sont prévenus si notifier. */
	public void setVisibleInternal(boolean bVisible, boolean notifier) {
		// The view is shown only if both the requested flag and isVisible allow it. The field's
		// own visible flag is not changed.
		appliquerVisibilite(bVisible && isVisible());
		// Unlike setVisible, listeners get the requested flag even when nothing changed.
		if (notifier) {
			for (ChampListener e : ecouteurs) {
				e.onVisibilityChanged(this, bVisible);
			}
		}
	}

	public void setTauxParallaxe(int x, int y) {
	}

	protected void setParamAnimationChamp(int type, int duree, int courbe) {
	}

	public void setNavigable(boolean navigable) {
	}

	// ------------------------------------------------------------------ FAA (fonctionnalités automatiques de l'application)

	/** FAA désactivées pour tous les champs (FAADésactive sans champ). */
	private static final java.util.Set<Integer> faaDesactiveesTousChamps = new java.util.HashSet<>();
	/** FAA désactivées (false) ou réactivées (true) pour ce champ ; prime sur le réglage de tous les champs. */
	private final java.util.Map<Integer, Boolean> faaChamp = new java.util.HashMap<>();

	public void activeFAA(int faa) {
		// A per-field entry overrides the setting for all fields in both directions, so a field
		// can re-enable an FAA that is disabled globally.
		faaChamp.put(faa, Boolean.TRUE);
	}

	public void desactiveFAA(int faa) {
		faaChamp.put(faa, Boolean.FALSE);
	}

	public static void activeFAATousChamps(int faa) {
		faaDesactiveesTousChamps.remove(faa);
	}

	public static void desactiveFAATousChamps(int faa) {
		// Static and shared by all fields. It applies only to fields with no entry of their own
		// for that FAA.
		faaDesactiveesTousChamps.add(faa);
	}

	/** La FAA est active pour le champ : active par défaut, sauf désactivation pour lui ou pour tous les champs. */
	public boolean isFAAActive(int faa) {
		Boolean b = faaChamp.get(faa);
		// A field entry wins. Otherwise the FAA is active unless it is in the global disabled set:
		// for example, disabled globally but set active for this field gives true.
		return b != null ? b : !faaDesactiveesTousChamps.contains(faa);
	}

	/** Cadre extérieur du champ (null s'il n'en a pas). */
	public Border getBorder() {
		return border;
	}

	public void setLettreAppel(int lettre) {
	}

	protected void setPersistant(boolean persistant) {
		this.persistant = persistant;
	}

	public void setPresenceLibelle(boolean presence) {
		this.presenceLibelle = presence;
	}

	/** Cadre extérieur du champ : dessiné en fond de sa vue. */
	public void setCadreExterieur(Border cadre, int margeG, int margeH, int margeD, int margeB) {
		// The border is always stored for getBorder and appliquerTout. It is drawn only when the
		// view exists and the border is not null. The margins are not used here.
		this.border = cadre;
		if (vue != null && cadre != null) {
			vue.setBackground(new fr.pcsoft.wdjava.ui.cadre.BorderDrawable(cadre, true));
		}
	}

	public void setCadreInterne(Border cadre) {
	}

	public void setCadrageHorizontal(int cadrage) {
		this.cadrageHorizontal = cadrage;
	}

	public void setCadrageVertical(int cadrage) {
		this.cadrageVertical = cadrage;
	}

	public void setRectLibelle(int x, int y, int l, int h) {
	}

	public void setRectCompPrincipal(int x, int y, int l, int h) {
	}

	@Override
	public void setCouleurFond(int couleurWL) {
		// The colour is stored for appliquerTout and applied at once; appliquerCouleurFond itself
		// handles a view that does not exist yet.
		this.couleurFond = couleurWL;
		appliquerCouleurFond(couleurWL);
	}

	public void setCouleur(int couleurWL) {
		this.couleur = couleurWL;
		if (vue != null) {
			appliquerCouleur(couleurWL);
		}
	}

	public void setCouleurTexteAutomatique(int couleurWL) {
	}

	public void setStyleLibelle(int couleurWL, FontDescriptor police, int cadrage, int options, int couleurSecondaire) {
		// The style colour is a default only. It is ignored once a colour has been set, and it is
		// not applied to an existing view.
		if (couleur == -1) {
			couleur = couleurWL;
		}
	}

	public void setStyleLibelle(int couleurWL, int couleurFondWL, FontDescriptor police, int cadrageH, int cadrageV, int couleurSecondaire, int options) {
		setStyleLibelle(couleurWL, police, cadrageH, cadrageV, couleurSecondaire);
		// The style's background colour is taken only when none has been set and it is a plain
		// colour; special colours never fill in couleurFond.
		if (couleurFond == -1 && versCouleurAndroid(couleurFondWL) != null) {
			couleurFond = couleurFondWL;
		}
	}

	public void setStyleLibelle(int couleurWL, int couleurFondWL, FontDescriptor police, int cadrageH, int cadrageV, int couleurSecondaire) {
		// Delegates with options 0.
		setStyleLibelle(couleurWL, couleurFondWL, police, cadrageH, cadrageV, couleurSecondaire, 0);
	}

	/** Police décrite par le code généré (nom, taille en points négatifs = points, style). */
	public FontDescriptor creerPolice_GEN(String nomPolice, double taille, int style) {
		// The size sign is dropped, so -12 and 12 give the same font size, in the window's display
		// unit.
		return FontFactory.createFont(nomPolice, (float) Math.abs(taille), style, getDisplayUnit());
	}

	/** Unité d'affichage des dimensions : celle de la fenêtre du champ (pixels ou pixels logiques). */
	@Override
	public int getDisplayUnit() {
		WDFenetre f = getFenetreMere();
		// A field with no window uses pixels.
		return f != null ? f.getDisplayUnit() : fr.pcsoft.wdjava.ui.utils.DimensionUtils.UNIT_PX;
	}

	/** Unité d'affichage au sens WLanguage : 1 pixel, 2 pixel logique. */
	public int getDisplayUnitWL() {
		// Logical pixels map to 2 and every other unit to 1.
		return getDisplayUnit() == fr.pcsoft.wdjava.ui.utils.DimensionUtils.UNIT_DP ? 2 : 1;
	}

	// ------------------------------------------------------------------ évènements

	/** Branche l'évènement clic : {@link #clicSurBoutonGauche()} est appelé au clic sur la vue. */
	public void activerEcouteurClic() {
		// The request is remembered so appliquerTout can wire it later. If the view already exists
		// it is wired now.
		ecouteClic = true;
		if (vue != null) {
			brancherClic();
		}
	}

	private void brancherClic() {
		// Each call installs a new listener on the view, replacing the previous one.
		vue.setOnClickListener(v -> executerClic());
	}

	/** Exécute le clic comme le ferait l'utilisateur (si le champ est actif). */
	public void executerClic() {
		// Both user clicks and programmatic clicks are ignored when the field is not active or not
		// visible on its plane.
		if (etat == ETAT_ACTIF && isVisible()) {
			executerEvenement(this::clicSurBoutonGauche);
		}
	}

	/** Évènement "Clic" (surchargé par le code généré). */
	public void clicSurBoutonGauche() {
	}

	// ------------------------------------------------------------------ propriétés

	public boolean isVisible() {
		// The field's own flag is checked first. Plane 0 shows on every plane. Otherwise the plane
		// must match the enclosing internal window's plane, or the window's plane when there is no
		// internal window. With no window at all, the field counts as visible.
		if (!visible) {
			return false;
		}
		if (plan == 0) {
			return true;
		}
		fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne fi = getParentOfType(fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne.class);
		if (fi != null) {
			return fi.getPlanCourant() == plan;
		}
		WDFenetre f = getFenetreMere();
		return f == null || f.getPlanCourant() == plan;
	}

	@Override
	public void setVisible(boolean bVisible) {
		// The change is measured before the field is written, so listeners are told only on a real
		// change. The view gets the combined visibility, which also depends on the plane.
		boolean change = this.visible != bVisible;
		this.visible = bVisible;
		appliquerVisibilite(isVisible());
		if (change) {
			for (ChampListener e : ecouteurs) {
				e.onVisibilityChanged(this, bVisible);
			}
		}
	}

	/** Le plan de la fenêtre a changé : les champs d'un autre plan sont masqués. */
	public void majPlan(int planFenetre) {
		// The new plane itself is not used: each field re-reads its window's current plane through
		// isVisible. The refresh then goes down to every ChampControl child recursively.
		appliquerVisibilite(isVisible());
		for (ElementUi f : getFils()) {
			if (f instanceof ChampControl) {
				((ChampControl) f).majPlan(planFenetre);
			}
		}
	}

	@Override
	public WDBooleen getVisible() {
		return new WDBooleen(visible);
	}

	@Override
	public WDBooleen getVisibleInitial() {
		return new WDBooleen(visibleInitial);
	}

	@Override
	public WDEntier4 getLargeur() {
		return new WDEntier4(largeur);
	}

	@Override
	public void setLargeur(int valeur) {
		// The width is re-placed at once. Unlike setTailleChamp, no listener is told.
		largeur = valeur;
		replacer();
	}

	@Override
	public WDEntier4 getHauteur() {
		return new WDEntier4(hauteur);
	}

	@Override
	public void setHauteur(int valeur) {
		hauteur = valeur;
		replacer();
	}

	@Override
	public WDEntier4 getLargeurInitiale() {
		return new WDEntier4(largeurInitiale);
	}

	@Override
	public WDEntier4 getHauteurInitiale() {
		return new WDEntier4(hauteurInitiale);
	}

	@Override
	public WDEntier4 getLargeurMin() {
		return new WDEntier4(minWidth);
	}

	@Override
	public void setLargeurMin(int valeur) {
		// Only stored. The bounds take effect through wrapSizeToContent and the adjustChild*Change
		// methods, not on the current size.
		minWidth = valeur;
	}

	@Override
	public WDEntier4 getHauteurMin() {
		return new WDEntier4(minHeight);
	}

	@Override
	public void setHauteurMin(int valeur) {
		minHeight = valeur;
	}

	@Override
	public WDEntier4 getLargeurMax() {
		return new WDEntier4(maxWidth);
	}

	@Override
	public void setLargeurMax(int valeur) {
		maxWidth = valeur;
	}

	@Override
	public WDEntier4 getHauteurMax() {
		return new WDEntier4(maxHeight);
	}

	@Override
	public void setHauteurMax(int valeur) {
		maxHeight = valeur;
	}

	@Override
	public WDEntier4 getCouleurFond() {
		return new WDEntier4(couleurFond);
	}

	/** Largeur courante en pixels logiques. */
	public int _getLargeur() {
		return largeur;
	}

	public int _getHauteur() {
		return hauteur;
	}

	public int _getLargeurInitiale() {
		return largeurInitiale;
	}

	public int _getHauteurInitiale() {
		return hauteurInitiale;
	}

	public int _getX() {
		return x;
	}

	public int _getY() {
		return y;
	}

	public WDEntier4 getX() { return new WDEntier4(x); }
	public void setX(int valeur) { x = valeur; replacer(); }
	public WDEntier4 getY() { return new WDEntier4(y); }
	public void setY(int valeur) { y = valeur; replacer(); }

	/** true pour un champ qu'on édite dans une ligne de zone répétée ou de table (redéfini par ces champs). */
	public boolean isChampEditableDansZR() {
		return false;
	}

	/** true si la valeur éditée dans une ligne de zone répétée est gardée dans la ligne à la fin de l'édition. */
	public boolean isSauverValeurEnFinEditionZR() {
		return false;
	}

	/** true si l'élément est ce champ ou l'un de ses descendants. */
	public boolean isOrContains(ElementUi element) {
		for (ElementUi e = element; e != null; e = e.getPere()) {
			if (e == this) {
				return true;
			}
		}
		return false;
	}

	/** Replace le champ après un changement qui touche sa place ou sa taille. */
	public void updateLayout() {
		replacer();
	}

	/** Passe le champ dans l'agencement donné ; un champ sans placement propre à l'agencement est replacé tel quel. */
	public void setAgencement(int agencement) {
		replacer();
	}

	public void setEtat(int etat) {
		this.etat = etat;
		appliquerEtat();
	}

	public WDEntier4 getEtat() {
		return new WDEntier4(etat);
	}

	/** Valeur affichée par le champ. */
	@Override
	public WDObjet getValeur() {
		// By default the value is the label. Subclasses with a real value override this and
		// setValeur.
		return new WDChaineU(getLibelle());
	}

	@Override
	public void setValeur(WDObjet valeur) {
		// A null value clears the label. Any other value is stored as its string form.
		setLibelle(valeur != null ? valeur.getString() : "");
	}

	@Override
	public void setValeur(String valeur) {
		setValeur(new WDChaineU(valeur));
	}

	@Override
	public void setValeur(int valeur) {
		setValeur(new WDEntier4(valeur));
	}

	@Override
	public void setValeur(double valeur) {
		setValeur(new fr.pcsoft.wdjava.core.types.WDReel(valeur));
	}

	@Override
	public void setValeur(boolean valeur) {
		setValeur(new WDBooleen(valeur));
	}

	@Override
	public String getString() {
		// All conversions and comparisons below go through getValeur, so they follow any override
		// of the value.
		return getValeur().getString();
	}

	@Override
	public int getInt() {
		return getValeur().getInt();
	}

	@Override
	public double getDouble() {
		return getValeur().getDouble();
	}

	@Override
	public boolean getBoolean() {
		return getValeur().getBoolean();
	}

	@Override
	public boolean opEgal(WDObjet valeur, int options) {
		return getValeur().opEgal(valeur, options);
	}

	@Override
	public boolean opEgal(String valeur, int options) {
		return getValeur().opEgal(valeur, options);
	}

	@Override
	public boolean opEgal(int valeur, int options) {
		return getValeur().opEgal(valeur, options);
	}

	@Override
	public WDObjet opPlus(WDObjet valeur) {
		return getValeur().opPlus(valeur);
	}

	@Override
	public WDObjet opPlus(String valeur) {
		return getValeur().opPlus(valeur);
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		// These properties are read straight from fields; anything else goes to the superclass.
		switch (propriete) {
		case PROP_VALEUR:
			return getValeur();
		case PROP_LIBELLE:
			return new WDChaineU(getLibelle());
		case PROP_ETAT:
			return new WDEntier4(etat);
		case PROP_PLAN:
			return new WDEntier4(plan);
		case PROP_COULEUR:
			return new WDEntier4(couleur);
		case PROP_X:
			return new WDEntier4(x);
		case PROP_Y:
			return new WDEntier4(y);
		default:
			return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		switch (propriete) {
		case PROP_VALEUR:
			setValeur(valeur);
			break;
		case PROP_LIBELLE:
			setLibelle(valeur.getString());
			break;
		case PROP_ETAT:
			setEtat(valeur.getInt());
			break;
		case PROP_PLAN:
			setPlan(valeur.getInt());
			// A plane change refreshes visibility at once. setPlan alone does not.
			appliquerVisibilite(isVisible());
			break;
		case PROP_COULEUR:
			setCouleur(valeur.getInt());
			break;
		case PROP_X:
			// X and Y are set directly and re-placed. Unlike setPositionChamp, no listener is
			// told.
			x = valeur.getInt();
			replacer();
			break;
		case PROP_Y:
			y = valeur.getInt();
			replacer();
			break;
		default:
			super.setProp(propriete, valeur);
		}
	}

	/** Replace la vue après un changement de position ou de taille. */
	protected void replacer() {
		// CellLayoutParams extends FrameLayout.LayoutParams, so it is set only when the view has
		// no parent or a FrameLayout parent. Other parents keep their own layout params.
		if (vue != null && (vue.getParent() == null || vue.getParent() instanceof FrameLayout)) {
			vue.setLayoutParams(getParametresPlacement());
		}
	}

	@Override
	public void terminerInitialisation() {
		super.terminerInitialisation();
		// The superclass finishes first, then the view is re-placed from the final description.
		replacer();
	}

	// ------------------------------------------------------------------ source, suppression, souris, presse-papiers, animation

	/** Le champ a été créé par programmation (seul un tel champ peut être supprimé par ChampSupprime). */
	public static final int FLAG_CREE_PAR_PROGRAMMATION = 4;

	private boolean modifie = false;

	/** Options du champ ({@link #FLAG_CREE_PAR_PROGRAMMATION}). */
	public int getFlags() {
		// The flag comes only from isFenetreCreeExt. No other bit is ever set here.
		return isFenetreCreeExt() ? FLAG_CREE_PAR_PROGRAMMATION : 0;
	}

	/** ..Modifié : le contenu du champ a été modifié (par l'utilisateur ou par ChampExécuteModification). */
	public void setModifie(boolean valeur) {
		modifie = valeur;
	}

	public boolean isModifie() {
		return modifie;
	}

	/**
	 * ChampVersSource : recopie la valeur du champ dans la variable à laquelle il est lié, sinon dans sa rubrique
	 * liée ; source (un fichier, ou null) limite la recopie aux rubriques de ce fichier.
	 */
	public void screenToSource(String source) {
		// A bound variable takes precedence over the linked file item. The source filter applies
		// only to the file link.
		boolean versRubrique = liaisonVariableChamp.isEmpty();
		String cible = versRubrique ? propLiaisonFichier : liaisonVariableChamp;
		// The filter is a case-insensitive prefix test on "source.": source "produit" lets
		// "Produit.Prix" through and skips "Commande.Prix". An empty target does nothing.
		if (cible.isEmpty() || (versRubrique && source != null && !source.isEmpty()
				&& !cible.toLowerCase().startsWith(source.toLowerCase() + "."))) {
			return;
		}
		WDObjet destination = fr.pcsoft.wdjava.core.WDIndirection.get2(cible, 0);
		// Nothing is written when the target name does not resolve to an object.
		if (destination != null) {
			destination.setValeur(getValeur());
		}
	}

	/** RAZ d'un champ qui en contient d'autres (fenêtre interne, superchamp) : ses champs fils ; un champ à valeur la redéfinit. */
	public void raz(boolean initialisationRequise) {
		// The reset goes down to every ChampControl child; fields that hold a value override this.
		for (ElementUi f : getFils()) {
			if (f instanceof ChampControl) {
				((ChampControl) f).raz(initialisationRequise);
			}
		}
	}

	/** Détruit le champ : sa vue quitte la fenêtre et le champ est libéré. */
	@Override
	public void destroy() {
		if (vue != null) {
			// The placed view is removed, which is the container for a field drawn inside its own
			// container. Then the field is released.
			View v = getVuePlacee();
			if (v.getParent() instanceof ViewGroup) {
				((ViewGroup) v.getParent()).removeView(v);
			}
		}
		release();
	}

	/** Abscisse (pixels, dans le champ) du dernier toucher reçu par le champ ; -1 s'il n'en a reçu aucun. */
	public int getSourisPosX() {
		// The coordinate is truncated to an int and is relative to the view that recorded it.
		return dernierMouvement != null ? (int) dernierMouvement.getX() : -1;
	}

	/** Ordonnée (pixels, dans le champ) du dernier toucher reçu par le champ ; -1 s'il n'en a reçu aucun. */
	public int getSourisPosY() {
		return dernierMouvement != null ? (int) dernierMouvement.getY() : -1;
	}

	/** Copie la sélection (tout le texte sans sélection) dans le presse-papiers. */
	public void copier() {
		// A text view handles the copy with its own menu action. Otherwise, or if the action is
		// not handled, the whole value is put on the clipboard as plain text labelled with the
		// field name.
		if (!actionTexte(android.R.id.copy)) {
			android.content.ClipboardManager pressePapiers = (android.content.ClipboardManager) getContexte().getSystemService(Context.CLIPBOARD_SERVICE);
			pressePapiers.setPrimaryClip(android.content.ClipData.newPlainText(getNom(), getString()));
		}
	}

	/** Coupe la sélection d'un champ de saisie vers le presse-papiers. */
	public void couper() {
		actionTexte(android.R.id.cut);
	}

	/** Colle le presse-papiers dans un champ de saisie. */
	public void coller() {
		actionTexte(android.R.id.paste);
	}

	private boolean actionTexte(int action) {
		View v = getCompPrincipal();
		// False for any view that is not a TextView, so cut and paste do nothing on such fields.
		return v instanceof android.widget.TextView && ((android.widget.TextView) v).onTextContextMenuItem(action);
	}

	/** Propriétés animées par {@link #jouerAnimation(String, int, int, int)}. */
	public static final int ANIM_X = 1, ANIM_Y = 2, ANIM_LARGEUR = 3, ANIM_HAUTEUR = 4, ANIM_OPACITE = 5;

	/**
	 * Anime une propriété du champ selon une séquence d'un fichier de séquences : la ligne (non vide) de numéro
	 * numSequence donne les valeurs successives (séparées par ; , ou des espaces), parcourues en dureeMs.
	 */
	public void jouerAnimation(String fichierSequences, int numSequence, int propriete, int dureeMs) {
		// Lines are trimmed and blank ones dropped, so numSequence counts non-empty lines starting
		// at 1.
		java.util.List<String> lignes = new java.util.ArrayList<>();
		try {
			for (String l : java.nio.file.Files.readAllLines(new java.io.File(fichierSequences).toPath())) {
				if (!l.trim().isEmpty()) {
					lignes.add(l.trim());
				}
			}
		}
		catch (java.io.IOException e) {
			// Each failure raises an error and returns before any animation is built.
			fr.pcsoft.wdjava.core.erreur.WDErreurManager.declencherErreur("Fichier de séquences illisible : " + fichierSequences + ".");
			return;
		}
		if (numSequence < 1 || numSequence > lignes.size()) {
			fr.pcsoft.wdjava.core.erreur.WDErreurManager.declencherErreur("La séquence " + numSequence + " n'existe pas dans " + fichierSequences + ".");
			return;
		}
		if (propriete < ANIM_X || propriete > ANIM_OPACITE) {
			fr.pcsoft.wdjava.core.erreur.WDErreurManager.declencherErreur("Propriété d'animation invalide : " + propriete + ".");
			return;
		}
		// Runs of semicolons, commas or spaces split the line: "0; 50,100  150" gives 0, 50, 100,
		// 150. A line starting with a separator gives an empty first token, which then fails to
		// parse.
		String[] morceaux = lignes.get(numSequence - 1).split("[;,\\s]+");
		int[] valeurs = new int[morceaux.length];
		try {
			for (int i = 0; i < morceaux.length; i++) {
				valeurs[i] = Integer.parseInt(morceaux[i]);
			}
		}
		catch (NumberFormatException e) {
			fr.pcsoft.wdjava.core.erreur.WDErreurManager.declencherErreur("Séquence " + numSequence + " invalide dans " + fichierSequences + ".");
			return;
		}
		final android.animation.ValueAnimator animation = android.animation.ValueAnimator.ofInt(valeurs);
		animation.setDuration(Math.max(0, dureeMs));
		// Each frame goes through setPositionChamp or setTailleChamp with origin 0, so listeners
		// are told on every frame that changes the value.
		animation.addUpdateListener(a -> {
			int v = (Integer) a.getAnimatedValue();
			switch (propriete) {
			case ANIM_X: setPositionChamp(v, y, 0); break;
			case ANIM_Y: setPositionChamp(x, v, 0); break;
			case ANIM_LARGEUR: setTailleChamp(v, hauteur, 0); break;
			case ANIM_HAUTEUR: setTailleChamp(largeur, v, 0); break;
			// Opacity is clamped to 0..100 and scaled, so 50 gives alpha 0.5 and 140 gives 1.
			default: getCompPrincipal().setAlpha(Math.max(0, Math.min(100, v)) / 100f);
			}
		});
		// Posting to the view starts the animation on the thread that runs the view's queue,
		// whichever thread called this method.
		getCompPrincipal().post(animation::start);
	}

	// ------------------------------------------------------------------ traitements, navigation, taille utile

	/** Lance le traitement (évènement) de numéro donné du champ ; rend la valeur qu'il renvoie (null sinon). */
	public WDObjet appelPCode(int indiceTraitement) {
		// The one-element array carries the result out of the lambda. It stays null if
		// executerEvenement does not run the action.
		WDObjet[] resultat = new WDObjet[1];
		executerEvenement(() -> resultat[0] = executerTraitement(indiceTraitement));
		return resultat[0];
	}

	/** Les touchers sur le champ sont ignorés tant que sa fenêtre les bloque. */
	public boolean isBloqueTouchEvent() {
		WDFenetre f = getFenetreMere();
		return f != null && f.isBloqueTouchEvent();
	}

	/** Lance le traitement de numéro donné après avoir noté, télémétrie active, l'action de l'utilisateur qui le déclenche. */
	public void appelPCode_TLM(int indiceTraitement, int action) {
		try {
			// A telemetry failure is swallowed so the event handler still runs.
			fr.pcsoft.wdjava.telemetry.WDTelemetrie.getInstance().ajoutePassage(getNom(), String.valueOf(action));
		}
		catch (fr.pcsoft.wdjava.jni.WDJNIException e) {
			// la télémétrie n'empêche pas le traitement
		}
		appelPCode(indiceTraitement);
	}

	/** Lance le traitement de numéro donné avec les paramètres que reçoit sa procédure. */
	public WDObjet appelPCode(int indiceTraitement, WDObjet... parametres) {
		WDObjet[] resultat = new WDObjet[1];
		executerEvenement(() -> resultat[0] = executerTraitement(indiceTraitement, parametres));
		return resultat[0];
	}

	/** Code d'un traitement qui reçoit des paramètres : par défaut, celui du traitement sans paramètre. */
	protected WDObjet executerTraitement(int indiceTraitement, WDObjet[] parametres) {
		// Parameters are dropped by default; only the index chooses the code.
		return executerTraitement(indiceTraitement);
	}

	/** Code d'un traitement du champ : 18 est le clic ; les autres n'ont pas de code par défaut. */
	protected WDObjet executerTraitement(int indiceTraitement) {
		// Index 18 runs clicSurBoutonGauche. Every index returns null here.
		if (indiceTraitement == 18) {
			clicSurBoutonGauche();
		}
		return null;
	}

	public int getOrdreNavigation() {
		return ordreNavigation;
	}

	/** Le champ appartient à un superchamp. */
	public void setSuperChamp(ElementUi superChamp) {
		this.superChamp = superChamp;
	}

	/** Superchamp qui contient le champ (prévenu de ses modifications) ; null hors d'un superchamp. */
	public ElementUi getSuperChamp() {
		return superChamp;
	}

	public int _getEtat() {
		return etat;
	}

	/** Visibilité propre du champ (sans celle de ses parents ni du plan). */
	public boolean _isVisible() {
		return visible;
	}

	/** Couleur (WLangage) du champ. */
	public int _getCouleur() {
		return couleur;
	}

	/** Couleur de fond (WLangage) du champ. */
	public int _getCouleurFond() {
		return couleurFond;
	}

	public int _getLargeurMin() {
		return minWidth;
	}

	public int _getLargeurMax() {
		return maxWidth;
	}

	public int _getHauteurMin() {
		return minHeight;
	}

	public int _getHauteurMax() {
		return maxHeight;
	}

	/** Taille utile (contenu) : la taille du champ tant qu'elle n'a pas été fixée. */
	public int _getLargeurUtile() {
		// A zero or negative useful size falls back to the current size.
		return largeurUtile > 0 ? largeurUtile : largeur;
	}

	public int _getHauteurUtile() {
		return hauteurUtile > 0 ? hauteurUtile : hauteur;
	}

	public WDEntier4 getLargeurUtile() {
		return new WDEntier4(_getLargeurUtile());
	}

	public WDEntier4 getHauteurUtile() {
		return new WDEntier4(_getHauteurUtile());
	}

	public void setLargeurUtile(int valeur) {
		largeurUtile = valeur;
	}

	public void setHauteurUtile(int valeur) {
		hauteurUtile = valeur;
	}

	public void setTailleUtile(int l, int h) {
		largeurUtile = l;
		hauteurUtile = h;
	}

	/** Taille préférée : la taille de base du champ. */
	protected int computePreferredWidth() {
		return largeurBase;
	}

	protected int computePreferredHeight() {
		return hauteurBase;
	}

	/** Adapte la taille du champ à sa taille préférée (bornée par ses tailles min et max). */
	public void wrapSizeToContent() {
		// The preferred size is clamped: with min 50 and max 200, a preferred 300 gives 200 and a
		// preferred 20 gives 50. If min exceeds max, min wins because it is applied last.
		int l = Math.max(minWidth, Math.min(maxWidth, computePreferredWidth()));
		int h = Math.max(minHeight, Math.min(maxHeight, computePreferredHeight()));
		// Going through setTailleChamp means nothing happens when the size is already right;
		// otherwise listeners are told, with origin 0.
		setTailleChamp(l, h, 0);
	}

	/** Le champ intercepte les gestes de défilement (un conteneur qui défile). */
	protected boolean isInterceptTouchEventForScroll() {
		return false;
	}

	protected boolean canScroll(int dx, int dy) {
		return false;
	}
}
