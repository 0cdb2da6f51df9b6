/*
 * Exposes the text elements of a WDPDFPageWL as a read-only collection of WDPDFElementTexteWL
 * elements. The count is asked from the page through PROP_ELEMENTTEXTE on each call, so it follows
 * the page's current state.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.ObjectCollection;

/**
 * Collection of the text elements of a PDF page.
 */
class TextElementsCollection extends ObjectCollection
{

	final WDPDFPageWL page;
	TextElementsCollection(WDPDFPageWL page)
	{
		super(page);
		this.page = page;
	}

	@Override
	protected int getElementCount()
	{
		return this.page.getCollectionCount(EWDPropriete.PROP_ELEMENTTEXTE);
	}

	@Override
	public Class getElementClass()
	{
		return WDPDFElementTexteWL.class;
	}

	@Override
	public int getTypeElement()
	{
		return 111;
	}

	@Override
	protected boolean isModifiable()
	{
		return false;
	}

}
