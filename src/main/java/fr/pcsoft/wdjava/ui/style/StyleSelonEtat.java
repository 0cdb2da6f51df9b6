/*
 * Framed style whose parent is whatever getStyleSelonEtat returns on each getParent call, so one
 * style object can fall back on a different style as the drawn element's state changes.
 */
package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;

/**
 * Style avec cadre dont le style parent dépend de l'état courant de l'élément dessiné (jour du jour,
 * férié, week-end...) : {@link #getStyleSelonEtat()} le choisit à chaque résolution.
 */
public abstract class StyleSelonEtat extends FrameStyle
{
	protected StyleSelonEtat(Border border, FontDescriptor font, ApplicationContext foreColor, ApplicationContext backColor)
	{
		super(border, font, foreColor, backColor);
	}

	/** Style qui s'applique à l'état courant (null : aucun). */
	public abstract Style getStyleSelonEtat();

	@Override
	public Style getParent()
	{
		return getStyleSelonEtat();
	}
}
