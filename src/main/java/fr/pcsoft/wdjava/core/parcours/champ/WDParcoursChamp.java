/*
 * Forward, non-circular traversal over a control's rows in which the element at each position is a
 * new integer holding the row number; the row count is the control's occurrence property, read on
 * every call.
 */
package fr.pcsoft.wdjava.core.parcours.champ;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.base.IndexedTraversal;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * POUR TOUT sur les lignes d'un champ (liste, table...) : la variable de parcours est le numéro de la ligne courante
 * (à partir de 1) ; le nombre de lignes est l'occurrence du champ, relue à chaque pas.
 */
public final class WDParcoursChamp extends IndexedTraversal {
	private WDObjet champ;

	private WDParcoursChamp(WDObjet champ) {
		// Forward and non-circular, with every other argument null.
		super(null, null, null, null, true, false);
		this.champ = champ;
	}

	/** Parcours des lignes du champ donné. */
	public static IWDParcours pourTout(WDObjet champ) {
		return new WDParcoursChamp(champ);
	}

	@Override
	public WDObjet getElementAt(int indice) {
		// Position 0 gives row 1; positions out of range give null.
		return indice >= 0 && indice < getCount() ? new WDEntier4(indice + 1) : null;
	}

	@Override
	public int getCount() {
		// With no control the count is 0, so the loop ends at once.
		return champ != null ? champ.getProp(EWDPropriete.PROP_OCCURRENCE).getInt() : 0;
	}

	@Override
	public WDObjet getSource() {
		return champ;
	}

	@Override
	public void release() {
		super.release();
		// Once the control is dropped, getCount returns 0.
		champ = null;
	}
}
