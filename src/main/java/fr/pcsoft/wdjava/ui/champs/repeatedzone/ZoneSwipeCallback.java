package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.view.View;
import android.widget.AbsListView;

import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDAbstractZRRenderer.AbstractRepetitionView;
import fr.pcsoft.wdjava.ui.gesture.GestureControler;

class ZoneSwipeCallback extends GestureControler {
    final RendererContext zone;

    ZoneSwipeCallback(RendererContext z, AbsListView listView, int option) {
	super(listView, option);
	zone = z;
    }

    @Override
    public View getViewAt(int position) {
	// Adapter positions are turned into child indexes by subtracting the first visible position;
	// views that are not repetition views give null.
	final View r = zone.listView.getChildAt(position - zone.listView.getFirstVisiblePosition());
	if (r instanceof AbstractRepetitionView) {
	    return ((AbstractRepetitionView) r).getContentView();
	}
	return null;
    }

    /** La ligne de ce rang est balayée (ouverte, ou en cours de balayage). */
    boolean isItemOpen(int position) {
	return isItemSwiped(position);
    }

    /** Referme les lignes balayées (les rangs des lignes vont changer). */
    void reset() {
	cancelAnimations();
    }

    @Override
    public int computeSwipeWidth(int position, int direction) {
	// Direction 1 or 2 without its side window swipes the full list width.
	if ((direction == 1 && !zone.swipeStartWindowEnabled) || (direction == 2 && !zone.swipeEndWindowEnabled)) {
	    return zone.listView.getWidth();
	}
	final View r = zone.listView.getChildAt(position - zone.listView.getFirstVisiblePosition());
	if (r != null) {
	    final Object source = r.getTag();
	    // The tag is tested and cast as WDFenetreInterne, so only an internal window gives
	    // its requested width. Otherwise the width is 0.
	    if (source instanceof WDFenetreInterne) {
		return ((WDFenetreInterne) source).getRequestedWidth();
	    }
	}
	return 0;
    }

}
