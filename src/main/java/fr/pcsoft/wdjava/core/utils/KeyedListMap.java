package fr.pcsoft.wdjava.core.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Map associant une liste de valeurs à chaque clef.
 * @param <K> Le type des clefs
 * @param <V> Le type des valeurs
 */
public class KeyedListMap<K , V> implements Iterable<Map.Entry<K, List<V>>> {
  private final Map<K, List<V>> map;

  /**
   * Default constructor.
   */
  public KeyedListMap() {
    super();
    map = new LinkedHashMap<K, List<V>>();
  }

  /**
   * Constructor with an initial capacity.
   * 
   * @param values
   *          initial capacity of the map
   */
  public KeyedListMap(final int values) {
    super();
    map = new LinkedHashMap<K, List<V>>(values);
  }

  /**
   * {@inheritDoc}
   * 
   * @see java.lang.Iterable#iterator()
   */
  @Override
  public Iterator<Map.Entry<K, List<V>>> iterator() {
    return this.map.entrySet().iterator();
  }

  /**
   * Check if the map has the specified key.
   * 
   * @param key
   *          key
   * @return true if the map contains given key
   */
  public boolean hasKey(final K key) {
    return (this.map.containsKey(key));
  }

  /**
   * Remove the specified value for the specified key. The key is removed
   * when its list becomes empty.
   * 
   * @param key
   *          key
   * @param value
   *          value
   * @return true if the value was removed
   */
  public boolean removeValue(final K key, final V value) {
    boolean removed = false;
    final List<V> list = this.map.get(key);
    if (list != null) {
      removed = list.remove(value);
      if (removed && list.isEmpty()) {
        this.map.remove(key);
      }
    }
    return (removed);
  }

  /**
   * Remove all the values for the specified key.
   * 
   * @param key
   *          key
   * @return removed values or null if none was removed
   */
  public List<V> remove(final K key) {
    return (this.map.remove(key));
  }

  /**
   * Remove all the values for the specified key, then put all the value of the
   * specified collection for the same key in the map.
   * 
   * @param key
   *          key
   * @param value
   *          value
   * @return Removed values if any, or null if none was removed
   */
  public List<V> replace(final K key, final Collection<V> value) {
    List<V> values = this.remove(key);
    if (value != null && !value.isEmpty()) {
      this.putAll(key, value);
    }
    return (values);
  }

  /**
   * Put all the value of the specified collection for the same key in the map.
   * 
   * @param key
   *          key
   * @param values
   *          values
   */
  public void putAll(final K key, final Collection<V> values) {
    listFor(key, true).addAll(values);
  }

  /**
   * Remove all the values for the specified key, then put the specified value
   * for the same key in the map.
   * 
   * @param key
   *          key
   * @param value
   *          value
   * @return removed values or null if none was removed
   */
  public List<V> putAndGetOld(final K key, final V value) {
    List<V> old = this.remove(key);
    if (value != null) {
      this.put(key, value);
    }
    return (old);
  }

  /**
   * Put the specified value for the same key in the map.
   * 
   * @param key
   *          key
   * @param value
   *          value
   */
  public void put(final K key, final V value) {
    listFor(key, true).add(value);
  }

  /**
   * Get the list of values for the specified key.
   * 
   * @param key
   *          key
   * @return List of values
   */
  public List<V> get(final K key) {
    return listFor(key, false);
  }

  /**
   * Get the first value for the specified key.
   * 
   * @param key
   *          key
   * @return First element
   */
  public V getFirst(final K key) {
    final List<V> values = this.get(key);
    return (values == null || values.isEmpty() ? null : values.get(0));
  }

  /**
   * Get all the values in a single list.
   * 
   * @return All the values in a single list
   */
  public List<V> values() {
    final List<V> values = new ArrayList<V>();
    for (final List<V> list : this.map.values()) {
      values.addAll(list);
    }
    return (values);
  }

  /**
   * Clear all the list and the entries in the map.
   */
  public void clear() {
    this.map.clear();
  }

  /**
   * Get the total amount of values in all the different list.
   * 
   * @return Amount of values
   */
  public int size() {
    int values = 0;
    for (final List<V> list : this.map.values()) {
      values += list.size();
    }
    return (values);
  }

  /**
   * Check if the map is empty.
   * 
   * @return true if there is no value in the map
   */
  public boolean isEmpty() {
    return (size() == 0);
  }

  /**
   * Get the list of keys.
   * 
   * @return The set of keys in the map.
   */
  public Set<K> keys() {
    return (this.map.keySet());
  }

  /**
   * Get the list for the specified key, optionally create the list if there is
   * no list and the flag create is set to true.
   * 
   * @param key
   *          key
   * @param create
   *          create
   * @return List of values for the specified key, null if none found
   */
  private List<V> listFor(final K key, final boolean create) {
    List<V> list = this.map.get(key);
    if (list == null && create) {
      list = new ArrayList<V>();
      this.map.put(key, list);
    }
    return (list);
  }

  /**
   * {@inheritDoc}
   * 
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode() {
    return (this.map.hashCode());
  }

  /**
   * {@inheritDoc}
   * 
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(final Object obj) {
    if (this == obj) {
      return (true);
    }
    if (obj == null) {
      return (false);
    }
    if (getClass() != obj.getClass()) {
      return (false);
    }
    final KeyedListMap<K, V> other = (KeyedListMap<K, V>) obj;
    return (this.map.equals(other.map));
  }

  /**
   * {@inheritDoc}
   * 
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return (this.map.toString());
  }
}
