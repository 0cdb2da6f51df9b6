/*
 * Keeps the elements of a stack, queue or list in an ArrayList in insertion order. Every value
 * that enters goes through nouvelElement, which allocates an element of the declared type and
 * assigns the value into it. getElementByIndice is 0-based, while findElement and setElement use
 * 1-based positions. retirer is the only operation whose behaviour depends on kind. getClone
 * rebuilds a collection of the same kind through createEmpty and then adds each element through
 * addElement.
 */
package fr.pcsoft.wdjava.core.types.collection;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.allocation.WDObjetFactory;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Pile, file ou liste WLanguage : éléments du type déclaré, copiés à l'ajout, rangés dans l'ordre d'ajout (indice 1
 * = premier ajouté). Le retrait prend le dernier élément d'une pile, le premier d'une file ou d'une liste.
 */
public abstract class WDLinearCollection extends AbstractWDCollection2 {

	protected final CollectionKind kind;
	protected final int typeElement;
	protected final IWDAllocateur allocateur;
	protected final List<WDObjet> elements = new ArrayList<WDObjet>();

	protected WDLinearCollection(CollectionKind kind, int typeElement, IWDAllocateur allocateur) {
		this.kind = kind;
		this.typeElement = typeElement;
		this.allocateur = allocateur;
	}

	/** Collection vide de même nature et de même type d'éléments. */
	public abstract WDLinearCollection createEmpty();

	public CollectionKind getKind() {
		return this.kind;
	}

	private WDObjet nouvelElement(WDObjet valeur) {
		// The element comes from WDObjetFactory using the declared type and allocator, and the
		// value is assigned with setValeur rather than stored itself. A null value leaves the new
		// element empty.
		final WDObjet e = WDObjetFactory.allocate(this.typeElement, this.allocateur);
		if (valeur != null) {
			e.setValeur(valeur);
		}
		return e;
	}

	/** Empile / Enfile / Ajoute : copie de la valeur à la fin ; renvoie l'indice. */
	@Override
	public int addElement(WDObjet valeur) {
		this.elements.add(nouvelElement(valeur));
		// The size after adding is the 1-based index of the new element: adding to a collection of
		// 2 returns 3.
		return this.elements.size();
	}

	/** Dépile / Défile : retire l'élément de sortie (null si la collection est vide). */
	public WDObjet retirer() {
		if (this.elements.isEmpty()) {
			return null;
		}
		// After adding 1, 2, 3, a STACK returns 3 and a QUEUE or LIST returns 1. The removed
		// element goes to the caller.
		return this.elements.remove(this.kind == CollectionKind.STACK ? this.elements.size() - 1 : 0);
	}

	@Override
	public void clear() {
		this.elements.clear();
	}

	@Override
	public void removeAll() {
		this.elements.clear();
	}

	@Override
	public Class getElementClass() {
		return this.allocateur != null ? this.allocateur.getClasseWD() : WDObjet.class;
	}

	@Override
	public int getTypeElement() {
		return this.typeElement;
	}

	/** Élément par son indice écrit en texte ("2"). */
	@Override
	public WDObjet findElement(String nom, boolean strict) {
		// The name is read as a 1-based index: with three elements, "2" gives elements.get(1).
		// Out-of-range values give null, or the unavailable-operation error in strict mode.
		final int i = DataConverter.parseInt(nom);
		if (i >= 1 && i <= this.elements.size()) {
			return this.elements.get(i - 1);
		}
		if (strict) {
			operationIndisponible();
		}
		return null;
	}

	@Override
	public void fillFrom(int index, CallbackSource source) {
		operationIndisponible();
	}

	@Override
	public WDObjet getElementByIndice(long indice) {
		// 0-based, unlike findElement; any index out of range yields null rather than an
		// exception.
		return indice >= 0 && indice < this.elements.size() ? this.elements.get((int) indice) : null;
	}

	@Override
	public long getNbElementTotal() {
		return this.elements.size();
	}

	@Override
	public int insertElements(int index, WDObjet[] objets) {
		// The position is clamped to 0..size, so a negative index inserts at the front and a large
		// one appends. With two elements, index 5 becomes 2, and inserting two objects returns 4,
		// the 0-based position after the last one inserted.
		int i = Math.max(0, Math.min(index, this.elements.size()));
		for (WDObjet o : objets) {
			this.elements.add(i++, nouvelElement(o));
		}
		return i;
	}

	@Override
	public int insertElementAt(WDObjet objet, int index) {
		// Clamped the same way; the return value is the 1-based position of the new element.
		final int i = Math.max(0, Math.min(index, this.elements.size()));
		this.elements.add(i, nouvelElement(objet));
		return i + 1;
	}

	@Override
	public int insertElementsFrom(CallbackSource source, int debut, int nombre, WDObjet[] objets) {
		return insertElements(debut, objets);
	}

	@Override
	public boolean isEmpty() {
		return this.elements.isEmpty();
	}

	/** Retire les éléments des rangs début (inclus) à fin (exclu). */
	@Override
	public void removeRange(int debut, int fin) {
		// Both bounds are clamped, so removeRange(-3, 1) removes only the first element, and an
		// empty or inverted range changes nothing. Clearing the subList view removes the entries
		// from the backing list.
		final int d = Math.max(0, debut);
		final int f = Math.min(fin, this.elements.size());
		if (d < f) {
			this.elements.subList(d, f).clear();
		}
	}

	@Override
	public void reverse() {
		Collections.reverse(this.elements);
	}

	/** Affecte la valeur à l'élément de rang donné (index 0 : ajout en fin). */
	@Override
	public void setElement(WDObjet instance, WDObjet valeur, int index) {
		// Index 0, a negative index or one past the end appends a copy of the instance, or of the
		// value when there is no instance. An index from 1 to size assigns the value, or the
		// instance, into the existing element.
		if (index <= 0 || index > this.elements.size()) {
			addElement(instance != null ? instance : valeur);
			return;
		}
		this.elements.get(index - 1).setValeur(valeur != null ? valeur : instance);
	}

	/** Garde les éléments des rangs début (inclus) à fin (exclu). */
	@Override
	public void setRange(int debut, int fin) {
		// The kept range is copied into a new list before clear, because subList is only a view of
		// elements and would be emptied with it.
		final List<WDObjet> garde = new ArrayList<WDObjet>(this.elements.subList(Math.max(0, debut), Math.min(fin, this.elements.size())));
		this.elements.clear();
		this.elements.addAll(garde);
	}

	@Override
	public WDObjet getClone() {
		final WDLinearCollection copie = createEmpty();
		for (WDObjet e : this.elements) {
			copie.addElement(e);
		}
		return copie;
	}

	@Override
	public WDObjet createVariable() {
		// The traversal variable is a fresh element of the declared type and is not stored in the
		// collection.
		return nouvelElement(null);
	}

	@Override
	public IWDParcours createTraversal(WDObjet element, WDObjet options, WDObjet indice, WDObjet sortie, boolean avant, boolean circulaire) {
		return new fr.pcsoft.wdjava.core.parcours.base.CollectionTraversal(this, element, indice, null, avant, circulaire);
	}
}
