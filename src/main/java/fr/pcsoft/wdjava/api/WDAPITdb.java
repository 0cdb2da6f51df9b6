package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.allocation.WDObjetFactory;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.exceptions.ObjetInvalideException;
import fr.pcsoft.wdjava.core.exceptions.TypeIncompatibleException;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.ReflectUtils;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.NumericValue;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.dashboard.WDChampTDB;
import fr.pcsoft.wdjava.ui.champs.dashboard.WidgetConfigException;
import fr.pcsoft.wdjava.ui.champs.dashboard.WidgetHost;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.ChampEvent;
import fr.pcsoft.wdjava.ui.utils.ObjetResolver;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

/**
 * <div class="wdapi">Cette classe contient les fonctions suivantes :
 * <table class="apiRubrique" summary="Liste des fonctions de la rubrique">
 * <tr>
 * <td>{@link #tdbAffiche(WDObjet) tdbAffiche}</td>
 * <td>{@link #tdbConfigurationInitiale(WDObjet, WDObjet) tdbConfigurationInitiale}</td>
 * <td>{@link #tdbChangeTailleWidget(WDObjet, int, int, int, int) tdbChangeTailleWidget}</td>
 * <td>{@link #tdbDeplaceWidget(WDObjet, int, int, int) tdbDeplaceWidget}</td>
 * <td>{@link #tdbConfigurationInitiale(WDObjet, WDObjet, int, int, int, int) tdbConfigurationInitiale}</td>
 * <td>{@link #tdbChargeConfiguration(WDObjet, String) tdbChargeConfiguration}</td>
 * </tr>
 * <tr>
 * <td>{@link #tdbInfoXY(WDObjet, int, int) tdbInfoXY}</td>
 * <td>{@link #tdbMode(WDObjet) tdbMode}</td>
 * <td>{@link #tdbConfigurationInitiale(WDObjet, WDObjet, int, int, int) tdbConfigurationInitiale}</td>
 * <td>{@link #tdbOccurrence(WDObjet, int) tdbOccurrence}</td>
 * <td>{@link #tdbSauveConfiguration(WDObjet) tdbSauveConfiguration}</td>
 * <td>{@link #tdbAjouteWidget(WDObjet, WDObjet, String, WDObjet...) tdbAjouteWidget}</td>
 * </tr>
 * <tr>
 * <td>{@link #tdbMode(WDObjet, int) tdbMode}</td>
 * <td>{@link #tdbSupprime(WDObjet, int) tdbSupprime}</td>
 * <td>{@link #tdbSupprimeTout(WDObjet) tdbSupprimeTout}</td>
 * <td colspan="3"></td>
 * </tr>
 * </table>
 * </div>
 */
public class WDAPITdb {
    private final static String[] STRINGS = { decrypt(stringToChars("")),/* 0 */ //$NON-NLS-1$
                                              decrypt(stringToChars("")),/* 1 */ //$NON-NLS-1$
                                              decrypt(stringToChars("")),/* 2 */ //$NON-NLS-1$
                                              decrypt(stringToChars("")),/* 3 */ //$NON-NLS-1$
                                              decrypt(stringToChars("")),/* 4 */ //$NON-NLS-1$
                                              decrypt(stringToChars("")),/* 5 */ //$NON-NLS-1$
                                              decrypt(stringToChars("")),/* 6 */ //$NON-NLS-1$
                                              decrypt(stringToChars("")),/* 7 */ //$NON-NLS-1$
                                              decrypt(stringToChars("")),/* 8 */ //$NON-NLS-1$
                                              decrypt(stringToChars("")),/* 9 */ //$NON-NLS-1$
                                              decrypt(stringToChars("")),/* 10 */ //$NON-NLS-1$
                                              decrypt(stringToChars("")),/* 11 */ //$NON-NLS-1$
                                              decrypt(stringToChars("")),/* 12 */ //$NON-NLS-1$
                                              decrypt(stringToChars("")),/* 13 */ //$NON-NLS-1$
                                              decrypt(stringToChars("")),/* 14 */ //$NON-NLS-1$
                                              decrypt(stringToChars("")),/* 15 */ //$NON-NLS-1$
    };

    protected static final int CONTEXT_TYPE = 12;

