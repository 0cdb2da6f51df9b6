/*
 * Provides static helpers that add a resource image to a container after checking its resource
 * CRC, and show a warning dialog whose text rotates over three calls. maybeShowNag shows that
 * dialog when the window count is a multiple of ten. checkTrialExpired shows it and throws
 * SplashException once the start time is far enough in the past. The rotation position lives in
 * the static nagCounter, shared by every caller. Strings come from the same positional XOR scheme
 * as BackgroundImage, with other key values; each class keeps private copies of these members.
 */
package fr.pcsoft.wdjava.splash;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.resources2.ResourceCache;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.ui.dialogue.DialogProvider;

import java.util.Locale;

public class TrialBanner {

    // Chaînes chiffrées, décodées au chargement de la classe.
    private static final String[] encodedStrings = {
        decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
            decodeString(toXorChars(""))
    };

    /** Somme de contrôle attendue du logo. */
    private static final long logoChecksum = 713756839L;

    // Somme de contrôle non utilisée.
    private static final long alternateChecksum = 3022234903L;

    /**
     * Ajoute le logo dans le conteneur fourni.
     *
     * @param ctx  Le contexte.
     * @param view La vue dans laquelle ajouter le logo.
     */
    public static final void addLogo(Context ctx, ViewGroup view) throws SplashException {
        Resources resources = ctx.getResources();

        // Static fields initialise in textual order when the class loads, so logoResourceName is
        // set before this runs. getIdentifier returns 0 for an unknown name, which leads to
        // SplashException, as does a CRC mismatch.
        int nIdImage = resources.getIdentifier(logoResourceName, encodedStrings[4], ctx.getPackageName());
        if (nIdImage > 0) {
            long nChecksum = ResourceCache.getResourceCrc(nIdImage);
            Drawable drawable = resources.getDrawable(nIdImage);

            // Vérification du Checksum
            if (nChecksum == logoChecksum && null != drawable) {
                // MATCH_PARENT makes the image fill the container. CENTER_INSIDE only shrinks it,
                // keeping the aspect ratio, and the white background shows in any margin.
                ImageView imageView = new ImageView(ctx);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageDrawable(drawable);
                view.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                view.setBackgroundColor(Color.WHITE);
            } else {
                throw new SplashException();
            }
        } else {
            throw new SplashException();
        }
    }

    // Nom de ressource non utilisé.
    private static final String alternateResourceName = decodeString(toXorChars(""));
    private static final String logoResourceName = decodeString(toXorChars(""));
    /**
     * Moves 0, 1, 2, then back to 0.
     */
    private static int nagCounter = 0;

    /**
     * Affiche une boite de dialogue d'avertissement dont le message change à chaque appel, sur un cycle de trois.
     */
    public static final void showNagDialog() {
        String sMessage = null;
        // Example: counter 0 takes the default branch and uses encodedStrings[1], then becomes 1;
        // the next call uses encodedStrings[0] and sets 2; the third picks index 3 or 2 by locale,
        // without MessageFormatter.format, and resets to 0.
        switch (nagCounter) {
            case 1:
                sMessage = MessageFormatter.format(encodedStrings[0], new String[0]);
                nagCounter++;
                break;
            case 2:
                sMessage = MessageFormatter.getLocale().equals(Locale.FRENCH) ? encodedStrings[3] : encodedStrings[2];
                nagCounter = 0;
                break;
            default:
                sMessage = MessageFormatter.format(encodedStrings[1], new String[0]);
                nagCounter++;
                break;
        }
        DialogProvider.getInstance().show(1111, sMessage, null, 0);
    }

    public static final void maybeShowNag() throws SplashException {
        // Counts of 0, 10, 20 and so on show the dialog, including 0.
        if ((AppManager.getInstance().getWindowCount() % 10) == 0) {
            showNagDialog();
        }
    }

    public static final void checkTrialExpired() throws SplashException {
        long lStartTime = AppManager.getInstance().getStartTime();
        // The limit is 2,592,000,000 ms, computed in long arithmetic because it exceeds the int
        // range. A start time in the future gives a negative difference and never triggers.
        long nNow = System.currentTimeMillis();

        // Plus de 30 jours écoulés depuis la date de départ
        if ((nNow - lStartTime) > (1000L * 60L * 60L * 24L * 30L)) {
            showNagDialog();

            throw new SplashException();
        }
    }

    // ---- Décodage des chaînes chiffrées (XOR avec une clé de 5 caractères) ----
    private static String decodeString(char[] chars) {
        // Same in-place positional XOR as in BackgroundImage, with this class's five key values.
        char cle = 0x0D;
        for (int i = 0, n = chars.length; i < n; i++) {
            switch (i % 5) {
                case 0:
                    cle = 0x72;
                    break;
                case 1:
                    cle = 0x50;
                    break;
                case 2:
                    cle = 0x6B;
                    break;
                case 3:
                    cle = 0x77;
                    break;
                default:
                    cle = 0x0D;
            }
            chars[i] = (char) (chars[i] ^ cle);
        }
        return new String(chars).intern();
    }

    private static char[] toXorChars(String s) {
        char cle = 0x0D;
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= cle;
        }
        return chars;
    }
}
