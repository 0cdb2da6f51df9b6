/*
 * Builds a static map URL from a language, a center or bounding zone, a size, a map type and
 * optional parameters, then downloads it as a Bitmap. Both public methods check their input
 * through WDErreurManager, fill a StaticMapUrlBuilder and pass the built URL to loadBitmap.
 * loadBitmap picks a download path by thread, and both paths turn failures into MapImageException.
 * Error messages and accepted map types are read by index from the encodedStrings table, which is
 * filled once when the class loads.
 */
package fr.pcsoft.wdjava.geo.map;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.image.ImageLoader;

import java.io.IOException;

public class MapImageFactory {
    /**
     * Zoom value meaning no explicit zoom; createMapImage then frames the map from the zone or the
     * markers.
     */
    private static final int NO_ZOOM = -1;
    /**
     * Read by index: entries 0 to 4 are the accepted map types, and 5 to 9 are the error message
     * templates used below.
     */
    private static final String[] encodedStrings = new String[]{
            decryptString(decodeBuffer("")),
            decryptString(decodeBuffer("")),
            decryptString(decodeBuffer("")),
            decryptString(decodeBuffer("")),
            decryptString(decodeBuffer("")),
            decryptString(decodeBuffer("")),
            decryptString(decodeBuffer("")),
            decryptString(decodeBuffer("")),
            decryptString(decodeBuffer("")),
            decryptString(decodeBuffer(""))};

    private static final Bitmap loadBitmap(String url) throws MapImageException {
        // On the main thread the download runs as a BackgroundTask while this call blocks until it
        // finishes. Any exception from the task is rethrown as MapImageException carrying its
        // message.
        if (UiThreadDispatcher.isMainThread()) {
            BackgroundTask<Bitmap> task = new BitmapDownloadTask(url);
            try {
                task.setFlags(1);
                task.executeAndWait();
            } catch (Exception e) {
                throw new MapImageException(MessageFormatter.format(encodedStrings[6], e.getMessage()));
            }
            return task.getResult();
        }
        // Off the main thread the bitmap is loaded synchronously with the default options; only
        // IOException is converted here.
        try {
            return ImageLoader.loadBitmap(url, ImageLoader.getDefaultOptions());
        } catch (IOException e) {
            throw new MapImageException(MessageFormatter.format(encodedStrings[6], e.getMessage()));
        }
    }

    /**
     * Without zoom, latitude and longitude act as the center, or as the first corner of the bounds
     * when the parameters carry a usable zone.
     */
    public static final Bitmap createMapImage(String language, double latitude, double longitude, int zoom, int width, int height, String mapType, WDGglParametreCarte parameters) throws MapImageException {
        // Accepts 0 to 19, or -1 for automatic framing. For example, 20 or -2 raises an error,
        // while -1 takes the zone or marker branch below.
        if ((zoom < 0 || zoom > 19) && zoom != -1) {
            WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[8], new String[0]));
        }
        validateMapType(mapType);
        StaticMapUrlBuilder staticMapUrlBuilder = new StaticMapUrlBuilder();
        if (!StringUtils.isEmpty(language)) {
            staticMapUrlBuilder.addLanguage(language);
        }
        // With an explicit zoom, the scale and center are set directly, and the zone is not read.
        if (zoom != -1) {
            staticMapUrlBuilder.addScale(zoom).addCenter(latitude, longitude);
        } else {
            double zLatitude = 0.0d;
            double zLongitude = 0.0d;
            // The zone spans default to 0, so an absent zone falls through to centering below.
            if (parameters != null && parameters.hasZone()) {
                final WDGglCoordonnee sizeCoord = parameters.getZone();
                zLatitude = sizeCoord.getLatitude();
                zLongitude = sizeCoord.getLongitude();
            }
            // Automatic framing needs either markers or a zone whose latitude and longitude values
            // are both above zero; without one of these an error is raised.
            if (!(parameters != null && (parameters.hasMarqueurs() || zLatitude > 0.0d && zLongitude > 0.0d))) {
                WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[9], new String[0]));
            }
            // Bounds are used only when both zone values are positive. A zone of 0.5 and 0.0 still
            // centers on latitude and longitude, while 0.5 and 0.8 sends all four values to
            // addBounds.
            if (!(zLatitude > 0.0d) || !(zLongitude > 0.0d)) {
                staticMapUrlBuilder.addCenter(latitude, longitude);
            } else {
                staticMapUrlBuilder.addBounds(latitude, longitude, zLatitude, zLongitude);
            }
        }
        // Size, format and then the parameters are added in the same order as in
        // createStaticMapImage.
        staticMapUrlBuilder.addSize(width, height);
        staticMapUrlBuilder.addFormat(mapType);
        if (parameters != null) {
            staticMapUrlBuilder.addParameters(parameters);
        }
        return loadBitmap(staticMapUrlBuilder.build().toString());
    }

    /**
     * Accepts only a non-empty value equal to one of entries 0 to 4; anything else raises the
     * error built from entry 5.
     */
    private static final void validateMapType(String mapType) {
        if (StringUtils.isEmpty(mapType) || !(mapType.equals(encodedStrings[4]) || mapType.equals(encodedStrings[0]) || mapType.equals(encodedStrings[1]) || mapType.equals(encodedStrings[2]) || mapType.equals(encodedStrings[3]))) {
            WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[5], new String[0]));
        }
    }

    /**
     * Frames the map only from its markers: no zoom, center or bounds is added, which is why
     * markers are required.
     */
    public static final Bitmap createStaticMapImage(String language, int width, int height, String mapType, WDGglParametreCarte parameters) throws MapImageException {
        validateMapType(mapType);
        // A null parameter object, or one without markers, raises the error built from entry 7.
        if (!(parameters != null && parameters.hasMarqueurs())) {
            WDErreurManager.raiseError(MessageFormatter.format(encodedStrings[7], new String[0]));
        }
        StaticMapUrlBuilder staticMapUrlBuilder = new StaticMapUrlBuilder();
        if (!StringUtils.isEmpty(language)) {
            staticMapUrlBuilder.addLanguage(language);
        }
        staticMapUrlBuilder.addSize(width, height);
        staticMapUrlBuilder.addFormat(mapType);
        if (parameters != null) {
            staticMapUrlBuilder.addParameters(parameters);
        }
        return loadBitmap(staticMapUrlBuilder.build().toString());
    }

    /**
     * Decrypts an array of characters using a repeating XOR key.
     *
     * @param encrypted the encrypted character array
     * @return the decrypted string
     */
    private static String decryptString(final char[] encrypted) {
        // The array is rewritten in place. Each character is XORed with a key chosen by its index
        // modulo 5, so the key pattern repeats every five characters.
        final int length = encrypted.length;
        for (int i = 0; length > i; ++i) {
            char character = encrypted[i];
            int mod = i % 5;
            int xorChar;
            if (mod != 0) {
                if (mod != 1) {
                    if (mod != 2) {
                        if (mod != 3) {
                            xorChar = 74;
                        } else {
                            xorChar = 18;
                        }
                    } else {
                        xorChar = 116;
                    }
                } else {
                    xorChar = 114;
                }
            } else {
                xorChar = 15;
            }
            encrypted[i] = ((char) (character ^ xorChar));
        }
        // Interning makes equal decoded strings share a single instance.
        return new String(encrypted).intern();
    }

    /**
     * Converts a string into a character array, applying the key to buffers shorter than two characters.
     *
     * @param input the raw string
     * @return the character array
     */
    private static char[] decodeBuffer(final String input) {
        char[] chars = input.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 74;
        }
        return chars;
    }
}
