/*
 * PagerAdapter whose pages are PageItem objects held in a list. A page's internal window is loaded
 * only when the pager instantiates that page. A newly loaded window is marked pending, and its
 * global declarations and initialisation are posted to run after its view is in the container.
 * Every change to the list calls notifyDataSetChanged. Removing or replacing a page releases both
 * its window and the page, while releaseItems releases only the windows so they can be reloaded.
 */
package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter des pages d'un champ fenêtre interne à pages : chaque page est une fenêtre interne chargée par son nom
 * quand le pager la demande ; la fin de son initialisation est différée après son affichage.
 */
class ListPagerAdapter extends PagerAdapter implements PageList {

	final WDChampFenetreInterneExt owner;
	private final List<PageItem> pages = new ArrayList<>();

	/** Pages of a field browsing a data file (EntryNavigator): the previous, current and next records' pages. */
	ListEntry previousEntry = null;
	ListEntry currentEntry = null;
	ListEntry nextEntry = null;
	/** Record numbers of the pages already shown. */
	final List<Integer> recordPositions = new ArrayList<>();
	/** The pages of the browsed file have been built. */
	boolean initialized = false;

	ListPagerAdapter(WDChampFenetreInterneExt pOwner) {
		owner = pOwner;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PageItem page = pages.get(position);
		// The page's position is refreshed each time it is instantiated, so it follows insertions
		// and removals.
		page.setPosition(position);
		WDFenetreInterne fi = page.getFenetreInterne();
		if (fi == null) {
			fi = WDFenetreInterne.load(page.getName(), owner.getFenetreMere(), null);
			// For an unknown name the page stays without a window, and isViewFromObject then
			// matches no view for it.
			if (fi == null) {
				return page;
			}
			fi.setPere(owner);
			page.setFenetreInterne(fi);
			// The window stays pending until the posted task runs, and onPageAffichee ignores it
			// meanwhile.
			fi.setPendingInit(true);
			container.post(new DeferredInitRunnable(owner, fi, page.getParams()));
		}
		View v = fi.getCompConteneur();
		// A view that already has a parent is not added a second time.
		if (v.getParent() == null) {
			container.addView(v);
		}
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		WDFenetreInterne fi = ((PageItem) object).getFenetreInterne();
		if (fi != null) {
			container.removeView(fi.getCompConteneur());
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		WDFenetreInterne fi = ((PageItem) object).getFenetreInterne();
		return fi != null && fi.getCompConteneur() == view;
	}

	@Override
	public int getItemPosition(Object object) {
		int i = pages.indexOf(object);
		// Pages no longer in the list return POSITION_NONE, so the pager drops them, while the
		// others report their current index.
		return i >= 0 ? i : POSITION_NONE;
	}

	@Override
	public int getSize() {
		return pages.size();
	}

	@Override
	public PageItem getItem(int pPosition) {
		return pPosition >= 0 && pPosition < pages.size() ? pages.get(pPosition) : null;
	}

	@Override
	public void setItem(int pPosition, PageItem pItem) {
		// The page that was replaced is released before the pager is notified.
		libererPage(pages.set(pPosition, pItem));
		notifyDataSetChanged();
	}

	@Override
	public void addItem(PageItem pItem) {
		pages.add(pItem);
		notifyDataSetChanged();
	}

	@Override
	public void insertItem(PageItem pItem, int pPosition) {
		pages.add(pPosition, pItem);
		notifyDataSetChanged();
	}

	@Override
	public void clearItems() {
		releaseItems();
		pages.clear();
		notifyDataSetChanged();
	}

	@Override
	public boolean isLoaded(int pPosition) {
		PageItem page = getItem(pPosition);
		return page != null && page.getFenetreInterne() != null;
	}

	@Override
	public void removeLast() {
		if (!pages.isEmpty()) {
			libererPage(pages.remove(pages.size() - 1));
			notifyDataSetChanged();
		}
	}

	@Override
	public void removeFirst() {
		if (!pages.isEmpty()) {
			libererPage(pages.remove(0));
			notifyDataSetChanged();
		}
	}

	@Override
	public void releaseItems() {
		for (PageItem page : pages) {
			libererFenetre(page);
		}
	}

	@Override
	public PageItem getCurrentItem() {
		// Returns null before the pager view exists.
		return owner.viewPager != null ? getItem(owner.viewPager.getCurrentItem()) : null;
	}

	@Override
	public void refresh() {
		notifyDataSetChanged();
	}

	/** Libère les fenêtres des pages : elles sont rechargées quand le pager les redemande. */
	void resetPages() {
		releaseItems();
		notifyDataSetChanged();
	}

	private void libererFenetre(PageItem page) {
		WDFenetreInterne fi = page.getFenetreInterne();
		if (fi != null) {
			View v = fi.getCompConteneur();
			// The window's view is detached from whichever parent holds it before the window is
			// released.
			if (v.getParent() instanceof ViewGroup) {
				((ViewGroup) v.getParent()).removeView(v);
			}
			fi.release();
			// Clearing the page's window makes instantiateItem load a new one the next time the
			// page is shown.
			page.setFenetreInterne(null);
		}
	}

	private void libererPage(PageItem page) {
		if (page != null) {
			libererFenetre(page);
			page.release();
		}
	}
}
