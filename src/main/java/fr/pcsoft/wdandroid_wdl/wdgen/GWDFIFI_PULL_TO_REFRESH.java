/*
 * Defines an internal window with four child controls and a pull, release and refresh sequence
 * shown by switching the window's PROP_PLAN value. creerChamps allocates the children.
 * initialiserObjet then configures the window, initialises each child, registers it with ajouter
 * and ends with terminerInitialisation. The arrow image and the pull label are assigned to plans 1
 * and 2, while the refresh label and the infinite gauge are assigned to plan 3. ptrTirer moves the
 * window to plan 1, ptrRelacher to plan 2 and ptrRafraichissement to plan 3, and the first two
 * also restart the arrow's animation when they leave the other pull state.
 */
package fr.pcsoft.wdandroid_wdl.wdgen;

/**
 * <p>Classe java représentant la fenêtre interne FIFI_PULL_TO_REFRESH.
 */
public class GWDFIFI_PULL_TO_REFRESH extends fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne {

    /**
     * Built once when the class loads. Each entry is a literal passed through encode and then
     * decode, and the entries are read by index: 3 is the checksum, 7 the window name, 5, 2, 4 and
     * 6 the names given to ajouter, 1 the animation parameter, and 8 and 0 the label texts.
     */
    static private final String[] strings = {
            decode(encode("")), //$NON-NLS-1$
            decode(encode("")), //$NON-NLS-1$
            decode(encode("")), //$NON-NLS-1$
            decode(encode("")), //$NON-NLS-1$
            decode(encode("")), //$NON-NLS-1$
            decode(encode("")), //$NON-NLS-1$
            decode(encode("")), //$NON-NLS-1$
            decode(encode("")), //$NON-NLS-1$
            decode(encode(""))//$NON-NLS-1$
    };

    /**
     * All four child fields stay null until creerChamps assigns them; initialiserObjet and the ptr
     * callbacks dereference them, so creerChamps must have run before either is used.
     */
    public GWDLIB_WX_TIRER_RELACHER mWD_LIB_WX_TIRER_RELACHER;
    public GWDIMG_WX_FLECHE mWD_IMG_WX_FLECHE;
    public GWDLIB_WX_REFRESH mWD_LIB_WX_REFRESH;
    public GWDNativeCirculaire mWD_NativeCirculaire;

    /**
     * getProjet and getEnsemble both return the same GWDPWDAndroid_WDL.getInstance() singleton.
     */
    @Override
    public fr.pcsoft.wdjava.core.application.WDProjet getProjet() {
        return GWDPWDAndroid_WDL.getInstance();
    }

    @Override
    public boolean isUniteAffichageLogique() {
        return false;
    }

    /**
     * Configures the window's own properties first. Each child then has its own initialiserObjet
     * called before it is registered with ajouter, and terminerInitialisation runs only after all
     * four children are registered.
     */
    @Override
    public void initialiserObjet() {
        super.initialiserObjet();
        // Propriétés personnalisées de la classe WDFenetreInterne
        super.setQuid(2548521529188775733L);
        super.setChecksum(strings[3]);
        super.setNom(strings[7]);
        super.setMenuContextuelSysteme();
        super.setNote("", ""); //$NON-NLS-1$ //$NON-NLS-2$
        // The children fit inside 384 by 69: the lowest bottom edge is the gauge's 10 + 48 = 58,
        // and the farthest right edge is the refresh label's 94 + 252 = 346.
        super.setTailleInitiale(384, 69);
        super.setTailleMin(-1, -1);
        super.setTailleMax(-1, -1);
        super.setCouleurFond(0xe0e0e0);
        // Calls the empty override below, so no listener is registered for the window here.
        activerEcoute();

        // Initialisation de l'objet LIB_WX_TIRER_RELACHER
        mWD_LIB_WX_TIRER_RELACHER.initialiserObjet();
        // Children are added in the order pull label, arrow, refresh label, gauge, each under the
        // name taken from the outer strings array.
        super.ajouter(strings[5], mWD_LIB_WX_TIRER_RELACHER);
        // Initialisation de l'objet IMG_WX_FLECHE
        mWD_IMG_WX_FLECHE.initialiserObjet();
        super.ajouter(strings[2], mWD_IMG_WX_FLECHE);
        // Initialisation de l'objet LIB_WX_REFRESH
        mWD_LIB_WX_REFRESH.initialiserObjet();
        super.ajouter(strings[4], mWD_LIB_WX_REFRESH);
        // Initialisation de l'objet NativeCirculaire
        mWD_NativeCirculaire.initialiserObjet();
        super.ajouter(strings[6], mWD_NativeCirculaire);


        // Fin d'initialisation des champs de la fenêtre/état
        super.terminerInitialisation();
    }

