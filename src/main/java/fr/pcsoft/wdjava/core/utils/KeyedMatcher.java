/*
 * Base for date matchers identified by a key string. Subclasses test a CompactDate against the
 * key, while equals and hashCode use only the key, so two matchers with the same key are equal in
 * hashed collections whatever their subclass.
 */
package fr.pcsoft.wdjava.core.utils;

abstract class KeyedMatcher{
	protected String key = "";
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof KeyedMatcher) {
			return ((KeyedMatcher)obj).key.equals(key);
		}
		// Objects that are not matchers fall back to identity comparison.
		return super.equals(obj);
	}
	public abstract boolean matches(CompactDate cptd);
	public KeyedMatcher(String key) {
		this.key = key;
	}
	@Override
	public int hashCode() {
		return key.hashCode();
	}
}
