/*
 * Builds random strings in one of two modes, chosen by StringUtils.isSpecial on the template. In
 * plain mode it draws nbChar characters uniformly from the template. In special mode it joins
 * pieces drawn from two alphabets and a fragment table, with an optional run of digits. Static
 * tables are built at class load, and each call creates its own Random.
 */
package fr.pcsoft.wdjava.core.utils;

import java.util.Random;

public class RandomText {
	private static final String[] alphabets = {xorDecodeString(stringToXorChars("")), xorDecodeString(stringToXorChars(""))};
	private static final String[] fragments = {xorDecodeString(stringToXorChars("")), xorDecodeString(stringToXorChars("")), xorDecodeString(stringToXorChars("")), xorDecodeString(stringToXorChars("")), xorDecodeString(stringToXorChars("")),
			xorDecodeString(stringToXorChars("")), xorDecodeString(stringToXorChars("")), xorDecodeString(stringToXorChars("")), xorDecodeString(stringToXorChars("")), xorDecodeString(stringToXorChars("")), xorDecodeString(stringToXorChars("")), xorDecodeString(stringToXorChars(""))};
	/**
	 * Returns an empty string when nbChar is 0 or less, and in plain mode when the template is
	 * empty.
	 */
	public static final String randomString(int nbChar,String sToDup) {
		if (nbChar<=0) {
			return "";
		}
		Random random = new Random();
		boolean bModeChar = StringUtils.isSpecial(sToDup);
		if (!bModeChar) {
			int nb = sToDup.length();
			if (nb==0){
				return "";
			}
			String sRes = "";
			for(int i=0;i<nbChar;i++) {
				// Each pass appends exactly one template char, so the result has exactly nbChar
				// chars.
				sRes+= sToDup.charAt(Math.abs(random.nextInt())%nb);				
			}
			return sRes;
		}else{
			// A single char is a coin flip between one symbol and one letter. This path also keeps
			// nbChar/2 from being 0 in the modulo below.
			if (nbChar==1) {
				if (Math.abs(random.nextInt())%2==0) {
					return String.valueOf(pickSymbol(random));								
				}else{
					return String.valueOf(pickLetter(random));
				}
			}
			
			StringBuilder sRes = new StringBuilder(nbChar);
			
			// Création des trous
			int iStartTrouLettre = Math.abs(random.nextInt())%nbChar;
			// The digit-run length stays below both nbChar/2 and 5. For example, nbChar 8 gives
			// random % 4 % 5, a length from 0 to 3.
			int iNbLettre = Math.abs(random.nextInt())%(nbChar/2)%5;
			
			int iNbCar = nbChar;
			int i=0;
			while (i<iNbCar) {
				String sTemp = "";
				// A digit is used only when i is after iStartTrouLettre and before
				// iStartTrouLettre+iNbLettre. For example, start 2 and length 3 give digits when i
				// is 3 or 4.
				if (i<=iStartTrouLettre || i>= iStartTrouLettre+iNbLettre) {
					int ir = iNbCar-i;
					// With exactly 3 or at least 5 chars left, a coin flip may choose a fragment.
					// Otherwise the piece is a symbol followed by a letter.
					if (ir==3 || ir>=5) {
						ir = Math.abs(random.nextInt())%2;
						if (ir!=0) {
							// On renvoie un symbole suivi d'une lettre phonetique
							sTemp = String.valueOf(pickSymbol(random)) + String.valueOf(pickLetter(random));
						}else {
							// On renvoi une chaine compléte avec lettre phonetique 
							ir = Math.abs(random.nextInt())%fragments.length;
							String sT = fragments[ir];					
							// The fragment is formatted with one random letter as its single
							// argument.
							sTemp = StringUtils.format(sT, new String[]{String.valueOf(pickLetter(random))});
						}						
					}else{
						// On renvoie un symbole suivi d'une lettre phonetique
						sTemp = String.valueOf(pickSymbol(random)) + String.valueOf(pickLetter(random));
					}					
				}else {
					// 50 plus a value from 0 to 7 gives the chars '2' to '9'.
					sTemp = String.valueOf((char)(50+Math.abs(random.nextInt())%8));					
				}
				sRes.append(sTemp);
				// i counts appended chars rather than pieces, so the loop ends once the built
				// length reaches at least nbChar.
				i+= sTemp.length();
			}
			
			return sRes.toString();
		}
	}
	private static final char pickSymbol(Random r){
		// Reads index 0 to 38 of the second alphabet, so that string needs at least 39 chars.
		return alphabets[1].charAt(Math.abs(r.nextInt())%39);
	}
	private static final char pickLetter(Random r){
		// Reads index 0 to 10 of the first alphabet, so that string needs at least 11 chars.
		return alphabets[0].charAt(Math.abs(r.nextInt())%11);
	}
    /**
     * XORs each char in place with a key chosen by its index modulo 5 and returns the interned
     * result.
     */
    private static String xorDecodeString(char encryptedChars[]) { 
        final int size = encryptedChars.length; 
        for (int i = 0; size > i; i++) { 
            switch (i % 5) { 
                case 0: 
                    encryptedChars[i] = (char) (encryptedChars[i] ^ 57); 
                    break; 
                case 1: 
                    encryptedChars[i] = (char) (encryptedChars[i] ^ 1); 
                    break; 
                case 2: 
                    encryptedChars[i] = (char) (encryptedChars[i] ^ 124); 
                    break; 
                case 3: 
                    encryptedChars[i] = (char) (encryptedChars[i] ^ 22); 
                    break; 
                default: 
                	encryptedChars[i] = (char) (encryptedChars[i] ^ 67); 
                    break; 
            } 
        } 
        return new String(encryptedChars).intern(); 
    } 
    private static char[] stringToXorChars(String string) { 
        final char string_chars[] = string.toCharArray(); 
        if (string_chars.length == 1) {
        	string_chars[0] = (char) (string_chars[0] ^ 67);
        } 
        return string_chars; 
    }
}
