/*
 * ListView for the repeated zone that offers each touch to the zone first and adjusts drawing.
 * Before each draw it points an inset selector at the selected row when breaks are shown outside
 * touch mode, then lets the renderer prepare. When the list ends on screen it paints the empty
 * area; the list itself is drawn last, on top.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDAbstractZRRenderer.AbstractRepetitionView;
import fr.pcsoft.wdjava.ui.utils.SectionListView;

/**
 * Classe destinée à repainter les séparateurs
 */
class ZoneListView extends SectionListView {

	final RendererContext zone;

	ZoneListView(RendererContext zone, Context context) {
		super(context);
		this.zone = zone;
	}

	@Override
	public int getMaxScrollAmount() {
		// Places no limit on how far arrow-key scrolling may move in one step.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When the zone consumes the event, the list never sees it.
		if(zone.__dispatchTouchMotionEvent(ev)){
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void draw(Canvas canvas) {
		if (zone.isAvecRupture() && !isInTouchMode()) {
			// Converts the adapter position to a child index: for example, selected position 7
			// with first visible 5 is child 2.
			final int i = this.getSelectedItemPosition() - this.getFirstVisiblePosition();
			if (i >= 0 && i < this.getChildCount()) {
				final AbstractRepetitionView childAt = (AbstractRepetitionView) this.getChildAt(i);
				if (childAt != null) {
					final Drawable selector = zone.listView.getSelector();
					if (selector != null && (selector instanceof RepetitionInsetDrawable)) {
						((RepetitionInsetDrawable) selector).setRepetitionView(childAt);
					}
				}
			}
		}
		zone.renderer.prepareDraw();
		// The empty area is drawn when the last visible element is the last item, or when no
		// element is visible (a negative index).
		if (zone.emptyAreaVisible) {
			final int lastIndex = zone.getLastVisibleElement();
			if (lastIndex >= 0) {
				if (lastIndex + 1 >= getCount()) {
					zone.renderer.drawEmptyArea(canvas, getWidth(), getHeight());
				}

			} else {
				zone.renderer.drawEmptyArea(canvas, getWidth(), getHeight());
			}
		}

		super.draw(canvas);
	}
}
