/*
 * Writes one dictionary-shaped header entry into the spool output. Its content is fixed text
 * pieces from the static table, the library version, and the current date and time formatted with
 * a pattern taken from that same table. SpoolFileWriter.writeDocument creates one header while
 * finishing the document and passes it to writeEntry, which gives it its object number.
 */
package fr.pcsoft.wdjava.print.postscript;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

class HeaderEntry extends SpoolEntry
{
	private static final String[] strings = {decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars(""))};
	
	final SpoolFileWriter owner;
	
	@Override
	public void clear()
	{

	}
	
	@Override
	protected void writeContent(SpoolFileWriter a_file) throws IOException
	{
		PostScriptStream out = a_file.getOutput();
 		out.beginDict();
	    // String.valueOf(260).substring(0,2) always yields "26", which is written between two
	    // table pieces ahead of the version.
	    out.writeParts(strings[4],String.valueOf(260).substring(0,2),HeaderEntry.strings[2],fr.pcsoft.wdjava.core.version.VersionInfo.getVersion(),strings[1]);
        out.writeParts(HeaderEntry.strings[3],new SimpleDateFormat(HeaderEntry.strings[0]).format(new Date()),"");
	    out.endDict();
	}
	
	HeaderEntry(SpoolFileWriter a_document)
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
			a_chars[i] = (char) (c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 91 : 15 : 52 : 33 : 45));
		}
		return new String(a_chars).intern();
	}

	private static char[] toChars(String a_str)
	{
		char[] chars = a_str.toCharArray();
		// A one-char array is XORed with 0x5b here, and decode then applies its own position-0
		// key, so such a char is changed by both keys.
		if (chars.length == 1)
			chars[0] ^= 0x5b;
		return chars;
	}
}
