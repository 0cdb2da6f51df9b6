/*
 * Maps each display state of a rating note to the drawable state set that selects its image in a
 * state-list image. NOTE_MODIFIEE uses an empty set, while NOTE_INVISIBLE has no set at all.
 * Callers must therefore treat a null state as "do not draw".
 */
package fr.pcsoft.wdjava.ui.champs.rating;

/**
 * État d'affichage d'une note du champ : chaque état choisit une des vignettes de l'image à états
 * (1 pleine, 2 vide, 3 modifiée, 4 grisée) par l'état de dessin qui lui correspond ; une note
 * invisible n'est pas dessinée.
 */
enum NoteState
{
	NOTE_PLEINE(new int[] {android.R.attr.state_enabled}),
	NOTE_VIDE(new int[] {android.R.attr.state_pressed, android.R.attr.state_enabled}),
	NOTE_MODIFIEE(new int[0]),
	NOTE_GRISEE(new int[] {android.R.attr.state_focused, android.R.attr.state_enabled}),
	NOTE_INVISIBLE(null);

	private final int[] drawableState;

	NoteState(int[] drawableState)
	{
		this.drawableState = drawableState;
	}

	/** État de dessin de la vignette de la note ; null si la note n'est pas dessinée. */
	int[] getDrawableState()
	{
		return drawableState;
	}
}
