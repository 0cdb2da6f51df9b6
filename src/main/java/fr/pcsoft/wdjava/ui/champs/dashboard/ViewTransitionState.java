/*
 * Groups a view with one of four transition kinds, plus optional lists of saved layout params and
 * child views that stay null until a caller fills them.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.view.View;

import java.util.List;

final class ViewTransitionState {
	static final int TRANSITION_CHANGE_DISAPPEARING = 1;
	static final int TRANSITION_APPEARING = 2;
	static final int TRANSITION_DISAPPEARING = 3;
	static final int TRANSITION_CHANGING = 4;
	View view;
	int type;
	List<WidgetLayoutParams> savedLayoutParams = null;
	List<View> childViews = null;

	public ViewTransitionState(View v, int t) {
		view = v;
		type = t;
	}
}
