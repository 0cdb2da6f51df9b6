/*
 * Groups the DOM helpers used by the XML readers. It builds namespace-aware parsers and turns
 * files, URLs, strings or binary values into Documents, reporting every parse failure as
 * WDXmlException. It also reads names, qualified names, attributes, text and typed children from
 * nodes. Every parsing entry point ends in parseSource or parseFile, which share the same error
 * conversion.
 */
package fr.pcsoft.wdjava.xml;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBuffer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Outils DOM communs aux lecteurs XML (documents, noms qualifi&eacute;s, attributs, parcours des fils).
 */
public final class XmlDocumentFactory {

	/**
	 * Source of the builders that getDocumentBuilder returns, and so of every document made by
	 * newDocument.
	 */
	private static final DocumentBuilderHolder holder = new DocumentBuilderHolder();

	private XmlDocumentFactory() {
	}

	/** Cr&eacute;e un DocumentBuilder sensible aux espaces de noms. */
	static DocumentBuilder createDocumentBuilder() {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			// Namespace awareness is what gives getLocalName, getNamespaceURI and getPrefix their
			// values, which getQName and getNodeName rely on.
			f.setNamespaceAware(true);
			return f.newDocumentBuilder();
		}
		catch (Exception e) {
			// Configuration errors are rethrown unchecked, so callers need not declare them.
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/** DocumentBuilder propre au thread courant. */
	public static DocumentBuilder getDocumentBuilder() {
		return holder.get();
	}

	public static DocumentBuilder newDocumentBuilder() {
		// Unlike getDocumentBuilder, each call returns a new builder.
		return createDocumentBuilder();
	}

	public static Document newDocument() {
		return getDocumentBuilder().newDocument();
	}

	private static Document parseSource(DocumentBuilder b, InputSource source) throws WDXmlException {
		try {
			return b.parse(source);
		}
		catch (Exception e) {
			// Some exceptions have a null message, so toString is used in that case to keep the
			// text non-null; the full toString is also passed as the second argument.
			throw new WDXmlException(e.getMessage() != null ? e.getMessage() : e.toString(), e.toString());
		}
	}

	/** Analyse un document d&eacute;sign&eacute; par un chemin de fichier ou une URL. */
	public static Document parse(DocumentBuilder b, String location) throws WDXmlException {
		// A path naming an existing file is parsed as a file; anything else is handed to the
		// parser as a system identifier, such as a URL.
		File f = new File(location);
		if (f.exists())
			return parseFile(b, location);
		return parseSource(b, new InputSource(location));
	}

	public static Document parseFile(DocumentBuilder b, String nomFichier) throws WDXmlException {
		try {
			return b.parse(new File(nomFichier));
		}
		catch (Exception e) {
			throw new WDXmlException(e.getMessage() != null ? e.getMessage() : e.toString(), e.toString());
		}
	}

	public static Document parseString(DocumentBuilder b, String xml) throws WDXmlException {
		return parseSource(b, new InputSource(new StringReader(xml)));
	}

	/** Analyse le contenu binaire d'une valeur ; encodage : null pour celui que d&eacute;clare le document. */
	public static Document parseBuffer(DocumentBuilder b, WDObjet source, String encodage) throws WDXmlException {
		InputSource is = new InputSource(new ByteArrayInputStream(source.getDonneeBinaire()));
		// With no encoding given, the parser works it out from the bytes and the XML declaration.
		if (encodage != null)
			is.setEncoding(encodage);
		return parseSource(b, is);
	}

	/** Analyse une valeur : binaire si elle en est un, chaine sinon. */
	public static Document parseDocument(DocumentBuilder b, WDObjet source, String encodage) throws WDXmlException {
		if (source instanceof WDBuffer)
			return parseBuffer(b, source, encodage);
		return parseString(b, source.getString());
	}

	/** Nom du noeud ; sans son pr&eacute;fixe si sansPrefixe. */
	public static String getNodeName(Node node, boolean sansPrefixe) {
		// Nodes built without namespace support have no local name, so the full name is returned
		// even when the prefix should be dropped.
		if (sansPrefixe && node.getLocalName() != null)
			return node.getLocalName();
		return node.getNodeName();
	}

	public static String nodeToString(Node node, boolean sansPrefixe) {
		return getNodeName(node, sansPrefixe);
	}

	/** Valeur d'un noeud : pour un &eacute;l&eacute;ment, ses textes directs (ou tout son texte si profond). */
	public static String nodeValue(Node node, boolean profond) {
		if (node.getNodeType() != Node.ELEMENT_NODE && node.getNodeType() != Node.DOCUMENT_NODE)
			return node.getNodeValue() != null ? node.getNodeValue() : "";
		if (profond)
			return node.getTextContent() != null ? node.getTextContent() : "";
		// For <a>x<b>y</b>z</a>, the shallow read gives "xz" and the deep read gives "xyz".
		StringBuilder sb = new StringBuilder();
		for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE)
				sb.append(n.getNodeValue());
		}
		return sb.toString();
	}

	public static QName getQName(Node node) {
		String local = node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
		// The namespace and prefix may be null for nodes that have none.
		return new QName(node.getNamespaceURI(), local, node.getPrefix());
	}

	/** Valeur de l'attribut nom (dans l'espace ns si donn&eacute;), null s'il est absent. */
	public static String getAttributeValue(String nom, String ns, Element element) {
		// hasAttribute is checked first, so a missing attribute gives null while a present empty
		// one gives "".
		if (ns != null ? !element.hasAttributeNS(ns, nom) : !element.hasAttribute(nom))
			return null;
		return ns != null ? element.getAttributeNS(ns, nom) : element.getAttribute(nom);
	}

	/**
	 * Lit un attribut de la forme prefixe:nom comme un nom qualifi&eacute;, le pr&eacute;fixe r&eacute;solu depuis l'&eacute;l&eacute;ment ;
	 * sans pr&eacute;fixe, l'espace est nsDefaut. L'attribut est cherch&eacute; dans l'espace nsAttribut si donn&eacute;.
	 */
	public static QName getQNameAttribute(Element element, String nom, String nsDefaut, String nsAttribut) {
		String valeur = getAttributeValue(nom, nsAttribut, element);
		// An absent value and an empty one both give null.
		if (valeur == null || valeur.length() == 0)
			return null;
		int i = valeur.indexOf(':');
		if (i < 0)
			return new QName(nsDefaut, valeur);
		String prefixe = valeur.substring(0, i);
		// "tns:Order" gives local name "Order", prefix "tns" and the namespace bound to tns in the
		// element's scope, or null when tns is unbound. A plain "Order" gives nsDefaut and no
		// prefix.
		return new QName(element.lookupNamespaceURI(prefixe), valeur.substring(i + 1), prefixe);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Node> T from(Node n, Class<T> type) {
		// Walks forward from n, skipping siblings of other node types, such as the whitespace text
		// between elements when Element.class is asked for; returns null when none match.
		while (n != null && !type.isInstance(n))
			n = n.getNextSibling();
		return (T) n;
	}

	public static <T extends Node> T getFirstChild(Node parent, Class<T> type) {
		return from(parent.getFirstChild(), type);
	}

	public static <T extends Node> T getNextSibling(Node node, Class<T> type) {
		return from(node.getNextSibling(), type);
	}
}
