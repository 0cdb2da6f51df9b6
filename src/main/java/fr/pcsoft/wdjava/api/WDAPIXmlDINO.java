/*
 * Creates an empty document and fills it from the source according to the mode constant. When
 * loading fails, the error is raised and null is returned, so a partly loaded document is never
 * handed back.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.xml.WDXmlException;
import fr.pcsoft.wdjava.xml.dino.WDXMLDocument;

/**
 * Fonctions WLanguage du type xmlDocument : ouverture d'un document depuis un fichier, une chaîne ou un buffer.
 */
public class WDAPIXmlDINO {

	/** Source : nom de fichier. */
	public static final int SOURCE_FICHIER = 2;
	/** Source : chaîne contenant du XML. */
	public static final int SOURCE_CHAINE = 3;

	/**
	 * XMLOuvre : document lu depuis la source (fichier, chaîne ou buffer selon le mode).
	 */
	public static WDXMLDocument xmlOuvre(WDObjet source, int mode) {
		final WDXMLDocument doc = new WDXMLDocument();
		try {
			// The mode is passed through unchanged, so the constants above decide how the source
			// object is read.
			doc.loadFrom(source, mode);
		} catch (WDXmlException e) {
			WDErreurManager.raiseErrorDetails(e.getMessage());
			return null;
		}
		return doc;
	}
}
