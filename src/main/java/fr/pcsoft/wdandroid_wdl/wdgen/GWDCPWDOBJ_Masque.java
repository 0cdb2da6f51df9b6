/*
 * Provides two global procedures that give a UI field input-mask behaviour, one for postal codes
 * and one for telephone numbers, in a singleton procedure collection tied to the project returned
 * by GWDPWDAndroid_WDL.getInstance(). Each procedure opens an execution frame, wraps its
 * arguments, then builds a WDObjetProxyGen and several anonymous WDProcedureInterne callbacks that
 * forward to a mask object through that proxy. Only then is the proxy bound to a new mask instance
 * and asked to initialise. On success the forwarding callbacks are attached as field properties;
 * otherwise only a regular-expression input check is attached.
 */
package fr.pcsoft.wdandroid_wdl.wdgen;

import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDObjetProxyGen;
import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.WDCollProcAndroid;
import fr.pcsoft.wdjava.core.application.WDParametre;
import fr.pcsoft.wdjava.core.application.WDProcedureInterne;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.poo.WDInstance;

/**
 * Singleton collection of global procedures: init is meant to run before the procedures are used
 * and term at shutdown, each pairing a call on the instance with the matching static fin call.
 */
public class GWDCPWDOBJ_Masque extends WDCollProcAndroid {
    /**
     * Indices are fixed by use: entry 0 is the frame name for fWD_getDinoCodePostal, entry 1 is
     * returned by getNomCollection, entry 2 is the frame name for fWD_getDinoMasqueTelephone.
     * Declared above ms_instance, so the array is already filled when the instance is created.
     */
    private static final String[] lookupStrings = {decrypt(prepareChars("")), decrypt(prepareChars("")),
            decrypt(prepareChars(""))};

    /**
     * The only instance; init, term and both static procedures all work through it.
     */
    private static final GWDCPWDOBJ_Masque ms_instance = new GWDCPWDOBJ_Masque();
    @Override
    protected String getNomCollection() { return lookupStrings[1]; }

