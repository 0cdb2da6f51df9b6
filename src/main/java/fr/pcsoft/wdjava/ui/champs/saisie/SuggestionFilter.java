/*
 * Filter behind SuggestionAdapter that builds the suggestion list for the typed text on the
 * filter's worker thread and installs it in the adapter. In assisted mode 1 the list comes from an
 * active HFDataSource through a task run blocking on the UI thread. Otherwise it filters a
 * snapshot of the adapter's items kept in addedItems, leaving out tags already entered when
 * duplicates are not allowed. publishResults then replaces adapter.items, which is why the
 * snapshot is needed: each later run starts again from the full list.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import android.widget.Filter;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.source.HFDataSource;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class SuggestionFilter extends Filter {
    /**
     * Guards creating and reading addedItems when filter runs overlap.
     */
    private final Object lock = new Object();
    final SuggestionAdapter suggestionAdapter;

    @Override
    protected Filter.FilterResults performFiltering(CharSequence charSequence) {
        ArrayList arrayList;
        Filter.FilterResults results = new Filter.FilterResults();
        boolean isTagInputEnabled;
        if (suggestionAdapter.owner.getModeSaisieAssistee() == 1) {
            if ((suggestionAdapter.owner.dataSource instanceof HFDataSource) && suggestionAdapter.owner.dataSource.isActive()) {
                // The task runs on the UI thread while this worker waits for it; a null result
                // gives a count of zero.
                arrayList = UiThreadDispatcher.runBlocking(new FilterSuggestionsTask(this, charSequence));
            } else {
                arrayList = new ArrayList();
            }
            results.values = arrayList;
            results.count = arrayList != null ? arrayList.size() : 0;
        } else {
            String charSequenceToLowerCase;
            if (charSequence != null) {
                charSequenceToLowerCase = charSequence.toString();
            } else {
                charSequenceToLowerCase = null;
            }
            // The first run copies the adapter's items as the full list; publishResults later
            // overwrites items with filtered subsets, so the copy is never rebuilt from them.
            if (suggestionAdapter.addedItems == null) {
                synchronized (lock) {
                    suggestionAdapter.addedItems = new ArrayList(suggestionAdapter.items);
                }
            }
            // tags already entered are left out of the suggestions
            isTagInputEnabled = suggestionAdapter.owner.isTagInputEnabled() && !suggestionAdapter.owner.tagManager.isDuplicatesAllowed() && suggestionAdapter.owner.tagManager.getTagCount() > 0;
            // No text, or inputMode 0, returns the whole list without matching.
            if (StringUtils.isEmpty(charSequenceToLowerCase) || suggestionAdapter.inputMode == 0) {
                synchronized (lock) {
                    if (isTagInputEnabled) {
                        // A copy is filtered so that addedItems still holds the entered tags for
                        // later runs.
                        ArrayList arrayList2 = new ArrayList(suggestionAdapter.addedItems);
                        Iterator it = arrayList2.iterator();
                        while (it.hasNext()) {
                            if (suggestionAdapter.owner.tagManager.findTag((String) it.next()) != null) {
                                it.remove();
                            }
                        }
                        results.values = arrayList2;
                        results.count = arrayList2.size();
                    } else {
                        // The full list itself is handed out, so adapter.items then refers to
                        // addedItems.
                        results.values = suggestionAdapter.addedItems;
                        results.count = suggestionAdapter.addedItems.size();
                    }
                }
            } else {
                arrayList = new ArrayList();
                // The typed text and each suggestion are normalized with the adapter's limit
                // before they are compared.
                String lowerCaseB = StringUtils.normalize(charSequenceToLowerCase, suggestionAdapter.limit, 0);
                for (String str2 : suggestionAdapter.addedItems) {
                    if (!isTagInputEnabled || suggestionAdapter.owner.tagManager.findTag(str2) == null) {
                        String lowerCaseB2 = StringUtils.normalize(str2, suggestionAdapter.limit, 0);
                        // inputMode 31979 matches prefixes and any other mode matches substrings;
                        // e.g. normalized text "ab" keeps a suggestion normalizing to "abc" in
                        // both modes, but one normalizing to "cab" only in substring mode.
                        if (suggestionAdapter.inputMode == 31979) {
                            if (lowerCaseB2.startsWith(lowerCaseB)) {
                                arrayList.add(str2);
                            }
                        } else if (lowerCaseB2.contains(lowerCaseB)) {
                            arrayList.add(str2);
                        }
                    }
                }
                results.values = arrayList;
                results.count = arrayList.size();
            }
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
        // Null values become an empty list, so the adapter never holds null items.
        if (filterResults.values != null) {
            suggestionAdapter.items = (List) filterResults.values;
        } else {
            suggestionAdapter.items = new ArrayList();
        }
        // An empty result invalidates the data set rather than reporting a change.
        if (filterResults.count > 0) {
            suggestionAdapter.notifyDataSetChanged();
        } else {
            suggestionAdapter.notifyDataSetInvalidated();
        }
    }

    /** Propositions retenues pour le texte, filtrées sur le thread appelant. */
    List<String> filtrer(CharSequence texte) {
        // Results are not published, so the adapter's items stay as they are, though the first
        // call still creates addedItems.
        final Object valeurs = performFiltering(texte).values;
        return valeurs != null ? (List<String>) valeurs : new ArrayList<String>();
    }

    SuggestionFilter(SuggestionAdapter suggestionAdapter) {
        super();
        this.suggestionAdapter = suggestionAdapter;
    }
}
