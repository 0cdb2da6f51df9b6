/*
 * Bordered style for a WDChampPlanningEtAgenda that keeps one int alongside the inherited
 * properties: getProperty and setProperty route id 11 to the counter field and pass every other id
 * to BorderedElementStyle, while getStyle yields the owner's styleDefaut.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.style.BorderedElementStyle;
import fr.pcsoft.wdjava.ui.style.Style;

class AgendaCounterStyle extends BorderedElementStyle {

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ui.style.BorderedElementStyle#getStyle()
	 */
	@Override
	public Style getStyle() {
		return agenda.styleDefaut;
	}

	final WDChampPlanningEtAgenda agenda;
	/**
	 * Starts at 0, so reading id 11 before any set returns 0.
	 */
	private int		counter			= 0;
	
	AgendaCounterStyle(WDChampPlanningEtAgenda _dcls, Border bordure, FontDescriptor fontePourNouveauStyle, ApplicationContext couleurPlanPourNouveauStyle, ApplicationContext couleurFondPourNouveauStyle) {
		super(bordure, fontePourNouveauStyle, couleurPlanPourNouveauStyle, couleurFondPourNouveauStyle);
		agenda = _dcls;
	}

	// La propriété 11 est conservée localement, les autres sont déléguées
	@Override
	public Object getProperty(int propId) {
		switch(propId) {
			case 11:
				return counter;
			default:
				return super.getProperty(propId);
		}
	}

	@Override
	public void setProperty(int propId, Object data) {
		switch(propId) {
			case 11:
				// The cast unboxes directly: a null value throws NullPointerException and a
				// non-Integer throws ClassCastException, and in both cases the counter keeps its
				// old value.
				counter = (Integer)data;
				break;
			default:
				super.setProperty(propId, data);
		}
	}

}
