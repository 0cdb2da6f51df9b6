package fr.pcsoft.wdjava.ui.color;

import android.content.res.ColorStateList;

/**
 * ColorStateList uses the first matching state set, so the empty set goes last as the fallback
 * holding enabledColor. The first entry is always -7829368, ApplicationContext.GREY.
 */
public final class ColorStateSet extends ColorStateList {
    public ColorStateSet(int enabledColor, int disabledColor, int pressedColor) {
        super(new int[][]{new int[]{-16842910}, new int[]{16842919}, new int[]{android.R.attr.state_hovered}, new int[0]}, new int[]{-7829368, disabledColor, pressedColor, enabledColor});
    }

    public ColorStateSet(int enabledColor, int disabledColor) {
        super(new int[][]{new int[]{-16842910}, new int[]{16842919}, new int[0]}, new int[]{-7829368, disabledColor, enabledColor});
    }

    public ColorStateSet(int color) {
        super(new int[][]{new int[]{-16842910}, new int[0]}, new int[]{-7829368, color});
    }
}
