/*
 * Base type for every object written to the spool output. write stores the object number, writes
 * that number and a fixed opening piece, lets the subclass emit its body through writeContent,
 * then writes a fixed closing piece. index stays -1 until write runs, and other entries read it
 * through getIndex to refer to this one.
 */
package fr.pcsoft.wdjava.print.postscript;

import java.io.IOException;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;


public abstract class SpoolEntry
{
	private static final String[] strings = {decode(toChars("")),
			decode(toChars("")), decode(toChars(""))};

	protected int index = -1;

	public final void write(int a_intObjNumber, SpoolFileWriter a_file) throws IOException
	{
		// index is expected to still be -1, so each entry is written at most once; the debug
		// assertion checks this before the number is replaced.
		DebugAssertLog.assertEquals(index,(long)-1,SpoolEntry.strings[0]);

		index = a_intObjNumber;
		PostScriptStream out = a_file.getOutput();
		out.writeParts(String.valueOf(index),SpoolEntry.strings[1]);
		writeContent(a_file);
		out.writeLine(SpoolEntry.strings[2]);
	}
	
	protected abstract void writeContent(SpoolFileWriter a_file) throws IOException;	
	
	public abstract void clear();	

	
	public final int getIndex() {
		return index;
	}	

	// Restores a string kept in masked form
	private static String decode(char[] a_chars)
	{
		int length = a_chars.length;
		for (int i = 0; length > i; i++)
		{
			char c = a_chars[i];
			int key = i % 5;
			a_chars[i] = (char) (c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 8 : 85 : 98 : 96 : 31));
		}
		return new String(a_chars).intern();
	}

	private static char[] toChars(String a_str)
	{
		char[] chars = a_str.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 8;
		return chars;
	}
}
