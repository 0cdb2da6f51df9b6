package fr.pcsoft.wdjava.nfc;

import android.app.Activity;
import android.net.Uri;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.os.Parcel;
import android.os.Parcelable;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.core.utils.LanguageUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class WDNFCManager {

    public static final int STATE_ENABLED = 1;

    public static final int TIMEOUT_MS = 350;

    private static final int STATE_ON = 1;

    private static final int STATE_DISABLED = 2;

    private static final int STATE_ERROR = -1;

    private static final String[] MESSAGES = new String[] { decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")) };

    /**
     * Fonction permettant de déclencher la lecture d'un tag NFC.
     *
     * @return Le tag lu.
     */
    public final static TagNFC readTag()
            throws NfcException {
        // Vérification que la fonction soit utilisable
        checkNfcAvailable();

        // Récupération de l'activité courante
        Activity nfcActivity = ActivityProvider.getCurrentActivity();

        // Lecture async
        BackgroundTask<TagNFC> readTask = new NfcReadTask(nfcActivity);
        try {
            // Exécution
            readTask.execute();

            // Retour de la lecture
            return readTask.getResult();
        } catch (Exception e) {
            throw new NfcException(MessageFormatter.format(MESSAGES[2]), e.getMessage());
        }
    }

    /**
     * Fonction permettant de déclencher l'écriture d'un tag NFC.
     *
     * @param pTag          Le tag à écrire sur l'appareil
     * @param pbVerrouiller Indicateur transmis à la tâche d'écriture
     * @param pCallback     Callback a executer a la fin de l'operation
     */
    public static void writeTag(TagNFC pTag, boolean pbVerrouiller, CallbackSource pCallback)
            throws NfcException {
        Activity nfcActivity = ActivityProvider.getCurrentActivity();

        WDCallback callback = null;
        if (pCallback != null) {
            // Recuperation du callback a executer
            callback = WDCallback.findCallbackFlag(pCallback, -1, true);
        }

        // Creation de la tache d'ecriture
        BackgroundTask<Void> transferTask = new NfcTransferTask(nfcActivity, pbVerrouiller, pTag);
        if (callback != null) {
            // Si un CRA doit etre execute en fin de traitement,
            transferTask.executeAsync(callback);
        } else {
            try {
                // Execution normale du traitement
                transferTask.execute();
            } catch (Exception e) {
                if (e instanceof NfcException) {
                    throw ((NfcException) e);
                }

                throw new NfcException(MessageFormatter.format(MESSAGES[2]), e.getMessage());
            }
        }
    }

    /**
     * Fonction permettant d'écouter les tags NFC approchés de l'appareil sur la fenêtre courante.
     */
    public final static void setTagListener(CallbackSource pCallback)
            throws NfcException {
        WDFenetre fenetre = WDAppelContexte.getContexte().getFenetreCourante();
        if (fenetre == null) {
            WDErreurManager.raiseError(MessageFormatter.format(MESSAGES[0]));
        }

        NfcForegroundListener listener = new NfcForegroundListener(fenetre);

        listener.startListening(pCallback);
    }

    /**
     * Fonction permettant d'effectuer des controles et de vérifier que les fonctions NFC sont supportées sur l'appareil et actives.
     *
     * @throws NfcException En cas de probleme : NFC non supporté / émulateur / NFC désactivé.
     */
    protected final static void checkNfcAvailable()
            throws NfcException {
        // Verification que l'on ne soit pas dans un emulateur (KO)
        if (AppManager.getInstance().isEmulator()) {
            throw new NfcException(MessageFormatter.format(MESSAGES[4]), -8);
        }

        // Recuperation de l'adapter
        NfcAdapter nfcAdapter = getAdapter();

        // Verification que le NFC est active
        if (!nfcAdapter.isEnabled()) {
            throw new NfcException(MessageFormatter.format(MESSAGES[3]), -9);
        }
    }

    /**
     * Fonction permettant de récupérer l'adapteur NFC associé à l'appareil.
     *
     * @return {@link NfcAdapter} de l'appareil.
     * @throws NfcException S'il n'y a pas d'adapteur associé à l'appareil.
     */
    static final NfcAdapter getAdapter()
            throws NfcException {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(ActivityProvider.getContext());

        if (adapter != null) {
            return adapter;
        }

        throw new NfcException(MessageFormatter.format(MESSAGES[1]));
    }

    /**
     * Fonction permettant de vérifier que le NFC est activé sur l'appareil.
     *
     * @return STATE_ON, STATE_DISABLED ou STATE_ERROR.
     */
    public final static int getState() {
        int nNfcState;

        try {
            nNfcState = getAdapter().isEnabled() ? STATE_ON : STATE_DISABLED;
        } catch (NfcException e) {
            nNfcState = STATE_ERROR;
        }

        return nNfcState;
    }

    private static String decode(char[] chars) {
        int strLength = chars.length;
        int i = 0;
        char strChar = 0;
        while (strLength > i) {
            strChar = chars[i];
            switch (i % 5) {
                case 0: {
                    strChar ^= 74;
                    break;
                }
                case 1: {
                    strChar ^= 89;
                    break;
                }
                case 2: {
                    strChar ^= 6;
                    break;
                }
                case 3: {
                    strChar ^= 113;
                    break;
                }
                default: {
                    strChar ^= 12;
                    break;
                }
            }
            chars[i] = strChar;

            i += 1;
        }
        return new String(chars).intern();
    }

    private static char[] toKeyChars(String pcKey) {
        char[] key = pcKey.toCharArray();
        if (key.length == 1) {
            key[0] ^= 12;
        }
        return key;
    }

    /**
     * Cette classe permet de définir un type d'enregistrement vide.
     */
    public static class TagRecordVide extends TagRecord {

        private static final String EMPTY_TEXT = decode(toKeyChars(""));

        public static final TagRecordVide INSTANCE = new TagRecordVide();

        @Override
        public String toString() {
            return EMPTY_TEXT;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
        }

        @Override
        protected void dispose() {
        }

        @Override
        public void reset() {
        }

        @Override
        public NfcRecordType getType() {
            return NfcRecordType.VIDE;
        }

        @Override
        protected TagRecord copy() {
            return INSTANCE;
        }

        @Override
        public NdefRecord toNdefRecord() {
            byte[] empty = new byte[0];

            return new NdefRecord(NdefRecord.TNF_EMPTY, empty, empty, empty);
        }

        /**
         * Creator nécessaire au {@link Parcelable}
         */
        public static final Parcelable.Creator<TagRecordVide> CREATOR = new TagRecordVideCreator();

        private static String decode(char[] chars) {
            int strLength = chars.length;
            int i = 0;
            char strChar = 0;
            while (strLength > i) {
                strChar = chars[i];
                switch (i % 5) {
                    case 0: {
                        strChar ^= 111;
                        break;
                    }
                    case 1: {
                        strChar ^= 22;
                        break;
                    }
                    case 2: {
                        strChar ^= 122;
                        break;
                    }
                    case 3: {
                        strChar ^= 102;
                        break;
                    }
                    default: {
                        strChar ^= 52;
                        break;
                    }
                }
                chars[i] = strChar;

                i += 1;
            }
            return new String(chars).intern();
        }

        private static char[] toKeyChars(String pcKey) {
            char[] key = pcKey.toCharArray();
            if (key.length == 1) {
                key[0] ^= 52;
            }
            return key;
        }

        private TagRecordVide() {
            super();
        }
    }

    /**
     * Cette classe permet de définir un type d'enregistrement inconnu.
     */
    public static class TagRecordInconnu extends TagRecord {

        private static final String UNKNOWN_TEXT = decode(toKeyChars(""));

        public static final TagRecordInconnu INSTANCE = new TagRecordInconnu();

        @Override
        public String toString() {
            return UNKNOWN_TEXT;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {

        }

        @Override
        protected void dispose() {

        }

        @Override
        public void reset() {

        }

        @Override
        public NfcRecordType getType() {
            return NfcRecordType.INCONNU;
        }

        @Override
        protected TagRecord copy() {
            return INSTANCE;
        }

        @Override
        public NdefRecord toNdefRecord() {
            return null;
        }

        /**
         * Creator nécessaire au {@link Parcelable}
         */
        public static final Parcelable.Creator<TagRecordInconnu> CREATOR = new TagRecordInconnuCreator();

        private static String decode(char[] chars) {
            int strLength = chars.length;
            int i = 0;
            char strChar = 0;
            while (strLength > i) {
                strChar = chars[i];
                switch (i % 5) {
                    case 0: {
                        strChar ^= 56;
                        break;
                    }
                    case 1: {
                        strChar ^= 6;
                        break;
                    }
                    case 2: {
                        strChar ^= 93;
                        break;
                    }
                    case 3: {
                        strChar ^= 70;
                        break;
                    }
                    default: {
                        strChar ^= 89;
                        break;
                    }
                }
                chars[i] = strChar;

                i += 1;
            }
            return new String(chars).intern();
        }

        private static char[] toKeyChars(String pcKey) {
            char[] key = pcKey.toCharArray();
            if (key.length == 1) {
                key[0] ^= 89;
            }
            return key;
        }

        private TagRecordInconnu() {
            super();
        }
    }

    public static class TagRecordMedia extends TagRecord {

        private static final String[] MESSAGES = new String[] { decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")) };

        /* l'identifiant de format utilisé pour ce média */
        private String mimeType;

        /* les données brutes de ce média */
        private byte[] payload;

        // Creator pour le Parcelable
        public static final Parcelable.Creator<TagRecordMedia> CREATOR = new TagRecordMediaCreator();

        /**
         * Constructeur
         */
        protected TagRecordMedia() {
            super();

            mimeType = "";
            payload = null;
        }

        /**
         * Constructeur
         *
         * @param type Le type encodé sous forme de tableau de byte.
         * @param data Les données du média.
         */
        public TagRecordMedia(byte[] type, byte[] data) {
            super();

            this.mimeType = DataConverter.bytesToString(type, MESSAGES[0]);
            this.payload = data;
        }

        /**
         * Constructeur
         *
         * @param recordToClone Record à cloner
         */
        public TagRecordMedia(TagRecordMedia recordToClone) {
            super();

            mimeType = recordToClone.mimeType;

            if (recordToClone.payload != null) {
                payload = new byte[recordToClone.payload.length];
                System.arraycopy(recordToClone.payload, 0, payload, 0, payload.length);
            }
        }


        /**
         * Constructeur
         *
         * @param inSource Le Parcel depuis lequel on récupère les données.
         */
        TagRecordMedia(Parcel inSource) {
            super();

            mimeType = inSource.readString();
            payload = inSource.createByteArray();
        }

        /**
         * Fonction permettant de récupérer le format du media.
         *
         * @return Le format de l'enregistrement.
         */
        public final String getMimeType() {
            return mimeType;
        }

        /**
         * Fonction permettant de spécifier le format du media.
         *
         * @param mt Le format de l'enregistrement.
         */
        public final void setMimeType(String mt) {
            mimeType = mt;
        }

        /**
         * Fonction permettant de récupérer les données brutes du media.
         *
         * @return La donnée brute
         */
        public final byte[] getPayload() {
            return payload;
        }

        /**
         * Fonction permettant de spécifier les données brutes du media.
         *
         * @param data Les données brutes du média.
         */
        public final void setPayload(byte[] data) {
            payload = data;
        }

        @Override
        public String toString() {
            StringBuffer buf = new StringBuffer(MESSAGES[3]);
            buf.append(MESSAGES[2]);
            buf.append(mimeType);
            buf.append(MESSAGES[1]);
            buf.append(payload.length);
            buf.append("");

            return buf.toString();
        }

        @Override
        protected TagRecord copy() {
            return new TagRecordMedia(this);
        }

        @Override
        public NdefRecord toNdefRecord() {
            byte[] type = DataConverter.encodeString(this.mimeType, MESSAGES[0]);

            return new NdefRecord(NdefRecord.TNF_MIME_MEDIA, type, new byte[0], payload != null ? payload : new byte[0]);
        }

        @Override
        public NfcRecordType getType() {
            return NfcRecordType.MEDIA;
        }

        @Override
        public void reset() {
            mimeType = null;
            payload = null;
        }

        /**
         * Fonction permettant de sérialiser dans un Parcel les données de l'objet.
         *
         * @param dest  L'objet dans lequel sérialiser les données.
         * @param flags Non utilisé.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mimeType);
            dest.writeByteArray(payload);
        }

        @Override
        protected void dispose() {

            mimeType = "";
            payload = null;
        }

        private static String decode(char[] chars) {
            int strLength = chars.length;
            int i = 0;
            char strChar = 0;
            while (strLength > i) {
                strChar = chars[i];
                switch (i % 5) {
                    case 0: {
                        strChar ^= 16;
                        break;
                    }
                    case 1: {
                        strChar ^= 3;
                        break;
                    }
                    case 2: {
                        strChar ^= 114;
                        break;
                    }
                    case 3: {
                        strChar ^= 9;
                        break;
                    }
                    default: {
                        strChar ^= 8;
                        break;
                    }
                }
                chars[i] = strChar;

                i += 1;
            }
            return new String(chars).intern();
        }

        private static char[] toKeyChars(String pcKey) {
            char[] key = pcKey.toCharArray();
            if (key.length == 1) {
                key[0] ^= 8;
            }
            return key;
        }
    }

    /**
     * Cette classe permet de définir un type d'enregistrement textuel.
     */
    public static class TagRecordText extends TagRecord {

        private static final String[] MESSAGES = new String[] { decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")) };

        /* le texte de l'enregistrement */
        private String text;

        /* la langue du texte de l'enregistrement */
        private Locale locale;

        /* indique si le bit d'encodage (bit 7 de l'octet d'état) est positionné */
        private boolean secondaryEncoding = false;

        /* correspondance du parcelable */
        public static final Parcelable.Creator<TagRecordText> CREATOR = new TagRecordTextCreator();

        /**
         * Constructeur
         */
        protected TagRecordText() {
            super();

            locale = LanguageUtils.toLocale(LanguageUtils.resolveLanguage(AppManager.getInstance().getCurrentLanguage(), -1), -1);
        }

        /**
         * Constructeur
         *
         * @param recordToClone Record à cloner
         */
        public TagRecordText(TagRecordText recordToClone) {
            super();

            text = recordToClone.text;
            locale = recordToClone.locale;
        }

        /**
         * Constructeur
         *
         * @param record Les données depuis lesquelles construire l'enregistrement texte.
         */
        public TagRecordText(byte[] record) {
            super();

            // le premier octet : état (encodage et longueur de la langue)
            byte firstcar = record[0];

            // encodage selon le bit 7
            String textEncoding = ((firstcar & 0x80) == 0) ? MESSAGES[2] : MESSAGES[0];
            secondaryEncoding = textEncoding.equals(MESSAGES[0]);

            // longueur du code de la langue, bits 0 à 5
            int languageCodeLength = (firstcar & 0x3F);

            // Récupération du code de la langue sur n octets
            if (languageCodeLength > (record.length - 1)) { // longueur incohérente : pas de langue, tout est du texte
                byte[] btrecord = new byte[record.length - 1];
                System.arraycopy(record, 1, btrecord, 0, btrecord.length);
                text = DataConverter.bytesToString(btrecord, textEncoding);
            } else {
                // Récupération du code de la langue
                byte[] btlangue = new byte[languageCodeLength];
                System.arraycopy(record, 1, btlangue, 0, btlangue.length);
                locale = new Locale(DataConverter.bytesToString(btlangue, MESSAGES[1]));

                // Récupération de la chaîne
                byte[] btrecord = new byte[record.length - languageCodeLength - 1];
                System.arraycopy(record, languageCodeLength + 1, btrecord, 0, btrecord.length);
                text = DataConverter.bytesToString(btrecord, textEncoding);

            }
        }

        /**
         * Constructeur
         *
         * @param inSource Le Parcel depuis lequel on récupère les données.
         */
        TagRecordText(Parcel inSource) {
            super();

            text = inSource.readString();
            locale = (Locale) inSource.readSerializable();
        }

        /**
         * Fonction permettant de spécifier le texte de l'enregistrement.
         *
         * @param text              Le texte de l'enregistrement (chaîne de caractères).
         * @param secondaryEncoding TRUE si le bit d'encodage doit être positionné
         */
        public final void setText(String text, boolean secondaryEncoding) {
            this.text = text;
            this.secondaryEncoding = secondaryEncoding;
        }

        /**
         * Fonction permettant de retrouver le texte contenu dans l'enregistrement.
         *
         * @return Le texte de l'enregistrement (chaîne de caractères).
         */
        public final String getText() {
            return text;
        }

        /**
         * Fonction permettant de spécifier la locale du texte contenu dans l'enregistrement.
         *
         * @param lc La locale du texte
         */
        public final void setLocale(Locale lc) {
            locale = lc;
        }

        /**
         * Fonction permettant de retrouver la locale du texte contenu dans l'enregistrement.
         *
         * @return La locale de l'enregistrement.
         */
        public Locale getLocale() {
            return locale;
        }

        @Override
        protected TagRecord copy() {
            return new TagRecordText(this);
        }

        @Override
        public NdefRecord toNdefRecord() {
            byte[] langBytes = DataConverter.encodeString(locale.getLanguage(), MESSAGES[1]);
            String textEncoding = secondaryEncoding ? MESSAGES[0] : MESSAGES[2];
            byte[] textBytes = DataConverter.encodeString(text, textEncoding);

            // bit d'encodage du premier octet
            int langBit = secondaryEncoding ? 128 : 0;

            // octet d'état + langue + texte
            byte[] payload = new byte[1 + langBytes.length + textBytes.length];

            // définir la longueur du code langue
            payload[0] = (byte) (langBit + langBytes.length);
            // copier la langue
            System.arraycopy(langBytes, 0, payload, 1, langBytes.length);
            // copier le texte
            System.arraycopy(textBytes, 0, payload, 1 + langBytes.length, textBytes.length);

            return new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT, new byte[0], payload);
        }

        @Override
        public NfcRecordType getType() {
            return NfcRecordType.TEXTE;
        }

        @Override
        public void reset() {
            text = null;
            locale = null;
        }

        @Override
        public String toString() {
            StringBuffer buf = new StringBuffer();
            buf.append(MESSAGES[5]);
            buf.append(MESSAGES[4]);
            buf.append(text);
            buf.append(MESSAGES[3]);
            buf.append(locale.getLanguage());
            buf.append("");

            return buf.toString();
        }

        /**
         * Fonction permettant de sérialiser dans un Parcel les données de l'objet.
         *
         * @param dest  L'objet dans lequel sérialiser les données.
         * @param flags Non utilisé.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(text);
            dest.writeSerializable(locale);
        }

        @Override
        protected void dispose() {
            text = "";
            locale = LanguageUtils.toLocale(LanguageUtils.resolveLanguage(AppManager.getInstance().getCurrentLanguage(), -1), -1);
            secondaryEncoding = false;
        }

        public final boolean isSecondaryEncoding() {
            return secondaryEncoding;
        }

        private static String decode(char[] chars) {
            int strLength = chars.length;
            int i = 0;
            char strChar = 0;
            while (strLength > i) {
                strChar = chars[i];
                switch (i % 5) {
                    case 0: {
                        strChar ^= 125;
                        break;
                    }
                    case 1: {
                        strChar ^= 32;
                        break;
                    }
                    case 2: {
                        strChar ^= 109;
                        break;
                    }
                    case 3: {
                        strChar ^= 89;
                        break;
                    }
                    default: {
                        strChar ^= 28;
                        break;
                    }
                }
                chars[i] = strChar;

                i += 1;
            }
            return new String(chars).intern();
        }

        private static char[] toKeyChars(String pcKey) {
            char[] key = pcKey.toCharArray();
            if (key.length == 1) {
                key[0] ^= 28;
            }
            return key;
        }
    }

    /**
     * Cette classe permet de définir un type d'enregistrement de type URI.
     */
    public static class TagRecordUri extends TagRecord {

        private static final String[] MESSAGES = new String[] { decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")) };

        /* l'URI */
        private Uri uri;

        /* correspondance du parcelable */
        public static final Parcelable.Creator<TagRecordUri> CREATOR = new TagRecordUriCreator();

        /**
         * Constructeur
         */
        protected TagRecordUri() {
            super();

            uri = null;
        }

        /**
         * Constructeur
         *
         * @param recordToClone Record à cloner
         */
        public TagRecordUri(TagRecordUri recordToClone) {
            super();

            uri = recordToClone.uri;
        }

        /**
         * Constructeur
         *
         * @param data        Les données depuis lesquelles construire l'URI.
         * @param absoluteUri TRUE si les données ne commencent pas par un code de préfixe.
         */
        public TagRecordUri(byte[] data, boolean absoluteUri) {
            super();

            if (absoluteUri == false) {
                String fmt = decodePrefix(data[0]);

                byte[] fmtArray = DataConverter.encodeString(fmt, MESSAGES[37]);

                byte[] dataWithFormat = new byte[fmtArray.length + (data.length - 1)];

                System.arraycopy(fmtArray, 0, dataWithFormat, 0, fmtArray.length);
                System.arraycopy(data, 1, dataWithFormat, fmtArray.length, data.length - 1);

                uri = Uri.parse(DataConverter.bytesToString(dataWithFormat, MESSAGES[37]));
            } else {
                uri = Uri.parse(DataConverter.bytesToString(data, MESSAGES[37]));
            }
        }

        /**
         * Constructeur
         *
         * @param inSource Le Parcel depuis lequel on récupère les données.
         */
        TagRecordUri(Parcel inSource) {
            super();

            uri = inSource.readParcelable(TagRecordUri.class.getClassLoader());
        }

        /**
         * Fonction permettant de spécifier l'URI de l'enregistrement.
         *
         * @param uri L'URI de l'enregistrement.
         */
        public final void setUri(Uri uri) {
            this.uri = uri;
        }

        /**
         * Fonction permettant de retrouver l'URI contenu dans l'enregistrement.
         *
         * @return L'URI de l'enregistrement.
         */
        public final Uri getUri() {
            return uri;
        }

        /**
         * Fonction permettant de déterminer le code de préfixe d'une chaîne URI (0 si aucun)
         */
        private final byte encodePrefix(String uri) {
            int preferedPrefixSize = 26;
            String currentUri = uri.length() > preferedPrefixSize ? uri.substring(0, preferedPrefixSize) : uri;
            byte prefix = 0;
            currentUri = currentUri.toLowerCase();
            if (currentUri.startsWith(MESSAGES[29])) {
                prefix = 1;
            } else if (currentUri.startsWith(MESSAGES[12])) {
                prefix = 2;
            } else if (currentUri.startsWith(MESSAGES[18])) {
                prefix = 3;
            } else if (currentUri.startsWith(MESSAGES[17])) {
                prefix = 4;
            } else if (currentUri.startsWith(MESSAGES[32])) {
                prefix = 5;
            } else if (currentUri.startsWith(MESSAGES[8])) {
                prefix = 6;
            } else if (currentUri.startsWith(MESSAGES[21])) {
                prefix = 7;
            } else if (currentUri.startsWith(MESSAGES[36])) {
                prefix = 8;
            } else if (currentUri.startsWith(MESSAGES[28])) {
                prefix = 9;
            } else if (currentUri.startsWith(MESSAGES[24])) {
                prefix = 10;
            } else if (currentUri.startsWith(MESSAGES[11])) {
                prefix = 11;
            } else if (currentUri.startsWith(MESSAGES[16])) {
                prefix = 12;
            } else if (currentUri.startsWith(MESSAGES[31])) {
                prefix = 13;
            } else if (currentUri.startsWith(MESSAGES[4])) {
                prefix = 14;
            } else if (currentUri.startsWith(MESSAGES[5])) {
                prefix = 15;
            } else if (currentUri.startsWith(MESSAGES[34])) {
                prefix = 16;
            } else if (currentUri.startsWith(MESSAGES[35])) {
                prefix = 17;
            } else if (currentUri.startsWith(MESSAGES[26])) {
                prefix = 18;
            } else if (currentUri.startsWith(MESSAGES[25])) {
                prefix = 19;
            } else if (currentUri.startsWith(MESSAGES[33])) {
                prefix = 20;
            } else if (currentUri.startsWith(MESSAGES[2])) {
                prefix = 21;
            } else if (currentUri.startsWith(MESSAGES[7])) {
                prefix = 22;
            } else if (currentUri.startsWith(MESSAGES[23])) {
                prefix = 23;
            } else if (currentUri.startsWith(MESSAGES[15])) {
                prefix = 24;
            } else if (currentUri.startsWith(MESSAGES[30])) {
                prefix = 25;
            } else if (currentUri.startsWith(MESSAGES[10])) {
                prefix = 26;
            } else if (currentUri.startsWith(MESSAGES[14])) {
                prefix = 27;
            } else if (currentUri.startsWith(MESSAGES[6])) {
                prefix = 28;
            } else if (currentUri.startsWith(MESSAGES[22])) {
                prefix = 29;
            } else if (currentUri.startsWith(MESSAGES[3])) {
                prefix = 30;
            } else if (currentUri.startsWith(MESSAGES[20])) {
                prefix = 31;
            } else if (currentUri.startsWith(MESSAGES[13])) {
                prefix = 32;
            } else if (currentUri.startsWith(MESSAGES[9])) {
                prefix = 33;
            } else if (currentUri.startsWith(MESSAGES[19])) {
                prefix = 34;
            } else if (currentUri.startsWith(MESSAGES[27])) {
                prefix = 35;
            }

            return prefix;
        }

        /**
         * Fonction permettant de retrouver la chaîne de préfixe correspondant à un code
         */
        private final String decodePrefix(byte prefix) {
            String uri = "";
            switch (prefix) {
                case 1: {
                    uri = MESSAGES[29];
                    break;
                }
                case 2: {
                    uri = MESSAGES[12];
                    break;
                }
                case 3: {
                    uri = MESSAGES[18];
                    break;
                }
                case 4: {
                    uri = MESSAGES[17];
                    break;
                }
                case 5: {
                    uri = MESSAGES[32];
                    break;
                }
                case 6: {
                    uri = MESSAGES[8];
                    break;
                }
                case 7: {
                    uri = MESSAGES[21];
                    break;
                }
                case 8: {
                    uri = MESSAGES[36];
                    break;
                }
                case 9: {
                    uri = MESSAGES[28];
                    break;
                }
                case 10: {
                    uri = MESSAGES[24];
                    break;
                }
                case 11: {
                    uri = MESSAGES[11];
                    break;
                }
                case 12: {
                    uri = MESSAGES[16];
                    break;
                }
                case 13: {
                    uri = MESSAGES[31];
                    break;
                }
                case 14: {
                    uri = MESSAGES[4];
                    break;
                }
                case 15: {
                    uri = MESSAGES[5];
                    break;
                }
                case 16: {
                    uri = MESSAGES[34];
                    break;
                }
                case 17: {
                    uri = MESSAGES[35];
                    break;
                }
                case 18: {
                    uri = MESSAGES[26];
                    break;
                }
                case 19: {
                    uri = MESSAGES[25];
                    break;
                }
                case 20: {
                    uri = MESSAGES[33];
                    break;
                }
                case 21: {
                    uri = MESSAGES[2];
                    break;
                }
                case 22: {
                    uri = MESSAGES[7];
                    break;
                }
                case 23: {
                    uri = MESSAGES[23];
                    break;
                }
                case 24: {
                    uri = MESSAGES[15];
                    break;
                }
                case 25: {
                    uri = MESSAGES[30];
                    break;
                }
                case 26: {
                    uri = MESSAGES[10];
                    break;
                }
                case 27: {
                    uri = MESSAGES[14];
                    break;
                }
                case 28: {
                    uri = MESSAGES[6];
                    break;
                }
                case 29: {
                    uri = MESSAGES[22];
                    break;
                }
                case 30: {
                    uri = MESSAGES[3];
                    break;
                }
                case 31: {
                    uri = MESSAGES[20];
                    break;
                }
                case 32: {
                    uri = MESSAGES[13];
                    break;
                }
                case 33: {
                    uri = MESSAGES[9];
                    break;
                }
                case 34: {
                    uri = MESSAGES[19];
                    break;
                }
                case 35: {
                    uri = MESSAGES[27];
                    break;
                }
                default: {
                    uri = "";
                    break;
                }
            }
            return uri;
        }

        @Override
        protected TagRecord copy() {
            return new TagRecordUri(this);
        }

        @Override
        public NdefRecord toNdefRecord() {
            String uriStr = uri != null ? uri.toString() : "";

            byte format = encodePrefix(uriStr);

            // pas de préfixe connu => URI absolue
            if (format == 0) {
                byte[] uriBytes = DataConverter.encodeString(uriStr, MESSAGES[37]);
                return new NdefRecord(NdefRecord.TNF_ABSOLUTE_URI, NdefRecord.RTD_URI, new byte[0], uriBytes);
            } else {
                String prefixStr = decodePrefix(format);
                int prefixLength = prefixStr.length();
                uriStr = uriStr.length() > prefixLength ? uriStr.substring(prefixLength) : uriStr;

                byte[] uriBytes = DataConverter.encodeString(uriStr, MESSAGES[37]);
                byte[] payload = new byte[1 + uriBytes.length];

                payload[0] = format;

                System.arraycopy(uriBytes, 0, payload, 1, uriBytes.length);

                return new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_URI, new byte[0], payload);
            }
        }

        @Override
        public NfcRecordType getType() {
            return NfcRecordType.URI;
        }

        @Override
        public void reset() {
            uri = null;
        }

        @Override
        public String toString() {
            StringBuffer buf = new StringBuffer();

            buf.append(MESSAGES[1]);
            buf.append(MESSAGES[0]);
            buf.append(uri.toString());
            buf.append("");

            return buf.toString();
        }

        /**
         * Fonction permettant de sérialiser dans un Parcel les données de l'objet.
         *
         * @param dest  L'objet dans lequel sérialiser les données.
         * @param flags Les indicateurs transmis au Parcel.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.uri, flags);
        }

        @Override
        protected void dispose() {

            uri = null;
        }

        private static String decode(char[] chars) {
            int strLength = chars.length;
            int i = 0;
            char strChar = 0;
            while (strLength > i) {
                strChar = chars[i];
                switch (i % 5) {
                    case 0: {
                        strChar ^= 17;
                        break;
                    }
                    case 1: {
                        strChar ^= 4;
                        break;
                    }
                    case 2: {
                        strChar ^= 36;
                        break;
                    }
                    case 3: {
                        strChar ^= 89;
                        break;
                    }
                    default: {
                        strChar ^= 96;
                        break;
                    }
                }
                chars[i] = strChar;

                i += 1;
            }
            return new String(chars).intern();
        }

        private static char[] toKeyChars(String pcKey) {
            char[] key = pcKey.toCharArray();
            if (key.length == 1) {
                key[0] ^= 96;
            }
            return key;
        }
    }

    /**
     * Cette classe encapsule les informations sur un tag NFC.
     */
    public static class TagNFC implements Parcelable {

        private static final String[] MESSAGES = new String[] { decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")) };

        /* l'Id du tag */
        private byte[] id = null;

        /* le format du type de ce tag */
        private String type = "";

        /* la taille max de ce tag */
        private int maxSize = 0;

        /* indique si le tag est en lecture seule ou non */
        private boolean readOnly = false;

        /* les enregistrements de ce tag */
        List<TagRecord> records;

        private void addRecord(NdefRecord pNdefRecord) {
            if (records == null) {
                records = new LinkedList<TagRecord>();
            }
            records.add(toRecord(pNdefRecord));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<TagNFC> CREATOR = new TagNFCCreator();

        /**
         * Constructeur utilise lors de la deserialisation du tag NFC depuis un {@link Parcel}.
         *
         * @param pIn Parcel depuis lequel reconstruire le tag NFC.
         */
        TagNFC(Parcel pIn) {
            super();

            id = pIn.createByteArray();
            type = pIn.readString();
            maxSize = pIn.readInt();
            readOnly = (pIn.readInt() == 1);

            records = new LinkedList<TagRecord>();

            pIn.readList(records, TagNFC.class.getClassLoader());
        }

        /**
         * Constructeur par copie de tag NFC.
         *
         * @param tagToClone Le tag NFC à cloner dans le nouvel objet.
         */
        public TagNFC(TagNFC tagToClone) {
            super();

            if (tagToClone == null) {
                return;
            }

            id = tagToClone.id;
            type = tagToClone.type;
            maxSize = tagToClone.maxSize;
            readOnly = tagToClone.readOnly;

            if (tagToClone.records != null) {
                records = new LinkedList<TagRecord>();
                for (TagRecord recordToClone : tagToClone.records) {
                    records.add(recordToClone.copy());
                }
            }
        }

        public TagNFC() {
            super();
        }

        /**
         * Fonction permettant de réinitialiser le tag NFC.
         */
        public final void reset() {
            id = null;
            type = "";
            maxSize = 0;
            readOnly = false;

            if (records != null) {
                for (TagRecord record : records) {
                    record.reset();
                }
                records.clear();
            }
        }


        /**
         * Fonction permettant de détruire/vider le tag NFC.
         */
        public final void clear() {
            id = null;
            type = null;

            if (records != null) {
                for (TagRecord record : records) {
                    record.reset();
                }
                records.clear();
                records = null;
            }
        }


        /**
         * Fonction permettant de construire un tag NFC depuis un objet Tag Android.
         *
         * @param tag L'objet Tag sur lequel lire les données.
         * @return Le tag NFC lu.
         */
        public final static TagNFC readFromTag(Tag tag)
                throws NfcException {
            TagNFC result = new TagNFC();
            Ndef ndefTag = null;
            try {
                // Id du tag
                result.id = tag.getId();

                ndefTag = Ndef.get(tag);

                // Lecture des informations/proprietes du tag
                if (ndefTag != null) {
                    // Recuperation du type
                    result.type = ndefTag.getType();
                    // Recuperation de la taille max des donnees
                    result.maxSize = ndefTag.getMaxSize();
                    // Recuperation type de lecture/ecriture
                    result.readOnly = !ndefTag.isWritable();

                    NdefMessage tagMessage;

                    try {
                        // connexion avant la lecture du message
                        ndefTag.connect();
                        tagMessage = ndefTag.getCachedNdefMessage();
                    } catch (NullPointerException e) {
                        tagMessage = ndefTag.getCachedNdefMessage();
                    }

                    if (tagMessage != null) {
                        // Recuperation des enregistrements du tag
                        for (NdefRecord ndefRec : tagMessage.getRecords()) {
                            result.addRecord(ndefRec);
                        }
                    }
                }
            } catch (Exception e) {
                throw new NfcException(e.getMessage());
            } finally {
                // libération
                if (ndefTag != null) {
                    if (ndefTag.isConnected()) {
                        try {
                            ndefTag.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }

            return result;
        }

        /**
         * Fonction permettant d'écrire les données du tag dans un objet Tag Android.
         *
         * @param tag L'objet Tag dans lequel écrire les données.
         * @throws NfcException En cas d'échec de l'écriture.
         */
        public final void writeToTag(Tag tag)
                throws NfcException {
            NdefMessage messageToWrite = toNdefMessage();

            // Taille du message à écrire
            int messageLength = messageToWrite.toByteArray().length;

            Ndef ndefTag = null;
            NdefFormatable formatableTag = null;

            try {
                ndefTag = Ndef.get(tag);

                if (ndefTag == null) {
                    formatableTag = NdefFormatable.get(tag);

                    if (formatableTag != null) {
                        try {
                            formatableTag.connect();

                            if (readOnly) {
                                // formate et bloque l'ecriture
                                formatableTag.formatReadOnly(messageToWrite);
                            } else {
                                formatableTag.format(messageToWrite);
                            }

                            formatableTag.close();
                        } catch (TagLostException e) {
                            throw new NfcException(MessageFormatter.format(MESSAGES[7]), e.getMessage(), -5);
                        } catch (IOException e) {
                            throw new NfcException(MessageFormatter.format(MESSAGES[9]), e.getMessage(), -1);
                        } catch (FormatException e) {
                            throw new NfcException(MessageFormatter.format(MESSAGES[6]), e.getMessage(), -4);
                        }

                        return;
                    } else { // non formatable
                        throw new NfcException(MessageFormatter.format(MESSAGES[12]), -7);
                    }
                }

                // Traitement standard de l'operation
                try {
                    ndefTag.connect();

                    if (!ndefTag.isWritable()) {
                        throw new NfcException(MessageFormatter.format(MESSAGES[11]), -2);
                    } else if (messageLength > ndefTag.getMaxSize()) {
                        throw new NfcException(MessageFormatter.format(MESSAGES[8], String.valueOf(messageLength), String.valueOf(ndefTag.getMaxSize())), -3);
                    } else if (readOnly) {
                        if (ndefTag.canMakeReadOnly() == false) {
                            throw new NfcException(MessageFormatter.format(MESSAGES[10]), -6);
                        }
                    }

                    ndefTag.writeNdefMessage(messageToWrite);

                    // bloque l'ecriture
                    if (readOnly && !ndefTag.makeReadOnly()) {
                        throw new NfcException(MessageFormatter.format(MESSAGES[10]), -6);
                    }
                } catch (TagLostException e) {
                    throw new NfcException(MessageFormatter.format(MESSAGES[7]), e.getMessage(), -5);
                } catch (IOException e) {
                    throw new NfcException(MessageFormatter.format(MESSAGES[9]), e.getMessage(), -1);
                } catch (FormatException e) {
                    throw new NfcException(MessageFormatter.format(MESSAGES[6]), e.getMessage(), -4);
                }
            } finally {
                if (ndefTag != null) {
                    try {
                        ndefTag.close();
                    } catch (IOException e) {
                    }
                }

                if (formatableTag != null) {
                    try {
                        formatableTag.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        /**
         * Fonction permettant de transformer le tag en message NDEF.
         *
         * @return Le message NDEF contenant les enregistrements du tag.
         */
        public final NdefMessage toNdefMessage() {
            NdefRecord[] records;

            if (this.records == null || this.records.isEmpty()) {
                // si vide -> enregistrement 'vide'
                records = new NdefRecord[] { TagRecordVide.INSTANCE.toNdefRecord() };
            } else {
                records = new NdefRecord[this.records.size()];
                int index = 0;
                for (TagRecord record : this.records) {
                    NdefRecord ndefRecord = record.toNdefRecord();
                    if (ndefRecord == null) {
                        continue;
                    }
                    records[index] = ndefRecord;
                    index++;
                }

                // allocation exacte
                if (index < records.length) {
                    NdefRecord[] resultRecords = new NdefRecord[index];
                    System.arraycopy(records, 0, resultRecords, 0, index);
                    records = resultRecords;
                }
            }

            return new NdefMessage(records);
        }


        /**
         * Fonction permettant de sérialiser le tag dans un Parcel.
         *
         * @param dest  Le Parcel dans lequel sérialiser l'objet TagNFC.
         * @param flags Non utilisé.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByteArray(id);
            dest.writeString(type);
            dest.writeInt(maxSize);
            dest.writeInt(readOnly ? 1 : 0);
            dest.writeList(records);
        }


        /**
         * Fonction permettant de transformer un enregistrement NDEF en enregistrement de tag.
         *
         * @param record L'objet Android d'enregistrement.
         * @return L'enregistrement correspondant au contenu (inconnu si le format n'est pas géré).
         */
        public final TagRecord toRecord(NdefRecord record) {
            TagRecord result = TagRecordInconnu.INSTANCE;

            if (record.getTnf() == NdefRecord.TNF_WELL_KNOWN) {
                if (Arrays.equals(record.getType(), NdefRecord.RTD_URI)) {
                    result = new TagRecordUri(record.getPayload(), false);
                } else if (Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)) {
                    result = new TagRecordText(record.getPayload());
                } else if (Arrays.equals(record.getType(), NdefRecord.RTD_SMART_POSTER)) { // Ignoré pour le moment
                    result = TagRecordInconnu.INSTANCE;
                } else if (Arrays.equals(record.getType(), NdefRecord.RTD_ALTERNATIVE_CARRIER)) {// Ignoré pour le moment
                    result = TagRecordInconnu.INSTANCE;
                }
            } else if (record.getTnf() == NdefRecord.TNF_ABSOLUTE_URI) {
                result = new TagRecordUri(record.getPayload(), true);
            } else if (record.getTnf() == NdefRecord.TNF_MIME_MEDIA) {
                result = new TagRecordMedia(record.getType(), record.getPayload());
            } else if (record.getTnf() == NdefRecord.TNF_EXTERNAL_TYPE) {
                result = TagRecordInconnu.INSTANCE;
            } else if (record.getTnf() == NdefRecord.TNF_EMPTY) {
                result = TagRecordVide.INSTANCE;
            } else {
                result = TagRecordInconnu.INSTANCE;
            }
            return result;
        }

        @Override
        public String toString() {
            StringBuilder description = new StringBuilder();
            description.append(MESSAGES[0]).append(this.type).append(MESSAGES[2]).append(this.maxSize).append(MESSAGES[4]).append(this.readOnly ? MESSAGES[5] : MESSAGES[3]).append("");

            if (records != null) {
                for (TagRecord record : this.records) {
                    description.append(MESSAGES[1]).append(record.toString());
                }
            }

            return description.toString();
        }

        /**
         * Fonction retournant un id de tag sous la forme d'une séquence d'octets
         *
         * @return Le numéro d'identification du Tag.
         */
        public final byte[] getId() {
            return id;
        }


        /**
         * Fonction retournant le type du tag.
         *
         * @return le type de ce tag
         */
        public final String getType() {
            return type;
        }


        /**
         * Fonction retournant la taille maximum des données d'un tag, en octets.
         *
         * @return La taille maximum des données d'un tag
         */
        public final int getMaxSize() {
            return this.maxSize;
        }


        /**
         * Fonction retournant une valeur indiquant si le tag est en lecture seule ou non.
         *
         * @return true si ce tag est en lecture seule
         */
        public final boolean isReadOnly() {
            return this.readOnly;
        }

        /**
         * Fonction permettant de modifier la valeur de la propriété lecture seule.<br>
         * Ce paramètre est utilisé lors de l'écriture dans le tag.
         *
         * @param value TRUE si le tag doit être en lecture seule.
         */
        public final void setReadOnly(boolean value) {
            this.readOnly = value;
        }


        /**
         * Fonction retournant les enregistrements présents dans le tag.
         *
         * @return Les enregistrements contenus dans ce tag NFC
         */
        public List<TagRecord> getRecords() {
            return this.records;
        }

        private static String decode(char[] chars) {
            int strLength = chars.length;
            int i = 0;
            char strChar = 0;
            while (strLength > i) {
                strChar = chars[i];
                switch (i % 5) {
                    case 0: {
                        strChar ^= 59;
                        break;
                    }
                    case 1: {
                        strChar ^= 36;
                        break;
                    }
                    case 2: {
                        strChar ^= 106;
                        break;
                    }
                    case 3: {
                        strChar ^= 64;
                        break;
                    }
                    default: {
                        strChar ^= 92;
                        break;
                    }
                }
                chars[i] = strChar;

                i += 1;
            }
            return new String(chars).intern();
        }

        private static char[] toKeyChars(String pcKey) {
            char[] key = pcKey.toCharArray();
            if (key.length == 1) {
                key[0] ^= 92;
            }
            return key;
        }
    }
}
