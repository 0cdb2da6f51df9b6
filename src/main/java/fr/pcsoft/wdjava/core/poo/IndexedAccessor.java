/*
 * Sends every form of index access (int, long or WLanguage value) to the single getElement method,
 * passing the index through unchanged.
 */
package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Propriété indicée d'un objet (objet.Propriété[n]) : l'accès par indice WLanguage (à partir de 1) rend
 * l'élément donné par {@link #getElement(int)}.
 */
public abstract class IndexedAccessor extends WDObjet
{
	/** Elément de rang WLanguage indice (à partir de 1). */
	protected abstract WDObjet getElement(int indice);

	@Override
	public WDObjet get(int indice)
	{
		return getElement(indice);
	}

	@Override
	public WDObjet get(long indice)
	{
		// The long is narrowed by a cast, so an index beyond the int range wraps around rather
		// than being rejected.
		return getElement((int) indice);
	}

	@Override
	public WDObjet get(WDObjet indice)
	{
		// A WLanguage index is converted with getInt before the lookup.
		return getElement(indice.getInt());
	}
}
