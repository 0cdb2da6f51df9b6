package fr.pcsoft.wdjava.ui.champs.time.calendar;

import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.font.FontInfo;
import fr.pcsoft.wdjava.ui.style.FrameStyle;
import fr.pcsoft.wdjava.ui.style.Style;

class TodayStyle extends FrameStyle
{
	final WDCalendrier owner;
	TodayStyle(WDCalendrier pCalendrier,Border pBord,FontInfo pFont,ApplicationContext pForeground,ApplicationContext pBackground)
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
