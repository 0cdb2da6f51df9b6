/*
 * A variant has one shape at a time: a single cloned value, an ordered map of named member
 * variants, or a list of indexed element variants. Accessing a member or an index switches the
 * shape on the fly and discards the others. setValeur deep-copies another variant's shape or
 * clones a plain value. A variant with none of the three is Null.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Variant : contient une valeur de n'importe quel type (conversions et opérations suivent ce type), ou des membres
 * nommés (v.nom) ou des éléments indicés (v[i]) créés au premier accès.
 */
public class WDVariant extends WDObjet {

	public final static fr.pcsoft.wdjava.core.allocation.ObjectAllocator<WDVariant> CREATOR = new VariantAllocator();

	/**
	 * Each shape switch below clears the other fields, so only one of the three is in use at a
	 * time.
	 */
	private WDObjet valeur = null;
	private LinkedHashMap<String, WDVariant> membres = null;
	private ArrayList<WDVariant> elements = null;

	public WDVariant() {
	}

	public WDVariant(WDObjet valeur) {
		setValeur(valeur);
	}

	/** Valeur contenue ; le variant lui-même s'il tient des membres ou des éléments, ou s'il est Null. */
	@Override
	public WDObjet getValeur() {
		return this.valeur != null ? this.valeur : this;
	}

	@Override
	public boolean isNull() {
		return this.valeur == null && this.membres == null && this.elements == null;
	}

	@Override
	public String getNomType() {
		return "Variant";
	}

	@Override
	public void setValeur(WDObjet source) {
		final WDVariant v = source instanceof WDVariant ? (WDVariant) source : null;
		// Both collections are dropped first, so the new content never mixes with the old shape.
		this.membres = null;
		this.elements = null;
		if (v != null) {
			// The value is cloned, and members and elements are copied recursively through the
			// WDVariant(WDObjet) constructor. Later edits to one variant's members or elements
			// therefore do not reach the other.
			this.valeur = v.valeur == null ? null : v.valeur.getClone();
			if (v.membres != null) {
				this.membres = new LinkedHashMap<String, WDVariant>();
				for (Map.Entry<String, WDVariant> e : v.membres.entrySet()) {
					this.membres.put(e.getKey(), new WDVariant(e.getValue()));
				}
			}
			if (v.elements != null) {
				this.elements = new ArrayList<WDVariant>();
				for (WDVariant e : v.elements) {
					this.elements.add(new WDVariant(e));
				}
			}
			return;
		}
		// A null or Null source leaves the variant Null. Otherwise the source's unwrapped value is
		// cloned, so the variant stores the clone and not the source object.
		this.valeur = (source == null || source.isNull()) ? null : source.getValeur().getClone();
	}

	/** Membre nommé, créé au premier accès. */
	@Override
	public WDObjet get(String nom) {
		// The first named access turns the variant into a member map and discards any held value
		// or element list.
		if (this.membres == null) {
			this.membres = new LinkedHashMap<String, WDVariant>();
			this.valeur = null;
			this.elements = null;
		}
		// Names are normalized by StringUtils.normaliserNom before lookup, so any names that
		// normalize to the same key share one member.
		final String cle = StringUtils.normaliserNom(nom);
		WDVariant m = this.membres.get(cle);
		if (m == null) {
			m = new WDVariant();
			this.membres.put(cle, m);
		}
		return m;
	}

	@Override
	public WDObjet getElement(String nom, boolean bErreur) {
		if (this.membres != null) {
			final WDVariant m = this.membres.get(StringUtils.normaliserNom(nom));
			if (m != null) {
				return m;
			}
		}
		if (this.valeur != null) {
			// When no member matches, the lookup goes to the held value's own element lookup.
			return this.valeur.getElement(nom, bErreur);
		}
		return super.getElement(nom, bErreur);
	}

	/** Élément d'indice 1..n ; les éléments manquants jusqu'à l'indice sont créés. */
	@Override
	public WDObjet get(int indice) {
		// A held value with no element list handles the index itself, so indexing is passed on to
		// that value.
		if (this.valeur != null && this.elements == null) {
			return this.valeur.get(indice);
		}
		if (this.elements == null) {
			this.elements = new ArrayList<WDVariant>();
			this.membres = null;
		}
		// The list grows with empty variants up to the index: get(3) on an empty variant creates
		// three elements and returns the third.
		while (this.elements.size() < indice) {
			this.elements.add(new WDVariant());
		}
		return this.elements.get(Math.max(0, indice - 1));
	}

	@Override
	public long getNbElementTotal() {
		if (this.elements != null) {
			return this.elements.size();
		}
		if (this.membres != null) {
			return this.membres.size();
		}
		// A held value reports its own count; a Null variant reports 0.
		return this.valeur != null ? this.valeur.getNbElementTotal() : 0;
	}

	@Override
	public void razVariable() {
		this.valeur = null;
		this.membres = null;
		this.elements = null;
	}

	@Override
	public WDObjet getClone() {
		// Cloning goes through the copy constructor, which relies on setValeur's deep copy of the
		// variant's shape.
		return new WDVariant(this);
	}
}
