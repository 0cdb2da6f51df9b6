/*
 * Holds the fill colour, stroke colour, stroke width and pattern type for a map shape, and turns
 * the pattern type into map pattern items. The instance initialiser sets defaults before either
 * constructor body runs. The copy constructor then overwrites all five fields from another style,
 * so the copy keeps the source's pattern type.
 */
package fr.pcsoft.wdjava.geo.map;

import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.PatternItem;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

import java.util.Arrays;
import java.util.List;

public class PatternStyle {
	private static final String errorText;
	static {
		errorText = decode(toChars(""));
	}

	int fillColor;
	int strokeColor;
	int strokeWidth;
	int patternType;
	boolean enabled;

	/**
	 * Type 1 gives null (a solid line). Types 2, 3 and 4 give dashes, dots and dash-dot. Each dash
	 * and gap is 3 × strokeWidth, e.g. width 4 gives 12. Any other type, including the default 0,
	 * fails a debug assertion and returns null.
	 */
	List<PatternItem> buildPattern() {
		switch (patternType) {
			case 1:
				return null;
			case 2:
				return Arrays.asList(new PatternItem[]{new Dash(3 * strokeWidth), new Gap(3 * strokeWidth)});
			case 3:
				return Arrays.asList(new PatternItem[]{new Dot(), new Gap(3 * strokeWidth)});
			case 4:
				return Arrays.asList(new PatternItem[]{new Dash(3 * strokeWidth), new Gap(3 * strokeWidth), new Dot(), new Gap(3 * strokeWidth)});
			default:
				DebugAssertLog.alwaysFail(errorText);
				return null;
		}
	}
	public final void onChange() {
	}


	public PatternStyle() {
	}
	public PatternStyle(PatternStyle style) {
		fillColor = style.fillColor;
		strokeColor = style.strokeColor;
		strokeWidth = style.strokeWidth;
		patternType = style.patternType;
		enabled = style.enabled;
	}


	{
		// style de remplissage de la forme
		fillColor = 0x231A73E8;
		// style du contour de la forme
		strokeColor = 0xFF1A73E8;
		// The default width comes from DimensionUtils.DP_2. The default pattern type 0 falls into
		// buildPattern's default branch.
		strokeWidth = DimensionUtils.DP_2;
		patternType = 0;
		enabled = false;
	}

	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int value = chars[i];
			switch (i%5) {
			case 0:
				value ^= 0x16;
				break;
			case 1:
				value ^= 0x41;
				break;
			case 2:
				value ^= 0x39;
				break;
			case 3:
				value ^= 0x5d;
				break;
			default:
				value ^= 0x12;
			}
			chars[i] = (char) value;
		}
		return new String(chars).intern();
	}
	private static char[] toChars(String v) {
		char[] chars = v.toCharArray();
		if(chars.length==1) {
			chars[0] ^= 0x12;
		}
		return chars;
	}
}
