/*
 * An integer field value kept between two bounds, with views supplied by subclasses. setValue is
 * the single entry point for changing the value. It clamps the value, stores it and calls
 * onValueChanged, which runs ModifChampTask only for user changes. The bound setters, the property
 * accessors and the initial-value methods all go through setValue. creerVue wraps the subclass
 * view in a FrameLayout. That frame's layout listener sends real size changes to onBoundsChanged.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.cadre.BorderDrawable;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnSpec;

/**
 * Champ qui saisit ou affiche une valeur entière entre deux bornes (jauge, potentiomètre) : la valeur
 * courante est ramenée entre {@link #minValue} et {@link #maxValue} ; un changement fait par
 * l'utilisateur lance le traitement de modification du champ ({@link ModifChampTask}). La vue du champ
 * ({@link #createView}) est placée dans un conteneur dès la création du champ.
 */
public abstract class ChampEdit extends ChampControl {

	/** Options d'affichage : 1 vertical ; les autres bits sont propres au champ. */
	protected static final int OPTION_VERTICAL = 1;

	public int minValue = 0;
	public int maxValue = 100;
	/**
	 * Current value; setValue keeps it between minValue and maxValue, whatever their order.
	 */
	public int currentValue = 0;
	public int optionsAffichage = 0;
	/** Colonne de table qui porte le champ ; null pour un champ d'une fenêtre. */
	protected ColumnSpec colonne = null;
	/** Champ (table) prévenu des modifications du champ ; null s'il n'y en a pas. */
	ChampControl linkedControl = null;
	/**
	 * Null until setValeurInitiale is called; while null, getValeurInitiale falls back to the
	 * current value and raz does nothing.
	 */
	private WDObjet valeurInitiale = null;

	public ChampEdit() {
		this(null);
	}

	public ChampEdit(ColumnSpec colonne) {
		super();
		this.colonne = colonne;
		if (colonne != null) {
			// A field in a table column notifies the column's field through linkedControl.
			linkedControl = colonne.getChamp();
		}
		// Without a context no view can be built yet, so the container lookup is skipped.
		if (getContexte() != null) {
			getCompConteneur();
		}
	}

	/** Crée la vue qui affiche la valeur. */
	protected abstract View createView(Context contexte);

	/** Image de la piste (fond). */
	protected abstract void applyBackgroundImage(Drawable drawable);

	/** Image de la progression (curseur, remplissage). */
	protected abstract void applyProgressImage(Drawable drawable);