    public static final GWDCPWDOBJ_Masque getInstance() { return ms_instance; };
    public static void init()
    {
        // Declaration is opened on the instance and closed by the static finDeclarationCollection,
        // and the two run in this order.
        ms_instance.initDeclarationCollection();
        finDeclarationCollection();
    }
    public static void term()
    {
        // Mirror of init for shutdown: the instance starts termination and the static call ends
        // it.
        ms_instance.initTerminaisonCollection();
        finTerminaisonCollection();
    }
    /**
     * getEnsemble and getProjet both return the same project singleton, so this collection answers
     * to that project for element lookups and for project access alike.
     */
    @Override
    public IWDEnsembleElement getEnsemble()
    {
        return GWDPWDAndroid_WDL.getInstance();
    }
    @Override
    public WDProjet getProjet()
    {
        return GWDPWDAndroid_WDL.getInstance();
    }
    /**
     * Configures vWD_champ as a postal-code field for vWD_pais. If the mask object accepts
     * vWD_info and vWD_pais it attaches five forwarding callbacks; otherwise it attaches only a
     * regular-expression check as input validation. vWD_champ is used exactly as passed.
     */
    public static void fWD_getDinoCodePostal(WDObjet vWD_info, WDObjet vWD_pais, WDObjet vWD_champ)
    {
        // Opens the global-procedure frame under lookupStrings[0]; the finally block at the end
        // closes it even when initialisation or a setProp call throws.
        ms_instance.initExecProcGlobale(lookupStrings[0]);
        try
        {
            // Created empty here and bound to the mask instance only after all callbacks exist.
            // The callbacks capture this reference rather than its target, and it stays
            // effectively final, so they reach whatever object is bound by the time they run.
            WDObjet vWD_x = new WDObjetProxyGen();
            // Both arguments are wrapped by position, 1 and 2, with the flags and codes shown; the
            // reassigned values are what fWD_bInitMasqueCP receives further down.
            vWD_info = WDParametre.traiterParametre(vWD_info, 1, true, 16);
            vWD_pais = WDParametre.traiterParametre(vWD_pais, 2, false, 1);
            // Each callback is held in a one-element array, and the setProp calls read it back at
            // index 0. This one is the fallback, attached only when initialisation fails.
            WDProcedureInterne[] lp_procedureInterne_local0 = new WDProcedureInterne[1];
            lp_procedureInterne_local0[0] = new WDProcedureInterne()
            {
                // Decoded once when this anonymous class is initialised: entry 0 is what getNom
                // reports and entry 1 is the pattern handed to the regular-expression check.
                // Inside this class, decrypt and prepareChars resolve to its own private copies,
                // so its own key applies.
                private static final String names[] = {decrypt(prepareChars("")),
                        decrypt(prepareChars(""))};
                @Override
                public String getNom()
                {
                    return names[0];
                }
                // Returns the result of checking vWD_reg against the pattern in names[1]; the
                // internal-procedure frame is opened first and closed in finally whatever the
                // check does.
                public WDObjet fWD___anonymous__procedure__10__43__(WDObjet vWD_reg)
                {
                    initExecProcInterne();
                    try
                    {
                        return WDAPIChaine.verifieExpressionReguliere(vWD_reg, names[1]);
                    }
                    finally
                    {
                        finExecProcInterne();
                    }
                }
                @Override
                public WDObjet executer(WDObjet ... parametres)
                {
                    // The count is checked against 1 before parametres[0] is read.
                    verifNbParametres(parametres.length, 1);
                    return fWD___anonymous__procedure__10__43__(parametres[0]);
                }
                private static String decrypt(char[] params) {
                    final int length = params.length;
                    for(int i = 0 ;i < length; ++i) {
                        final char ch = params[i];
                        // The key position cycles with the index: character 7 gets 7 % 5 = 2 and
                        // so 0x1c, while characters 0, 5 and 10 all get 0x35.
                        final int step = i % 5;
                        final char mask;
                        switch (step) {
                            case 0:
                                mask = 0x35;
                                break;
                            case 1:
                                mask = 0x55;
                                break;
                            case 2:
                                mask = 0x1c;
                                break;
                            case 3:
                                mask = 0x68;
                                break;
                            default:
                                mask = 0x73;
                        }
                        // Writes back into the caller's array; prepareChars hands over the new
                        // array from toCharArray, so the source string is not touched.
                        params[i] = (char)(ch ^ mask);
                    }
                    // intern returns the pooled instance, so equal decoded strings from different
                    // classes end up as one object.
                    return new String(params).intern();
                }
                private static char[] prepareChars(String params) {
                    char[] chars = params.toCharArray();
                    // A lone character is pre-XORed with this key's last value 0x73, and decrypt
                    // then applies 0x35 at index 0, so the net change is 0x35 ^ 0x73 = 0x46.
                    if(chars.length == 1) {
                        chars[0] = (char) (chars[0] ^ 0x73);
                    }
                    return chars;
                }
            };
            WDProcedureInterne[] lp_procedureInterne_local1 = new WDProcedureInterne[1];
            // Input-validation callback: passes the typed text to the postal-code mask's
            // fWD_valideEnSaisie and returns its result as the validation outcome.
            lp_procedureInterne_local1[0] = new WDProcedureInterne()
            {
                // Decoded at class initialisation with this anonymous class's own key; getNom
                // reports it.
                private static final String name = decrypt(prepareChars("")) ;
                @Override
                public String getNom()
                {
                    return name;
                }
                public WDObjet fWD___anonymous__procedure__15__42__(WDObjet vWD_saisie)
                {
                    initExecProcInterne();
                    try
                    {
                        // checkType casts the proxy's target to the postal-code mask class. It
                        // runs at call time, after setRefProxy has bound the target, which is why
                        // the proxy can be captured while still empty.
                        return vWD_x.checkType(GWDCCMasqueCodePostal_PCS.class).fWD_valideEnSaisie(vWD_saisie);
                    }
                    finally
                    {
                        finExecProcInterne();
                    }
                }
                @Override
                public WDObjet executer(WDObjet ... parametres)
                {
                    verifNbParametres(parametres.length, 1);
                    return fWD___anonymous__procedure__15__42__(parametres[0]);
                }
                private static String decrypt(char[] params) {
                    final int length = params.length;
                    for(int i = 0 ;i < length; ++i) {
                        final char ch = params[i];
                        // Same five-position cycle as the other decoders, with this class's key:
                        // indices 4 and 9 use 0x50, the value prepareChars also applies to a
                        // single character.
                        final int step = i % 5;
                        final char mask;
                        switch (step) {
                            case 0:
                                mask = 0x16;
                                break;
                            case 1:
                                mask = 0x7a;
                                break;
                            case 2:
                                mask = 0x18;
                                break;
                            case 3:
                                mask = 0xa;
                                break;
                            default:
                                mask = 0x50;
                        }
                        params[i] = (char)(ch ^ mask);
                    }
                    return new String(params).intern();
                }
                private static char[] prepareChars(String params) {
                    char[] chars = params.toCharArray();
                    // Net effect on a lone character: 0x50 here, then 0x16 in decrypt, i.e. XOR
                    // 0x46.
                    if(chars.length == 1) {
                        chars[0] = (char) (chars[0] ^ 0x50);
                    }
                    return chars;
                }
            };
            WDProcedureInterne[] lp_procedureInterne_local2 = new WDProcedureInterne[1];
            // Validation callback for leaving the field; returns the mask object's
            // fWD_valideEnSortie result for the given text.
            lp_procedureInterne_local2[0] = new WDProcedureInterne()
            {
                private static final String name = decrypt(prepareChars("")) ;
                @Override
                public String getNom()
                {
                    return name;
                }
                public WDObjet fWD___anonymous__procedure__16__42__(WDObjet vWD_sortie)
                {
                    initExecProcInterne();
                    try
                    {
                        // Resolved through the proxy on every call, so all postal-code callbacks
                        // act on the single mask instance bound below.
                        return vWD_x.checkType(GWDCCMasqueCodePostal_PCS.class).fWD_valideEnSortie(vWD_sortie);
                    }
                    finally
                    {
                        finExecProcInterne();
                    }
                }
                @Override
                public WDObjet executer(WDObjet ... parametres)
                {
                    verifNbParametres(parametres.length, 1);
                    return fWD___anonymous__procedure__16__42__(parametres[0]);
                }
                private static String decrypt(char[] params) {
                    final int length = params.length;
                    for(int i = 0 ;i < length; ++i) {
                        final char ch = params[i];
                        final int step = i % 5;
                        final char mask;
                        switch (step) {
                            case 0:
                                mask = 0x42;
                                break;
                            case 1:
                                mask = 0x8;
                                break;
                            case 2:
                                mask = 0x65;
                                break;
                            case 3:
                                mask = 0x1c;
                                break;
                            default:
                                mask = 0x28;
                        }
                        params[i] = (char)(ch ^ mask);
                    }
                    return new String(params).intern();
                }
                private static char[] prepareChars(String params) {
                    char[] chars = params.toCharArray();
                    if(chars.length == 1) {
                        // Lone character: 0x28 here, then 0x42 at index 0, net XOR 0x6a.
                        chars[0] = (char) (chars[0] ^ 0x28);
                    }
                    return chars;
                }
            };
            WDProcedureInterne[] lp_procedureInterne_local3 = new WDProcedureInterne[1];
            // Formatting callback used during input; it returns nothing, so it overrides
            // executer_void rather than executer.
            lp_procedureInterne_local3[0] = new WDProcedureInterne()
            {
                private static final String name = decrypt(prepareChars("")) ;
                @Override
                public String getNom()
                {
                    return name;
                }
                public void fWD___anonymous__procedure__17__42__(WDObjet vWD_texte, WDObjet vWD_positionCurseur, WDObjet vWD_nbRetourLignes, WDObjet vWD_supprimeSeparateurs, WDObjet vWD_conserveAffichage, WDObjet vWD_conserveCurseur)
                {
                    initExecProcInterne();
                    try
                    {
                        // All six arguments go to fWD_formateEnSaisie unchanged and in the order
                        // received, so the mask object does the work and this wrapper adds only
                        // the frame handling.
                        vWD_x.checkType(GWDCCMasqueCodePostal_PCS.class).fWD_formateEnSaisie(vWD_texte, vWD_positionCurseur, vWD_nbRetourLignes, vWD_supprimeSeparateurs, vWD_conserveAffichage, vWD_conserveCurseur);
                    }
                    finally
                    {
                        finExecProcInterne();
                    }
                }
                @Override
                public void executer_void(WDObjet ... parametres)
                {
                    // parametres[0] to parametres[5] are all read next, so the count is checked
                    // against six first.
                    verifNbParametres(parametres.length, 6);
                    fWD___anonymous__procedure__17__42__(parametres[0], parametres[1], parametres[2], parametres[3], parametres[4], parametres[5]);
                }
                private static String decrypt(char[] params) {
                    final int length = params.length;
                    for(int i = 0 ;i < length; ++i) {
                        final char ch = params[i];
                        final int step = i % 5;
                        final char mask;
                        switch (step) {
                            case 0:
                                mask = 0x45;
                                break;
                            case 1:
                                mask = 0x6e;
                                break;
                            case 2:
                                mask = 0x43;
                                break;
                            case 3:
                                mask = 0x9;
                                break;
                            default:
                                mask = 0x18;
                        }
                        params[i] = (char)(ch ^ mask);
                    }
                    return new String(params).intern();
                }
                private static char[] prepareChars(String params) {
                    char[] chars = params.toCharArray();
                    if(chars.length == 1) {
                        // Lone character: 0x18 here, then 0x45 at index 0, net XOR 0x5d.
                        chars[0] = (char) (chars[0] ^ 0x18);
                    }
                    return chars;
                }
            };
            WDProcedureInterne[] lp_procedureInterne_local4 = new WDProcedureInterne[1];
            // Formatting callback for leaving the field; forwards the text to the mask's
            // fWD_formateEnSortie and returns nothing.
            lp_procedureInterne_local4[0] = new WDProcedureInterne()
            {
                private static final String name = decrypt(prepareChars("")) ;
                @Override
                public String getNom()
                {
                    return name;
                }
                public void fWD___anonymous__procedure__19__42__(WDObjet vWD_texte)
                {
                    initExecProcInterne();
                    try
                    {
                        vWD_x.checkType(GWDCCMasqueCodePostal_PCS.class).fWD_formateEnSortie(vWD_texte);
                    }
                    finally
                    {
                        finExecProcInterne();
                    }
                }
                @Override
                public void executer_void(WDObjet ... parametres)
                {
                    verifNbParametres(parametres.length, 1);
                    fWD___anonymous__procedure__19__42__(parametres[0]);
                }
                private static String decrypt(char[] params) {
                    final int length = params.length;
                    for(int i = 0 ;i < length; ++i) {
                        final char ch = params[i];
                        final int step = i % 5;
                        final char mask;
                        switch (step) {
                            case 0:
                                mask = 0x9;
                                break;
                            case 1:
                                mask = 0x2d;
                                break;
                            case 2:
                                mask = 0x75;
                                break;
                            case 3:
                                mask = 0x79;
                                break;
                            default:
                                mask = 0x62;
                        }
                        params[i] = (char)(ch ^ mask);
                    }
                    return new String(params).intern();
                }
                private static char[] prepareChars(String params) {
                    char[] chars = params.toCharArray();
                    if(chars.length == 1) {
                        // Lone character: 0x62 here, then 0x09 at index 0, net XOR 0x6b.
                        chars[0] = (char) (chars[0] ^ 0x62);
                    }
                    return chars;
                }
            };
            WDProcedureInterne[] lp_procedureInterne_local5 = new WDProcedureInterne[1];
            // Reports whether the current input is acceptable by returning
            // fWD_verifieSiSaisieValide's result; only the postal-code setup attaches a callback
            // under PROP_VERIFIESISAISIEVALIDE.
            lp_procedureInterne_local5[0] = new WDProcedureInterne()
            {
                private static final String name = decrypt(prepareChars("")) ;
                // Members are in a different order from the other callbacks, but behaviour
                // matches: executer checks for one argument and forwards to the body below.
                @Override
                public WDObjet executer(WDObjet ... parametres)
                {
                    verifNbParametres(parametres.length, 1);
                    return fWD___anonymous__procedure__20__47__(parametres[0]);
                }
                public WDObjet fWD___anonymous__procedure__20__47__(WDObjet vWD_texte)
                {
                    initExecProcInterne();
                    try
                    {
                        return vWD_x.checkType(GWDCCMasqueCodePostal_PCS.class).fWD_verifieSiSaisieValide(vWD_texte);
                    }
                    finally
                    {
                        finExecProcInterne();
                    }
                }
                @Override
                public String getNom()
                {
                    return name;
                }
                private static String decrypt(char[] params) {
                    final int length = params.length;
                    for(int i = 0 ;i < length; ++i) {
                        final char ch = params[i];
                        final int step = i % 5;
                        final char mask;
                        switch (step) {
                            case 0:
                                mask = 0x15;
                                break;
                            case 1:
                                mask = 0x49;
                                break;
                            case 2:
                                mask = 0xc;
                                break;
                            case 3:
                                mask = 0x6c;
                                break;
                            default:
                                mask = 0x3f;
                        }
                        params[i] = (char)(ch ^ mask);
                    }
                    return new String(params).intern();
                }
                private static char[] prepareChars(String params) {
                    char[] chars = params.toCharArray();
                    if(chars.length == 1) {
                        // Lone character: 0x3f here, then 0x15 at index 0, net XOR 0x2a.
                        chars[0] = (char) (chars[0] ^ 0x3f);
                    }
                    return chars;
                }
            };
            ((WDObjetProxyGen)vWD_x).setRefProxy(new WDInstance(new GWDCCMasqueCodePostal_PCS()));
            // By now the proxy is bound to a new postal-code mask wrapped in a WDInstance, so this
            // checkType and every callback reach that object. fWD_bInitMasqueCP receives the
            // wrapped vWD_info and vWD_pais, and its boolean decides which callbacks are attached.
            if (vWD_x.checkType(GWDCCMasqueCodePostal_PCS.class).fWD_bInitMasqueCP(vWD_info, vWD_pais).getBoolean())
            {
                // Success path: five callbacks are attached, all sharing the one mask instance
                // through vWD_x.
                vWD_champ.setProp(EWDPropriete.PROP_VALIDEENSAISIE, lp_procedureInterne_local1[0]);
                vWD_champ.setProp(EWDPropriete.PROP_VALIDEENSORTIE, lp_procedureInterne_local2[0]);
                vWD_champ.setProp(EWDPropriete.PROP_FORMATEENSAISIE, lp_procedureInterne_local3[0]);
                vWD_champ.setProp(EWDPropriete.PROP_FORMATEENSORTIE, lp_procedureInterne_local4[0]);
                vWD_champ.setProp(EWDPropriete.PROP_VERIFIESISAISIEVALIDE, lp_procedureInterne_local5[0]);
            }
            else
            {
                // Failure path: only input validation is set, using the pattern check from
                // lp_procedureInterne_local0; no other property is set here.
                vWD_champ.setProp(EWDPropriete.PROP_VALIDEENSAISIE, lp_procedureInterne_local0[0]);
            }
        }
        finally
        {
            // Closes the frame opened by initExecProcGlobale, whether the body finished or threw.
            finExecProcGlobale();
        }
    }
    /**
     * Telephone counterpart of fWD_getDinoCodePostal with the same shape: a frame under
     * lookupStrings[2], wrapped arguments, a regular-expression fallback and callbacks forwarding
     * to a telephone mask. It differs in attaching PROP_FORMATEENENTREE instead of
     * PROP_VERIFIESISAISIEVALIDE, and in the code 8 rather than 1 used when wrapping the second
     * argument.
     */
    public static void fWD_getDinoMasqueTelephone(WDObjet vWD_info, WDObjet vWD_pays, WDObjet vWD_champ)
    {
        ms_instance.initExecProcGlobale(lookupStrings[2]);
        try
        {
            // Same late-bound proxy as in the postal-code procedure; here it is bound to a
            // GWDCCMasqueTel_PCS before fWD_bInitMasqueTel is called.
            WDObjet vWD_x = new WDObjetProxyGen();
            vWD_info = WDParametre.traiterParametre(vWD_info, 1, true, 16);
            vWD_pays = WDParametre.traiterParametre(vWD_pays, 2, false, 8);
            // Fallback callback, attached only when fWD_bInitMasqueTel returns false.
            WDProcedureInterne[] lp_procedureInterne_tel_local0 = new WDProcedureInterne[1];
            lp_procedureInterne_tel_local0[0] = new WDProcedureInterne()
            {
                // Entry 0 is reported by getNom and entry 1 is the pattern given to
                // verifieExpressionReguliere; both are decoded with this anonymous class's own
                // decrypt and prepareChars.
                private static final String[] names = {decrypt(prepareChars("")),
                        decrypt(prepareChars(""))};
                @Override
                public String getNom()
                {
                    return names[0];
                }
                public WDObjet fWD___anonymous__procedure__10__38__(WDObjet vWD_texte)
                {
                    initExecProcInterne();
                    try
                    {
                        // The pattern check's result is returned directly as the validation
                        // outcome for the text.
                        return WDAPIChaine.verifieExpressionReguliere(vWD_texte, names[1]);
                    }
                    finally
                    {
                        finExecProcInterne();
                    }
                }
                @Override
                public WDObjet executer(WDObjet ... parametres)
                {
                    verifNbParametres(parametres.length, 1);
                    return fWD___anonymous__procedure__10__38__(parametres[0]);
                }
                private static String decrypt(char[] params) {
                    final int length = params.length;
                    for(int i = 0 ;i < length; ++i) {
                        final char ch = params[i];
                        final int step = i % 5;
                        final char mask;
                        switch (step) {
                            case 0:
                                mask = 0x52;
                                break;
                            case 1:
                                mask = 0x1f;
                                break;
                            case 2:
                                mask = 0x54;
                                break;
                            case 3:
                                mask = 0x65;
                                break;
                            default:
                                mask = 0x3f;
                        }
                        params[i] = (char)(ch ^ mask);
                    }
                    return new String(params).intern();
                }
                private static char[] prepareChars(String params) {
                    char[] chars = params.toCharArray();
                    if(chars.length == 1) {
                        // Lone character: 0x3f here, then 0x52 at index 0, net XOR 0x6d.
                        chars[0] = (char) (chars[0] ^ 0x3f);
                    }
                    return chars;
                }
            };
            WDProcedureInterne[] lp_procedureInterne_tel_local1 = new WDProcedureInterne[1];
            // Input-validation callback for the telephone mask, forwarding to its
            // fWD_valideEnSaisie.
            lp_procedureInterne_tel_local1[0] = new WDProcedureInterne()
            {
                private static final String name = decrypt(prepareChars("")) ;
                @Override
                public String getNom()
                {
                    return name;
                }
                public WDObjet fWD___anonymous__procedure__14__37__(WDObjet vWD_saisie)
                {
                    initExecProcInterne();
                    try
                    {
                        // checkType targets GWDCCMasqueTel_PCS here, the class bound by
                        // setRefProxy in this procedure.
                        return vWD_x.checkType(GWDCCMasqueTel_PCS.class).fWD_valideEnSaisie(vWD_saisie);
                    }
                    finally
                    {
                        finExecProcInterne();
                    }
                }
                @Override
                public WDObjet executer(WDObjet ... parametres)
                {
                    verifNbParametres(parametres.length, 1);
                    return fWD___anonymous__procedure__14__37__(parametres[0]);
                }
                private static String decrypt(char[] params) {
                    final int length = params.length;
                    for(int i = 0 ;i < length; ++i) {
                        final char ch = params[i];
                        final int step = i % 5;
                        final char mask;
                        switch (step) {
                            case 0:
                                mask = 0x58;
                                break;
                            case 1:
                                mask = 0x6a;
                                break;
                            case 2:
                                mask = 0x62;
                                break;
                            case 3:
                                mask = 0xf;
                                break;
                            default:
                                mask = 0x5d;
                        }
                        params[i] = (char)(ch ^ mask);
                    }
                    return new String(params).intern();
                }
                private static char[] prepareChars(String params) {
                    char[] chars = params.toCharArray();
                    if(chars.length == 1) {
                        // Lone character: 0x5d here, then 0x58 at index 0, net XOR 0x05.
                        chars[0] = (char) (chars[0] ^ 0x5d);
                    }
                    return chars;
                }
            };
            WDProcedureInterne[] lp_procedureInterne_tel_local2 = new WDProcedureInterne[1];
            // Validation on leaving the field, forwarding to the telephone mask's
            // fWD_valideEnSortie.
            lp_procedureInterne_tel_local2[0] = new WDProcedureInterne()
            {
                private static final String name = decrypt(prepareChars("")) ;
                @Override
                public String getNom()
                {
                    return name;
                }
                public WDObjet fWD___anonymous__procedure__15__37__(WDObjet vWD_sortie)
                {
                    initExecProcInterne();
                    try
                    {
                        return vWD_x.checkType(GWDCCMasqueTel_PCS.class).fWD_valideEnSortie(vWD_sortie);
                    }
                    finally
                    {
                        finExecProcInterne();
                    }
                }
                @Override
                public WDObjet executer(WDObjet ... parametres)
                {
                    verifNbParametres(parametres.length, 1);
                    return fWD___anonymous__procedure__15__37__(parametres[0]);
                }
                private static String decrypt(char[] params) {
                    final int length = params.length;
                    for(int i = 0 ;i < length; ++i) {
                        final char ch = params[i];
                        final int step = i % 5;
                        final char mask;
                        switch (step) {
                            case 0:
                                mask = 0x7;
                                break;
                            case 1:
                                mask = 0x47;
                                break;
                            case 2:
                                mask = 0x76;
                                break;
                            case 3:
                                mask = 0x9;
                                break;
                            default:
                                mask = 0x7f;
                        }
                        params[i] = (char)(ch ^ mask);
                    }
                    return new String(params).intern();
                }
                private static char[] prepareChars(String params) {
                    char[] chars = params.toCharArray();
                    if(chars.length == 1) {
                        // Lone character: 0x7f here, then 0x07 at index 0, net XOR 0x78.
                        chars[0] = (char) (chars[0] ^ 0x7f);
                    }
                    return chars;
                }
            };
            WDProcedureInterne[] lp_procedureInterne_tel_local3 = new WDProcedureInterne[1];
            // Formatting during input; it takes six arguments and, returning nothing, implements
            // executer_void.
            lp_procedureInterne_tel_local3[0] = new WDProcedureInterne()
            {
                private static final String name = decrypt(prepareChars("")) ;
                @Override
                public String getNom()
                {
                    return name;
                }
                public void fWD___anonymous__procedure__16__37__(WDObjet vWD_texte, WDObjet vWD_positionCurseur, WDObjet vWD_nbRetourLignes, WDObjet vWD_supprimeSeparateurs, WDObjet vWD_conserveAffichage, WDObjet vWD_conserveCurseur)
                {
                    initExecProcInterne();
                    try
                    {
                        vWD_x.checkType(GWDCCMasqueTel_PCS.class).fWD_formateEnSaisie(vWD_texte, vWD_positionCurseur, vWD_nbRetourLignes, vWD_supprimeSeparateurs, vWD_conserveAffichage, vWD_conserveCurseur);
                    }
                    finally
                    {
                        finExecProcInterne();
                    }
                }
                @Override
                public void executer_void(WDObjet ... parametres)
                {
                    // Six reads follow, so the count is checked against six first.
                    verifNbParametres(parametres.length, 6);
                    fWD___anonymous__procedure__16__37__(parametres[0], parametres[1], parametres[2], parametres[3], parametres[4], parametres[5]);
                }
                private static String decrypt(char[] params) {
                    final int length = params.length;
                    for(int i = 0 ;i < length; ++i) {
                        final char ch = params[i];
                        final int step = i % 5;
                        final char mask;
                        switch (step) {
                            case 0:
                                mask = 0x69;
                                break;
                            case 1:
                                mask = 0x6d;
                                break;
                            case 2:
                                mask = 0x16;
                                break;
                            case 3:
                                mask = 0x56;
                                break;
                            default:
                                mask = 0x8;
                        }
                        params[i] = (char)(ch ^ mask);
                    }
                    return new String(params).intern();
                }
                private static char[] prepareChars(String params) {
                    char[] chars = params.toCharArray();
                    if(chars.length == 1) {
                        // Lone character: 0x08 here, then 0x69 at index 0, net XOR 0x61.
                        chars[0] = (char) (chars[0] ^ 0x8);
                    }
                    return chars;
                }
            };
            WDProcedureInterne[] lp_procedureInterne_tel_local4 = new WDProcedureInterne[1];
            // Callback for PROP_FORMATEENENTREE, which only the telephone setup attaches; it
            // forwards the text to fWD_formateEnEntree.
            lp_procedureInterne_tel_local4[0] = new WDProcedureInterne()
            {
                private static final String name = decrypt(prepareChars("")) ;
                @Override
                public String getNom()
                {
                    return name;
                }
                public void fWD___anonymous__procedure__17__37__(WDObjet vWD_texte)
                {
                    initExecProcInterne();
                    try
                    {
                        vWD_x.checkType(GWDCCMasqueTel_PCS.class).fWD_formateEnEntree(vWD_texte);
                    }
                    finally
                    {
                        finExecProcInterne();
                    }
                }
                @Override
                public void executer_void(WDObjet ... parametres)
                {
                    verifNbParametres(parametres.length, 1);
                    fWD___anonymous__procedure__17__37__(parametres[0]);
                }
                private static String decrypt(char[] params) {
                    final int length = params.length;
                    for(int i = 0 ;i < length; ++i) {
                        final char ch = params[i];
                        final int step = i % 5;
                        final char mask;
                        switch (step) {
                            case 0:
                                mask = 0x51;
                                break;
                            case 1:
                                mask = 0x29;
                                break;
                            case 2:
                                mask = 0x36;
                                break;
                            case 3:
                                mask = 0x4a;
                                break;
                            default:
                                mask = 0x50;
                        }
                        params[i] = (char)(ch ^ mask);
                    }
                    return new String(params).intern();
                }
                private static char[] prepareChars(String params) {
                    char[] chars = params.toCharArray();
                    if(chars.length == 1) {
                        // Lone character: 0x50 here, then 0x51 at index 0, net XOR 0x01.
                        chars[0] = (char) (chars[0] ^ 0x50);
                    }
                    return chars;
                }
            };
            WDProcedureInterne[] lp_procedureInterne_tel_local5 = new WDProcedureInterne[1];
            // Formatting on leaving the field; executer_void is declared before the body it
            // forwards to, which changes nothing at run time.
            lp_procedureInterne_tel_local5[0] = new WDProcedureInterne()
            {
                private static final String name = decrypt(prepareChars("")) ;
                @Override
                public void executer_void(WDObjet ... parametres)
                {
                    verifNbParametres(parametres.length, 1);
                    fWD___anonymous__procedure__18__37__(parametres[0]);
                }
                public void fWD___anonymous__procedure__18__37__(WDObjet vWD_texte)
                {
                    initExecProcInterne();
                    try
                    {
                        vWD_x.checkType(GWDCCMasqueTel_PCS.class).fWD_formateEnSortie(vWD_texte);
                    }
                    finally
                    {
                        finExecProcInterne();
                    }
                }
                @Override
                public String getNom()
                {
                    return name;
                }
                private static String decrypt(char[] params) {
                    final int length = params.length;
                    for(int i = 0 ;i < length; ++i) {
                        final char ch = params[i];
                        final int step = i % 5;
                        final char mask;
                        switch (step) {
                            case 0:
                                mask = 0x27;
                                break;
                            case 1:
                                mask = 0x78;
                                break;
                            case 2:
                                mask = 0x33;
                                break;
                            case 3:
                                mask = 0x14;
                                break;
                            default:
                                mask = 0x13;
                        }
                        params[i] = (char)(ch ^ mask);
                    }
                    return new String(params).intern();
                }
                private static char[] prepareChars(String params) {
                    char[] chars = params.toCharArray();
                    if(chars.length == 1) {
                        // Lone character: 0x13 here, then 0x27 at index 0, net XOR 0x34.
                        chars[0] = (char) (chars[0] ^ 0x13);
                    }
                    return chars;
                }
            };
            ((WDObjetProxyGen)vWD_x).setRefProxy(new WDInstance(new GWDCCMasqueTel_PCS()));
            // fWD_bInitMasqueTel gets the wrapped vWD_info and vWD_pays; true attaches five
            // callbacks, false only the pattern-check fallback.
            if (vWD_x.checkType(GWDCCMasqueTel_PCS.class).fWD_bInitMasqueTel(vWD_info, vWD_pays).getBoolean())
            {
                vWD_champ.setProp(EWDPropriete.PROP_VALIDEENSAISIE, lp_procedureInterne_tel_local1[0]);
                vWD_champ.setProp(EWDPropriete.PROP_VALIDEENSORTIE, lp_procedureInterne_tel_local2[0]);
                vWD_champ.setProp(EWDPropriete.PROP_FORMATEENSAISIE, lp_procedureInterne_tel_local3[0]);
                // Only the telephone setup sets this property, from
                // lp_procedureInterne_tel_local4.
                vWD_champ.setProp(EWDPropriete.PROP_FORMATEENENTREE, lp_procedureInterne_tel_local4[0]);
                vWD_champ.setProp(EWDPropriete.PROP_FORMATEENSORTIE, lp_procedureInterne_tel_local5[0]);
            }
            else
            {
                // Failure path: input validation falls back to the pattern check, and no other
                // property is set.
                vWD_champ.setProp(EWDPropriete.PROP_VALIDEENSAISIE, lp_procedureInterne_tel_local0[0]);
            }
        }
        finally
        {
            // Closes the frame opened under lookupStrings[2], whether the body finished or threw.
            finExecProcGlobale();
        }
    }

    // XOR-decodes the characters in place with a repeating five-value key
    private static String decrypt(char[] params) {
        final int length = params.length;
        for(int i = 0 ;i < length; ++i) {
            final char ch = params[i];
            // Outer-class key: indices 0 to 4 map to 0x5b, 0x14, 0x55, 0x5d and 0x4e, then repeat;
            // this copy is the one used to fill lookupStrings.
            final int step = i % 5;
            final char mask;
            switch (step) {
                case 0:
                    mask = 0x5b;
                    break;
                case 1:
                    mask = 0x14;
                    break;
                case 2:
                    mask = 0x55;
                    break;
                case 3:
                    mask = 0x5d;
                    break;
                default:
                    mask = 0x4e;
            }
            params[i] = (char)(ch ^ mask);
        }
        // Interned, so each lookupStrings entry is the pooled instance of its text.
        return new String(params).intern();
    }
    private static char[] prepareChars(String params) {
        char[] chars = params.toCharArray();
        if(chars.length == 1) {
            // Lone character: 0x4e here, then 0x5b at index 0, net XOR 0x15.
            chars[0] = (char) (chars[0] ^ 0x4e);
        }
        return chars;
    }
}
