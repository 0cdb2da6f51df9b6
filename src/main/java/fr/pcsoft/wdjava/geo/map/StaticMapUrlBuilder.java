/*
 * Builds the address of a static map image by adding query parameters to a fixed base address.
 * Callers chain the add methods, each of which appends parameters and returns the same builder,
 * then call build to get the Uri. addParameters reads a WDGglParametreCarte and routes its parts
 * to addSensor, addZoom, addMarkers and addPath. Every parameter name and the base address are set
 * once in static blocks when the class loads.
 */
package fr.pcsoft.wdjava.geo.map;

import android.net.Uri;

import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.utils.KeyedListMap;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.List;
import java.util.Set;

final class StaticMapUrlBuilder {
	
	/**
	 * Each key below names the query parameter that one add method writes.
	 */
	public static final String labelKey;
	static {
		labelKey = decode(toChars(""));
	}
	

	public static final String markersKey;
	static {
		markersKey = decode(toChars(""));
	}
	
	public static final String scaleKey;
	static {
		scaleKey = decode(toChars(""));
	}
	
	public static final String sensorKey;
	static {
		sensorKey = decode(toChars(""));
	}
	
	public static final String boundsKey;
	static {
		boundsKey = decode(toChars(""));
	}
	
	public static final String formatKey;
	static {
		formatKey = decode(toChars(""));
	}
	
	public static final String centerKey;
	static {
		centerKey = decode(toChars(""));
	}
	
	public static final String textKey;
	static {
		textKey = decode(toChars(""));
	}
	
	public static final String languageKey;
	static {
		languageKey = decode(toChars(""));
	}
	
	public static final String zoomKey;
	static {
		zoomKey = decode(toChars(""));
	}
	
	public static final String sizeKey;
	static {
		sizeKey = decode(toChars(""));
	}
	
	/**
	 * Starting address that each new builder parses.
	 */
	private static final String baseUrl;
	static {
		baseUrl = decode(toChars(""));
	}
	
	public static final String pathKey;
	static{
		pathKey = decode(toChars(""));
	}
	
	/**
	 * literals[0] is the format pattern for the path style text; literals[1] is the value
	 * addSensor writes.
	 */
	private static final String[] literals;
	static {
		literals = new String[2];
		literals[0] = decode(toChars(""));
		literals[1] = decode(toChars(""));
	}
	
	
	
