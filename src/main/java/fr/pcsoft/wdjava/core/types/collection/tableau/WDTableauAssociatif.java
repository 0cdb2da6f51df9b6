/*
 * Keeps a key-indexed WLanguage collection in a LinkedHashMap whose keys are normalized spellings
 * and whose values are pairs of the first key spelling seen and the element. Every read, write,
 * test and removal goes through normaliser first, so the key options decide which spellings share
 * an entry. Reading by key creates missing elements through nouvelElement, while getElement and
 * existe only look up. The search methods and createTraversal each work on a snapshot of the
 * entries in insertion order: the first for keyed position searches, the second for loops that
 * copy each value and key into caller variables.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;
import fr.pcsoft.wdjava.core.allocation.WDObjetFactory;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.ParcoursCreator;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tableau associatif : éléments indexés par une clé, dans l'ordre d'ajout. tab[clé] crée l'élément s'il n'existe
 * pas encore (il reçoit la valeur par défaut du tableau).
 */
public class WDTableauAssociatif extends WDObjet implements ParcoursCreator {

	/** Option : clés comparées sans tenir compte de la casse. */
	public static final int SANS_CASSE = 4;

	/**
	 * Key option bits. Only the SANS_CASSE and StringUtils.IGNORER_ACCENTS bits affect key
	 * comparison, but getKeyOptions returns the whole value.
	 */
	private final int options;
	/**
	 * Copied into each newly created element when it is numeric or has a non-empty string form;
	 * otherwise the new element keeps the value it was allocated with.
	 */
	private final WDObjet valeurDefaut;
	private final int typeCle;
	private final int typeElement;
	/**
	 * Passed to WDObjetFactory for each new element; it is null when the array was built from a
	 * plain type.
	 */
	private final IWDAllocateur allocator;
	/** Clé normalisée → entrée (clé d'origine, valeur). */
	private final LinkedHashMap<String, Object[]> entrees = new LinkedHashMap<String, Object[]>();

	/**
	 * @param options      options des clés (SANS_CASSE...)
	 * @param valeurDefaut valeur d'un élément créé par accès (null : valeur vide du type)
	 * @param typeCle      type WLanguage des clés
	 * @param inutilise    réservé (0)
	 * @param typeElement  type WLanguage des éléments
	 */
	public WDTableauAssociatif(int options, WDObjet valeurDefaut, int typeCle, int inutilise, int typeElement) {
		// The unused parameter is not stored, and with no allocator the elements are allocated
		// from the type alone.
		this(null, options, valeurDefaut, typeCle, typeElement);
	}

	public WDTableauAssociatif(int options, WDObjet valeurDefaut, int typeCle, int inutilise, IWDAllocateur allocateur) {
		// The element type is read from the allocator, so allocateur must not be null here.
		this(allocateur, options, valeurDefaut, typeCle, allocateur.getTypeWL());
	}

	private WDTableauAssociatif(IWDAllocateur allocateur, int options, WDObjet valeurDefaut, int typeCle, int typeElement) {
		this.options = options;
		this.valeurDefaut = valeurDefaut;
		this.typeCle = typeCle;
		this.typeElement = typeElement;
		this.allocator = allocateur;
	}

	public int getKeyType() {
		return this.typeCle;
	}

	public int getKeyOptions() {
		return this.options;
	}

	public int getTypeElement() {
		return this.typeElement;
	}

	@Override
	public WDObjet getValeur() {
		return this;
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
		return "Tableau associatif";
	}

	private String normaliser(String cle) {
		// The mask keeps only the case and accent bits. For example, with options 4 the keys "Abc"
		// and "ABC" normalize the same and share one entry.
		return StringUtils.normaliser(cle, this.options & (SANS_CASSE | StringUtils.IGNORER_ACCENTS));
	}

