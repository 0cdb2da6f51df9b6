/*
 * Converts between integer barcode codes, format names and ZXing BarcodeFormat values, and uses
 * ZXing both to draw text as a barcode bitmap and to read a barcode from an image. decodeBitmap
 * encodes the options' text into a BitMatrix, paints it into ARGB pixels, and rotates it according
 * to the margin flags. It polls the options' callback so that it can stop early and return null.
 * scanBarcode binarizes an image and decodes it into a WDCodeBarres, while generateBarcode runs a
 * ScanIntentLauncher task for a format name. The integer codes (1 to 6, 10, 15, 17, 21 to 23, 25)
 * must stay identical across parseFormat, getFormatName and toBarcodeFormat.
 */
package fr.pcsoft.wdjava.media;

import android.app.Activity;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.bitmap.BitmapLoader;
import fr.pcsoft.wdjava.ui.utils.TextDrawer;

import java.util.EnumMap;
import java.util.Map;

public class BarcodeHelper {

    /**
     * Format names returned by getFormatName and compared by parseFormat, each built once at class
     * load through decrypt.
     */
    private static final String FORMAT_ITF = decrypt(prepareKey(""));
    private static final String FORMAT_CODABAR = decrypt(prepareKey(""));
    private static final String FORMAT_CODE_128 = decrypt(prepareKey(""));
    private static final String FORMAT_CODE_93 = decrypt(prepareKey(""));
    private static final String FORMAT_CODE_39 = decrypt(prepareKey(""));
    private static final String FORMAT_QR_CODE = decrypt(prepareKey(""));
    private static final String FORMAT_DATA_MATRIX = decrypt(prepareKey(""));
    private static final String FORMAT_AZTEC = decrypt(prepareKey(""));
    private static final String FORMAT_PDF_417 = decrypt(prepareKey(""));
    private static final String FORMAT_UPC_A = decrypt(prepareKey(""));
    private static final String FORMAT_UPC_E = decrypt(prepareKey(""));
    private static final String FORMAT_EAN_8 = decrypt(prepareKey(""));
    private static final String FORMAT_EAN_13 = decrypt(prepareKey(""));
    private static final String ALT_LABEL_2 = decrypt(prepareKey(""));
    private static final String ALT_LABEL_3 = decrypt(prepareKey(""));
    private static final String ALT_LABEL_4 = decrypt(prepareKey(""));
    private static final String ALT_LABEL_5 = decrypt(prepareKey(""));
    private static final String ALT_LABEL_6 = decrypt(prepareKey(""));
    private static final String DEFAULT_LABEL = decrypt(prepareKey(""));
    public static final String OPTION_KEY_A = decrypt(prepareKey(""));
    public static final String OPTION_KEY_B = decrypt(prepareKey(""));
    public static final String OPTION_KEY_C = decrypt(prepareKey(""));
    public static final String OPTION_KEY_D = decrypt(prepareKey(""));
    /**
     * Rotation flags tested against BarcodeOptions.margin. ROTATION_90 (0x180000) contains the
     * bits of both ROTATION_180 (0x80000) and ROTATION_270 (0x100000), so it has to be tested
     * first.
     */
    public static final int ROTATION_90 = 1572864;
    public static final int ROTATION_180 = 524288;
    public static final int ROTATION_270 = 1048576;
    /**
     * Messages, plus the charset hint at index 9, looked up by position, so their order must not
     * change.
     */
    private static final String[] messages = {
            decrypt(prepareKey(""))
            , decrypt(prepareKey(""))
            , decrypt(prepareKey(""))
            , decrypt(prepareKey(""))
            , decrypt(prepareKey(""))
            , decrypt(prepareKey(""))
            , decrypt(prepareKey(""))
            , decrypt(prepareKey(""))
            , decrypt(prepareKey(""))
            , decrypt(prepareKey(""))
    };

    private static final String getAltLabel(int format) {

        switch (format) {

            case 1:
                return DEFAULT_LABEL;
            case 2:
                return ALT_LABEL_2;
            case 3:
                return ALT_LABEL_3;
            case 4:
                return ALT_LABEL_4;
            case 5:
                return ALT_LABEL_5;
            case 6:
                return ALT_LABEL_6;
            default:
                DebugAssertLog.alwaysFail(messages[2]);
                break;
        }

        return DEFAULT_LABEL;

    }

