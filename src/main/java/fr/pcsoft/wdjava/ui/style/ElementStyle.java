/*
 * Unframed style with font and colours whose parent is fetched through the abstract getStyle on
 * every getParent call, so the fallback can differ between resolutions.
 */
package fr.pcsoft.wdjava.ui.style;

import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;

/**
 * Style d'un élément de champ (police, couleurs) dont les propriétés non définies sont reprises du
 * style donné par {@link #getStyle()}, choisi par la sous-classe au moment où le style est résolu.
 */
public abstract class ElementStyle extends BasicStyle
{
	protected ElementStyle()
	{
		super();
	}

	protected ElementStyle(FontDescriptor font, ApplicationContext foreColor, ApplicationContext backColor)
	{
		super(font, foreColor, backColor);
	}

	/** Style dont ce style reprend les propriétés qu'il ne définit pas (null : aucun). */
	public abstract Style getStyle();

	@Override
	public Style getParent()
	{
		return getStyle();
	}
}
