/*
 * Implements WLanguage arrays as a tree of nodes. A node at level L holds dimensions[L-1] entries:
 * sub-arrays while deeper dimensions remain, elements at the last one. redimension builds and
 * resizes the tree while keeping content, and get walks it one level at a time with 1-based
 * indices checked by verifierIndice. The list functions (add, insert, sort, search, fill) work on
 * a one-dimension node and raise an error on a node holding sub-arrays. The inner Parcours
 * publishes its current element in elementParcouru so member names used on the array reach it
 * during a POUR TOUT loop.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.allocation.WDObjetFactory;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.ParcoursCreator;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.WDSerie;

import java.util.ArrayList;
import java.util.List;

/**
 * Tableau à une ou plusieurs dimensions. La dernière dimension tient les éléments ({@link #elements}) ; les autres
 * tiennent des sous-tableaux ({@link #subArrays}). Les éléments sont créés selon le type WLanguage
 * ({@link #typeElement}) ou l'allocateur (structures, classes). Indices à partir de 1.
 */
public abstract class AbstractTableau extends WDObjet implements IWDTableau, ParcoursCreator, TableauType {

	/** Bit 1 de {@link #flags} : tableau alloué. */
	protected int flags = 0;
	/**
	 * WLanguage type code used by creerElement together with allocator; redimension sets both
	 * again on every call.
	 */
	protected int typeElement = 0;
	protected IWDAllocateur allocator = null;
	/**
	 * dimensionCount is the number of dimensions of the whole array, the same in every node; level
	 * is this node's 1-based depth in dimensions.
	 */
	protected int dimensionCount = 1;
	protected int level = 1;
	/**
	 * Each node keeps its own copy of all the dimension sizes, taken by redimension; levelSize
	 * follows dimensions[level - 1] through structural changes.
	 */
	protected int[] dimensions = new int[] {0};
	protected int columnCount = 0;
	protected int levelSize = 0;
	/**
	 * After redimension exactly one of subArrays and elements is non-null: sub-arrays for inner
	 * levels, elements for the last one.
	 */
	protected AbstractTableau[] subArrays = null;
	protected ArrayList<WDObjet> elements = new ArrayList<WDObjet>();
	/** Elément en cours d'un POUR TOUT : tableau.membre désigne son membre. */
	private WDObjet elementParcouru = null;

	/** Crée un tableau de même nature (sous-tableau d'une dimension). */
	protected AbstractTableau creerSousTableau(int nbDimToAdd, int[] dimensions, int valInit, int typeWL, IWDAllocateur allocateur) {
		return new WDTableauSimple(nbDimToAdd, dimensions, valInit, typeWL, allocateur);
	}

	@Override
	public WDObjet getValeur() {
		return this;
	}

	@Override
	public WDObjet getElement(String nom, boolean bErreur) {
		// While a traversal runs, names resolve against the current element, so tableau.membre
		// reads that element's member; otherwise the normal WDObjet lookup applies.
		return this.elementParcouru != null ? this.elementParcouru.getElement(nom, bErreur) : super.getElement(nom, bErreur);
	}

	@Override
	public boolean isNumerique() {
		return false;
	}

	@Override
	public boolean isChaine() {
		return false;
	}

	@Override
	public boolean isBooleen() {
		return false;
	}

	@Override
	public String getNomType() {
		return "Tableau";
	}

	@Override
	public int getTypeElement() {
		return this.typeElement;
	}

	public IWDAllocateur getAllocator() {
		return this.allocator;
	}

	/** Classe des éléments (classes, structures), donnée par l'allocateur ; null pour les types simples. */
	@Override
	public Class<?> getClasseElement() {
		return this.allocator != null ? this.allocator.getClasseWD() : null;
	}

	@Override
	public int getDimensionCount() {
		return this.dimensionCount;
	}

	@Override
	public int[] getDimensions() {
		return this.dimensions;
	}

	public boolean isAllocated() {
		return (this.flags & 1) != 0;
	}

	/** Vrai si le tableau se parcourt élément par élément (POUR TOUT) : une seule dimension. */
	public boolean isTraversable() {
		// The first level of a multi-dimensional array holds sub-arrays, not elements, so only one
		// dimension qualifies.
		return this.dimensionCount == 1;
	}

