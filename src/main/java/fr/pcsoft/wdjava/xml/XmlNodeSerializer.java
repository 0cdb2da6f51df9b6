/*
 * Turns DOM nodes into XML text through a JAXP Transformer, and runs XPath expressions whose node
 * results are rendered as text or as XML through the same serializer.
 */
package fr.pcsoft.wdjava.xml;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Ecriture d'un noeud DOM en texte XML et &eacute;valuation XPath sur un document.
 */
public final class XmlNodeSerializer {

	private XmlNodeSerializer() {
	}

	/**
	 * Texte XML du noeud (sans d&eacute;claration XML) ; indent&eacute; si miseEnForme, l'encodage d&eacute;clar&eacute; du document
	 * (ou celui donn&eacute;) sinon UTF-8.
	 */
	public static String serialize(Document doc, Node node, boolean miseEnForme, String encoding) throws Exception {
		// A new factory and transformer are made on every call. No XML declaration is written, so
		// serialized nodes can be concatenated.
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		t.setOutputProperty(OutputKeys.INDENT, miseEnForme ? "yes" : "no");
		// The encoding is chosen in this order: the one given when it is non-empty, then the
		// document's declared encoding, then UTF-8.
		String enc = encoding != null && encoding.length() > 0 ? encoding : (doc != null ? doc.getXmlEncoding() : null);
		t.setOutputProperty(OutputKeys.ENCODING, enc != null ? enc : "UTF-8");
		StringWriter w = new StringWriter();
		t.transform(new DOMSource(node), new StreamResult(w));
		return w.toString();
	}

	public static String serializeNode(Document doc, Node node, boolean miseEnForme, String encoding) throws Exception {
		return serialize(doc, node, miseEnForme, encoding);
	}

	/**
	 * Evalue une expression XPath depuis le noeud start : les noeuds trouv&eacute;s sont rendus par leur texte si
	 * texte, sinon par leur XML ; une expression qui ne donne pas de noeuds est rendue comme chaine.
	 */
	public static String evaluate(Document doc, Node start, boolean texte, String expression) throws Exception {
		XPath xpath = XPathFactory.newInstance().newXPath();
		Node contexte = start != null ? start : doc;
		NodeList nodes;
		try {
			// Expressions such as count(//a) do not yield a node set and fail here, so they are
			// evaluated again as a string: a count of 3 returns "3". A syntax error fails a second
			// time and propagates.
			nodes = (NodeList) xpath.evaluate(expression, contexte, XPathConstants.NODESET);
		}
		catch (XPathExpressionException e) {
			return xpath.evaluate(expression, contexte);
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node n = nodes.item(i);
			// Results are joined with no separator, and each node is serialized unindented using
			// the document's encoding.
			sb.append(texte ? n.getTextContent() : serialize(doc, n, false, null));
		}
		return sb.toString();
	}
}
