/*
 * Presents a DOM element as a collection of its element children, with its text as value and
 * lazily built collections for attributes, declared namespaces and children. A node read by a name
 * that does not exist has a null node. It is created, and appended to its parent, only when
 * getNode is first called, which writes and most child operations do. Each node keeps one wrapper
 * per DOM child and per DOM attribute, so repeated reads return the same objects. Index methods
 * work on the list of element children only, rebuilt from the DOM on every call.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.annotations.ModuleName;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.utils.CodedException;
import fr.pcsoft.wdjava.core.utils.CollectionUtils;
import fr.pcsoft.wdjava.core.utils.RandomUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.xml.WDXmlException;
import fr.pcsoft.wdjava.xml.XmlDocumentFactory;
import fr.pcsoft.wdjava.xml.XmlNodeSerializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Noeud d'un document XML (type xmlNoeud) : un élément DOM vu comme la collection de ses éléments fils, avec ses
 * attributs, ses espaces de noms déclarés et son texte pour valeur. Un fils lu par son nom et absent est créé
 * (rattaché à son parent) à la première écriture.
 */
@ModuleName(name = "xmlNoeud")
public class WDXMLNoeud extends WDObjetPOO implements IWDCollection, XmlNodeHandle, WDXMLTextSource {

	public static final ObjectAllocator<WDXMLNoeud> CREATOR = new WDXMLNoeudFactory();

	public static final EWDPropriete[] SUPPORTED_PROPERTIES = new EWDPropriete[] { EWDPropriete.PROP_ATTRIBUT,
			EWDPropriete.PROP_EXISTE, EWDPropriete.PROP_NAMESPACE, EWDPropriete.PROP_NAMESPACEDECLARE,
			EWDPropriete.PROP_NOEUDFILS, EWDPropriete.PROP_SOURCEXML, EWDPropriete.PROP_NOM, EWDPropriete.PROP_TYPE };

	/** Noeud DOM ; null tant qu'un noeud lu par son nom n'a pas été créé. */
	Node node;
	/**
	 * Element name used when the node is created; for a wrapped child it is the DOM node name at
	 * wrap time.
	 */
	private String nom;
	/**
	 * Either the owning document handle, for a root, or the parent node; getNode appends to its
	 * DOM node.
	 */
	private XmlNodeHandle parent;
	/**
	 * Document used only by a node with neither a DOM node nor a parent. It is created on first
	 * need and reused afterwards.
	 */
	private Document ownDocument = null;

	private WDXMLAttributeCollection attributs = null;
	private XmlNamespaceCollection namespaces = null;
	private XmlNodeCollection fils = null;
	/**
	 * Identity maps, so lookups are by DOM node object rather than by DOM equality: wrappers gives
	 * each child element one WDXMLNoeud, and attributsLus gives each Attr one WDXMLAttribut.
	 */
	private final Map<Node, WDXMLNoeud> wrappers = new IdentityHashMap<Node, WDXMLNoeud>();
	private final Map<Node, WDXMLAttribut> attributsLus = new IdentityHashMap<Node, WDXMLAttribut>();

	public WDXMLNoeud() {
		this("", (WDXMLNoeud) null, (Node) null);
	}

	/** Noeud racine d'un document : le document DOM lui-même si nom est vide, sinon un élément de ce nom. */
	WDXMLNoeud(String nom, WDXMLDocument document, boolean attache) {
		this.nom = nom != null ? nom : "";
		this.parent = document;
		final Document doc = (Document) document.getDomNode();
		// An empty name makes the wrapper stand for the document node itself.
		if (this.nom.length() == 0) {
			node = doc;
		} else {
			node = creerElement(doc, this.nom);
			// The new element becomes the document element only when asked, or when the document
			// has none; otherwise it is created but left unattached.
			if (attache || doc.getDocumentElement() == null) {
				doc.appendChild(node);
			}
		}
	}

	/** Noeud fils de parent : n est son noeud DOM, null pour un fils à créer à la première écriture. */
	WDXMLNoeud(String nom, WDXMLNoeud parent, Node n) {
		this.nom = nom != null ? nom : "";
		this.parent = parent;
		this.node = n;
	}

	// ------------------------------------------------------------------ DOM

