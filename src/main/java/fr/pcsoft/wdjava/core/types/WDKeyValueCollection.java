/*
 * Abstract keyed collection. Subclasses supply the key map and the element factories, and the base
 * keeps a Map from key to element next to a SynchronizedEntryList, which it exposes as the ordered
 * element list. initList rebuilds both together. renameKey changes only the map, so the element
 * object and the list are left as they are.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.collection.AbstractWDCollection;

import java.util.List;
import java.util.Map;

/**
 * Collection d'éléments désignés par une clé (membres d'un variant, propriétés d'un objet JSON...) : les éléments
 * gardent leur ordre d'ajout dans une liste, tenue à jour avec l'index des clés ({@link SynchronizedEntryList}).
 * Chaque élément est un {@link fr.pcsoft.wdjava.core.KeyedObject}.
 *
 * @param <K> type des clés
 * @param <V> type des valeurs
 * @param <E> type des éléments
 */
public abstract class WDKeyValueCollection<K, V, E extends WDObjet> extends AbstractWDCollection<E>
{
	/** Index des éléments par clé. */
	Map<K, E> map;

	private SynchronizedEntryList entries;

	protected WDKeyValueCollection()
	{
		super(false);
		// initList runs inside this constructor, so createMap is called on a subclass before that
		// subclass's field initializers have run; createMap must not rely on subclass fields.
		initList();
	}

	/** Index des clés (une table qui compare les clés à sa manière : sans tenir compte de la casse...). */
	protected abstract Map<K, E> createMap();

	/** Nouvel élément de clé donnée, pas encore ajouté. */
	public abstract E createElement(K key);

	/** Nouvel élément sans clé propre, pour un ajout sans clé. */
	protected abstract E createDefaultElement();

	@Override
	protected E createElement()
	{
		return createDefaultElement();
	}

	@Override
	public void initList()
	{
		map = createMap();
		// The list receives this collection, per the class note, to keep the key index in step.
		// Both structures are replaced together, so no stale key outlives a reset.
		entries = new SynchronizedEntryList(this);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<E> getList()
	{
		// The double cast through List<?> changes the static type with no runtime check, so the
		// list must hold only E elements.
		return (List<E>) (List<?>) entries;
	}

	/** L'élément de cette clé ; null s'il n'y en a pas. */
	public E findElement(K key)
	{
		return map.get(key);
	}

	/** Ajoute l'élément à la fin (typePassage : 1 = l'élément lui-même, sinon une copie). */
	public int addElement(E element, int typePassage)
	{
		return add(element, typePassage);
	}

	/**
	 * Change la clé d'un élément.
	 *
	 * @throws IllegalArgumentException si un autre élément a déjà la nouvelle clé
	 */
	@SuppressWarnings("unchecked")
	public void renameKey(Object ancienne, Object nouvelle)
	{
		// Renaming a key that is not present does nothing and throws nothing.
		final E element = map.get(ancienne);
		if (element == null)
		{
			return;
		}
		final E existant = map.get(nouvelle);
		// Renaming a key to itself, or to a key the map already links to the same element, is
		// allowed; only a different element holding the new key counts as a conflict.
		if (existant != null && existant != element)
		{
			throw new IllegalArgumentException(String.valueOf(nouvelle));
		}
		// Remove must come before put when the map treats both keys as equal, for example keys
		// that differ only by case. Doing put then remove would drop the element.
		map.remove(ancienne);
		map.put((K) nouvelle, element);
	}
}
