package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.utils.DayInfo;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.style.ElementStyle;
import fr.pcsoft.wdjava.ui.style.Style;

class PlanningStateStyle extends ElementStyle {

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ui.style.ElementStyle#getStyle()
	 */
	@Override
	public Style getStyle() {
		DayInfo	st = agenda.calendar.getDayInfo();
		if(st!=null) {
			if(st.isWeekEnd())
				return agenda.weekEndStyle;
			if(st.isHoliday())
			  return agenda.holidayStyle;
		}
		return agenda.defaultStyle;
	}

	final WDChampPlanningEtAgenda agenda;

	PlanningStateStyle(WDChampPlanningEtAgenda _dcls, FontDescriptor font, ApplicationContext fr, ApplicationContext bk) {
		super(font, fr, bk);
		agenda = _dcls;
	}

}
