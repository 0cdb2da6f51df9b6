/*
 * Wraps an attribute of an HTML node that the native engine holds under a handle, so the runtime
 * can create it through CREATOR and tag it with the type name and type code below.
 */
package fr.pcsoft.wdjava.html;

import fr.pcsoft.wdjava.core.allocation.HandleAllocator;
import fr.pcsoft.wdjava.core.poo.JniObject;

/**
 * Variable de type htmlAttribut : attribut d'un noeud HTML tenu par le moteur natif (module 29) sous un
 * identifiant (HTMLContainer.getAttributeIds).
 */
public class WDHTMLAttribut
		extends JniObject
{
	/**
	 * Allocator the runtime uses to build instances of this variable type; its code is in
	 * AttributFactory.
	 */
	public static final HandleAllocator<WDHTMLAttribut> CREATOR = new AttributFactory();

	public WDHTMLAttribut()
	{
		super();
	}

	public WDHTMLAttribut(long handle)
	{
		// The handle identifies an attribute already held by the native engine; the base class
		// keeps it.
		super(handle);
	}

	@Override
	public String getNomType()
	{
		return "htmlAttribut";
	}

	@Override
	protected int getTypeCode()
	{
		// Type code 29 is also the native module number that serves HTML calls.
		return 29;
	}
}
