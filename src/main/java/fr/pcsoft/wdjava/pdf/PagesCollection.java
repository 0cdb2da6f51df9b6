/*
 * Exposes the pages of a WDPDFDocumentWL as a read-only collection of WDPDFPageWL elements. The
 * count is asked from the document through PROP_PAGE on every call instead of being stored, so it
 * follows the document's current state.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.ObjectCollection;

/**
 * Collection of the pages of a PDF document.
 */
class PagesCollection extends ObjectCollection
{
	final WDPDFDocumentWL document;
	PagesCollection(WDPDFDocumentWL document)
	{
		super(document);
		this.document = document;
	}

	@Override
	protected int getElementCount()
	{
		return this.document.getCollectionCount(EWDPropriete.PROP_PAGE);
	}

	@Override
	public Class getElementClass()
	{
		return WDPDFPageWL.class;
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
