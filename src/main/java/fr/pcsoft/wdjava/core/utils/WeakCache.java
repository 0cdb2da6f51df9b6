package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.WDObjet;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Cache d'objets créés à la demande. Leur référencement est stocké faiblement, afin de
 * permettre leur destruction automatique au prochain passage du GC.
 */
public abstract class WeakCache<K,T extends WDObjet> {
    private Map<K,WeakReference<T>> cache = null;

    public T get(K pvKey) {
        T prRelt = getCached(pvKey);
        if (prRelt!=null) {
            return prRelt;
        }

        prRelt = create(pvKey);
        if (prRelt != null && !prRelt.isReleased() ) { // là ou c'est prévu, l'objet peut être nul
            if (cache == null) {
                cache = createMap();
            }
            cache.put(pvKey,new WeakReference<T>(prRelt));
        }
        return prRelt;
    }

    private T getCached(K pvKey) {
        if (cache!=null) {
            WeakReference<T> weakReference = cache.get(pvKey);
            if (weakReference != null) {
                T prRelt = weakReference.get();
                // on contrôle que l'objet n'ait pas été libéré
                if (prRelt != null && !prRelt.isReleased()) {
                    return prRelt;
                } else {
                    cache.remove(pvKey); // on supprime l'entrée obsolète
                }
            }
        }
        return null;
    }

    public final void clear() {
        if (cache!=null) {
            cache.clear();
        }
    }

    protected abstract T create(K pvKey);
    protected abstract Map<K,WeakReference<T>> createMap();
}
