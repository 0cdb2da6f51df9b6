package fr.pcsoft.wdjava.core.utils;

import android.text.ClipboardManager;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;

/**
 *         Classe utilitaire autour du presse papiers.
 */
public class ClipboardUtils {
	private static final String serviceName = xorDecodeString(stringToXorChars(""));
	/**
	 * Renvoie le gestionnaire de presse papiers du système.
	 */
	private final static ClipboardManager getClipboardManager() {
		return ((ClipboardManager) AppManager.getInstance().getSystemServiceOf(serviceName));
	}

	public final static synchronized boolean setClipboardText(WDObjet copiedValue) {
		getClipboardManager().setText(copiedValue.getValeur().getString());
		return true;
	}

	/**
	 * Renvoi le contenu du presse papiers sous la forme d'une chaine.
	 * 
	 * @return La chaine que contient le presse papiers. Si le presse papiers ne
	 *         contient pas de chaine de caractères, la méthode renvoi une chaine
	 *         vide.
	 */
	public final static synchronized String getClipboardText() {
		final ClipboardManager clipboard = getClipboardManager();
		if (clipboard.hasText()) {
			return clipboard.getText().toString();
		}
		return "";
	}

	/**
	 * Regarde si le presse papiers contient une chaine de caractères.
	 * 
	 * @return 1 si le presse papiers contient des caractères et -1 sinon.
	 */
	public static synchronized int hasClipboardText() {
		return getClipboardManager().hasText() ? 1 : -1;
	}
    private static String xorDecodeString(char encryptedChars[]) { 
        final int size = encryptedChars.length; 
        for (int i = 0; size > i; i++) { 
            switch (i % 5) { 
                case 0: 
                    encryptedChars[i] = (char) (encryptedChars[i] ^ 48); 
                    break; 
                case 1: 
                    encryptedChars[i] = (char) (encryptedChars[i] ^ 53); 
                    break; 
                case 2: 
                    encryptedChars[i] = (char) (encryptedChars[i] ^ 75); 
                    break; 
                case 3: 
                    encryptedChars[i] = (char) (encryptedChars[i] ^ 24); 
                    break; 
                default: 
                	encryptedChars[i] = (char) (encryptedChars[i] ^ 114); 
                    break; 
            } 
        } 
        return new String(encryptedChars).intern(); 
    } 
    private static char[] stringToXorChars(String string) { 
        final char string_chars[] = string.toCharArray(); 
        if (string_chars.length == 1) {
        	string_chars[0] = (char) (string_chars[0] ^ 114);
        } 
        return string_chars; 
    }
}
