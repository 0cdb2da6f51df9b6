/*
 * Picks which of the agenda's day styles applies to the date that the agenda's dimens object
 * currently reports, so one style object can render each day differently. Border, font and colours
 * go to the StyleSelonEtat base. This class only adds the choice among the agenda's styles.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.utils.CompactDate;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.style.StyleSelonEtat;

class StyleSelonEtatAgenda extends StyleSelonEtat
{
	final WDChampPlanningEtAgenda agenda;

	@Override
	public Style  getStyleSelonEtat()
	{
		Style  l_a_style;
		final CompactDate l_d_date = agenda.dimens.getCurrentDate();
		if (l_d_date!=null)
		{
			// The tests run in priority order: today beats holiday, and holiday beats weekend. A
			// Sunday that is a holiday therefore gets styleJourFerie. A weekend day that is not
			// Sunday gets styleSamedi.
			if (l_d_date.isToday())
				l_a_style = agenda.styleAujourdhui;
			else
			if (l_d_date.isHoliday()) 
				l_a_style = agenda.styleJourFerie;
			else
			if (l_d_date.isWeekEnd()) 
				l_a_style = l_d_date.isSunday() ? agenda.styleDimanche : agenda.styleSamedi;
			else
				l_a_style = agenda.styleDefaut;
		}
		else
		{
			// With no current date, the default style is used.
			l_a_style = agenda.styleDefaut;
		}
		
		return l_a_style;
	}

	StyleSelonEtatAgenda(WDChampPlanningEtAgenda pAgenda, Border pBorder, FontDescriptor pPolice, ApplicationContext pcouleurfond, ApplicationContext pcouleurtexte)
	{

		super(pBorder,pPolice,pcouleurfond,pcouleurtexte);
		agenda = pAgenda;
	}
}
