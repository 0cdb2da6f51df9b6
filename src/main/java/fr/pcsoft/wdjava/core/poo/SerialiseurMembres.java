/*
 * Writes each member whose serialisable flag is set to a JsonWriter as a named field, and skips
 * the rest.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.Visiteur;
import fr.pcsoft.wdjava.core.serialisation.SerialisationException;
import fr.pcsoft.wdjava.core.b.json.JsonWriter;
import fr.pcsoft.wdjava.core.utils.StringUtils;

class SerialiseurMembres
		implements Visiteur<WDClasse.Membre> {

	@Override
	public void visiter(WDClasse.Membre obj) {
		if (obj.m_bSerialisable) {
			try {
				// A non-empty serialisation name overrides the member name, which keeps the
				// written keys the same as those DeserialiseurMembres reads back.
				String fieldName = StringUtils.isEmpty(obj.m_strNomSerialisation) ? obj.m_strNomMembreWL
						: obj.m_strNomSerialisation;

				serialiseur.writeField(fieldName,
						obj.m_refMembre);
			} catch (SerialisationException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	SerialiseurMembres(WDClasse arg1, JsonWriter arg2) {
		owner = arg1;
		serialiseur = arg2;
	}

	final WDClasse owner;

	final JsonWriter serialiseur;
}
