/*
 * Resets each visited member: collections are emptied, and any other value is reset through
 * razVariable.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.Visiteur;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

class VisiteurRaz
		implements
		Visiteur<WDClasse.Membre> {

	@Override
	public void visiter(WDClasse.Membre obj) {
		// m_refMembre is dereferenced with no null check, so every visited member must hold a
		// reference.
		IWDCollection collection = obj.m_refMembre
				.checkType(IWDCollection.class);

		if (collection != null)
			collection.clear();
		else
			obj.m_refMembre.razVariable();
	}

	VisiteurRaz(WDClasse arg1) {
		owner = arg1;
	}

	final WDClasse owner;
}
