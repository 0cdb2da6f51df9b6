package fr.pcsoft.wdjava.ui.color;

import android.content.res.ColorStateList;

/**
 * ColorStateList uses the first matching state set, so the empty set goes last as the fallback
 * holding enabledColor. The first entry is always ApplicationContext.GREY.
 */
public final class ColorStateSet extends ColorStateList {
    public ColorStateSet(int enabledColor, int pressedColor, int hoveredColor) {
        super(new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{android.R.attr.state_pressed}, new int[]{android.R.attr.state_hovered}, new int[0]}, new int[]{ApplicationContext.GREY, pressedColor, hoveredColor, enabledColor});
    }

    public ColorStateSet(int enabledColor, int pressedColor) {
        super(new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{android.R.attr.state_pressed}, new int[0]}, new int[]{ApplicationContext.GREY, pressedColor, enabledColor});
    }

    public ColorStateSet(int color) {
        super(new int[][]{new int[]{-android.R.attr.state_enabled}, new int[0]}, new int[]{ApplicationContext.GREY, color});
    }
}
