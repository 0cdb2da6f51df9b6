/*
 * Framed style for cells; its constructor only reorders its colour arguments.
 */
package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;

/**
 * Style d'une cellule (jour d'un calendrier...) : cadre, police, couleur de fond et couleur du texte,
 * donnés dans cet ordre ; le fond est la propriété 3, le texte la propriété 2 (comme pour {@link FrameStyle}).
 */
public class CellStyle extends FrameStyle
{
	public CellStyle()
	{
		super();
	}

	public CellStyle(Border border, FontDescriptor font, ApplicationContext background, ApplicationContext foreground)
	{
		// The public constructor takes the background before the foreground and swaps them for the
		// superclass, which expects the text colour first.
		super(border, font, foreground, background);
	}
}
