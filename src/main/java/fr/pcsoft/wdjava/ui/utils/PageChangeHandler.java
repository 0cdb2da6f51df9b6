/*
 * Keeps the owner's three-page pager centred. Once scrolling goes idle, it compares the last
 * selected page with the centre index and tells the owner whether it moved next or previous. It
 * then jumps back to the centre without animation and reports the settled page.
 */
package fr.pcsoft.wdjava.ui.utils;

import androidx.viewpager.widget.ViewPager;

class PageChangeHandler implements ViewPager.OnPageChangeListener {
	final TripleViewPager owner;
	private int lastSelectedPage;

	PageChangeHandler(TripleViewPager owner) {
		this.owner = owner;
		lastSelectedPage = 0;
	}

	@Override
	public void onPageSelected(int position) {
		lastSelectedPage = position;
	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(final int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			int cpos = owner.getCenterIndex();

			if (lastSelectedPage > cpos) {
				owner.onMovedNext();
			} else if (lastSelectedPage < cpos) {
				owner.onMovedPrevious();
			} else {
				// A scroll that ends on the centre page needs no recentring and no callbacks.
				return;
			}
			owner.setCurrentItem(cpos, false);
			owner.onPageSettled();
		}
	}
}