    /**
     * Renders dec.text as a barcode bitmap in dec.format. Returns null when the format is null or
     * when the callback is no longer ready at any check. A WriterException from ZXing's encode
     * reaches the caller.
     */
    public static final Bitmap decodeBitmap(BarcodeOptions dec) throws WriterException {
        if (dec.format == null)
            return null;
        MultiFormatWriter aReader = new MultiFormatWriter();
        Map<EncodeHintType, Object> lHints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        lHints.put(EncodeHintType.CHARACTER_SET, messages[9]);
        // Width and height are swapped when the barcode is rotated by 90 or 270 degrees
        boolean lBarcodeUnidimensionnal = (dec.margin & 0x100000) > 0;
        int lHeight = (lBarcodeUnidimensionnal ? dec.height : dec.width);
        int lWidth = (lBarcodeUnidimensionnal ? dec.width : dec.height);
        boolean adjustMatrix = false;
        // Data Matrix is forced to a square of the smaller side: 200 by 150 becomes 150 by 150.
        // The flag selects the scaled painting path.
        if (dec.format == BarcodeFormat.DATA_MATRIX) {
            if (lHeight < lWidth) {
                lWidth = lHeight;
            } else lHeight = lWidth;
            adjustMatrix = true;
        }
        BitMatrix res = aReader.encode(dec.text, dec.format, lHeight, lWidth, lHints);
        // First stop point: if the callback is no longer ready after encoding, the method returns
        // null before painting any pixels.
        if (dec.callback != null) {
            if (!dec.callback.isReady())
                return null;
        }
        int lMaxWidth = res.getWidth();
        int lMatrixHeight = res.getHeight();
        Bitmap bitmap = null;
        // Scaled path, taken for Data Matrix when the matrix differs from the requested size in
        // both directions. Each module becomes an lModuleSize square, the largest whole size that
        // fits. A 22 by 22 matrix in 200 by 200 gives 200 / 22 = 9, filling 198 pixels. The last
        // two rows and columns stay 0, which is fully transparent in ARGB_8888.
        if (adjustMatrix && lMaxWidth != lHeight && lMatrixHeight != lWidth) {
            int lModuleSize = Math.min(lHeight / lMaxWidth, lWidth / lMatrixHeight);
            long checkOften = 0;
            int[] pixels = new int[lHeight * lWidth];
            int offset = 0;
            for (int matrixY = 0; matrixY < lMatrixHeight; matrixY++) {
                int iOffset = offset;
                for (int repeatY = 0; repeatY < lModuleSize; repeatY++) {
                    for (int matrixX = 0; matrixX < lMaxWidth; matrixX++) {
                        int value = (res.get(matrixX, matrixY) ? dec.foregroundColor : dec.backgroundColor);
                        for (int repeatX = 0; repeatX < lModuleSize; repeatX++) {
                            int iIndex = iOffset + matrixX * lModuleSize + repeatX;
                            pixels[iIndex] = value;
                        }
                        // Polls the callback every thousandth module. The break only leaves the
                        // current matrix row; the check after both branches turns it into a null
                        // result.
                        if ((checkOften % 1000 == 0) && (dec.callback != null) && !dec.callback.isReady()) {
                            break;
                        }
                        checkOften++;
                    }
                    iOffset += lHeight;
                }
                offset += lWidth * lModuleSize;
            }
            bitmap = Bitmap.createBitmap(lHeight, lWidth, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, lHeight, 0, 0, lHeight, lWidth);
        } else {
            long checkOften = 0;
            int[] pixels = new int[lMaxWidth * lMatrixHeight];
            int offset = 0;
            for (int y = 0; y < lMatrixHeight; y++) {
                int iPixColor;
                int iOffset = offset;
                for (int x = 0; x < lMaxWidth; x++) {
                    int iIndex = iOffset + x;
                    iPixColor = (res.get(x, y) ? dec.foregroundColor : dec.backgroundColor);
                    pixels[iIndex] = iPixColor;
                    if ((checkOften % 1000 == 0) && (dec.callback != null) && (!dec.callback.isReady())) {
                        break;
                    }
                }
                checkOften++;
                offset += lMaxWidth;
            }
            bitmap = Bitmap.createBitmap(lMaxWidth, lMatrixHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, lMaxWidth, 0, 0, lMaxWidth, lMatrixHeight);
        }
        if (dec.callback != null) {
            if (!dec.callback.isReady())
                return null;
        }
        int rotation = 0;
        // Tested in this order because the 90 mask includes the other two. Margin 0x180000 gives
        // 90, 0x100000 gives 270, and 0x80000 gives 180.
        if ((dec.margin & ROTATION_90) == ROTATION_90)
            rotation = 90;
        else if ((dec.margin & ROTATION_180) == ROTATION_180)
            rotation = 180;
        else if ((dec.margin & ROTATION_270) == ROTATION_270)
            rotation = 270;
        if (rotation != 0) {
            bitmap = TextDrawer.rotateBitmap(bitmap, rotation, Integer.MIN_VALUE, Integer.MIN_VALUE, 1);
        }
        return bitmap;
    }

