package fr.pcsoft.wdjava.ui.champs.saisie;

import android.widget.Filter;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.source.HFDataSource;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class SuggestionFilter extends Filter {
    private final Object lock = new Object();
    final SuggestionAdapter suggestionAdapter;

    @Override
    protected Filter.FilterResults performFiltering(CharSequence charSequence) {
        ArrayList arrayList;
        Filter.FilterResults results = new Filter.FilterResults();
        boolean isTagInputEnabled;
        if (suggestionAdapter.champSaisie.getModeSaisieAssistee() == 1) {
            if ((suggestionAdapter.champSaisie.dataSource instanceof HFDataSource) && suggestionAdapter.champSaisie.dataSource.isActive()) {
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
            if (SuggestionAdapter._access$2500(suggestionAdapter) == null) {
                synchronized (lock) {
                    SuggestionAdapter._access$2502(suggestionAdapter, new ArrayList(SuggestionAdapter._access$2600(suggestionAdapter)));
                }
            }
            // tags already entered are left out of the suggestions
            isTagInputEnabled = suggestionAdapter.champSaisie.isTagInputEnabled() && !suggestionAdapter.champSaisie.tagInput.allowsDuplicates() && suggestionAdapter.champSaisie.tagInput.getCount() > 0;
            if (StringUtils.isEmpty(charSequenceToLowerCase) || SuggestionAdapter._access$900(suggestionAdapter) == 0) {
                synchronized (lock) {
                    if (isTagInputEnabled) {
                        ArrayList arrayList2 = new ArrayList(SuggestionAdapter._access$2500(suggestionAdapter));
                        Iterator it = arrayList2.iterator();
                        while (it.hasNext()) {
                            if (suggestionAdapter.champSaisie.tagInput.findByValue((String) it.next()) != null) {
                                it.remove();
                            }
                        }
                        results.values = arrayList2;
                        results.count = arrayList2.size();
                    } else {
                        results.values = SuggestionAdapter._access$2500(suggestionAdapter);
                        results.count = SuggestionAdapter._access$2500(suggestionAdapter).size();
                    }
                }
            } else {
                arrayList = new ArrayList();
                String lowerCaseB = StringUtils.normalize(charSequenceToLowerCase, SuggestionAdapter._access$1000(suggestionAdapter), 0);
                for (String str2 : (List<String>) SuggestionAdapter._access$2500(suggestionAdapter)) {
                    if (!isTagInputEnabled || suggestionAdapter.champSaisie.tagInput.findByValue(str2) == null) {
                        String lowerCaseB2 = StringUtils.normalize(str2, SuggestionAdapter._access$1000(suggestionAdapter), 0);
                        if (SuggestionAdapter._access$900(suggestionAdapter) == 31979) {
                            if (lowerCaseB2.startsWith(lowerCaseB)) {
                                arrayList.add(lowerCaseB2);
                            }
                        } else if (lowerCaseB2.contains(lowerCaseB)) {
                            arrayList.add(lowerCaseB2);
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
        if (filterResults.values != null) {
            SuggestionAdapter._access$2602(suggestionAdapter, (List) filterResults.values);
        } else {
            SuggestionAdapter._access$2602(suggestionAdapter, new ArrayList());
        }
        if (filterResults.count > 0) {
            suggestionAdapter.notifyDataSetChanged();
        } else {
            suggestionAdapter.notifyDataSetInvalidated();
        }
    }

    SuggestionFilter(SuggestionAdapter suggestionAdapter) {
        super();
        this.suggestionAdapter = suggestionAdapter;
    }
}
