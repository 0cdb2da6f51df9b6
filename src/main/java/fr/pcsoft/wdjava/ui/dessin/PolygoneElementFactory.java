/*
 * Allocator for polygon array elements: each new element comes from WDPolygone.CREATOR, the
 * reported class is WDPolygone, the type code is 0 and allocation is not dynamic.
 */
package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

/**
 * Eléments d'un tableau de polygones (polygones rendus par l'OCR) : variables polygone.
 */
public final class PolygoneElementFactory implements IWDAllocateur
{
	@Override
	public WDObjet creerInstance()
	{
		return WDPolygone.CREATOR.create();
	}

	@Override
	public Class getClasseWD()
	{
		return WDPolygone.class;
	}

	@Override
	public int getTypeWL()
	{
		return 0;
	}

	@Override
	public boolean isDynamique()
	{
		return false;
	}
}
