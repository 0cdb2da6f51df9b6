/*
 * Gives access to the scrolling view that displays a list field's items.
 */
package fr.pcsoft.wdjava.ui.champs.liste;

import android.widget.AbsListView;

/**
 * Champ liste : sa vue est une liste à défilement.
 */
public interface IListe {

	AbsListView getListView();
}
