/*
 * Memory-list operations (create, add, navigate, search, sort, modify, delete and query) are
 * exposed as static calls, each forwarded to MemManager. Every method that takes a memory name
 * opens its own context from contextNames, calls MemManager, and restores the previous context in
 * a finally block, so the caller's context comes back even when MemManager throws. Overloads
 * without a name look up the current memory through MemManager.getNomMemoireCourante and then call
 * the named form, so the context handling lives in one body per operation. Integer and boolean
 * results are wrapped in WDEntier4 and WDBooleen, and object results are returned as they are.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.mem.MemManager;

public class WDAPIMem {
	/**
	 * Adds the key/value pair to the named memory inside context slot 13.
	 */
	public static void memAjoute(String p_strMem, WDObjet p_wdCle, WDObjet p_wdValeur) {
		WDContexte oldContexte = null;
		
		// ouvrir returns the context that was active before, and the finally block restores it;
		// the assignment sits before try, so a failing ouvrir never reaches restaurer on a null
		// variable.
		oldContexte = ContexteGestionnaire.ouvrir(contextNames[13]);
		try {
			MemManager.ajoute(p_strMem,p_wdCle,p_wdValeur);
		} finally {
			oldContexte.restaurer();
		}
	}

	public static void memAjoute(WDObjet p_wdCle, WDObjet p_wdValeur) {
		// Resolves the current memory name with both flags true, the pair most unnamed overloads
		// here use; memValCle and memSupprimeTout differ.
		memAjoute(MemManager.getNomMemoireCourante(true,true),p_wdCle,p_wdValeur);
	}

	/**
	 * Wraps MemManager.enCours's int in a WDEntier4 before the context is restored.
	 */
	public static WDEntier4 memEnCours(String p_strMem) {
		WDContexte oldContexte = null;
		
		oldContexte = ContexteGestionnaire.ouvrir(contextNames[14]);
		try {
			return new WDEntier4(MemManager.enCours(p_strMem));
		} finally {
			oldContexte.restaurer();
		}
	}

	public static WDEntier4 memEnCours() {
		return memEnCours(MemManager.getNomMemoireCourante(true,true));
	}

	/**
	 * Returns whatever object MemManager.premier produces for the named memory, unwrapped.
	 */
	public static WDObjet memPremier(String p_strMem) {
		WDContexte oldContexte = null;
		
		oldContexte = ContexteGestionnaire.ouvrir(contextNames[7]);
		try {
			return MemManager.premier(p_strMem);
		} finally {
			oldContexte.restaurer();
		}
	}

	public static WDObjet memPremier() {
		return memPremier(MemManager.getNomMemoireCourante(true,true));
	}
	/**
	 * Same pattern as memPremier, but with context slot 2 and MemManager.suivant.
	 */
	public static WDObjet memSuivant(String p_strMem) {
		WDContexte oldContexte = null;
		
		oldContexte = ContexteGestionnaire.ouvrir(contextNames[2]);
		try {
			return MemManager.suivant(p_strMem);
		} finally {
			oldContexte.restaurer();
		}
	}

	public static WDObjet memSuivant() {
		return memSuivant(MemManager.getNomMemoireCourante(true,true));
	}

	/**
	 * Same pattern as memPremier, but with context slot 12 and MemManager.dernier.
	 */
	public static WDObjet memDernier(String p_strMem) {
		WDContexte oldContexte = null;
		
		oldContexte = ContexteGestionnaire.ouvrir(contextNames[12]);
		try {
			return MemManager.dernier(p_strMem);
		} finally {
			oldContexte.restaurer();
		}
	}

	public static WDObjet memDernier() {
		return memDernier(MemManager.getNomMemoireCourante(true,true));
	}

	/**
	 * Has no unnamed overload, so callers must always name the memory; the index goes to
	 * MemManager unchanged.
	 */
	public static WDObjet memPositionne(String p_strMem, int p_dIndice) {
		WDContexte oldContexte = null;
		
		oldContexte = ContexteGestionnaire.ouvrir(contextNames[10]);
		try {
			return MemManager.positionne(p_strMem,p_dIndice);
		} finally {
			oldContexte.restaurer();
		}
	}
	/**
	 * Unlike the other unnamed overloads, resolves the current memory name with both flags false.
	 */
	public static WDObjet memValCle() {
		return memValCle(MemManager.getNomMemoireCourante(false, false));
	}

	public static WDObjet memValCle(String p_strMem) {
		WDContexte oldContexte = null;
		
		oldContexte = ContexteGestionnaire.ouvrir(contextNames[16]);
		try {
			return MemManager.valCle(p_strMem);
		} finally {
			oldContexte.restaurer();
		}
	}

	/**
	 * Creation also has no unnamed overload, so the name is required here.
	 */
	public static void memCree(String p_strMem) {
		WDContexte oldContexte = null;
		
		oldContexte = ContexteGestionnaire.ouvrir(contextNames[0]);
		try {
			MemManager.cree(p_strMem);
		} finally {
			oldContexte.restaurer();
		}
	}
	/**
	 * Wraps MemManager.occurrence's int in a WDEntier4.
	 */
	public static WDEntier4 memOccurrence(String p_strMem) {
		WDContexte oldContexte = null;
		
		oldContexte = ContexteGestionnaire.ouvrir(contextNames[15]);
		try {
			return new WDEntier4(MemManager.occurrence(p_strMem));
		} finally {
			oldContexte.restaurer();
		}
	}

	public static WDEntier4 memOccurrence() {
		return memOccurrence(MemManager.getNomMemoireCourante(true, true));
	}

	/**
	 * Sorts in place through MemManager.trie; the flag is forwarded as given.
	 */
	public static void memTrie(String p_strMem,boolean p_bAlphabetique) {
		WDContexte oldContexte = null;
		
		oldContexte = ContexteGestionnaire.ouvrir(contextNames[17]);
		try {
			MemManager.trie(p_strMem,p_bAlphabetique);
		} finally {
			oldContexte.restaurer();
		}
	}

	/**
	 * Passes true for p_bAlphabetique, so a call with the name alone behaves like memTrie(name,
	 * true).
	 */
	public static void memTrie(String p_strMem) {
		memTrie(p_strMem,true);
	}

	/**
	 * Wraps MemManager.existe's boolean in a WDBooleen.
	 */
	public static WDBooleen memExiste(String p_strMem) {
		WDContexte oldContexte = null;
		
		oldContexte = ContexteGestionnaire.ouvrir(contextNames[18]);
		try {
			return new WDBooleen(MemManager.existe(p_strMem));
		} finally {
			oldContexte.restaurer();
		}
	}

	/**
	 * Forwards the key, value and index together so MemManager can change the entry at p_nIndice.
	 */
	public static void memModifie(String p_strMem, WDObjet p_wdCle, WDObjet p_wdValeur, int p_nIndice) {
		WDContexte oldContexte = null;
		
		oldContexte = ContexteGestionnaire.ouvrir(contextNames[5]);
		try {
			MemManager.modifie(p_strMem,p_wdCle,p_wdValeur,p_nIndice);
		} finally {
			oldContexte.restaurer();
		}
	}
	/**
	 * Wraps MemManager.enDehors's boolean in a WDBooleen.
	 */
	public static WDBooleen memEnDehors(String p_strMem) {
		WDContexte oldContexte = null;
		
		oldContexte = ContexteGestionnaire.ouvrir(contextNames[3]);
		try {
			return new WDBooleen(MemManager.enDehors(p_strMem));
		} finally {
			oldContexte.restaurer();
		}
	}

	public static WDBooleen memEnDehors() {
		return memEnDehors(MemManager.getNomMemoireCourante(true,true));
	}

	/**
	 * Passes true for p_bExactementEgal, so memRecherche(m, k) is the same as memRecherche(m, k,
	 * true).
	 */
	public static WDObjet memRecherche(String p_strMem, WDObjet p_wdCle) {
		return memRecherche(p_strMem,p_wdCle,true);
	}
	
	public static WDObjet memRecherche(String p_strMem, WDObjet p_wdCle, boolean p_bExactementEgal)
	{
		WDContexte oldContexte = null;
		
		oldContexte = ContexteGestionnaire.ouvrir(contextNames[8]);
		try {
			return MemManager.recherche(p_strMem,p_wdCle,p_bExactementEgal);
		} finally {
			oldContexte.restaurer();
		}
	}
	/**
	 * Same pattern as memPremier, but with context slot 6 and MemManager.precedent.
	 */
	public static WDObjet memPrecedent(String p_strMem) {
		WDContexte oldContexte = null;
		
		oldContexte = ContexteGestionnaire.ouvrir(contextNames[6]);
		try {
			return MemManager.precedent(p_strMem);
		} finally {
			oldContexte.restaurer();
		}
	}

	public static WDObjet memPrecedent() {
		return memPrecedent(MemManager.getNomMemoireCourante(true,true));
	}

	/**
	 * Removes one entry by index; there is no unnamed overload.
	 */
	public static void memSupprime(String p_strMem, int p_nIndice) {
		WDContexte oldContexte = null;
		
		oldContexte = ContexteGestionnaire.ouvrir(contextNames[11]);
		try {
			MemManager.supprime(p_strMem,p_nIndice);
		} finally {
			oldContexte.restaurer();
		}
	}
	public static void memSupprimeTout(String p_strMem) {
		WDContexte oldContexte = null;
		
		oldContexte = ContexteGestionnaire.ouvrir(contextNames[9]);
		try {
			MemManager.supprimeTout(p_strMem);
		} finally {
			oldContexte.restaurer();
		}
	}

	/**
	 * The (true, false) flag pair passed here is used by no other overload in this class.
	 */
	public static void memSupprimeTout() {
		memSupprimeTout(MemManager.getNomMemoireCourante(true, false));
	}

	public static WDObjet memRecupere(String p_strMem, int p_dIndice) {
		WDContexte oldContexte = null;
		
		oldContexte = ContexteGestionnaire.ouvrir(contextNames[1]);
		try {
			return MemManager.recupere(p_strMem,p_dIndice);
		} finally {
			oldContexte.restaurer();
		}
	}
	/**
	 * Resolves the current memory with (true, true), then reads the entry at p_dIndice.
	 */
	public static WDObjet memRecupere(int p_dIndice) {
		return memRecupere(MemManager.getNomMemoireCourante(true,true),p_dIndice);
	}
	/**
	 * Wraps MemManager.trouve's boolean in a WDBooleen.
	 */
	public static WDBooleen memTrouve(String p_strMem) {
		WDContexte oldContexte = null;
		
		oldContexte = ContexteGestionnaire.ouvrir(contextNames[4]);
		try {
			return new WDBooleen(MemManager.trouve(p_strMem));
		} finally {
			oldContexte.restaurer();
		}
	}

	public static WDBooleen memTrouve() {
		return memTrouve(MemManager.getNomMemoireCourante(true, true));
	}
	/**
	 * Built once at class initialization; each method opens the entry at its own fixed index, so
	 * reordering entries would change which name every operation opens.
	 */
	private static final String contextNames[] = {
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars(""))
	};

	/**
	 * XORs each char in place with a key chosen by its position modulo 5, then returns the
	 * interned result; for example index 7 gives 7 % 5 = 2, which uses key 22. The input array is
	 * overwritten.
	 */
	private static String decode(char[] cData) {
		int l = cData.length;
		for (int i = 0; l > i; i++) {
			char c = cData[i];
			int k;
			switch (i % 5) {
			case 0:
				k = 30;
				break;
			case 1:
				k = 101;
				break;
			case 2:
				k = 22;
				break;
			case 3:
				k = 68;
				break;
			default:
				k = 1;
				break;
			}

			cData[i] = (char) (c ^ k);
		}
		return (new String(cData)).intern();
	}

	/**
	 * Copies the string into a fresh array; only a one-char input is XORed with 1 first, and
	 * decode then XORs position 0 again with 30.
	 */
	private static char[] toChars(String s) {
		char[] cData = s.toCharArray();
		if (cData.length == 1) {
			cData[0] ^= 1;
		}
		return cData;
	}
}
