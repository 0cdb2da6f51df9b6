/*
 * Filters a repeated zone's item list on one attribute column. Each item's value is compared with
 * the typed constraint, either as numbers or as lowercased text, under an operator code. As with
 * Android's Filter, performFiltering builds the matching list from a saved copy of the full list
 * on a worker thread, and publishResults then swaps that list into the item list. The shared
 * filtering flag is raised when filtering starts and dropped once results are published.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.widget.Filter;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.NumericValue;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.ArrayList;

/**
 * Classe permettant le filtrage par rapport à un attribut fixe.
 */
public class AttributeFilter extends Filter {

	/**
	 * When true, values are compared as doubles; otherwise as lowercased strings. configure sets
	 * it together with the operator and the attribute.
	 */
	private boolean numericMode;
	/**
	 * Selects the comparison in performFiltering. Any code not listed there falls back to equality
	 * in numeric mode and to containment in text mode.
	 */
	private int operator;
	private WDAttributZR attribut;

	final ItemList itemList;

	/**
	 * Constructeur.
	 *
	 * @param itemList     La liste qui gère les éléments
	 * @param wdAttributZR l'attribut sur lequel filtre
	 * @param op           L'opération à faire pour le filtre
	 * @param numericMode  si le mode numérique est actif
	 */
	public AttributeFilter(ItemList itemList, WDAttributZR wdAttributZR, int op, boolean numericMode) {
		this.itemList = itemList;
		configure(wdAttributZR, op, numericMode);
	}
	/**
	 * Définit l'attribut sur lequel s'appuyer pour le filtrage
	 *
	 * @param wdAttributZR L'attribut de la zone répétée concerné
	 */
	public final void setAttribut(WDAttributZR wdAttributZR) {
		attribut = wdAttributZR;
	}

	public void resetAttribut(){
		attribut = null;
	}

	/**
	 * The constructor also calls this, so construction and later reconfiguration set all three
	 * parameters through one path.
	 */
	public final void configure(WDAttributZR attribut, int operator, boolean numericMode) {
		this.attribut = attribut;
		this.operator = operator;
		this.numericMode = numericMode;
	}

	@Override
	protected FilterResults performFiltering(CharSequence prefix) {
		final FilterResults results = new FilterResults();

		// Raised here and cleared only in publishResults, so it covers the whole span between the
		// two steps.
		itemList.filtering = true;

		final String s = (prefix != null) ? prefix.toString() : null;
		// An empty or null constraint removes the filter. The full list saved in filteredItems is
		// restored and the saved copy is dropped, so the next non-empty filter takes a fresh
		// snapshot. With no filter active, the current items are published again.
		if (StringUtils.isNullOrEmpty(s)) {
			final ArrayList<ListItem> items;
			if (itemList.filteredItems != null) {
				synchronized (itemList.lock) {
					items = new ArrayList<>(itemList.filteredItems);
				}
				itemList.filteredItems.clear();
				itemList.filteredItems = null;
			} else {
				items = itemList.items;
			}
			results.values = items;
			results.count = items.size();
		} else {
			// The first non-empty filter snapshots the full list, and later filters keep matching
			// against that snapshot. So typing "ab" and then "abc" tests the whole list each time
			// rather than narrowing the previous result.
			if (itemList.filteredItems == null) {
				synchronized (itemList.lock) {
					itemList.filteredItems = new ArrayList<>(itemList.items);
				}
			}
			final ArrayList<ListItem> items;
			// Works on a copy taken under the lock, so the loop does not read the shared list
			// while another thread changes it.
			synchronized (itemList.lock) {
				items = new ArrayList<>(itemList.filteredItems);
			}
			ArrayList<ListItem> matchValues;
			final int SIZE = items.size();

			matchValues = new ArrayList<>();
			ListItem value;
			if (numericMode) {
				// Example: constraint "10" with the greater-than code keeps an item whose
				// attribute is a NumericValue of 12.5, since 12.5 > 10. Other objects are read
				// through getInt, and a null value compares as 0.
				final double doubleCompare = DataConverter.toDouble(s);

				for (int i = 0; i < SIZE; i++) {
					value = items.get(i);
					boolean bContinue;
					final WDObjet o = value.getValue(attribut.getIndiceAttribut());
					double valueCompare = 0;
					if (o != null) {
						if (o instanceof NumericValue) {
							valueCompare = o.getDouble();
						} else {
							valueCompare = o.getInt();
						}
					}
					switch (operator) {
						case 31986:
							bContinue = (valueCompare > doubleCompare);
							break;
						case 31988:
							bContinue = (valueCompare < doubleCompare);
							break;
						case 31987:
							bContinue = (valueCompare >= doubleCompare);
							break;
						case 31989:
							bContinue = (valueCompare <= doubleCompare);
							break;
						case 31982:
							bContinue = !(doubleCompare == valueCompare);
							break;
						default:
							bContinue = (doubleCompare == valueCompare);
							break;
					}
					if (bContinue) {
						matchValues.add(value);
					}
				}
			} else {
				boolean bContinue;
				// Both sides are lowercased, so matching ignores case: "Ab" with the starts-with
				// code keeps "ABC". A null value becomes "", which passes only the emptiness test
				// and the negated tests.
				final String sLower = s.toLowerCase();
				for (int i = 0; i < SIZE; i++) {
					value = items.get(i);
					final WDObjet o = value.getValue(attribut.getIndiceAttribut());
					final String s2 = (o != null) ? o.getString().toLowerCase() : "";
					switch (operator) {
						case 31000:
							bContinue = (s2.length() == 0);
							break;
						case 31978:
							bContinue = (s2.equals(sLower));
							break;
						case 31982:
							bContinue = !(s2.equals(sLower));
							break;
						case 31979:
							bContinue = (s2.startsWith(sLower));
							break;
						case 31981:
							bContinue = (s2.endsWith(sLower));
							break;
						case 31984:
							bContinue = !(s2.indexOf(sLower) >= 0);
							break;
						case 31983:
							bContinue = !(s2.startsWith(sLower));
							break;
						case 31985:
							bContinue = !(s2.endsWith(sLower));
							break;
						default:
							bContinue = (s2.indexOf(sLower) >= 0);
							break;
					}
					if (bContinue) {
						matchValues.add(value);
					}
				}
			}
			results.values = matchValues;
			results.count = matchValues.size();
		}
		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		try {
			// The finally block clears the filtering flag even if the cast fails.
			itemList.items = (ArrayList<ListItem>) results.values;
		} finally {
			itemList.filtering = false;
		}
	}
}
