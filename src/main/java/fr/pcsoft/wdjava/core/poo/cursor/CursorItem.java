/*
 * Base for elements backed by a cursor: getId gives the row id, which is negative while the
 * element is unsaved, and newDeleteBuilder gives the operation that removes that row.
 */
package fr.pcsoft.wdjava.core.poo.cursor;

import android.content.ContentProviderOperation;

import fr.pcsoft.wdjava.core.poo.WDObjetPOO;

/**
 * Élément d'une {@link CursorCollection} : une ligne de données identifiée par son identifiant (négatif tant que
 * l'élément n'est pas enregistré), que l'on supprime par l'opération que donne {@link #newDeleteBuilder()}.
 */
public abstract class CursorItem extends WDObjetPOO
{
	public abstract long getId();

	public abstract ContentProviderOperation.Builder newDeleteBuilder();
}
