/*
 * Adds the type size of every non-null member into taille[0], a one-element array shared with the
 * caller so the sum outlives the visit.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.Visiteur;
import fr.pcsoft.wdjava.core.utils.TypeSizes;

class VisiteurTaille
		implements
		Visiteur<WDClasse.Membre> {

	@Override
	public void visiter(WDClasse.Membre obj) {
		if (obj.m_refMembre != null)
			taille[0] += TypeSizes
					.typeSize(obj.m_refMembre
							.getTypeVar());
	}

	VisiteurTaille(WDClasse arg1, int[] arg2) {
		owner = arg1;
		taille = arg2;
	}

	final WDClasse owner;

	final int[] taille;
}
