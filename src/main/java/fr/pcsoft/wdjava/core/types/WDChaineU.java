/*
 * Represents a string type whose encoding is always the fixed CHARSET. CHARSET is computed once at
 * class load by passing a literal through toCharsForDecoding and then decode. Byte input is
 * converted to text with that charset before it is stored.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

import java.io.InputStream;

public class WDChaineU extends WDChaine {

	public final static ObjectAllocator<WDChaineU> CREATOR = new ChaineUAllocator();
	public final static String CHARSET = WDChaineU.decode(WDChaineU.toCharsForDecoding(""));

	public WDChaineU() {
		super();
	}

	public WDChaineU(WDObjet valeur) {
		super(valeur);
	}

	public WDChaineU(double val) {
		super(val);
	}

	public WDChaineU(int val) {
		super(val);
	}

	public WDChaineU(long val) {
		super(val);
	}

	public WDChaineU(String val) {
		super(val);
	}

	public WDChaineU(char val) {
		super(val);
	}

	public WDChaineU(boolean val) {
		super(val);
	}

	public WDChaineU(byte[] val) {
		super(val);
	}

	public WDChaineU(InputStream input) {
		super(input);
	}

	@Override
	public int getTypeVar() {
		return 16;
	}

	@Override
	public void setValeur(byte[] val) {
		// The bytes are turned into a String using CHARSET and then stored through the String
		// setter.
		setValeur(DataConverter.bytesToString(val, CHARSET));
	}

	/**
	 * These factories return WDChaineU, so values derived from this string keep the same type and
	 * encoding.
	 */
	@Override
	protected WDChaine createFromBytes(byte[] bytes) {
		return new WDChaineU(bytes);
	}

	@Override
	protected WDChaine createFromString(String str) {
		return new WDChaineU(str);
	}

	
 	@Override
 	public String getEncoding() {
		return CHARSET;
	}

 	/**
 	 * XORs each character in place with a key that cycles with the character's position modulo 5,
 	 * then returns the interned result.
 	 */
 	private static String decode(char[] chars) {
 		int length = chars.length;
		for (int i = 0; length > i; i++) {
 			int key = 122;
 			switch (i % 5) {
			case 0:
 				key = 22;
 				break;
			case 1:
 				key = 90;
 				break;
			case 2:
 				key = 61;
 				break;
 			case 3:
 				key = 31;
 				break;
 			default:
 				key = 122;
 				break;
 			}
 			chars[i] = (char) (key ^ chars[i]);
 		}
 		return new String(chars).intern();
 	}
 	
 	/**
 	 * Only a one-character input is XORed here, before decode runs; longer input passes through
 	 * unchanged.
 	 */
 	private static char[] toCharsForDecoding(String s) {
 		char chars[] = s.toCharArray();
 		if (chars.length == 1) {
 			chars[0] = (char) (chars[0] ^ 0x7a);
 		}
 		return chars;
 	}

}
