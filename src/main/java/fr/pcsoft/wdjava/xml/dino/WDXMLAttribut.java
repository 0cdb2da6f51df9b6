/*
 * Wraps one DOM attribute, or only a name and a value while no DOM attribute is linked. Reads
 * prefer the live DOM attribute over the cached nom and valeur. Whenever the linked DOM attribute
 * changes, the owner node is told through registerAttribut, so it maps that attribute back to this
 * same object.
 */
package fr.pcsoft.wdjava.xml.dino;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.annotations.ModuleName;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.types.WDChaine;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Attribut d'un noeud XML (type xmlAttribut) : nom et valeur d'un attribut DOM. Un attribut lu par son nom et absent
 * est créé sur son noeud à la première affectation ; un attribut retiré de son noeud garde son nom et sa valeur.
 */
@ModuleName(name = "xmlAttribut")
public class WDXMLAttribut extends WDObjetPOO {

	public static final ObjectAllocator<WDXMLAttribut> CREATOR = new XmlAttributeAllocator();

	public static final EWDPropriete[] SUPPORTED_PROPERTIES = new EWDPropriete[] { EWDPropriete.PROP_NOM, EWDPropriete.PROP_VALEUR };

	/**
	 * Null while the attribute exists only by name, after it has been detached from its element,
	 * or after a rename of an already detached attribute.
	 */
	private Attr attr = null;
	private WDXMLNoeud owner = null;
	private String nom = "";
	private String valeur = "";

	public WDXMLAttribut() {
	}

	/** Attribut nom de owner, à créer à la première affectation. */
	WDXMLAttribut(String nom, WDXMLNoeud owner, boolean aCreer) {
		this.nom = nom;
		this.owner = owner;
		// L'attribut existe peut-être déjà sur le noeud
		if (owner != null && owner.node != null && owner.node.getNodeType() == Node.ELEMENT_NODE) {
			// An existing attribute is adopted and registered, so the owner returns this object
			// for it; otherwise the object stays unlinked until a value is assigned.
			attr = ((Element) owner.node).getAttributeNode(nom);
			if (attr != null) {
				owner.registerAttribut(attr, this);
				valeur = attr.getValue();
			}
		}
	}

	WDXMLAttribut(Attr attr, WDXMLNoeud owner) {
		this.attr = attr;
		this.owner = owner;
		updateData();
	}

	/** Relit nom et valeur de l'attribut DOM ; détaché de son élément, l'attribut n'est plus lié au DOM. */
	void updateData() {
		if (attr != null) {
			nom = attr.getName();
			valeur = attr.getValue();
			// Once its element is gone, the cached name and value are all that remain.
			if (attr.getOwnerElement() == null) {
				attr = null;
				owner = null;
			}
		}
	}

	/** Copie de l'attribut dans le document doc. */
	WDObjet duplicate(Document doc) {
		final WDXMLAttribut copie = new WDXMLAttribut();
		copie.nom = getNom();
		copie.valeur = getString();
		// The copy's DOM attribute belongs to doc but is attached to no element, and the copy has
		// no owner.
		copie.attr = doc.createAttribute(copie.nom);
		copie.attr.setValue(copie.valeur);
		return copie;
	}

	Node getAttrNode() {
		return attr;
	}

	void setOwner(WDXMLNoeud owner) {
		this.owner = owner;
		if (attr != null && owner != null) {
			owner.registerAttribut(attr, this);
		}
	}

	private String getNom() {
		return attr != null ? attr.getName() : nom;
	}

	@Override
	public String getString() {
		return attr != null ? attr.getValue() : valeur;
	}

	@Override
	public void setValeur(WDObjet v) {
		final WDXMLAttribut a = v.checkType(WDXMLAttribut.class);
		// Assigning another attribute copies only its value, never its name.
		setValeurTexte(a != null ? a.getString() : v.getString());
	}

	private void setValeurTexte(String s) {
		valeur = s;
		if (attr != null) {
			attr.setValue(s);
		} else if (owner != null && nom.length() > 0) {
			// getNode first creates the owner's element if the owner was only named, so assigning
			// an attribute can also create its node.
			final Node n = owner.getNode();
			if (n != null && n.getNodeType() == Node.ELEMENT_NODE) {
				((Element) n).setAttribute(nom, s);
				attr = ((Element) n).getAttributeNode(nom);
				owner.registerAttribut(attr, this);
				// refresh rebuilds the owner's attribute collection so that it lists the new
				// attribute.
				owner.refresh();
			}
		}
	}

	@Override
	public WDObjet getValeur() {
		return this;
	}

	@Override
	public EWDPropriete[] getPropertyList() {
		return SUPPORTED_PROPERTIES;
	}

	@Override
	public WDObjet getProp(EWDPropriete p) {
		switch (p) {
			case PROP_NOM:
				return new WDChaine(getNom());
			case PROP_VALEUR:
				return new WDChaine(getString());
			default:
				return super.getProp(p);
		}
	}

	@Override
	public void setProp(EWDPropriete p, WDObjet v) {
		switch (p) {
			case PROP_NOM:
			case PROP_VALEUR:
				setPropString(p, v.getString());
				break;
			default:
				super.setProp(p, v);
				break;
		}
	}

	@Override
	protected void setPropString(EWDPropriete p, String v) {
		switch (p) {
			case PROP_NOM:
				if (attr != null && attr.getOwnerElement() != null) {
					final Element e = attr.getOwnerElement();
					valeur = attr.getValue();
					// A rename removes the attribute and adds a new one carrying the old value.
					// This yields a new Attr node, which must be registered again. If the element
					// already has an attribute with the new name, that attribute's value is
					// overwritten and this object takes it over.
					e.removeAttributeNode(attr);
					e.setAttribute(v, valeur);
					attr = e.getAttributeNode(v);
					if (owner != null) {
						owner.registerAttribut(attr, this);
					}
				} else if (attr != null) {
					valeur = attr.getValue();
					attr = null;
				}
				// An unlinked attribute only changes the name it will be created with.
				nom = v;
				break;
			case PROP_VALEUR:
				setValeurTexte(v);
				break;
			default:
				super.setPropString(p, v);
				break;
		}
	}

	@Override
	public String getNomType() {
		return "xmlAttribut";
	}

	@Override
	protected int getTypeId() {
		return 2005;
	}

	@Override
	public boolean isEvaluable() {
		return false;
	}
}
