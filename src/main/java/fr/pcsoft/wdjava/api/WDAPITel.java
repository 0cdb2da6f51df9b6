package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.telephony.PhoneDialer;
import fr.pcsoft.wdjava.telephony.PhoneNumberException;

/**
 * <div class="wdapi">Cette classe contient les fonctions suivantes :
 * <table class="apiRubrique" summary="Liste des fonctions de la rubrique">
 * <tr>
 * <td>{@link #telDialerAffiche(String) telDialerAffiche}</td>
 * <td>{@link #telDialerCompose(String) telDialerCompose}</td>
 * </tr>
 * </table>
 * </div>
 */
public class WDAPITel {
    private final static String[] STRINGS = { decrypt(stringToChars("")),/* 0 */ //$NON-NLS-1$
                                              decrypt(stringToChars("")),/* 1 */ //$NON-NLS-1$
    };

    /**
     * Compose un numéro de téléphone.
     * 
     * @param numero Numéro à composer
     * @return Booléen
     */
    public static WDBooleen telDialerCompose(String numero) {
        final WDContexte contexteTel = ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[1], 33);
        try {
            PhoneDialer.dial(numero, true);
            return new WDBooleen(true);
        } catch (PhoneNumberException e) {
            WDErreurManager.signalerErreur(contexteTel, e);
            return new WDBooleen(e.getValeurRetour());
        } finally {
            contexteTel.fermer();
        }
    }

    /**
     * Affiche le numéro de téléphone dans le composeur sans lancer l'appel.
     * 
     * @param numero Numéro de téléphone
     * @return Booléen
     */
    public static WDBooleen telDialerAffiche(String numero) {
        final WDContexte contexteTel = ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[0], 32);
        try {
            PhoneDialer.dial(numero, false);
            return new WDBooleen(true);
        } catch (PhoneNumberException e) {
            WDErreurManager.signalerErreur(contexteTel, e.getMessage(), e.getDetail());
            return new WDBooleen(false);
        } finally {
            contexteTel.fermer();
        }
    }

    private static char[] stringToChars(String cryptedString) {
        char[] cs = cryptedString.toCharArray();
        if (cs.length == 1)
            cs[0] = (char) (cs[0] ^ 21);
        return cs;
    }

    // Décodage des chaînes par XOR avec une clé cyclique de 5 caractères
    private static String decrypt(char[] cs) {
        int l = cs.length;
        for (int i = 0; l > i; ++i) {
            char k = 0;
            switch (i % 5) {
                case 0 :
                    k = '(';
                    break;
                case 1 :
                    k = '2';
                    break;
                case 2 :
                    k = 'R';
                    break;
                case 3 :
                    k = '?';
                    break;
                default :
                    k = 21;
                    break;
            }
            cs[i] = (char) (cs[i] ^ k);
        }
        return new String(cs).intern();
    }
}
