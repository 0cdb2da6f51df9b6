/*
 * Read-only description of a speech synthesis voice, filled once from an Android Voice: display
 * name and genre come from its feature strings, quality from a rating bucket, language and
 * sub-language from its locale through the LangueUtils tables. getProp and setProp switch on
 * PropertyIndexMap case numbers; the six voice properties can be read, but setting any of them
 * raises an error. The object cannot be evaluated as a single value, while setValeur copies all
 * six fields from another voice. A null Voice, or the no-argument constructor, gives the
 * razVariable defaults.
 */
package fr.pcsoft.wdjava.voix.synthese;

import android.speech.tts.Voice;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.annotations.WDNomType;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.LangueUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;

@WDNomType(nom = "VoixDeSynth\u00e8se")
public class WDVoixDeSynthese
	extends WDObjetPOO
{
    /**
     * Built in the static block; the prefixes are matched against upper-cased feature strings and
     * the two keys against the upper-cased text after GENRE_PREFIX.
     */
    private static final String GENRE_PREFIX;
    private static final String QUALITY_HIGH_KEY;
    private static final String QUALITY_LOW_KEY;
    private static final String NAME_PREFIX;
    private static final String[] DECODED_STRINGS;

    /**
     * These index DECODED_STRINGS and the language table columns, and CONST_ZERO and CONST_ONE
     * also serve as the intermediate codes in parseQuality; constants sharing a value are
     * interchangeable.
     */
    private static final int CONST_ZERO = 0;
    private static final int CONST_ONE_ALT = 1;
    private static final int CONST_TWO_ALT = 2;
    private static final int CONST_ONE = 1;
    private static final int CONST_ZERO_ALT = 0;
    private static final int CONST_FOUR = 4;
    private static final int CONST_TWO = 2;
    private static final int CONST_THREE = 3;

    /**
     * Quality bucket 0 to 4 from rateToIndex, or 2 after razVariable; genre holds 0, 1 or 2 from
     * parseQuality.
     */
    private int quality;
    private String voiceName;
    private String identifier;
    private int genre;
    private int langue;
    private int sousLangue;

    public static final ObjectAllocator<WDVoixDeSynthese> CREATOR;
    public static final EWDPropriete[] PROPERTIES;

    static {
        String[] strings = new String[4];
        GENRE_PREFIX = decodeChars(decodeString(""));
        QUALITY_HIGH_KEY = decodeChars(decodeString(""));
        QUALITY_LOW_KEY = decodeChars(decodeString(""));
        NAME_PREFIX = decodeChars(decodeString(""));
        strings[CONST_ZERO_ALT] = decodeChars(decodeString(""));
        strings[CONST_ONE_ALT] = decodeChars(decodeString(""));
        strings[CONST_TWO_ALT] = decodeChars(decodeString(""));
        strings[CONST_THREE] = decodeChars(decodeString(""));
        DECODED_STRINGS = strings;
        PROPERTIES = new EWDPropriete[] { EWDPropriete.PROP_NOM, EWDPropriete.PROP_QUALITE, EWDPropriete.PROP_LANGUE, EWDPropriete.PROP_SOUSLANGUE, EWDPropriete.PROP_GENRE, EWDPropriete.PROP_IDENTIFIANT };
        CREATOR = new VoixAllocator();
    }
    public WDVoixDeSynthese()
    {
        this(null);
    }

    @Override
    public WDObjet getProp(EWDPropriete propriete) {
        // An unmapped property reads case 0 and goes to the parent class.
        switch (PropertyIndexMap.PROPERTY_ORDINALS[propriete.ordinal()]) {
            case 1:
                return new WDEntier4(getQuality());
            case 2:
                return new WDChaine(getVoiceName());
            case 3:
                return new WDEntier4(getLangue());
            case 4:
                return new WDEntier4(getSousLangue());
            case 5:
                return new WDEntier4(getGenre());
            case 6:
                return new WDChaine(getIdentifier());
        }
        return super.getProp(propriete);
    }

    public WDVoixDeSynthese(Voice voice)
    {
        // Without a voice, every field takes its razVariable default and nothing is read from a
        // locale.
        if (voice == null) {
            razVariable();
            return;
        }

        // A later matching feature overwrites an earlier one; the kept value is the text after the
        // prefix's length.
        for (String str : voice.getFeatures())
            if (str.toUpperCase().contains(NAME_PREFIX)) {
                this.voiceName = str.substring(NAME_PREFIX.length());
            } else if (str.toUpperCase().contains(GENRE_PREFIX)) {
                int i = parseQuality(str.substring(GENRE_PREFIX.length()));
                this.genre = i;
            }

        // Falls back to the engine name when no feature gave a usable name, or when the name found
        // equals DECODED_STRINGS[2].
        if ((StringUtils.isEmpty(this.voiceName)) || (this.voiceName.equals(DECODED_STRINGS[CONST_TWO_ALT])))
            this.voiceName = voice.getName();

        // The identifier is always the engine name, even when voiceName came from a feature.
        this.identifier = voice.getName();

        // Android voice quality constants run from 100 to 500 in steps of 100, so rateToIndex
        // turns, for example, 300 into bucket 2.
        this.quality = rateToIndex(voice.getQuality());

        this.langue = LangueUtils.localeVersLangue(voice.getLocale());

        if (this.langue == -1) {
            // Unknown locale: fall back to the application language, then to the country table
            this.langue = LangueUtils.convertirLangue(AppManager.getInstance().getCurrentLanguage());
            String str = voice.getLocale().getISO3Country();
            String[][] table = LangueUtils.getTableLangues();
            // Every row is scanned; when several rows match the ISO3 country in column 2, the last
            // one sets langue, converted from column 4.
            for (int k = 0; k < table.length; k++) {
                if (str.equals(table[k][CONST_TWO]))
                    this.langue = LangueUtils.convertirLangue(Integer.parseInt(table[k][4]));
            }
        }
        // Sub-language stays 0 unless the country appears in the table; column 3 of the last
        // matching row is then combined with langue.
        this.sousLangue = 0;
        String str = voice.getLocale().getISO3Country();
        String[][] table = LangueUtils.getTableLangues();
        int j = -1;
        for (int k = 0; k < table.length; k++) {
            if (str.equals(table[k][CONST_TWO]))
                j = Integer.parseInt(table[k][3]);
        }
        if (j != -1)
            this.sousLangue = LangueUtils.getSousLangue(this.langue, j);
    }

    public int getQuality()
    {
        return this.quality;
    }

    @Override
    public void razVariable()
    {
        // A blank voice follows the current application language, and quality 2 is the middle of
        // the 0 to 4 buckets.
        this.langue = LangueUtils.convertirLangue(AppManager.getInstance().getCurrentLanguage());
        this.sousLangue = 0;
        this.quality = 2;
        this.voiceName = "";
        this.identifier = "";
        this.genre = 0;
    }

    @Override
    public EWDPropriete[] getListeProprietes()
    {
        return PROPERTIES;
    }

    @Override
    public void setValeur(WDObjet objet)
    {
        // When checkType yields no voice, the parent class handles the assignment; otherwise all
        // six fields are copied.
        WDVoixDeSynthese voix = objet.checkType(WDVoixDeSynthese.class);
        if (voix != null) {
            this.langue = voix.langue;
            this.quality = voix.quality;
            this.voiceName = voix.voiceName;
            this.identifier = voix.identifier;
            this.genre = voix.genre;
            this.sousLangue = voix.sousLangue;
        } else {
            super.setValeur(objet);
        }
    }

    public int getSousLangue()
    {
        return this.sousLangue;
    }

    @Override
    public WDObjet getValeur()
    {
        // Reading the voice as a plain value always raises an error naming the type and returns
        // null, in line with isEvaluable returning false.
        WDErreurManager.declencherErreur(MessageFormatter.formatMessage(DECODED_STRINGS[3], getNomType()));
        return null;
    }

    @Override
    protected int getCodeType() {
        return 2093;
    }

    @Override
    public boolean isEvaluable() {
        return false;
    }

    /**
     * The hash switch only pre-selects and equals confirms: QUALITY_HIGH_KEY ends as 1,
     * QUALITY_LOW_KEY sets i to CONST_ZERO and ends as 2, anything else as 0.
     */
    private static int parseQuality(String value) {
        String str = value.toUpperCase();
        int i = -1;
        switch (str.hashCode()) {
            case 2358797:
                if (str.equals(QUALITY_HIGH_KEY))
                    i = CONST_ONE;
                break;
            case 2070122316:
                if (str.equals(QUALITY_LOW_KEY))
                    i = CONST_ZERO;
                break;
        }
        switch (i) {
            case CONST_ZERO:
                return 2;
            case CONST_ONE:
                return 1;
        }
        return 0;
    }

    public int getGenre()
    {
        return this.genre;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    @Override
    public void release()
    {
        // Only voiceName is cleared; the numeric fields and the identifier keep their values.
        this.voiceName = null;
    }

    @Override
    public String getNomType()
    {
        // The type name comes from DECODED_STRINGS[0], formatted with no arguments.
        return MessageFormatter.format(DECODED_STRINGS[CONST_ZERO], new String[0]);
    }

    @Override
    public void setProp(EWDPropriete propriete, WDObjet objet)
    {
        // All six voice properties are read-only: writing any of them raises an error naming the
        // property, and nothing is stored.
        switch (PropertyIndexMap.PROPERTY_ORDINALS[propriete.ordinal()]) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                WDErreurManager.declencherErreur(MessageFormatter.formatMessage(DECODED_STRINGS[CONST_ONE], propriete.getNom()));
                break;
            default:
                super.setProp(propriete, objet);
        }
    }

    public int getLangue()
    {
        return this.langue;
    }

    public String getVoiceName()
    {
        return this.voiceName;
    }

    /**
     * Buckets by upper bound: 100 or less gives 0, 101 to 200 gives 1, and so on; anything above
     * 400, such as 500, gives 4.
     */
    private static int rateToIndex(int rate)
    {
        if (rate <= 100) {
            return 0;
        }
        if (rate <= 200) {
            return 1;
        }
        if (rate <= 300) {
            return 2;
        }
        if (rate <= 400) {
            return 3;
        }
        return 4;
    }

    // XOR-decodes an obfuscated constant with a five-character key
    private static String decodeChars(char[] chars)
    {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c1 = chars[i];
            int key;
            // Characters 0 and 5 share a key because the key is picked by position modulo 5; the
            // decoded text is interned.
            switch (i % 5) {
            case 0:
                key = 56;
                break;
            case 1:
                key = 40;
                break;
            case 2:
                key = 41;
                break;
            case 3:
                key = 5;
                break;
            default:
                key = 65;
            }
            chars[i] = (char) (c1 ^ key);
        }
        return new String(chars).intern();
    }

    private static char[] decodeString(String value) {
        char[] chars = value.toCharArray();
        // A single-character input is XORed once more before the positional key is applied.
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 0x41);
        }
        return chars;
    }
}
