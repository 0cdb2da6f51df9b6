/*
 * Represents one spooled page. It keeps the SpoolFileWriter that gives the page's size, margins
 * and shared resources, and a PsWriter that gathers the page's drawing content. writeContent emits
 * the page dictionary, which refers by index to the pages tree, the resources container and the
 * content writer, so all three must be numbered before it runs. clear and release drop both
 * references, after which the size and margin getters can no longer be used.
 */
package fr.pcsoft.wdjava.print.postscript;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.math.MathUtils;
import fr.pcsoft.wdjava.ui.dessin.peintre.Releasable;

import java.io.IOException;

public class PsDocument extends SpoolEntry implements Releasable
{

		private static final String[] encodedStrings =
		{
			decrypt(prepareChars("")),
			decrypt(prepareChars("")),
			decrypt(prepareChars("")),
			decrypt(prepareChars("")),
			decrypt(prepareChars("")),
			decrypt(prepareChars("")),
			decrypt(prepareChars("")),
			decrypt(prepareChars("")),
			decrypt(prepareChars("")),
			decrypt(prepareChars(""))
		};
		
	/**
	 * This page owns the content writer, so clear also clears it. The shared page writer is only
	 * dropped.
	 */
	private PsWriter content = null;
	private SpoolFileWriter page = null;

	final PsWriter getWriter()
	{
		return content;
	}

	public final double getHeight()
	{
		return page.getHeight();
	}

	public final double getMarginLeft()
	{
		return page.getMarginLeft();
	}

	public final double getWidth()
	{
		return page.getWidth();
	}

	@Override
	public void clear()
	{
		page = null;
		if (content != null)
		{
			content.clear();
			content = null;
		}
	}

	public final double getMarginTop()
	{
		return page.getMarginTop();
	}

	PsDocument(SpoolFileWriter spoolFileWriter)
	{
		page = spoolFileWriter;
		content = new PsWriter();
	}

	final SpoolFileWriter getPage()
	{
		return page;
	}

	@Override
	protected void writeContent(SpoolFileWriter spoolFileWriter) throws IOException
	{
		// Each size goes through MathUtils.round with 2 digits once, so both pairs written below
		// carry identical values.
		double width = MathUtils.round(getWidth(), 2);
		double height = MathUtils.round(getHeight(), 2);
		PostScriptStream psStream = spoolFileWriter.getOutput();
		psStream.beginDict();
		psStream.writeLine(encodedStrings[6]);
		// The pages tree must already be numbered: its index is read here and asserted greater
		// than 0 before the reference is written.
		int resources = spoolFileWriter.getPages().getIndex();
		int saveResources = spoolFileWriter.getPages().getIndex();
		DebugAssertLog.assertGreater(resources, 0L, encodedStrings[1]);
		DebugAssertLog.assertGreater(saveResources, 0L, encodedStrings[0]);
		psStream.writeKeyValueSuffix(encodedStrings[5], String.valueOf(spoolFileWriter.getPages().getIndex()), encodedStrings[2]);
		psStream.writePair(encodedStrings[7], String.valueOf(width), " ", String.valueOf(height), "");
		psStream.writePair(encodedStrings[3], String.valueOf(width), " ", String.valueOf(height), "");
		psStream.writeKeyValueSuffix(encodedStrings[9], String.valueOf(spoolFileWriter.getResources().getIndex()), encodedStrings[2]);
		// The content writer has its own index, and it too must be positive before the page refers
		// to it.
		DebugAssertLog.assertGreater(content.getIndex(), 0L, encodedStrings[8]);
		psStream.writeKeyValueSuffix(encodedStrings[4], String.valueOf(content.getIndex()), encodedStrings[2]);
		psStream.endDict();
	}

	/** Ressources (polices, images) du document de la page. */
	public final PsContainer getResources()
	{
		return page.getResources();
	}

	/** Libère le contenu de la page. */
	@Override
	public void release()
	{
		clear();
	}

	public final double getMarginBottom()
	{
		return page.getMarginBottom();
	}

	public final double getMarginRight()
	{
		return page.getMarginRight();
	}

	private static String decrypt(char pt[]) {
		int i,szPt;
		char ch,mask;
		
		for(szPt=pt.length,i=0;szPt>i;i++) {
			ch = pt[i];
			switch (i%5) {
				case 0:mask = 98;break;
				case 1:mask = 72;break;
				case 2:mask = 84;break;
				case 3:mask = 60;break;
				default:mask = 10;break;
			}
			pt[i] = (char)(ch^mask);
		}
		return new String(pt).intern();
	}
	
	private static char[] prepareChars(String ch) {
		char[] chars = ch.toCharArray();
		byte len = 2;
		if(chars.length==len-1) {
			chars[0] = (char) (chars[0]^0xA);
		}
		return chars;
	}

}
