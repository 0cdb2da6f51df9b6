/*
 * Joins physical lines into logical lines: readLine appends each following line that begins with
 * whitespace to the current one and keeps the first line that does not in pendingLine for the next
 * call. readNonEmptyLine builds on readLine, skipping empty logical lines and counting every
 * logical line it reads in lineCount, empty ones included.
 */
package fr.pcsoft.wdjava.core.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

public class ContinuationLineReader extends BufferedReader {
	private String	pendingLine= null;
	private boolean trimLeading= true;
	private int lineCount= 0;
	
	public final int getLineCount() {
		return lineCount;
	}

	public ContinuationLineReader(Reader in ) {
		super(in);
	}

	@Override
	public String readLine() throws IOException {
		String line= (pendingLine == null) ? super.readLine() : pendingLine;
		if( line == null) {
			return null;
		}
		pendingLine= null;
		final StringBuilder sb= new StringBuilder(line);
		while( true) {
			// Reading always goes one line ahead, so on a live stream each call waits for the next
			// line or the end of input before it returns.
			String nextLine= super.readLine();
			if( nextLine == null) {
				break;
			}
			// A line starting with whitespace continues the previous one
			if (nextLine.length() > 0 && Character.isWhitespace(nextLine.charAt( 0))) {
				// With trimLeading true only the first whitespace character is dropped, so "a"
				// followed by "  b" gives "a b"; otherwise all leading whitespace goes, giving
				// "ab".
				int index= 1;
				if (!trimLeading) {
					while( index < nextLine.length()) {
						if (!Character.isWhitespace(nextLine.charAt( index))) {
							break;
						}
						index++;
					}
				}
				sb.append(nextLine.substring( index));
			}
			else {
				// An empty line does not start with whitespace, so it is held here and returned by
				// the next call as its own empty logical line.
				pendingLine= nextLine;
				break;
			}
		}
		return sb.toString();
	}
	
	protected String readNonEmptyLine() throws IOException {
		String line;
		do {
			line= readLine();
			if( line != null) {
				lineCount++;
			}
		} while( line != null && line.length() == 0);
		
		return line;
	}
}
