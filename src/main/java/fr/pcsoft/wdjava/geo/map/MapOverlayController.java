/*
 * Base for objects that keep a map shape in step with a map element. Both the constructor and
 * setOverlay first call the subclass's applyOverlay on the incoming element, then keep the result
 * of its getClone as the current overlay. Subclasses supply validation (applyOverlay) and map-side
 * removal (applyField). release drops the stored element.
 */
package fr.pcsoft.wdjava.geo.map;

import com.google.android.gms.maps.GoogleMap;

import fr.pcsoft.wdjava.ui.champs.carte.WDChampCarteV2;

public abstract class MapOverlayController<T extends AbstractMapElement> {
	protected T overlay;
	
	public boolean isModified() {
		return false;
	}
	
	public void onAttach() {
		
	}
	public void setOverlay(final T overlay, final WDChampCarteV2 champCarte) {
		applyOverlay(overlay);
		this.overlay = (T) overlay.getClone();
	}
	
	public T getOverlay() {
		return overlay;
	}
	
	public abstract void applyField(WDChampCarteV2 champCarte);
	

	public abstract void applyOverlay(T overlay);
	
	/**
	 * applyOverlay runs here, before the subclass's fields and constructor body, so overrides must
	 * not use subclass state.
	 */
	public MapOverlayController(GoogleMap map, T overlay) {
		applyOverlay(overlay);
		this.overlay = (T) overlay.getClone();
	}
	
	public void release() {
		overlay = null;
	}

	public void onDetach() {
	}
	
	
	
	/**
	 * Types 3 and 4 give 1 and 0; types 1, 2 and any other value give 0.5.
	 */
	protected float getStrokeOpacity(int strokeType) {
		final float strokeOpacity;
		switch (strokeType) {
			case 1:
			case 2:
			default:
				strokeOpacity = 0.5f;
				break;
			case 3:
				strokeOpacity = 1f;
				break;
			case 4:
				strokeOpacity = 0f;
				break;
		}
		return strokeOpacity;
	}

	/**
	 * Type 1 gives 0, types 2 to 4 give 0.5, and any other value gives 1.
	 */
	protected float getFillOpacity(int fillType) {
		final float fillOpacity;
		switch (fillType) {
			case 1:
				fillOpacity = 0f;
				break;
			case 2:
			case 3:
			case 4:
				fillOpacity = 0.5f;
				break;
			default:
				fillOpacity = 1f;
				break;
		}
		return fillOpacity;
	}
}
