package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.ChampSaisissable;

/**
 * Implémentation pour traiter automatiquement les masques contenant des séparateurs (-) avec calcul d'une clé Modulo 11.
 */
class DashSeparatorFilter implements MaskCharFilter {
	/**
	 * Instance modificateur de champ de saisie.
	 */
	private final MaskEditor maskEditor;
	
	
	/**
	 * Instancie un nouveau DashSeparatorFilter.
	 *
	 * @param wdSeparateurFDM instance modificateur de champ
	 */
	DashSeparatorFilter(MaskEditor wdSeparateurFDM) {
		maskEditor = wdSeparateurFDM;
	}
	
	/**
	 * Filtre un texte avec séparateurs (-) selon les positions.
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
		if (!Character.isDigit(charAt) && charAt!='-') {
			return texte;
		}

		final String strTexte = jdat.getTexteAffiche();
		final int iDefaultPos = strTexte.length() + 2;

		final String[] toks = strTexte.split("-", -1);
		final int nbrToks = toks.length;
		final int sizeFirstToks = toks[nbrToks - 1].length();
		switch (nbrToks) {
			case 1: {
				if (sizeFirstToks == 5 && charAt!='-') {
					texte="";
				} else if (Character.isDigit(charAt) && sizeFirstToks==4) {
					texte += "-";
					maskEditor.selectionStart = iDefaultPos;
					maskEditor.selectionEnd = iDefaultPos;
				}
				break;
			}
			case 2: {
				if (sizeFirstToks == 8 - toks[0].length() && charAt!='-') {
					texte="";
				} else if (Character.isDigit(charAt) && sizeFirstToks==7 - toks[0].length()) {
					texte += "-";
					maskEditor.selectionStart = iDefaultPos;
					maskEditor.selectionEnd = iDefaultPos;
				}
				break;	
			}
			case 3: {
				final int offsetMask = 9 - (toks[0].length() + toks[1].length());
				if (sizeFirstToks == offsetMask && charAt!='-') {
					texte="";
				} else if (Character.isDigit(charAt) && sizeFirstToks == offsetMask-1) {
					String strModulo11 = strTexte.substring(0, pos);
					strModulo11 += (texte + "-");
					strModulo11 += strTexte.substring(pos);
					strModulo11 = StringUtils.replaceAll(strModulo11, "-", "");	//on enleve les - standards

					//calcul de la clé modulo 11
					int Mod11 = 0;
					for (int i = 0, iLen = strModulo11.length(); i < iLen; i++) {
						Mod11 += ((10 - i) * Character.digit(strModulo11.charAt(i), 10));
					}
					Mod11 = (11 - (Mod11 % 11));
					if (Mod11 == 11) {
						Mod11 = 0;
					}

					//une clé de 10 n'est pas ajoutée
					if (Mod11 != 10) {
						texte += ("-" + Mod11);
					} else {
						texte += "-";
					}

					maskEditor.selectionStart = strTexte.length()+ texte.length();
					maskEditor.selectionEnd = strTexte.length()+ texte.length();
				}
				break;
			}
			case 4: {
				if (!Character.isDigit(charAt) && charAt!='X') {
					texte="";
				}
				//Sinon rien à faire car numérique
				break;
			}
		}
		return texte;
	}
}
