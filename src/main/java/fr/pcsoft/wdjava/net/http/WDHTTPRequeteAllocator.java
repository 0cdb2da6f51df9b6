package fr.pcsoft.wdjava.net.http;

import fr.pcsoft.wdjava.core.allocation.HandleAllocator;

/**
 * Allocateur de requêtes HTTP
 *
 */
final class WDHTTPRequeteAllocator implements HandleAllocator< WDHTTPRequete>
{

	/**
	 * Création d'une nouvelle requête vide
     */
	@Override
	public WDHTTPRequete create()
	{
		return new WDHTTPRequete();
	}

	@Override
	public WDHTTPRequete createByHandle(long _lHandle)
	{
		return new WDHTTPRequete(_lHandle);
	}
}
