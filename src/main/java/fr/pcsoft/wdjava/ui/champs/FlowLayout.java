/*
 * Extends Material's flow layout in two passes. measureChild raises a child's measured width to
 * its FlowLayoutParams minimum. onLayout then runs the standard placement and stretches each
 * expanding child to the container's right edge. Children with other layout params stay as the
 * base class placed them.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Vues placées les unes après les autres, à la ligne quand la largeur manque (FlowLayout de Material) ; une vue
 * placée par des FlowLayoutParams a une largeur minimale et peut occuper le reste de sa ligne.
 */
public class FlowLayout extends com.google.android.material.internal.FlowLayout {

	public FlowLayout(Context context) {
		super(context);
	}

	@Override
	protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
		super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
		final ViewGroup.LayoutParams lp = child.getLayoutParams();
		// A child is remeasured with EXACTLY specs at minWidth and at its current measured height.
		// For example, a measured width of 40 with minWidth 80 becomes 80, and the height stays
		// the same.
		if (lp instanceof FlowLayoutParams && child.getMeasuredWidth() < ((FlowLayoutParams) lp).minWidth) {
			child.measure(MeasureSpec.makeMeasureSpec(((FlowLayoutParams) lp).minWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// This is the right edge in the container's own coordinates, inside the right padding.
		// Each child then subtracts its own right margin from it.
		final int fin = right - left - getPaddingRight();
		for (int i = 0, n = getChildCount(); i < n; i++) {
			final View child = getChildAt(i);
			final ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (child.getVisibility() == GONE || !(lp instanceof FlowLayoutParams) || !((FlowLayoutParams) lp).expand) {
				continue;
			}
			final int droite = fin - ((FlowLayoutParams) lp).rightMargin;
			// With width 500, padding 10 and margin 5, droite is 485; a child spanning 300 to 400
			// is remeasured to width 185 and laid out out to 485. A child already reaching that
			// edge is left untouched.
			if (droite > child.getRight()) {
				child.measure(MeasureSpec.makeMeasureSpec(droite - child.getLeft(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(child.getHeight(), MeasureSpec.EXACTLY));
				child.layout(child.getLeft(), child.getTop(), droite, child.getBottom());
			}
		}
	}

	/** Active ou grise le conteneur. */
	public void setEnabledState(boolean etat) {
		setEnabled(etat);
	}

	/** Active (1) ou grise (0) les vues du conteneur. */
	protected void applyEnabledState(int etat) {
		// Any non-zero state enables every child. setEnabledState changes only the container
		// itself.
		for (int i = 0, n = getChildCount(); i < n; i++) {
			getChildAt(i).setEnabled(etat != 0);
		}
	}
}
