/*
 * Builds a fixed-size gauge control that belongs to a GWDFIFI_AjoutElemSuppl_WM_EXPRESS owner and
 * loads its design-time settings. The constructor only stores the owner. initialiserObjet must run
 * afterwards: it calls the base initialisation, applies the inner window, name, position, size,
 * anchoring, label style and outer frame, and finishes with terminerInitialisation. Every string
 * it needs is read from lookupStrings, which is built once when the class loads.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.jauge.WDJaugeInfinie;

class ExpressSupplementGauge extends WDJaugeInfinie {
    /**
     * Each entry goes through toEncodedChars and then decodeChars during class loading, so later
     * reads are plain array lookups by index.
     */
    private static final String[] lookupStrings = {decodeChars(toEncodedChars("")), decodeChars(toEncodedChars("")), decodeChars(toEncodedChars(""))};
    final GWDFIFI_AjoutElemSuppl_WM_EXPRESS owner;

    @Override
    protected int getTypeJauge() {
        return 1;
    }

    ExpressSupplementGauge(GWDFIFI_AjoutElemSuppl_WM_EXPRESS gwdfifi_ajoutelemsuppl_wm_express) {
        this.owner = gwdfifi_ajoutelemsuppl_wm_express;
    }

    @Override
    public void initialiserObjet() {
        // The base initialisation runs before any setter, and terminerInitialisation runs last, so
        // keep new settings between the two.
        super.initialiserObjet();
        super.setFenetreInterne(this.owner.getWDFenetreInterneThis());
        super.setQuid(2668867505007045991L);
        super.setChecksum(lookupStrings[0]);
        super.setNom(lookupStrings[2]);
        super.setType(113);
        super.setLibelle("");
        super.setNote("", "");
        super.setEtatInitial(0);
        super.setPositionInitiale(11, 142);
        super.setTailleInitiale(48, 48);
        super.setPlan(0);
        super.setTailleMin(0, 0);
        super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
        super.setVisibleInitial(true);
        super.setAltitude(1);
        super.setAncrageInitial(5, 1000, 1000, 500, 500, 0);
        super.setPresenceLibelle(false);
        super.setStyleLibelle(0, creerPolice_GEN(lookupStrings[1], -11.0, 0), -1, 0, 0);
        super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, -251658240, -218103808, -1, 4.0, 4.0), 0, 0, 0, 0);
        activerEcoute();
        super.terminerInitialisation();
    }

    /**
     * XORs each char in place with one of five keys, chosen by the char's index modulo 5. The
     * result is interned, so equal strings share one instance.
     */
    private static String decodeChars(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key = i % 5;
            chars[i] = (char) (c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 53 : 105 : 92 : 87 : 40));
        }
        return new String(chars).intern();
    }

    /**
     * Only a one-char value is XORed here. Any other value passes its chars to decodeChars
     * unchanged.
     */
    private static char[] toEncodedChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ '5');
        }
        return chars;
    }

    /**
     * The body is empty, so the call inside initialiserObjet registers nothing for this gauge.
     */
    @Override
    public void activerEcoute() {
    }
}
