/*
 * Color object handed out for a marker image's text color. Any change made to it is pushed back to
 * the owner through setTextColorFromObject.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.ui.dessin.WDCouleurWL;

class SecondaryColorGetter extends WDCouleurWL {

    final WDMarqueurImage owner;

    @Override
    protected void onColorChanged(int oldColor, int newColor) {
        owner.setTextColorFromObject(this);
    }

    SecondaryColorGetter(WDMarqueurImage parent, int initialColor) {
        super(initialColor);
        owner = parent;
    }
}
