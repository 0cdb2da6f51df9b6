/*
 * Serves the owner's three pages by adding each page's view straight into the owner when the pager
 * asks for it and removing it by position when it is discarded; the view itself serves as the page
 * key.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

class ItemPagerAdapter extends PagerAdapter {
	final TripleViewPager owner;

	ItemPagerAdapter(TripleViewPager owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = (View) owner.views.get(position);
		// Clamps the insert index to the current child count so addView never gets an index past
		// the end.
		int target = position >= owner.getChildCount() ? owner.getChildCount() : position;
		owner.addView(v, target);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		owner.removeViewAt(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
