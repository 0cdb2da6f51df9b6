package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.ChampSaisissable;

/**
 * Implémentation avancée pour traiter automatique le masques de type ***s***s***s***s***s*** (Groupe de 4 en 4 avec un espace).
 */
class SpaceGroupFilter implements MaskCharFilter {
	/**
	 * Instance modificateur de champ de saisie.
	 */
	private final MaskEditor maskEditor;
	
	
	/**
	 * Instancie un nouveau SpaceGroupFilter.
	 *
	 * @param wdSeparateurFDM instance modificateur de champ
	 */
	SpaceGroupFilter(MaskEditor wdSeparateurFDM) {
		maskEditor = wdSeparateurFDM;
	}
	
	/**
	 * Convertit le texte en majuscules avec ajout d'un espace tous les 4 caractères.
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
		if ((strTexteTmp.length() % 4 == 3) && (strTexteTmp.length() < 42)) {
			upperStr += " ";
			maskEditor.selectionStart = iDefaultPos;
			maskEditor.selectionEnd = iDefaultPos;
		}

		return upperStr;
	}
}
