package fr.pcsoft.wdjava.ui.champs.liste;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.ui.champs.ItemRenderer;

/**
 * Vues des éléments d'un champ liste : hors mode sans sélection, l'élément sélectionné prend le fond de
 * sélection de la liste (le sélecteur de la vue reste transparent).
 */
class ListeRenderer extends ItemRenderer {

	private final WDListe liste;

	ListeRenderer(WDListe liste, Context context) {
		super(liste, context);
		this.liste = liste;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vue = super.getView(position, convertView, parent);
		if (position == liste.selectedIndex && liste.selectorDrawable != null) {
			vue.setBackground(liste.selectorDrawable);
		}
		return vue;
	}
}
