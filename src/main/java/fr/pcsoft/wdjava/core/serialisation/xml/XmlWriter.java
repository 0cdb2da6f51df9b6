/*
 * Contract for writing XML member by member: callers name the current member with setCurrentField
 * and write each value with writeField.
 */
package fr.pcsoft.wdjava.core.serialisation.xml;

import fr.pcsoft.wdjava.core.WDObjet;

import java.io.IOException;

/**
 * Écriture XML des membres d'un objet : un élément par membre.
 */
public interface XmlWriter {
	/** Membre en cours d'écriture (null hors écriture d'un membre). */
	void setCurrentField(String nom);

	void writeField(String nom, WDObjet valeur) throws IOException;
}