	public boolean isModifiable() {
		return true;
	}

	public boolean isTableauFixe() {
		return false;
	}

	/** Nouvel élément vide du type du tableau. */
	protected WDObjet creerElement() {
		return WDObjetFactory.allocate(this.typeElement, this.allocator);
	}

	/**
	 * (Re)dimensionne le tableau : les éléments existants sont gardés, les nouveaux sont créés vides.
	 *
	 * @param nbDimToAdd nombre de dimensions restant à créer à partir de valInit
	 * @param dimensions taille de chaque dimension
	 * @param valInit    indice de la dimension de ce niveau
	 */
	protected void redimension(int nbDimToAdd, int[] dimensions, int valInit, int pTypeWL, IWDAllocateur pAllocateur) {
		this.typeElement = pTypeWL;
		this.allocator = pAllocateur;
		this.dimensions = dimensions.clone();
		this.dimensionCount = dimensions.length;
		// valInit is a 0-based position in dimensions, so level is one more. For {2, 3} with
		// nbDimToAdd 2 and valInit 0, this node gets level 1 and levelSize 2. Each of its two
		// sub-arrays is then sized with valInit 1, giving level 2 and three elements.
		this.level = valInit + 1;
		this.levelSize = dimensions[valInit];
		// columnCount is the size of the second dimension, or 0 for a one-dimension array.
		this.columnCount = this.dimensionCount > 1 ? dimensions[1] : 0;
		if (nbDimToAdd > 1) {
			final AbstractTableau[] anciens = this.subArrays;
			this.subArrays = new AbstractTableau[this.levelSize];
			for (int i = 0; i < this.levelSize; i++) {
				// Existing sub-arrays are resized in place so their content survives; positions
				// beyond the old length get new sub-arrays from creerSousTableau.
				if (anciens != null && i < anciens.length) {
					anciens[i].redimension(nbDimToAdd - 1, dimensions, this.level, pTypeWL, pAllocateur);
					this.subArrays[i] = anciens[i];
				} else {
					this.subArrays[i] = creerSousTableau(nbDimToAdd - 1, dimensions, this.level, pTypeWL, pAllocateur);
				}
			}
			// An inner node holds no elements of its own.
			this.elements = null;
		} else {
			this.subArrays = null;
			if (this.elements == null) {
				this.elements = new ArrayList<WDObjet>(this.levelSize);
			}
			// Shrinking releases the removed elements from the end, and growing appends new empty
			// elements. Values at positions 1 up to the smaller of the old and new sizes are kept.
			while (this.elements.size() > this.levelSize) {
				this.elements.remove(this.elements.size() - 1).release();
			}
			while (this.elements.size() < this.levelSize) {
				this.elements.add(creerElement());
			}
		}
		this.flags |= 1;
	}

	/** Libère les éléments. */
	protected void freeMemory() {
		// Elements are released one by one before the list is cleared, while sub-arrays are only
		// dropped. The dimensions array and the allocated flag are left as they are, so callers
		// that empty the array update dimensions themselves, as supprimerTout does.
		if (this.elements != null) {
			for (WDObjet o : this.elements) {
				o.release();
			}
			this.elements.clear();
		}
		this.subArrays = null;
		this.levelSize = 0;
	}

	/** Libère le tableau (TableauSupprimeTout pour un tableau dynamique : Libérer). */
	public void liberer() {
		freeMemory();
	}

	protected void verifierIndice(int indice) {
		// The valid range is 1..levelSize, so on an empty node every index is out of range.
		if (indice < 1 || indice > this.levelSize) {
			WDErreurManager.declencherErreur("Indice " + indice + " en dehors des limites du tableau (1 à " + this.levelSize + ").");
		}
	}

	/** Élément (ou sous-tableau) d'indice 1..n. */
	@Override
	public WDObjet get(int indice) {
		verifierIndice(indice);
		// On an inner node the result is the sub-array for that row, not an element.
		if (this.subArrays != null) {
			return this.subArrays[indice - 1];
		}
		return this.elements.get(indice - 1);
	}

