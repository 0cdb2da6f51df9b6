/*
 * Page entry that pairs an internal window name with a record number, exposing the inherited name
 * and page index under those meanings.
 */
package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

/**
 * Page d'un champ fenêtre interne parcourant un fichier : la fenêtre interne (de ce nom) affichant
 * l'enregistrement de ce numéro.
 */
class ListEntry extends IndexedPageItem {

	ListEntry( String p_strFenetre, int p_iNumEnr ) {
		super( p_strFenetre, p_iNumEnr );
	}

	/** Nom de la fenêtre interne de la page. */
	final String getId() {
		return getName();
	}

	/** Numéro de l'enregistrement affiché. */
	final int getRecordIndex() {
		return getPageIndex();
	}
}
