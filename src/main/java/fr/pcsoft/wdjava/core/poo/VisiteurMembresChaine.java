/*
 * Appends the text of each non-null member to a shared buffer, putting separateur between them.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.Visiteur;

class VisiteurMembresChaine
		implements
		Visiteur<WDClasse.Membre> {

	@Override
	public void visiter(WDClasse.Membre obj) {
		if (obj.m_refMembre != null) {
			// nIndex is a one-element counter shared with the caller. The separator goes before
			// every member after the first, so a, b, c with ";" gives a;b;c.
			if (nIndex[0] > 0)
				buffer.append(separateur);
			buffer.append(obj.m_refMembre);
			nIndex[0]++;
		}
	}

	VisiteurMembresChaine(WDClasse arg1, int[] arg2,
			StringBuffer arg3, String arg4) {
		owner = arg1;
		nIndex = arg2;
		buffer = arg3;
		separateur = arg4;
	}

	final WDClasse owner;

	final int[] nIndex;

	final StringBuffer buffer;

	final String separateur;
}
