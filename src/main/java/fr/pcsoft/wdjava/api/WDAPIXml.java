/*
 * Resolves the WLanguage argument to the expected XML type and raises the runtime error with the
 * argument's type name when it does not match. Any WDXmlException becomes an error that carries
 * its message. Both functions return normally after raising, so the caller gets an empty string or
 * nothing.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.xml.WDXmlException;
import fr.pcsoft.wdjava.xml.dino.WDXMLDocument;
import fr.pcsoft.wdjava.xml.dino.WDXMLTextSource;

/**
 * Fonctions WLanguage XML communes aux documents et aux noeuds : texte XML, enregistrement d'un document.
 */
public class WDAPIXml {

	/** XMLConstruitChaîne : texte XML d'un document ou d'un noeud. */
	public static WDChaine xmlConstruitChaine(WDObjet source, boolean ignoreMiseEnForme) {
		// checkType yields null when the object is not a text source; the empty WDChaine returned
		// after the error keeps the declared return type.
		final WDXMLTextSource s = source.checkType(WDXMLTextSource.class);
		if (s == null) {
			WDErreurManager.raiseError(source.getNomType());
			return new WDChaine("");
		}
		try {
			return new WDChaine(s.toXmlString(ignoreMiseEnForme));
		} catch (WDXmlException e) {
			WDErreurManager.raiseErrorDetails(e.getMessage());
			return new WDChaine("");
		}
	}

	/** XMLSauve : enregistre le document dans le fichier (le dernier fichier du document si vide). */
	public static void xmlSauve(WDObjet document, String fichier) {
		final WDXMLDocument doc = document.checkType(WDXMLDocument.class);
		if (doc == null) {
			WDErreurManager.raiseError(document.getNomType());
			return;
		}
		try {
			doc.loadFile(fichier, false);
		} catch (WDXmlException e) {
			WDErreurManager.raiseErrorDetails(e.getMessage());
		}
	}
}
