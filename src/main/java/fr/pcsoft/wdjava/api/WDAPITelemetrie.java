package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.telemetry.WDTelemetrie;

/**
 * <div class="wdapi">Cette classe contient les fonctions suivantes :
 * <table class="apiRubrique" summary="Liste des fonctions de la rubrique">
 * <tr>
 * <td>{@link #telemetrieActive() telemetrieActive}</td>
 * <td>{@link #telemetrieAjouteMesure(String, long) telemetrieAjouteMesure}</td>
 * <td>{@link #telemetrieAjouteMesure(String, String, long) telemetrieAjouteMesure}</td>
 * <td>{@link #telemetrieAjoutePassage(String) telemetrieAjoutePassage}</td>
 * </tr>
 * <tr>
 * <td>{@link #telemetrieAjoutePassage(String, String) telemetrieAjoutePassage}</td>
 * <td>{@link #telemetrieDesactive() telemetrieDesactive}</td>
 * <td>{@link #telemetrieEstActive() telemetrieEstActive}</td>
 * <td>{@link #telemetrieIdentifieUtilisateur(String) telemetrieIdentifieUtilisateur}</td>
 * <td>{@link #telemetrieParametre(int) telemetrieParametre}</td>
 * <td>{@link #telemetrieParametre(int, WDObjet) telemetrieParametre}</td>
 * </tr>
 * </table>
 * </div>
 */
public class WDAPITelemetrie {
    private final static String[] STRINGS = { decrypt(stringToChars("")),/* 0 */ //$NON-NLS-1$
                                              decrypt(stringToChars("")),/* 1 */ //$NON-NLS-1$
                                              decrypt(stringToChars("")),/* 2 */ //$NON-NLS-1$
                                              decrypt(stringToChars("")),/* 3 */ //$NON-NLS-1$
                                              decrypt(stringToChars("")),/* 4 */ //$NON-NLS-1$
                                              decrypt(stringToChars("")),/* 5 */ //$NON-NLS-1$
                                              decrypt(stringToChars("")),/* 6 */ //$NON-NLS-1$
                                              decrypt(stringToChars("")),/* 7 */ //$NON-NLS-1$
    };

    /**
     * Type de contexte de cette API
     */
    private static final int CONTEXT_TYPE = 5;

    /**
     * Ajoute une mesure pour Telemetrie.
     * 
     * @param nomMesure Identifiant de la mesure effectuée
     * @param valeur Valeur de la mesure
     */
    public static final void telemetrieAjouteMesure(String nomMesure, long valeur) {
        telemetrieAjouteMesure(nomMesure, null, valeur);
    }

