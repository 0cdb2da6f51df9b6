/*
 * Runs on ResultRunnable and collects the suggestion strings that match the typed text. It
 * traverses the owner's SourceListe with that text as filter and returns at most 100 values.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.utils.ResultRunnable;
import fr.pcsoft.wdjava.database.hf.liste.SourceListe;

import java.util.ArrayList;

class FilterSuggestionsTask extends ResultRunnable<ArrayList<String>>
{
	@Override
	public ArrayList<String> call()
		throws Exception
	{
		// Selection des valeurs correspondant au filtre (au plus m_maxValues)
		String  strVal = null;
		// The size check runs before each add, so the list stops at exactly 100 even when more
		// elements match.
		final int m_maxValues = 100;
		IWDParcours parcours = null;
		final ArrayList<String> listValues = new ArrayList<String>();
		try {
	      final SourceListe compLSD = (SourceListe)suggestionFilter.suggestionAdapter.owner.sourceSuggestions;
	      // A null filter value is passed on as null.
	      if( filterValue!=null) {
	      	strVal = filterValue.toString();
	      }
	      // The traversal mode argument is 2 when the adapter's inputMode is 31979, and 64
	      // otherwise.
	      parcours = compLSD.parcourir( true, strVal, suggestionFilter.suggestionAdapter.inputMode==31979?2:64, true );
	      try {
		      while( parcours.testParcours()) {
		      	if( listValues.size()>=m_maxValues ) {
		      		break;
		      	}
		      	listValues.add( parcours.getElementCourant().toString() );
		      }
				} finally {
					// The traversal is always ended, including when reading an element throws or
					// the cap stops the loop early.
					if (parcours != null)
						parcours.finParcours();
				}
		} catch (Exception e) {
			throw e;
		}
		// Return the filter results
		return listValues;
	}

	FilterSuggestionsTask(final SuggestionFilter filter, final CharSequence pValue)
	{
		super();
		suggestionFilter = filter;
		filterValue = pValue;
	}

	private final CharSequence       filterValue;
	private final SuggestionFilter   suggestionFilter;
}