	/** Place l'objet lui-même (sans copie) à l'indice 1..n d'un tableau à une dimension. */
	public void setElement(long indice, WDObjet valeur) {
		verifierIndice((int) indice);
		// The argument itself replaces the entry, so later changes to it show in the array.
		this.elements.set((int) indice - 1, valeur);
	}

	/** Nombre d'éléments de la première dimension (..Occurrence). */
	@Override
	public long getNbElementTotal() {
		// Only the size of this node's level: for a 3 x 4 array at the root this gives 3.
		return this.levelSize;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		switch (propriete) {
		case PROP_OCCURRENCE:
			return new WDEntier4((int) getNbElementTotal());
		default:
			return super.getProp(propriete);
		}
	}

	private void verifierModifiable() {
		if (!isModifiable()) {
			WDErreurManager.declencherErreur("Ce tableau ne peut pas être redimensionné.");
		}
	}

	/**
	 * Ajoute l'élément lui-même (sans copie) à la fin de la dimension donnée (de 1).
	 *
	 * @return l'indice de l'élément ajouté
	 */
	public int ajouterElement(WDObjet element, int dimension) {
		// The dimension argument is 1-based. Adding to an empty one-dimension array stores the
		// element at index 0, sets levelSize and dimensions[0] to 1, marks the array allocated and
		// returns 1.
		verifierModifiable();
		if (this.elements == null) {
			this.elements = new ArrayList<WDObjet>();
		}
		this.elements.add(element);
		this.levelSize = this.elements.size();
		this.dimensions[dimension - 1] = this.levelSize;
		this.flags |= 1;
		return this.levelSize;
	}

	/**
	 * Ajoute un élément à la fin (TableauAjoute) : copie de la valeur dans un nouvel élément.
	 *
	 * @return l'indice de l'élément ajouté
	 */
	public int ajouter(WDObjet valeur) {
		verifierModifiable();
		final WDObjet element = creerElement();
		if (valeur != null) {
			element.setValeur(valeur);
		}
		return ajouterElement(element, this.level);
	}

	/** Insère un élément à l'indice donné (TableauInsère). */
	public void inserer(int indice, WDObjet valeur) {
		verifierModifiable();
		// Positions 1..levelSize + 1 are accepted, the last one appending; any other value goes to
		// verifierIndice, which reports it. With three elements, 4 appends and 5 is an error.
		if (indice < 1 || indice > this.levelSize + 1) {
			verifierIndice(indice);
		}
		final WDObjet element = creerElement();
		if (valeur != null) {
			element.setValeur(valeur);
		}
		this.elements.add(indice - 1, element);
		this.levelSize = this.elements.size();
		this.dimensions[this.level - 1] = this.levelSize;
	}

	/** Supprime l'élément d'indice donné (TableauSupprime). */
	public void supprimer(int indice) {
		verifierModifiable();
		verifierIndice(indice);
		if (this.subArrays != null) {
			// On an inner node the sub-array is dropped by copying the parts before and after it
			// into a shorter array. Removing index 2 of three copies entry 0, then entry 2 to
			// position 1.
			final AbstractTableau[] n = new AbstractTableau[this.subArrays.length - 1];
			System.arraycopy(this.subArrays, 0, n, 0, indice - 1);
			System.arraycopy(this.subArrays, indice, n, indice - 1, this.subArrays.length - indice);
			this.subArrays = n;
		} else {
			this.elements.remove(indice - 1).release();
		}
		this.levelSize--;
		this.dimensions[this.level - 1] = this.levelSize;
	}

	/** Vide le tableau (TableauSupprimeTout). */
	public void supprimerTout() {
		verifierModifiable();
		freeMemory();
		// After freeMemory the node holds a new empty element list even if it had sub-arrays, and
		// its dimension entry is set to 0.
		this.elements = new ArrayList<WDObjet>();
		this.dimensions[this.level - 1] = 0;
	}

