/*
 * Callbacks of a tag input. BackspaceTagTask and DeleteTagTask call onTagAttemptToRemove before
 * removing a tag and stop when it returns false.
 */
package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

/**
 * Écoute les jetons d'un TagInputLayout : affichage, sélection, clic et suppression.
 */
public interface TagListener {

	/** Avant l'affichage d'un jeton ; false : le jeton est refusé. */
	boolean onTagPreDisplay(TagItem tag);

	void onTagPostDisplay(TagItem tag);

	void onTagSelected(TagView tagView);

	void onTagClicked(TagView tagView);

	/** Demande de suppression par le bouton du jeton ; false : le jeton reste. */
	boolean onTagAttemptToRemove(TagItem tag);

	void onTagRemoved(TagItem tag);
}
