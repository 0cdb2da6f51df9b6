/*
 * Native image object known by the long handle kept in JniObject. CREATOR, an ImageDinoAllocator,
 * is the shared allocator for instances, and the WLanguage type name is Image.
 */
package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.core.allocation.HandleAllocator;
import fr.pcsoft.wdjava.core.poo.JniObject;

/**
 * Image tenue par le moteur natif sous un identifiant (pendant natif de {@link WDImageJNI}), recréée à partir de
 * cet identifiant par {@link ImageDinoAllocator}.
 */
public class WDImageDinoJNI extends JniObject
{
	public static final HandleAllocator<WDImageDinoJNI> CREATOR = new ImageDinoAllocator();

	public WDImageDinoJNI()
	{
		super();
	}

	public WDImageDinoJNI(long handle)
	{
		super(handle);
	}

	@Override
	public String getNomType()
	{
		return "Image";
	}
}
