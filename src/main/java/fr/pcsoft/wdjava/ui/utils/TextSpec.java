/*
 * Pairs a byte sequence with a label and a value, and toString returns the label. The four shared
 * constants are built from empty buffers and from labels and values decoded at class load. The
 * static maxLength tracks the longest buffer passed to any constructor, so it reflects only the
 * instances created so far.
 */
package fr.pcsoft.wdjava.ui.utils;

import fr.pcsoft.wdjava.file.ByteSequence;

final class TextSpec extends ByteSequence {
	private String label;
	private String value;
	private static int maxLength;
	public static final TextSpec EMPTY = new TextSpec(new byte[]{},decode(toChars("")),decode(toChars("")));
	public static final TextSpec BLANK = new TextSpec(new byte[]{},decode(toChars("")),decode(toChars("")));
	public static final TextSpec SPACE = new TextSpec(new byte[]{},decode(toChars("")),decode(toChars("")));
	public static final TextSpec PLACEHOLDER = new TextSpec(new byte[]{},decode(toChars("")),decode(toChars("")));

	private TextSpec(byte[] buffer, String label,String value)
	{
		super(buffer);
		// maxLength has no initializer of its own, so updates made while the constants are built
		// are kept.
		maxLength=Math.max(maxLength,buffer.length);
		this.label=label;
		this.value=value;
	}

	@Override
	public String toString() {
		return label;
	}

	public final String getValue()
	{
		return value;
	}
	public final static int getMaxLength()
	{
		return maxLength;
	}

	private static char[] toChars(String txt)
	{
		char[] array=txt.toCharArray();
		if (array.length==1)
		{
			array[0]^= '~' - 44;
		}
		return array;
	}
	private static String decode(char[] array)
	{
		for (int i=0,l=array.length;l>i;i++)
		{
			char c=array[i];
			switch (i%5)
			{
				case 0:
					c^= 116;
					break;
				case 1:
					c^=40;
					break;
				case 2:
					c^=7;
					break;
				case 3:
					c^=95;
					break;
				default:
					c^=82;
					break;

			}
			array[i]= c;
		}
		return new String(array).intern();
	}
}
