/*
 * Collects a document's spooled pages and writes them as one dictionary with a numbered reference
 * per page and the page count. Pages are appended in order by addPage. clear releases each page
 * and drops the list.
 */
package fr.pcsoft.wdjava.print.postscript;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;

public class PageTree extends SpoolEntry
{
	private static final String[] encodedStrings =
		{
			decrypt(prepareChars("")),
			decrypt(prepareChars("")),
			decrypt(prepareChars("")),
			decrypt(prepareChars(""))
		};
	/**
	 * The list is created by the first addPage and set back to null by clear. A non-null list
	 * therefore always holds at least one page, so getLastPage never calls getLast on an empty
	 * list.
	 */
	private LinkedList<PsDocument> pages = null;

	@Override
	protected void writeContent(SpoolFileWriter spoolFileWriter) throws IOException
	{
		PostScriptStream psStream = spoolFileWriter.getOutput();
		psStream.beginDict();
		psStream.writeLine(encodedStrings[0]);
		StringBuilder builder = new StringBuilder(encodedStrings[3]);
		if (pages != null && !pages.isEmpty())
		{
			// pages are numbered right after this entry
			int index = this.index + 1;
			for (PsDocument doc : pages)
			{
				// Numbers come from each page's position in the list, not from the page itself.
				// With the tree at index 4 and three pages, the entries are 5, 6 and 7, so the
				// pages must hold exactly those indices.
				builder.append(index);
				builder.append(encodedStrings[1]);
				index++;
			}
		}

		psStream.writeKeyValue(builder.toString(), "");
		psStream.writeKeyValue(encodedStrings[2], String.valueOf(getPageCount()));
		psStream.endDict();
	}

	@Override
	public void clear()
	{
		if (pages != null)
		{
			for (PsDocument doc : pages)
			{
				doc.clear();
			}
			pages.clear();
			pages = null;
		}
	}

	final void addPage(PsDocument doc)
	{
		if (pages == null)
		{
			pages = new LinkedList<>();
		}
		pages.add(doc);
	}

	/**
	 * XORs each char in place with a mask that repeats every five positions and returns the
	 * interned string. It runs only while the static table is built.
	 */
	private static String decrypt(char pt[]) {
		int i,szPt;
		char ch,mask;
		
		for(szPt=pt.length,i=0;szPt>i;i++) {
			ch = pt[i];
			switch (i%5) {
				case 0:mask = 66;break;
				case 1:mask = 11;break;
				case 2:mask = 79;break;
				case 3:mask = 115;break;
				default:mask = 82;break;
			}
			pt[i] = (char)(ch^mask);
		}
		return new String(pt).intern();
	}
	
	private static char[] prepareChars(String ch) {
		char[] chars = ch.toCharArray();
		byte len = 2;
		if(chars.length==len-1) {
			chars[0] = (char) (chars[0]^'R');
		}
		return chars;
	}

	/**
	 * Returns null, not an empty iterator, when no page has been added.
	 */
	public final Iterator<PsDocument> getPageIterator()
	{
		return pages != null ? pages.iterator() : null;
	}

	public final PsDocument getLastPage()
	{
		return pages != null ? pages.getLast() : null;
	}

	public final int getPageCount()
	{
		return pages != null ? pages.size() : 0;
	}
}
