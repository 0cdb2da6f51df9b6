/*
 * Walks an indexed source by a position kept between calls: the testFirst/testNext methods move it
 * and report whether it is in range, and onMatched reads the element there and copies it and its
 * rank into the loop variables. Subclasses supply getCount and getElementAt, and the count is read
 * again on every step, so the loop follows a source whose size changes during it.
 */
package fr.pcsoft.wdjava.core.parcours.base;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Parcours d'une source indexée (éléments 0..n-1), vers l'avant ou vers l'arrière. À chaque élément, la variable de
 * parcours reçoit sa valeur et la variable d'indice son rang (à partir de 1).
 */
public abstract class IndexedTraversal extends AbstractTraversal {

	/**
	 * -1 means no element reached yet; resetState puts it back there.
	 */
	private int position = -1;
	private WDObjet courant = null;

	protected IndexedTraversal(WDObjet variable, WDObjet indice, WDObjet pas, WDObjet indexObj, boolean bAvant, boolean bCirculaire) {
		super(variable, indice, pas, indexObj, bAvant, bCirculaire);
	}

	/** Élément de rang 0..n-1 (null hors limites). */
	public abstract WDObjet getElementAt(int indice);

	/** Nombre d'éléments de la source. */
	public abstract int getCount();

	@Override
	protected boolean testFirstForward() {
		this.position = 0;
		return this.position < getCount();
	}

	@Override
	protected boolean testNextForward() {
		this.position++;
		// In circular mode the position wraps to 0 past the end, e.g. with 3 elements position 3
		// becomes 0; an empty source is not wrapped, so the loop ends.
		if (this.position >= getCount() && this.circular && getCount() > 0) {
			this.position = 0;
		}
		return this.position < getCount();
	}

	@Override
	protected boolean testFirstBackward() {
		this.position = getCount() - 1;
		return this.position >= 0;
	}

	@Override
	protected boolean testNextBackward() {
		this.position--;
		// Wrapping backwards: with 3 elements position -1 becomes 2; with 0 elements it becomes -1
		// again and the test fails.
		if (this.position < 0 && this.circular) {
			this.position = getCount() - 1;
		}
		return this.position >= 0;
	}

	@Override
	protected void resetState() {
		this.position = -1;
		this.courant = null;
	}

	/** La source est lue à chaque pas : rien à préparer. */
	@Override
	protected void setupSource() {
	}

	@Override
	protected void onMatched() {
		this.courant = getElementAt(this.position);
		// The element is copied into the loop variable only when it is a different, non-null
		// object, so the variable is never assigned to itself.
		if (this.startObj != null && this.startObj != this.courant && this.courant != null) {
			this.startObj.setValeur(this.courant);
		}
		if (this.endObj != null) {
			// The index variable gets the 1-based rank, e.g. position 0 gives 1.
			this.endObj.setValeur(this.position + 1);
		}
	}

	@Override
	public WDObjet getVariableParcours() {
		// Before the first element, or after finParcours, the loop variable itself is returned.
		return this.courant != null ? this.courant : this.startObj;
	}

	@Override
	public Object getElementCourant() {
		return this.courant;
	}

	@Override
	public void finParcours() {
		this.courant = null;
	}

	@Override
	public int getIndex() {
		return this.position + 1;
	}
}
