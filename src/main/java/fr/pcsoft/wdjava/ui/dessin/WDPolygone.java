/*
 * Native polygon object known by the long handle in JniObject. CREATOR (a PolygoneAllocator) is
 * the shared allocator, and PolygoneElementFactory also calls it for array elements; the type name
 * is polygone.
 */
package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.core.allocation.HandleAllocator;
import fr.pcsoft.wdjava.core.poo.JniObject;

/**
 * Variable de type polygone tenue par le moteur natif sous un identifiant (polygones rendus par l'OCR,
 * OcrJni.getPolygones, ou propriété Polygone d'un bloc de texte).
 */
public class WDPolygone extends JniObject
{
	public static final HandleAllocator<WDPolygone> CREATOR = new PolygoneAllocator();

	public WDPolygone()
	{
		super();
	}

	public WDPolygone(long handle)
	{
		super(handle);
	}

	@Override
	public String getNomType()
	{
		return "polygone";
	}
}
