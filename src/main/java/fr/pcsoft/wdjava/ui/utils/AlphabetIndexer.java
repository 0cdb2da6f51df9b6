/*
 * Maps list sections to item positions for a fast-scroll bar, over items that a subclass exposes
 * through getItemCount and getItemText and that must be sorted by first letter. Each section
 * lookup binary-searches the items and caches its result under the section's first character.
 * Data-set change or invalidation events empty that cache, and release drops all state.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.database.DataSetObserver;
import android.util.SparseIntArray;
import android.widget.SectionIndexer;

import java.text.Collator;
import java.util.Arrays;

public abstract class AlphabetIndexer extends DataSetObserver implements SectionIndexer {

	private SparseIntArray positionCache;
	private Collator collator;
	private String[] sections;

	public AlphabetIndexer() {
		sections = new String[]{ "#","","","","","","","","","","","","","","","","","","","","","","","","","","" };
		positionCache = new SparseIntArray(sections.length);
		collator = Collator.getInstance();
		collator.setStrength(Collator.PRIMARY);
	}

	@Override
	public void onChanged() {
		positionCache.clear();
	}

	@Override
	public void onInvalidated() {
		positionCache.clear();
	}

	public void release() {

		sections = null;
		if (positionCache != null) {
			positionCache.clear();
			positionCache = null;
		}
		collator = null;
	}

	/**
	 * Clamps the section, then finds the first item whose first letter is not below the section's
	 * letter, starting from the previous section's cached position when there is one. With items
	 * Apple, Banana, Cherry and a section labelled B, the search ends at 1. When every item is
	 * smaller, the result is getItemCount.
	 */
	@Override
	public int getPositionForSection(int section) {

		if (section < 0) {
			section = 0;
		} else if (section >= sections.length) {
			section = sections.length - 1;
		}
		int start = 0;
		int count = getItemCount();
		int end = count;
		String letter = sections[section];
		int key = letter.charAt(0);

		int pos = positionCache.get(key, -1);
		if (pos >= 0) {
			return pos;
		}
		if (section > 0) {
			int prevLetter = sections[section - 1].charAt(0);
			int prevPosition = positionCache.get(prevLetter, -1);
			if (prevPosition >= 0) {
				start = prevPosition;
			}
		}

		int pivot = (start + end) / 2;

		while (start < end) {
			String name = getItemText(pivot);
			int compareResult = compareSections(name, letter);
			if (compareResult == 0) {
				if (start == pivot) {
					break;
				} else {
					end = pivot;
				}
			} else if (compareResult < 0) {
				if (pivot + 1 >= count) {
					pivot = count;
					break;
				} else {
					start = pivot + 1;
				}
			} else {
				end = pivot;
			}
			pivot = (start + end) / 2;
		}

		positionCache.put(key, pivot);
		return pivot;
	}

	@Override
	public int getSectionForPosition(int pos) {
		String name = getItemText(pos);
		String text = name.length() > 0 ? name.substring(0, 1) : "";
		int index = Arrays.binarySearch(sections, text);
		return index < 0 ? 0 : index;
	}

	public abstract int getItemCount();

	public abstract String getItemText(int position);

	@Override
	public Object[] getSections() {
		return sections;
	}

	/**
	 * Compares an item's first character, or a space for empty text, with the whole section label
	 * at primary strength, so case and accents are ignored.
	 */
	private final int compareSections(String aName, String bName) {
		return collator.compare(aName.length() > 0 ? String.valueOf(aName.charAt(0)) : " ", bName);
	}

}