	/** Indice (1..n) du premier élément égal à la valeur, à partir de indiceDebut ; -1 si absent. */
	public int find(WDObjet valeur, int indiceDebut, int ordre) {
		if (this.elements == null) {
			return -1;
		}
		// The scan starts at the larger of 1 and indiceDebut and compares with opEgal in mode 0;
		// an inner node, which has no element list, gives -1.
		for (int i = Math.max(1, indiceDebut); i <= this.elements.size(); i++) {
			if (this.elements.get(i - 1).opEgal(valeur, 0)) {
				return i;
			}
		}
		return -1;
	}

	/** Copie le contenu d'un autre tableau, élément par élément. */
	@Override
	public void copyFrom(IWDTableau source) {
		if (source == this) {
			return;
		}
		// This node keeps its outer dimensions and takes the inner ones from the source, starting
		// at the source's own level. A level-2 node of a {4, 3} array given a one-dimension source
		// of size 5 gets nbDim 1 and dims {4, 5}, and is resized to five elements.
		final int niveauSource = source instanceof AbstractTableau ? ((AbstractTableau) source).level : 1;
		final int nbDim = source.getDimensionCount() - niveauSource + 1;
		final int[] dims = new int[this.level - 1 + nbDim];
		System.arraycopy(this.dimensions, 0, dims, 0, this.level - 1);
		System.arraycopy(source.getDimensions(), niveauSource - 1, dims, this.level - 1, nbDim);
		redimension(nbDim, dims, this.level - 1, this.typeElement, this.allocator);
		// Each entry is copied through setValeur; sub-arrays come back through copyFrom and leaf
		// elements take the source values.
		for (int i = 1; i <= this.levelSize; i++) {
			get(i).setValeur(source.get(i));
		}
	}

	/** Affectation : tableau (copie), série [a, b, c] (une valeur par élément) ou valeur simple (tous les éléments). */
	@Override
	public void setValeur(WDObjet valeur) {
		// A value that is an array is copied whole with copyFrom.
		final IWDTableau tableau = valeur == null ? null : valeur.checkType(IWDTableau.class);
		if (tableau != null) {
			copyFrom(tableau);
			return;
		}
		if (valeur != null && valeur.isSerie()) {
			final WDObjet[] valeurs = ((WDSerie) valeur.checkType(WDSerie.class)).getElements();
			// A series resizes a node to its length only when the node is a modifiable
			// one-dimension node; otherwise the loop stops at the shorter of the two. A fixed
			// array of 3 given [a, b, c, d, e] takes the first three values; given [a, b], its
			// third element keeps its value.
			if (this.subArrays == null && isModifiable()) {
				final int[] dims = this.dimensions.clone();
				dims[this.level - 1] = valeurs.length;
				redimension(1, dims, this.level - 1, this.typeElement, this.allocator);
			}
			for (int i = 0; i < valeurs.length && i < this.levelSize; i++) {
				get(i + 1).setValeur(valeurs[i]);
			}
			return;
		}
		// Any other value is assigned to every entry; on an inner node each sub-array receives it
		// and fills all its own elements the same way.
		for (int i = 1; i <= this.levelSize; i++) {
			get(i).setValeur(valeur);
		}
	}

	@Override
	public void razVariable() {
		// A dynamic array becomes empty; a fixed one keeps its size and resets each entry.
		if (isModifiable()) {
			supprimerTout();
		} else {
			for (int i = 1; i <= this.levelSize; i++) {
				get(i).razVariable();
			}
		}
	}

	@Override
	public String getString() {
		// Elements are joined with tabs and the rows of an inner node with CRLF, so a 2 x 2 array
		// gives a TAB b CRLF c TAB d.
		final StringBuilder sb = new StringBuilder();
		for (int i = 1; i <= this.levelSize; i++) {
			if (i > 1) {
				sb.append(this.subArrays != null ? "\r\n" : "\t");
			}
			sb.append(get(i).getString());
		}
		return sb.toString();
	}

	@Override
	public WDObjet getClone() {
		// The copy's storage is reset before redimension, so it builds its own lists instead of
		// resizing any that super.getClone may have left shared with this array. Values are then
		// copied entry by entry through setValeur.
		final AbstractTableau copie = (AbstractTableau) super.getClone();
		copie.dimensions = this.dimensions.clone();
		copie.elements = null;
		copie.subArrays = null;
		copie.levelSize = 0;
		copie.redimension(this.dimensionCount - this.level + 1, this.dimensions, this.level - 1, this.typeElement, this.allocator);
		for (int i = 1; i <= this.levelSize; i++) {
			copie.get(i).setValeur(get(i));
		}
		return copie;
	}

