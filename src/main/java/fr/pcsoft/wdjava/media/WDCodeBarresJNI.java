/*
 * Barcode object held by the native engine through a handle, with its type name matching
 * WDCodeBarres.
 */
package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.allocation.HandleAllocator;
import fr.pcsoft.wdjava.core.poo.JniObject;

/**
 * Code-barres tenu par le moteur natif sous un identifiant (forme native de {@link WDCodeBarres}), recréé à partir
 * de cet identifiant par {@link WDCodeBarresFactory}.
 */
public class WDCodeBarresJNI extends JniObject
{
	/**
	 * CREATOR rebuilds instances of this class from a handle.
	 */
	public static final HandleAllocator<WDCodeBarresJNI> CREATOR = new WDCodeBarresFactory();

	public WDCodeBarresJNI()
	{
		super();
	}

	public WDCodeBarresJNI(long handle)
	{
		super(handle);
	}

	@Override
	public String getNomType()
	{
		return "CodeBarres";
	}
}