	private WDObjet nouvelElement() {
		final WDObjet element = WDObjetFactory.allocate(this.typeElement, this.allocator);
		// A non-numeric default whose string form is empty is skipped, so such a default leaves
		// the allocated element as it is.
		if (this.valeurDefaut != null && (this.valeurDefaut.isNumerique() || this.valeurDefaut.getString().length() > 0)) {
			element.setValeur(this.valeurDefaut);
		}
		return element;
	}

	/** Élément de la clé, créé s'il n'existe pas. */
	@Override
	public WDObjet get(String cle) {
		final String n = normaliser(cle);
		Object[] e = this.entrees.get(n);
		if (e == null) {
			// The original spelling is stored next to the element. With SANS_CASSE, get("Abc")
			// then get("abc") return the same element, and the key still reads "Abc".
			e = new Object[] {cle, nouvelElement()};
			this.entrees.put(n, e);
		}
		return (WDObjet) e[1];
	}

	@Override
	public WDObjet get(WDObjet cle) {
		// Any key is turned into its string form, so the number 3 and the string "3" reach the
		// same entry.
		return get(cle.getString());
	}

	@Override
	public WDObjet get(int cle) {
		return get(String.valueOf(cle));
	}

	@Override
	public WDObjet getElement(String cle, boolean bErreur) {
		// Unlike get, this lookup never inserts; a missing key goes to WDObjet's default handling
		// along with bErreur.
		final Object[] e = this.entrees.get(normaliser(cle));
		if (e == null) {
			return super.getElement(cle, bErreur);
		}
		return (WDObjet) e[1];
	}

	/**
	 * Élément de rang depuis ou suivant (avant) / précédent (arrière) dont la clé a la position donnée
	 * ({@link fr.pcsoft.wdjava.core.utils.KeyUtils#computePosition}) et vaut cle (tous si cle est null), en noeud de parcours.
	 */
	private TableauNode chercher(int depuis, boolean avant, WDObjet cle, int position) {
		// The entries are copied into a list on every call so that rank i can index them, which
		// costs time linear in the array size.
		final List<Map.Entry<String, Object[]>> liste = new ArrayList<Map.Entry<String, Object[]>>(this.entrees.entrySet());
		final String n = cle == null ? null : normaliser(cle.getString());
		// i walks up from depuis when avant is true and down otherwise, stopping at either end; a
		// start outside 0..size-1 finds nothing.
		for (int i = depuis; i >= 0 && i < liste.size(); i += avant ? 1 : -1) {
			final String c = liste.get(i).getKey();
			// With no key, every entry matches, so the first entry met is returned. With a key,
			// the stored normalized key must both hash to position and equal the normalized key.
			if (n == null || (c.hashCode() == position && c.equals(n))) {
				// The node carries the original key spelling, the stored element itself and its
				// rank i, which findNext and findPrevious use to resume.
				return new TableauNode(new WDChaineU((String) liste.get(i).getValue()[0]), (WDObjet) liste.get(i).getValue()[1], i);
			}
		}
		return null;
	}

	TableauNode findFirst(WDObjet cle, int position) {
		return chercher(0, true, cle, position);
	}

	TableauNode findNext(TableauNode courant, WDObjet cle, int position) {
		// Resumes just after the rank of courant. Ranks are positions in the current insertion
		// order, so removing entries between calls shifts them.
		return chercher(courant.getIndex() + 1, true, cle, position);
	}

	TableauNode findLast(WDObjet cle, int position) {
		// On an empty array the search starts at -1, the loop does not run, and null is returned.
		return chercher(this.entrees.size() - 1, false, cle, position);
	}

	TableauNode findPrevious(TableauNode courant, WDObjet cle, int position) {
		return chercher(courant.getIndex() - 1, false, cle, position);
	}

	/** Vrai si la clé existe (..Existe). */
	public boolean existe(String cle) {
		return this.entrees.containsKey(normaliser(cle));
	}

	public void supprimer(String cle) {
		// Removal also releases the element; an unknown key does nothing.
		final Object[] e = this.entrees.remove(normaliser(cle));
		if (e != null) {
			((WDObjet) e[1]).release();
		}
	}

