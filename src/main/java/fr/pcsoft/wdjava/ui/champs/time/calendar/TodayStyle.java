/*
 * Cell style built from a border, a font and two colours. Its parent is the calendar's
 * styleDefaut, read at each getParent call, so a replaced default style is seen without rebuilding
 * this one.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.style.CellStyle;
import fr.pcsoft.wdjava.ui.style.Style;

class TodayStyle extends CellStyle
{
	final WDCalendrier owner;
	TodayStyle(WDCalendrier pCalendrier,Border pBord,FontDescriptor pFont,ApplicationContext pForeground,ApplicationContext pBackground)
	{
		super(pBord,pFont,pForeground,pBackground);
		owner=pCalendrier;
	}
	@Override
	public Style getParent()
	{
		return owner.styleDefaut;
	}

}
