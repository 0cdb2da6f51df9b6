/*
 * Holds an ordered array of options for a group field and keeps their buttons in the field's view
 * in the same order. When the view is created, the buttons are added in array order; options
 * inserted later are added at the same index. Positioning, check images and the enabled state are
 * applied to every option. Bound variables receive the field's value through screenToSource().
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.binding.Binding;
import fr.pcsoft.wdjava.core.binding.BindingGroup;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.ui.bitmap.BitmapLoader;
import fr.pcsoft.wdjava.ui.champs.ChampBase2;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnSpec;

/**
 * Champ fait d'un groupe d'options (interrupteur, sélecteur) : les options sont gardées dans l'ordre, leurs boutons
 * sont placés dans le conteneur du champ ({@link #creerConteneur()}).
 */
public abstract class OptionGroupBase extends ChampBase2 {

	/**
	 * The array is rebuilt on each insertion with exactly optionCount slots, so options.length
	 * always equals optionCount.
	 */
	protected OptionBase[] options = new OptionBase[0];
	protected int optionCount = 0;
	/** Vrai pendant que le champ change lui-même l'état de ses options (pas de traitement de modification). */
	protected boolean updating = false;
	/** Conteneur externe des options (défini par le champ qui les héberge) ; null : le champ crée le sien. */
	protected ViewGroup container = null;
	/** Liaisons du champ aux variables sources (une {@link BindingGroup}) ; null sans liaison. */
	protected Object valueHolder = null;

	/** Images des états de la case ([0] décochée, [1] cochée). */
	private final Drawable[] imagesCoche = new Drawable[2];

	/**
	 * Used for a standalone field; the other constructor is for a field inside a table column.
	 */
	public OptionGroupBase() {
		super();
	}

	public OptionGroupBase(ColumnSpec colonne) {
		super(colonne);
	}

	/** Crée la vue qui porte les boutons des options. */
	protected abstract ViewGroup creerConteneur();

	@Override
	protected View creerVue(Context contexte) {
		// Buttons are added in array order, which matches the indices used by insertOption and
		// positionnerOptions.
		ViewGroup vueConteneur = creerConteneur();
		for (int i = 0; i < optionCount; i++) {
			vueConteneur.addView(options[i].getComposant());
		}
		return vueConteneur;
	}

	/** Ajoute une option à la fin du groupe. */
	public void ajouterOption(OptionBase option) {
		insertOption(option, optionCount);
	}

	/** Insère une option à la position donnée (à la fin si elle est hors bornes) ; rend sa position. */
	protected int insertOption(OptionBase option, int position) {
		// Out-of-range positions append. For example, with 3 options, a position of 5 or -1
		// becomes 3.
		if (position < 0 || position > optionCount) {
			position = optionCount;
		}
		// Copies the options before the insertion point, then shifts the rest one slot to the
		// right. For example, inserting at 1 into [A,B,C] gives [A,new,B,C].
		OptionBase[] nouvelles = new OptionBase[optionCount + 1];
		System.arraycopy(options, 0, nouvelles, 0, position);
		System.arraycopy(options, position, nouvelles, position + 1, optionCount - position);
		nouvelles[position] = option;
		options = nouvelles;
		optionCount++;
		// The option's group is set before the check images are applied, so the new button
		// immediately gets the group's current images.
		option.group = this;
		appliquerImagesCoche(option);
		// Once the view exists, the button is inserted at the same index as in the array, which
		// keeps the view order aligned with the options.
		if (vue != null) {
			((ViewGroup) vue).addView(option.getComposant(), position);
		}
		return position;
	}

	/** Option d'indice donné (de 0) ; null hors bornes. */
	public OptionBase getOption(int indice) {
		// Indices start at 0; invalid indices return null instead of throwing.
		return indice >= 0 && indice < optionCount ? options[indice] : null;
	}

	public int getNbOption() {
		return optionCount;
	}

