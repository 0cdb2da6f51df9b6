/*
 * Style of one WDRessourcePlanning: getStyle follows the owning planning's getStyleRessource at
 * each call, and property 12 holds an ApplicationContext in this object instead of in
 * ElementStyle.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.style.ElementStyle;
import fr.pcsoft.wdjava.ui.style.Style;

class RessourcePlanningStyle extends ElementStyle {

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ui.style.ElementStyle#getStyle()
	 */
	@Override
	public Style getStyle() {
		return ressourcePlanning.planning.getStyleRessource();
	}

	final WDRessourcePlanning ressourcePlanning;
	private ApplicationContext color = null;
	
	RessourcePlanningStyle(WDRessourcePlanning wdressourcePlanning) {
		// ElementStyle receives no font or colours here; all three values are null.
		super(null, null, null);
		ressourcePlanning = wdressourcePlanning;
	}
	
	// La propriété 12 est conservée localement, les autres sont déléguées
	@Override
	public Object getProperty(int propId) {
		switch(propId) {
			case 12:
				return color;
			default:
				return super.getProperty(propId);
		}
	}

	@Override
	public void setProperty(int propId, Object data) {
		switch(propId) {
			case 12:
				// A value that is not an ApplicationContext throws ClassCastException; null is
				// accepted and later read back as null.
				color = (ApplicationContext)data;
				break;
			default:
				super.setProperty(propId, data);
		}
	}
}
