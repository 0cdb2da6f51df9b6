/*
 * Draws a WDCartePolygone on a Google Map and updates it from the WLanguage object. The points
 * come from PolylineOverlay.toLatLngs, and fill, stroke, pattern and geodesic flag come from the
 * element's PatternStyle. applyField removes the polygon from the map and release drops it.
 */
package fr.pcsoft.wdjava.geo.map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.List;

import fr.pcsoft.wdjava.ui.champs.carte.WDChampCarteV2;

/**
 * Polygone (CartePolygone) dessiné sur la carte.
 */
final class PolygonOverlay extends MapOverlayController<WDCartePolygone> {

	private Polygon polygon;

	PolygonOverlay(GoogleMap map, WDCartePolygone overlay) {
		super(map, overlay);
		List<LatLng> points = PolylineOverlay.toLatLngs(overlay.getPoints());
		PolygonOptions options = new PolygonOptions();
		// With no points, a single point at 0,0 is added so that the polygon can be created.
		// appliquer then hides it because its list is empty.
		if (!points.isEmpty()) {
			options.addAll(points);
		} else {
			options.add(new LatLng(0, 0));
		}
		polygon = map.addPolygon(options);
		polygon.setTag(overlay.getUniqueId());
		appliquer(overlay);
	}

	private void appliquer(WDCartePolygone overlay) {
		PatternStyle style = overlay.getStyle();
		List<LatLng> points = PolylineOverlay.toLatLngs(overlay.getPoints());
		// An empty point list keeps the previous outline instead of clearing it.
		if (!points.isEmpty()) {
			polygon.setPoints(points);
		}
		polygon.setFillColor(style.fillColor);
		polygon.setStrokeColor(style.strokeColor);
		polygon.setStrokeWidth(style.strokeWidth);
		polygon.setStrokePattern(style.buildPattern());
		// The style's enabled flag sets the geodesic drawing of the edges.
		polygon.setGeodesic(style.enabled);
		// The polygon is shown only when it is visible and has at least one point.
		polygon.setVisible(overlay.visible && !points.isEmpty());
		polygon.setZIndex(overlay.altitude);
		// The polygon takes clicks only when a WLanguage action is attached.
		polygon.setClickable(overlay.actionCallback != null);
	}

	@Override
	public void setOverlay(WDCartePolygone overlay, WDChampCarteV2 champCarte) {
		super.setOverlay(overlay, champCarte);
		appliquer(overlay);
	}

	@Override
	public void applyOverlay(WDCartePolygone overlay) {
	}

	@Override
	public void applyField(WDChampCarteV2 champCarte) {
		polygon.remove();
	}

	@Override
	public void release() {
		super.release();
		polygon = null;
	}
}
