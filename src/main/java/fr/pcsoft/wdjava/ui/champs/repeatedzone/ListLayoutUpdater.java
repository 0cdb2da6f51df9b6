/*
 * Places the renderer's overlay view over the content area of the zone's list view, inside its
 * padding, then requests layout and makes the overlay visible.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.view.View;

import fr.pcsoft.wdjava.ui.champs.CellLayoutParams;

class ListLayoutUpdater implements Runnable {
    private final WDAbstractZRRenderer renderer;

    ListLayoutUpdater(WDAbstractZRRenderer wDAbstractZRRenderer) {
        this.renderer = wDAbstractZRRenderer;
    }

    @Override // java.lang.Runnable
    public void run() {
        CellLayoutParams lp = (CellLayoutParams) this.renderer.overlayView.getLayoutParams();
        View list = this.renderer.zone.getListView();
        int cellPadding = list.getPaddingLeft();
        lp.x = list.getLeft() + cellPadding;
        lp.y = list.getTop() + list.getPaddingTop();
        lp.width = (list.getWidth() - cellPadding) - list.getPaddingRight();
        // -2 is WRAP_CONTENT, so the height follows the content while x, y and width follow the
        // list. Example: left 10, left padding 4, right padding 6 and width 300 give x 14 and
        // width 290.
        lp.height = -2;
        this.renderer.overlayView.requestLayout();
        this.renderer.overlayView.setVisibility(View.VISIBLE);
    }
}
