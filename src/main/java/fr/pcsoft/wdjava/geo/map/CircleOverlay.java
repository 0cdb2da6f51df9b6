/*
 * Keeps one WDCarteCercle in step with a circle drawn on a GoogleMap. The base constructor first
 * validates the element through applyOverlay. This constructor then builds CircleOptions from the
 * element's centre, radius, visibility, altitude and style, adds the circle and tags it with the
 * element's unique id. setOverlay pushes a later element's values onto the same circle, and
 * applyField removes the circle from the map. release clears the circle reference, so setOverlay
 * must not be called afterwards.
 */
package fr.pcsoft.wdjava.geo.map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.ui.champs.carte.WDChampCarteV2;

final class CircleOverlay extends MapOverlayController<WDCarteCercle>{
	private static final String[] messages;
	static {
		messages = new String[] {
			decode(toChars("")),
			decode(toChars(""))};
	}

	private Circle circle;
	
	@Override
	public void setOverlay(WDCarteCercle overlay, WDChampCarteV2 champCarte) {
		// Passes the new element's id and the circle's tag to a debug assertion; circle must still
		// be set here.
		DebugAssertLog.assertStringNotEquals(overlay.getUniqueId(), circle.getTag().toString(), messages[0]);
		super.setOverlay(overlay, champCarte);
		circle.setCenter(overlay.getCentre().toLatLng());
		// Negative radii are clamped, e.g. -5.0 becomes 0.0, the same rule the constructor uses.
		circle.setRadius(Math.max(0.0, overlay.radius));
		// The circle reacts to clicks only when the element has an action callback.
		circle.setClickable(overlay.actionCallback!=null);
		circle.setVisible(overlay.visible);
		// The element's altitude sets the drawing order among map shapes.
		circle.setZIndex(overlay.altitude);
		PatternStyle style = overlay.getStyle();
		circle.setFillColor(style.fillColor);	
		circle.setStrokeColor(style.strokeColor);
		circle.setStrokeWidth(style.strokeWidth);
		circle.setStrokePattern(style.buildPattern());
	}
	/**
	 * Only validates: a null centre raises an error built from messages[1] with no arguments. The
	 * base constructor runs this before the circle exists, so it must not touch circle.
	 */
	public void applyOverlay(WDCarteCercle overlay) {
		if(overlay.centre ==null) {
			WDErreurManager.raiseError(MessageFormatter.formatMessage(messages[1], new String[0]));
		}
	}
	@Override
	public void applyField(WDChampCarteV2 champCarte) {
		// Takes the circle off the map; the champCarte argument is not used.
		circle.remove();
	}
	public void release() {
		super.release();
		circle = null;
	}
	CircleOverlay(GoogleMap googleMap, WDCarteCercle overlay) {
		super(googleMap, overlay);
		
		CircleOptions circleOptions = new CircleOptions();
		circleOptions.center(overlay.getCentre().toLatLng());
		circleOptions.radius(Math.max(overlay.radius,  0d));
		circleOptions.visible(overlay.visible);
		circleOptions.zIndex(overlay.altitude);
		circleOptions.clickable(overlay.actionCallback!=null);
		final PatternStyle shape = overlay.getStyle();
		circleOptions.fillColor(shape.fillColor);
		circleOptions.strokePattern(shape.buildPattern());
		circleOptions.strokeColor(shape.strokeColor);
		circleOptions.strokeWidth(shape.strokeWidth);
		
		// The map returns the live Circle, and its tag keeps the element's unique id for the check
		// in setOverlay.
		circle = googleMap.addCircle(circleOptions);
		circle.setTag(overlay.getUniqueId());
	}
	
	/**
	 * XORs each char with one of five constants chosen by its index mod 5, then interns the
	 * result.
	 */
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int value = chars[i];
			switch (i%5) {
			case 0:
				value ^= 0x4a;
				break;
			case 1:
				value ^= 0x10;
				break;
			case 2:
				value ^= 0x33;
				break;
			case 3:
				value ^= 0x25;
				break;
			default:
				value ^= 0x0c;
			}
			chars[i] = (char) value;
		}
		return new String(chars).intern();
	}
	/**
	 * A one-char input is XORed with the index-4 constant here, and decode then applies the
	 * index-0 constant to it as well.
	 */
	private static char[] toChars(String v) {
		char[] chars = v.toCharArray();
		if(chars.length==1) {
			chars[0] ^=  0x0c;
		}
		return chars;
	}
}
