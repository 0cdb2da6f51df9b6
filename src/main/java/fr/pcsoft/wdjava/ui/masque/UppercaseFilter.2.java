package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.InputField;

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
	public String filter(String texte, int pos, InputField jdat){
		return texte !=null?StringUtils.clean(texte).toUpperCase():texte;
	}
}
