/*
 * Draws a WDCartePolyligne on a Google Map and updates it from the WLanguage object; color, width,
 * pattern and geodesic flag come from its PatternStyle. toLatLngs is also used by PolygonOverlay.
 * applyField removes the line from the map and release drops it.
 */
package fr.pcsoft.wdjava.geo.map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import fr.pcsoft.wdjava.core.types.collection.AbstractWDCollection;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.ui.champs.carte.WDChampCarteV2;

/**
 * Ligne brisée (CartePolyligne) dessinée sur la carte.
 */
final class PolylineOverlay extends MapOverlayController<WDCartePolyligne> {

	private Polyline polyline;

	PolylineOverlay(GoogleMap map, WDCartePolyligne overlay) {
		super(map, overlay);
		PolylineOptions options = new PolylineOptions().addAll(toLatLngs(overlay.getPoints()));
		polyline = map.addPolyline(options);
		polyline.setTag(overlay.getUniqueId());
		appliquer(overlay);
	}

	/** Points d'une ligne ou d'un polygone de la carte, pour Google Maps. */
	static List<LatLng> toLatLngs(AbstractWDCollection<WDGeoPosition> collection) {
		List<LatLng> points = new ArrayList<LatLng>();
		// A null inner list gives an empty result rather than an error. The order of the positions
		// is kept, which sets the drawing order of the segments.
		List<WDGeoPosition> positions = collection.getList();
		if (positions != null) {
			for (WDGeoPosition p : positions) {
				points.add(p.toLatLng());
			}
		}
		return points;
	}

	private void appliquer(WDCartePolyligne overlay) {
		PatternStyle style = overlay.getStyle();
		// Unlike the polygon, the points are always replaced, so an empty collection clears the
		// line.
		polyline.setPoints(toLatLngs(overlay.getPoints()));
		// A line has only a stroke, so the fill color of the style is not used.
		polyline.setColor(style.strokeColor);
		polyline.setWidth(style.strokeWidth);
		polyline.setPattern(style.buildPattern());
		polyline.setGeodesic(style.enabled);
		polyline.setVisible(overlay.visible);
		polyline.setZIndex(overlay.altitude);
		// The line takes clicks only when a WLanguage action is attached.
		polyline.setClickable(overlay.actionCallback != null);
	}

	@Override
	public void setOverlay(WDCartePolyligne overlay, WDChampCarteV2 champCarte) {
		super.setOverlay(overlay, champCarte);
		appliquer(overlay);
	}

	@Override
	public void applyOverlay(WDCartePolyligne overlay) {
	}

	@Override
	public void applyField(WDChampCarteV2 champCarte) {
		polyline.remove();
	}

	@Override
	public void release() {
		super.release();
		polyline = null;
	}
}
