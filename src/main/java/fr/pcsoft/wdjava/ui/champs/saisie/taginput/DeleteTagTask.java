/*
 * Removes a tag once tagListener consents, then selects the tag that now sits at its old index in
 * tagList, which is the one that followed it.
 */
package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

/** Suppression du jeton sélectionné ; le jeton suivant est sélectionné à sa place. */
class DeleteTagTask implements Runnable {
	final TagInputLayout layout;
	final TagItem tag;

	DeleteTagTask(TagInputLayout layout, TagItem tag) {
		this.layout = layout;
		this.tag = tag;
	}

	@Override
	public void run() {
		if (layout.tagList == null || (layout.tagListener != null && !layout.tagListener.onTagAttemptToRemove(tag))) {
			return;
		}
		// The index is taken before removal; after removal the next tag has shifted into that
		// slot.
		final int index = layout.tagList.indexOfTag(tag);
		if (layout.tagList.removeTag(tag)) {
			layout.selectTag(layout.tagList.getTag(index));
		}
	}
}
