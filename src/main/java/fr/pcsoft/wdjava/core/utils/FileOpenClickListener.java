/*
 * Handles a click in a dialog list by setting the data and MIME type of a held Intent for a held
 * file. The clicked index picks one of four MIME types from a static table, and
 * WDAppUtils.getUriFromFile turns the file into a URI. The listener only fills in the intent and
 * does not start it.
 */
package fr.pcsoft.wdjava.core.utils;

import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;

final class FileOpenClickListener implements DialogInterface.OnClickListener {
	final Intent intent;
	final File file;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String sMime = "";
		// Item order differs from table order: 0 takes mimeTypes[2], 1 takes [3], 2 takes [0] and
		// 3 takes [1]. Any other index keeps the empty type string, yet the data and type are
		// still set.
		switch (which) {
			case 0:
				sMime = mimeTypes[2];
				break;
			case 1:
				sMime = mimeTypes[3];
				break;
			case 2:
				sMime = mimeTypes[0];
				break;
			case 3:
				sMime = mimeTypes[1];
				break;
		}
		intent.setDataAndType(WDAppUtils.getUriFromFile(file),sMime);
	}
	FileOpenClickListener(Intent i,File f) {
		intent = i;
		file = f;
	}
	/**
	 * Filled when the class loads, in the table order that onClick indexes.
	 */
	private static final String[] mimeTypes = {
		xorDecodeString(stringToXorChars("")), 
		xorDecodeString(stringToXorChars("")), 
		xorDecodeString(stringToXorChars("")), 
		xorDecodeString(stringToXorChars(""))
	};
    /**
     * XORs each char in place with a key chosen by its index modulo 5 and returns the interned
     * result. An empty array gives the empty string.
     */
    private static String xorDecodeString(char encryptedChars[]) { 
        final int size = encryptedChars.length; 
        for (int i = 0; size > i; i++) { 
            switch (i % 5) { 
                case 0: 
                    encryptedChars[i] = (char) (encryptedChars[i] ^ 55); 
                    break; 
                case 1: 
                    encryptedChars[i] = (char) (encryptedChars[i] ^ 106); 
                    break; 
                case 2: 
                    encryptedChars[i] = (char) (encryptedChars[i] ^ 91); 
                    break; 
                case 3: 
                    encryptedChars[i] = (char) (encryptedChars[i] ^ 3); 
                    break; 
                default: 
                	encryptedChars[i] = (char) (encryptedChars[i] ^ 85); 
                    break; 
            } 
        } 
        return new String(encryptedChars).intern(); 
    } 
    /**
     * A one-char string is XORed here with the index-4 key and then again in xorDecodeString with
     * the index-0 key. Longer strings pass through unchanged.
     */
    private static char[] stringToXorChars(String string) { 
        final char string_chars[] = string.toCharArray(); 
        if (string_chars.length == 1) {
        	string_chars[0] = (char) (string_chars[0] ^ 85);
        } 
        return string_chars; 
    }
}
