/*
 * Holds the color of one pixel of a PixelGrid and keeps the grid in step. The pixel's color is
 * read when the object is built with coordinates, and each raw color write through setCouleurRaw
 * is sent on to the grid at the stored column and row.
 */
package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.ui.UIException;

class PixelColor extends WDCouleurWL {

    /**
     * Both stay -1 under the one-argument constructor or when the constructor's read fails.
     */
    private int column = -1,row = -1;
	final PixelGrid grid;

    private static final String errorMessage = decrypt(toKeyChars(""));

    public PixelColor(PixelGrid grid) {
        super();
        this.grid = grid;
    }

	public PixelColor(PixelGrid grid, int dCol, int dLig) {
		super();
        this.grid = grid;
        try {
            // Coordinates are stored only after a successful read; on UIException the error is
            // logged with errorMessage and the color falls back to 0.
            couleurRaw = grid.getCouleurPixel(dCol, dLig);
            this.column = dCol;
            this.row = dLig;
        } catch (UIException e) {
            DebugAssertLog.logError(errorMessage,e);
            couleurRaw = 0;
        }
	}

    /** {@inheritDoc} **/
    @Override
    public void setValeur(WDObjet valueObject) {
        // When the source is another PixelColor, its column and row are taken before the value
        // itself is copied.
        PixelColor cr = valueObject.checkType(PixelColor.class);
        if (cr!=null) {
            this.column = cr.column;
            this.row = cr.row;
        }
        super.setValeur(valueObject);
    }

    /** {@inheritDoc} **/
    @Override
    protected void setCouleurRaw(int newCouleurRaw) {
        super.setCouleurRaw(newCouleurRaw);
        // The grid write comes after the local value is updated and uses whatever coordinates this
        // object holds.
        grid.setCouleurPixel(newCouleurRaw,column,row);
    }

    /**
     * Each character is XORed with one of five values chosen by its position modulo 5, and the
     * result is interned.
     */
    private static String decrypt(char[] tab) {
        int b;
        for (int i=0,l=tab.length;l>i;i++) {
            char c = tab[i];
            switch (i%5) {
                case 0 : b = 0x70;break;
                case 1 : b = 0x2C;break;
                case 2 : b = 0x0B;break;
                case 3 : b = 0x46;break;
                default: b = 0x1F;
            }
            tab[i] = (char) (c^b);
        }
        return new String(tab).intern();
    }

    private static char[] toKeyChars(String str) {
        char[] mdp = str.toCharArray();
        if (mdp.length==1) {mdp[0]^=0x1F;}
        return mdp;
    }

}
