package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.ChampSaisissable;

class ReplaceFilterF implements MaskCharFilter {
	private static final String[] fakeFieldsMap = new String[] {
		decodeChars(prepareChars("")), 
		decodeChars(prepareChars(""))};
	
	/**
	 * Instance modificateur de champ de saisie.
	 */
	private final MaskEditor maskEditor;
	
	/**
	 * Instancie un nouveau ReplaceFilterF.
	 *
	 * @param wdSeparateurFDM instance modificateur de champ
	 */
	ReplaceFilterF(MaskEditor wdSeparateurFDM) {
		maskEditor = wdSeparateurFDM;
	}
	
	/**
	 * Applique le remplacement de chaînes au texte.
	 *
	 * @param texte texte à analyser
	 * @param pos   position du curseur
	 * @param jdat  champ de saisie
	 * @return texte avec remplacements appliqués
	 */
	@Override
	public String filter(String texte, int pos, ChampSaisissable jdat){
		return StringUtils.replace(texte,
			fakeFieldsMap[0],
			fakeFieldsMap[1]);
	}
	
	private static String decodeChars(char[] inputChars) {
		for (int i = 0, l = inputChars.length; l > i; i++) {
			inputChars[i] = (char) (inputChars[i] ^ switch (i % 5) {
				case 1 -> 4;
				case 2 -> 79;
				case 3 -> 13;
				default -> 50;
			});
		}
		
		return new String(inputChars).intern();
	}
	
	private static char[] prepareChars(String input) {
		char[] chars = input.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 50);
		}
		return chars;
	}
}
