/*
 * A container manager with no on-screen root field. getRootChamp() always returns null, and the
 * owning element is reached only through getElement().
 */
package fr.pcsoft.wdjava.ui;

import fr.pcsoft.wdjava.ui.champs.ChampControl;

/**
 * Gestionnaire des fils d'un élément qui n'est pas un champ affiché (état, bloc d'état) : il tient les fils de
 * {@link #getElement()} ; il n'y a pas de champ racine à l'écran.
 */
public abstract class ElementHolder extends ConteneurManager
{
	/** L'élément dont ce gestionnaire tient les fils. */
	public abstract ElementUi getElement();

	@Override
	public ChampControl getRootChamp()
	{
		return null;
	}
}
