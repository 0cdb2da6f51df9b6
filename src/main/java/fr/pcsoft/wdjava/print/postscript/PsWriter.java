/*
 * Buffers a page's PostScript text through chained append calls and spools it as one stream entry
 * whose length precedes the data. The text is written raw when the debug option is on and deflated
 * otherwise. writeContent and clear both drop the buffer, so every append must come before either
 * of them.
 */
package fr.pcsoft.wdjava.print.postscript;

import fr.pcsoft.wdjava.core.application.AppOption;
import fr.pcsoft.wdjava.core.application.ConfigProperties;
import fr.pcsoft.wdjava.math.MathUtils;

import java.io.IOException;

public class PsWriter extends SpoolEntry
{
	private static final String[] encodedStrings =
	{
		decrypt(prepareChars("")),
		decrypt(prepareChars("")),
		decrypt(prepareChars(""))
	};
	
	private StringBuilder buffer = new StringBuilder();

	/**
	 * Read once in the constructor from ConfigProperties with a default of false, so changing the
	 * option later does not affect a writer that already exists.
	 */
	private boolean debugEnabled;

	public PsWriter()
	{
		debugEnabled = ConfigProperties.getBoolean(AppOption.DEBUG,encodedStrings[0],false);
	}

	/**
	 * Doubles and floats go through MathUtils.round with 2 digits before being appended. Ints and
	 * chars are appended unchanged.
	 */
	public final PsWriter append(double value)
	{
		buffer.append(MathUtils.round(value, 2));
		return this;
	}

	@Override
	protected void writeContent(SpoolFileWriter spoolFileWriter) throws IOException
	{
		PostScriptStream stream = spoolFileWriter.getOutput();
		stream.beginDict();
		String data = buffer.toString();

		try
		{
			if (debugEnabled)
			{
				// The length key has to be written before endDict, ahead of any data. In this
				// branch it is the text's char count.
				stream.writeKeyValue(encodedStrings[2], String.valueOf(data.length()));
				stream.endDict();
				stream.newLine();
				stream.writeLine(data);
				stream.blankLine();
			}
			else
			{
				stream.writeLine(encodedStrings[1]);
				// Deflating before writing the header is what gives the exact compressed byte
				// count to record as the length.
				byte[] output = stream.deflate(data);
				stream.writeKeyValue(encodedStrings[2], String.valueOf(output.length));
				stream.endDict();
				stream.newLine();
				stream.write(output);
				stream.endLine();
				stream.blankLine();
			}
		}
		catch (IOException exception)
		{
			throw exception;
		}

		buffer = null;
	}

	@Override
	public void clear()
	{
		buffer = null;
	}

	public final PsWriter append(String text)
	{
		buffer.append(text);
		return this;
	}

	public final PsWriter append(float value)
	{
		buffer.append(MathUtils.round(value, 2));
		return this;
	}

	public final PsWriter append(char letter)
	{
		this.buffer.append(letter);
		return this;
	}

	public final PsWriter append(int number)
	{
		buffer.append(number);
		return this;
	}

	private static String decrypt(char pt[]) {
		int i,szPt;
		char ch,mask;
		
		for(szPt=pt.length,i=0;szPt>i;i++) {
			ch = pt[i];
			switch (i%5) {
				case 0:mask = 57;break;
				case 1:mask = 92;break;
				case 2:mask = 69;break;
				case 3:mask = 105;break;
				default:mask = Byte.MAX_VALUE;break;
			}
			pt[i] = (char)(ch^mask);
		}
		return new String(pt).intern();
	}


	private static char[] prepareChars(String ch) {
		char[] chars = ch.toCharArray();
		byte len = 2;
		if(chars.length==len-1) {
			chars[0] = (char) (chars[0]^0x7F);
		}
		return chars;
	}
}