	// ------------------------------------------------------------- fonctions Tableau*

	/** Opération que ce tableau ne permet pas. */
	protected final void operationIndisponible() {
		WDErreurManager.declencherErreur("Opération non disponible pour ce tableau (" + getNomType() + ").");
	}

	protected boolean isCompatible(AbstractTableau tableau) {
		// Compatibility looks only at the element type codes; the allocator is not compared.
		return tableau.getTypeElement() == this.typeElement;
	}

	private List<WDObjet> liste() {
		// Every list operation below needs a one-dimension node; on an inner node the error is
		// raised before the list is used.
		if (this.elements == null) {
			operationIndisponible();
		}
		return this.elements;
	}

	/** TableauSupprimeTout */
	public void clear() {
		supprimerTout();
	}

	/** TableauAjoute : ajoute la valeur (indiceMin : inutilisé pour un ajout en fin) ; renvoie l'indice. */
	public int add(WDObjet valeur, int indiceMin) {
		return ajouter(valeur);
	}

	/** Ajoute plusieurs valeurs ; renvoie l'indice de la dernière. */
	public int addValues(WDObjet... valeurs) {
		// Returns 0 when no value is given.
		int indice = 0;
		for (WDObjet v : valeurs) {
			indice = ajouter(v);
		}
		return indice;
	}

	/** TableauSupprime de plusieurs éléments : indices (1..n) à supprimer. */
	public void removeAt(int[] indices) {
		// Sorting a copy and removing from the highest index keeps the lower indices valid: for
		// {3, 1}, index 3 is removed first, then index 1. The caller's array stays in its own
		// order.
		final int[] tri = indices.clone();
		java.util.Arrays.sort(tri);
		for (int k = tri.length - 1; k >= 0; k--) {
			supprimer(tri[k]);
		}
	}

	/** Supprime n éléments à la fin (positionMax) ou au début. */
	public void deleteCount(int nombre, boolean positionMax) {
		// Stops early when the array runs empty, so five removals asked of three elements remove
		// three.
		for (int k = 0; k < nombre && this.levelSize > 0; k++) {
			supprimer(positionMax ? this.levelSize : 1);
		}
	}

	/** TableauTrie : ordre croissant (sens vrai) ou décroissant, selon les règles de comparaison WLanguage. */
	public void sort(final boolean croissant) {
		java.util.Collections.sort(liste(), new java.util.Comparator<WDObjet>() {
			@Override
			public int compare(WDObjet a, WDObjet b) {
				// WDObjet.comparer with options 0 decides the order, and descending order just
				// negates it. Collections.sort is stable, so equal elements keep their relative
				// order.
				final int c = WDObjet.comparer(a, b, 0);
				return croissant ? c : -c;
			}
		});
	}

	/** Tri par une procédure de comparaison (elle renvoie -1, 0 ou 1). */
	public void sortWithCallback(final fr.pcsoft.wdjava.core.WDCallback callback) {
		java.util.Collections.sort(liste(), new java.util.Comparator<WDObjet>() {
			@Override
			public int compare(WDObjet a, WDObjet b) {
				// The procedure's result, read as an int, is the comparison result itself.
				return callback.execute(a, b).getInt();
			}
		});
	}

	/** Tri sur un membre des éléments (proprieteTri ; "-" devant le nom : décroissant). */
	public void sortBy(String methodeTri, String proprieteTri, String objetServeur) {
		// A leading "-" gives descending order, and a leading "+" or no sign gives ascending. The
		// sign is stripped and the rest trimmed, so "-Nom" sorts by Nom descending and "+ Age" by
		// Age ascending.
		final boolean decroissant = proprieteTri != null && proprieteTri.startsWith("-");
		final String membre = proprieteTri == null ? "" : proprieteTri.replaceFirst("^[+-]", "").trim();
		java.util.Collections.sort(liste(), new java.util.Comparator<WDObjet>() {
			@Override
			public int compare(WDObjet a, WDObjet b) {
				final int c = WDObjet.comparer(a.get(membre), b.get(membre), 0);
				return decroissant ? -c : c;
			}
		});
	}

