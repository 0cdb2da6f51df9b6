/*
 * Base of fields that draw their content in their own view, wrapped in a FrameLayout container
 * whose scroll-on-focus behaviour can be turned off. On setPere the field registers a window
 * listener once: on open it reloads its persistent value, on ready it calls finInit, and on close
 * it saves the value. An initial value is stored apart and applied by terminerInitialisation and
 * raz. Extra properties (image, bounds, element sizes, margins) go through typed accessors that
 * raise a property error unless a subclass overrides them. Content size is measured on the view
 * and converted back to logical pixels for size-to-content.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.persistence.PersistenceStore;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowListener;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnSpec;

/**
 * Champ qui dessine son contenu dans sa propre vue (note, tableau de bord, champ HTML), placée dans un
 * conteneur ({@link #getCompConteneur()}) ; le champ peut aussi être le champ d'une colonne de table
 * ({@link #colonne}). Garde la valeur initiale (appliquée en fin d'initialisation et par RAZ), le cadre
 * extérieur et les styles de saisie obligatoire, et les accesseurs des propriétés communes (image, bornes).
 */
public abstract class ChampBase2 extends ChampControl implements View.OnTouchListener, View.OnLongClickListener {

	/** Colonne de table qui porte le champ ; null pour un champ d'une fenêtre. */
	protected ColumnSpec colonne = null;
	/** Champ (table, zone répétée) prévenu des modifications du champ ; null s'il n'y en a pas. */
	protected ChampControl elementParent = null;
	/** Cadre extérieur courant. */
	public Border cadreExterieur = null;
	/**
	 * Stays null until set. getValeurInitiale then falls back to the current value, and
	 * terminerInitialisation and raz leave the value alone.
	 */
	private WDObjet valeurInitiale = null;
	/**
	 * Created lazily by getCompLibelle. appliquerLibelle updates it only once it exists.
	 */
	private TextView compLibelle = null;
	private boolean pasDeDefilementAuFocus = false;
	private boolean changementAgencementEnCours = false;
	/**
	 * Non-null once the field has been registered with its window, so setPere registers at most
	 * one listener per instance.
	 */
	private WindowListener ecouteurFenetre = null;
	/** Étiquette de la valeur persistante du champ. */
	private static final String ETIQUETTE_VALEUR = "valeur";

	public ChampBase2() {
		super();
	}

	public ChampBase2(ColumnSpec colonne) {
		super();
		this.colonne = colonne;
		if (colonne != null) {
			// A column field reports its changes to the column's field (table or repeated zone),
			// taken once at construction.
			elementParent = colonne.getChamp();
		}
	}

	/** Conteneur des vues du champ : c'est lui qui est placé dans la fenêtre. */
	@Override
	protected View creerVue(Context contexte) {
		return new FrameLayout(contexte) {
			@Override
			public boolean requestChildRectangleOnScreen(View fils, Rect zone, boolean immediat) {
				// le conteneur qui défile ne suit pas le focus pris dans le champ
				return !pasDeDefilementAuFocus && super.requestChildRectangleOnScreen(fils, zone, immediat);
			}
		};
	}

	/** Le conteneur qui défile ne se déplace pas quand le champ prend le focus. */
	public void setParentDoNotScrollOnFocusGained(boolean actif) {
		pasDeDefilementAuFocus = actif;
	}

	@Override
	public View getCompConteneur() {
		// The container is super.getCompPrincipal(), the view from creerVue. It is not any
		// override of getCompPrincipal, so ChampControl.getVuePlacee can tell when the main view
		// sits inside this container.
		return super.getCompPrincipal();
	}

	/** Libellé du champ. */
	public TextView getCompLibelle() {
		if (compLibelle == null) {
			// Building the label needs the container view's context, so the first call forces the
			// field's view to be created. The label starts with the current libelle.
			compLibelle = new TextView(getCompConteneur().getContext());
			compLibelle.setText(libelle);
		}
		return compLibelle;
	}

	@Override
	protected void appliquerLibelle(String texte) {
		// Before getCompLibelle has been called there is no label to update; it picks up the
		// latest libelle when it is created.
		if (compLibelle != null) {
			compLibelle.setText(texte);
		}
	}

	/** Couleur de fond transparente : par défaut le fond du champ est retiré. */
	@Override
	protected void appliquerCouleurFondTransparent() {
		appliquerTransparent();
	}

