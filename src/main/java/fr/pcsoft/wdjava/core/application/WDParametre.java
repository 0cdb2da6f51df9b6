/*
 * Holds static helpers that generated code calls once per received parameter, chosen by the
 * declared kind: simple type, class, array, or a whole argument array handed to non-blocking work.
 * Each returns the object the callee will work on: the caller's own object, a clone, or a new
 * value of the declared type.
 */
package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.WDObjetFactory;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * Réception des paramètres d'une procédure ou d'une fenêtre par le code généré.
 * <p>
 * Un paramètre absent prend la valeur par défaut de son type ; un paramètre LOCAL est une copie ; un paramètre
 * passé par référence est gardé tel quel s'il a le type attendu, converti dans ce type sinon.
 * </p>
 */
public final class WDParametre
{
	private WDParametre()
	{
	}

	/** Les types WLanguage simples que WDObjetFactory.createEmpty sait allouer. */
	private static boolean isTypeSimple(int typeWL)
	{
		// The listed codes are treated as simple; any other code falls to default and is handled
		// as an object passed as received.
		switch (typeWL)
		{
			case 1: case 2: case 3: case 4: case 5: case 6: case 7: case 8: case 9: case 10:
			case 12: case 13: case 14: case 16: case 17: case 19: case 24: case 25: case 26:
			case 28: case 30: case 81:
				return true;
			default:
				return false;
		}
	}

	/**
	 * @param parametre la valeur reçue (null si le paramètre n'a pas été passé)
	 * @param rang le rang du paramètre (à partir de 1)
	 * @param local vrai pour un paramètre LOCAL (passage par valeur)
	 * @param typeWL le type WLanguage déclaré
	 */
	public static WDObjet traiterParametre(WDObjet parametre, int rang, boolean local, int typeWL)
	{
		final boolean simple = isTypeSimple(typeWL);
		if (parametre == null)
		{
			// A missing non-simple parameter stays null.
			return simple ? WDObjetFactory.createEmpty(typeWL) : null;
		}
		if (!simple)
		{
			return local ? parametre.getClone() : parametre;
		}
		// A same-type value passed by reference is shared, so the callee's writes reach the
		// caller; LOCAL or a differing type gets a new value of the declared type, so changes stay
		// local.
		if (!local && parametre.getTypeVar() == typeWL)
		{
			return parametre;
		}
		WDObjet valeur = WDObjetFactory.createEmpty(typeWL);
		valeur.setValeur(parametre);
		return valeur;
	}

	/**
	 * Paramètre d'un type classe : la valeur doit être (ou référencer) une instance de la classe.
	 */
	public static <T> WDObjet traiterParametreClasse(WDObjet parametre, int rang, boolean local, Class<T> classe, int typeWL)
	{
		if (parametre == null)
		{
			return null;
		}
		// A null result from checkType means the value is not of the class; the error names the
		// rank and class, e.g. "2 : MaClasse", and the received object is returned unchanged, not
		// cloned.
		Object instance = parametre.checkType(classe);
		if (instance == null)
		{
			WDErreurManager.raiseError(String.valueOf(rang) + " : " + classe.getSimpleName());
			return parametre;
		}
		return local ? parametre.getClone() : parametre;
	}

	/**
	 * Paramètre tableau : gardé tel quel (copie si LOCAL) ; absent, un tableau vide des dimensions et du type déclarés.
	 */
	public static WDObjet traiterParametreTableau(WDObjet parametre, int rang, boolean local, int[] dimensions, int typeWL, Object allocateur)
	{
		if (parametre == null)
		{
			// A missing array becomes a new empty array of the declared dimensions and element
			// type.
			return WDObjetFactory.createTableau(dimensions, typeWL, null);
		}
		return local ? parametre.getClone() : parametre;
	}

	/**
	 * Les paramètres confiés à un traitement non bloquant (thread, exécution différée) sont détachés des variables
	 * de l'appelant : chacun est remplacé par sa copie.
	 */
	public static void traiterParametreTraitementNonBloquant(WDObjet[] parametres)
	{
		if (parametres == null)
		{
			return;
		}
		// Entries are replaced in place in the caller's array; null entries stay null.
		for (int i = 0; i < parametres.length; i++)
		{
			if (parametres[i] != null)
			{
				parametres[i] = parametres[i].getClone();
			}
		}
	}
}
