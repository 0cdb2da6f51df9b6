/*
 * Exposes a PDF document's attachments as a read-only collection. Both the native member id and
 * the element count are asked of the owning document for PROP_PIECEJOINTE, and the elements are
 * WDPDFPieceJointeWL objects with element type code 111.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.ObjectCollection;

/**
 * Collection of the attachments of a PDF document (second collection member of the document).
 */
class AttachmentCollection extends ObjectCollection
{
	final WDPDFDocumentWL document;

	AttachmentCollection(WDPDFDocumentWL document)
	{
		super(document);
		this.document = document;
	}

	@Override
	protected int getJniMemberId()
	{
		return this.document.getPropertyIndex(EWDPropriete.PROP_PIECEJOINTE);
	}

	@Override
	protected int getElementCount()
	{
		return this.document.getCollectionCount(EWDPropriete.PROP_PIECEJOINTE);
	}

	@Override
	public Class getElementClass()
	{
		return WDPDFPieceJointeWL.class;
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
