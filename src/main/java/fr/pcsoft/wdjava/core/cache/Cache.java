/*
 * Key-value cache contract implemented by the LRU and the soft-reference caches in this package.
 */
package fr.pcsoft.wdjava.core.cache;

public interface Cache<C , V >
{

    V get (C k);

    V put (C k , V v);

    void clear();

    V remove (C k);
}
