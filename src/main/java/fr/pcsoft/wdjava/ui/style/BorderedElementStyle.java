/*
 * Framed style whose parent is whatever getStyle returns at the moment of each getParent call, so
 * a subclass can change the style it falls back on without rebuilding this one.
 */
package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;

/**
 * Style d'un élément de champ avec cadre (cadre, police, couleurs) dont les propriétés non définies
 * sont reprises du style donné par {@link #getStyle()}.
 */
public abstract class BorderedElementStyle extends FrameStyle
{
	protected BorderedElementStyle(Border border, FontDescriptor font, ApplicationContext foreColor, ApplicationContext backColor)
	{
		super(border, font, foreColor, backColor);
	}

	/** Style dont ce style reprend les propriétés qu'il ne définit pas (null : aucun). */
	public abstract Style getStyle();

	@Override
	public Style getParent()
	{
		return getStyle();
	}
}
