/*
 * Color object bound to an AbstractStyledMapElement. Each change of color calls
 * configurePrimaryDrawing on that element, passing this object.
 */
package fr.pcsoft.wdjava.geo.map;

import fr.pcsoft.wdjava.ui.dessin.WDCouleurWL;

class PrimaryColorSetter extends WDCouleurWL {
    PrimaryColorSetter(AbstractStyledMapElement parent, int initialColor) {
        super(initialColor);
        owner = parent;
    }

    final AbstractStyledMapElement owner;

    @Override
    protected void onColorChanged(int oldColor, int newColor) {
        owner.configurePrimaryDrawing(this);
    }
}
