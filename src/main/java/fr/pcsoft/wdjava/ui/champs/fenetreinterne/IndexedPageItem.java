/*
 * Parameterless page item tagged with the page index given at construction.
 */
package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

class IndexedPageItem extends PageItem {

	private int pageIndex = -1;

	IndexedPageItem( String p_strNom, int p_iPageIndex ) {
		super( p_strNom, null );
		pageIndex = p_iPageIndex;
	}

	final int getPageIndex() {
		return pageIndex;
	}
}
