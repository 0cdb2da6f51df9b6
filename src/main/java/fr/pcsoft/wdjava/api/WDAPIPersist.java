/*
 * Loads, saves, initializes and deletes persistent named parameters through ParametreManager, with
 * one static entry point for each operation. Each method opens a context named from
 * persistContextNames and closes it with fermer in a finally block. The synchronized methods share
 * the class lock, so a load, save, init or single-name delete made through them cannot interleave
 * with another one.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.persist.ParametreManager;

public class WDAPIPersist {
    /**
     * Indices by use: 0 save, 1 init, 2 both delete forms, 3 load.
     */
    private final static String[] persistContextNames = {
            decodeString(toKeyChars("")), // 0
            decodeString(toKeyChars("")), // 1
            decodeString(toKeyChars("")), // 2
            decodeString(toKeyChars("")), // 3
    };

    /**
     * @wx.api
     * @wx.syntaxe __PersistChargeParametre__(&lt;NomParametre&gt;, &lt;ValeurParDéfaut&gt;)
     * @wx.retour <ul>
     * <li>La valeur par défaut si le nom est vide ou si le paramètre n'existe pas.</li>
     * <li>La valeur du paramètre demandé dans les autres cas.</LI></ul>
     */
    public synchronized static WDChaine chargeParametre(String nomParametre,
                                                        String valeurParDefaut) {
        WDContexte s_c_ = ContexteGestionnaire.ouvrir(persistContextNames[3]);
        try {
            // A null or empty name never reaches the manager and yields the default value.
            if (nomParametre == null || nomParametre.equals("")) {
                return new WDChaine(valeurParDefaut);
            }
            String valeurParametre = ParametreManager.getInstance().load(nomParametre);
            // A null from load means the parameter is absent; for example, with a default of "0",
            // a missing parameter returns "0".
            if (valeurParametre == null) {
                return new WDChaine(valeurParDefaut);
            } else {
                return new WDChaine(valeurParametre);
            }
        } finally {
            s_c_.fermer();
        }
    }

    public static WDChaine chargeParametre(String nomParametre) {
        // Without a default, a missing parameter yields an empty string.
        return chargeParametre(nomParametre, "");
    }

    /**
     * @wx.api
     * @wx.syntaxe __PersistInitParametre__(&lt;ParamètrePersistant&gt;)
     * @wx.retour -
     */
    public static void initParametre(int paramPersistantParDefaut) {
        // No default value is given, so null is passed on to ParametreManager.init.
        initParametre(paramPersistantParDefaut, null);
    }

    /**
     * @wx.api
     * @wx.syntaxe __PersistInitParametre__(&lt;ParamètrePersistant&gt;-&lt;ValeurParDéfaut&gt;)
     * @wx.retour -
     */
    public synchronized static void initParametre(int paramPersistantParDefaut, WDObjet value) {
        WDContexte s_c_ = ContexteGestionnaire.ouvrir(persistContextNames[1]);
        try {
            // Goes through the static init, whereas the other operations work on getInstance().
            ParametreManager.init(paramPersistantParDefaut, value);
        } finally {
            s_c_.fermer();
        }
    }

    /**
     * @wx.api
     * @wx.syntaxe __PersistSauveParametre__(&lt;NomParametre&gt;,&lt;ValeurParametre&gt;)
     * @wx.retour -
     */
    public synchronized static void sauveParametre(String nomParametre,
                                                   String valeurParametre) {
        WDContexte s_c_ = ContexteGestionnaire.ouvrir(persistContextNames[0]);
        try {
            // A null or empty name is ignored and nothing is stored.
            if (nomParametre == null || nomParametre.equals("")) {
                return;
            }
            // Rechercher le 1er zéro
            int idx0 = valeurParametre.indexOf(0);
            String s = idx0 != -1 ? valeurParametre.substring(0, idx0) : valeurParametre;
            ParametreManager.getInstance().save(nomParametre, s);
        } finally {
            s_c_.fermer();
        }
    }

    /**
     * @wx.api
     * @wx.syntaxe __PersistSupprimeParametre__(&lt;NomParametre&gt;)
     * @wx.retour Booléen
     */
    public synchronized static WDBooleen supprimeParametre(String nomParametre) {
        WDContexte s_c_ = ContexteGestionnaire.ouvrir(persistContextNames[2]);
        try {
            // Returns whatever delete reports for the name; unlike load and save, no empty-name
            // check is made here.
            return new WDBooleen(ParametreManager.getInstance()
                    .delete(nomParametre));
        } finally {
            s_c_.fermer();
        }
    }

    /**
     * @wx.api
     * @wx.syntaxe __PersistSupprimeParametre__()
     * @wx.retour Booléen
     */
    public static WDBooleen supprimeParametre() {
        WDContexte s_c_ = ContexteGestionnaire.ouvrir(persistContextNames[2]);
        try {
            // Removes every stored parameter through deleteAll and wraps its result; it shares
            // context index 2 with the single-name delete.
            return new WDBooleen(ParametreManager.getInstance().deleteAll());
        } finally {
            s_c_.fermer();
        }
    }

    /** Décode une chaîne masquée par un XOR à clé tournante. */
    private static String decodeString(char[] itab) {
        // Changes the given array in place, XORing each character with one of five keys chosen by
        // its position modulo 5, then interns the resulting string.
        for (int i = 0, c = itab.length; c > i; i++) {
            switch (i % 5) {
                case 1:
                    itab[i] ^= 113;
                    break;

                case 2:
                    itab[i] ^= 19;
                    break;

                case 4:
                    itab[i] ^= 38;
                    break;

                case 3:
                    itab[i] ^= 35;
                    break;

                case 0:
                    itab[i] ^= 45;
                    break;
            }
        }

        return new String(itab).intern();
    }

    private static char[] toKeyChars(String s) {
        char[] tab = s.toCharArray();
        // Only a one-character input gets this extra XOR before decoding.
        if (tab.length == 1) {
            tab[0] ^= 38;
        }

        return tab;
    }
}
