/*
 * Color object handed out for a marker image's background color. Any change made to it is written
 * back as the owner's fill color through setFillColorFromObject.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.ui.dessin.WDCouleurWL;

class PrimaryColorGetter extends WDCouleurWL {

    final WDMarqueurImage owner;

    PrimaryColorGetter(WDMarqueurImage parent, int initialColor) {
        super(initialColor);
        owner = parent;
    }

    @Override
    protected void onColorChanged(int oldColor, int newColor) {
        owner.setFillColorFromObject(this);
    }
}
