/*
 * Renderer that creates one RuptureRowView for each entry of attributes, each tied to the first
 * WDRuptureZR of the zone's rupture link at that index, and binds items to those rows.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;

class RuptureRowContainer extends ZRRenderer {
    final DefaultValueRenderer renderer;

    public RuptureRowContainer(DefaultValueRenderer defaultValueRenderer, Context context, int[] attributes) {
        super(defaultValueRenderer, context, attributes);
        this.renderer = defaultValueRenderer;
    }

    @Override
    public void addRows(Context context) {
        int length = this.attributes.length;
        for (int i = 0; i < length; i++) {
            WDRuptureZR zrSupplementaire = this.renderer.zone.getLiaisonRuptureAt(i).getFirst();
            RuptureRowView rowView = new RuptureRowView(this, getContext(), zrSupplementaire, i);
            addView(rowView);
        }
    }

    @Override
    protected void bindRow(ListItem item, ItemView rowView, int position) {
        ((RuptureRowView) rowView).bind(item, false);
        rowView.setExpanded(!item.hasFlag(position));
    }
}