    private final static String getHintName(int format) {
        switch (format) {
            default:
                DebugAssertLog.alwaysFail(messages[0]);
            case 23:
                return FORMAT_QR_CODE;
            case 1:
                return FORMAT_UPC_A;
            case 2:
                return FORMAT_UPC_E;
            case 3:
                return FORMAT_EAN_13;
            case 4:
                return FORMAT_EAN_8;
            case 5:
                return FORMAT_CODE_128;
            case 6:
                return FORMAT_CODE_39;
            case 10:
                return FORMAT_CODE_93;
            case 21:
                return FORMAT_DATA_MATRIX;
            case 25:
                return FORMAT_AZTEC;
            case 22:
                return FORMAT_PDF_417;
            case 15:
                return FORMAT_ITF;
            case 17:
                return FORMAT_CODABAR;
        }
    }

    /**
     * Maps a format name back to its integer code by comparing it with each FORMAT_ constant in
     * turn. An unknown name logs a failure and yields -1. A null name throws NullPointerException.
     */
    public static final int parseFormat(String format) {
        if (format.equals(FORMAT_QR_CODE))
            return 23;
        else if (format.equals(FORMAT_EAN_8))
            return 4;
        else if (format.equals(FORMAT_EAN_13))
            return 3;
        else if (format.equals(FORMAT_CODE_39))
            return 6;
        else if (format.equals(FORMAT_CODE_93))
            return 10;
        else if (format.equals(FORMAT_CODE_128))
            return 5;
        else if (format.equals(FORMAT_UPC_A))
            return 1;
        else if (format.equals(FORMAT_UPC_E))
            return 2;
        else if (format.equals(FORMAT_DATA_MATRIX))
            return 21;
        else if (format.equals(FORMAT_AZTEC))
            return 25;
        else if (format.equals(FORMAT_PDF_417))
            return 22;
        else if (format.equals(FORMAT_ITF))
            return 15;
        else if (format.equals(FORMAT_CODABAR))
            return 17;
        DebugAssertLog.failMessage(messages[0]);
        return -1;
    }

    /**
     * Adjusts text for display by a per-format category read from BarcodeFormatMap. A null format,
     * or a category other than 1 or 2, returns the text unchanged.
     */
    public static String formatText(String text, BarcodeFormat format, int displayFlow) {
        if (format == null)
            return text;
        switch (BarcodeFormatMap.formatOrdinalMap[format.ordinal()]) {
            case 1:
                // Category 1 prepends one of three messages chosen by displayFlow 1, 2 or 3. Any
                // other displayFlow leaves the text as is.
                switch (displayFlow) {
                    case 3:
                        return messages[6] + text;
                    case 2:
                        return messages[7] + text;
                    case 1:
                        return messages[5] + text;
                }
                return text;
            case 2:
                int iTextLength = text.length();
                // Category 2 with more than 8 chars removes every '0' except one at index 0.
                // Scanning from the end keeps deletions from shifting chars not yet visited:
                // "0120304050" becomes "012345".
                if (iTextLength > 8) {
                    StringBuilder sb = new StringBuilder(text);
                    for (int i = iTextLength - 1; i > 0; i--) {
                        if (sb.charAt(i) == '0') {
                            sb.deleteCharAt(i);
                        }
                    }
                    text = sb.toString();
                }
                return text;
        }
        return text;
    }

