/*
 * Allocator for the elements of the text block array: each new element comes from
 * WDOCRBlocTexte.CREATOR, with type code 0 and a non-dynamic element class.
 */
package fr.pcsoft.wdjava.ocr;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

/**
 * Eléments du tableau des blocs de texte reconnus (OcrJni.getTextBlocks) : variables ocrBlocTexte.
 */
final class BlocTexteElementFactory implements IWDAllocateur
{
	@Override
	public WDObjet creerInstance()
	{
		return WDOCRBlocTexte.CREATOR.create();
	}

	@Override
	public Class getClasseWD()
	{
		return WDOCRBlocTexte.class;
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