    /**
     * Only allocates the four children; all of their configuration happens later in their own
     * initialiserObjet, called from the window's initialiserObjet.
     */
    @Override
    protected void creerChamps() {
        mWD_LIB_WX_TIRER_RELACHER = new GWDLIB_WX_TIRER_RELACHER();
        mWD_IMG_WX_FLECHE = new GWDIMG_WX_FLECHE();
        mWD_LIB_WX_REFRESH = new GWDLIB_WX_REFRESH();
        mWD_NativeCirculaire = new GWDNativeCirculaire();
    }

    /**
     * Empty, so the call in initialiserObjet registers nothing.
     */
    @Override
    public void activerEcoute() {
    }

    @Override
    public void declarerGlobale(fr.pcsoft.wdjava.core.WDObjet[] p_param_globale) {
        // Forwards the received array to the base version together with two zero arguments.
        super.declarerGlobale(p_param_globale, 0, 0);
        if (p_param_globale != null) {
            int length = p_param_globale.length;
        }
    }

    @Override
    public fr.pcsoft.wdjava.core.application.IWDEnsembleElement getEnsemble() {
        return GWDPWDAndroid_WDL.getInstance();
    }

    /**
     * Switches to plan 3, where only the refresh label and the gauge are assigned. The arrow and
     * the pull label, which are on plans 1 and 2, no longer belong to the current plan. The
     * arrow's animation parameter is set to true, but unlike the other two callbacks
     * PROP_ANIMATION is not set here.
     */
    @Override
    public void ptrRafraichissement() {
        super.ptrRafraichissement();
        setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_PLAN, 0x3);
        fr.pcsoft.wdjava.api.WDAPIAnimation.animationChangeParametre(mWD_IMG_WX_FLECHE, strings[1],
                new fr.pcsoft.wdjava.core.types.WDBooleen(true));
    }

    /**
     * Trace: after a release the plan is 2, so a new pull resets the arrow's parameter to true,
     * restarts its animation, sets the pull text and moves to plan 1. A pull that starts from plan
     * 1 or plan 3 only changes the text and the plan.
     */
    @Override
    public void ptrTirer() {
        super.ptrTirer();
        // Tests whether the current plan equals 2, which only ptrRelacher sets, so the arrow is
        // reanimated only when the direction of the gesture changes.
        if (getProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_PLAN).opEgal(0x2, 0x0)) {
            fr.pcsoft.wdjava.api.WDAPIAnimation.animationChangeParametre(mWD_IMG_WX_FLECHE, strings[1],
                    new fr.pcsoft.wdjava.core.types.WDBooleen(true));
            mWD_IMG_WX_FLECHE.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_ANIMATION, true);
        }
        // The label text comes from WDChaineMultilangue.getString with outer strings[8];
        // ptrRelacher writes strings[0] to the same label.
        mWD_LIB_WX_TIRER_RELACHER.setValeur(
                fr.pcsoft.wdjava.core.types.WDChaineMultilangue.getString(strings[8], "")); //$NON-NLS-1$
        // Plan 1 keeps the arrow and the pull label visible, because both list plans 1 and 2.
        setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_PLAN, 0x1);
    }

    /**
     * Mirrors ptrTirer. When coming from plan 1 it sets the arrow's parameter to false and
     * restarts the animation, then it writes the release text and moves to plan 2.
     */
    @Override
    public void ptrRelacher() {
        super.ptrRelacher();
        // Only a plan of 1, which only ptrTirer sets, triggers the arrow change; a release from
        // plan 3 after a refresh leaves the arrow untouched.
        if (getProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_PLAN).opEgal(0x1, 0x0)) {
            fr.pcsoft.wdjava.api.WDAPIAnimation.animationChangeParametre(mWD_IMG_WX_FLECHE, strings[1],
                    new fr.pcsoft.wdjava.core.types.WDBooleen(false));
            mWD_IMG_WX_FLECHE.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_ANIMATION, true);
        }
        mWD_LIB_WX_TIRER_RELACHER.setValeur(
                fr.pcsoft.wdjava.core.types.WDChaineMultilangue.getString(strings[0], "")); //$NON-NLS-1$
        // Plan 2 still shows the arrow and the pull label, so the release state differs from the
        // pull state only in text and arrow parameter.
        setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_PLAN, 0x2);
    }

    @Override
    public int getModeContexteHF() {
        return 1;
    }

    /**
     * XORs each character in place with a mask chosen by its index modulo 5 from five constants,
     * then builds a String from the modified array. For example, index 7 gives 7 % 5 = 2 and so
     * mask 116.
     */
    private static String decode(char[] encoded) {
        final int length = encoded.length;
        for (int i = 0; i < length; i++) {
            final char c = encoded[i];
            final int x = i % 5;
            char mask = (char) 0;
            switch (x) {
                case 0:
                    mask = (char) 76;
                    break;
                case 1:
                    mask = (char) 54;
                    break;
                case 2:
                    mask = (char) 116;
                    break;
                case 3:
                    mask = (char) 113;
                    break;
                case 4:
                    mask = (char) 47;
                    break;
            }
            // XOR is its own inverse, so applying the same mask for the same index twice restores
            // the original character.
            encoded[i] = (char) (mask ^ c);
        }
        // Interning makes equal decoded results share a single String instance.
        return new String(encoded).intern();
    }

    /**
     * toCharArray returns a new array, so decode's in-place changes never reach the literal. Only
     * a one-character array is altered, by XOR with 47, which is the same constant as the index-4
     * mask in decode; longer arrays are returned unchanged.
     */
    private static char[] encode(String str) {
        final char[] encoded = str.toCharArray();
        final int length = encoded.length;
        if (length == 1)
            encoded[0] ^= (char) 47;
        return encoded;
    }


    /**
     * An infinite gauge assigned only to plan 3, so it belongs to the current plan only after
     * ptrRafraichissement. Its static strings, decode and encode hide the outer ones, so
     * unqualified calls here use this class's own masks.
     */
    class GWDNativeCirculaire extends fr.pcsoft.wdjava.ui.champs.jauge.WDJaugeInfinie {

        static private final String[] strings = {
                decode(encode("")), //$NON-NLS-1$
                decode(encode("")), //$NON-NLS-1$
                decode(encode(""))//$NON-NLS-1$
        };

        @Override
        public void initialiserObjet() {
            super.initialiserObjet();
            // Links the gauge to the enclosing window instance through the outer this; the other
            // three children do the same.
            super.setFenetreInterne(GWDFIFI_PULL_TO_REFRESH.this.getWDFenetreInterneThis());
            super.setQuid(2564474261787225628L);
            super.setChecksum(strings[0]);
            super.setNom(strings[1]);
            super.setType(0x71);
            super.setBulle("");
            super.setLibelle(""); //$NON-NLS-1$
            super.setCurseurSouris(0x0);
            super.setNote("", ""); //$NON-NLS-1$ //$NON-NLS-2$
            super.setEtatInitial(0);
            // Spans x 41 to 89, which leaves a gap before the refresh label that starts at x 94.
            super.setPositionInitiale(41, 10);
            super.setTailleInitiale(48, 48);
            // A single plan, 3, unlike the arrow and the pull label, which list two plans.
            super.setPlan(0x3);
            super.setTailleMin(0, 0);
            // Both maximum dimensions are Integer.MAX_VALUE, and all four children use the same
            // pair.
            super.setTailleMax(0x7fffffff, 0x7fffffff);
            super.setVisibleInitial(true);
            // The altitudes of the four children are distinct: 1 for the pull label, 2 for the
            // arrow, 3 for the refresh label and 4 for the gauge.
            super.setAltitude(0x4);
            // All four children pass identical anchoring arguments.
            super.setAncrageInitial(0x5, 0x3e8, 0x3e8, 0x1f4, 0x1f4, 0x0);
            super.setTauxParallaxe(0, 0);
            super.setPresenceLibelle(false);
            super.setStyleLibelle(0x0, creerPolice_GEN(strings[2], -11.0, 0x0),
                    0xffffffff, 0x0, 0x808080);
            super.setCadreExterieur(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory
                    .creerCadre_GEN(0x1, -251658240, -218103808, 0xffffffff, 2.0, 2.0, 0x1, 0x1), 0x0, 0x0, 0x0,
                    0x0);
            activerEcoute();


            // Fin d'initialisation des champs de la fenêtre/état
            super.terminerInitialisation();
        }

        @Override
        protected int getTypeJauge() {
            return 0x1;
        }

        /**
         * Empty, so initialiserObjet registers no listener for the gauge.
         */
        @Override
        public void activerEcoute() {
        }

        /**
         * Same XOR scheme as the outer decode, using this class's five masks; for example, index 6
         * gives 6 % 5 = 1 and mask 48.
         */
        private static String decode(char[] encoded) {
            final int length = encoded.length;
            for (int i = 0; i < length; i++) {
                final char c = encoded[i];
                final int x = i % 5;
                char mask = (char) 0;
                switch (x) {
                    case 0:
                        mask = (char) 71;
                        break;
                    case 1:
                        mask = (char) 48;
                        break;
                    case 2:
                        mask = (char) 44;
                        break;
                    case 3:
                        mask = (char) 47;
                        break;
                    case 4:
                        mask = (char) 61;
                        break;
                }
                encoded[i] = (char) (mask ^ c);
            }
            return new String(encoded).intern();
        }

        /**
         * A one-character array is XORed with 61, which is the same constant as this class's
         * index-4 mask.
         */
        private static char[] encode(String str) {
            final char[] encoded = str.toCharArray();
            final int length = encoded.length;
            if (length == 1)
                encoded[0] ^= (char) 61;
            return encoded;
        }
    }

    /**
     * A label assigned only to plan 3, so it appears alongside the gauge when ptrRafraichissement
     * runs. Nothing in the window changes its text after initialisation.
     */
    class GWDLIB_WX_REFRESH extends fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle {

        static private final String[] strings = {
                decode(encode("")), //$NON-NLS-1$
                decode(encode("")), //$NON-NLS-1$
                decode(encode("")), //$NON-NLS-1$
                decode(encode(""))//$NON-NLS-1$
        };

        @Override
        public void initialiserObjet() {
            super.initialiserObjet();
            super.setFenetreInterne(GWDFIFI_PULL_TO_REFRESH.this.getWDFenetreInterneThis());
            super.setQuid(2548521529189103413L);
            super.setChecksum(strings[2]);
            super.setNom(strings[3]);
            super.setType(0x3);
            super.setBulle(""); //$NON-NLS-1$
            super.setTypeSaisie(0x0);
            super.setMasqueSaisie(new fr.pcsoft.wdjava.core.types.WDChaineU("")); //$NON-NLS-1$
            // The initial text is this class's strings[0], decoded with this class's masks.
            super.setLibelle(strings[0]);
            super.setNote("", ""); //$NON-NLS-1$ //$NON-NLS-2$
            super.setCurseurSouris(0x0);
            super.setEtatInitial(0);
            // At x 94 with width 0xfc = 252 it ends at x 346. Its top at 0x10 = 16 plus its height
            // 0x24 = 36 puts its bottom edge at 52.
            super.setPositionInitiale( 94, 0x10);
            super.setTailleInitiale(0xfc, 0x24);
            super.setPlan(0x3);
            super.setCadrageHorizontal(0x0);
            super.setCadrageVertical(0x1);
            super.setTailleMin(0, 0);
            super.setTailleMax(0x7fffffff, 0x7fffffff);
            super.setVisibleInitial(true);
            super.setAltitude(0x3);
            super.setAncrageInitial(0x5, 0x3e8, 0x3e8, 0x1f4, 0x1f4, 0x0);
            super.setEllipse(0x0);
            super.setTauxParallaxe(0, 0);
            super.setPresenceLibelle(true);
            super.setStyleLibelle(0x808080, 0xffffffff,
                    creerPolice_GEN(strings[1], -9.0, 0x0), 0x3, 0x0, 0x808080, 0x0);
            super.setCadreExterieur(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory
                    .creerCadre_GEN(0x1, 1644825, 0x0, 0xffffffff, 2.0, 2.0, 0x0, 0x1), 0x0, 0x0, 0x0, 0x0);
            super.setMiseABlancSiZero(true);
            activerEcoute();


            // Fin d'initialisation des champs de la fenêtre/état
            super.terminerInitialisation();
        }

        @Override
        public void activerEcoute() {
        }

        /**
         * Same XOR scheme with this class's masks; for example, index 3 gives mask 98.
         */
        private static String decode(char[] encoded) {
            final int length = encoded.length;
            for (int i = 0; i < length; i++) {
                final char c = encoded[i];
                final int x = i % 5;
                char mask = (char) 0;
                switch (x) {
                    case 0:
                        mask = (char) 76;
                        break;
                    case 1:
                        mask = (char) 39;
                        break;
                    case 2:
                        mask = (char) 127;
                        break;
                    case 3:
                        mask = (char) 98;
                        break;
                    case 4:
                        mask = (char) 72;
                        break;
                }
                encoded[i] = (char) (mask ^ c);
            }
            return new String(encoded).intern();
        }

        private static char[] encode(String str) {
            final char[] encoded = str.toCharArray();
            final int length = encoded.length;
            // Only one-character arrays are altered, here with 72, the same constant as the
            // index-4 mask above.
            if (length == 1)
                encoded[0] ^= (char) 72;
            return encoded;
        }
    }

    /**
     * The arrow image, assigned to plans 1 and 2. Its animation parameter, named by outer
     * strings[1], is the one that the three window callbacks change through WDAPIAnimation.
     */
    class GWDIMG_WX_FLECHE extends fr.pcsoft.wdjava.ui.champs.image.WDChampImage {

        static private final String[] strings = {
                decode(encode("")), //$NON-NLS-1$
                decode(encode("")), //$NON-NLS-1$
                decode(encode("")), //$NON-NLS-1$
                decode(encode(""))//$NON-NLS-1$
        };

        @Override
        public void initialiserObjet() {
            super.initialiserObjet();
            // Propriétés personnalisées de la classe WDChampImage
            super.setFenetreInterne(GWDFIFI_PULL_TO_REFRESH.this.getWDFenetreInterneThis());
            super.setQuid(2548521529188906805L);
            super.setChecksum(strings[1]);
            super.setNom(strings[2]);
            super.setType(0x7531);
            super.setBulle(""); //$NON-NLS-1$
            super.setLibelle(""); //$NON-NLS-1$
            super.setMenuContextuelSysteme();
            super.setNote("", ""); //$NON-NLS-1$ //$NON-NLS-2$
            super.setCurseurSouris(0x0);
            super.setNavigable(false);
            super.setEtatInitial(0);
            // At x 0x5a = 90 with width 0x24 = 36 it ends at x 126, two units before the pull
            // label starts at x 128.
            super.setPositionInitiale(0x5a, 0x10);
            super.setTailleInitiale(0x24, 0x24);
            // The initial image value is this class's strings[3].
            super.setValeurInitiale(strings[3]);
            // Listing both pull plans keeps the arrow on screen across ptrTirer and ptrRelacher,
            // and leaves it off plan 3.
            super.setPlans(new int[]{0x1, 0x2});
            super.setTailleMin(0, 0);
            super.setTailleMax(0x7fffffff, 0x7fffffff);
            super.setVisibleInitial(true);
            super.setAltitude(0x2);
            super.setAncrageInitial(0x5, 0x3e8, 0x3e8, 0x1f4, 0x1f4, 0x0);
            super.setTransparence(0x1);
            super.setParamImage(0x6, 0x0, true, 0x64);
            super.setSymetrie(0x0);
            super.setZoneClicage(true);
            super.setPCodeMultitouch(false);
            super.setChargementEnTacheDeFond(false);
            super.setOrientationExif(false);
            super.setParamAnimation(0x1, 0x5, false, 0x32, false, false);
            // The image starts with animation enabled; the callbacks later re-enable it through
            // PROP_ANIMATION.
            super.setAnimationInitiale(true);
            super.setTauxParallaxe(0, 0);
            super.setPresenceLibelle(false);
            super.setStyleLibelle(0xffffff,
                    creerPolice_GEN(strings[0], -9.0, 0x0), 0xffffffff, 0x0,
                    0x808080);
            super.setCadreExterieur(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory
                    .creerCadre_GEN(0x1, 1644825, 0x0, 0xffffffff, 2.0, 2.0, 0x0, 0x1), 0x0, 0x0, 0x0, 0x0);
            activerEcoute();


            // Fin d'initialisation des champs de la fenêtre/état
            super.terminerInitialisation();
        }

        /**
         * Empty, so initialiserObjet registers no listener for the image.
         */
        @Override
        public void activerEcoute() {
        }

        /**
         * Same XOR scheme with this class's masks; for example, index 4 gives mask 74.
         */
        private static String decode(char[] encoded) {
            final int length = encoded.length;
            for (int i = 0; i < length; i++) {
                final char c = encoded[i];
                final int x = i % 5;
                char mask = (char) 0;
                switch (x) {
                    case 0:
                        mask = (char) 59;
                        break;
                    case 1:
                        mask = (char) 35;
                        break;
                    case 2:
                        mask = (char) 102;
                        break;
                    case 3:
                        mask = (char) 8;
                        break;
                    case 4:
                        mask = (char) 74;
                        break;
                }
                encoded[i] = (char) (mask ^ c);
            }
            return new String(encoded).intern();
        }

        private static char[] encode(String str) {
            final char[] encoded = str.toCharArray();
            final int length = encoded.length;
            // Only one-character arrays are altered, by 74, the same constant as the index-4 mask
            // above.
            if (length == 1)
                encoded[0] ^= (char) 74;
            return encoded;
        }
    }

    /**
     * The label whose text ptrTirer and ptrRelacher overwrite; this class's strings[3] is shown
     * only until the first of those callbacks runs.
     */
    class GWDLIB_WX_TIRER_RELACHER extends fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle {

        static private final String[] strings = {
                decode(encode("")), //$NON-NLS-1$
                decode(encode("")), //$NON-NLS-1$
                decode(encode("")), //$NON-NLS-1$
                decode(encode(""))//$NON-NLS-1$
        };

        @Override
        public void initialiserObjet() {
            super.initialiserObjet();
            super.setFenetreInterne(GWDFIFI_PULL_TO_REFRESH.this.getWDFenetreInterneThis());
            super.setQuid(2548521529188841269L);
            super.setChecksum(strings[0]);
            super.setNom(strings[1]);
            super.setType(0x3);
            super.setBulle(""); //$NON-NLS-1$
            super.setTypeSaisie(0x0);
            super.setMasqueSaisie(new fr.pcsoft.wdjava.core.types.WDChaineU("")); //$NON-NLS-1$
            // This initial text is replaced by outer strings[8] on a pull and by outer strings[0]
            // on a release.
            super.setLibelle(strings[3]);
            super.setNote("", ""); //$NON-NLS-1$ //$NON-NLS-2$
            super.setCurseurSouris(0x0);
            super.setEtatInitial(0);
            // At (0x80, 0x17) = (128, 23) with size 0xc8 by 0x16 = 200 by 22, it spans x 128 to
            // 328 and y 23 to 45 within the 384 by 69 window.
            super.setPositionInitiale(0x80, 0x17);
            super.setTailleInitiale(0xc8, 0x16);
            // Assigned to the same two plans as the arrow, so the two always appear and disappear
            // together.
            super.setPlans(new int[]{0x1, 0x2});
            super.setCadrageHorizontal(0x0);
            super.setCadrageVertical(0x1);
            super.setTailleMin(0, 0);
            super.setTailleMax(0x7fffffff, 0x7fffffff);
            super.setVisibleInitial(true);
            // Altitude 1 is the lowest of the four children.
            super.setAltitude(0x1);
            super.setAncrageInitial(0x5, 0x3e8, 0x3e8, 0x1f4, 0x1f4, 0x0);
            super.setEllipse(0x0);
            super.setTauxParallaxe(0, 0);
            super.setPresenceLibelle(true);
            super.setStyleLibelle(0x808080, 0xffffffff,
                    creerPolice_GEN(strings[2], -9.0, 0x0), 0x3, 0x0, 0x808080, 0x0);
            super.setCadreExterieur(fr.pcsoft.wdjava.ui.cadre.WDCadreFactory
                    .creerCadre_GEN(0x1, 1644825, 0x0, 0xffffffff, 2.0, 2.0, 0x0, 0x1), 0x0, 0x0, 0x0, 0x0);
            super.setMiseABlancSiZero(true);
            activerEcoute();


            // Fin d'initialisation des champs de la fenêtre/état
            super.terminerInitialisation();
        }

        /**
         * Empty, so initialiserObjet registers no listener for this label.
         */
        @Override
        public void activerEcoute() {
        }

        /**
         * Same XOR scheme with this class's masks; for example, index 5 gives 5 % 5 = 0 and mask
         * 59.
         */
        private static String decode(char[] encoded) {
            final int length = encoded.length;
            for (int i = 0; i < length; i++) {
                final char c = encoded[i];
                final int x = i % 5;
                char mask = (char) 0;
                switch (x) {
                    case 0:
                        mask = (char) 59;
                        break;
                    case 1:
                        mask = (char) 69;
                        break;
                    case 2:
                        mask = (char) 121;
                        break;
                    case 3:
                        mask = (char) 19;
                        break;
                    case 4:
                        mask = (char) 89;
                        break;
                }
                encoded[i] = (char) (mask ^ c);
            }
            return new String(encoded).intern();
        }

        /**
         * Only one-character arrays are altered, by 89, the same constant as the index-4 mask
         * above; longer arrays are returned as copied.
         */
        private static char[] encode(String str) {
            final char[] encoded = str.toCharArray();
            final int length = encoded.length;
            if (length == 1)
                encoded[0] ^= (char) 89;
            return encoded;
        }
    }

}
