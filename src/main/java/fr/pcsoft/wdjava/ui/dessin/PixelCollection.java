/*
 * Exposes the pixels of a PixelGrid as a read-only collection whose elements are PixelColor
 * objects, each bound to one pixel. Elements are reached by a zero-based linear index in
 * column-major order (column is index divided by rows, row is the remainder), by a numeric string
 * key, or by a one-based position through get, which reuses one ItemCursor. Every operation that
 * would add, remove, sort, search or reorder raises messages[0] with the type name instead. Sizes
 * are read from the grid on each call, so the collection follows the grid's current dimensions.
 */
package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.collection.WDCollection;

class PixelCollection extends WDCollection {

    /**
     * Supplies dimensions and pixel colors, and is shared with every PixelColor created here.
     */
    final PixelGrid grid;

    /**
     * Created on the first get and reused afterwards, so each get call returns the same object
     * with a new index.
     */
    private ItemCursor cursor = null;

    /**
     * messages[0] is raised by the unsupported operations; getPixel raises messages[2] for a bad
     * column and messages[1] for a bad row.
     */
    private static final String[] messages = {
        decrypt(toKeyChars("")),
        decrypt(toKeyChars("")),
        decrypt(toKeyChars(""))
    };

    PixelCollection(PixelGrid parent) {
        super();
        this.grid = parent;
    }

    @Override
    public void razVariable() {
        // Rien a faire
    }

    @Override
    public void release() {
        // Rien a faire
    }

    @Override
    public WDObjet creerElement() {
        // A new element is a PixelColor on this grid with no pixel coordinates.
        return new PixelColor(grid);
    }

    @Override
    public WDObjet getElementByKey(String keyName, boolean returnValue) {
        // The key is parsed as a number and used as the linear index.
        return getElementByIndice(DataConverter.parseInt(keyName));
    }

    @Override
    public void vider() {
        WDErreurManager.raiseError(MessageFormatter.format(messages[0],getNomType()));
    }

    @Override
    public void insererElement(WDObjet key, WDObjet item, int pos) {
        WDErreurManager.raiseError(MessageFormatter.format(messages[0],getNomType()));
    }

    @Override
    public void insererElements(WDObjet key, WDObjet... items) {
        WDErreurManager.raiseError(MessageFormatter.format(messages[0],getNomType()));
    }

    @Override
    public void trierParProcedure(int first, CallbackSource callback) {
        WDErreurManager.raiseError(MessageFormatter.format(messages[0],getNomType()));
    }

    @Override
    public int rechercherParProcedure(CallbackSource type, int max, int first, WDObjet[] dst) {
        WDErreurManager.raiseError(MessageFormatter.format(messages[0],getNomType()));
        return 0;
    }

    @Override
    public int insererTableau(int first, WDObjet[] dst) {
        WDErreurManager.raiseError(MessageFormatter.format(messages[0],getNomType()));
        return 0;
    }

    @Override
    public WDObjet get(int index) {
        if (cursor==null) {
            cursor = new ItemCursor(this);
        }
        // get takes a one-based position, and the cursor stores it zero-based.
        cursor.index = index-1;
        return cursor;
    }

    @Override
    public void trier() {
        WDErreurManager.raiseError(MessageFormatter.format(messages[0],getNomType()));
    }

    @Override
    public IWDParcours creerParcours(WDObjet objetParcours, WDObjet wdParcourPremier, WDObjet objetParcourDernier, WDObjet pas, boolean jusqua, boolean sensNormal) {
        return new ParcoursTypeCheck(this,this, objetParcours, wdParcourPremier, objetParcourDernier, jusqua, sensNormal);
    }

    @Override
    public int getTypeElement() {
        return 111;
    }

    @Override
    public void echangerElements(int colonne, int position) {
        WDErreurManager.raiseError(MessageFormatter.format(messages[0],getNomType()));
    }

    @Override
    public void inverser() {
        WDErreurManager.raiseError(MessageFormatter.format(messages[0],getNomType()));
    }

    @Override
    public int ajouterElement(WDObjet element) {
        WDErreurManager.raiseError(MessageFormatter.format(messages[0],getNomType()));
        return 0;
    }

    @Override
    public void deplacerElement(int column, int position) {
        WDErreurManager.raiseError(MessageFormatter.format(messages[0],getNomType()));
    }

    @Override
    public int rechercherElement(WDObjet element, int exclude) {
        WDErreurManager.raiseError(MessageFormatter.format(messages[0],getNomType()));
        return 0;
    }

    @Override
    public int ajouterElements(WDObjet... keys) {
        WDErreurManager.raiseError(MessageFormatter.format(messages[0],getNomType()));
        return 0;
    }

    @Override
    public Class getClasseElement() {
        return WDCouleurWL.class;
    }

    @Override
    public boolean estLectureSeule() {
        return true;
    }

    @Override
    public WDObjet getElementByIndice(long index) {
        int maxCol = grid.getNbColonnes() ;
        int maxLig =  grid.getNbLignes() ;
        // Indices at or beyond columns times rows give null. Example with 3 rows: index 7 is
        // column 2, row 1.
        if (index >= maxCol * maxLig) {return null;}
        return getPixel((int) (index/maxLig),(int) (index%maxLig));
    }

    @Override
    public long getNbElementTotal() {
        // Negative grid dimensions count as 0.
        return Math.max(0, grid.getNbColonnes()) * Math.max(0, grid.getNbLignes());
    }

    public PixelColor getPixel(int column, int row) {
        int width = Math.max(0, grid.getNbColonnes()) ;
        int height = Math.max(0, grid.getNbLignes()) ;
        // Errors report a one-based position and the size, so column 4 in a 4-column grid is
        // reported as 5 of 4.
        if (column<0 || column>=width) {
            WDErreurManager.raiseError(MessageFormatter.format(messages[2],String.valueOf(column+1),String.valueOf(width)));
        }
        if (row<0 || row>=height) {
            WDErreurManager.raiseError(MessageFormatter.format(messages[1],String.valueOf(row+1),String.valueOf(height)));
        }
        // Each call builds a fresh PixelColor, which reads the pixel's current color.
        return new PixelColor(grid,column,row);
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
                case 0 : b = 0x79;break;
                case 1 : b = 0x35;break;
                case 2 : b = 0x6E;break;
                case 3 : b = 0x5D;break;
                default: b = 0x47;
            }
            tab[i] = (char) (c^b);
        }
        return new String(tab).intern();
    }

    private static char[] toKeyChars(String str) {
        char[] mdp = str.toCharArray();
        // A one-character input gets one extra XOR before decrypt.
        if (mdp.length==1) {mdp[0]^=0x47;}
        return mdp;
    }

}
