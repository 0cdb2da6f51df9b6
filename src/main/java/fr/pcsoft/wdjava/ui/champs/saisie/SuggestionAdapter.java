/*
 * ArrayAdapter of suggestion strings for a WDChampSaisie. getCount and getItem read from the items
 * list, and each add, remove and clear is also copied to addedItems when that list is set. The
 * filter is a SuggestionFilter built on first request and reused afterwards.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

final class SuggestionAdapter extends ArrayAdapter<String>
{
	SuggestionAdapter(WDChampSaisie wdchampsaisie, Context context, int i, List<String> list)
	{
		super(context, i, list);
		filter = null;
		// Defaults set here: limit 20 and inputMode 31979, which FilterSuggestionsTask tests when
		// choosing its traversal mode.
		limit = 20;
		inputMode = 31979;
		owner = wdchampsaisie;
		items = list;
	}

	public void add(String s)
	{
		super.add(s);
		// addedItems stays null until assigned, and while it is null only the base adapter is
		// changed.
		if (addedItems != null)
			addedItems.add(s);
	}

	public void addAll(Collection<? extends String> collection)
	{
		super.addAll(collection);
		if (addedItems != null)
			addedItems.addAll(collection);
	}

	public void addAll(String... as)
	{
		super.addAll(as);
		if (addedItems != null)
			Collections.addAll(addedItems, as);
	}

	public void clear()
	{
		super.clear();
		if (addedItems != null)
			addedItems.clear();
	}

	public int getCount()
	{
		// The count comes from items and not from the base adapter, so it follows whatever list
		// items refers to.
		return items.size();
	}

	public Filter getFilter()
	{
		// Created lazily and then kept for the adapter's lifetime.
		if (filter == null)
			filter = new SuggestionFilter(this);
		return filter;
	}

	public String getItem(int i)
	{
		return items.get(i);
	}

	public void remove(String s)
	{
		super.remove(s);
		if (addedItems != null)
			addedItems.remove(s);
	}

	private Filter filter;
	final WDChampSaisie owner;
	List<String> addedItems;
	List<String> items;
	int limit;
	int inputMode;
}
