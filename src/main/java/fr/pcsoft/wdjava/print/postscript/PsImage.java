/*
 * Spools an image as a dictionary of fixed keys holding the caller's width, height and byte
 * length, followed by raw bytes copied from an input stream. writeContent consumes the stream once
 * and then drops it, and clear drops it as well.
 */
package fr.pcsoft.wdjava.print.postscript;

import java.io.IOException;
import java.io.InputStream;

public class PsImage extends SpoolEntry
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
			decrypt(prepareChars(""))
		};
	
	
	private int width = 0;
	private int height = 0;
	private long length = 0;
	private InputStream source = null;

	/**
	 * Width, height and length are stored as given. Nothing ties length to the number of bytes the
	 * stream will actually yield.
	 */
	public PsImage(InputStream input, int width, int height,long inputLength)
	{
		this.width = width;
		this.height = height;
		this.length = inputLength;
		source = input;
	}

	@Override
	protected void writeContent(SpoolFileWriter writer) throws IOException
	{
		PostScriptStream out = writer.getOutput();
		out.beginDict();
		out.writeLine(encodedStrings[0]);
		out.writeLine(encodedStrings[2]);
		out.writeLine(encodedStrings[6]);
		out.writeKeyValue(encodedStrings[1], String.valueOf(width));
		out.writeKeyValue(encodedStrings[7], String.valueOf(height));
		out.writeLine(encodedStrings[4]);
		out.writeLine(encodedStrings[5]);
		out.writeKeyValue(encodedStrings[3], String.valueOf(length));
		out.endDict();
		out.newLine();

		int bytesRead;
		// Copies in 4092-byte chunks until read returns -1. A read of 0 bytes simply loops again,
		// and each write covers only the bytes actually read.
		byte[] buffer = new byte[4092];

		while ((bytesRead = source.read(buffer)) >= 0)
		{
			try
			{
				out.write(buffer,0, bytesRead);
			}
			catch (IOException exception)
			{
				throw exception;
			}
		}
		out.endLine();
		out.blankLine();

		// Dropping the stream means each image can be written only once.
		source = null;
	}

	@Override
	public void clear()
	{
		source = null;
	}
	
	
	private static String decrypt(char pt[]) {
		int i,szPt;
		char ch,mask;
		
		for(szPt=pt.length,i=0;szPt>i;i++) {
			ch = pt[i];
			switch (i%5) {
				case 0:mask = 54;break;
				case 1:mask = 66;break;
				case 2:mask = 81;break;
				case 3:mask = 1;break;
				default:mask = 91;break;
			}
			pt[i] = (char)(ch^mask);
		}
		return new String(pt).intern();
	}


	private static char[] prepareChars(String ch) {
		char[] chars = ch.toCharArray();
		byte len = 2;
		if(chars.length==len-1) {
			chars[0] = (char) (chars[0]^'[');
		}
		return chars;
	}

}
