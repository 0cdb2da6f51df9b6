/*
 * Wraps a node of a native HTML document under a handle, so its children are read through the
 * HTMLContainer logic shared with the document. The node exposes the child properties listed in
 * properties and is created through CREATOR.
 */
package fr.pcsoft.wdjava.html;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.allocation.HandleAllocator;

/**
 * Variable de type htmlNoeud : noeud d'un document HTML tenu par le moteur natif (module 29) sous un identifiant ;
 * ses fils sont lus comme ceux du document (HTMLContainer).
 */
public class WDHTMLNoeud
		extends HTMLContainer
{
	/**
	 * Properties this type answers to: the child nodes, and the child nodes looked up by name.
	 */
	public static final EWDPropriete[] properties = { EWDPropriete.PROP_NOEUDFILS, EWDPropriete.PROP_NOEUDFILSPARNOM };

	/**
	 * Allocator the runtime uses to build nodes, with its code in NoeudFactory.
	 */
	public static final HandleAllocator<WDHTMLNoeud> CREATOR = new NoeudFactory();

	public WDHTMLNoeud()
	{
		super();
	}

	public WDHTMLNoeud(long handle)
	{
		// The handle names a node already held by the native engine; creating the wrapper does not
		// ask the engine for anything.
		super(handle);
	}

	@Override
	public String getNomType()
	{
		return "htmlNoeud";
	}
}
