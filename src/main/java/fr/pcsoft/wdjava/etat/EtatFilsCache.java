/*
 * Looks up a report's child elements by QUID through the report's own getFils(long) and keeps the
 * results as weak references in a HashMap, so repeated getFilsByQuid lookups are reused; release
 * clears it.
 */
package fr.pcsoft.wdjava.etat;

import fr.pcsoft.wdjava.core.utils.WeakCache;
import fr.pcsoft.wdjava.ui.ElementUi;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

class EtatFilsCache extends WeakCache<Long, ElementUi>
{
	final WDEtat etat;
	
	@Override
	protected ElementUi create(Long quid)
	{
		// Runs on a cache miss; it reads the report's container, which release sets to null.
		return etat.getFils( quid.longValue() );
	}
	
	EtatFilsCache(WDEtat etat)
	{
		this.etat = etat;
	}

	@Override
	protected Map<Long,WeakReference<ElementUi>> createMap()
	{
		return new HashMap<Long,WeakReference<ElementUi>>();
	}
}
