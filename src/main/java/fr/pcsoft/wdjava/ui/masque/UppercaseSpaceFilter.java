package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.ChampSaisissable;

/**
 * Implémentation pour ajouter automatiquement un espace après certains groupes de caractères, en majuscules.
 */
class UppercaseSpaceFilter implements MaskCharFilter {
	/**
	 * Instance modificateur de champ de saisie.
	 */
	private final MaskEditor maskEditor;
	
	
	/**
	 * Instancie un nouveau UppercaseSpaceFilter.
	 *
	 * @param wdSeparateurFDM instance modificateur de champ
	 */
	UppercaseSpaceFilter(MaskEditor wdSeparateurFDM) {
		maskEditor = wdSeparateurFDM;
	}
	
	/**
	 * Convertit le texte en majuscules avec ajout d'espaces selon positions.
	 *
	 * @param texte texte à transformer
	 * @param pos   position du curseur
	 * @param jdat  champ de saisie
	 * @return texte transformé en majuscules
	 */
	@Override
	public String filter(String texte, int pos, ChampSaisissable jdat){
		String upperStr = texte.toUpperCase();
		if (upperStr.length() != 1) {
			return upperStr;
		}

		final char charAt = upperStr.charAt(0);
		if (!Character.isDigit(charAt) && charAt != ' ') {
			return upperStr;
		}

		final String strTexte = jdat.getTexteAffiche();
		final int iDefaultPos = strTexte.length() + 2;

		final String strTexteTmp = StringUtils.replaceAll(strTexte, " ", "");
		if ((strTexteTmp.length() == 4 || strTexteTmp.length() == 9 || strTexteTmp.length() == 20)) {
			upperStr += " ";
			maskEditor.selectionStart = iDefaultPos;
			maskEditor.selectionEnd = iDefaultPos;
		}

		return upperStr;
	}
}
