/*
 * Builds a WDLibelle control for a GWDFIFI_PULL_TO_REFRESH owner by applying a fixed list of
 * settings inside initialiserObjet. The parent initialisation runs first, then the owner's
 * internal window is attached, then identity, text, geometry, anchoring, style and outer frame are
 * set, with terminerInitialisation last. Text values come from a static table filled once at class
 * load.
 */
package fr.pcsoft.wdjava.ui.pulltorefresh;

import fr.pcsoft.wdjava.core.types.WDChaineMultilangue;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.ui.cadre.WDCadreFactory;
import fr.pcsoft.wdjava.ui.champs.libelle.WDLibelle;

class PullToRefreshSubtitleLabel extends WDLibelle {
    /**
     * Assigned only in the constructor. initialiserObjet reads it for the internal window, so it
     * must be non-null before initialisation.
     */
    final GWDFIFI_PULL_TO_REFRESH objetWD;

    PullToRefreshSubtitleLabel(GWDFIFI_PULL_TO_REFRESH p) {
        super();
        objetWD = p;
    }


    @Override
    public void initialiserObjet() {
        // The parent must be initialised before any setter runs. New settings go between this call
        // and terminerInitialisation.
        super.initialiserObjet();
        super.setFenetreInterne(objetWD.getWDFenetreInterneThis());
        super.setQuid(2548521529188841269l);
        // Table entries map as 3 for the checksum, 4 for the name, 1 and 2 for the text and 0 for
        // the font.
        super.setChecksum(labels[3]);
        super.setNom(labels[4]);
        super.setType(3);
        super.setTypeSaisie(0);
        super.setMasqueSaisie(new WDChaineU(WDChaineMultilangue.getString("", "")));
        super.setLibelle(WDChaineMultilangue.getString(new String[]{labels[1], labels[2]}));
        super.setNote(WDChaineMultilangue.getString("", ""), "");
        super.setEtatInitial(0);
        // Position (128, 23) and size (200, 22), with setPlans given two values (1 and 2) and
        // altitude 1.
        super.setPositionInitiale(128, 23);
        super.setTailleInitiale(200, 22);
        super.setPlans(new int[]{1, 2});
        super.setCadrageHorizontal(0);
        super.setCadrageVertical(1);
        super.setTailleMin(0, 0);
        super.setTailleMax(Integer.MAX_VALUE, Integer.MAX_VALUE);
        super.setVisibleInitial(true);
        super.setAltitude(1);
        super.setAncrageInitial(5, 1000, 1000, 500, 500, 0);
        super.setEllipse(0);
        super.setPresenceLibelle(true);
        super.setStyleLibelle(0x808080, -1, creerPolice_GEN(labels[0], -9.0, 0), 3, 0, 0);
        super.setCadreExterieur(WDCadreFactory.creerCadre_GEN(1, 0x191919, 0, -1, 4.0, 4.0), 0, 0, 0, 0);
        // The override below is empty, so this call registers nothing.
        activerEcoute();
        super.terminerInitialisation();
    }

    @Override
    public void activerEcoute() {
    }


    /**
     * Each entry passes through toKeyChars and then decrypt, once per class load, and is shared by
     * every instance.
     */
    private static final String[] labels = {decrypt(toKeyChars("")),
            decrypt(toKeyChars("")),
            decrypt(toKeyChars("")),
            decrypt(toKeyChars("")),
            decrypt(toKeyChars(""))};

    /**
     * XORs each char in place with a key picked by index mod 5, in the order 92, 38, 80, 112, 60.
     * Example: index 6 gives 6 % 5 = 1, so the key is 38. It overwrites the caller's array and
     * returns an interned String.
     */
    private static String decrypt(char[] a) {
        final int tmp0 = a.length;
        for (int b = 0; tmp0 > b; b++) {
            char b1 = a[b];
            int b2 = 0;
            switch (b % 5) {
                case 0: {
                    b2 = 92;
                }
                break;
                case 1: {
                    b2 = 38;
                }
                break;
                case 2: {
                    b2 = 80;
                }
                break;
                case 3: {
                    b2 = 112;
                }
                break;
                default: {
                    b2 = 60;
                }
            }
            // XOR with the same key is its own inverse, so running the loop twice restores the
            // input.
            a[b] = (char) (b1 ^ b2);
        }
        return new String(a).intern();
    }

    /**
     * Only a one-char input is altered, with XOR 0x3c (60). decrypt then XORs index 0 with 92, so
     * a single char ends up XORed with 60 ^ 92 = 96.
     */
    private static char[] toKeyChars(String a) {
        char[] b = a.toCharArray();
        if (b.length == 1) {
            int b1 = b[0];
            b1 = b1 ^ 0x3c;
            b[0] = (char) b1;
        }
        return b;
    }
}
