package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

/**
 * Layout parameters that should be supplied for views added to the pager.
 */
public class PagerLayoutParams extends ViewGroup.LayoutParams {
    public boolean isDecor;

    /**
     * Gravity setting; constants are defined in {@link android.view.Gravity}.
     */
    public int gravity;

    float weight = 0.f;

    boolean needsMeasure;

    int childIndex;

    int rowIndex;

    public PagerLayoutParams() {
        super( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
    }

    public PagerLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray values = context.obtainStyledAttributes(attrs, CustomViewPager.LAYOUT_ATTRS);
        gravity = values.getInteger(0, Gravity.TOP);
        values.recycle();
    }
}