	/** Le fond du champ est transparent (couleur de fond spéciale). */
	protected void appliquerTransparent() {
		if (vue != null) {
			// Removing the background also removes any border drawable that was set as the view
			// background.
			vue.setBackground(null);
		}
	}

	// ------------------------------------------------------------------ cadres et saisie obligatoire

	public void setCadreExterieur(Border cadre) {
		// Zero margins on every side.
		setCadreExterieur(cadre, 0, 0, 0, 0);
	}

	@Override
	public void setCadreExterieur(Border cadre, int margeG, int margeH, int margeD, int margeB) {
		// The border is kept here before super stores it and sets it as the view background. The
		// hook runs last, so a subclass sees both in place.
		cadreExterieur = cadre;
		super.setCadreExterieur(cadre, margeG, margeH, margeD, margeB);
		appliquerCadreExterieur(cadre);
	}

	/** Le cadre extérieur vient d'être posé : un champ qui dessine son contenu peut y adapter son fond. */
	protected void appliquerCadreExterieur(Border cadre) {
	}

	/** Option du champ (..Option) : seuls les champs qui en ont une la redéfinissent. */
	public void setOption(int option) { erreurPropriete(EWDPropriete.PROP_OPTION); }
	/**
	 * Reading the option raises the property error and then returns null.
	 */
	public WDObjet getOption() { erreurPropriete(EWDPropriete.PROP_OPTION); return null; }

	/** Gestion des messages de saisie obligatoire ; null pour un champ qui n'en a pas. */
	public ChampDisplay getInputValidator() {
		// The default is null, so both required-input style setters below do nothing for a field
		// without a validator.
		return null;
	}

	public void setStyleChampErreurSaisieObligatoire(Border cadre, Border cadreInterne, int couleur, int couleurFond) {
		ChampDisplay v = getInputValidator();
		if (v != null) {
			// The error style goes to the label binding and the indication style to the main
			// binding of the validator.
			v.setLabelBinding(creerApparence(cadre, cadreInterne, couleur, couleurFond));
		}
	}

	public void setStyleChampIndicationSaisieObligatoire(Border cadre, Border cadreInterne, int couleur, int couleurFond) {
		ChampDisplay v = getInputValidator();
		if (v != null) {
			v.setMainBinding(creerApparence(cadre, cadreInterne, couleur, couleurFond));
		}
	}

	private static DisplayBinding creerApparence(Border cadre, Border cadreInterne, int couleur, int couleurFond) {
		DisplayBinding b = new DisplayBinding();
		b.exteriorBorder = cadre;
		b.interiorBorder = cadreInterne;
		// A colour is kept only when its top byte is zero, that is a plain 0xBBGGRR value; any
		// special colour becomes 0. For example 0x0000FF is kept, while a value with a top byte of
		// 0xFF gives 0.
		b.textColor = (couleur & 0xFF000000) == 0 ? couleur : 0;
		b.backgroundColor = (couleurFond & 0xFF000000) == 0 ? couleurFond : 0;
		return b;
	}

	// ------------------------------------------------------------------ vie dans la fenêtre

	/**
	 * Le champ suit la vie de sa fenêtre dès qu'il y est placé : sa valeur persistante est relue à l'ouverture, la
	 * fin d'initialisation ({@link #finInit()}) suit l'initialisation de la fenêtre, la valeur est gardée à la fermeture.
	 */
	@Override
	public void setPere(ElementUi pere) {
		super.setPere(pere);
		WDFenetre f = getFenetreMere();
		// Registration happens only if a window is reachable at this point. If none is found, a
		// later setPere call can still register. The null check keeps a second parent change from
		// adding a duplicate listener.
		if (f != null && ecouteurFenetre == null) {
			ecouteurFenetre = new WindowListener() {
				@Override
				public void onWindowOpened(WDFenetre fenetre) {
					// Opening reloads the persistent value before onWindowReady runs finInit, so
					// finInit sees the restored value.
					restaurerValeur();
				}

				@Override
				public void onWindowReady(WDFenetre fenetre) {
					finInit();
				}

				@Override
				public void onWindowClosed(WDFenetre fenetre) {
					sauverValeur();
				}
			};
			f.ajouterEcouteurFenetre(ecouteurFenetre);
		}
	}

	/** Fin de l'initialisation de la fenêtre du champ (tous ses champs sont initialisés). */
	public void finInit() {
	}

