/*
 * Abstract WDObjet base for items bound to fields: subclasses give the item's name and HF type
 * code, as FieldDef does.
 */
package fr.pcsoft.wdjava.database.engine;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * An item of a data file or query as the fields bound to it see it (FieldDef is the item itself): its
 * value, its name and its HF type code.
 */
public abstract class HFChamp extends WDObjet
{
	public abstract String getFieldName();

	public abstract int getType();
}