	/** TableauInverse */
	public void reverse() {
		java.util.Collections.reverse(liste());
	}

	/** TableauMélange */
	public void shuffle() {
		java.util.Collections.shuffle(liste());
	}

	/** Déplace l'élément d'indice origine à l'indice destination (1..n). */
	public void moveElement(int destination, int origine) {
		verifierIndice(destination);
		verifierIndice(origine);
		// Both indices are checked against the size before the move. The element is removed first
		// and inserted at destination in the shortened list, so in [a, b, c, d] moveElement(1, 3)
		// gives [c, a, b, d].
		liste().add(destination - 1, liste().remove(origine - 1));
	}

	/** Échange deux éléments (indices 1..n). */
	public void swapElements(int indice1, int indice2) {
		verifierIndice(indice1);
		verifierIndice(indice2);
		java.util.Collections.swap(liste(), indice1 - 1, indice2 - 1);
	}

	/** TableauRemplit : chaque élément reçoit la valeur. */
	public void fill(WDObjet valeur) {
		for (int i = 1; i <= this.levelSize; i++) {
			get(i).setValeur(valeur);
		}
	}

	/** Affectation depuis un autre tableau (copie) ou une valeur. */
	public void assign(WDObjet valeur) {
		setValeur(valeur);
	}

	/** Nombre de colonnes d'un tableau à deux dimensions. */
	public int setColumnCount(int nbColonnes) {
		// The column count is the second dimension, so a one-dimension array raises the error.
		if (this.dimensionCount < 2) {
			operationIndisponible();
			return 0;
		}
		final int[] dims = this.dimensions.clone();
		dims[1] = nbColonnes;
		// Resizing from the root over all dimensions keeps existing rows and values. A 3 x 2 array
		// set to 4 columns keeps its six values and gives each row two new empty elements.
		redimension(this.dimensionCount, dims, 0, this.typeElement, this.allocator);
		this.columnCount = nbColonnes;
		return nbColonnes;
	}

	/** Redimensionne (Dimension) : nouvelle taille de chaque dimension. */
	public void setDimensions(int[] tailles, int nbDimensions) {
		if (!isModifiable()) {
			operationIndisponible();
			return;
		}
		// Only the first min(nbDimensions, tailles.length) sizes are used: tailles {5, 2, 7} with
		// nbDimensions 2 gives a 5 x 2 array. redimension keeps the content that fits the new
		// sizes.
		final int n = Math.min(nbDimensions, tailles.length);
		final int[] dims = java.util.Arrays.copyOf(tailles, n);
		redimension(n, dims, 0, this.typeElement, this.allocator);
	}

	/** Texte du tableau : colonnes séparées par sepColonne, lignes par sepLigne. */
	public void appendTo(StringBuffer sb, String sepColonne, String sepLigne) {
		for (int i = 1; i <= this.levelSize; i++) {
			if (i > 1) {
				sb.append(this.subArrays != null ? sepLigne : sepColonne);
			}
			final WDObjet e = get(i);
			// Sub-arrays append themselves recursively with the same separators, so a 2 x 2 array
			// written with ";" and "|" gives "a;b|c;d".
			if (e instanceof AbstractTableau) {
				((AbstractTableau) e).appendTo(sb, sepColonne, sepLigne);
			} else {
				sb.append(e.getString());
			}
		}
	}

	/** Remplit un tableau à une dimension à partir d'un texte (éléments séparés par sepColonne). */
	public void fillFromString(String texte) {
		setValueString(texte);
	}

	/** Affectation d'un texte : un élément par partie séparée par une tabulation (ou un retour à la ligne). */
	public void setValueString(String texte) {
		// The array is emptied first, so null or empty text leaves it empty.
		supprimerTout();
		if (texte == null || texte.isEmpty()) {
			return;
		}
		// Parts are split on a tab, LF or CRLF, and String.split drops trailing empty parts, so
		// "a\tb\r\nc" gives three elements and "a\t" gives one. Each part is set into a new
		// element, which ajouter then assigns into another new element.
		for (String partie : texte.split("\t|\r?\n")) {
			final WDObjet e = creerElement();
			e.setValeur(partie);
			ajouter(e);
		}
	}