	private static Element creerElement(Document doc, String nom) {
		try {
			return doc.createElement(nom);
		} catch (DOMException e) {
			WDErreurManager.raiseError(StringUtils.formater("Nom de noeud XML invalide : <%1>.", nom));
			// After the error is raised the element is null, so getNode returns null and appends
			// nothing.
			return null;
		}
	}

	Document getOwnerDocument() {
		if (node != null) {
			// The document is looked up in this order: the node's own document, then the parent's,
			// then the document kept by this object. A chain of uncreated parents is followed up
			// to the first ancestor that has a node, or to the document handle.
			return node.getNodeType() == Node.DOCUMENT_NODE ? (Document) node : node.getOwnerDocument();
		}
		if (parent instanceof WDXMLNoeud) {
			return ((WDXMLNoeud) parent).getOwnerDocument();
		}
		if (parent != null) {
			// A parent that is not a node is a document handle, whose DOM node is the Document
			// itself.
			return (Document) parent.getDomNode();
		}
		if (ownDocument == null) {
			ownDocument = XmlDocumentFactory.newDocument();
		}
		return ownDocument;
	}

	/** Vrai si le noeud n'existe pas (encore) dans l'arbre DOM. */
	boolean isDetached() {
		return node == null;
	}

	/** Noeud DOM ; un noeud à créer l'est ici et rattaché à son parent. */
	Node getNode() {
		if (node == null) {
			node = creerElement(getOwnerDocument(), nom);
			if (parent != null && node != null) {
				// parent.getDomNode() creates the parent first when needed, so writing to a
				// grandchild read by missing names creates the whole chain from the top down
				// before appending this element.
				parent.getDomNode().appendChild(node);
			}
		}
		return node;
	}

	@Override
	public Node getDomNode() {
		return getNode();
	}

	@Override
	public XmlNodeHandle getParent() {
		return parent;
	}

	void loadAttributes(Node n) {
		attributs = new WDXMLAttributeCollection(this, n);
	}

	/** Attribut correspondant au noeud DOM a (toujours le même objet) ; null s'il n'est pas connu et !creer. */
	WDXMLAttribut getAttribut(Attr a, boolean creer) {
		if (a == null) {
			return null;
		}
		// The cached wrapper is returned, so edits made through an earlier reference stay visible.
		WDXMLAttribut attr = attributsLus.get(a);
		if (attr == null && creer) {
			attr = new WDXMLAttribut(a, this);
			attributsLus.put(a, attr);
		}
		return attr;
	}

	/** L'attribut DOM a est désormais représenté par attr. */
	void registerAttribut(Attr a, WDXMLAttribut attr) {
		attributsLus.put(a, attr);
	}

	private WDXMLNoeud wrap(Node n) {
		WDXMLNoeud w = wrappers.get(n);
		if (w == null) {
			// A wrapped child takes the DOM full name, prefix included, as its nom.
			w = new WDXMLNoeud(XmlDocumentFactory.getNodeName(n, false), this, n);
			wrappers.put(n, w);
		}
		return w;
	}

