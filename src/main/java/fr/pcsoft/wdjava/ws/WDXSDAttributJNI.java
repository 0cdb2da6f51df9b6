/*
 * Wraps a native XSD attribute, reached through a JNI handle, as the xsdAttribut type with a value
 * and an existence flag. Property access goes through XSDAttributPropertyMap. Reading and writing
 * the value are passed to lireValeur and ecrireValeur, and the flag is read as a boolean at native
 * index 1. Unknown properties raise an error, and JNI failures go to the error manager and give
 * null.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.HandleAllocator;
import fr.pcsoft.wdjava.core.annotations.NomType;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetJNI;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

@NomType ( "xsdAttribut" )
public class WDXSDAttributJNI extends WDObjetJNI {

	public static final EWDPropriete[]				proprietes		= {	EWDPropriete.PROP_VALEUR ,//
																															EWDPropriete.PROP_EXISTE ,//
																														};
	public static final HandleAllocator<WDXSDAttributJNI>				CREATOR				= new WDXSDAttributFactory();

	// Messages by use: index 0 gives the unknown-property error in getProp and getIndexPropriete,
	// 1 the type name, 2 the error for writing the existence flag (takes the property name), and 3
	// the setProp default error.
	private static final String[] obfuscatedStrings = {	decryptChars(stringToChars("")),
																decryptChars(stringToChars("")),
																decryptChars(stringToChars("")),
																decryptChars(stringToChars(""))};

	@Override
	public WDObjet getProp(EWDPropriete prop) {
		try {
			switch (XSDAttributPropertyMap.ordinalMap[prop.ordinal()]) {
				case 1: // PROP_VALEUR
					return lireValeur(prop);
				case 2: { // PROP_EXISTE
					// getIndexPropriete gives index 1 for PROP_EXISTE.
					return new WDBooleen(WDJNIHelper.getBooleen(handle //
							, getIndexPropriete(prop)));
				}
				default: {
					WDErreurManager.declencherErreur(MessageFormatter.formaterErreur(obfuscatedStrings[0], new String[0]));
					return null;
				}
			}
		}
		catch (WDJNIException wdjniex) {
			WDErreurManager.traiterException(wdjniex);
			return null;
		}
	}

	@Override
	public void setProp(EWDPropriete prop, WDObjet res) {
		switch (XSDAttributPropertyMap.ordinalMap[prop.ordinal()]) {
			case 1: { // PROP_VALEUR
				ecrireValeur(prop, res);
				break;
			}
			case 2: // PROP_EXISTE
				WDErreurManager.declencherErreur(MessageFormatter.formaterErreur(obfuscatedStrings[2], prop.getNom()));
			default: {
				WDErreurManager.declencherErreur(MessageFormatter.formaterErreur(obfuscatedStrings[3], new String[0]));
				break;
			}
		}
	}

	@Override
	public String getNomType() {
		return MessageFormatter.formater(obfuscatedStrings[1], new String[0]);
	}

	public WDXSDAttributJNI(long handle) {
		super(handle);
	}

	public WDXSDAttributJNI() {
	}

	@Override
	protected EWDPropriete getProprieteDefaut() {
		return EWDPropriete.PROP_VALEUR;
	}

	@Override
	public EWDPropriete[] getProprietes() {
		return proprietes;
	}

	@Override
	protected int getIdTypeWL() {
		return 2074;
	}

	@Override
	protected int getIdModule() {
		return 4;
	}

	@Override
	protected int getIndexPropriete(EWDPropriete propId) {
		// PROP_VALEUR maps to 0 and PROP_EXISTE to 1; anything else raises an error and then falls
		// through to return 0.
		switch (XSDAttributPropertyMap.ordinalMap[propId.ordinal()]) {
			case 2:
				return 1;
			case 1:
				return 0;
			default: {
				WDErreurManager.declencherErreur(MessageFormatter.formaterErreur(obfuscatedStrings[0], new String[0]));
				break;
			}
		}
		return 0;
	}

	@Override
	protected int getIdClasse() {
		return 17;
	}

	private static char[] stringToChars(String s) {
		final char[] chars = s.toCharArray();
		if (chars.length == 1) {
			// A one-char input gets an extra XOR with the index-4 key before decryptChars runs.
			chars[0] ^= (char) 0x6a;
		}
		return chars;
	}

	// Décodage XOR des chaînes de la classe
	private static String decryptChars(char[] chars) {
		final int lenght = chars.length;
		for (int i = 0; lenght > i; ++i) {
			// Each char is XORed with one of five keys picked by its index modulo 5; the result is
			// interned.
			chars[i] = (char) (chars[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? (char) 0x6a : 51 : 127 : 85 : 88));
		}
		return new String(chars).intern();
	}

}
