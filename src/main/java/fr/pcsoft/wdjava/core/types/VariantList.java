/*
 * List of WDVariant that backs a variant member used as an array, stored in an ArrayList that
 * initList creates.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.types.collection.AbstractWDCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * Liste de variants d'un membre de variant utilisé comme un tableau (membre[i]) : lire l'élément qui suit le
 * dernier l'ajoute.
 */
class VariantList extends AbstractWDCollection<WDVariant>
{
	private ArrayList<WDVariant> items;

	/** @param taille nombre de variants vides au départ */
	VariantList(int taille)
	{
		super(true);
		// items stays null until initList runs, so this call must come before the fill loop.
		initList();
		for (int i = 0; i < taille; i++)
		{
			// Each slot gets its own empty variant: taille 3 gives three distinct WDVariant
			// objects.
			items.add(new WDVariant());
		}
	}

	@Override
	public void initList()
	{
		items = new ArrayList<WDVariant>();
	}

	@Override
	public List<WDVariant> getList()
	{
		return items;
	}

	@Override
	protected WDVariant createElement()
	{
		return new WDVariant();
	}

	@Override
	public Class getElementClass()
	{
		return WDVariant.class;
	}

	@Override
	public int getTypeElement()
	{
		return 0;
	}
}
