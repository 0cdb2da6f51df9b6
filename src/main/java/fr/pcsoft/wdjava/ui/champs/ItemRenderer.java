/*
 * Builds one TextView per list item from the field's items and styles. getDropDownView reuses
 * getView, so dropdown rows look the same as list rows.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import fr.pcsoft.wdjava.ui.color.ApplicationContext;

/**
 * Crée les vues des éléments d'un champ liste avec le style des éléments et celui de la sélection.
 */
public abstract class ItemRenderer {

	protected final AbstractListChamp champ;
	protected final Context context;

	public ItemRenderer(AbstractListChamp champ, Context context) {
		this.champ = champ;
		this.context = context;
	}

	/** Vue de l'élément d'indice position (0..n-1) dans la liste. */
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is a TextView; anything else is replaced by a new
		// one.
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		tv.setText(champ.getItem(position).toString());
		tv.setGravity(Gravity.CENTER_VERTICAL);
		boolean selection = position == champ.selectedIndex;
		AbstractListChamp.ItemStyle style = selection ? champ.selectionStyle : champ.itemStyle;
		// The item style is always applied first. For the selected row the selection style is
		// layered on top, so any attribute the selection style lacks keeps its item-style value.
		AbstractListChamp.appliquerStyle(tv, champ.itemStyle);
		if (selection) {
			AbstractListChamp.appliquerStyle(tv, style);
		}
		Object fond = style.getAttribute(AbstractListChamp.ItemStyle.COULEUR_FOND);
		// The background comes from the chosen style only. A value that is not an
		// ApplicationContext gives 0, which is transparent.
		tv.setBackgroundColor(fond instanceof ApplicationContext ? ((ApplicationContext) fond).getArgb() : 0);
		Object hauteur = champ.itemStyle.getAttribute(AbstractListChamp.ItemStyle.HAUTEUR);
		// The height is read from the item style only and is applied only when it is a positive
		// Integer; otherwise the layout params are left as they are.
		if (hauteur instanceof Integer && (Integer) hauteur > 0) {
			tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (Integer) hauteur));
		}
		return tv;
	}

	/** Vue de l'élément dans la liste déroulante (combo). */
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}
}