	public void supprimerTout() {
		// Each element is released before the map is emptied.
		for (Object[] e : this.entrees.values()) {
			((WDObjet) e[1]).release();
		}
		this.entrees.clear();
	}

	@Override
	public void razVariable() {
		supprimerTout();
	}

	@Override
	public long getNbElementTotal() {
		return this.entrees.size();
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		if (propriete == EWDPropriete.PROP_OCCURRENCE) {
			return new WDEntier4((int) getNbElementTotal());
		}
		return super.getProp(propriete);
	}

	@Override
	public void setValeur(WDObjet valeur) {
		// Anything that is not an associative array falls back to WDObjet's own assignment.
		final WDTableauAssociatif source = valeur == null ? null : valeur.checkType(WDTableauAssociatif.class);
		if (source == null) {
			super.setValeur(valeur);
			return;
		}
		// Self-assignment must stop here, because supprimerTout would otherwise empty the very map
		// about to be copied.
		if (source == this) {
			return;
		}
		supprimerTout();
		// Each source key goes through this array's get, so it is normalized with this array's
		// options. With SANS_CASSE here, source keys "A" and "a" land in one entry holding the
		// later value.
		for (Object[] e : source.entrees.values()) {
			get((String) e[0]).setValeur((WDObjet) e[1]);
		}
	}

	@Override
	public String getString() {
		// Builds one line per entry: the original key, a tab, then the element's string, with
		// lines separated by CRLF. For example, entries a→1 and b→2 give "a\t1\r\nb\t2", and an
		// empty array gives "".
		final StringBuilder sb = new StringBuilder();
		for (Object[] e : this.entrees.values()) {
			if (sb.length() > 0) {
				sb.append("\r\n");
			}
			sb.append(e[0]).append('\t').append(((WDObjet) e[1]).getString());
		}
		return sb.toString();
	}

	@Override
	public WDObjet createVariable() {
		// A new variable of the element type gets the same default value as an element created by
		// access.
		return nouvelElement();
	}

	@Override
	public IWDParcours createTraversal(final WDObjet element, WDObjet options, final WDObjet cleVar, WDObjet sortie, boolean avant,
			boolean circulaire) {
		// The traversal walks a snapshot taken now, so entries added or removed during the loop
		// are not seen; reversing the copy gives a backward walk.
		final List<Object[]> liste = new ArrayList<Object[]>(this.entrees.values());
		if (!avant) {
			java.util.Collections.reverse(liste);
		}
		return new IWDParcours() {
			private Iterator<Object[]> it = liste.iterator();
			private Object[] courant = null;
			// Counts the entries delivered so far, so it is 1 on the first entry.
			private int indice = 0;

			@Override
			public boolean testParcours() {
				if (!this.it.hasNext()) {
					this.courant = null;
					return false;
				}
				this.courant = this.it.next();
				this.indice++;
				// The value is copied into the loop variable unless that variable is the stored
				// element itself.
				if (element != null && element != this.courant[1]) {
					element.setValeur((WDObjet) this.courant[1]);
				}
				if (cleVar != null) {
					// The key variable receives the original spelling, not the normalized one.
					cleVar.setValeur((String) this.courant[0]);
				}
				return true;
			}

			@Override
			public WDObjet getVariableParcours() {
				// Before the first entry, after the end, or after finParcours, the caller's own
				// loop variable is returned.
				return this.courant != null ? (WDObjet) this.courant[1] : element;
			}

			@Override
			public Object getElementCourant() {
				return this.courant;
			}

			@Override
			public void finParcours() {
				this.courant = null;
			}

			@Override
			public void reset() {
				// Restarts over the same snapshot, not over the current entries.
				this.it = liste.iterator();
				this.indice = 0;
				this.courant = null;
			}

			@Override
			public void release() {
				this.courant = null;
			}

			@Override
			public WDObjet getSource() {
				return WDTableauAssociatif.this;
			}

			@Override
			public int getIndex() {
				return this.indice;
			}
		};
	}
}
