/*
 * Looks up members of an enumeration by value or by name, through WDEnumeration.depuisValeur and
 * WDEnumeration.depuisNom. Each public entry opens a context with ContexteGestionnaire.ouvrir and
 * closes it in a finally block, so the context is closed even when the lookup or the error report
 * throws. The enumerationDepuis methods report an error through WDErreurManager when no member
 * matches, while the enumerationVerifie methods only turn the match into a WDBooleen. The
 * two-argument overloads pass null as the extra parameter.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEnumeration;

public class WDAPIEnumeration
{
    /**
     * Built once when the class is initialised. Indexes 0, 3, 4 and 5 name the contexts opened by
     * the entry points, and indexes 1 and 2 are message patterns for the not-found errors.
     */
    private static final String[] stringTable = {
            decrypt(toCharBuffer("")), decrypt(toCharBuffer("")), decrypt(toCharBuffer("")), decrypt(toCharBuffer("")),
            decrypt(toCharBuffer("")), decrypt(toCharBuffer(""))
    };

    public final static WDObjet enumerationDepuisValeur(WDObjet p_enumeration, WDObjet p_valeur, WDObjet p_param)
    {
        WDContexte contexte = ContexteGestionnaire.ouvrir(stringTable[0]);
        WDEnumeration.EnumValue e;
        try {
            e = WDEnumeration.depuisValeur(p_enumeration, p_valeur, p_param);

            // A null result means no member matched. If signalerErreur returns, that null is still
            // returned to the caller.
            if (e == null)
                WDErreurManager.signalerErreur(MessageFormatter.formater(stringTable[1], p_enumeration.getString()));
        } finally {
            contexte.fermer();
        }
        return e;
    }

    public final static WDObjet enumerationDepuisValeur(WDObjet p_enumeration, WDObjet p_valeur)
    {
        return enumerationDepuisValeur(p_enumeration, p_valeur, null);
    }

    public final static WDObjet enumerationDepuisNom(WDObjet p_enumeration, String p_nom, WDObjet p_param)
    {
        WDContexte contexte = ContexteGestionnaire.ouvrir(stringTable[3]);
        WDEnumeration.EnumValue e;
        try {
            e = WDEnumeration.depuisNom(p_enumeration, p_nom, p_param);
            if (e == null) {
                // The message is built from both the requested name and the enumeration's string
                // form, in that order.
                WDErreurManager.signalerErreur(MessageFormatter.formater(stringTable[2], p_nom, p_enumeration.getString()));
            }
        } finally {
            contexte.fermer();
        }
        return e;
    }

    public final static WDObjet enumerationDepuisNom(WDObjet p_enumeration, String p_nom)
    {
        return enumerationDepuisNom(p_enumeration, p_nom, null);
    }

    public final static WDObjet enumerationVerifieValeur(WDObjet p_enumeration, WDObjet p_valeur)
    {
        WDContexte contexte = ContexteGestionnaire.ouvrir(stringTable[4]);
        try {
            // Does the same lookup as enumerationDepuisValeur with no extra parameter, but a miss
            // only gives false and reports no error.
            return new WDBooleen(WDEnumeration.depuisValeur(p_enumeration, p_valeur, null) != null);
        } finally {
            contexte.fermer();
        }
    }

    public final static WDObjet enumerationVerifieNom(WDObjet p_enumeration, String p_nom)
    {
        WDContexte contexte = ContexteGestionnaire.ouvrir(stringTable[5]);
        try {
            return new WDBooleen(WDEnumeration.depuisNom(p_enumeration, p_nom, null) != null);
        } finally {
            contexte.fermer();
        }
    }

    // Decodes a stored string by XOR with a five-value repeating key
    private static String decrypt(char[] carr)
    {
        int iLength = carr.length;
        for (int i = 0; iLength > i; ++i) {
            char cEncrypted = carr[i];
            int iIndex = i % 5;
            // The key depends on the position modulo 5. For example, i = 7 gives 7 % 5 = 2, which
            // selects 38.
            carr[i] = (char)(cEncrypted ^ (iIndex != 0 ? iIndex != 1 ? iIndex != 2 ? iIndex != 3 ? 51 : 77 : 38 : 104 : 90));
        }
        // intern() makes equal decoded strings share one instance.
        return (new String(carr)).intern();
    }

    // Single-character strings get an extra XOR on their only character
    private static char[] toCharBuffer(String str)
    {
        char[] carr = str.toCharArray();
        // That single character is XORed with 51 here, and again with the position-0 key 90 in
        // decrypt.
        if (carr.length == 1)
            carr[0] = (char)(carr[0] ^ 51);
        return carr;
    }
}
