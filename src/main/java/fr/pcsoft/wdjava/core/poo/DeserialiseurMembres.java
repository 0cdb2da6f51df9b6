/*
 * Reads each visited class member from a JsonReader by key and stores the value into the member's
 * reference, whatever its serialisable flag.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.Visiteur;
import fr.pcsoft.wdjava.core.serialisation.SerialisationException;
import fr.pcsoft.wdjava.core.b.json.JsonReader;
import fr.pcsoft.wdjava.core.utils.StringUtils;

class DeserialiseurMembres implements Visiteur<WDClasse.Membre> {

	@Override
	public void visiter(WDClasse.Membre obj) {
		try {
			// A non-empty serialisation name wins, otherwise the member name is used. This is the
			// same rule SerialiseurMembres applies when writing, so the keys match.
			String fieldName = StringUtils.isEmpty(obj.m_strNomSerialisation) ? obj.m_strNomMembreWL: obj.m_strNomSerialisation;
			deserialiseur.readByKey(fieldName,obj.m_refMembre);
		} catch (SerialisationException e) {
			throw new IllegalStateException(e);
		}
	}

	DeserialiseurMembres(WDClasse arg1,JsonReader arg2) {
		owner = arg1;
		deserialiseur = arg2;
	}

	final WDClasse owner;
	final JsonReader deserialiseur;
}
