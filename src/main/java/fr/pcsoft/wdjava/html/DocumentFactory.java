/*
 * Factory exposed as WDHTMLDocument.CREATOR: create() gives a document with no native handle, and
 * createByHandle wraps a native identifier such as the one loadDocument returns.
 */
package fr.pcsoft.wdjava.html;

import fr.pcsoft.wdjava.core.allocation.HandleAllocator;

final class DocumentFactory
		implements HandleAllocator<WDHTMLDocument>
{
	@Override
	public WDHTMLDocument create()
	{
		return new WDHTMLDocument();
	}

	@Override
	public WDHTMLDocument createByHandle(long _id)
	{
		return new WDHTMLDocument(_id);
	}
}
