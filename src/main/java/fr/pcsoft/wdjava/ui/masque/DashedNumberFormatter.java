package fr.pcsoft.wdjava.ui.masque;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.ChampSaisissable;

/**
 * 
 * Controleur de filtre qui insère les séparateurs "-" au fil de la saisie d'un numéro
 * et ajoute la clé de contrôle à la fin du dernier groupe.<br>
 * 
 * 
 */
class DashedNumberFormatter
	implements MaskCharFilter {
	/**
	 * La classe maitre du controleur.<br>
	 * 
	 */
	final MaskEditor editor;

	/**
	 * Constructeur.<br>
	 * 
	 * @param properties
	 * le controleur parent.
	 */
	DashedNumberFormatter(final MaskEditor properties) {
		super();
		this.editor = properties;
	}

	@Override
	public String filter(String newChar,
			int caretPosition, ChampSaisissable textEditor) {
		if (newChar.length() != 1) {
			return newChar;
		} else {
			char keyPressed = newChar.charAt(0);

			if (!Character.isDigit(keyPressed) && keyPressed != '-') {
				return newChar;
			} else {
				String content = textEditor.getTexteAffiche(), alDigits[] = content.split("-", -1); //$NON-NLS-1$
				int index = alDigits.length - 1;
				int digitCount = alDigits[index].length();

				switch (index) {
					case 0: {
						if (digitCount == 3) {
							if (keyPressed != '-') {
								newChar = ""; //$NON-NLS-1$
							}
						} else if (Character.isDigit(keyPressed) && digitCount == 2) {
							newChar += "-"; //$NON-NLS-1$
							this.editor.selectionEnd = this.editor.selectionStart = content.length() + 2;
						}
					}
						break;
					case 1: {
						if (digitCount == 5) {
							if (keyPressed != '-') {
								newChar = ""; //$NON-NLS-1$
							}
						} else if (Character.isDigit(keyPressed) && digitCount == 4) {
							newChar += "-"; //$NON-NLS-1$
							this.editor.selectionEnd = this.editor.selectionStart = content.length() + 2;
						}
					}
						break;
					case 2: {
						if (digitCount == 8 - alDigits[1].length()) {
							if (keyPressed != '-') {
								newChar = ""; //$NON-NLS-1$
							}
						} else if (Character.isDigit(keyPressed) && digitCount == 7 - alDigits[1].length()) {
							newChar += "-"; //$NON-NLS-1$
							this.editor.selectionEnd = this.editor.selectionStart = content.length() + 2;
						}
					}
						break;
					case 3: {
						if (digitCount == 9 - (alDigits[1].length() + alDigits[2].length())) {
							if (keyPressed != '-') {
								newChar = ""; //$NON-NLS-1$
							}
						} else if (Character.isDigit(keyPressed) && digitCount == 8 - (alDigits[1].length() + alDigits[2].length())) {
							// Calcul de la clé : somme des chiffres pondérés 1 et 3 en alternance
							int n, cleFe, entier, somme = 0;
							newChar += "-"; //$NON-NLS-1$
							String digits = content.substring(0, caretPosition) + newChar + content.substring(caretPosition);
							digits = StringUtils.replaceAll(digits, "-", ""); //$NON-NLS-1$//$NON-NLS-2$
							int l = digits.length();
							for (n = 0; n < l; n++) {
								entier = Character.digit(digits.charAt(n), 10);
								// Si on est sur une digit paire.
								if (n % 2 == 0) {
									somme += entier;
								} else {
									somme += entier * 3;
								}
							}
							cleFe = 10 - somme % 10;
							if (cleFe == 10) {
								cleFe = 0;
							}
							if (cleFe == 10) {
								newChar += ""; //$NON-NLS-1$
							} else {
								newChar += cleFe + ""; //$NON-NLS-1$
							}
							this.editor.selectionEnd = this.editor.selectionStart = content.length() + newChar.length();
						}
					}
						break;
					case 4: {
						if (!Character.isDigit(keyPressed)) {
							newChar = ""; //$NON-NLS-1$
						}
					}
				}
				return newChar;
			}
		}
	}
}