    /**
     * Ajoute une mesure pour Telemetrie.
     * 
     * @param nomMesure Identifiant de la mesure effectuée
     * @param strUnit Unité de la valeur de mesure
     * @param valeur Valeur de la mesure
     */
    public static final void telemetrieAjouteMesure(String nomMesure, String strUnit, long valeur) {
        final WDContexte contexteTelemetrie = ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[4],
                                                                                                      CONTEXT_TYPE);
        try {
            WDTelemetrie.getInstance().ajouteMesure(nomMesure, strUnit, valeur);
        } catch (WDJNIException e) {
            WDErreurManager.traiterErreurJNI(e);
        } finally {
            contexteTelemetrie.fermer();
        }
    }

    /**
     * Vérifie si Telemetrie est activée.
     * 
     * @return Booléen
     */
    public static final WDBooleen telemetrieEstActive() {
        final WDContexte contexteTelemetrie = ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[6],
                                                                                                      CONTEXT_TYPE);
        try {
            return new WDBooleen(WDTelemetrie.getInstance().isActive());
        } finally {
            contexteTelemetrie.fermer();
        }
    }

    /**
     * Permet d'identifier un utilisateur pour Telemetrie.
     * 
     * @param pIdentifiant Code utilisateur
     */
    public static final void telemetrieIdentifieUtilisateur(String pIdentifiant) {
        final WDContexte contexteTelemetrie = ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[5],
                                                                                                      CONTEXT_TYPE);
        try {
            WDTelemetrie.getInstance().identifieUtilisateur(pIdentifiant);
        } catch (WDJNIException e) {
            WDErreurManager.traiterErreurJNI(e);
        } finally {
            contexteTelemetrie.fermer();
        }
    }

    /**
     * Permet de récupérer une information de la télémétrie.
     * 
     * @param nombreTelemetrieName int [in]
     * @return WDObjet
     */
    public static final WDObjet telemetrieParametre(int nombreTelemetrieName) {
        final WDContexte contexteTelemetrie = ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[3],
                                                                                                      CONTEXT_TYPE);
        try {
            return WDTelemetrie.getInstance().getParametre(nombreTelemetrieName);
        } catch (WDJNIException e) {
            WDErreurManager.traiterErreurJNI(e);
        } finally {
            contexteTelemetrie.fermer();
        }
        return null;
    }

    /**
     * Permet de récupérer une information de la télémétrie.
     * 
     * @param nombreTelemetrieName int [in]
     * @param parametreTelemetrieName WDObjet
     * @return WDObjet
     */
    public static final WDObjet telemetrieParametre(int nombreTelemetrieName, WDObjet parametreTelemetrieName) {
        final WDContexte contexteTelemetrie = ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[3],
                                                                                                      CONTEXT_TYPE);
        try {
            return WDTelemetrie.getInstance().getParametre(nombreTelemetrieName, parametreTelemetrieName);
        } catch (WDJNIException e) {
            WDErreurManager.traiterErreurJNI(e);
        } finally {
            contexteTelemetrie.fermer();
        }
        return null;
    }

    /**
     * Ajoute un passage pour Telemetrie.
     * 
     * @param pPassage Nom du passage
     */
    public static final void telemetrieAjoutePassage(String pPassage) {
        telemetrieAjoutePassage(pPassage, null);
    }

    /**
     * Ajoute un passage pour Telemetrie.
     * 
     * @param pPassage Nom du passage
     * @param pDetail Détails sur ce passage
     */
    public static final void telemetrieAjoutePassage(String pPassage, String pDetail) {
        final WDContexte contexteTelemetrie = ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[2],
                                                                                                      CONTEXT_TYPE);
        try {
            WDTelemetrie.getInstance().ajoutePassage(pPassage, pDetail);
        } catch (WDJNIException e) {
            WDErreurManager.traiterErreurJNI(e);
        } finally {
            contexteTelemetrie.fermer();
        }
    }

    /**
     * Active l'envoi de données au serveur de télémétrie.
     * 
     * @param pOptions Options de la télémétrie
     */
    public static final void telemetrieActive(String pOptions) {
        final WDContexte contexteTelemetrie = ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[7],
                                                                                                      CONTEXT_TYPE);
        try {
            WDTelemetrie.getInstance().active(pOptions);
        } finally {
            contexteTelemetrie.fermer();
        }
    }

    /**
     * Active l'envoi de données au serveur de télémétrie avec les options par défaut.
     */
    public static final void telemetrieActive() {
        telemetrieActive(STRINGS[1]);
    }

    /**
     * Désactive la télémétrie.
     */
    public static final void telemetrieDesactive() {
        final WDContexte contexteTelemetrie = ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[0],
                                                                                                      CONTEXT_TYPE);
        try {
            WDTelemetrie.getInstance().desactive();
        } finally {
            contexteTelemetrie.fermer();
        }
    }

    // Décodage des chaînes par XOR avec une clé cyclique de 5 caractères
    private static final String decrypt(char[] cs) {
        int l = cs.length;
        char k = 0;
        for (int i = 0; l > i; i++) {
            switch (i % 5) {
                case 0 :
                    k = 'y';
                    break;
                case 1 :
                    k = '@';
                    break;
                case 2 :
                    k = 11;
                    break;
                case 3 :
                    k = '3';
                    break;
                default :
                    k = 'S';
                    break;
            }
            cs[i] = (char) (cs[i] ^ k);
        }
        return new String(cs).intern();
    }

    private static final char[] stringToChars(String cryptedString) {
        char[] cs = cryptedString.toCharArray();
        if (cs.length == 1)
            cs[0] = (char) (cs[0] ^ 'S');
        return cs;
    }
}