	@Override
	protected View creerVue(Context contexte) {
		FrameLayout conteneur = new FrameLayout(contexte);
		// The value view fills the whole frame, so frame size changes are value view size changes.
		conteneur.addView(createView(contexte), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		conteneur.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
			// Layout passes also fire on moves; only a width or height change passes this test,
			// e.g. a 200x40 frame moved without resizing calls nothing.
			if (r - l != or - ol || b - t != ob - ot) {
				onBoundsChanged(r - l, b - t);
			}
		});
		return conteneur;
	}

	@Override
	public View getCompConteneur() {
		// The container reported is the superclass main view itself.
		return super.getCompPrincipal();
	}

	/** La taille du champ a changé (pixels). */
	protected void onBoundsChanged(int largeur, int hauteur) {
		largeurUtile = largeur;
		hauteurUtile = hauteur;
	}

	/** Redessine la vue du champ, depuis n'importe quel thread. */
	protected final void repaintInUIThread() {
		View v = getCompPrincipal();
		if (v == null) {
			return;
		}
		// invalidate is only allowed on the UI thread; from another thread postInvalidate queues
		// the redraw there.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			v.invalidate();
		}
		else {
			v.postInvalidate();
		}
	}

	// ------------------------------------------------------------------ valeur et bornes

	public int getValue() {
		return currentValue;
	}

	/** Change la valeur (ramenée entre les bornes) ; parUtilisateur : le changement vient de l'utilisateur. */
	public void setValue(int valeur, boolean parUtilisateur) {
		// Bounds are ordered before clamping, so reversed bounds still work: with min 100 and max
		// 0, 150 gives max(0, min(100, 150)) = 100, and -5 gives 0.
		int v = Math.max(Math.min(minValue, maxValue), Math.min(Math.max(minValue, maxValue), valeur));
		// Setting the current value again does nothing, so no modification task runs.
		if (v != currentValue) {
			int ancienne = currentValue;
			// The new value is stored before the callback, so the task reads it while the old one
			// is passed as argument.
			currentValue = v;
			onValueChanged(ancienne, parUtilisateur);
		}
	}

	/** La valeur a changé : le traitement de modification est lancé si le changement vient de l'utilisateur. */
	protected void onValueChanged(int ancienneValeur, boolean parUtilisateur) {
		if (parUtilisateur) {
			// The modification task runs at once on the calling thread.
			new ModifChampTask(this).run();
		}
	}

	public int getMinValue() {
		return minValue;
	}

	public void setMinValue(int valeur) {
		minValue = valeur;
		// Re-clamps the current value against the new bound without a user flag, e.g. value 80
		// then setMaxValue(50) gives 50 and no modification task.
		setValue(currentValue, false);
		repaintInUIThread();
	}

	public int getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(int valeur) {
		maxValue = valeur;
		// Same re-clamp as setMinValue, for the upper bound.
		setValue(currentValue, false);
		repaintInUIThread();
	}

	public void setOrientation(boolean vertical) {
		if (vertical) {
			// Only the vertical bit changes; other display option bits are kept.
			optionsAffichage |= OPTION_VERTICAL;
		}
		else {
			optionsAffichage &= ~OPTION_VERTICAL;
		}
	}

	public boolean isVertical() {
		return (optionsAffichage & OPTION_VERTICAL) != 0;
	}

	@Override
	public WDObjet getValeur() {
		// A new object each call, holding the value at call time.
		return new WDEntier4(currentValue);
	}

	@Override
	public void setValeur(WDObjet valeur) {
		// Programmatic assignments never run the modification task.
		setValue(valeur.getInt(), false);
	}

	@Override
	public void setValeur(int valeur) {
		setValue(valeur, false);
	}

	@Override
	public int getInt() {
		return currentValue;
	}

	@Override
	public String getString() {
		return String.valueOf(currentValue);
	}

	public WDObjet getValeurInitiale() {
		return valeurInitiale != null ? valeurInitiale : new WDEntier4(currentValue);
	}

	public void setValeurInitiale(int valeur) {
		// Stored as given, not clamped; only the current value is clamped by setValue.
		valeurInitiale = new WDEntier4(valeur);
		setValue(valeur, false);
	}

	/** Remet le champ à sa valeur initiale. */
	public void raz(boolean initialisationRequise) {
		// The initialisationRequise flag does not change the result.
		if (valeurInitiale != null) {
			setValue(valeurInitiale.getInt(), false);
		}
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		switch (propriete) {
		case PROP_BORNEMIN:
			return new WDEntier4(minValue);
		case PROP_BORNEMAX:
			return new WDEntier4(maxValue);
		case PROP_VALEURINITIALE:
			return getValeurInitiale();
		default:
			return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		switch (propriete) {
		case PROP_BORNEMIN:
			// Going through the setters re-clamps the current value and repaints.
			setMinValue(valeur.getInt());
			break;
		case PROP_BORNEMAX:
			setMaxValue(valeur.getInt());
			break;
		case PROP_VALEURINITIALE:
			setValeurInitiale(valeur.getInt());
			break;
		default:
			super.setProp(propriete, valeur);
		}
	}

	public EWDPropriete getProprietePourAttributAuto() {
		return EWDPropriete.PROP_VALEUR;
	}

	public boolean isChampFocusable() {
		return true;
	}

	// ------------------------------------------------------------------ apparence

	/** Couleur de la jauge (couleur du champ). */
	public WDEntier4 getCouleurJauge() {
		// Built from the field colour; setCouleurJauge writes that same colour.
		return new WDEntier4(couleur);
	}

	public void setCouleurJauge(int couleurWL) {
		setCouleur(couleurWL);
	}

	public WDEntier4 getCouleur() {
		return new WDEntier4(couleur);
	}

	@Override
	public void setCadreInterne(Border cadre) {
		appliquerCadreInterne(cadre);
	}

	/** Cadre intérieur : dessiné en fond de la vue de la valeur. */
	protected void appliquerCadreInterne(Border cadre) {
		View v = getCompPrincipal();
		// A null border leaves the current background in place.
		if (v != null && cadre != null) {
			// The border drawable replaces the main view background.
			v.setBackground(new BorderDrawable(cadre, true));
		}
	}

	/** Fond transparent (couleur de fond spéciale). */
	@Override
	protected void appliquerCouleurFondTransparent() {
		appliquerTransparent();
	}

	/** Le champ n'a pas de fond. */
	protected void appliquerTransparent() {
		// Only acts when the vue field holds a view.
		if (vue != null) {
			vue.setBackground(null);
		}
	}
}
