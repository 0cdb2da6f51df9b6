/*
 * ViewPager that mirrors its page index and scroll state in fields. A page-change listener and the
 * setCurrentItem overrides keep those fields up to date. Each adapter it is given gets a new
 * data-set observer. When the adapter's data change, dataSetChanged posts a settle task. populate
 * clamps the remembered page into the new page count and requests a layout.
 */
package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import android.content.Context;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Pager des pages d'un champ fenêtre interne : garde l'adapter, la page courante et l'état de défilement, et se
 * remet en place quand les données de l'adapter changent.
 */
public class CustomViewPager extends SwipeViewPager implements PagerLayout {

	static final int[] LAYOUT_ATTRS = new int[] { android.R.attr.layout_gravity };

	PagerAdapter adapter = null;
	int currentItem = 0;
	private int scrollState = ViewPager.SCROLL_STATE_IDLE;
	private AdapterDataObserver observer = null;

	public CustomViewPager(Context contexte) {
		super(contexte);
		ViewCompat.setAccessibilityDelegate(this, new PagerAccessibilityDelegate(this));
		addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentItem = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				scrollState = state;
			}
		});
	}

	@Override
	public void setAdapter(PagerAdapter pAdapter) {
		// The previous adapter's observer is unregistered so that it stops calling back into this
		// pager.
		if (adapter != null && observer != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = pAdapter;
		// A new adapter always starts on the first page.
		currentItem = 0;
		super.setAdapter(pAdapter);
		if (pAdapter != null) {
			observer = new AdapterDataObserver(this);
			pAdapter.registerDataSetObserver(observer);
		}
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
		currentItem = getCurrentItem();
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
		currentItem = getCurrentItem();
	}

	/** Le pager peut aller vers la page suivante (direction > 0) ou précédente (direction < 0). */
	boolean canScroll(int direction) {
		if (adapter == null) {
			return false;
		}
		// With 3 pages, page 2 cannot go forward and page 0 cannot go back. Without an adapter, no
		// scrolling is possible.
		return direction < 0 ? currentItem > 0 : currentItem < adapter.getCount() - 1;
	}

	void setScrollState(int etat) {
		scrollState = etat;
	}

	int getScrollState() {
		return scrollState;
	}

	/** Replace le pager sur une page existante de l'adapter et refait la mise en page des pages. */
	void populate() {
		if (adapter == null) {
			return;
		}
		int nb = adapter.getCount();
		// Clamps to the last existing page: with currentItem 5 and 3 pages, page 2 is used. With
		// no pages, the index falls back to 0.
		int page = Math.max(0, Math.min(currentItem, nb - 1));
		// The page change is skipped when the pager already shows that page.
		if (nb > 0 && page != getCurrentItem()) {
			setCurrentItem(page, false);
		}
		currentItem = nb > 0 ? page : 0;
		requestLayout();
	}

	@Override
	public void dataSetChanged() {
		// le défilement en cours est terminé une fois la mise à jour des pages faite
		post(new SettleRunnable(this));
	}
}
