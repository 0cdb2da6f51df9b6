/*
 * Resolves once, at class load, an object read from a static field of one class and a method of
 * another class taking a CharSequence and that first class; names come from decrypt, and available
 * is set only after every lookup succeeds.
 */
package fr.pcsoft.wdjava.core.utils;

import java.lang.reflect.Method;

/**
 * Classe de gestion des appels par réflexion
 */
class ReflectionBridge {

    // Instance créé par réflexion
    private static Object instance = null;

    // Méthode créé par réflexion
    private static Method method = null;
    private static boolean available = false;

    static {
        try {
            final ClassLoader loader = Thread.currentThread().getContextClassLoader();
            // Without a context class loader nothing is looked up and available stays false.
            if (loader != null) {
                final Class clazztypehelper;
                // The loaded class is kept because it is the second parameter type of the method
                // lookup; get(null) reads a static field.
                instance = (clazztypehelper = loader.loadClass(decrypt(toChars(""))))
                        .getField(decrypt(toChars(""))).get(null);
                method = loader.loadClass(decrypt(toChars(""))).getMethod(decrypt(toChars("")), CharSequence.class, clazztypehelper);
                available = true;
            }
        } catch (Exception e) {
            // Any failure resets all three fields, leaving no partial state.
            available = false;
            method = null;
            instance = null;
        }
    }

    private ReflectionBridge() {
    }

    private static String decrypt(char[] charArray) {
        final int len = charArray.length;
        // Each char is XORed in place with a mask chosen by its index modulo 5, so the mask
        // pattern repeats every five characters.
        for (int rol = 0; len > rol; ++rol) {
            char c = charArray[rol];
            final int mod = rol % 5;
            int mask = 12;
            if (mod != 0) {
                if (mod != 1) {
                    if (mod != 2) {
                        if (mod == 3) {
                            mask = 7;
                        }
                    } else {
                        mask = 35;
                    }
                } else {
                    mask = 106;
                }
            } else {
                mask = 77;
            }
            charArray[rol] = (char) (c ^ mask);
        }
        return new String(charArray).intern();
    }

    private static char[] toChars(String str) {
        char[] charArray = str.toCharArray();
        if (charArray.length == 1) {
            charArray[0] ^= '\f';
        }
        return charArray;
    }
}
