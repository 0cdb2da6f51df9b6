/*
 * Reports the adapter's current page to the field as displayed, skipping a null page or one whose
 * internal window the field already holds.
 */
package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

class CurrentPageRunnable implements Runnable {

	final WDChampFenetreInterneExt champ;

	@Override
	public void run() {
		PageItem pageCourante = champ.adapter.getCurrentItem();
		if( pageCourante != null && pageCourante.getFenetreInterne() != champ.fenetreInterne ) {
			champ.onPageAffichee( pageCourante, true );
		}
	}

	CurrentPageRunnable( WDChampFenetreInterneExt p_champ ) {
		champ = p_champ;
	}
}
