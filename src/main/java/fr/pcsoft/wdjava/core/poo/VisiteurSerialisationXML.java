/*
 * Writes each non-null, serialisable member as an XML field through an XmlWriter. An IOException
 * is stored in a one-element array shared with the caller instead of being thrown.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.Visiteur;
import fr.pcsoft.wdjava.core.serialisation.xml.XmlWriter;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.io.IOException;

class VisiteurSerialisationXML implements Visiteur<WDClasse.Membre> {

	@Override
	public void visiter(WDClasse.Membre obj) {
		if (obj.m_refMembre != null) {
			boolean bSerialisable = obj.m_bSerialisable;
			if (!bSerialisable)
				return;

			String nomMembre = obj.m_strNomMembre;

			// With bInheritance set, only fields declared directly on classWL are written.
			// Inherited ones throw NoSuchFieldException and are skipped.
			if (bInheritance)
				try {
					classWL.getDeclaredField(obj.m_strNomMembre);
				} catch (NoSuchFieldException e) {
					return;
				}

			// With no serialisation name, the member name is used after stripAccessorPrefix.
			String fieldName = StringUtils.isEmpty(obj.m_strNomSerialisation)?
					ReflectUtils.stripAccessorPrefix(nomMembre):
						obj.m_strNomSerialisation;
			try {
				serialiseur.setCurrentField(fieldName);
				serialiseur.writeField(fieldName,obj.m_refMembre);
			} catch (IOException e) {
				// A later failure overwrites an earlier one, so the caller sees only the last
				// exception.
				exception[0] = e;
			} finally {
				// The current field is cleared whether or not the write succeeded.
				serialiseur.setCurrentField(null);
			}

		}
	}

	VisiteurSerialisationXML(WDClasse arg1, boolean arg2, Class<?> arg3,
			XmlWriter arg4, IOException[] arg5) {
		owner = arg1;
		bInheritance = arg2;
		classWL = arg3;
		serialiseur = arg4;
		exception = arg5;
	}

	final WDClasse owner;

	final boolean bInheritance;

	final Class<?> classWL;

	final XmlWriter serialiseur;

	final IOException[] exception;
}
