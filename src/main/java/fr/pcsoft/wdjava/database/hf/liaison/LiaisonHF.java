/*
 * Maps FieldBinding's field and table onto item and file names; implementers need only
 * FieldBinding's methods, which these defaults call.
 */
package fr.pcsoft.wdjava.database.hf.liaison;

import fr.pcsoft.wdjava.database.engine.ItemInfo;
import fr.pcsoft.wdjava.database.hf.binding.FieldBinding;

/**
 * The link of a field to an item of a data file (FieldBinding under the name the UI fields use): the item
 * and the file it belongs to.
 */
public interface LiaisonHF extends FieldBinding
{
	default ItemInfo getItemInfo()
	{
		return getField();
	}

	default String getNomFichier()
	{
		return getTableName();
	}

	default void setNomFichier(String nomFichier)
	{
		setTableName(nomFichier);
	}
}
