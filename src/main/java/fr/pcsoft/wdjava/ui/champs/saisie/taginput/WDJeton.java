/*
 * Script-level "Jeton" object that wraps a TagItem and exposes its value, label, text color,
 * background color and tooltip as properties. Each accessor looks up a case number in
 * PropertyIndexMap and passes unknown properties to WDObjetPOO. setProp(WDObjet) converts its
 * argument and forwards it to the String or int overload. Assigning another Jeton, cloning and
 * resetting each install a new TagItem. The TagItem constructor wraps the given tag itself, so
 * property writes then change that tag directly.
 */
package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;

@fr.pcsoft.wdjava.core.annotations.WDTypeName(name = "Jeton")
public class WDJeton extends fr.pcsoft.wdjava.core.poo.WDObjetPOO {
    /**
     * Allocator that builds a Jeton around a new default TagItem.
     */
    public static final ObjectAllocator<WDJeton> CREATOR = new WDJetonCreator();
    /**
     * The list getPropertyList returns.
     */
    private static final EWDPropriete[] supportedProps = {EWDPropriete.PROP_LIBELLE, EWDPropriete.PROP_VALEUR, EWDPropriete.PROP_COULEUR, EWDPropriete.PROP_COULEURFOND, EWDPropriete.PROP_BULLE};
    private static final String decodedName = decodeChars(toCharArray(""));
    private TagItem delegate = null;

    @Override
    public boolean isEvaluable() {
        return true;
    }

    @Override
    protected int getClassId() {
        return 2062;
    }

    @Override
    public WDObjet getProp(EWDPropriete eWDPropriete) {
        // Example: PROP_LIBELLE maps to 2 and returns the label; a property that is not in the map
        // reads 0 and goes to the superclass.
        int i = PropertyIndexMap.ordinalMap[eWDPropriete.ordinal()];
        if (i == 1) {
            return new WDChaine(this.delegate.getValue());
        }
        if (i == 2) {
            return new WDChaine(this.delegate.getLabel());
        }
        if (i == 3) {
            // Colors are returned as the TagItem supplies them, without wrapping them in a
            // WDChaine.
            return this.delegate.getColor();
        }
        if (i == 4) {
            return this.delegate.getBackgroundColor();
        }
        if (i != 5) {
            return super.getProp(eWDPropriete);
        }
        return new WDChaine(this.delegate.getTooltip());
    }

    public WDJeton() {
        this.delegate = new TagItem();
    }

    @Override
    public EWDPropriete[] getPropertyList() {
        return supportedProps;
    }

    @Override
    public void setProp(EWDPropriete eWDPropriete, String str) {
        int i = PropertyIndexMap.ordinalMap[eWDPropriete.ordinal()];
        // Only value, label and tooltip accept text here; color properties given as text go to the
        // superclass.
        if (i == 1) {
            this.delegate.setValue(str);
        } else if (i == 2) {
            this.delegate.setLabel(str);
        } else if (i != 5) {
            super.setProp(eWDPropriete, str);
        } else {
            this.delegate.setTooltip(str);
        }
    }

    public WDJeton(TagItem tag) {
        // The tag is wrapped, not copied.
        this.delegate = tag;
    }

    /** Le jeton représenté. */
    public TagItem getTag() {
        return this.delegate;
    }

    @Override
    public WDObjet getValeur() {
        return new WDChaine(this.delegate.getValue());
    }

    @Override
    public void setProp(EWDPropriete eWDPropriete, WDObjet wDObjet) {
        int i = PropertyIndexMap.ordinalMap[eWDPropriete.ordinal()];
        // Text properties are converted with getString and colors with getInt; the overloads then
        // do the actual writes.
        if (i == 1) {
            setProp(eWDPropriete, wDObjet.getString());
        } else if (i == 2) {
            setProp(eWDPropriete, wDObjet.getString());
        } else if (i == 3) {
            setProp(eWDPropriete, wDObjet.getInt());
        } else if (i == 4) {
            setProp(eWDPropriete, wDObjet.getInt());
        } else if (i != 5) {
            super.setProp(eWDPropriete, wDObjet);
        } else {
            setProp(eWDPropriete, wDObjet.getString());
        }
    }

    @Override
    public void setValeur(WDObjet wDObjet) {
        // Another Jeton is copied into a new TagItem so the two stay independent; any other value
        // only sets the tag's value from its string form.
        WDJeton wDJeton = wDObjet.checkType(WDJeton.class);
        if (wDJeton != null) {
            this.delegate = new TagItem(wDJeton.delegate);
        } else {
            this.delegate.setValue(wDObjet.getString());
        }
    }

    @Override
    public String getNomType() {
        return MessageFormatter.getMessage(decodedName, new String[0]);
    }

    @Override
    public void razVariable() {
        // Resetting replaces the tag instead of clearing it, so a tag shared through the TagItem
        // constructor keeps its data.
        this.delegate = new TagItem();
    }

    @Override
    public void release() {
        // Property access needs the delegate, so the object is not usable after release.
        this.delegate = null;
    }

    public final TagItem getDelegate() {
        return this.delegate;
    }

    @Override
    public void setProp(EWDPropriete eWDPropriete, int i) {
        int i2 = PropertyIndexMap.ordinalMap[eWDPropriete.ordinal()];
        if (i2 == 3) {
            // Color values pass through ColorUtils2.resolveColor before they are stored.
            this.delegate.setColor(ColorUtils2.resolveColor(i));
        } else if (i2 != 4) {
            super.setProp(eWDPropriete, i);
        } else {
            this.delegate.setBackgroundColor(ColorUtils2.resolveColor(i));
        }
    }

    @Override
    public WDObjet getClone() {
        WDJeton wDJeton = (WDJeton) super.getClone();
        // The clone gets its own copy of the tag, so editing one leaves the other unchanged.
        wDJeton.delegate = new TagItem(this.delegate);
        return wDJeton;
    }

    private static String decodeChars(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            int keyIndex = i % 5;
            // Same five-character XOR scheme as the other classes, with this class's own key.
            chars[i] = (char) ((keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 15 : ';' : 'P' : 'Z' : 'S') ^ chars[i]);
        }
        return new String(chars).intern();
    }

    private static char[] toCharArray(String str) {
        char[] charArray = str.toCharArray();
        if (charArray.length == 1) {
            charArray[0] = (char) (charArray[0] ^ 0xf);
        }
        return charArray;
    }
}
