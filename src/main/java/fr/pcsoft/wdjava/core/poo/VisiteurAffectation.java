/*
 * Visitor applied to each member of a source object. It copies the member into the member of the
 * same name in the destination.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.Visiteur;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;

/**
 * Affectation membre à membre : chaque membre de l'objet source visité est recopié dans le membre de même nom de
 * l'objet destination (les membres sans équivalent sont ignorés).
 */
class VisiteurAffectation implements Visiteur<WDClasse.Membre> {

	final WDClasse destination;
	final boolean bCopieWL;

	VisiteurAffectation(WDClasse destination, boolean bCopieWL) {
		this.destination = destination;
		this.bCopieWL = bCopieWL;
	}

	@Override
	public void visiter(WDClasse.Membre membreSource) {
		// Members without a value reference or a WLanguage name cannot be matched, so they are
		// skipped.
		if (membreSource.m_refMembre == null || membreSource.m_strNomMembreWL == null) {
			return;
		}
		// The name is normalised before the lookup, so matching follows normaliserNom rather than
		// exact spelling.
		final WDObjet cible = this.destination.getMembreByName(StringUtils.normaliserNom(membreSource.m_strNomMembreWL));
		// A target that is the very same object as the source member is skipped, which avoids
		// copying a member onto itself.
		if (cible == null || cible == membreSource.m_refMembre) {
			return;
		}
		// bCopieWL selects opCopie, the WLanguage copy, instead of a plain setValeur assignment.
		if (this.bCopieWL) {
			cible.opCopie(membreSource.m_refMembre);
		} else {
			cible.setValeur(membreSource.m_refMembre);
		}
	}
}
