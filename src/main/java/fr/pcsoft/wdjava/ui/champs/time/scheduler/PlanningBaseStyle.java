/*
 * Element style for a WDChampPlanningEtAgenda whose font and two ApplicationContext values go to
 * ElementStyle, with getStyle returning the owner's styleDefaut read at call time, not at
 * construction.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.style.ElementStyle;
import fr.pcsoft.wdjava.ui.style.Style;

class PlanningBaseStyle extends ElementStyle {

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ui.style.ElementStyle#getStyle()
	 */
	@Override
	public Style getStyle() {
		return agenda.styleDefaut;
	}

	final WDChampPlanningEtAgenda agenda;

	PlanningBaseStyle(WDChampPlanningEtAgenda _dcls, FontDescriptor font, ApplicationContext fr, ApplicationContext bk) {
		super(font, fr, bk);
		agenda = _dcls;
	}

}
