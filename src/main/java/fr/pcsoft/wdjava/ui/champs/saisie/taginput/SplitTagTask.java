/*
 * Runnable that validates the entry. It appends the tag to tagList, puts the remaining text back
 * in the edit text and places the caret at its start. On TagJetonException the tag from getOwner
 * is animated; on TagException nothing changes.
 */
package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

/**
 * Validation de la saisie : le texte avant le curseur devient un jeton, le reste demeure dans le champ. Un doublon
 * refusé fait s'animer le jeton existant et le texte reste saisi.
 */
class SplitTagTask implements Runnable {
	final TagInputLayout layout;
	final TagItem tag;
	final String reste;

	SplitTagTask(TagInputLayout layout, TagItem tag, String reste) {
		this.layout = layout;
		this.tag = tag;
		this.reste = reste;
	}

	@Override
	public void run() {
		if (layout.tagList == null) {
			return;
		}
		try {
			layout.tagList.appendTag(tag);
			// This is reached only when appendTag succeeds, so a refused tag leaves the typed text
			// untouched.
			layout.editText.setText(reste);
			layout.editText.setSelection(0);
		}
		catch (TagJetonException e) {
			layout.animateTag(e.getOwner());
		}
		catch (TagException e) {
			// jeton refusé (vide ou par l'écouteur) : la saisie reste
		}
	}
}
