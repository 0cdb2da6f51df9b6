/*
 * Writer that passes text on to another writer and wraps long lines by writing the strings
 * constant and then the separator once the column count reaches the width. The column field
 * carries over between write calls and restarts at each '\n' or lone '\r'. writeLine sends its
 * data and then the strings constant through the same wrapping path. close and flush go straight
 * to out.
 */
package fr.pcsoft.wdjava.core.utils;

import java.io.IOException;
import java.io.Writer;

public class WordWrapWriter extends Writer
{

    public final String separator;

    public void writeLine(String data) throws IOException
    {
        write(data);
        write(strings);
    }

	/**
	 * lastLineBreak marks where the unwritten run starts, so each run between breaks goes out in
	 * one call.
	 */
	@Override
    public void write(char cbuf[], int off, int len) throws IOException
    {

        int lastLineBreak = off;
        int length = off + len;
        for(int i = off; i < length; i++)
    	{
            char c = cbuf[i];
            if(c == '\n')
        	{
                out.write(cbuf, lastLineBreak, i - lastLineBreak + 1);
                lastLineBreak = i + 1;
                column = 0;
                continue;
            }
            if(c == '\r')
            {
                // un "\r\n" est écrit avec le '\n'
                if(i != length - 1 && cbuf[i + 1] == '\n')
            	{
                    column++;
                    continue;
                }
                // A lone '\r', or one that ends the buffer, ends the line by itself.
                out.write(cbuf, lastLineBreak, i - lastLineBreak + 1);
                lastLineBreak = i + 1;
                column = 0;
                continue;
            }
            // With width 10 and no whitespace, the 11th character of a line gets a break inserted
            // before it.
            if(column >= width)
        	{
                if(Character.isWhitespace(c)) {
                	// Skips the whitespace so it is dropped at the break. If the whitespace
                	// reaches the end of the buffer, column stays at the width and the check runs
                	// again on the next character.
                	while(Character.isWhitespace(c) && i < length-1)
                		c = cbuf[++i];
                	// si c'est la fin, on laisse le buffer
                    if( i < length-1 ) {
                        out.write(cbuf, lastLineBreak, i - lastLineBreak);
    	                out.write(strings);
                        out.write(separator);
                        // Restarting at 2 while the character at i goes uncounted means that with
                        // width 10 the new line takes that character plus 8 more.
                        column = 2;
                        lastLineBreak = i;
                    }
                }
                else
                {
                    out.write(cbuf, lastLineBreak, i - lastLineBreak);
	                out.write(strings);
                    out.write(separator);
                    column = 2;
                    lastLineBreak = i;
                }
            }
            else
            {

                column++;
            }
        }

        out.write(cbuf, lastLineBreak, length - lastLineBreak);
    }

    public WordWrapWriter(Writer writer, int maxColumn)
    {
        separator = " ";
        column = 0;
        width = 100;
        out = writer;
        // Widths below 10 are raised, so maxColumn 4 gives 10.
        width = maxColumn < 10 ? 10 : maxColumn;
    }

    public final Writer getWriter() {
    	return out;
    }

    @Override
    public String toString() {
        if(out != null)
            return out.toString();
        else
            return super.toString();
    }

	@Override
    public void close() throws IOException
    {
        out.close();
    }

	@Override
    public void flush() throws IOException
    {
        out.flush();
    }

    private Writer out;
    private int column;
    private int width;
    private static final String strings = decrypt(toChars(""));

	/**
	 * XORs each char in place with a key that cycles through five values by index, then interns
	 * the result.
	 */
	private static String decrypt(char[] t_chars)
	{
		String t_result = null;
		final int t_length = t_chars.length;
		for(int t_index = 0 ; t_length > t_index ; t_index++)
		{
			final char t_char = t_chars[t_index];
			final char t_key;
			switch(t_index % 5)
			{
				case 0:
						t_key = 78;
						break;
				case 1:
						t_key = 94;
						break;
				case 2:
						t_key = 72;
						break;
				case 3:
						t_key = 17;
						break;
				case 4:
						t_key = 106;
						break;
				default:
						t_key = 106;
						break;
			}
		t_chars[t_index] = (char)(t_char ^ t_key);
		}
		t_result = new String(t_chars);
		return t_result.intern();
	}

	/**
	 * Only a one-char string is XORed with 106 here.
	 */
	private static char[] toChars(String t_string)
	{
		char[] t_chars = t_string.toCharArray();
		if(t_chars.length == 1)
		{
			t_chars[0] = (char) (t_chars[0] ^ 106);
		}
		return t_chars;
	}

}
