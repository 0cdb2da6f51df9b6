/*
 * Receives a scroll view's new position, its delta, and whether the user scrolled.
 */
package fr.pcsoft.wdjava.ui.scroll;

public interface OnScrollListener {
	
	void onScrollChanged(ScrollView sv, int pos, int delta, boolean userAction);

}
