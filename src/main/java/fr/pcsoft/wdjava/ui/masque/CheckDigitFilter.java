package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.ChampSaisissable;

/**
 * Implémentation pour traiter automatiquement les masques de type #######\# avec ajout d'une clé de contrôle.
 */
class CheckDigitFilter implements MaskCharFilter {
	
	/**
	 * Instance modificateur de champ de saisie.
	 */
	private final MaskEditor maskEditor;
	
	/**
	 * Instancie un nouveau CheckDigitFilter.
	 *
	 * @param wdSeparateurFDM instance modificateur de champ
	 */
	CheckDigitFilter(MaskEditor wdSeparateurFDM) {
		maskEditor = wdSeparateurFDM;
	}
	
	/**
	 * Filtre un texte sur 7 caractères avec ajout de la clé de contrôle.
	 *
	 * @param texte texte à analyser
	 * @param pos   position du curseur
	 * @param jdat  champ de saisie
	 * @return texte filtré
	 */
	@Override
	public String filter(String texte, int pos, ChampSaisissable jdat){
		if(texte.length()!=1) {
			return texte;
		}

		final char charAt = texte.charAt(0);
		if (!Character.isDigit(charAt)) {
			return texte;
		}

		String strTexte = jdat.getTexteAffiche();

		//si la saisie en cours fait 7 caractères, la clé est ajoutée derrière le chiffre saisi
		if (strTexte.length() == 7 && (charAt > 47) && (charAt < 58)) {
			texte = texte + StringUtils.computeCheckDigit(strTexte + texte);

			maskEditor.selectionStart = 8;
			maskEditor.selectionEnd = 9;
		}

		return texte;
	}
}
