/*
 * Captures a view's row and column from its WidgetLayoutParams when created, and can later put
 * back saved layout params on a list of views, pairing each view with the saved params at the same
 * position.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.view.View;

import java.util.List;

final class ChildLayoutState {
	View view;
	int index = 0;
	int count = 0;
	int savedFlags;
	int savedState;
	List<WidgetLayoutParams> savedParams = null;
	List<View> views = null;

	/**
	 * The view's layout params must be WidgetLayoutParams or the casts fail; the row goes into
	 * savedState and the column into savedFlags.
	 */
	public ChildLayoutState(View v) {
		view = v;
		savedState = ((WidgetLayoutParams) v.getLayoutParams()).getRow();
		savedFlags = ((WidgetLayoutParams) v.getLayoutParams()).getColumn();
	}

	/**
	 * Both lists are cleared afterwards, so a second call does nothing.
	 */
	public final void restoreLayoutParams() {
		if (views != null) {
			int size = views.size();
			for (int i = 0; i < size; ++i) {
				View view = views.get(i);
				WidgetLayoutParams layoutParams = savedParams.get(i);
				view.setLayoutParams(layoutParams);
			}
			views.clear();
			savedParams.clear();
		}
	}
}