    /**
     * Reads one barcode from an image source. Every failure, whether there is no bitmap, no
     * barcode is found or decoding throws, ends in a MediaException; decode errors are logged
     * first.
     */
    public static final WDCodeBarres scanBarcode(WDObjet param) throws MediaException {
        Bitmap image = BitmapLoader.bitmapFromObject(param, null);
        if (image != null) {
            int lWidth = image.getWidth();
            int lHeight = image.getHeight();
            int[] pixels = new int[lHeight * lWidth];
            image.getPixels(pixels, 0, lWidth, 0, 0, lWidth, lHeight);
            // The pixels are already copied into the array, so the bitmap is recycled here and
            // cannot be drawn from afterwards.
            image.recycle();
            RGBLuminanceSource source = new RGBLuminanceSource(lWidth, lHeight, pixels);
            // HybridBinarizer turns the luminance into black and white for MultiFormatReader. The
            // ZXing format's name then goes through parseFormat, so a name outside the FORMAT_
            // constants gives code -1.
            BinaryBitmap bitmap = new BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source));
            try {
                com.google.zxing.Result res = new com.google.zxing.MultiFormatReader().decode(bitmap);
                if (res != null) {
                    return new WDCodeBarres(parseFormat(res.getBarcodeFormat().toString()), res.getText());
                }
            } catch (Exception e) {
                DebugAssertLog.logError(messages[4], e);
            }
        }
        throw new MediaException(MessageFormatter.getMessage(messages[3]));
    }

    /**
     * Runs a ScanIntentLauncher task on the current activity with the requested format's name, and
     * returns the task's WDCodeBarres. A task exception is rethrown as a MediaException carrying
     * its message. A null result becomes an empty WDCodeBarres.
     */
    public static WDCodeBarres generateBarcode(int format) throws MediaException {
        String requiredFormat = getFormatName(format);
        Activity activity = ActivityProvider.getCurrentActivity();
        BackgroundTask onThread = new ScanIntentLauncher(requiredFormat, activity);
        try {
            onThread.execute();
        } catch (Exception e) {
            throw new MediaException(MessageFormatter.getMessage(messages[8]), e.getMessage());
        }
        WDCodeBarres result = (WDCodeBarres) (onThread.getResult());
        return (result != null ? result : new WDCodeBarres());
    }

    /**
     * Code-to-name table, the reverse of parseFormat. An unknown code returns an empty string,
     * which generateBarcode passes on as is.
     */
    private final static String getFormatName(int format) {
        if (format == 23)
            return FORMAT_QR_CODE;
        else if (format == 5)
            return FORMAT_CODE_128;
        else if (format == 21)
            return FORMAT_DATA_MATRIX;
        else if (format == 6)
            return FORMAT_CODE_39;
        else if (format == 10)
            return FORMAT_CODE_93;
        else if (format == 4)
            return FORMAT_EAN_8;
        else if (format == 3)
            return FORMAT_EAN_13;
        else if (format == 1)
            return FORMAT_UPC_A;
        else if (format == 2)
            return FORMAT_UPC_E;
        else if (format == 25)
            return FORMAT_AZTEC;
        else if (format == 22)
            return FORMAT_PDF_417;
        else if (format == 15)
            return FORMAT_ITF;
        else if (format == 17)
            return FORMAT_CODABAR;
        return "";
    }

    /**
     * Maps an integer code to its ZXing BarcodeFormat. An unknown code logs a failure and returns
     * null, and a null format makes decodeBitmap return null.
     */
    public final static BarcodeFormat toBarcodeFormat(int wdBarcodeFormat) {
        switch (wdBarcodeFormat) {
            case 1:
                return BarcodeFormat.UPC_A;
            case 2:
                return BarcodeFormat.UPC_E;
            case 3:
                return BarcodeFormat.EAN_13;
            case 4:
                return BarcodeFormat.EAN_8;
            case 5:
                return BarcodeFormat.CODE_128;
            case 6:
                return BarcodeFormat.CODE_39;
            case 10:
                return BarcodeFormat.CODE_93;
            case 21:
                return BarcodeFormat.DATA_MATRIX;
            case 25:
                return BarcodeFormat.AZTEC;
            case 22:
                return BarcodeFormat.PDF_417;
            case 15:
                return BarcodeFormat.ITF;
            case 17:
                return BarcodeFormat.CODABAR;
            case 23:
                return BarcodeFormat.QR_CODE;
        }
        DebugAssertLog.alwaysFail(messages[1]);
        return null;
    }

    /**
     * XORs each char in place with a key chosen by position modulo 5 ('?', 'n', 'c', 0x18, 0x0b),
     * then interns the string. The array comes fresh from prepareKey's toCharArray, so changing it
     * in place touches no other string.
     */
    private static String decrypt(char[] data) {
        int length = data.length;
        int i = 0;
        while (length > i) {
            char b = data[i];
            int mod = i % 5;
            char keyByte = 0x0b;
            if (mod != 0) {
                if (mod != 1) {
                    if (mod != 2) {
                        if (mod != 3) {
                        } else {
                            keyByte = 0x18;
                        }
                    } else {
                        keyByte = 'c';
                    }
                } else {
                    keyByte = 'n';
                }
            } else {
                keyByte = '?';
            }
            data[i] = (char) (b ^ keyByte);
            i++;
        }
        return new String(data).intern();
    }

    /**
     * A single-char input is XORed with 0x0b first, so that char gets 0x0b and then '?'.
     */
    private static char[] prepareKey(String encrypted) {
        char[] result = encrypted.toCharArray();
        if (result.length == 1) {
            result[0] ^= 0x0b;
        }
        return result;
    }
}
