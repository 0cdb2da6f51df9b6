/*
 * Visits the members of a class and copies each member's referenced value into the matching member
 * of an XSD entity, looked up by mapping name or by WL name.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.IVisiteur;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.WDClasse;
import fr.pcsoft.wdjava.core.utils.StringUtils;

class MembreValueSetter implements IVisiteur<WDClasse.Membre> {

	final WDXSDEntiteJNI	entite;

	@Override
	public void visiter(WDClasse.Membre membre) {
		final WDObjet memb;

		// Le mapping est prioritaire sur le nom WL du membre
		if (!StringUtils.estVide(membre.m_strMapping)) {
			memb = entite.getMembre(membre.m_strMapping);
		}
		else {
			memb = entite.getMembre(membre.m_strNomMembreWL);
		}
		// A class member with no counterpart in the entity is skipped without an error.
		if (memb != null) {
			memb.setValeur(membre.m_refMembre);
		}
	}

	MembreValueSetter(WDXSDEntiteJNI entiteJNI) {
		entite = entiteJNI;
	}

}
