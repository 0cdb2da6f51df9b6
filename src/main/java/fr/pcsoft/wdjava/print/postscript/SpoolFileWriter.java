/*
 * Builds a spool file from numbered entries: resources are written as soon as they are added, and
 * close(true) writes the resource container, a header, the page tree, every page and a trailer,
 * followed by a cross-reference table of their byte offsets. offsets grows by one per written
 * entry, and its size is the number handed to that entry, so entry numbers start at 1 and run in
 * write order. Once FLAG_CLOSED is set, any operation that calls ensureOpen fails with an
 * IOException. The writer also holds page size, margins and the current page, which the painter
 * draws on.
 */
package fr.pcsoft.wdjava.print.postscript;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.IntList;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.print.UnitConverter;


public class SpoolFileWriter  
{
	private static final String[] strings = {decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars(""))};

	private int flags = 0;

	private static final int FLAG_CLOSED = 0x1;

	private PostScriptStream out = null;

	private PsContainer resources = null;

	private PageTree pages = null;

	/**
	 * Byte position of each written entry; slot k holds the offset of entry number k+1.
	 */
	private IntList offsets = new IntList(10);

	private PostScriptPainter tree = null;
	
	private PsDocument currentPage = null;
	
	private String filePath = null;
	
	/**
	 * Default margin, 1.69 mm converted to points, applied to all four sides by the constructor.
	 */
	private static final double DEFAULT_SIZE = UnitConverter.millimetersToPoints(1.69);

	private double marginLeft,marginRight,marginTop,marginBottom;
	
	private double width;
	
	private double height;
	
	/**
	 * Only a change of page does anything; an existing painter is then pointed at the new page, so
	 * drawing follows the current page.
	 */
	private final void setCurrentPage(PsDocument a_page)
	{
		if(a_page!=currentPage)
		{
			currentPage=a_page;
			if(tree!=null)
				tree.setCanvasSource(currentPage);
		}
	}

	/**
	 * The closed flag is set in finally, so the writer counts as closed even when writing or
	 * closing fails. Any IOException is reported as a PsPrintException. If the writer is already
	 * closed, writeDocument throws before the stream is closed.
	 */
	public final void close(boolean a_bEndDocument) throws PsPrintException
	{
		try
		{
			if (a_bEndDocument)
				writeDocument();	

			if (out!=null)
				out.close();	
		}
		catch  (IOException e)
		{
			throw new PsPrintException(MessageFormatter.getMessage(SpoolFileWriter.strings[0],new String[0]),e.getMessage());
		}	
		finally
		{
			flags |= FLAG_CLOSED;
		}
	}
	
	private final void writeDocument() throws IOException
	{
		if ((flags&FLAG_CLOSED)==1)
			throw new IOException(SpoolFileWriter.strings[1]);
			
		// Points the painter back at the last page before any entries are written.
		setCurrentPage(pages.getLastPage());

		// The resource container is numbered after every image and font entry already written by
		// addResource or addNamedResource.
		writeEntry(resources);
				
		SpoolEntry header=new HeaderEntry(this);
		writeEntry(header);
		
		// The page tree must be written before the trailer, because the trailer reads its index,
		// which would otherwise still be -1.
		writeEntry(pages);

		Iterator<PsDocument> itPages = pages.getPageIterator();
		if (itPages!=null)
		{
			while(itPages.hasNext())
				writeEntry((SpoolEntry)itPages.next());
		}

		writeEntry(new TrailerEntry(this));
		// Taken after the trailer entry and before writeXref, so it is the position where the
		// table begins; it is written out near the end.
		int xrefOffset=out.getPosition();
		
		writeXref();

        out.writeLine(SpoolFileWriter.strings[13]);
		out.beginDict();
    	// Example: with 7 entries written, this writes 8 and the next line writes 7. The count is
    	// one more than the number of entries, and 7 is the trailer's number, since the trailer
    	// was the last entry added.
    	out.writeParts(SpoolFileWriter.strings[8],String.valueOf(offsets.size()+1));
    	out.writeParts(SpoolFileWriter.strings[9],String.valueOf(offsets.size()),SpoolFileWriter.strings[10]);
    	out.writeParts(SpoolFileWriter.strings[12],String.valueOf(header.getIndex()),SpoolFileWriter.strings[10]);
    	out.endDict();

		out.writeLine(SpoolFileWriter.strings[7]);
	   	out.writeLine(String.valueOf(xrefOffset));

		out.writeLine(SpoolFileWriter.strings[11]);
		out.flush();
	}

	/**
	 * Closes the stream only if close has not already done so, and ignores errors from that close.
	 * The stream is then released, and pages, resources, offsets and the painter are dropped. The
	 * writer cannot be used after this, because offsets, pages and resources are null.
	 */
	public void dispose()
	{
		if (out!=null)
		{
			if ((flags&FLAG_CLOSED)==0)
			{
				try
				{
					out.close();
				}
				catch(IOException e)
				{}
			}
			out.release();
		}

		if(pages!=null)
		{
			pages.clear();
			pages=null;
		}

		if(resources!=null)
		{
			resources.clear();
			resources=null;
		}

		offsets = null;

		if(tree!=null)
		{
			tree.flush();
			tree=null;
		}
		
		currentPage=null;
	}


        /**
         * Starts with an A4 page size and default margins, writes a fixed first line, and then
         * adds the first page, so a current page exists as soon as construction ends.
         */
        private SpoolFileWriter(OutputStream a_outPath) throws PsPrintException
	{
	   try
	   {
		setPageSize(fr.pcsoft.wdjava.print.PaperFormat.A4);
		   
		marginTop=marginLeft=marginBottom=marginRight=DEFAULT_SIZE;
		resources = new PsContainer();
		pages=new PageTree();
		out = new PostScriptStream(a_outPath);
	    out.writeLine(SpoolFileWriter.strings[14]);
	    addPage();
	   }
	   catch  (IOException e)
	   {
		 throw new PsPrintException(MessageFormatter.getMessage(SpoolFileWriter.strings[0],new String[0]),e.getMessage());
	   }
	}

	public static SpoolFileWriter open(File a_file) throws PsPrintException
	{
		try
		{
			// The FileOutputStream opened next replaces any existing content of the file.
			if(!a_file.exists())
				a_file.createNewFile();
			
			SpoolFileWriter spoolFile= new SpoolFileWriter(new FileOutputStream(a_file));
			spoolFile.filePath=a_file.getPath();
			return spoolFile;
		}
		catch  (IOException e)
		{
			throw new PsPrintException(MessageFormatter.getMessage(SpoolFileWriter.strings[2],new String[0]),e.getMessage());
		}
	}

	public static SpoolFileWriter openFile(String a_strFileName) throws PsPrintException
	{  
		return open(FileManager.getFile(a_strFileName));
	}
	
	
	public final void addResource(PsImage a_Bitmap) throws PsPrintException
	{
		try
		{
			ensureOpen();
			
		    // The image is written as an entry at once, but only when the resource container
		    // accepts it.
		    if( resources.addGraphicState(a_Bitmap))
				writeEntry(a_Bitmap);
		}
		catch  (IOException e)
		{
			throw new PsPrintException(MessageFormatter.getMessage(SpoolFileWriter.strings[0],new String[0]),e.getMessage());
		}
	}
	
	public final void setMargins(double a_dLeft,double a_dRight,double a_dTop,double a_dBottom)
	{
		marginLeft=a_dLeft;
		marginRight=a_dRight;
		marginTop=a_dTop;
		marginBottom=a_dBottom;
	}
	
	/**
	 * The painter is created on first use for the current page; setCurrentPage redirects it
	 * afterwards.
	 */
	public final PostScriptPainter getTree()
	{
		if(tree==null)
			tree=new PostScriptPainter(getCurrentPage());
		return tree;
	}
	
	/**
	 * Writes the table header, a count one more than the number of entries, a fixed line, and then
	 * one fixed-width line per offset in entry order. Example: offset 1234 becomes 0000001234,
	 * followed by the table's line suffix. The builder reserves 19 chars per entry.
	 */
	private final void writeXref() throws IOException
	{
		ensureOpen();
		
	   	int count = offsets.size();

	   	out.writeLine(SpoolFileWriter.strings[3]);	   	
		out.writeParts(SpoolFileWriter.strings[4],String.valueOf(count+1));
	   	out.writeLine(SpoolFileWriter.strings[6]);

		String[] strings = SpoolFileWriter.strings;
	   	StringBuilder lstrData=new StringBuilder(count * 19);
	   	int lintLoop;
	   	for (int i=0; i<count; i++)
	   	{
			String string=String.valueOf(offsets.get(i));
			// left-pad each offset with zeros to ten digits
			for(lintLoop=0;lintLoop<10-string.length();lintLoop++)
		        lstrData.append('0');
			lstrData.append(string);
			lstrData.append(strings[5]);
	   	}
	  	out.writeString(lstrData.toString());
	}
	
	public final void addNamedResource(PsFont a_Font) throws PsPrintException
	{
		try
		{
			ensureOpen();
			
			// A font whose name findFont already returns is not added again; otherwise the last
			// item of its contents becomes the entry's value.
			if ((resources==null) || (resources.findFont(a_Font.getName())==null))
			{
				ResourceEntry objet=new ResourceEntry(a_Font.getName(),a_Font.getContents().getLast());
				if (resources.addFont(objet))
					writeEntry(objet);
			}
		}
		catch  (IOException e)
		{
			throw new PsPrintException(MessageFormatter.getMessage(SpoolFileWriter.strings[0],new String[0]),e.getMessage());
		}
	}
	
	public final double getHeight()
	{
		return height;
	}
	
	public final double getMarginBottom()
	{
		return marginBottom;
	}
	
	/**
	 * Swaps the sides only when the orientation differs. Example: width 100 and height 200 with
	 * true gives width 200 and height 100. A square page counts as portrait.
	 */
	public final void setLandscape(boolean a_bLandscape)
	{
		if (a_bLandscape!=isLandscape())
		{
			double tmp=height;
			height=width;
			width=tmp;
		}
	}
	
	public final PsDocument addPage() throws PsPrintException
	{
		try
		{
			ensureOpen();
			
			PsDocument result=new PsDocument(this);
			
			
			// The previous last page becomes current first; then the new page is appended and made
			// current, which also redirects an existing painter.
			if (pages.getPageCount()>0)
				setCurrentPage(pages.getLastPage());
			
			pages.addPage(result);
			setCurrentPage(result);
			return result; 
		}
		catch  (IOException e)
		{
			throw new PsPrintException(MessageFormatter.getMessage(SpoolFileWriter.strings[0],new String[0]),e.getMessage());
		}
	}
	
	public final double getMarginRight()
	{
		return marginRight;
	}
	
	public final void setPageSize(fr.pcsoft.wdjava.print.PaperFormat a_PaperSize)
	{ 
		width=UnitConverter.millimetersToPoints(a_PaperSize.getWith());
		height=UnitConverter.millimetersToPoints(a_PaperSize.getHeight());
	}	
	
	public final PostScriptStream getOutput() {
		return out;
	}
	
	/**
	 * The offset is pushed before write, so the number passed is the new list size. Example: the
	 * third entry, starting at byte 500, stores 500 in slot 2 and is numbered 3.
	 */
	final void writeEntry(SpoolEntry a_object) throws IOException
	{
		offsets.push(out.getPosition());
		a_object.write(offsets.size(), this);
	}

	public final String getFilePath()
	{
		return filePath;
	}
			
	/**
	 * Equal width and height count as portrait.
	 */
	public final boolean isLandscape()
	{
		return width>height;
	}
	
	private final void ensureOpen() throws IOException 
	{
		if ((flags&FLAG_CLOSED)==1)
			throw new IOException(SpoolFileWriter.strings[1]);
	}
	
	public final double getMarginTop() {
		return marginTop;
	}

	public final PsContainer getResources() {
		return resources;
	}
	
	public final PsDocument getCurrentPage() {
		return currentPage;
	}
	
	public final PageTree getPages() {
		return pages;
	}

	public final ResourceEntry findResource(String a_strResName)
	{
		return resources!=null?resources.findFont(a_strResName):null;
	}
	
	public final double getMarginLeft() {
		return marginLeft;
	}

	public final double getWidth() {
		return width;
	}

	// Restores a string kept in masked form
	private static String decode(char[] a_chars)
	{
		int length = a_chars.length;
		for (int i = 0; length > i; i++)
		{
			char c = a_chars[i];
			int key = i % 5;
			a_chars[i] = (char) (c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 120 : 57 : 55 : 53 : 31));
		}
		return new String(a_chars).intern();
	}

	private static char[] toChars(String a_str)
	{
		char[] chars = a_str.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x78;
		return chars;
	}
}