	public boolean isPersistant() {
		return persistant;
	}

	/** Garde la valeur d'un champ persistant. */
	public void sauverValeur() {
		if (persistant) {
			// Only persistent fields are saved. The value is stored as its string form under the
			// "valeur" tag for this field.
			PersistenceStore.getInstance().saveValue(this, ETIQUETTE_VALEUR, getValeur().getString());
		}
	}

	/** Relit la valeur gardée d'un champ persistant ; rend true si elle a été relue. */
	public boolean restaurerValeur() {
		// A non-persistent field, or a persistent one with nothing stored, returns false and keeps
		// its value. Otherwise the stored string is set back through setValeur(String).
		String valeur = persistant ? PersistenceStore.getInstance().loadValue(this, ETIQUETTE_VALEUR) : null;
		if (valeur == null) {
			return false;
		}
		setValeur(valeur);
		return true;
	}

	@Override
	public void setAgencement(int agencement) {
		// The flag is cleared in finally, so it is true exactly while the superclass layout change
		// runs.
		changementAgencementEnCours = true;
		try {
			super.setAgencement(agencement);
		}
		finally {
			changementAgencementEnCours = false;
		}
	}

	/** Le champ passe dans un autre agencement (son style est changé, pas recréé). */
	public boolean isChangementAgencementEnCours() {
		return changementAgencementEnCours;
	}

	/** Redessine le champ. */
	public void repeindreChamp() {
		// getCompPrincipal builds the view if it does not exist yet. vue is invalidated as well
		// only when a subclass gives a different main view, so the same view is never invalidated
		// twice.
		View v = getCompPrincipal();
		if (v != null) {
			v.invalidate();
		}
		if (vue != null && vue != v) {
			vue.invalidate();
		}
	}

	// ------------------------------------------------------------------ valeur initiale

	public WDObjet getValeurInitiale() {
		// With no initial value set, the current value is reported as the initial one.
		return valeurInitiale != null ? valeurInitiale : getValeur();
	}

	public void setValeurInitiale(WDObjet valeur) {
		// The value is only stored here. It reaches the screen at terminerInitialisation or raz.
		valeurInitiale = valeur;
	}

	public void setValeurInitiale(String valeur) {
		setValeurInitiale(new WDChaineU(valeur));
	}

	public void setValeurInitiale(int valeur) {
		setValeurInitiale(new WDEntier4(valeur));
	}

	/** Remet le champ à sa valeur initiale. */
	public void raz(boolean initialisationRequise) {
		// Without an initial value, reset leaves the current value unchanged.
		if (valeurInitiale != null) {
			setValeur(valeurInitiale);
		}
	}

	@Override
	public void terminerInitialisation() {
		// The superclass finishes first, which re-places the view, and only then is the initial
		// value shown.
		super.terminerInitialisation();
		if (valeurInitiale != null) {
			setValeur(valeurInitiale);
		}
	}

	// ------------------------------------------------------------------ propriétés

	public void setPropString(EWDPropriete propriete, String valeur) {
		setProp(propriete, new WDChaineU(valeur));
	}

	public void setPropBooleen(EWDPropriete propriete, boolean valeur) {
		setProp(propriete, new WDBooleen(valeur));
	}

	/** Propriété lue par un attribut automatique du champ. */
	public EWDPropriete getProprietePourAttributAuto() {
		// Automatic attributes read PROP_VALEUR unless a subclass names another property.
		return EWDPropriete.PROP_VALEUR;
	}

	public boolean isChampFocusable() {
		return true;
	}

	/**
	 * Each accessor in this block raises "property not available" for its own property and returns
	 * null, unless a subclass overrides it.
	 */
	public WDChaine getImage() { erreurPropriete(EWDPropriete.PROP_IMAGE); return null; }
	public void setImage(String image) { erreurPropriete(EWDPropriete.PROP_IMAGE); }
	public WDEntier4 getImageEtat() { erreurPropriete(EWDPropriete.PROP_IMAGEETAT); return null; }
	public void setImageEtat(int etat) { erreurPropriete(EWDPropriete.PROP_IMAGEETAT); }
	public WDObjet getBorneMin() { erreurPropriete(EWDPropriete.PROP_BORNEMIN); return null; }
	public void setBorneMin(WDObjet borne) { erreurPropriete(EWDPropriete.PROP_BORNEMIN); }
	public WDObjet getBorneMax() { erreurPropriete(EWDPropriete.PROP_BORNEMAX); return null; }
	public void setBorneMax(WDObjet borne) { erreurPropriete(EWDPropriete.PROP_BORNEMAX); }

