/*
 * Configures an Android project at startup. The constructor registers three procedure collections
 * and two internal windows by name. The overrides return fixed platform metrics, feature flags and
 * identity values. Most names come from a static string table built when the class loads, with
 * each literal passed through stringToChars and then decryptChars. The constructor stores itself
 * as the static instance, so getInstance returns null until one object exists. The two
 * internal-window getters look a window up in the current context by its table name and fall back
 * to an instance held in a field.
 */
package fr.pcsoft.wdandroid_wdl.wdgen;

import fr.pcsoft.wdandroid_wdl.R;
import fr.pcsoft.wdjava.core.application.EWDInfoPlateforme;
import fr.pcsoft.wdjava.core.application.WDAbstractLanceur;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;

public class GWDPWDAndroid_WDL
        extends WDProjet
{
    /**
     * Written by the constructor and read by getInstance; it stays null until the first
     * construction, and any later construction replaces it.
     */
    private static GWDPWDAndroid_WDL ms_instance = null;

    /**
     * Returned by getFI_PULL_TO_REFRESH when the context holds no window under table entry 0.
     */
    public GWDFIFI_PULL_TO_REFRESH mWD_FI_PULL_TO_REFRESH = new GWDFIFI_PULL_TO_REFRESH();
    public GWDFIFI_TOOLBAR_SAISIE_HTML mWD_FI_TOOLBAR_SAISIE_HTML = new GWDFIFI_TOOLBAR_SAISIE_HTML();

    @Override
    public void initClasses()
    {
        GWDCCMasqueCodePostal_PCS.init();
        GWDCCMasqueTel_PCS.init();
    }
    public GWDPWDAndroid_WDL()
    {
        super();
        // Published before the collections and windows are registered, so getInstance returns this
        // object from this point on.
        ms_instance = this;
        setLangueProjet(new int[] {1}, new int[] {0}, 1, false);
        // Ajout de la collection Masque
        ajouterCollectionProcedures(GWDCPWDOBJ_Masque.getInstance());
        // Ajout de la collection DoubleAuthentification
        ajouterCollectionProcedures(GWDCPCOL_DoubleAuthentification.getInstance());
        // Ajout de la collection WDGeocoding
        ajouterCollectionProcedures(GWDCPWDGeocoding.getInstance());
        setPaletteCouleurGabarit(new int[] {});
        // Table entries 0 and 35 name the two internal windows, and the getters look them up by
        // the same indexes, so changing an index here means changing the matching getter too.
        ajouterFenetreInterne(encryptedStrings[0]);
        ajouterFenetreInterne(encryptedStrings[35]);
    }
    public GWDFIFI_PULL_TO_REFRESH getFI_PULL_TO_REFRESH() {
        WDAppelContexte.getContexte();
        // Looks the window up in the current context by the name registered in the constructor. A
        // null result means no live window of that name, and then the field instance is returned.
        // The cast throws ClassCastException if a window of another type is registered under that
        // name.
        GWDFIFI_PULL_TO_REFRESH fenetre = (GWDFIFI_PULL_TO_REFRESH) WDContexte.getFenetreInterne(encryptedStrings[0]);
        if (fenetre == null) fenetre = mWD_FI_PULL_TO_REFRESH;
        return fenetre;
    }
    @Override
    public int getInfoPlateforme(EWDInfoPlateforme _nIndice)
    {
        // Each listed index gets a fixed metric. The cases fall through, so HAUTEUR_BARRE_SYSTEME
        // and HAUTEUR_BARRE_TITRE both yield 25, and any index not listed reaches the return of 0
        // after the switch.
        switch(_nIndice)
        {
            case DPI_ECRAN:
                return 160;
            case HAUTEUR_BARRE_SYSTEME:
            case HAUTEUR_BARRE_TITRE:
                return 25;
            case HAUTEUR_ACTION_BAR:
                return 48;
            case HAUTEUR_BARRE_BAS:
                return 0;
            case HAUTEUR_ECRAN:
                return 650;
            case LARGEUR_ECRAN:
                return 360;
        }
        return 0;
    }
    public static class WDLanceur
            extends WDAbstractLanceur
    {
        /**
         * Hands the launcher this project's class object rather than an instance.
         */
        public Class<? extends WDProjet> getClasseProjet() 
        {   
            return GWDPWDAndroid_WDL.class;
        }
    }
        
    @Override
    public void initCollections()
    {
        // Starts Masque, DoubleAuthentification and WDGeocoding in the order the constructor adds
        // them; terminaisonCollections stops them in reverse.
        GWDCPWDOBJ_Masque.init();
        GWDCPCOL_DoubleAuthentification.init();
        GWDCPWDGeocoding.init();
    }

    @Override
    public boolean isAffectationTableauParCopie()
    {
        return true;
    }
    @Override
    public boolean isCreationAutoFichierDonnees()
    {
        return true;
    }
    public static GWDPWDAndroid_WDL getInstance()
    {
        return ms_instance;
    }
    public GWDFIFI_TOOLBAR_SAISIE_HTML getFI_TOOLBAR_SAISIE_HTML() {
        WDAppelContexte.getContexte();
        // Uses the same lookup and fallback as getFI_PULL_TO_REFRESH, keyed by table entry 35.
        GWDFIFI_TOOLBAR_SAISIE_HTML fenetre = (GWDFIFI_TOOLBAR_SAISIE_HTML) WDContexte.getFenetreInterne(encryptedStrings[35]);
        if (fenetre == null) fenetre = mWD_FI_TOOLBAR_SAISIE_HTML;
        return fenetre;
    }
    @Override
    public boolean isModeGestionFichierMultiUtilisateur()
    {
        return true;
    }
    @Override
    public boolean isUniteAffichageLogique()
    {
        return false;
    }
    @Override
    public boolean isIgnoreErreurCertificatHTTPS()
    {
        return false;
    }
    @Override
    public boolean isActiveThemeMaterialDesign()
    {
        return true;
    }
    @Override
    public boolean isAssistanceAutoHFActive()
    {
        return true;
    }
    @Override
    public boolean isModeAnsi()
    {
        return false;
    }
    
    @Override
    public void terminaisonCollections()
    {
        // Runs in the reverse of initCollections' order, so the last collection started is the
        // first one stopped.
        GWDCPWDGeocoding.term();
        GWDCPCOL_DoubleAuthentification.term();
        GWDCPWDOBJ_Masque.term();
    }

    
    @Override
    public void declarerRessources()
    {
        // Each call pairs a table entry with a raw or drawable resource id and an empty third
        // argument. Every light and dark icon variant uses its own entry, so each index must stay
        // matched to its resource.
        super.ajouterFichierAssocie(encryptedStrings[7], R.raw.windevfaa_toolbar_close_29, "");
        super.ajouterFichierAssocie(encryptedStrings[24], R.raw.windevfaa_toolbar_close_dark_28, "");
        super.ajouterFichierAssocie(encryptedStrings[10], R.raw.windevfaa_toolbar_back_27, "");
        super.ajouterFichierAssocie(encryptedStrings[27], R.raw.windevfaa_toolbar_back_dark_26, "");
        super.ajouterFichierAssocie(encryptedStrings[8], R.raw.windevfaa_text_underline_25, "");
        super.ajouterFichierAssocie(encryptedStrings[29], R.raw.windevfaa_text_underline_dark_24, "");
        super.ajouterFichierAssocie(encryptedStrings[23], R.raw.windevfaa_text_italic_23, "");
        super.ajouterFichierAssocie(encryptedStrings[25], R.raw.windevfaa_text_italic_dark_22, "");
        super.ajouterFichierAssocie(encryptedStrings[22], R.raw.windevfaa_text_crossed_oud_21, "");
        super.ajouterFichierAssocie(encryptedStrings[13], R.raw.windevfaa_text_crossed_oud_dark_20, "");
        super.ajouterFichierAssocie(encryptedStrings[17], R.raw.windevfaa_text_color_19, "");
        super.ajouterFichierAssocie(encryptedStrings[14], R.raw.windevfaa_text_color_dark_18, "");
        super.ajouterFichierAssocie(encryptedStrings[19], R.raw.windevfaa_text_bold_17, "");
        super.ajouterFichierAssocie(encryptedStrings[33], R.raw.windevfaa_text_bold_dark_16, "");
        super.ajouterFichierAssocie(encryptedStrings[21], R.raw.windevfaa_text_background_15, "");
        super.ajouterFichierAssocie(encryptedStrings[28], R.raw.windevfaa_text_background_dark_14, "");
        super.ajouterFichierAssocie(encryptedStrings[32], R.raw.windevfaa_size_reduce_13, "");
        super.ajouterFichierAssocie(encryptedStrings[4], R.raw.windevfaa_size_reduce_dark_12, "");
        super.ajouterFichierAssocie(encryptedStrings[31], R.raw.windevfaa_size_increase_11, "");
        super.ajouterFichierAssocie(encryptedStrings[5], R.raw.windevfaa_size_increase_dark_10, "");
        super.ajouterFichierAssocie(encryptedStrings[11], R.drawable.windevfaa_shadow_9, "");
        super.ajouterFichierAssocie(encryptedStrings[16], R.drawable.windevfaa_no_color_8, "");
        super.ajouterFichierAssocie(encryptedStrings[15], R.raw.windevfaa_align_right_7, "");
        super.ajouterFichierAssocie(encryptedStrings[6], R.raw.windevfaa_align_right_dark_6, "");
        super.ajouterFichierAssocie(encryptedStrings[30], R.raw.windevfaa_align_left_5, "");
        super.ajouterFichierAssocie(encryptedStrings[20], R.raw.windevfaa_align_left_dark_4, "");
        super.ajouterFichierAssocie(encryptedStrings[18], R.raw.windevfaa_align_center_3, "");
        super.ajouterFichierAssocie(encryptedStrings[12], R.raw.windevfaa_align_center_dark_2, "");
        super.ajouterFichierAssocie(encryptedStrings[9], R.drawable.btn_fond_2_etats_1_selector, "");
        super.ajouterFichierAssocie(encryptedStrings[26], R.drawable.wd_pulltorefresh_android_0_moving2_l1h5t50, "");
    }

    /**
     * Built once during class initialization, before any constructor runs, so the constructor,
     * getters and declarerRessources can all index it. Entries are decoded in array order.
     * getPackageRacine reads the highest index, 36, so the table must keep at least 37 entries.
     */
    private static final String[] encryptedStrings = {
            decryptChars(stringToChars("")),
            decryptChars(stringToChars("")),
            decryptChars(stringToChars("")),
            decryptChars(stringToChars("")),
            decryptChars(stringToChars("")),
            decryptChars(stringToChars("")),
            decryptChars(stringToChars("")),
            decryptChars(stringToChars("")),
            decryptChars(stringToChars("")),
            decryptChars(stringToChars("")),
            decryptChars(stringToChars("")),
            decryptChars(stringToChars("")),
            decryptChars(stringToChars("")),
            decryptChars(stringToChars("")),
            decryptChars(stringToChars("")),
            decryptChars(stringToChars("")),
            decryptChars(stringToChars("")),
            decryptChars(stringToChars("")),
            decryptChars(stringToChars("")),
            decryptChars(stringToChars("")),
            decryptChars(stringToChars("")),
            decryptChars(stringToChars("")),
            decryptChars(stringToChars("")),
            decryptChars(stringToChars("")),
            decryptChars(stringToChars("")),
            decryptChars(stringToChars("")),
            decryptChars(stringToChars("")),
            decryptChars(stringToChars("")),
            decryptChars(stringToChars("")),
            decryptChars(stringToChars("")),
            decryptChars(stringToChars("")),
            decryptChars(stringToChars("")),
            decryptChars(stringToChars("")),
            decryptChars(stringToChars("")),
            decryptChars(stringToChars("")),
            decryptChars(stringToChars("")),
            decryptChars(stringToChars(""))
    };
    
    @Override
    public java.lang.String getPackageRacine()
    {
        return encryptedStrings[36];
    }

    @Override
    public java.lang.String getNomSociete()
    {
        // Like the other identity getters, returns a table entry decoded at class load rather than
        // computing a value.
        return encryptedStrings[3];
    }
    @Override
    public java.lang.String getFichierWDM()
    {
        return null;
    }
    @Override
    public int getIdNomApplication()
    {
        return R.string.app_name;
    }
    @Override
    public java.lang.String getAdresseEmail()
    {
        return "";
    }
    @Override
    public java.lang.String getNomAPK()
    {
        // getNomAPK and getNomProjet both read entry 1, so the APK name and the project name are
        // always the same string.
        return encryptedStrings[1];
    }
    @Override
    public java.lang.String getNomConfiguration()
    {
        return encryptedStrings[2];
    }
    @Override
    public java.lang.String getMotDePasseAnalyse()
    {
        return "";
    }
    @Override
    public java.lang.String getNomAnalyse()
    {
        return "";
    }
    @Override
    public java.lang.String getNomProjet()
    {
        return encryptedStrings[1];
    }
    @Override
    public java.lang.String getVersionApplication()
    {
        return encryptedStrings[34];
    }


    // XOR-decodes a string table entry with a 5-character rotating key
    private static String decryptChars(char[] param)
    {
        int paramLength = param.length;
        for (int i = 0; paramLength > i; i++)
        {
            // The key position cycles every five characters. For a 7-character entry, indexes 0
            // and 5 share key position 0 and index 6 uses position 1. XOR with the same key
            // character twice restores the input, so applying the same cycle to an encoded entry
            // recovers it.
            int keyIndex = i % 5;
            param[i] = (char) (param[i] ^ (keyIndex == 0 ? 'y'
                    : keyIndex == 1 ? '\u001F'
                    : keyIndex == 2 ? 'N'
                    : keyIndex == 3 ? 'G'
                    : 'C'));
        }
        // intern makes equal decoded strings share one pooled instance.
        return (new String(param)).intern();
    }

    // Single-character entries get an extra XOR before decoding
    private static char[] stringToChars(String param)
    {
        // toCharArray returns a new array, so the in-place XOR here and in decryptChars leaves the
        // source literal unchanged.
        char[] paramChars = param.toCharArray();
        // Only length-1 arrays get this extra step, and decryptChars then XORs that same character
        // again with key position 0. Empty and longer entries pass through unchanged.
        if (paramChars.length == 1)
        {
            paramChars[0] ^= 'C';
        }
        return paramChars;
    }
}
