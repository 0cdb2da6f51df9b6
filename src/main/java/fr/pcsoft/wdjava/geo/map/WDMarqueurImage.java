/*
 * Scriptable marker-image value holding a shape, a label, a size in pixels, a fill color and a
 * text color, and turning them into a bitmap through the map view's marker renderer. Properties go
 * through the getProp and setProp overloads. The WDObjet setter routes each property to the int or
 * String setter or to a color helper, and unknown properties go to the superclass. Colors are
 * stored as Android colors and handed out as linked color objects that write changes back here.
 * getValeur always raises an error, while setValeur copies every field from another marker image.
 */
package fr.pcsoft.wdjava.geo.map;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.annotations.TypeName;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.carte.WDChampCarteV2;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.dessin.WDCouleurWL;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

@TypeName(name = "MarqueurImage")
public class WDMarqueurImage extends WDObjetPOO {
    /**
     * Entry 0 is the type name key and entry 1 the error template used by getValeur.
     */
    private static final String[] encodedStrings = new String[]{
            decryptString(decodeBuffer("")),
            decryptString(decodeBuffer(""))};

    /**
     * Stored as an Android color; getProp hands it out with red and blue swapped.
     */
    private int fillColor;

    private MarkerShape shape;

    private String label;

    private int textColor;

    /**
     * Stored in pixels. setProp converts script values with DimensionUtils.toPixelsInt, but
     * getProp returns the pixel count as is, so a value read back may differ from the one set.
     */
    private int size;

    @Override
    public boolean isEvaluable() {
        return false;
    }

    @Override
    public void release() {
    }

    @Override
    protected int getTypeCode() {
        return 2011;
    }

    /**
     * Shared by the constructor and razVariable, so a fresh object and a reset one start from the
     * same values.
     */
    private void resetDefaults() {
        // Valeurs par défaut.
        label = "";
        shape = MarkerShape.ROUND;
        size = DimensionUtils.DP_40;
        fillColor = -15043608;
        textColor = -1;
    }

    /**
     * Renvoie le nom du type de l'objet.
     *
     * @return le nom du type.
     */
    @Override
    public String getNomType() {
        return MessageFormatter.getString(encodedStrings[0], new String[0]);
    }


    @Override
    public void setProp(EWDPropriete propId, int val) {
        // Shape and size arrive as script integers, and colors pass through
        // ColorUtils2.resolveColor before they are stored.
        switch (propId) {
            case PROP_FORME:
                shape = MarkerShape.fromWL(val);
                break;
            case PROP_TAILLE:
                size = DimensionUtils.toPixelsInt(val, 2);
                break;
            case PROP_COULEUR:
                setTextColor(ColorUtils2.resolveColor(val));
                return;
            case PROP_COULEURFOND:
                setFillColor(ColorUtils2.resolveColor(val));
                break;
            default:
                super.setProp(propId, val);
        }
    }

    /**
     * Each call returns a new color object seeded with the red and blue swapped fill color.
     * Setting a color on it calls back setFillColorFromObject, so the change reaches this marker.
     */
    private WDCouleurWL getFillColorWL() {
        return new PrimaryColorGetter(this, ColorUtils2.swapRedBlue(fillColor));
    }

    /**
     * Same scheme as getFillColorWL, but the change is routed to setTextColorFromObject.
     */
    private WDCouleurWL getTextColorWL() {
        return new SecondaryColorGetter(this, ColorUtils2.swapRedBlue(textColor));
    }

    /**
     * Permet de positionner la valeur de cet objet à partir d'un autre objet.
     *
     * @param newValue objet source.
     */
    @Override
    public void setValeur(WDObjet newValue) {
        // If checkType gives null because the value is not a marker image, the superclass handles
        // the assignment instead.
        WDMarqueurImage source = newValue.checkType(WDMarqueurImage.class);
        if (source != null) {
            label = source.label;
            shape = source.shape;
            textColor = source.textColor;
            size = source.size;
            fillColor = source.fillColor;
        } else {
            super.setValeur(newValue);
        }
    }

