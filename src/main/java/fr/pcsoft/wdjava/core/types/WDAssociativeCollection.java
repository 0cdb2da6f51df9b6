/*
 * Key-value collection keyed by strings whose elements are WDMembreVariant members. Reading a
 * member by name creates and adds it when it is absent, so getMember never returns null. The
 * collection has no scalar value of its own: getValeur gives WDObjet.NULL and setValeur ignores
 * its argument.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;

import java.util.Map;

/**
 * Collection associative contenant des éléments
 * de type {@link KeyValueElement} associés à des clés chaine.
 */
public final class WDAssociativeCollection
        extends WDKeyValueCollection<String, WDObjet, WDMembreVariant> {
    @Override
    protected Map<String, WDMembreVariant> createMap() {
        return new fr.pcsoft.wdjava.core.utils.KeyTransformMap<WDMembreVariant>(20);
    }

    private static final String TYPE_NAME = decodeChars(toChars(""));


    @Override
    public WDMembreVariant createElement(String s) {
        // Each new element is tied to this collection and to its name and starts with no value.
        return new WDFbMembreVariant(this, s, null);
    }

    @Override
    public WDObjet getValeur() {
        return WDObjet.NULL;
    }

    @Override
    public void setValeur(WDObjet wdObjet) {

    }

    @Override
    public int getTypeElement() {
        return 111;
    }

    @Override
    public WDObjet getMember(String s, boolean b) {
        // The boolean argument is unused. When findElement misses, the new member is added with
        // flag 1 before being returned, so the next lookup of the same name finds it.
        WDMembreVariant wdPair = findElement(s);
        if (wdPair == null) {
            wdPair = createElement(s);
            addElement(wdPair, 1);
        }
        return wdPair;
    }

    @Override
    public String getNomType() {
        return MessageFormatter.format(TYPE_NAME, new String[0]);
    }

    @Override
    public Class getElementClass() {
        return WDMembreVariant.class;
    }

    @Override
    protected WDMembreVariant createDefaultElement() {
        return createElement("");
    }

    @Override
    public boolean isEvaluable() {
        return true;
    }

    private static char[] toChars(String s) {
        char[] c = s.toCharArray();
        if (c.length == 1) {
            c[0] ^= 86;
        }
        return c;
    }

    private static String decodeChars(char[] c) {
        char key;
        int l = c.length;
        for (int i = 0; l > i; i++) {
            int n = i % 5;
            key = (char) (n != 0 ? (n != 1 ? (n != 2 ? (n != 3 ? 86 : 40) : 22) : 114) : 78);
            c[i] = (char) (c[i] ^ key);
        }
        return new String(c).intern();
    }
}
