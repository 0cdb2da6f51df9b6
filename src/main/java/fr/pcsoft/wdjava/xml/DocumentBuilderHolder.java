package fr.pcsoft.wdjava.xml;

import javax.xml.parsers.DocumentBuilder;

/**
 * Classe permettant de g&eacute;rer une instance de DocumentBuilder pour chaque thread.
 */
final class DocumentBuilderHolder extends ThreadLocal<DocumentBuilder> {
	@Override
	protected DocumentBuilder initialValue() {
		return XmlDocumentFactory.createDocumentBuilder();
	}
}
