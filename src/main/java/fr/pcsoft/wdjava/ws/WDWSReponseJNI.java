/*
 * Wraps a native web-service response, reached through a JNI handle, as the wsRéponse type with
 * four properties. getProp turns each property into a case number through WSReponsePropertyMap. It
 * reads the value and the XML source from native code by index, and builds the response-part and
 * HTTP-header collections on first use; release frees them. setProp raises an error for every
 * property, so the object is read-only from this side. JNI failures go to the error manager and
 * give null.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.HandleAllocator;
import fr.pcsoft.wdjava.core.annotations.NomType;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.JniCollection;
import fr.pcsoft.wdjava.core.poo.WDObjetJNI;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

@NomType ( "wsRéponse" )
public class WDWSReponseJNI extends WDObjetJNI {

	// Properties in the order the type exposes them; PROP_VALEUR is also the default property.
	public static final EWDPropriete[]	proprietes	= {	EWDPropriete.PROP_VALEUR ,//
																											EWDPropriete.PROP_SOURCEXML ,//
																											EWDPropriete.PROP_PARTIEREPONSE ,//
																											EWDPropriete.PROP_ENTETEHTTP ,//
																										};
	// Used to build instances either empty or around an existing native handle.
	public static final HandleAllocator<WDWSReponseJNI> CREATOR				= new WSReponseJNIFactory();

	// Messages by use: index 0 gives the type name, 1 the error for writing the value or XML
	// source (takes the property name), 2 the error for writing either collection, and 3 the error
	// for an unknown property.
	private static final String[] obfuscatedStrings = {	decryptChars(stringToChars("")), decryptChars(stringToChars("")),
																decryptChars(stringToChars("")),
																decryptChars(stringToChars(""))};

	// Built on first access by getPartieReponse and kept until release.
	private JniCollection					partieReponse	= null;
	private JniCollection					enteteHttp		= null;

	@Override
	public void release() {
		// The base release runs first; each child collection is then released and set to null, so
		// a later getProp builds a fresh one.
		super.release();
		if (enteteHttp != null) {
			enteteHttp.release();
			enteteHttp = null;
		}
		if (partieReponse != null) {
			partieReponse.release();
			partieReponse = null;
		}
	}

	public WDWSReponseJNI(long handle) {
		super(handle);
	}

	public WDWSReponseJNI() {
	}

	@Override
	public WDObjet getProp(EWDPropriete prop) {
		try {
			// Any property missing from the map has ordinal slot 0 and lands in the default
			// branch.
			switch (WSReponsePropertyMap.ordinalMap[prop.ordinal()]) {
				case 1: { // PROP_VALEUR
					// getIndexPropriete sends PROP_VALEUR to native index 0 and PROP_SOURCEXML to
					// index 1.
					return new WDXSDEntiteJNI(WDJNIHelper.getObjectProperty(handle //
							, getIndexPropriete(prop)));
				}
				case 2: { // PROP_SOURCEXML
					return new WDBuffer(WDJNIHelper.getBuffer(handle //
							, getIndexPropriete(prop)));
				}
				case 3: { // PROP_PARTIEREPONSE
					return getPartieReponse();
				}
				case 4: { // PROP_ENTETEHTTP
					return getEnteteHttp();
				}
				default: {
					// The error is raised, then null is returned to the caller.
					WDErreurManager.declencherErreur(MessageFormatter.formaterErreur(obfuscatedStrings[3], new String[0]));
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
		switch (WSReponsePropertyMap.ordinalMap[prop.ordinal()]) {
			case 1: // PROP_VALEUR
			case 2: { // PROP_SOURCEXML
				WDErreurManager.declencherErreur(MessageFormatter.formaterErreur(obfuscatedStrings[1], prop.getNom()));
				break;
			}
			case 3: // PROP_PARTIEREPONSE
			case 4: { // PROP_ENTETEHTTP
				WDErreurManager.declencherErreur(MessageFormatter.formaterErreur(obfuscatedStrings[2], new String[0]));
				break;
			}
			default: {
				WDErreurManager.declencherErreur(MessageFormatter.formaterErreur(obfuscatedStrings[3], new String[0]));
				break;
			}
		}
	}

	@Override
	public String getNomType() {
		return MessageFormatter.formater(obfuscatedStrings[0], new String[0]);
	}

	@Override
	public EWDPropriete[] getProprietes() {
		return proprietes;
	}

	private WDObjet getPartieReponse() {
		if (partieReponse == null) {
			partieReponse = new ReponseChildrenCollection(this);
		}
		return partieReponse;
	}

	private WDObjet getEnteteHttp() {
		if (enteteHttp == null) {
			enteteHttp = new EnteteHttpCollection(this);
		}
		return enteteHttp;
	}

	@Override
	protected int getIdTypeWL() {
		return 2078;
	}

	@Override
	protected int getIdModule() {
		return 4;
	}

	@Override
	protected EWDPropriete getProprieteDefaut() {
		return EWDPropriete.PROP_VALEUR;
	}

	@Override
	protected int getIndexPropriete(EWDPropriete propId) {
		// Example: PROP_SOURCEXML gives case 2 and index 1, and PROP_PARTIEREPONSE gives case 3
		// and index 0. Scalar and collection properties share indices: VALEUR and PARTIEREPONSE
		// are both 0, and SOURCEXML and ENTETEHTTP are both 1.
		switch (WSReponsePropertyMap.ordinalMap[propId.ordinal()]) {
			case 3:
				return 0;
			case 4:
				return 1;
			default: {
				WDErreurManager.declencherErreur(MessageFormatter.formaterErreur(obfuscatedStrings[3], new String[0]));
				// After the error, control leaves the switch and the method returns 0.
				break;
			}
			case 2:
				return 1;
			case 1:
				return 0;
		}
		return 0;
	}

	@Override
	protected int getIdClasse() {
		return 16;
	}

	// Décodage XOR des chaînes de la classe
	private static String decryptChars(char[] chars) {
		final int lenght = chars.length;
		for (int i = 0; lenght > i; ++i) {
			// Same cycle scheme as the other classes, with this class's five keys picked by the
			// index modulo 5; the result is interned.
			chars[i] = (char) (chars[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 6 : 60 : 100 : 54 : 95));
		}
		return new String(chars).intern();
	}

	private static char[] stringToChars(String s) {
		final char[] chars = s.toCharArray();
		// A one-char input gets an extra XOR with the index-4 key before decryptChars runs.
		if (chars.length == 1) {
			chars[0] ^= 6;
		}
		return chars;
	}

}
