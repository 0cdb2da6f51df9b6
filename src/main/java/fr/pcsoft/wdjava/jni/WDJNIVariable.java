/*
 * Exposes a state variable of a native module as a WLanguage value. No value is cached: each read
 * asks the engine through function -2 of the module, and each assignment sends the new value as
 * text through function -3, with the variable's index and type. Engine failures become WLanguage
 * errors rather than exceptions.
 */
package fr.pcsoft.wdjava.jni;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * Variable WLanguage dont la valeur est tenue par le moteur natif (variables d'état d'un module : Email.Sujet,
 * FTP.IgnoreErreur...) : chaque lecture la demande au moteur, chaque affectation la lui transmet.
 * <p>Protocole : fonction {@link #FONCTION_LIRE_VARIABLE} du module, paramètres (indice, type) : la valeur ;
 * fonction {@link #FONCTION_ECRIRE_VARIABLE}, paramètres (indice, type, valeur texte).</p>
 */
public class WDJNIVariable extends WDObjet {

	/**
	 * Negative numbers, so they stay apart from the module's ordinary function numbers, like
	 * FONCTION_CREER at -1.
	 */
	public static final int FONCTION_LIRE_VARIABLE = -2;
	public static final int FONCTION_ECRIRE_VARIABLE = -3;

	private final int module;
	private final int indice;
	/**
	 * The type is reported by getTypeVar and also sent with every read and write, so the engine
	 * knows how to convert the value.
	 */
	private final int type;

	public WDJNIVariable(int module, int indice, int type) {
		this.module = module;
		this.indice = indice;
		this.type = type;
	}

	@Override
	public int getTypeVar() {
		return type;
	}

	/** Valeur courante lue dans le moteur ; une erreur WLanguage si le moteur ne répond pas. */
	@Override
	public WDObjet getValeur() {
		try {
			// The raw engine result, such as an Integer, a String or null, is turned into a
			// WLanguage value by DataConverter.
			return DataConverter.toWDObjet(WDJNIHelper.appeler(module, FONCTION_LIRE_VARIABLE, indice, type));
		} catch (WDJNIException e) {
			// The error is raised first, then a value converted from null is returned so the
			// caller still gets an object.
			WDErreurManager.declencherErreur(e.getMessage());
			return DataConverter.toWDObjet(null);
		}
	}

	@Override
	public void setValeur(WDObjet valeur) {
		try {
			// The value is always sent as its string form, and null is sent as an empty string;
			// the engine converts it using the type.
			WDJNIHelper.callVoid(module, FONCTION_ECRIRE_VARIABLE, indice, type, valeur == null ? "" : valeur.getString());
		} catch (WDJNIException e) {
			WDErreurManager.declencherErreur(e.getMessage());
		}
	}
}
