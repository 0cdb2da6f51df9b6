/*
 * Runnable for the backspace key on a tag. Without forward it only selects the tag. With forward
 * it asks tagListener for consent, removes the tag from tagList and selects the tag before it.
 */
package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

/**
 * Touche retour arrière : au début de la saisie elle sélectionne le dernier jeton ; sur un jeton sélectionné
 * (forward) elle le supprime et sélectionne le précédent.
 */
class BackspaceTagTask implements Runnable {
	final TagInputLayout layout;
	final TagItem tag;
	final boolean forward;

	BackspaceTagTask(TagInputLayout layout, TagItem tag, boolean forward) {
		this.layout = layout;
		this.tag = tag;
		this.forward = forward;
	}

	@Override
	public void run() {
		if (layout.tagList == null) {
			return;
		}
		if (!forward) {
			layout.selectTag(tag);
			return;
		}
		if (layout.tagListener != null && !layout.tagListener.onTagAttemptToRemove(tag)) {
			return;
		}
		// The index is read before removal because the tag can no longer be found afterwards.
		// Removing the first tag (index 0) selects nothing.
		final int index = layout.tagList.indexOfTag(tag);
		if (layout.tagList.removeTag(tag) && index > 0) {
			layout.selectTag(layout.tagList.getTag(index - 1));
		}
	}
}