	/** Éléments fils, dans l'ordre du document. */
	private List<Node> elements() {
		final List<Node> l = new ArrayList<Node>();
		// A node not yet created has no children, so every index method sees an empty list.
		if (node != null) {
			for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					l.add(n);
				}
			}
		}
		return l;
	}

	/** Replace les éléments fils dans l'ordre de la liste (après les autres noeuds fils). */
	private void reordonner(List<Node> l) {
		for (Node n : l) {
			// All elements are detached first and then appended in list order, which moves them
			// after any text, comments or other non-element children: children [x, "t", y]
			// reversed give ["t", y, x].
			node.removeChild(n);
		}
		for (Node n : l) {
			node.appendChild(n);
		}
	}

	/** Copie DOM de la valeur à insérer (un noeud XML). */
	private Node copieAInserer(WDObjet valeur) {
		final WDXMLNoeud src = valeur.checkType(WDXMLNoeud.class);
		if (src == null) {
			WDErreurManager.raiseError(StringUtils.formater("Le type %1 ne peut pas être ajouté à un noeud XML.", valeur.getNomType()));
			return null;
		}
		final Node n = src.getNode();
		// importNode makes a deep copy owned by this document, so the source node is left
		// untouched and later edits on either side do not affect the other.
		return getOwnerDocument().importNode(n, true);
	}

	private void operationIndisponible() {
		WDErreurManager.raiseError(StringUtils.formater("Opération non disponible pour le type %1.", getNomType()));
	}

	// ------------------------------------------------------------------ valeur

	@Override
	public String getString() {
		// Only direct text and CDATA count, so an element holding only child elements reads as "".
		return node != null ? XmlDocumentFactory.nodeValue(node, false) : "";
	}

	@Override
	public void setValeur(WDObjet valeur) {
		final WDXMLNoeud src = valeur.checkType(WDXMLNoeud.class);
		// Assigning a value creates the node if it was only named.
		final Node n = getNode();
		if (src != null) {
			// Without this check, assigning a node to itself would delete its children before
			// copying them.
			if (src == this) {
				return;
			}
			// All existing children are removed, then deep copies of the source's children are
			// appended. The source's attributes are copied too, replacing same-named ones, while
			// the other existing attributes remain.
			while (n.getFirstChild() != null) {
				n.removeChild(n.getFirstChild());
			}
			final Node s = src.getNode();
			for (Node c = s.getFirstChild(); c != null; c = c.getNextSibling()) {
				n.appendChild(getOwnerDocument().importNode(c, true));
			}
			final NamedNodeMap attrs = s.getAttributes();
			if (attrs != null && n.getNodeType() == Node.ELEMENT_NODE) {
				for (int i = 0; i < attrs.getLength(); i++) {
					((Element) n).setAttributeNode((Attr) getOwnerDocument().importNode(attrs.item(i), true));
				}
			}
			// The cached child wrappers and collections describe the removed children, so they are
			// dropped and rebuilt on the next access.
			wrappers.clear();
			attributs = null;
			namespaces = null;
			return;
		}
		// Le texte du noeud remplace ses textes directs
		for (Node c = n.getFirstChild(); c != null;) {
			final Node suivant = c.getNextSibling();
			if (c.getNodeType() == Node.TEXT_NODE || c.getNodeType() == Node.CDATA_SECTION_NODE) {
				n.removeChild(c);
			}
			c = suivant;
		}
		n.appendChild(getOwnerDocument().createTextNode(valeur.getString()));
	}

	@Override
	public WDObjet getValeur() {
		return this;
	}

	@Override
	public String toXmlString(boolean ignoreMiseEnForme) throws WDXmlException {
		if (node == null) {
			return "";
		}
		try {
			// The argument goes straight to the indent flag, so true asks for indented output.
			return XmlNodeSerializer.serializeNode(getOwnerDocument(), node, ignoreMiseEnForme, null);
		} catch (Exception e) {
			throw new WDXmlException(e.getMessage());
		}
	}

	@Override
	public String getNomType() {
		return "xmlNoeud";
	}

	@Override
	protected int getTypeId() {
		return 2003;
	}

	@Override
	public boolean isEvaluable() {
		return false;
	}

	@Override
	public EWDPropriete[] getPropertyList() {
		return SUPPORTED_PROPERTIES;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		// The case numbers come from XmlNodePropertyMap, which maps each property ordinal to a
		// branch. Branches that build a collection call getNode, and so create an uncreated node;
		// the branches for existence, namespace and type only look at node.
		switch (XmlNodePropertyMap.indexes[propriete.ordinal()]) {
			case 1:
				if (attributs == null) {
					loadAttributes(getNode());
				}
				return attributs;
			case 2:
				// Existence is node != null, so it is false for a node read by a missing name
				// until something writes to it.
				return new WDBooleen(node != null);
			case 3:
				return new WDChaine(node != null && node.getNamespaceURI() != null ? node.getNamespaceURI() : "");
			case 4:
				if (namespaces == null) {
					namespaces = new XmlNamespaceCollection(this, getNode());
				}
				return namespaces;
			case 5:
				if (fils == null) {
					fils = new XmlNodeCollection(this);
				}
				return fils;
			case 6:
				try {
					// Passing false here gives unindented text.
					return new WDChaine(toXmlString(false));
				} catch (WDXmlException e) {
					WDErreurManager.raiseError(e.getMessage());
					return null;
				}
			case 7:
				return new WDChaine(nom);
			case 8:
				// An uncreated node reports the element type it will have once it is created.
				return new WDEntier4(node != null ? node.getNodeType() : Node.ELEMENT_NODE);
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		// Only the branch that reports nom can be set; every other property goes to the base
		// class.
		if (XmlNodePropertyMap.indexes[propriete.ordinal()] == 7) {
			setPropString(propriete, valeur.getString());
			return;
		}
		super.setProp(propriete, valeur);
	}

	@Override
	protected void setPropString(EWDPropriete propriete, String valeur) {
		if (XmlNodePropertyMap.indexes[propriete.ordinal()] != 7) {
			super.setPropString(propriete, valeur);
			return;
		}
		nom = valeur;
		if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
			// renameNode may return a different node. In that case the parent's wrapper map is
			// rekeyed, so this wrapper stays the one found for the renamed element.
			final Node renomme = getOwnerDocument().renameNode(node, null, valeur);
			if (parent instanceof WDXMLNoeud && renomme != node) {
				((WDXMLNoeud) parent).wrappers.remove(node);
				((WDXMLNoeud) parent).wrappers.put(renomme, this);
			}
			node = renomme;
		}
	}

	@Override
	public void release() {
		// Only this object's caches and collections are released; the DOM tree is not modified.
		wrappers.clear();
		attributsLus.clear();
		attributs = null;
		namespaces = null;
		fils = null;
	}

	@Override
	public void razVariable() {
		// Resetting the variable removes its child elements.
		removeAll();
	}

	// ------------------------------------------------------------------ collection des fils

	/** Premier élément du noeud (noeud racine d'un document), null s'il n'y en a pas. */
	WDObjet getRootElement() {
		final List<Node> l = elements();
		// wrap registers the node, so later reads return the same wrapper.
		return l.isEmpty() ? null : wrap(l.get(0));
	}

	@Override
	public WDObjet getElementByIndice(long indice) {
		final List<Node> l = elements();
		// An out-of-range index, negative included, gives null rather than an error; get is the
		// one that reports it.
		return indice >= 0 && indice < l.size() ? wrap(l.get((int) indice)) : null;
	}

	@Override
	public long getNbElementTotal() {
		return elements().size();
	}

	@Override
	public boolean isEmpty() {
		return getNbElementTotal() == 0;
	}

	@Override
	public WDObjet get(int indice) {
		// The index is converted with DataConverter.toZeroBased before the lookup. An invalid
		// index raises an error naming the index and the child count, then null is returned.
		final WDObjet o = getElementByIndice(DataConverter.toZeroBased(indice));
		if (o == null) {
			WDErreurManager.raiseError(StringUtils.formater("Indice %1 invalide : le noeud a %2 fils.", String.valueOf(indice),
					String.valueOf(getNbElementTotal())));
		}
		return o;
	}

	/** Premier fils de ce nom (parmi tous les descendants si profond) ; sinon un fils à créer à l'écriture. */
	@Override
	public WDObjet findElement(String nomFils, boolean profond) {
		// Direct children are matched by full name or local name first. With profond, each child's
		// subtree is then searched in document order, looking at the direct children of each level
		// before going deeper.
		final Node n = chercher(node, nomFils, profond);
		if (n != null) {
			// A deeper match gets a new wrapper that is not cached and whose parent is this node,
			// not its real DOM parent.
			return n.getParentNode() == node ? wrap(n) : new WDXMLNoeud(nomFils, this, n);
		}
		// Each call for a missing name returns a new wrapper, so two wrappers read by the same
		// missing name each create their own element when written.
		return new WDXMLNoeud(nomFils, this, (Node) null);
	}

	private static Node chercher(Node racine, String nomFils, boolean profond) {
		if (racine == null) {
			return null;
		}
		for (Node n = racine.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && (nomFils.equals(n.getNodeName()) || nomFils.equals(n.getLocalName()))) {
				return n;
			}
		}
		if (profond) {
			for (Node n = racine.getFirstChild(); n != null; n = n.getNextSibling()) {
				final Node r = chercher(n, nomFils, true);
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}

	@Override
	public WDObjet getElement(String nomFils, boolean bErreur) {
		return findElement(nomFils, false);
	}

	WDObjet getElementByKey(String nomFils, boolean bErreur) {
		return findElement(nomFils, false);
	}

	WDObjet getByName(String nomFils, boolean bErreur) {
		return findElement(nomFils, false);
	}

	@Override
	public void setElement(WDObjet valeur, WDObjet indice, int options) {
		get(indice).setValeur(valeur);
	}

	@Override
	public int addElement(WDObjet valeur) {
		final Node n = copieAInserer(valeur);
		if (n == null) {
			return 0;
		}
		// The copy is appended after all existing children, and the new element count is returned.
		getNode().appendChild(n);
		return (int) getNbElementTotal();
	}

	int addElement(WDObjet valeur, int flags) {
		return addElement(valeur);
	}

	int appendAt(WDObjet valeur, int flags) {
		return addElement(valeur);
	}

	@Override
	public void append(WDObjet valeur) {
		addElement(valeur);
	}

	/** Insère une copie du noeud avant le fils d'indice position (0..n). */
	@Override
	public int insertElementAt(WDObjet valeur, int position) {
		final List<Node> l = elements();
		// position is zero-based and may equal the count, which appends; the error message shows
		// it one-based.
		if (position < 0 || position > l.size()) {
			WDErreurManager.raiseError(StringUtils.formater("Indice %1 invalide : le noeud a %2 fils.", String.valueOf(position + 1),
					String.valueOf(l.size())));
			return 0;
		}
		final Node n = copieAInserer(valeur);
		if (n == null) {
			return 0;
		}
		// Inserting before null appends. The one-based index of the new element is returned.
		getNode().insertBefore(n, position < l.size() ? l.get(position) : null);
		return position + 1;
	}

	/** Insère à l'indice (1..n+1). */
	void insertElement(WDObjet valeur, WDObjet indice, int flags) {
		insertElementAt(valeur, DataConverter.toZeroBased(indice.getInt()));
	}

	void insertAt(WDObjet valeur, WDObjet indice, int flags) {
		insertElement(valeur, indice, flags);
	}

	/** Supprime le fils d'indice (1..n). */
	int removeElement(WDObjet indice) {
		final List<Node> l = elements();
		final int i = DataConverter.toZeroBased(indice.getInt());
		if (i < 0 || i >= l.size()) {
			WDErreurManager.raiseError(StringUtils.formater("Indice %1 invalide : le noeud a %2 fils.", String.valueOf(i + 1),
					String.valueOf(l.size())));
			return 0;
		}
		// The wrapper of the removed node is forgotten, but any reference already held still
		// points to the detached DOM node.
		node.removeChild(l.get(i));
		wrappers.remove(l.get(i));
		return 1;
	}

	int delete(WDObjet indice) {
		return removeElement(indice);
	}

	@Override
	public void removeRange(int debut, int fin) {
		final List<Node> l = elements();
		// Indices are zero-based, the end is excluded, and both are clamped to the current list:
		// removeRange(1, 10) on three children removes the second and third.
		for (int i = Math.max(0, debut); i < Math.min(fin, l.size()); i++) {
			node.removeChild(l.get(i));
			wrappers.remove(l.get(i));
		}
	}

	@Override
	public void removeAll() {
		// Only element children are removed; text and comments stay.
		for (Node n : elements()) {
			node.removeChild(n);
		}
		wrappers.clear();
	}

	@Override
	public void clear() {
		removeAll();
	}

	@Override
	public void reverse() {
		final List<Node> l = elements();
		Collections.reverse(l);
		reordonner(l);
	}

	void inverser() {
		reverse();
	}

	void shuffle() {
		final List<Node> l = elements();
		// The list is shuffled with the shared RandomUtils.random generator before the DOM is
		// reordered.
		Collections.shuffle(l, RandomUtils.random);
		reordonner(l);
	}

	/** Échange les fils d'indices i et j (1..n). */
	void swapElements(int i, int j) {
		final List<Node> l = elements();
		try {
			// Index errors come back as CodedException and are reported through WDErreurManager;
			// the DOM is reordered only on success.
			CollectionUtils.swap(l, DataConverter.toZeroBased(i), DataConverter.toZeroBased(j));
		} catch (CodedException e) {
			WDErreurManager.raiseError(StringUtils.formater("Indice %1 invalide : le noeud a %2 fils.", String.valueOf(e.getErrorMessage()),
					String.valueOf(l.size())));
			return;
		}
		reordonner(l);
	}

	void swap(int i, int j) {
		swapElements(i, j);
	}

	/** Déplace le fils d'indice depuis (1..n) à l'indice vers. */
	void rotateElements(int depuis, int vers) {
		final List<Node> l = elements();
		try {
			// An error is reported the same way as in swapElements, and then nothing moves.
			CollectionUtils.move(l, DataConverter.toZeroBased(depuis), DataConverter.toZeroBased(vers));
		} catch (CodedException e) {
			WDErreurManager.raiseError(StringUtils.formater("Indice %1 invalide : le noeud a %2 fils.", String.valueOf(e.getErrorMessage()),
					String.valueOf(l.size())));
			return;
		}
		reordonner(l);
	}

	void move(int depuis, int vers) {
		rotateElements(depuis, vers);
	}

	WDObjet createElement() {
		// Returns a new empty node with no parent and no DOM node.
		return new WDXMLNoeud();
	}

	WDObjet createItem() {
		return createElement();
	}

	/** Variable de parcours des fils. */
	WDObjet getCurrentElement() {
		return new WDXMLNoeud();
	}

	@Override
	public WDObjet createVariable() {
		return getCurrentElement();
	}

	@Override
	public int addNew(WDObjet... valeurs) {
		// The new child takes the first argument's text as its name, or this node's own name when
		// there are no arguments; getNode creates it and appends it at once.
		final WDXMLNoeud n = new WDXMLNoeud(valeurs.length > 0 ? valeurs[0].getString() : nom, this, (Node) null);
		n.getNode();
		return (int) getNbElementTotal();
	}

	@Override
	public void addInstance(WDObjet valeur, WDObjet... indices) {
		// With an index, the existing child at that index takes the value; without one, a copy of
		// the value is appended.
		if (indices.length > 0) {
			setElement(valeur, indices[0], 0);
		} else {
			addElement(valeur);
		}
	}

	@Override
	public Class getElementClass() {
		return WDXMLNoeud.class;
	}

	@Override
	public int getTypeElement() {
		return 111;
	}

	@Override
	public IWDParcours createTraversal(WDObjet debut, WDObjet indice, WDObjet len, WDObjet max, boolean ret, boolean avant) {
		return new XmlNodeTraversal(this, debut, indice, len, max, ret, avant);
	}

	IWDParcours createParcours(WDObjet debut, WDObjet indice, WDObjet len, WDObjet max, boolean ret, boolean avant) {
		return createTraversal(debut, indice, len, max, ret, avant);
	}

	/** Relit les attributs du noeud DOM (si la collection des attributs a déjà été lue). */
	void refresh() {
		if (node != null && attributs != null) {
			loadAttributes(node);
		}
	}

	@Override
	public int insertElements(int position, WDObjet[] valeurs) {
		for (int i = 0; i < valeurs.length; i++) {
			// Each value goes at position + i, so the values keep their order. The number of
			// values is returned even when some inserts fail.
			insertElementAt(valeurs[i], position + i);
		}
		return valeurs.length;
	}

	int insertValues(int position, WDObjet[] valeurs) {
		return insertElements(position, valeurs);
	}

	int addElements(int position, WDObjet[] valeurs) {
		return insertElements(position, valeurs);
	}

	@Override
	public void fillFrom(int index, CallbackSource source) {
		// Callback-based filling and ranges are not supported on a node: these methods raise an
		// error and change nothing.
		operationIndisponible();
	}

	void addFromSource(int index, CallbackSource source) {
		fillFrom(index, source);
	}

	@Override
	public int insertElementsFrom(CallbackSource source, int debut, int nombre, WDObjet[] valeurs) {
		operationIndisponible();
		return 0;
	}

	int insertFromSource(CallbackSource source, int debut, int nombre, WDObjet[] valeurs) {
		return insertElementsFrom(source, debut, nombre, valeurs);
	}

	void setCallback(int type, CallbackSource source) {
		operationIndisponible();
	}

	int invoke(CallbackSource source, int evenement, int element, WDObjet[] params) {
		operationIndisponible();
		return 0;
	}

	@Override
	public void setRange(int debut, int fin) {
		operationIndisponible();
	}
}
