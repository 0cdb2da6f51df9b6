package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.ChampSaisissable;

/**
 * Converts entered text to uppercase.
 */
class UpperCaseFilter implements MaskCharFilter {
	final MaskEditor this$0;

	UpperCaseFilter(MaskEditor param1) {
		this.this$0 = param1;
	}

	@Override
	public String filter(String filteredText, int startPosition, ChampSaisissable component) {
		String result = filteredText;
		if (result != null) {
			result = result.toUpperCase();
		}
		return result;
	}
}

/**
 * Implémentation pour traiter automatique le masques de type ********* (tout en majuscule).
 */
class UppercaseFilter implements MaskCharFilter {
	/**
	 * Instance modificateur de champ de saisie.
	 */
	private final MaskEditor maskEditor;


	/**
	 * Instancie un nouveau UppercaseFilter.
	 *
	 * @param wdSeparateurFDM instance modificateur de champ
	 */
	UppercaseFilter(MaskEditor wdSeparateurFDM) {
		maskEditor = wdSeparateurFDM;
	}

	/**
	 * Nettoie le texte et le convertit en majuscules.
	 *
	 * @param texte texte à transformer
	 * @param pos   position du curseur
	 * @param jdat  champ de saisie
	 * @return texte transformé en majuscules
	 */
	@Override
	public String filter(String texte, int pos, ChampSaisissable jdat){
		return texte !=null?StringUtils.supprimeAccents(texte).toUpperCase():texte;
	}
}
