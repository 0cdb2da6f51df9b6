package fr.pcsoft.wdjava.ui.masque;

import java.util.Arrays;

/**
 * This class is a formatter that restricts what characters are legal at each position in a string of characters.
 * The mask format for this formatter is belows:
 *
 * <pre>
 *
 * Mask Characters:
 *
 * # - Any valid number, uses Character.isDigit.
 * U - Any character (Character.isLetter), all lowercase letters are mapped to upper case.
 * ' - Escape character used to escape any of the special formatting characters.
 *
 * All other characters are taken to be literal instances of that character.
 *
 * </pre>
 *
 */
public class MaskFormatter {
	private final char blankChar = '\'';
	private final char[] specialChars = {'#', 'U'};
	private String mask;
	private String text;
	private int filledLength;

	private char acceptChar(char c, char m) {
		switch (m) {
			case '#' -> {
				if (Character.isDigit(c)) {
					return c;
				}
			}
			case 'U' -> {
				if (Character.isLetter(c)) {
					return Character.toUpperCase(c);
				}
			}
		}
		return 0x0004;
	}

	public MaskFormatter(){
		mask="";
		text="";
		filledLength=0;

	}

	public void setMask(String mask) {
		this.mask = mask;
		int len = mask.length();
		StringBuffer buffer = new StringBuffer(mask.length());
		char c;

		for (int i = 0; i < len; i++) {
			c = mask.charAt(i);
			if (Arrays.binarySearch(specialChars, c) > -1) {
				buffer.append('_');
			} else if (c == blankChar) {
				if (++i < len) {
					buffer.append(mask.charAt(i));
				}
			} else {
				buffer.append(c);
			}
		}
		text = buffer.toString();
	}

	/**
	 * Replaces the text from the given mask position with the given string.
	 * @param textStart
	 * @param textStop
	 * @param string
	 */
	public void fillText(int textStart, int textStop, String string) {
		int len = mask.length();
		char mc; // Specifies the mask character
		StringBuffer buffer = new StringBuffer(text);
		int bufferIndex = 0;
		int charsSkipped = 0;
		for (int i = 0; i < len; i++) {

			mc = mask.charAt(i);

			if((Arrays.binarySearch(specialChars, mc)) > -1) {

				//Start filling buffer from where ever was specified by textStart
				if (i < textStart) {
					continue;
				}

				if (bufferIndex < string.length()) {
					if(acceptChar(string.charAt(bufferIndex), mc) == 0x0004) {
						return;
					}
					buffer.setCharAt(i-charsSkipped, string.charAt(bufferIndex));
				} else if (bufferIndex >= textStop) {
					break;
				} else {
					buffer.setCharAt(i-charsSkipped, '_');
				}
			} else {
				if (mc == blankChar) {
					charsSkipped++;
					i++;  //skip ahead by one character to account for the ' that was skipped
					continue;
				}
				if (i < textStart || bufferIndex >= string.length()) {
					continue;
				}
				char c = string.charAt(bufferIndex);

				// a literal does not consume a digit, nor A, M or P when a 'U' follows in the mask
				if (Character.isDigit(c) || (c=='A' || c=='M' || c=='P') && mask.indexOf('U') >= i) {
					continue;
				}
			}
			bufferIndex++;
		}
		filledLength = Math.min(len, textStart + string.length());
		text = buffer.toString();
	}

	public String getText(){
		return text;
	}

	public int getFilledLength(){
		return filledLength;
	}


	public void clear(){
		mask=null;
		text=null;
	}

	public void appendText(String string) {
		fillText(0, text.length(), string);
	}
}
