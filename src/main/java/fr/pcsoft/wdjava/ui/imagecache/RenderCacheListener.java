package fr.pcsoft.wdjava.ui.imagecache;

/**
 * Description de la classe Interface du listener de mise ŕ jour d'un cache.
 */
public interface RenderCacheListener
{
	
}
