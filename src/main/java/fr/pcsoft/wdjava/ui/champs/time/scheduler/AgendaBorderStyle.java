/*
 * Bordered style element owned by a WDChampPlanningEtAgenda: the border, font and two
 * ApplicationContext values go to BorderedElementStyle, and getStyle hands back the owner's
 * styleDefaut.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.style.BorderedElementStyle;
import fr.pcsoft.wdjava.ui.style.Style;

class AgendaBorderStyle extends BorderedElementStyle {

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ui.style.BorderedElementStyle#getStyle()
	 */
	@Override
	public Style getStyle() {
		// Read on every call rather than stored, so replacing styleDefaut on the owner takes
		// effect at once.
		return agenda.styleDefaut;
	}

	final WDChampPlanningEtAgenda agenda;

	AgendaBorderStyle(WDChampPlanningEtAgenda _dcls, Border bordure, FontDescriptor fontePourNouveauStyle, ApplicationContext couleurPlanPourNouveauStyle, ApplicationContext couleurFondPourNouveauStyle) {
		super(bordure, fontePourNouveauStyle, couleurPlanPourNouveauStyle, couleurFondPourNouveauStyle);
		agenda = _dcls;
	}

}