	private Uri.Builder uriBuilder;
	/**
	 * Each instance starts its own Uri.Builder, so builders never share parameters.
	 */
	public StaticMapUrlBuilder() {
		uriBuilder = Uri.parse(baseUrl).buildUpon();
	}
	/**
	 * Writes the style followed by '|lat,lng' per marker in one parameter, e.g. style s with
	 * (1.0,2.0) and (3.0,4.0) gives s|1.0,2.0|3.0,4.0.
	 */
	public StaticMapUrlBuilder addMarkers(List<WDGglMarqueur> markers, String style) {
		StringBuilder builder = new StringBuilder(style);
		for (WDGglMarqueur marker : markers) {
			builder.append('|');
			builder.append(marker.getLatitude());
			builder.append(',');
			builder.append(marker.getLongitude());
		}
		uriBuilder.appendQueryParameter(markersKey, builder.toString());
		return this;
	}
	public StaticMapUrlBuilder addCenter(double latitude, double longitude) {
		uriBuilder.appendQueryParameter(centerKey, latitude+""+longitude);
		return this;
	}
	public StaticMapUrlBuilder addLanguage(String language) {
		uriBuilder.appendQueryParameter(languageKey, language);
		return this;
	}
	public StaticMapUrlBuilder addBounds(double centreLatitude, double centreLongitude, double n, double s) {
		uriBuilder.appendQueryParameter(boundsKey, (centreLatitude -n)+""+(centreLongitude -s)+""+ (centreLatitude +n)+""+ (centreLongitude +s));
		return this;
	}
	/**
	 * Builds from whatever has been added so far, so it can be called again after further adds.
	 */
	public Uri build() {
		return uriBuilder.build();
	}
	public StaticMapUrlBuilder addZoom(int zoom) {
		uriBuilder.appendQueryParameter(zoomKey, Integer.toString(zoom));
		return this;
	}
	public StaticMapUrlBuilder addScale(int scale) {
		uriBuilder.appendQueryParameter(scaleKey, Integer.toString(scale));
		return this;
	}
	public StaticMapUrlBuilder addFormat(String format) {
		uriBuilder.appendQueryParameter(formatKey, format);
		return this;
	}
	public StaticMapUrlBuilder addSize(int sizeX, int sizeY) {
		uriBuilder.appendQueryParameter(sizeKey, sizeX+""+sizeY);
		return this;
	}
	/**
	 * appendQueryParameter appends without replacing, so calling this twice writes the sensor
	 * parameter twice.
	 */
	public StaticMapUrlBuilder addSensor() {
		uriBuilder.appendQueryParameter(sensorKey, literals[1]);
		return this;
	}
	
	
	/**
	 * Writes the format under textKey and the language under labelKey, each only when
	 * StringUtils.isEmpty reports it non-empty. A scale of 1 adds nothing; any other scale, e.g.
	 * 2, goes through addZoom.
	 */
	public StaticMapUrlBuilder addParameters(WDGglParametreCarte parameters) {
		String text = parameters.getFormat();
		if(!StringUtils.isEmpty(text)) {
			uriBuilder.appendQueryParameter(textKey, text);
		}
		text = parameters.getLanguage();
		if(!StringUtils.isEmpty(text)) {
			uriBuilder.appendQueryParameter(labelKey, text);
		}
		if(parameters.getMobileDevice()) {
			addSensor();
		}
		final int scale = parameters.getEchelle();
		if(scale!=1) {
			addZoom(scale);
		}
		if(parameters.hasMarqueurs()) {
			// markers are grouped by style, one parameter per style
			KeyedListMap mapMarkers = new KeyedListMap<>();
			WDGglMarqueur marker;
			IWDCollection markers = parameters.getMarqueur();
			// The total count is narrowed to int, and markers are read by index from 0 to size-1.
			int size = (int) markers.getNbElementTotal();
			for (int i = 0; i < size; i++) {
				marker = (WDGglMarqueur) markers.getElementByIndice(i);
				mapMarkers.put(marker.getStyle(), marker);
			}
			// Makes one addMarkers call per distinct style, in the order the key set returns them.
			for (String style : (Set<String>) mapMarkers.keys()) {
				addMarkers(mapMarkers.get(style), style);
			}
			
		}
		// The path parameter always comes after any marker parameters.
		if(parameters.hasChemin()) {
			addPath(parameters.getChemin());
		}
		return this;
		
	}
	public StaticMapUrlBuilder addPath(WDGglChemin path) {
		StringBuilder builder = new StringBuilder();
		// Converts the opacity percentage to 0–255 using integer division, e.g. 40 gives 102. 120
		// gives 306, which is clamped to 255, and negative results are clamped to 0.
		int alpha = (path.getOpacity()*255/100);
		if(alpha>255) {
			alpha = 255;
		} else if(alpha < 0) {
			alpha = 0;
		}
		final int color = path.getColor();
		// red and blue components are swapped
		builder.append(String.format(literals[0], ((color >> 16) & 0xFF) | (((color >> 8) & 0xFF)<<8) | (((color >> 0) & 0xFF) << 16), alpha, path.getThickness()));
		// Without points, the parameter holds only the formatted style text.
		if(path.hasPoints()) {
			IWDCollection points = path.getPoints();
			int size = (int) points.getNbElementTotal();
			WDGglCoordonnee coordinate;
			// Each point adds '|lat,lng', as addMarkers does for markers.
			for (int i = 0; i < size; i++) {
				coordinate = (WDGglCoordonnee) points.getElementByIndice(i);
				builder.append('|');
				builder.append(coordinate.getLatitude());
				builder.append(',');
				builder.append(coordinate.getLongitude());
			}
		}
		uriBuilder.appendQueryParameter(pathKey, builder.toString());
		return this;
	}

	/**
	 * Same scheme as the other decode routines in this package, with this class's five constants
	 * chosen by index mod 5.
	 */
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int value = chars[i];
			switch (i%5) {
			case 0:
				value ^= 0x09;
				break;
			case 1:
				value ^= 0x0a;
				break;
			case 2:
				value ^= 0x74;
				break;
			case 3:
				value ^= 0x5f;
				break;
			default:
				value ^= 0x6b;
			}
			chars[i] = (char) value;
		}
		return new String(chars).intern();
	}
	private static char[] toChars(String v) {
		char[] chars = v.toCharArray();
		if(chars.length==1) {
			chars[0] ^= 0x6b;
		}
		return chars;
	}
}
