/*
 * Unbounded cache holding its values through SoftReference, so the garbage collector may clear
 * values under memory pressure while their keys stay in the map. get, put and remove lock the
 * instance and unwrap the reference. A key whose value was collected reads as null, the same as an
 * absent key.
 */
package fr.pcsoft.wdjava.core.cache;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class SoftCache<C , V >
  implements Cache<C , V >
{

  /**
   * Message pour les assertions
   */
  private final static String assertMessage = decryptChars(decryptString(""));

  /**
   * Keys are strongly held; only the values can be reclaimed.
   */
  private final HashMap<C , SoftReference<V >> map = new HashMap<>();

  public SoftCache ()
  {
  }

  @Override
  public void clear ()
  {
    if (map != null) {
      map.clear();
    }
  }

  @Override
  @SuppressWarnings("unchecked")
  public V get (C key)
  {
    if (key == null) {
      return null;
    }
    synchronized (this) {
      // Returns null both for a missing key and for an entry whose referent was cleared.
      return map.containsKey(key) ? map.get(key).get() : null;
    }
  }

  @Override
  @SuppressWarnings("unchecked")
  public V put (C key , V value)
  {
    DebugAssertLog.assertFalse(key == null || value == null, assertMessage);
    if (key == null || value == null) {
      return null;
    }
    V ret = null;
    synchronized (this) {
      if (map.containsKey(key)) {
        // The returned previous value may be null if it had already been collected.
        ret = map.get(key).get();
      }
      map.put(key , new SoftReference<>(value));
    }
    return ret;
  }

  @Override
  @SuppressWarnings("unchecked")
  public V remove (C key)
  {
    if (key == null) {
      return null;
    }
    V ret = null;
    synchronized (this) {
      if (map.containsKey(key)) {
        // The entry is removed even when its referent is already gone.
        ret = map.remove(key).get();
      }
    }
    return ret;
  }

  private static String decryptChars (char[] chars_p)
  {
    int nb = chars_p.length;
    for (int i = 0; nb > i; i++) {
      char c = chars_p[i];
      int mod = i % 5;
      chars_p[i] = (char) (c ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 121 : 72 : 104 : 108 : 36));
    }
    return new String(chars_p).intern();
  }

  private static char[] decryptString (String string_p)
  {
    char[] returnChars = string_p.toCharArray();
    if (returnChars.length == 1) {
      returnChars[0] ^= 0x79;
    }
    return returnChars;
  }
}