    /**
     * Ajoute un widget dans un TDB
     * 
     * @param teleTDB Champ TDB
     * @param nomWidget Nom du widget à ajouter
     * @param sID Identifiant de configuration
     * @param designIDs Paramètres supplémentaires
     * @return WDObjet Entier 4 oct : N° du widget ajouté
     */
    public static final WDObjet tdbAjouteWidget(WDObjet teleTDB, WDObjet nomWidget, String sID, WDObjet... designIDs) {
        final WDContexte contexteTdb = ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[4], CONTEXT_TYPE);
        try {
            WDChampTDB t = findTdb(teleTDB, 1);

            return new WDEntier4(DataConverter.toOneBased(t.addWidget(toNameString(nomWidget), sID, designIDs)));
        } finally {
            contexteTdb.fermer();
        }
    }

    /**
     * Retourne le N° du widget situé aux coordonnées données, ou 0 si aucun.
     * 
     * @param teleTDB Champ TDB
     * @param lx Position horizontale
     * @param ly Position verticale
     * @return WDObjet Entier 4 oct
     */
    public static final WDObjet tdbInfoXY(WDObjet teleTDB, int lx, int ly) {
        final WDContexte contexteTdb = ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[7], CONTEXT_TYPE);
        try {
            WDChampTDB t = findTdb(teleTDB, 1);

            int widgetIndex = t.getWidgetIndexForPoint(lx, ly);
            return new WDEntier4(widgetIndex >= 0 ? DataConverter.toOneBased(widgetIndex) : 0);
        } finally {
            contexteTdb.fermer();
        }
    }

    /**
     * Agit sur le widget courant du tdb (widget hôte de l'élément en cours).
     * 
     * @param x Position horizontale
     * @param y Position verticale
     * @param option Option transmise au TDB
     */
    public static final void tdbDeplaceWidget(int x, int y, int option) {
        final WDContexte contexteTdb = ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[9], CONTEXT_TYPE);
        try {
            WidgetHost currentWidgetView = getCurrentWidgetView();
            currentWidgetView.getTdb().setWidgetLocation(currentWidgetView.getIndexWidget(),
                                                         DataConverter.toZeroBased(x),
                                                         DataConverter.toZeroBased(y), option);
        } finally {
            contexteTdb.fermer();
        }
    }

    /**
     * Change la taille du widget courant du tdb (widget hôte de l'élément en cours).
     * 
     * @param w Largeur du widget
     * @param h Hauteur du widget
     * @param option Option transmise au TDB
     */
    public static final void tdbChangeTailleWidget(int w, int h, int option) {
        final WDContexte contexteTdb = ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[2], CONTEXT_TYPE);
        try {
            WidgetHost currentWidgetView = getCurrentWidgetView();
            currentWidgetView.getTdb().setWidgetSize(currentWidgetView.getIndexWidget(), w, h, option);
        } finally {
            contexteTdb.fermer();
        }
    }

    /**
     * Détermine le nombre de widget(s) d'un téléTDB.
     * 
     * @param t Champ TDB
     * @param I Type de comptage (1, 3 ou 4)
     * @return WDObjet Entier 4 oct
     */
    public static final WDObjet tdbOccurrence(WDObjet t, int I) {
        final WDContexte contexteTdb = ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[14], CONTEXT_TYPE);
        try {
            WDChampTDB tdb = findTdb(t, 1);

            switch (I) {
                case 1 :
                    return new WDEntier4(tdb.getModel().getCount());
                case 3 :
                case 4 :
                    return new WDEntier4(tdb.getModel().getVisibleCount());
                default :
                    WDErreurManager.declencherErreur(MessageFormatter.getFormattedString(STRINGS[13], String.valueOf(I)));
                    return null;
            }
        } finally {
            contexteTdb.fermer();
        }
    }

    /**
     * Récupère le mode de fonctionnement du téléTDB.
     * 
     * @param t Champ TDB
     * @return WDObjet Entier 4 oct
     */
    public static final WDObjet tdbMode(WDObjet t) {
        final WDContexte contexteTdb = ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[5], CONTEXT_TYPE);
        try {
            WDChampTDB tdb = findTdb(t, 1);

            return WDObjetFactory.createEntier4(tdb.getOptionsModeEdition());
        } finally {
            contexteTdb.fermer();
        }
    }

    /**
     * Positionne le mode de fonctionnement du téléTDB.
     * 
     * @param t Champ TDB
     * @param options Mode d'utilisation
     */
    public static final void tdbMode(WDObjet t, int options) {
        final WDContexte contexteTdb = ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[5], CONTEXT_TYPE);
        try {
            WDChampTDB tdb = findTdb(t, 1);

            tdb.setModeEdition(options);
        } finally {
            contexteTdb.fermer();
        }
    }

    /**
     * Change la taille d'un widget du tdb
     * 
     * @param t Champ TDB
     * @param X N° du widget
     * @param Y Largeur du widget
     * @param W Hauteur du widget
     * @param H Option transmise au TDB
     */
    public static final void tdbChangeTailleWidget(WDObjet t, int X, int Y, int W, int H) {
        final WDContexte contexteTdb = ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[2], CONTEXT_TYPE);
        try {
            WDChampTDB tdb = findTdb(t, 1);
            tdb.setWidgetSize(DataConverter.toZeroBased(X), Y, W, H);
        } finally {
            contexteTdb.fermer();
        }
    }

    /**
     * Déplace un widget du tdb
     * 
     * @param t Champ TDB
     * @param X N° du widget
     * @param Y Position horizontale
     * @param W Position verticale
     * @param H Option transmise au TDB
     */
    public static final void tdbDeplaceWidget(WDObjet t, int X, int Y, int W, int H) {
        final WDContexte contexteTdb = ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[2], CONTEXT_TYPE);
        try {
            WDChampTDB tdb = findTdb(t, 1);

            tdb.setWidgetLocation(DataConverter.toZeroBased(X), DataConverter.toZeroBased(Y),
                                  DataConverter.toZeroBased(W), H);
        } finally {
            contexteTdb.fermer();
        }
    }

    /**
     * Définit la configuration initiale d'un widget du téléTDB.
     * 
     * @param tdbSrc Champ TDB
     * @param tdbDst N° ou nom du widget
     * @param x1 Position horizontale
     * @param y1 Position verticale
     * @param w Largeur du widget
     * @param h Hauteur du widget
     */
    public static final void tdbConfigurationInitiale(WDObjet tdbSrc, WDObjet tdbDst, int x1, int y1, int w,
                                                      int h) {
        final WDContexte contexteTdb = ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[3], CONTEXT_TYPE);
        try {
            WDChampTDB tdb = findTdb(tdbSrc, 1);
            if (tdbDst.checkType(NumericValue.class) != null) {
                tdb.setInitialWidgetConfiguration(DataConverter.toZeroBased(tdbDst.getInt()),
                                                  DataConverter.toZeroBased(x1),
                                                  DataConverter.toZeroBased(y1), w, h);
            } else {
                tdb.setInitialWidgetConfiguration(toNameString(tdbDst), DataConverter.toZeroBased(x1),
                                                  DataConverter.toZeroBased(y1), w, h);
            }
        } finally {
            contexteTdb.fermer();
        }
    }

    /**
     * Charge la chaîne de configuration d'un téléTDB.
     * 
     * @param t Champ TDB
     * @param configuration Chaîne de configuration
     * @return WDBooleen vrai si la configuration a été chargée, faux sinon
     */
    public static final WDBooleen tdbChargeConfiguration(WDObjet t, String configuration) {
        final WDContexte contexteTdb = ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[8], CONTEXT_TYPE);
        try {
            findTdb(t, 1).getModel().loadConfig(configuration);
            return new WDBooleen(true);

        } catch (WidgetConfigException e) {
            WDErreurManager.signalerErreur(contexteTdb, e.getMessage());
            return new WDBooleen(false);
        } finally {
            contexteTdb.fermer();
        }
    }

    /**
     * Récupère la configuration d'un téléTDB dans une chaîne.
     * 
     * @param t Champ TDB
     * @return WDObjet Chaîne de configuration
     */
    public static final WDObjet tdbSauveConfiguration(WDObjet t) {
        final WDContexte contexteTdb = ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[11], CONTEXT_TYPE);
        try {
            WDChampTDB champTdb = findTdb(t, 1);
            return new WDChaine(champTdb.getModel().serialize());
        } finally {
            contexteTdb.fermer();
        }
    }

    /**
     * Supprime un widget
     * 
     * @param t Champ TDB
     * @param index N° du widget à supprimer
     */
    public static final void tdbSupprime(WDObjet t, int index) {
        final WDContexte contexteTdb = ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[1], CONTEXT_TYPE);
        try {
            WDChampTDB tdb = findTdb(t, 1);
            tdb.removeWidget(DataConverter.toZeroBased(index));
        } finally {
            contexteTdb.fermer();
        }
    }

    /**
     * Supprime tous les widgets
     * 
     * @param t Champ TDB
     */
    public static final void tdbSupprimeTout(WDObjet t) {
        final WDContexte contexteTdb = ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[6], CONTEXT_TYPE);
        try {
            WDChampTDB champTdb = findTdb(t, 1);
            champTdb.removeAllWidgets();
        } finally {
            contexteTdb.fermer();
        }
    }

    /**
     * Mise à jour de tous les widgets.
     * 
     * @param t Champ TDB
     */
    public static final void tdbAffiche(WDObjet t) {
        final WDContexte contexteTdb = ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[0], CONTEXT_TYPE);
        try {
            WDChampTDB tdb = findTdb(t, 1);

            tdb.updateWidgets();
        } finally {
            contexteTdb.fermer();
        }
    }

    /**
     * Mise à jour d'un widget.
     * 
     * @param t Champ TDB
     * @param identifier N° ou nom du widget
     */
    public static final void tdbAffiche(WDObjet t, WDObjet identifier) {
        final WDContexte contexteTdb = ContexteGestionnaire.ouvrirAvecIndicateurs(STRINGS[0], CONTEXT_TYPE);
        try {
            WDChampTDB tdb = findTdb(t, 1);
            if (identifier.checkType(NumericValue.class) != null) {
                tdb.updateWidget(DataConverter.toZeroBased(identifier.getInt()));
            } else {
                tdb.updateWidget(toNameString(identifier));
            }
        } finally {
            contexteTdb.fermer();
        }
    }

    /**
     * Retourne le widget hôte de l'élément en cours ; signale une erreur s'il n'y en a pas.
     */
    public static final WidgetHost getCurrentWidgetView() {
        ElementUi currentElement = WDAppelContexte.getContexte().getElementCourant();
        WidgetHost parentOfType = null;
        if (currentElement != null && currentElement instanceof ChampControl) {
            parentOfType = ViewUtils.findParentOfType(((ChampControl) currentElement).getCompPrincipal(),
                                                      WidgetHost.class);
            if (parentOfType != null) {
                return parentOfType;
            }
        }
        WDErreurManager.declencherErreur(MessageFormatter.getFormattedString(STRINGS[12],
                                                                        WDAppelContexte.getContexte().getNomTraitement()));
        return null;
    }

    /**
     * Définit la configuration initiale d'un téléTDB
     * 
     * @see #tdbConfigurationInitiale(WDObjet, WDObjet, int, int, int, int)
     * @param t Champ TDB
     * @param configuration N° ou nom du widget
     */
    public static final void tdbConfigurationInitiale(WDObjet t, WDObjet configuration) {
        tdbConfigurationInitiale(t, configuration, -1, -1, 0, 0);
    }

    /**
     * Définit la configuration initiale d'un téléTDB
     * 
     * @see #tdbConfigurationInitiale(WDObjet, WDObjet, int, int, int, int)
     * @param t Champ TDB
     * @param configuration N° ou nom du widget
     * @param xIni Position horizontale
     */
    public static final void tdbConfigurationInitiale(WDObjet t, WDObjet configuration, int xIni) {
        tdbConfigurationInitiale(t, configuration, xIni, -1, 0, 0);
    }

    /**
     * Définit la configuration initiale d'un téléTDB
     * 
     * @see #tdbConfigurationInitiale(WDObjet, WDObjet, int, int, int, int)
     * @param t Champ TDB
     * @param configuration N° ou nom du widget
     * @param xIni Position horizontale
     * @param yIni Position verticale
     */
    public static final void tdbConfigurationInitiale(WDObjet t, WDObjet configuration, int xIni, int yIni) {
        tdbConfigurationInitiale(t, configuration, xIni, yIni, 0, 0);
    }

    /**
     * Définit la configuration initiale d'un téléTDB
     * 
     * @see #tdbConfigurationInitiale(WDObjet, WDObjet, int, int, int, int)
     * @param tdbSrc Champ TDB
     * @param configuration N° ou nom du widget
     * @param xIni Position horizontale
     * @param yIni Position verticale
     * @param xFin Largeur du widget
     */
    public static final void tdbConfigurationInitiale(WDObjet tdbSrc, WDObjet configuration, int xIni, int yIni,
                                                      int xFin) {
        tdbConfigurationInitiale(tdbSrc, configuration, xIni, yIni, xFin, 0);
    }

    /**
     * Déplace un widget du tdb
     * 
     * @see #tdbDeplaceWidget(WDObjet, int, int, int, int)
     */
    public static final void tdbDeplaceWidget(WDObjet t, int X, int Y, int W) {
        tdbDeplaceWidget(t, X, Y, W, 0);
    }

    /**
     * Change la taille d'un widget du tdb
     * 
     * @see #tdbChangeTailleWidget(WDObjet, int, int, int, int)
     */
    public static final void tdbChangeTailleWidget(WDObjet t, int X, int Y, int W) {
        tdbChangeTailleWidget(t, X, Y, W, 0);
    }

    /**
     * @see #tdbChangeTailleWidget(int, int, int)
     */
    public static final void tdbChangeTailleWidget(int w, int h) {
        tdbChangeTailleWidget(w, h, 0);
    }

    /**
     * @see #tdbDeplaceWidget(int, int, int)
     */
    public static final void tdbDeplaceWidget(int x, int y) {
        tdbDeplaceWidget(x, y, 0);
    }

    /**
     * Ajoute un widget dans un TDB
     * 
     * @see #tdbAjouteWidget(WDObjet, WDObjet, String, WDObjet...)
     * @param teleTDB Champ TDB
     * @param nomWidget Nom du widget à ajouter
     * @param ID Identifiant de configuration
     * @return WDObjet Entier 4 oct
     */
    public static final WDObjet tdbAjouteWidget(WDObjet teleTDB, WDObjet nomWidget, String ID) {
        return tdbAjouteWidget(teleTDB, nomWidget, ID, new WDObjet[0]);
    }

    private static final WDChampTDB findTdb(WDObjet objet, int functionNumber) {
        try {
            return ObjetResolver.getUiObjectOfType(objet, WDChampTDB.class);
        } catch (ObjetInvalideException o) {
            WDErreurManager.declencherErreur(new String[] {
                                            MessageFormatter.getFormattedString(STRINGS[15],
                                                                                              String.valueOf(functionNumber)),
                                            o.getMessage() });
        } catch (TypeIncompatibleException e) {
            WDErreurManager.declencherErreur(new String[] {
                                            MessageFormatter.getFormattedString(STRINGS[15],
                                                                                              String.valueOf(functionNumber)),
                                            e.getMessageForCode(1031) });
        }
        return null;
    }

    private static final String toNameString(WDObjet o) {
        return o instanceof ChampEvent
                ? ReflectUtils.getSimpleClassName(o.getClass())
                        .substring(STRINGS[10].length())
                : o.getString();
    }

    private static char[] stringToChars(String cryptedString) {
        char[] cs = cryptedString.toCharArray();
        if (cs.length == 1)
            cs[0] = (char) (cs[0] ^ 36);
        return cs;
    }

    // Décodage des chaînes par XOR avec une clé cyclique de 5 caractères
    private static String decrypt(char[] cs) {
        int l = cs.length;
        for (int i = 0; l > i; ++i) {
            char k = 0;
            switch (i % 5) {
                case 0 :
                    k = 48;
                    break;
                case 1 :
                    k = 36;
                    break;
                case 2 :
                    k = 44;
                    break;
                case 3 :
                    k = 49;
                    break;
                default :
                    k = 36;
                    break;
            }
            cs[i] = (char) (cs[i] ^ k);
        }
        return new String(cs).intern();
    }
}
