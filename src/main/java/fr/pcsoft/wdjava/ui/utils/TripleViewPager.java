/*
 * Runs a ViewPager over exactly three views created by the subclass and keeps the centre page
 * current, so the side pages act as previous and next. The adapter inserts these views, and the
 * page listener calls onMovedNext or onMovedPrevious after a swipe, then recentres and calls
 * onPageSettled.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class TripleViewPager<T extends View> extends ViewPager {
	private static final int PAGE_COUNT = 3;
	List<T> views = new ArrayList<T>(PAGE_COUNT);

	public TripleViewPager(Context context) {
		super(context);
		// createView runs from this constructor, before any subclass field initializers or
		// constructor body, so it must not rely on subclass state.
		for (int i = 0; i < PAGE_COUNT; i++) {
			views.add(createView(context));
		}
		setAdapter(new ItemPagerAdapter(this));
		setOnPageChangeListener(new PageChangeHandler(this));
		setCurrentItem(getCenterIndex(), false);
	}

	public final T getCurrentView() {
		int cpos = getCenterIndex();
		if (cpos >= 0 && cpos < views.size()) {
			return views.get(cpos);
		} else {
			return null;
		}
	}

	final int getCenterIndex() {
		return 1;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return isEnabled() && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return isEnabled() && super.onTouchEvent(event);
	}

	public abstract T createView(Context con);

	public final T getNextView() {
		int npos = getCenterIndex() + 1;
		if (npos >= 0 && npos < views.size()) {
			return views.get(npos);
		} else {
			return null;
		}
	}

	/**
	 * After this call views is null, so the view getters and the adapter must not run again.
	 */
	public void clearViews() {
		if (views != null) {
			views.clear();
			views = null;
		}
	}

	public final void showPrevious(boolean withTransition) {
		setCurrentItem(getCenterIndex() - 1, withTransition);
	}

	public abstract void onPageSettled();

	public abstract void onMovedNext();

	public abstract void onMovedPrevious();

	public final void showNext(boolean withTransition) {
		setCurrentItem(getCenterIndex() + 1, withTransition);
	}

	public final T getPreviousView() {
		int ppos = getCenterIndex() - 1;
		if (ppos >= 0 && ppos < views.size()) {
			return views.get(ppos);
		} else {
			return null;
		}
	}

}