	public WDObjet getHauteurElement() { erreurPropriete(EWDPropriete.PROP_HAUTEURELEMENT); return null; }
	public void setHauteurElement(int valeur) { erreurPropriete(EWDPropriete.PROP_HAUTEURELEMENT); }
	public WDObjet getLargeurElement() { erreurPropriete(EWDPropriete.PROP_LARGEURELEMENT); return null; }
	public void setLargeurElement(int valeur) { erreurPropriete(EWDPropriete.PROP_LARGEURELEMENT); }
	public WDEntier4 getNombreColonne() { erreurPropriete(EWDPropriete.PROP_NOMBRECOLONNE); return null; }
	public void setNombreColonne(int valeur) { erreurPropriete(EWDPropriete.PROP_NOMBRECOLONNE); }
	public WDObjet getMargeLargeur() { erreurPropriete(EWDPropriete.PROP_MARGELARGEUR); return null; }
	public void setMargeLargeur(int valeur) { erreurPropriete(EWDPropriete.PROP_MARGELARGEUR); }
	public WDObjet getMargeHauteur() { erreurPropriete(EWDPropriete.PROP_MARGEHAUTEUR); return null; }
	public void setMargeHauteur(int valeur) { erreurPropriete(EWDPropriete.PROP_MARGEHAUTEUR); }
	public WDObjet getCompacteOption() { erreurPropriete(EWDPropriete.PROP_COMPACTEOPTION); return null; }
	public void setCompacteOption(boolean valeur) { erreurPropriete(EWDPropriete.PROP_COMPACTEOPTION); }

	@Override
	protected WDObjet getPropAccesseur(EWDPropriete propriete) {
		// Properties handled here are dispatched to the overridable accessors. Any other property
		// falls through to ChampControl's dispatch.
		switch (propriete) {
		case PROP_IMAGE: return getImage();
		case PROP_IMAGEETAT: return getImageEtat();
		case PROP_BORNEMIN: return getBorneMin();
		case PROP_BORNEMAX: return getBorneMax();
		case PROP_VALEURINITIALE: return getValeurInitiale();
		case PROP_HAUTEURELEMENT: return getHauteurElement();
		case PROP_LARGEURELEMENT: return getLargeurElement();
		case PROP_NOMBRECOLONNE: return getNombreColonne();
		case PROP_MARGELARGEUR: return getMargeLargeur();
		case PROP_MARGEHAUTEUR: return getMargeHauteur();
		case PROP_COMPACTEOPTION: return getCompacteOption();
		default: return super.getPropAccesseur(propriete);
		}
	}

	@Override
	protected boolean setPropAccesseur(EWDPropriete propriete, WDObjet valeur) {
		switch (propriete) {
		// The value is converted with getString, getInt or getBoolean to match the setter.
		// Returning true marks the property as handled, so the superclass is not asked.
		case PROP_IMAGE: setImage(valeur.getString()); return true;
		case PROP_IMAGEETAT: setImageEtat(valeur.getInt()); return true;
		case PROP_BORNEMIN: setBorneMin(valeur); return true;
		case PROP_BORNEMAX: setBorneMax(valeur); return true;
		case PROP_VALEURINITIALE: setValeurInitiale(valeur); return true;
		case PROP_HAUTEURELEMENT: setHauteurElement(valeur.getInt()); return true;
		case PROP_LARGEURELEMENT: setLargeurElement(valeur.getInt()); return true;
		case PROP_NOMBRECOLONNE: setNombreColonne(valeur.getInt()); return true;
		case PROP_MARGELARGEUR: setMargeLargeur(valeur.getInt()); return true;
		case PROP_MARGEHAUTEUR: setMargeHauteur(valeur.getInt()); return true;
		case PROP_COMPACTEOPTION: setCompacteOption(valeur.getBoolean()); return true;
		default: return super.setPropAccesseur(propriete, valeur);
		}
	}

	// ------------------------------------------------------------------ taille du contenu

