package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.ChampSaisissable;

class TrimReplaceFilter implements MaskCharFilter {
	private static final String[] fakeFieldsMap = new String[] {
		decodeChars(prepareChars("")), 
		decodeChars(prepareChars(""))};
	
	/**
	 * Instance modificateur de champ de saisie.
	 */
	private final MaskEditor maskEditor;
	
	/**
	 * Instancie un nouveau TrimReplaceFilter.
	 *
	 * @param wdSeparateurFDM instance modificateur de champ
	 */
	TrimReplaceFilter(MaskEditor wdSeparateurFDM) {
		maskEditor = wdSeparateurFDM;
	}
	
	/**
	 * Applique le remplacement de chaînes au texte puis supprime les espaces de début et de fin.
	 *
	 * @param texte texte à analyser
	 * @param pos   position du curseur
	 * @param jdat  champ de saisie
	 * @return texte avec remplacements appliqués
	 */
	@Override
	public String filter(String texte, int pos, ChampSaisissable jdat){
		return StringUtils.replace(
			texte,
			fakeFieldsMap[1],
			fakeFieldsMap[0]).trim();
	}
	
	private static String decodeChars(char[] inputChars) {
		for (int i = 0, l = inputChars.length; l > i; i++) {
			inputChars[i] = (char) (inputChars[i] ^ switch (i % 5) {
				case 0 -> 37;
				case 1 -> 8;
				case 2 -> 3;
				case 3 -> 52;
				default -> 77;
			});
		}
		
		return new String(inputChars).intern();
	}
	
	private static char[] prepareChars(String input) {
		char[] chars = input.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 77);
		}
		return chars;
	}
}
