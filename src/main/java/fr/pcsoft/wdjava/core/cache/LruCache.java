/*
 * Bounded cache that evicts least-recently-used entries once the summed entry size goes over a
 * maximum. A LinkedHashMap in access order keeps the next eviction candidate first. put and remove
 * adjust a running size computed by sizeOf, and every put is followed by a trim. Map and size
 * changes happen under the instance lock, while entryRemoved runs outside it for each replaced,
 * removed or evicted value.
 */
package fr.pcsoft.wdjava.core.cache;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<C , V >
  implements Cache<C , V >
{
  /**
   * Access-ordered, so iteration starts at the entry least recently read or written.
   */
  private final LinkedHashMap<C , V > map;
  private static final String[] errorMessages = new String[] {
    decryptChars(decryptString("")),
    decryptChars(decryptString("")),
    decryptChars(decryptString(""))
  };
  /** Taille courante */
  private       int                  size    = 0;
  /** Taille maximale */
  private       int                  maxSize = 0;

  @Override
  public V put (C key , V value)
  {
    // Null keys or values are rejected: put returns null and stores nothing.
    DebugAssertLog.assertFalse(key == null || value == null, errorMessages[0]);
    if (key == null || value == null) {
      return null;
    }
    V previous;
    synchronized (this) {
      // The new entry's size is added before the map put; if a value is replaced, that value's
      // size is taken back, so replacing a key with the default sizeOf leaves size unchanged (+1
      // then -1).
      size += Math.abs(sizeOf(key , value));
      previous = map.put(key , value);
      if (previous != null) {
        size -= Math.abs(sizeOf(key , previous));
      }
    }
    if (previous != null) {
      // The callback runs after the lock has been released.
      entryRemoved(previous);
    }
    // Trimming follows every put, including a plain replacement.
    trimToMaxSize();
    return previous;
  }

  /**
   * Supprime les éléments les plus anciens tant que la taille dépasse la taille maximale
   */
  private void trimToMaxSize ()
  {
    while (true) {
      V value;
      synchronized (this) {
        // A negative size, or a nonzero size over an empty map, is treated as inconsistent: the
        // cache is emptied and size reset to 0 instead of looping.
        DebugAssertLog.assertFalse(size < 0 || (map.isEmpty() && size != 0), errorMessages[1]);
        if (size < 0 || (map.isEmpty() && size != 0)) {
          size = 0;
          map.clear();
          return;
        }

        if (size <= maxSize || map.isEmpty()) {
          break;
        }

        // The first entry is the least recently accessed. Example: with maxSize 2, put a, put b,
        // get a, then put c gives size 3, so b is evicted, leaving a and c.
        Map.Entry<C , V > toEvict = map.entrySet().iterator().next();
        C key = toEvict.getKey();
        value = toEvict.getValue();
        map.remove(key);
        size -= sizeOf(key , value);
      }
      // The callback for the evicted value runs outside the lock, and the loop then checks the
      // size again.
      entryRemoved(value);
    }
  }

  @Override
  public V remove (C key)
  {
    if (key == null) {
      return null;
    }
    V previous;
    synchronized (this) {
      previous = map.remove(key);
      if (previous != null) {
        size -= sizeOf(key , previous);
      }
    }

    if (previous != null) {
      entryRemoved(previous);
    }

    return previous;
  }
  /**
   * Constructor for LruCache.
   *
   * @param maxSize int
   */
  public LruCache (final int maxSize)
  {
    DebugAssertLog.assertGreater(maxSize , 0L , errorMessages[2]);
    this.maxSize = maxSize;
    // Initial capacity 0, load factor 0.75, access order true; with the default sizeOf of 1 per
    // entry, maxSize is an entry count.
    map = new LinkedHashMap<>(0 , 0.75f , true);
  }

  @Override
  public void clear ()
  {
    if (map != null) {
      map.clear();
    }
    size = 0;
  }

  /**
   * Get the cache item.
   *
   * @param key C
   *
   * @return V
   */
  @Override
  public V get (final C key)
  {
    if (key == null) {
      return null;
    }

    // Locked because a get on an access-ordered LinkedHashMap reorders its entries.
    synchronized (this) {
      return map.get(key);
    }
  }

  /**
   * Dimension associée à l'élément spécifié
   *
   * @param key C :
   * @param value V:
   *
   * @return int
   */
  protected int sizeOf (C key , V value)
  {
    // Default weight of one per entry; subclasses can override it to weigh entries, and put adds
    // its absolute value.
    return 1;
  }

  /**
   * Callback lorsqu'un élément a été supprimé
   *
   * @param oldElement V :
   */
  protected void entryRemoved (V oldElement)
  {
  }

  /**
   * Builds each string constant by XOR with a key that cycles every five positions, then interns
   * the result.
   */
  private static String decryptChars (char[] chars_p)
  {
    int nb = chars_p.length;
    for (int i = 0; nb > i; i++) {
      char c = chars_p[i];
      int mod = i % 5;
      chars_p[i] = (char) (c ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 111 : 4 : 92 : 124 : 40));
    }
    return new String(chars_p).intern();
  }

  private static char[] decryptString (String string_p)
  {
    char[] returnChars = string_p.toCharArray();
    if (returnChars.length == 1) {
      returnChars[0] ^= 0x6f;
    }
    return returnChars;
  }
}
