/*
 * Scroller for the full-screen pager that forces a fixed 500 ms duration while the pager is
 * navigating. Otherwise it keeps the caller's duration or the Scroller default.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;
import android.widget.Scroller;

class PageScroller extends Scroller {
    private static final int SCROLL_DURATION = 500;
    final FullScreenPagerLayout pagerLayout;

    PageScroller(FullScreenPagerLayout fullScreenPagerLayout, Context context) {
        super(context);
        this.pagerLayout = fullScreenPagerLayout;
    }

    @Override
    public void startScroll(int i, int i2, int i3, int i4, int i5) {
        super.startScroll(i, i2, i3, i4, this.pagerLayout.navigating ? 500 : i5);
    }

    /**
     * When not navigating, this four-argument form uses Scroller's default duration.
     */
    @Override
    public void startScroll(int i, int i2, int i3, int i4) {
        if (this.pagerLayout.navigating) {
            super.startScroll(i, i2, i3, i4, 500);
        } else {
            super.startScroll(i, i2, i3, i4);
        }
    }
}
