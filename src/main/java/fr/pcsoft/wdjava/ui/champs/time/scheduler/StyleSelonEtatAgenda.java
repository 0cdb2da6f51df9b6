package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.utils.DateJour;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.style.StyleElement;
import fr.pcsoft.wdjava.ui.style.StyleSelonEtat;

class StyleSelonEtatAgenda extends StyleSelonEtat
{
	final WDChampPlanningEtAgenda agenda;

	@Override
	public StyleElement  getStyleSelonEtat()
	{
		StyleElement  l_a_style;
		final DateJour l_d_date = agenda.zoneAffichage.getDateCourante();
		if (l_d_date!=null)
		{
			if (l_d_date.isAujourdhui())
				l_a_style = agenda.styleAujourdhui;
			else
			if (l_d_date.isJourFerie()) 
				l_a_style = agenda.styleJourFerie;
			else
			if (l_d_date.isWeekEnd()) 
				l_a_style = agenda.styleWeekEnd;
			else
				l_a_style = agenda.styleJour;
		}
		else
		{
			l_a_style = agenda.styleJour;
		}
		
		return l_a_style;
	}

	StyleSelonEtatAgenda(WDChampPlanningEtAgenda pAgenda, Border pBorder, FontDescriptor pPolice, ApplicationContext pcouleurfond, ApplicationContext pcouleurtexte)
	{

		super(pBorder,pPolice,pcouleurfond,pcouleurtexte);
		agenda = pAgenda;
	}
}
