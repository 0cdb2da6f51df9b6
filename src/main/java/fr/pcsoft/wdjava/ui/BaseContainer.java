/*
 * Stores a container's child elements in a LinkedHashMap keyed by the name given when each child
 * is added. Iteration therefore follows insertion order, and reusing a name replaces the earlier
 * child while keeping its original slot. addChild also sets the child's parent to getRootChamp(),
 * which each subclass supplies. Lookups, traversals and the visibility passes all read this one
 * map. Traversal and release loop over a copy, and release empties the map only after every child
 * has been released.
 */
package fr.pcsoft.wdjava.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.ContainerManager;
import fr.pcsoft.wdjava.ui.champs.ObjectVisitor;

/**
 * Éléments fils d'un élément racine (champ conteneur), par nom et dans l'ordre d'ajout.
 */
public abstract class BaseContainer implements ContainerManager {

	protected final LinkedHashMap<String, ElementUi> children = new LinkedHashMap<>();

	/** L'élément qui contient les fils. */
	public abstract BaseElement getRootChamp();

	public void addChild(String name, ElementUi element) {
		children.put(name, element);
		// The parent is the container's root element, not this manager. If getRootChamp() returns
		// null, the child is left with no parent.
		element.setPere(getRootChamp());
	}

	public Iterator<ElementUi> getChildrenIterator() {
		// Returns an iterator over a snapshot copy, so it stays valid if children are added or
		// removed while it is in use.
		return new ArrayList<>(children.values()).iterator();
	}

	/** Fils par son nom ; dans les sous-conteneurs aussi si recursive. */
	public ElementUi findChild(String name, boolean recursive) {
		for (java.util.Map.Entry<String, ElementUi> e : children.entrySet()) {
			// A child matches on either its registration key or its own name, ignoring case. The
			// first match in insertion order wins.
			if (e.getKey().equalsIgnoreCase(name) || e.getValue().getName().equalsIgnoreCase(name)) {
				return e.getValue();
			}
		}
		if (recursive) {
			for (ElementUi child : children.values()) {
				// The deeper search goes through ElementUi.getFils, which walks that child's own
				// fils map rather than any nested container's children map.
				ElementUi found = child.getFils(name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Fils par son identifiant (quid). */
	public ElementUi findChild(long id, boolean recursive) {
		for (ElementUi child : children.values()) {
			if (child.getQuid() == id) {
				return child;
			}
		}
		return null;
	}

	public boolean containsChild(ElementUi element) {
		return children.containsValue(element);
	}

	public void removeChild(ElementUi element) {
		// Removing through values() drops only the first entry, in insertion order, that holds
		// this element, whatever key it was added under.
		children.values().remove(element);
	}

	/** Parcourt les fils ; un visiteur qui rend false arrête le parcours. */
	public void traverseElements(ObjectVisitor visitor, boolean recursive) {
		// Iterates over a copy, so the visitor may add or remove children. The loop stops at the
		// first visitor call that returns false.
		for (ElementUi child : new ArrayList<>(children.values())) {
			if (!visitor.visitElement(child)) {
				break;
			}
		}
	}

	public void traverseObjects(ObjectVisitor visitor, boolean recursive) {
		traverseElements(visitor, recursive);
	}

	/** Réaffiche les champs fils selon leur visibilité. */
	public void displayVisible() {
		for (ElementUi child : children.values()) {
			if (child instanceof ChampControl) {
				((ChampControl) child).appliquerVisibilite(((ChampControl) child).isVisible());
			}
		}
	}

	/** Masque les champs fils (pendant l'initialisation du conteneur). */
	public void hideVisible() {
		for (ElementUi child : children.values()) {
			if (child instanceof ChampControl) {
				((ChampControl) child).appliquerVisibilite(false);
			}
		}
	}

	/** Les champs fils. */
	public java.util.List<ChampControl> getChildren() {
		java.util.List<ChampControl> champs = new ArrayList<>();
		for (ElementUi child : children.values()) {
			if (child instanceof ChampControl) {
				champs.add((ChampControl) child);
			}
		}
		return champs;
	}

	/** Après l'initialisation du conteneur et de ses fils. */
	public void onPostInit() {
		displayVisible();
	}

	/** Fin d'initialisation du conteneur : les fils sont affichés selon leur visibilité. */
	public void initChildren() {
		displayVisible();
	}

	@Override
	public void release() {
		// Releases children from a copy so the map can change while they are released. The map is
		// cleared only once every child has been released.
		for (ElementUi child : new ArrayList<>(children.values())) {
			child.release();
		}
		children.clear();
	}
}
