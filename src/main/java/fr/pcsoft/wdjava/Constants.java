/*
 * Shared static constants; the string fields and the boolean are computed once at class load by
 * passing a literal through toChars, then decode.
 */
package fr.pcsoft.wdjava;

/**
 * Classe contenant les ressources commune pour les constantes de la bibliothèque
 */
public final class Constants {

	public static final String EMPTY = "";
	
	
	public static final String primaryValue = decode(toChars(""));

	public static final String secondaryValue = decode(toChars(""));

	public static final String tertiaryValue = decode(toChars(""));
	
	@Deprecated
	public static final String legacyValue = decode(toChars(""));

	public static final boolean parsedFlag = Boolean.parseBoolean(decode(toChars("")));

	public static final int DEFAULT_LEVEL = 1;
	
	private static String decode(char[] values){
		for (int i = 0, l = values.length; l>i; i++) {
			// Each char is XORed in place with the key at index i % 5, so the key repeats every
			// five chars.
			values[i] = (char)(values[i]^(new int[]{10,67,94,0x1B,0x18}[i%5]));
		}
		return new String(values).intern();
	}
	private static char[] toChars(String value){
		char[] result = value.toCharArray();
		if (result.length==1){
			// A one-char input gets an extra XOR here before decode applies its first key to that
			// same char.
			result[0]=(char)(result[0]^0x18);
		}
		return result;
	}
}
