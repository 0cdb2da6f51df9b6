/*
 * Same collection as ChildNodesAccessor but keyed by name: PROP_NOEUDFILSPARNOM maps to case 2 in
 * NoeudPropertyMap, so HTMLContainer.getIntProperty gives it member id 1.
 */
package fr.pcsoft.wdjava.html;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.JniCollection;

/**
 * Acces aux noeuds fils (par leurs noms).
 */
class ChildNodesByNameAccessor
		extends JniCollection
{
	final HTMLContainer	container;

	@Override
	protected int getJniMemberId()
	{
		return container.getIntProperty(EWDPropriete.PROP_NOEUDFILSPARNOM);
	}

	@Override
	protected boolean isJniArray()
	{
		return false;
	}

	ChildNodesByNameAccessor(HTMLContainer _container)
	{
		super(_container);
		container = _container;
	}

	@Override
	public int getTypeElement()
	{
		return 111;
	}

	@Override
	public Class getElementClass()
	{
		return WDHTMLNoeud.class;
	}
}
