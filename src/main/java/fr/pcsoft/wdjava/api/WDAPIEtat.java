/*
 * Implements report built-ins. Each public entry opens a context through
 * ContexteGestionnaire.ouvrir, does its work, and closes the context in a finally block. The work
 * takes one of two paths: it resolves a report object and calls its own methods (print,
 * setQueryParam, setQueryParamWithConnection, or EtatManager registration), or it forwards to
 * native code through WDJNIHelper, where a pair of integers selects the native function. A
 * WDJNIException goes to signalerErreurJNI, and value-returning methods then build their result
 * from the exception. Shorter overloads fill in defaults and delegate, and resolveEtat reports
 * resolution failures together with the parameter's rank.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContexteGestionnaire;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.types.NumericValue;
import fr.pcsoft.wdjava.etat.EtatManager;
import fr.pcsoft.wdjava.etat.GroupeEtat;
import fr.pcsoft.wdjava.etat.IWDEtat;
import fr.pcsoft.wdjava.etat.WDBlocEtat;
import fr.pcsoft.wdjava.etat.WDChampEtatInterne;
import fr.pcsoft.wdjava.etat.WDEtat;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.ui.utils.ObjetResolver;

public class WDAPIEtat
{
    /**
     * Passed to ouvrir by every entry point except iFichierEnCours and the file-path branch of
     * iAjoutePieceJointe, which use the one-argument ouvrir.
     */
    protected static final int contextFlags = 16;

    /**
     * The table has 28 entries, used as context names and message patterns. Some indexes are
     * shared: 10 by iFermeEtat and iFinEtat, and 18 by iSubstBloc and iImprimeBloc. Index 17 is
     * the missing-block message, 20 is the default width and height for attachments, and 3 is a
     * default attachment name or format.
     */
    private static final String[] stringTable = {
            decrypt(toCharBuffer("")), decrypt(toCharBuffer("")), decrypt(toCharBuffer("")), decrypt(toCharBuffer("")),
            decrypt(toCharBuffer("")), decrypt(toCharBuffer("")), decrypt(toCharBuffer("")), decrypt(toCharBuffer("")),
            decrypt(toCharBuffer("")), decrypt(toCharBuffer("")), decrypt(toCharBuffer("")), decrypt(toCharBuffer("")),
            decrypt(toCharBuffer("")), decrypt(toCharBuffer("")), decrypt(toCharBuffer("")), decrypt(toCharBuffer("")),
            decrypt(toCharBuffer("")), decrypt(toCharBuffer("")), decrypt(toCharBuffer("")), decrypt(toCharBuffer("")),
            decrypt(toCharBuffer("")), decrypt(toCharBuffer("")), decrypt(toCharBuffer("")), decrypt(toCharBuffer("")),
            decrypt(toCharBuffer("")), decrypt(toCharBuffer("")), decrypt(toCharBuffer("")), decrypt(toCharBuffer(""))
    };

    /**
     * Accepts either an object that already passes checkType(GroupeEtat.class) or a name looked up
     * in the current report. Parameters are stored only when the resolved object is a
     * WDChampEtatInterne that has a source report. With no current report the method returns
     * quietly, and the finally block still closes the context.
     */
    public static void iInitEtatInterne(WDObjet p_elementInterne, WDObjet... p_params)
    {
        WDContexte contexte = ContexteGestionnaire.ouvrir(stringTable[13], contextFlags);
        try {
            WDObjet oElementInterneResolu = (WDObjet) p_elementInterne.checkType(GroupeEtat.class);
            if (oElementInterneResolu == null) {
                IWDEtat etat = contexte.getEtatCourant();
                if (etat == null)
                    return;

                String sNom = p_elementInterne.getString();
                oElementInterneResolu = ((WDObjet) etat).getElement(sNom, false);
                // If signalerErreur returns, the object stays null, so the instanceof test below
                // fails and nothing is stored.
                if (oElementInterneResolu == null) {
                    WDErreurManager.signalerErreur(MessageFormatter.formater(stringTable[14], sNom));
                }
            }

            if (oElementInterneResolu instanceof WDChampEtatInterne) {
                WDChampEtatInterne champInterneResolu = (WDChampEtatInterne) oElementInterneResolu;
                WDEtat etatSource = champInterneResolu.getEtatSource();
                if (etatSource != null) {
                    // The parameters are stored on the source report under the internal control's
                    // name.
                    etatSource.setParametreEtatInterne(((WDChampEtatInterne) oElementInterneResolu).getName(), p_params);
                }
            }
        } finally {
            contexte.fermer();
        }
    }

    public final static void iChangeSousEtatSource(WDObjet emplacement, WDObjet emplacementOriginal)
    {
        WDContexte contexte = ContexteGestionnaire.ouvrir(stringTable[22], contextFlags);
        try {
            // Ranks 1 and 2 let the error message say which of the two parameters could not be
            // resolved.
            IWDEtat etat = resolveEtat(emplacement, 1);
            IWDEtat etatOriginal = resolveEtat(emplacementOriginal, 2);

            // Both reports are passed to the native side by name, the new location first.
            WDJNIHelper.callVoid(21, 25, etat.getName(), etatOriginal.getName());
        } catch (WDJNIException e) {
            WDErreurManager.signalerErreurJNI(e);
        } finally {
            contexte.fermer();
        }
    }

    public static void iSubstBloc(WDObjet p_blocEtat)
    {
        iSubstBloc(p_blocEtat, null);
    }

    /**
     * Both the block and the optional sub-report may be given as an object, whose PROP_NOM is
     * read, or as a name, which is checked against the current report. Without a current report
     * nothing is sent.
     */
    public static void iSubstBloc(WDObjet p_blocEtat, WDObjet p_sousEtat)
    {
        WDContexte contexte = ContexteGestionnaire.ouvrir(stringTable[18], contextFlags);
        try {
            IWDEtat etat = contexte.getEtatCourant();
            if (etat == null)
                return;

            WDObjet oBlocResolu = p_blocEtat.checkType(WDBlocEtat.class);
            String sNomBloc;
            if (oBlocResolu == null) {
                sNomBloc = p_blocEtat.getString();
                if (((WDObjet) etat).getElement(sNomBloc, false) == null)
                    WDErreurManager.signalerErreur(MessageFormatter.formater(stringTable[17], sNomBloc));
            } else
                sNomBloc = oBlocResolu.getProp(EWDPropriete.PROP_NOM).getString();

            // An empty name is sent when no sub-report is given or the given name is empty, and in
            // that case no existence check is made.
            String sNomSousEtat = "";
            if (p_sousEtat != null) {
                WDObjet oSousEtatResolu = p_sousEtat.checkType(WDBlocEtat.class);
                if (oSousEtatResolu == null) {
                    sNomSousEtat = p_sousEtat.getString();
                    if (!sNomSousEtat.isEmpty())
                        if (((WDObjet) etat).getElement(sNomSousEtat, false) == null)
                            WDErreurManager.signalerErreur(MessageFormatter.formater(stringTable[17], sNomSousEtat));
                } else
                    sNomSousEtat = oSousEtatResolu.getProp(EWDPropriete.PROP_NOM).getString();
            }
            // The native call always receives two strings, the block name and the possibly empty
            // sub-report name.
            WDJNIHelper.callVoid(21, 5, sNomBloc, sNomSousEtat);
        } catch (WDJNIException e) {
            WDErreurManager.signalerErreurJNI(e);
        } finally {
            contexte.fermer();
        }
    }

    /**
     * Resolves the block the same way as iSubstBloc and prints it by name. With no current report
     * and no block object, it returns without a native call.
     */
    public static void iImprimeBloc(WDObjet bloc)
    {
        WDContexte contexte = ContexteGestionnaire.ouvrir(stringTable[18], contextFlags);
        try {
            String s;
            WDObjet oResolu = bloc.checkType(WDBlocEtat.class);
            if (oResolu == null) {
                IWDEtat etat = contexte.getEtatCourant();
                if (etat == null)
                    return;

                s = bloc.getString();
                oResolu = ((WDObjet) etat).getElement(s, false);
                if (oResolu == null) {
                    WDErreurManager.signalerErreur(MessageFormatter.formater(stringTable[17], s));
                }
            }

            // The name is always read from the resolved object's PROP_NOM, even when the caller
            // supplied a name string.
            WDJNIHelper.callVoid(21, 3, oResolu.getProp(EWDPropriete.PROP_NOM).getString());
        } catch (WDJNIException e) {
            WDErreurManager.signalerErreurJNI(e);
        } finally {
            contexte.fermer();
        }
    }

    public static void iTermineColonne()
    {
        WDContexte contexte = ContexteGestionnaire.ouvrir(stringTable[12], contextFlags);
        try {
            // Takes no arguments; only the selector pair 21, 23 identifies the operation.
            WDJNIHelper.callVoid(21, 23);
        } catch (WDJNIException e) {
            WDErreurManager.signalerErreurJNI(e);
        } finally {
            contexte.fermer();
        }
    }

    public static void iInitRequeteEtat(WDObjet emplacement, WDObjet... p_requetes)
    {
        WDContexte contexte = ContexteGestionnaire.ouvrir(stringTable[5], contextFlags);
        try {
            // Resolution failures are reported as a problem with parameter 1.
            resolveEtat(emplacement, 1).setQueryParam(p_requetes);
        } finally {
            contexte.fermer();
        }
    }

    public static void iInitRequeteEtat(WDObjet emplacement)
    {
        // Passes an empty query array rather than null.
        iInitRequeteEtat(emplacement, new WDObjet[0]);
    }

    /**
     * A numeric second parameter is taken as the connection identifier, and pr[0] then becomes the
     * alias, so pr needs at least one element. For example, (etat, 3, "Q", a, b) gives connection
     * 3, alias "Q" and parameters [a, b]. A non-numeric second parameter becomes the alias with
     * connection 0, and all of pr is passed on.
     */
    public static void iInitRequeteEtatConnexion(WDObjet param1, WDObjet param2, WDObjet... pr)
    {
        // A numeric second parameter is a connection identifier, otherwise it is the query itself
        if (param2.checkType(NumericValue.class) != null) {
            if (pr.length == 1)
                iInitRequeteEtatConnexion(param1, param2.getInt(), pr[0].getString());
            else {
                WDObjet[] paramArr2 = new WDObjet[pr.length - 1];
                // Drops the alias at pr[0] and keeps the remaining query parameters.
                System.arraycopy(pr, 1, paramArr2, 0, pr.length - 1);
                iInitRequeteEtatConnexion(param1, param2.getInt(), pr[0].getString(), paramArr2);
            }
        } else
            iInitRequeteEtatConnexion(param1, 0, param2.getString(), pr);
    }

    public static void iInitRequeteEtatConnexion(WDObjet p_etat, int identifiantConnexion, String alias, WDObjet... p_params)
    {
        WDContexte contexte = ContexteGestionnaire.ouvrir(stringTable[4], contextFlags);
        try {
            // The connection identifier 0 comes from the one-alias overload and from the
            // non-numeric branch above.
            resolveEtat(p_etat, 1).setQueryParamWithConnection(identifiantConnexion, alias, p_params);
        } finally {
            contexte.fermer();
        }
    }

    public static void iHautBasPageImbrique(boolean etat)
    {
        WDContexte contexte = ContexteGestionnaire.ouvrir(stringTable[0], contextFlags);
        try {
            // The flag is passed straight to native selector 21, 13. The no-argument overload
            // sends false.
            WDJNIHelper.callVoid(21, 13, etat);
        } catch (WDJNIException e) {
            WDErreurManager.signalerErreurJNI(e);
        } finally {
            contexte.fermer();
        }
    }

    public static void iHautBasPageImbrique()
    {
        iHautBasPageImbrique(false);
    }

    public static void iEnchainementAjoute(WDObjet p_etat, WDObjet... p_params)
    {
        WDContexte contexte = ContexteGestionnaire.ouvrir(stringTable[21], contextFlags);
        try {
            IWDEtat etat = resolveEtat(p_etat, 1);

            // The resolved report is cast to WDEtat for registration with the shared EtatManager
            // instance. iEnchainementImprime later calls print on that same instance, so reports
            // must be added before that call.
            EtatManager.getInstance().register((WDEtat) etat, p_params);
        } finally {
            contexte.fermer();
        }
    }

    public static void iEnchainementImprime()
    {
        WDContexte contexte = ContexteGestionnaire.ouvrir(stringTable[27], contextFlags);
        try {
            EtatManager.getInstance().print();
        } finally {
            contexte.fermer();
        }
    }

    public static WDObjet iFichierEnCours()
    {
        WDContexte contexte = ContexteGestionnaire.ouvrir(stringTable[7]);
        try {
            // Uses native group 9 rather than the group 21 used by most report calls. On failure,
            // the exception's label is returned as the string.
            return new WDChaine(WDJNIHelper.callString(9, 64));
        } catch (WDJNIException e) {
            WDErreurManager.signalerErreurJNI(e);
            return new WDChaine(e.getLabel());
        } finally {
            contexte.fermer();
        }
    }

    /**
     * The one-argument form uses an empty file string and table entry 3 as the third argument.
     */
    public static void iAjoutePieceJointe(WDObjet param1)
    {
        iAjoutePieceJointe(param1, "", stringTable[3]);
    }

    public static void iAjoutePieceJointe(WDObjet param1, String fichier)
    {
        // For binary memo data the attachment name defaults to empty; otherwise it defaults to
        // table entry 3.
        if (param1.isMemoBinaire())
            iAjoutePieceJointe(param1, fichier, "");
        else
            iAjoutePieceJointe(param1, fichier, stringTable[3]);
    }

    public static void iAjoutePieceJointe(WDObjet param1, String fichier, String nomPieceJointe)
    {
        // Binary memo data is routed to the six-argument form, with table entry 3 as the format
        // and table entry 20 as the width and height.
        if (param1.isMemoBinaire()) {
            iAjoutePieceJointe(param1, fichier, nomPieceJointe, stringTable[3], stringTable[20], stringTable[20]);
            return;
        }

        WDContexte contexte = ContexteGestionnaire.ouvrir(stringTable[26]);
        try {
            // For non-binary input, the first parameter is read as a file name and resolved to a
            // path by FileManager before the native call 9, 66.
            WDJNIHelper.callVoid(9, 66, FileManager.getFichier(param1.getString()).getPath(), fichier, nomPieceJointe);
        } catch (WDJNIException e) {
            WDErreurManager.signalerErreurJNI(e);
        } finally {
            contexte.fermer();
        }
    }

    public static void iAjoutePieceJointe(WDObjet param1, String fichier, String nomPieceJointe, String format)
    {
        iAjoutePieceJointe(param1, fichier, nomPieceJointe, format, stringTable[20], stringTable[20]);
    }

    public static void iAjoutePieceJointe(WDObjet param1, String fichier, String nomPieceJointe, String format, String largeur)
    {
        iAjoutePieceJointe(param1, fichier, nomPieceJointe, format, largeur, stringTable[20]);
    }

    public static void iAjoutePieceJointe(WDObjet param1, String fichier, String nomPieceJointe, String format, String largeur, String hauteur)
    {
        WDContexte contexte = ContexteGestionnaire.ouvrir(stringTable[26], contextFlags);
        try {
            // Sends the raw binary data, together with format and size strings, to the same native
            // selector 9, 66 used for file paths.
            WDJNIHelper.callVoid(9, 66, param1.getDonneeBinaire(), fichier, nomPieceJointe, format, largeur, hauteur);
        } catch (WDJNIException e) {
            WDErreurManager.signalerErreurJNI(e);
        } finally {
            contexte.fermer();
        }
    }

    public static WDObjet iAjouteSignet(String nomSignet, String numeroPage)
    {
        // Defaults the parent bookmark to an empty string.
        return iAjouteSignet(nomSignet, numeroPage, "");
    }

    public static WDObjet iAjouteSignet(String nomSignet, String numeroPage, String signetParent)
    {
        WDContexte contexte = ContexteGestionnaire.ouvrir(stringTable[9], contextFlags);
        try {
            return new WDBooleen(WDJNIHelper.callBoolean(9, 61, nomSignet, numeroPage, signetParent));
        } catch (WDJNIException e) {
            WDErreurManager.signalerErreurJNI(e);
            // On a native failure, the returned boolean comes from the exception's return value.
            return new WDBooleen(e.getValeurRetour());
        } finally {
            contexte.fermer();
        }
    }

    public static void iForceComplement()
    {
        WDContexte contexte = ContexteGestionnaire.ouvrir(stringTable[15], contextFlags);
        try {
            WDJNIHelper.callVoid(21, 10);
        } catch (WDJNIException e) {
            WDErreurManager.signalerErreurJNI(e);
        } finally {
            contexte.fermer();
        }
    }

    public static void iImprimeComplementCorps(double pageDebut)
    {
        WDContexte contexte = ContexteGestionnaire.ouvrir(stringTable[2], contextFlags);
        try {
            // The starting page is passed as a double, as received.
            WDJNIHelper.callVoid(21, 11, pageDebut);
        } catch (WDJNIException e) {
            WDErreurManager.signalerErreurJNI(e);
        } finally {
            contexte.fermer();
        }
    }

    public static WDObjet iStatusImpressionEtat()
    {
        WDContexte contexte = ContexteGestionnaire.ouvrir(stringTable[1], contextFlags);
        try {
            return new WDEntier4(WDJNIHelper.callInt(21, 6));
        } catch (WDJNIException e) {
            WDErreurManager.signalerErreurJNI(e);
            // On failure, the exception's index is returned as the status.
            return new WDEntier4(e.getIndex());
        } finally {
            contexte.fermer();
        }
    }

    public static void iFermeEtat()
    {
        WDContexte contexte = ContexteGestionnaire.ouvrir(stringTable[10], contextFlags);
        try {
            // Shares its context name with iFinEtat, but calls native selector 8 instead of 2.
            WDJNIHelper.callVoid(21, 8);
        } catch (WDJNIException e) {
            WDErreurManager.signalerErreurJNI(e);
        } finally {
            contexte.fermer();
        }
    }

    public static void iFixeDateHeure(String pattern)
    {
        WDContexte contexte = ContexteGestionnaire.ouvrir(stringTable[25], contextFlags);
        try {
            // The pattern string is passed to the native side unchanged.
            WDJNIHelper.callVoid(21, 30, pattern);
        } catch (WDJNIException e) {
            WDErreurManager.signalerErreurJNI(e);
        } finally {
            contexte.fermer();
        }
    }

    public static void iFinEtat()
    {
        WDContexte contexte = ContexteGestionnaire.ouvrir(stringTable[10], contextFlags);
        try {
            WDJNIHelper.callVoid(21, 2);
        } catch (WDJNIException e) {
            WDErreurManager.signalerErreurJNI(e);
        } finally {
            contexte.fermer();
        }
    }

    public static void iTerminePage()
    {
        WDContexte contexte = ContexteGestionnaire.ouvrir(stringTable[24], contextFlags);
        try {
            WDJNIHelper.callVoid(21, 1);
        } catch (WDJNIException e) {
            WDErreurManager.signalerErreurJNI(e);
        } finally {
            contexte.fermer();
        }
    }

    public static WDObjet iListeEtatsImbriques()
    {
        WDContexte contexte = ContexteGestionnaire.ouvrir(stringTable[11], contextFlags);
        try {
            // The native side returns the list as a single string. On failure, the exception's
            // label is returned instead.
            return new WDChaine(WDJNIHelper.callString(21, 9));
        } catch (WDJNIException e) {
            WDErreurManager.signalerErreurJNI(e);
            return new WDChaine(e.getLabel());
        } finally {
            contexte.fermer();
        }
    }

    public static WDObjet iNumColonne()
    {
        WDContexte contexte = ContexteGestionnaire.ouvrir(stringTable[6], contextFlags);
        try {
            return new WDEntier4(WDJNIHelper.callInt(21, 22));
        } catch (WDJNIException e) {
            WDErreurManager.signalerErreurJNI(e);
            // On failure, the exception's index is returned as the column number.
            return new WDEntier4(e.getIndex());
        } finally {
            contexte.fermer();
        }
    }

    public static WDObjet iHauteurRestantePage()
    {
        WDContexte contexte = ContexteGestionnaire.ouvrir(stringTable[8], contextFlags);
        try {
            return new WDReel(WDJNIHelper.callDouble(21, 7));
        } catch (WDJNIException e) {
            WDErreurManager.signalerErreurJNI(e);
            // On failure, the exception's numeric value is returned as the height.
            return new WDReel(e.getValue());
        } finally {
            contexte.fermer();
        }
    }

    public static WDObjet iImprimeEtat(WDObjet emplacement, WDObjet... p_params)
    {
        WDContexte contexte = ContexteGestionnaire.ouvrir(stringTable[23], contextFlags);
        try {
            // Returns whatever the resolved report's print produces for these parameters.
            return resolveEtat(emplacement, 1).print(p_params);
        } finally {
            contexte.fermer();
        }
    }

    public static WDObjet iImprimeEtat(WDObjet emplacement)
    {
        return iImprimeEtat(emplacement, new WDObjet[0]);
    }

    public static void iRazNbPages()
    {
        WDContexte contexte = ContexteGestionnaire.ouvrir(stringTable[16], contextFlags);
        try {
            // Takes no arguments; only the selector pair 21, 35 identifies the operation.
            WDJNIHelper.callVoid(21, 35);
        } catch (WDJNIException e) {
            WDErreurManager.signalerErreurJNI(e);
        } finally {
            contexte.fermer();
        }
    }

    public final static void iEnchainementAjoute(WDObjet p_param1)
    {
        iEnchainementAjoute(p_param1, new WDObjet[0]);
    }

    public static void iInitRequeteEtatConnexion(WDObjet p_emplacement, String alias)
    {
        iInitRequeteEtatConnexion(p_emplacement, 0, alias);
    }

    public static void iInitEtatInterne(WDObjet p_emplacement)
    {
        iInitEtatInterne(p_emplacement, new WDObjet[0]);
    }

    // Decodes a stored string by XOR with a five-value repeating key
    private static String decrypt(char[] carr)
    {
        int iLength = carr.length;
        for (int i = 0; iLength > i; ++i) {
            char cEncrypted = carr[i];
            int iIndex = i % 5;
            // The key depends on the position modulo 5, giving 56, 26, 16, 12 and 87 for positions
            // 0 to 4. For example, i = 6 selects 26.
            carr[i] = (char)(cEncrypted ^ (iIndex != 0 ? iIndex != 1 ? iIndex != 2 ? iIndex != 3 ? 87 : 12 : 16 : 26 : 56));
        }
        return (new String(carr)).intern();
    }

    // Single-character strings get an extra XOR on their only character
    private static char[] toCharBuffer(String str)
    {
        char[] carr = str.toCharArray();
        // That single character is XORed with 87 here, and again with the position-0 key 56 in
        // decrypt.
        if (carr.length == 1)
            carr[0] = (char)(carr[0] ^ 87);
        return carr;
    }

    // Resolves the report designated by a parameter; p_position is the parameter's rank for the error message
    protected static final IWDEtat resolveEtat(WDObjet emplacement, int p_position)
    {
        // A WDException from ObjetResolver is reported as a detailed error made of the formatted
        // rank message and the exception's own message, and null is then returned. Callers use the
        // result directly, without a null check.
        IWDEtat etat;
        try {
            etat = ObjetResolver.getEtat(emplacement);
        } catch (WDException e) {
            WDErreurManager.signalerErreurDetaillee(new String[]{MessageFormatter.formater(stringTable[19], String.valueOf(p_position)), e.getMessage()});
            etat = null;
        }
        return etat;
    }
}