    /**
     * Signale une erreur et renvoie null.
     *
     * @return null.
     */
    @Override
    public WDObjet getValeur() {
        WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[1], getNomType()));
        return null;
    }

    /**
     * Also called back by SecondaryColorGetter. A color object is converted with toAndroidColor,
     * and any other value is read as an integer and resolved as in setProp.
     */
    void setTextColorFromObject(WDObjet objet) {
        WDCouleurWL couleur = objet.checkType(WDCouleurWL.class);
        if (couleur != null)
            setTextColor(ColorUtils2.toAndroidColor(couleur.getColor()));
        else
            setTextColor(ColorUtils2.resolveColor(objet.getInt()));
    }

    /**
     * Constructeur par défaut.
     */
    public WDMarqueurImage() {
        resetDefaults();
    }

    /**
     * The bitmap reflects the fields at the time of the call; later property changes need another
     * render.
     */
    public final Bitmap renderIcon(WDChampCarteV2 pView) {
        return pView.getMarkerIconGenerator().renderMarkerBitmap(shape, label, size, fillColor, textColor);
    }

    @Override
    public void setProp(EWDPropriete propId, WDObjet value) {
        // Shape and size are reduced to integers, text to a string, and colors go to the helpers
        // that also accept color objects, so every path ends in the same setters.
        switch (propId) {
            case PROP_FORME:
            case PROP_TAILLE:
                setProp(propId, value.getInt());
                return;
            case PROP_COULEUR:
                setTextColorFromObject(value);
                return;
            case PROP_COULEURFOND:
                setFillColorFromObject(value);
                return;
            case PROP_TEXTE:
                setProp(propId, value.getString());
                return;
            default:
                super.setProp(propId, value);
        }
    }

    /**
     * Also called back by PrimaryColorGetter. A color object is converted with toAndroidColor, and
     * any other value is resolved from its integer.
     */
    void setFillColorFromObject(WDObjet value) {
        WDCouleurWL couleur = value.checkType(WDCouleurWL.class);
        if (couleur != null)
            setFillColor(ColorUtils2.toAndroidColor(couleur.getColor()));
        else
            setFillColor(ColorUtils2.resolveColor(value.getInt()));
    }

    private void setFillColor(int color) {
        fillColor = color;
    }

    private void setTextColor(int color) {
        textColor = color;
    }


    @Override
    public EWDPropriete[] getPropertyList() {
        return SUPPORTED_PROPERTIES;
    }

    /**
     * Shape and size come back as integers, text as a string, and each color as a new linked color
     * object.
     */
    @Override
    public WDObjet getProp(EWDPropriete propID) {
        WDObjet resObj;
        switch (propID) {
            case PROP_FORME:
                resObj = new WDEntier4(shape.toWL());
                break;
            case PROP_TAILLE:
                resObj = new WDEntier4(size);
                break;
            case PROP_COULEUR:
                return getTextColorWL();
            case PROP_COULEURFOND:
                return getFillColorWL();
            case PROP_TEXTE:
                return new WDChaine(label);
            default:
                return super.getProp(propID);
        }
        return resObj;
    }

    @Override
    public void setProp(EWDPropriete propID, String value) {
        switch (propID) {
            case PROP_TEXTE:
                label = value;
                break;
            default:
                super.setProp(propID, value);
                break;
        }
    }

    /**
     * Permet de faire la remise à zéro de la variable basic.
     */
    @Override
    public void razVariable() {
        resetDefaults();
    }

    /**
     * Decrypts an array of characters using a repeating XOR key.
     *
     * @param encrypted the encrypted character array
     * @return the decrypted string
     */
    private static String decryptString(final char[] encrypted) {
        // Rewrites the array in place, XORing each character with a key picked by its index modulo
        // 5, then interns the result.
        final int length = encrypted.length;
        for (int i = 0; length > i; ++i) {
            char character = encrypted[i];
            int mod = i % 5;
            int xorChar;
            if (mod != 0) {
                if (mod != 1) {
                    if (mod != 2) {
                        if (mod != 3) {
                            xorChar = 56;
                        } else {
                            xorChar = 116;
                        }
                    } else {
                        xorChar = 2;
                    }
                } else {
                    xorChar = 27;
                }
            } else {
                xorChar = 81;
            }
            encrypted[i] = ((char) (character ^ xorChar));
        }
        return new String(encrypted).intern();
    }

    /**
     * Converts a string into a character array, applying the key to buffers shorter than two characters.
     *
     * @param input the raw string
     * @return the character array
     */
    private static char[] decodeBuffer(final String input) {
        char[] chars = input.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 56;
        }
        return chars;
    }

    /**
     * The five properties handled by the getProp and setProp overloads; getPropertyList returns
     * this array itself.
     */
    public static final EWDPropriete[] SUPPORTED_PROPERTIES = new EWDPropriete[]{EWDPropriete.PROP_FORME, EWDPropriete.PROP_TAILLE, EWDPropriete.PROP_TEXTE, EWDPropriete.PROP_COULEUR, EWDPropriete.PROP_COULEURFOND};
    /**
     * Allocator exposed for creating WDMarqueurImage instances.
     */
    public static final ObjectAllocator<WDMarqueurImage> CREATOR = new MarkerImageAllocator();
}
