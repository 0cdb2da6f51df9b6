/*
 * Base class for table columns whose cell is an input field. Most setters forward straight to the
 * column's field. A column counts as numeric when the inherited test says so or when the field's
 * input type is non-zero. Once the window is created, the left indent goes through the
 * column-property path; before that it is set on the field.
 */
package fr.pcsoft.wdjava.ui.champs.table.colonne;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.saisie.WDChampSaisie;

public abstract class InputColumn<T extends WDChampSaisie> extends ColonneTable<T> {

	/**
	 * An input type of 0 falls back to the inherited answer, and any other type makes the column
	 * numeric.
	 */
	@Override
	public final boolean isWithNumericValues() {
		// Une colonne est considérée comme numérique si la propriété numérique est saisie OU si le type de saisie est renseigné
		return super.isWithNumericValues() || champ.getTypeSaisie().getInt()!=0;
	}

	public final void setClavierEnSaisie(boolean p_bOuvrir) {
		this.champ.setClavierEnSaisie(p_bOuvrir);
	}

	@Override
	public boolean isMultiline() {
		// Vrai si c'est une saisie multiligne
		return ((WDChampSaisie) this.getChamp()).isChampSaisieMultiLigne();
	}

	@Override
	public WDObjet getRetraitGauche() {
		return getColumnPropertyValue(EWDPropriete.PROP_RETRAITGAUCHE);
	}

	/**
	 * Before the window exists, the template field is changed directly; afterwards the change is
	 * sent as a column property change.
	 */
	@Override
	public void setRetraitGauche(int p_retrait) {
		if (this.isFenetreCree()) {
			onColumnPropertyChanged(EWDPropriete.PROP_RETRAITGAUCHE,new WDEntier4(p_retrait));
		}
		else {
			this.champ.setRetraitGauche(p_retrait);
		}
	}

	protected final void setMiseABlancSiZero(boolean p_masqueSiNulle) {
		this.champ.setMiseABlancSiZero(p_masqueSiNulle);
	}

	protected final void setFinSaisieAutomatique(boolean p_bForcerFinSaisieSiLongMax) {
		this.champ.setFinSaisieAutomatique(p_bForcerFinSaisieSiLongMax);
	}

	protected final void setMotDePasse(boolean p_bMotDePasse) {
		this.champ.setMotDePasse(p_bMotDePasse);
	}

	protected final void setDefilementHorizontal(boolean p_bWordWrap) {
		this.champ.setDefilementHorizontal(p_bWordWrap);
	}

	protected final void setEffacementAutomatique(boolean p_activer) {
		this.champ.setEffacementAutomatique(p_activer);
	}
}
