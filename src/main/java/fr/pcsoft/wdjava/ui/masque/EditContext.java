/*
 * Exposes the selection bounds that an editor sets after input.
 */
package fr.pcsoft.wdjava.ui.masque;

/**
 * Contexte d'une édition dans un champ masqué : sélection à appliquer après la saisie.
 */
public interface EditContext {
	int getSelectionStart();

	int getSelectionEnd();
}
