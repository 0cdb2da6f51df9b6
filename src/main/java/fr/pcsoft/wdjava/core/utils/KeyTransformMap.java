/*
 * A string-keyed HashMap that passes each key through StringUtils.transform with the flags given
 * at construction before get, put, remove and containsKey, so the map stores the transformed form
 * and lookups in these four methods use that same form.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.HashMap;

public class KeyTransformMap<T> extends HashMap<String, T>
{
  
  private int keyFlags = 0;
  
  public KeyTransformMap(final int keyFlags)
  {
    super();
    this.keyFlags = keyFlags;
  }
  
  private final String normalizeKey(final Object key) {
    // A null key throws NullPointerException here on toString.
    return (StringUtils.transform(key.toString(),keyFlags,0));
  }
  
  /**
   * @see java.util.HashMap#get(java.lang.Object)
   */
  @Override
  public T get(final Object key)
  {
    return (super.get(normalizeKey(key)));
  }
  
  /**
   * @see java.util.HashMap#put(java.lang.Object, java.lang.Object)
   */
  @Override
  public T put(final String key,
               final T value)
  {
    return (super.put(normalizeKey(key),value));  
  }
  
  @Override
  public T remove(final Object key)
  {
    return (super.remove(normalizeKey(key)));
  }

  /**
   * @see java.util.HashMap#containsKey(java.lang.Object)
   */
  @Override
  public boolean containsKey(final Object key)
  {
    return (super.containsKey(normalizeKey(key)));
  }
}
