/*
 * Callback through which an adapter tells its pager that the page data changed.
 */
package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

/**
 * Pager prévenu des changements de données de son adapter.
 */
interface PagerLayout {
	void dataSetChanged();
}
