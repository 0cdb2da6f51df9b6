/*
 * Holds one named resource, a name and a ResourceContent, and writes it as a dictionary entry: two
 * fixed lines from the table, then the name and the content's value, each after a label from the
 * table. SpoolFileWriter.addNamedResource builds it from a font's name and the last item of its
 * contents, and clear drops both references.
 */
package fr.pcsoft.wdjava.print.postscript;

import java.io.IOException;

public class ResourceEntry extends SpoolEntry
{
	private static final String[] strings = {decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars(""))};

	private String name;

	private ResourceContent value;

	@Override
	protected void writeContent (SpoolFileWriter a_file) throws IOException
	{
		PostScriptStream out = a_file.getOutput();
 		
 		out.beginDict();
	    out.writeLine(strings[1]);
	    out.writeLine(strings[3]);
	    out.writeParts(strings[0],getName());
	    // The content must be non-null here, so an entry that has been cleared, or that was built
	    // with a null content, cannot be written.
	    out.writeParts(strings[2],getValue2().getValue());
	    out.endDict();	
   }
	
	public final String getName()
	{
		return name;
	}

	public final ResourceContent getValue2()
	{
		return value;
	}
	
	@Override
	public  void clear() {
		name = null;
		value = null;
	}
	
	public ResourceEntry(String a_name, ResourceContent a_content)
	{
		name = a_name;
		value = a_content;
	}

	// Restores a string kept in masked form
	private static String decode(char[] a_chars)
	{
		int length = a_chars.length;
		for (int i = 0; length > i; i++)
		{
			char c = a_chars[i];
			int position = i % 5;
			// Position 0 uses 33, position 1 uses 103, position 2 uses 101, and positions 3 and 4
			// keep 74. For example, i=7 gives position 2 and key 101.
			int key = 74;
			if (position != 0)
			{
				if (position != 1)
				{
					if (position == 2)
						key = 101;
				}
				else
					key = 103;
			}
			else
				key = 33;
			a_chars[i] = (char) (c ^ key);
		}
		return new String(a_chars).intern();
	}

	private static char[] toChars(String a_str)
	{
		char[] chars = a_str.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x4a;
		return chars;
	}
}
