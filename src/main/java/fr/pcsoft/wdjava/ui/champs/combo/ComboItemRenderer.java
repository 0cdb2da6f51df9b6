/*
 * Adjusts the base item views of a combo: the view shown in the field itself and the rows of its
 * drop-down list.
 */
package fr.pcsoft.wdjava.ui.champs.combo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.pcsoft.wdjava.ui.champs.ItemRenderer;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

/**
 * Vues des éléments d'une combo : l'élément sélectionné dans le champ (laisse la place du bouton), les
 * éléments dans la liste déroulante.
 */
class ComboItemRenderer extends ItemRenderer {

	ComboItemRenderer(WDCombo combo, Context context) {
		super(combo, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		v.setBackgroundColor(0);
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The right padding reserves WDCombo.BUTTON_WIDTH so the text does not run under the
		// combo's button.
		v.setPadding(DimensionUtils.DP_5, 0, WDCombo.BUTTON_WIDTH, 0);
		if (v instanceof TextView) {
			((TextView) v).setSingleLine(true);
			if (champ.selectedIndex < 0) {
				// sans sélection, le champ n'affiche aucun élément
				((TextView) v).setText("");
			}
		}
		return v;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// Rows come from the base getView, then get 5dp padding on both sides, without the button
		// space, background reset or single-line setting used in the field.
		View v = super.getView(position, convertView, parent);
		v.setPadding(DimensionUtils.DP_5, 0, DimensionUtils.DP_5, 0);
		return v;
	}
}
