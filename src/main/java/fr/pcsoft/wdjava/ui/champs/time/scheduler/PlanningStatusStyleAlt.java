/*
 * Resolves the base style from the date the owner's dimens marks as current, checking today, then
 * weekend, then holiday, and falling back to styleDefaut.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.utils.CompactDate;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.style.ElementStyle;
import fr.pcsoft.wdjava.ui.style.Style;

class PlanningStatusStyleAlt extends ElementStyle {

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ui.style.ElementStyle#getStyle()
	 */
	@Override
	public Style getStyle() {
		CompactDate	st = agenda.dimens.getCurrentDate();
		// A null date skips every test and returns styleDefaut; a holiday falling on a weekend
		// gets the Saturday or Sunday style, since weekend is checked first.
		if(st!=null) {
			if(st.isToday())
				return agenda.styleAujourdhui;
			if(st.isWeekEnd())
				return st.isSunday() ? agenda.styleDimanche : agenda.styleSamedi;
			if(st.isHoliday())
			  return agenda.styleJourFerie;
		}
		return agenda.styleDefaut;
	}

	final WDChampPlanningEtAgenda agenda;

	PlanningStatusStyleAlt(WDChampPlanningEtAgenda _dcls, FontDescriptor font, ApplicationContext fr, ApplicationContext bk) {
		super(font, fr, bk);
		agenda = _dcls;
	}

}