	/** Hauteur du contenu (pixels logiques) : la hauteur mesurée de la vue du champ. */
	protected int measureContentHeight() {
		// getCompPrincipal builds the view if needed, so the hauteurBase fallback applies only
		// when no view can be obtained.
		View v = getCompPrincipal();
		if (v == null) {
			return hauteurBase;
		}
		// Once the view is laid out, the width is fixed to its current width so wrapped content
		// gives a true height. Before layout, width and height are both unconstrained.
		v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(), v.getWidth() > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// Measured pixels are turned back into logical pixels, for example 300 px at density 2.0
		// give 150.
		return versPixelsLogiques(v, v.getMeasuredHeight());
	}

	/** Largeur du contenu (pixels logiques). */
	protected int measureContentWidth() {
		View v = getCompPrincipal();
		if (v == null) {
			return largeurBase;
		}
		// Width and height are both unconstrained, so this is the width the content asks for.
		v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return versPixelsLogiques(v, v.getMeasuredWidth());
	}

	private static int versPixelsLogiques(View v, int pixels) {
		float densite = v.getResources().getDisplayMetrics().density;
		// Rounded division by the density. A density of 0 or less leaves the value unchanged and
		// avoids dividing by zero.
		return densite > 0 ? Math.round(pixels / densite) : pixels;
	}

	/** Taille préférée : celle du contenu (adaptation de la taille au contenu). */
	@Override
	protected int computePreferredWidth() {
		// ChampControl.wrapSizeToContent uses this preferred size and clamps it to the field's
		// minimum and maximum.
		return measureContentWidth();
	}

	@Override
	protected int computePreferredHeight() {
		return measureContentHeight();
	}

	// ------------------------------------------------------------------ gestes

	/** Toucher sur le champ : l'appui (doigt posé) d'un champ actif ; consommé tant que la fenêtre bloque les touchers. */
	@Override
	public boolean onTouch(View v, MotionEvent evenement) {
		// Only a finger going down on an active field fires the press event. Moves, lifts and any
		// touch on a disabled or read-only field do not.
		if (evenement.getActionMasked() == MotionEvent.ACTION_DOWN && _getEtat() == ETAT_ACTIF) {
			appuiSurBoutonGauche();
		}
		// Returning true consumes the event while the window blocks touches, which keeps the
		// view's own click handling from running.
		return isBloqueTouchEvent();
	}

	/** Évènement "Appui" (doigt posé sur le champ), surchargé par le code généré. */
	public void appuiSurBoutonGauche() {
	}

	/** Branche l'écoute des touchers sur la vue du champ (voir {@link #onTouch}). */
	protected void activerEcouteurTouch() {
		View v = getCompPrincipal();
		if (v != null) {
			// A View keeps a single touch listener, so this replaces the one ChampControl set to
			// record the last motion event.
			v.setOnTouchListener(this);
		}
	}

	/** Branche l'appui long : le menu contextuel de la vue est ouvert. */
	public void activerEcouteurLongPress() {
		View v = getCompPrincipal();
		if (v != null) {
			v.setOnLongClickListener(this);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// The long press is consumed only when the field is active and the view actually opened a
		// menu.
		return _getEtat() == ETAT_ACTIF && v.showContextMenu();
	}

	/**
	 * Le traitement n'a pas de code : le code des traitements d'un champ est dans la classe générée pour
	 * lui (une sous-classe hors du runtime) ; un champ du runtime seul n'en a aucun.
	 */
	protected boolean isTraitementVide(int indiceTraitement) {
		// The walk goes up from the runtime class and stops at the first class in the runtime
		// package. Any class above it that declares a method means the field has generated code,
		// so it is not empty. A field built directly from a runtime class checks nothing and
		// returns true.
		for (Class<?> c = getClass(); c != null && !c.getName().startsWith("fr.pcsoft.wdjava."); c = c.getSuperclass()) {
			if (c.getDeclaredMethods().length > 0) {
				return false;
			}
		}
		return true;
	}

	/** Vue qui intercepte les mouvements (défilement horizontal dans un conteneur qui défile) ; null sinon. */
	protected View findViewInterceptMoveMotionEvent() {
		return null;
	}

	/** Vue qui défile dans le champ. */
	public View getScrollableView() {
		return getCompPrincipal();
	}

	@Override
	public void release() {
		// The superclass releases first. The label, initial value, parent element and column are
		// then cleared so no references are kept after release.
		super.release();
		compLibelle = null;
		valeurInitiale = null;
		elementParent = null;
		colonne = null;
	}
}
