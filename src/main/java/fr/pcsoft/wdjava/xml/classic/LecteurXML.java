/*
 * Parses XML text once into a DOM, then walks it with a single cursor that starts on the root
 * element. A move succeeds only when its target exists; otherwise the cursor stays where it was.
 * getPosition and setPosition save and restore the cursor. rechercher fills a result list that
 * trouverSuivant then consumes one node at a time.
 */
package fr.pcsoft.wdjava.xml.classic;

import fr.pcsoft.wdjava.xml.XMLException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Lecture d'un document XML avec un curseur : le nœud courant se déplace vers son premier enfant, son suivant, son
 * parent, ou vers un nœud recherché par son nom (attribut ou élément enfant du nœud courant). Une position
 * mémorisée ({@link #getPosition()}) permet de revenir sur un nœud.
 */
public class LecteurXML {

	private final Document document;
	private Node courant;
	/**
	 * Saved cursors. Each getPosition call adds an entry and none is ever removed, so a returned
	 * index stays valid for the reader's lifetime.
	 */
	private final List<Node> positions = new ArrayList<Node>();
	/**
	 * Matches of the last rechercher call; prochainResultat is the index of the next one
	 * trouverSuivant returns.
	 */
	private final List<Node> resultats = new ArrayList<Node>();
	private int prochainResultat = 0;

	public LecteurXML(String xml) throws XMLException {
		try {
			final DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			// Namespace support is off, so names keep their prefix, for example "soap:Body", and
			// searches must use the prefixed name.
			f.setNamespaceAware(false);
			this.document = f.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			throw new XMLException(e.getMessage(), e);
		}
		this.courant = this.document.getDocumentElement();
	}

	private Node courant() throws XMLException {
		if (this.courant == null) {
			throw new XMLException("Aucun nœud courant.");
		}
		return this.courant;
	}

	/** Nom du nœud courant. */
	public String getNom() throws XMLException {
		return courant().getNodeName();
	}

	/** Type du nœud courant (1 : élément, 2 : attribut, 3 : texte...). */
	public int getTypeNoeud() {
		return this.courant == null ? 0 : this.courant.getNodeType();
	}

	/** Texte du nœud courant. */
	public String getValeur() {
		return this.courant == null ? "" : this.courant.getTextContent();
	}

	public boolean allerPremierEnfant() throws XMLException {
		// Any child counts, including whitespace text nodes and comments, not only elements.
		final Node n = courant().getFirstChild();
		if (n == null) {
			return false;
		}
		this.courant = n;
		return true;
	}

	public boolean allerSuivant() throws XMLException {
		final Node n = courant().getNextSibling();
		if (n == null) {
			return false;
		}
		this.courant = n;
		return true;
	}

	public boolean allerParent() throws XMLException {
		final Node c = courant();
		// An attribute has no parent node in DOM, so its owner element is used instead.
		final Node n = c.getNodeType() == Node.ATTRIBUTE_NODE ? ((org.w3c.dom.Attr) c).getOwnerElement() : c.getParentNode();
		// The document node is never reached, so the cursor stays inside the root element's tree.
		if (n == null || n.getNodeType() == Node.DOCUMENT_NODE) {
			return false;
		}
		this.courant = n;
		return true;
	}

	/** Mémorise le nœud courant ; la valeur rendue permet d'y revenir par {@link #setPosition}. */
	public int getPosition() {
		this.positions.add(this.courant);
		return this.positions.size() - 1;
	}

	/** Revient au nœud mémorisé. */
	public void setPosition(int position, int inutilise) {
		// An unknown position is ignored and the cursor does not move.
		if (position >= 0 && position < this.positions.size()) {
			this.courant = this.positions.get(position);
		}
	}

	/**
	 * Prépare la recherche des nœuds de ce nom parmi les attributs puis les éléments enfants du nœud courant.
	 *
	 * @param bSensible vrai pour respecter la casse du nom
	 */
	public void rechercher(String nom, boolean bSensible, int inutilise1, int inutilise2, boolean inutilise3, int inutilise4) {
		// A new search always discards the previous results, even when no node is current.
		this.resultats.clear();
		this.prochainResultat = 0;
		if (this.courant == null) {
			return;
		}
		final NamedNodeMap attributs = this.courant.getAttributes();
		if (attributs != null) {
			for (int i = 0; i < attributs.getLength(); i++) {
				if (memeNom(attributs.item(i).getNodeName(), nom, bSensible)) {
					this.resultats.add(attributs.item(i));
				}
			}
		}
		// Only direct element children are searched, and only after the attributes, so attribute
		// matches come first in the results.
		for (Node n = this.courant.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && memeNom(n.getNodeName(), nom, bSensible)) {
				this.resultats.add(n);
			}
		}
	}

	private static boolean memeNom(String a, String b, boolean bSensible) {
		return bSensible ? a.equals(b) : a.equalsIgnoreCase(b);
	}

	/** Se place sur le résultat suivant de la recherche ; faux s'il n'y en a plus. */
	public boolean trouverSuivant(Object inutilise) {
		if (this.prochainResultat >= this.resultats.size()) {
			return false;
		}
		// The results were fixed by rechercher, so moving the cursor between calls does not change
		// which nodes remain.
		this.courant = this.resultats.get(this.prochainResultat++);
		return true;
	}
}
