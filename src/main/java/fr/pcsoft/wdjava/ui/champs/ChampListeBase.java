/*
 * A scrolling list field whose selection lives in its own SelectionState. The field registers as
 * that state's listener, so each selection change copies the first selected item into
 * selectedIndex. onValueChanged pushes selectedIndex back into the state. A long press opens the
 * context menu only on an active field. getInputValidator lazily builds a display handler: the
 * list is never invalid, only empty when nothing is selected. release drops the view and the
 * handler.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

/**
 * Champ liste à défilement (la liste garde sa vue sous le nom adapterView) : sélection tenue par un
 * {@link SelectionState} (mode 99 : sans sélection), appui long sur un élément, message de saisie obligatoire.
 */
public abstract class ChampListeBase extends AbstractListChamp implements SelectionListener, AdapterView.OnItemLongClickListener {

	/** Vue de la liste (la vue à adaptateur du champ). */
	protected AdapterView adapterView = null;
	/** Éléments sélectionnés ; son mode est celui de la sélection du champ. */
	protected final SelectionState selectionModel = new SelectionState();
	private ChampDisplay validator = null;

	public ChampListeBase() {
		super();
		// tant que le style de la sélection n'en donne pas, la sélection n'a pas de fond
		selectionStyle.setAttribute(ItemStyle.COULEUR_FOND, ApplicationContext.transparent());
		// adapterView is read from mainView here and again after creerVue, so it follows whatever
		// mainView holds once the view exists.
		adapterView = mainView;
		// From now on every change of the selection state calls onSelectionChanged.
		selectionModel.setListener(this);
	}

	@Override
	protected View creerVue(Context contexte) {
		View vue = super.creerVue(contexte);
		adapterView = mainView;
		return vue;
	}

	/** Élément (1..n) sous le point (x, y) ; -1 s'il n'y en a pas. relCadre : coordonnées de l'écran. */
	public abstract int getInfoXY(int x, int y, boolean relCadre);

	public abstract boolean isListe();

	/** Défilement rapide de la liste ; scrollBarRapide : avec la barre d'index. */
	protected abstract void setScrollRapide(boolean actif, boolean scrollBarRapide);

	public boolean isIndiceValide(int indice) {
		// Indexes are 1-based: 0 and count+1 are both rejected.
		return indice >= 1 && indice <= getItemCount();
	}

	/** Une liste est vide quand elle n'a aucun élément. */
	@Override
	public boolean isVide() {
		return getItemCount() == 0;
	}

	@Override
	protected boolean isMultiselection() {
		return selectionModel.isMultiSelect();
	}

	@Override
	public Object creerItem(String libelle, String valeurSecondaire) {
		return new NamedItem(this, libelle, valeurSecondaire);
	}

	/** La sélection suit l'élément sélectionné du champ. */
	@Override
	public void onValueChanged() {
		super.onValueChanged();
		int cible = selectedIndex;
		// A negative index means no selection and leaves the state alone; comparing first avoids
		// rewriting a selection that already matches.
		if (cible >= 0 && selectionModel.getFirst() != cible) {
			// deselectRange remplace la sélection par ces éléments
			selectionModel.deselectRange(cible, cible);
		}
	}

	/** La liste tient sa propre sélection : c'est elle que voient la source liée et les curseurs. */
	@Override
	public SelectionModel getSelectionModel() {
		return selectionModel;
	}

	/** La sélection a changé (par le champ ou par sa source liée) : l'élément sélectionné du champ la suit. */
	@Override
	public void onSelectionChanged(SelectionEvent evenement) {
		// Only the first selected item is copied, even in multiselection.
		selectedIndex = selectionModel.getFirst();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// On an inactive field this returns false, so the long press is not consumed and no menu
		// opens.
		return _getEtat() == ETAT_ACTIF && view.showContextMenu();
	}

	@Override
	public ChampDisplay getInputValidator() {
		// Built once and reused until release clears it.
		if (validator == null) {
			validator = new ChampDisplay(this) {
				@Override
				public boolean isValid() {
					// A list has no invalid value, only a missing one.
					return true;
				}

				/** Vrai quand un élément est sélectionné (la saisie obligatoire est faite). */
				@Override
				public boolean hasValue() {
					return selectedIndex >= 0;
				}

				@Override
				public boolean isDisplayActive() {
					return false;
				}

				@Override
				public void applyBinding(DisplayBinding etat, DisplayBinding etatPrecedent) {
					// The previous state records the current borders and text colour so they can
					// be put back later.
					if (etatPrecedent != null) {
						etatPrecedent.exteriorBorder = exteriorBorder;
						etatPrecedent.interiorBorder = interiorBorder;
						etatPrecedent.textColor = getCompLibelle().getCurrentTextColor();
					}
					if (etat.exteriorBorder != null) {
						setCadreExterieur(etat.exteriorBorder);
					}
					if (etat.interiorBorder != null) {
						setCadreInterne(etat.interiorBorder);
					}
					// A text colour of 0 leaves the label colour unchanged.
					if (etat.textColor != 0) {
						ViewUtils.setTextColorUniform(getCompLibelle(), ColorUtils2.resolveColor(etat.textColor));
					}
					repeindreChamp();
				}

				@Override
				public String getDefaultText() {
					return getNomType();
				}
			};
		}
		return validator;
	}

	@Override
	public void release() {
		super.release();
		// Clearing both references lets the next getInputValidator build a fresh handler.
		adapterView = null;
		validator = null;
	}
}
