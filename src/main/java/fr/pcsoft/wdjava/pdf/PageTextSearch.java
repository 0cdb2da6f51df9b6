/*
 * Runs a text search over a PdfDocument through a native TextSearch. It keeps the text, match
 * flags, result limit and options so that the search can be started again at any time. findCurrent
 * and findNext start a new search when none exists or the previous one is finished, so findNext
 * wraps back to the start after the last match. Each restart closes the previous native search
 * before opening a new one. After release the document is null, so the object must not be used
 * again.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.jni.WDJNIException;

public class PageTextSearch
{
	/**
	  * Returns the first search result or null when there are no matches.
	  * @return a structure or null
	 */
	public final PdfSearchResult restartSearch()
	{
		// The previous native search is closed so that a restart never keeps two native searches
		// open.
		if(this.search != null)
		{
			this.search.close();
			this.search = null;
		}

		PdfSearchResult v_pResult = null;
		// An empty text or a closed document leaves search null and returns null.
		if(!this.document.isClosed() && !StringUtils.isEmpty(this.text))
		{
			try
			{
				// If startSearch throws, search stays null and the next find call tries again; if
				// current throws, the new search is kept.
				this.search = WDPDFium.startSearch(this.document.getHandle(),this.text,this.matchFlags,this.maxResults,this.options);
				v_pResult = this.search.current();
			}
			catch(WDJNIException e)
			{
				DebugAssertLog.logException(e);
			}
		}
		return v_pResult;
	}

	public PageTextSearch(PdfDocument p_pDocument, String p_sText, int p_nMatchCase, int p_nMaxResults, int p_nOptions)
	{
		super();
		this.document = p_pDocument;
		this.text = p_sText;
		this.matchFlags = p_nMatchCase;
		this.maxResults = p_nMaxResults;
		this.options = p_nOptions;
	}

	/**
	 * Works like restartSearch but returns next() of the new search instead of current().
	 */
	public final PdfSearchResult restartAndNext()
	{
		if(this.search != null)
		{
			this.search.close();
			this.search = null;
		}

		PdfSearchResult v_pResult = null;
		if(!this.document.isClosed() && !StringUtils.isEmpty(this.text))
		{
			try
			{
				this.search = WDPDFium.startSearch(this.document.getHandle(),this.text,this.matchFlags,this.maxResults,this.options);
				v_pResult = this.search.next();
			}
			catch(WDJNIException e)
			{
				DebugAssertLog.logException(e);
			}
		}
		return v_pResult;
	}

	/** Returns the next search result or null if there are no more matches or an error occurs */
	public final PdfSearchResult findNext()
	{
		PdfSearchResult v_pResult = null;

		if(!this.document.isClosed())
		{
			// A finished search is started over, so repeated calls cycle through the matches.
			if(this.search == null || this.search.isFinished())
				v_pResult = restartAndNext();
			else
				v_pResult = this.search.next();
		}
		return v_pResult;
	}

	/** Returns the current search result or null if there are no matches */
	public final PdfSearchResult findCurrent()
	{
		PdfSearchResult v_pResult = null;

		if(!this.document.isClosed())
		{
			if(this.search == null || this.search.isFinished())
				v_pResult = restartSearch();
			else
				v_pResult = this.search.current();
		}
		return v_pResult;
	}

	public final PdfDocument getDocument()
	{
		return document;
	}

	/**
	 * The native search is closed here, and the document and text are dropped, so the find methods
	 * must not be called afterwards.
	 */
	public final void release()
	{
		this.document = null;
		this.text = null;
		if(this.search != null)
		{
			this.search.close();
			this.search = null;
		}
	}

	private PdfDocument document;
	private String text;
	private int matchFlags;
	private int maxResults;
	private int options;
	private TextSearch search = null;
}
