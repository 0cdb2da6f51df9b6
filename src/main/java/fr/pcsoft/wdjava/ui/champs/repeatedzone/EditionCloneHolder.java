/*
 * Lets editing code find, in a row view, the copy of a given zone field.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import fr.pcsoft.wdjava.ui.champs.ChampControl;

/** Vue d'une ligne qui porte des copies des champs de la zone : donne la copie d'un champ, null si elle n'en a pas. */
public interface EditionCloneHolder {
	ChampControl findClone(ChampControl champ);
}
