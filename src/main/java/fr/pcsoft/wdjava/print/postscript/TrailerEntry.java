/*
 * Writes the closing dictionary entry: a fixed line from its table, then a reference made of the
 * page tree's object number between two table pieces. It reads getPages().getIndex(), so
 * SpoolFileWriter.writeDocument writes the page tree first; otherwise the number would still be
 * -1. writeDocument counts this entry's number as the total entry count, because it is the last
 * entry written.
 */
package fr.pcsoft.wdjava.print.postscript;

import java.io.IOException;

class TrailerEntry extends SpoolEntry
{
	private static final String[] strings = {decode(toChars("")), decode(toChars("")),
			decode(toChars(""))};
	
	final fr.pcsoft.wdjava.print.postscript.SpoolFileWriter owner;
	
	@Override
	public void clear()
	{

	}
	
	@Override
	protected void writeContent (SpoolFileWriter a_file) throws IOException
	{
		PostScriptStream out = a_file.getOutput();
 		out.beginDict();
 		out.writeLine(strings[0]);
 		String[] strings = TrailerEntry.strings;
		out.writeParts(strings[2],String.valueOf(a_file.getPages().getIndex()),strings[1]);
	    out.endDict();		
	}	
	
	TrailerEntry(fr.pcsoft.wdjava.print.postscript.SpoolFileWriter a_document)
	{
		super();
		owner = a_document;
	}

	// Restores a string kept in masked form
	private static String decode(char[] a_chars)
	{
		int length = a_chars.length;
		for (int i = 0; length > i; i++)
		{
			char c = a_chars[i];
			int key = i % 5;
			a_chars[i] = (char) (c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 76 : 35 : 54 : 39 : 47));
		}
		return new String(a_chars).intern();
	}

	private static char[] toChars(String a_str)
	{
		char[] chars = a_str.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x4c;
		return chars;
	}
}