	/**
	 * Place les options : pour chaque option, ses x, y, largeur et hauteur dans le conteneur (une largeur ou hauteur
	 * nulle garde la taille du contenu).
	 */
	public void positionnerOptions(int[] positions) {
		// The array holds four ints per option (x, y, width, height). Iteration stops at the last
		// option or at the last complete group of four, so a short array leaves the remaining
		// options where they are.
		for (int i = 0; i < optionCount && 4 * i + 3 < positions.length; i++) {
			// A width or height of 0 or less means wrap content. For example, {10,20,0,48} gives
			// left margin 10, top margin 20, wrap-content width and height 48.
			int l = positions[4 * i + 2], h = positions[4 * i + 3];
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(l > 0 ? l : ViewGroup.LayoutParams.WRAP_CONTENT,
					h > 0 ? h : ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = positions[4 * i];
			lp.topMargin = positions[4 * i + 1];
			options[i].getComposant().setLayoutParams(lp);
		}
	}

	/** Coche l'option suivant l'option cochée qui est encore active (la première si aucune ne l'est). */
	public void selectionnerOptionSuivante() {
		// Finds the first checked option. A value of -1 means none is checked, so the scan starts
		// at index 0.
		int courante = -1;
		for (int i = 0; i < optionCount; i++) {
			if (options[i].isSelectionnee()) {
				courante = i;
				break;
			}
		}
		// Walks the options circularly from the one after the current option. For example, with 3
		// options and current 1, it tries 2, then 0, then 1. When the current option is the only
		// enabled one, it is unchecked and then checked again. With no options the loop does not
		// run.
		for (int n = 1; n <= optionCount; n++) {
			OptionBase option = options[(courante + n) % optionCount];
			if (option.getComposant().isEnabled()) {
				if (courante >= 0) {
					// The previous option is unchecked explicitly because the group does not clear
					// it on its own.
					options[courante].setValeur(false);
				}
				option.setValeur(true);
				return;
			}
		}
	}

	/** Image de la case pour un état (0 décochée, 1 cochée), appliquée à toutes les options. */
	public void setImageCoche(String image, int indice) {
		// Only indices 0 (unchecked) and 1 (checked) are accepted; any other index is ignored.
		if (indice < 0 || indice >= imagesCoche.length) {
			return;
		}
		imagesCoche[indice] = BitmapLoader.loadDrawableDefault(image);
		// The new images are reapplied to every existing option; options added later pick them up
		// in insertOption.
		for (int i = 0; i < optionCount; i++) {
			appliquerImagesCoche(options[i]);
		}
	}

	private void appliquerImagesCoche(OptionBase option) {
		// While no check image is set, the button keeps its default look.
		if (imagesCoche[0] == null && imagesCoche[1] == null) {
			return;
		}
		StateListDrawable etats = new StateListDrawable();
		// The checked state is added before the empty catch-all state. StateListDrawable uses the
		// first matching entry, so reversing the order would always show the unchecked image.
		if (imagesCoche[1] != null) {
			etats.addState(new int[] {android.R.attr.state_checked}, copie(imagesCoche[1]));
		}
		if (imagesCoche[0] != null) {
			// An empty state set matches every state. It serves as the unchecked image and also as
			// the fallback when no checked image exists.
			etats.addState(new int[0], copie(imagesCoche[0]));
		}
		option.getComposant().setButtonDrawable(etats);
	}

	/**
	 * Each button gets its own drawable instance from the shared constant state, since bounds and
	 * callbacks are kept per drawable. When there is no constant state, the same instance is
	 * shared.
	 */
	private static Drawable copie(Drawable image) {
		Drawable.ConstantState etat = image.getConstantState();
		return etat != null ? etat.newDrawable() : image;
	}

	/** Valeur initiale booléenne (interrupteur). */
	public void setValeurInitiale(boolean valeur) {
		// Wraps the boolean in a WDBooleen and passes it to the object version of
		// setValeurInitiale.
		setValeurInitiale(new WDBooleen(valeur));
	}

	/** Lie le champ à des variables : sa valeur y est recopiée par {@link #screenToSource(String)}. */
	public void setLiaisons(BindingGroup liaisons) {
		valueHolder = liaisons;
	}

	/** Recopie la valeur du champ dans ses variables liées. */
	public void screenToSource(String source) {
		// Without a BindingGroup, nothing is written. Otherwise every binding receives the same
		// value, read once.
		if (valueHolder instanceof BindingGroup) {
			BindingGroup liaisons = (BindingGroup) valueHolder;
			WDObjet valeur = getValeur();
			for (int i = 0; i < liaisons.getNbBinding(); i++) {
				Binding liaison = liaisons.getBinding(i);
				liaison.ecrire(valeur);
			}
		}
	}

	@Override
	protected void appliquerEtat() {
		super.appliquerEtat();
		// Only buttons that already exist are updated. The button enabled state follows whether
		// the field state is ETAT_ACTIF.
		for (int i = 0; i < optionCount; i++) {
			if (options[i].button != null) {
				options[i].button.setEnabled(etat == ETAT_ACTIF);
			}
		}
	}

	@Override
	public void release() {
		super.release();
		// Each option releases its own button and group link. The array is then emptied so the
		// invariant options.length == optionCount still holds.
		for (int i = 0; i < optionCount; i++) {
			options[i].release();
		}
		options = new OptionBase[0];
		optionCount = 0;
		container = null;
		valueHolder = null;
	}
}