	/** Valeur calculée sur les éléments (somme des éléments numériques, copiée dans le résultat). */
	public void computeInto(WDObjet resultat, WDObjet... parametres) {
		// The sum starts from an Entier4 of 0 and adds with opPlus, so an empty array gives 0 and
		// the result type follows opPlus.
		WDObjet somme = new WDEntier4(0);
		for (int i = 1; i <= this.levelSize; i++) {
			somme = somme.opPlus(get(i));
		}
		resultat.setValeur(somme);
	}

	/** Indice (1..n) du premier élément pour lequel la procédure renvoie Vrai (à partir de indiceMin), -1 sinon. */
	public int findWithCallback(WDObjet[] valeurs, WDObjet[] valeursDansTableau, int indiceMin, fr.pcsoft.wdjava.core.WDCallback callback) {
		for (int i = Math.max(1, indiceMin); i <= this.levelSize; i++) {
			// The procedure receives the current element first, followed by the searched values;
			// the first element for which it returns true wins.
			final WDObjet[] params = new WDObjet[1 + valeurs.length];
			params[0] = get(i);
			System.arraycopy(valeurs, 0, params, 1, valeurs.length);
			if (callback.execute(params).getBoolean()) {
				return i;
			}
		}
		return -1;
	}

	/** Indice du premier élément dont les membres nommés valent les valeurs cherchées, entre min et max ; -1 sinon. */
	public int findByProperties(WDObjet[] valeurs, String[] noms, WDObjet[] valeursDansTableau, int indiceMin, int indiceMax) {
		// An indiceMax of 0 or less means up to the end. Every name must match the value at the
		// same position in valeurs; with no names every element matches, so the first index in
		// range is returned.
		final int max = indiceMax > 0 ? Math.min(indiceMax, this.levelSize) : this.levelSize;
		for (int i = Math.max(1, indiceMin); i <= max; i++) {
			boolean ok = true;
			for (int k = 0; k < noms.length && ok; k++) {
				ok = get(i).get(noms[k]).opEgal(valeurs[k], 0);
			}
			if (ok) {
				return i;
			}
		}
		return -1;
	}

	public int findByNames(WDObjet[] valeurs, WDObjet[] valeursDansTableau, String[] noms) {
		// Searches the whole array from index 1.
		return findByProperties(valeurs, noms, valeursDansTableau, 1, this.levelSize);
	}

	/** Indice du premier élément égal à l'une des valeurs, entre min et max ; -1 sinon. */
	public int findMultiple(WDObjet[] valeurs, WDObjet[] valeursDansTableau, int indiceMin, int indiceMax, int[] sens) {
		return findInRange(valeurs, valeursDansTableau, indiceMin, indiceMax, 0, null);
	}

	/**
	 * Indice du premier élément égal à l'une des valeurs (ou accepté par la procédure si elle est donnée), entre min
	 * et max ; -1 sinon.
	 *
	 * @param typeComparaison options de comparaison (0 : stricte)
	 */
	public int findInRange(WDObjet[] valeurs, WDObjet[] valeursDansTableau, int indiceMin, int indiceMax, int typeComparaison,
			fr.pcsoft.wdjava.core.WDCallback callback) {
		// A given procedure takes precedence, and then indiceMax and typeComparaison play no part.
		// Otherwise each element is compared with every value before the next element is tried, so
		// the lowest matching index wins, whichever value matches.
		if (callback != null) {
			return findWithCallback(valeurs, valeursDansTableau, indiceMin, callback);
		}
		final int max = indiceMax > 0 ? Math.min(indiceMax, this.levelSize) : this.levelSize;
		for (int i = Math.max(1, indiceMin); i <= max; i++) {
			for (WDObjet v : valeurs) {
				if (get(i).opEgal(v, typeComparaison)) {
					return i;
				}
			}
		}
		return -1;
	}

	// ------------------------------------------------------------- POUR TOUT

	@Override
	public WDObjet createVariable() {
		return creerElement();
	}

	@Override
	public IWDParcours createTraversal(WDObjet element, WDObjet options, WDObjet indice, WDObjet sortie, boolean avant, boolean circulaire) {
		return new Parcours(element, indice, avant);
	}

	/** Parcours des éléments de la première dimension, vers l'avant ou vers l'arrière. */
	private final class Parcours implements IWDParcours {
		private final WDObjet variable;
		private final WDObjet indiceVar;
		private final boolean avant;
		private int indice;
		private WDObjet courant = null;

		Parcours(WDObjet variable, WDObjet indiceVar, boolean avant) {
			this.variable = variable;
			this.indiceVar = indiceVar;
			this.avant = avant;
			reset();
		}

		@Override
		public boolean testParcours() {
			// The index moves before the bounds test, starting from 0 forward or size + 1
			// backward. With three elements, a forward loop visits 1, 2, 3 and stops at 4; a
			// backward loop visits 3, 2, 1 and stops at 0. The size is read again on every step.
			this.indice += this.avant ? 1 : -1;
			if (this.indice < 1 || this.indice > getNbElementTotal()) {
				this.courant = null;
				elementParcouru = null;
				return false;
			}
			// The current element itself is published in elementParcouru for member access on the
			// array. The loop variable receives its value through setValeur unless it is that same
			// object.
			this.courant = get(this.indice);
			elementParcouru = this.courant;
			if (this.variable != null && this.variable != this.courant) {
				this.variable.setValeur(this.courant);
			}
			if (this.indiceVar != null) {
				this.indiceVar.setValeur(this.indice);
			}
			return true;
		}

		@Override
		public WDObjet getVariableParcours() {
			// While an element is current, the traversal variable is that element itself, so
			// writes through it change the array.
			return this.courant != null ? this.courant : this.variable;
		}

		@Override
		public Object getElementCourant() {
			return this.courant;
		}

		@Override
		public void finParcours() {
			// Ending or releasing the traversal clears elementParcouru, so later member access on
			// the array no longer reaches an element.
			this.courant = null;
			elementParcouru = null;
		}

		@Override
		public void reset() {
			this.indice = this.avant ? 0 : (int) getNbElementTotal() + 1;
			this.courant = null;
		}

		@Override
		public void release() {
			this.courant = null;
			elementParcouru = null;
		}

		@Override
		public WDObjet getSource() {
			return AbstractTableau.this;
		}

		@Override
		public int getIndex() {
			return this.indice;
		}
	}

	// ------------------------------------------------------------------ accès aux membres des éléments

	/**
	 * Accès au membre nom (chemin "a.b.c" possible) des éléments de classe classe : une propriété (..Nom) ou un
	 * membre de structure ou de classe (mWD_nom ou nom).
	 */
	Transformer createAccessor(Class classe, String nom) {
		// A path is split at its last dot: "adresse.ville" gives a VarType with "adresse" as the
		// prefix and "ville" as the member. A name that starts with a dot is not treated as a
		// path.
		final int point = nom.lastIndexOf('.');
		if (point > 0) {
			return new VarType(this, classe, nom.substring(0, point), nom.substring(point + 1));
		}
		// A property name such as Nom wins over a field; after that, a field named "mWD_" + nom is
		// looked up before the plain name.
		final EWDPropriete propriete = EWDPropriete.findProperty(nom);
		if (propriete != null) {
			return new PropertyAccessor(this, propriete);
		}
		java.lang.reflect.Field champ = fr.pcsoft.wdjava.core.poo.ReflectUtils.findFieldByName(classe, "mWD_" + nom);
		if (champ == null) {
			champ = fr.pcsoft.wdjava.core.poo.ReflectUtils.findFieldByName(classe, nom);
		}
		if (champ == null) {
			WDErreurManager.declencherErreur("Le membre " + nom + " n'existe pas dans le type " + classe.getSimpleName() + ".");
			return null;
		}
		// The field is made accessible so that private members can be read.
		champ.setAccessible(true);
		return new FieldAccessor(this, champ);
	}

	/** Accès au membre désigné par le chemin (voir createAccessor). */
	Transformer createTransformer(Class classe, String chemin) {
		return createAccessor(classe, chemin);
	}
}
