/*
 * Loads a background bitmap from the application resources, chosen by screen density and language,
 * and keeps it only if the resource CRC matches the value expected for that combination. The
 * result is cached with its generation id in static fields. createBackgroundView wraps the cached
 * bitmap in a NoOpImageView sized to the bitmap, or returns null when nothing passed the check.
 * fitBackground runs a numbered series of checks on the last child of a window's main view and
 * appends a fresh background view when a check fails. It restarts the checks once and throws
 * SplashException if they fail again, comparing against the generation id stored by the last
 * successful load.
 */
package fr.pcsoft.wdjava.splash;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.resources2.ResourceCache;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.util.Locale;

public class BackgroundImage extends TrialBanner {
    // Chaînes chiffrées, décodées au chargement de la classe.
    private static final String[] encodedStrings = {
        decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars(""))
    };
    /**
     * Set only by a successful decode; while it is null, each call to loadBackgroundBitmap repeats
     * the lookup and the CRC check.
     */
    private static Bitmap backgroundBitmap = null;
    /**
     * Stays 0 until a bitmap is decoded; step 5 of fitBackground uses it to recognise a view
     * showing this exact bitmap.
     */
    private static int backgroundGenerationId = 0;

    private static final Bitmap loadBackgroundBitmap() {
        if (backgroundBitmap == null) {
            // Récupère le Bitmap de fond
            Context context = AppManager.getInstance().getContext();
            final Resources resources = context.getResources();

            boolean isEnglish;
            // Locale.equals also compares country and variant, so only a locale equal to
            // Locale.FRENCH (language fr, no country) picks the French variant; for example fr_FR
            // is treated as English here.
            isEnglish = !(MessageFormatter.getLocale().equals(Locale.FRENCH));
            long checksum = 0L;
            String sPrefixe = encodedStrings[3];

            // Buckets are below 240, 240 to 319, 320 to 479, and 480 or more; the bucket and the
            // language fix both the name suffix and the expected CRC. For example, dpi 320 with
            // Locale.FRENCH takes the third branch and expects 2295325880.
            int dpi = DimensionUtils.getScreenDensityDpi();
            if (dpi < 240) {
                sPrefixe += "";

                if (isEnglish) {
                    checksum = 3256406270L;
                } else {
                    checksum = 273914679L;
                }
            } else if (dpi < 320) {
                sPrefixe += encodedStrings[2];
                if (isEnglish) {
                    checksum = 2158975343L;
                } else {
                    checksum = 2340642511L;
                }
            } else if (dpi < 480) {
                sPrefixe += "";
                if (isEnglish) {
                    checksum = 2527977594L;
                } else {
                    checksum = 2295325880L;
                }
            } else {
                sPrefixe += "";

                // Within the top bucket, exactly 480 and above 480 share a name but expect
                // different checksums.
                if (dpi > 480) {
                    if (isEnglish) {
                        checksum = 1351741358L;
                    } else {
                        checksum = 3458119263L;
                    }
                } else {
                    if (isEnglish) {
                        checksum = 913337440L;
                    } else {
                        checksum = 275649582L;
                    }
                }
            }
            // The resource name is the prefix, then the density part, then the language part.
            String sFond = sPrefixe + (isEnglish ? encodedStrings[1] : encodedStrings[4]);
            // getIdentifier returns 0 when no resource has that name and type, which the next test
            // rejects.
            int nIdImage = resources.getIdentifier(sFond, encodedStrings[0], context.getPackageName());

            // On a missing resource or a CRC mismatch, backgroundBitmap stays null and the method
            // returns null.
            if (nIdImage > 0 && ResourceCache.getResourceCrc(nIdImage) == checksum) {

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inScaled = false; // S'assure qu'aucun scaling ne se fait dans decodeResource()
                backgroundBitmap = BitmapFactory.decodeResource(resources, nIdImage, options);
                if (null != backgroundBitmap) {

                    // With inScaled off, the pixels are the file's own size; tagging them with the
                    // screen density makes them draw one pixel per screen pixel.
                    backgroundBitmap.setDensity(dpi);
                    backgroundGenerationId = backgroundBitmap.getGenerationId();
                }
            }
        }
        return backgroundBitmap;
    }

    /**
     * Returns null when no bitmap is available; the NoOpImageView created first is then dropped.
     */
    public static final View createBackgroundView(WDFenetre window) {
        View view;
        ImageView imageView = new NoOpImageView(window.getActivite());
        Bitmap bitmap = loadBackgroundBitmap();
        if (bitmap != null) {
            // Ajout de l'ImageView à la vue principale
            imageView.setImageDrawable(new BitmapDrawable(AppManager.getInstance().getResources(), backgroundBitmap));

            // Sizing to the bitmap's pixel dimensions matches the bounds that step 6 of
            // fitBackground expects.
            ViewUtils.setViewSize(imageView, bitmap.getWidth(), bitmap.getHeight());
            view = imageView;
        } else {
            view = null;
        }
        return view;
    }

    // Vérifie pas à pas que la dernière vue de la fenêtre est l'image de fond attendue, et la recrée sinon.
    public static final void fitBackground(WDFenetre window) {
        // Assumes the main component is a ViewGroup. For an empty group, getChildAt(-1) returns
        // null, which step 1 rejects.
        ViewGroup layout = (ViewGroup) window.getCompPrincipal();
        View childView = layout.getChildAt(layout.getChildCount() - 1);
        Drawable drawable = null;
        boolean bRet = true;
        int nStep = 1;
        int nWidth = 0;
        boolean bOk = true;
        boolean bContinue = true;
        int nHeight = 0;
        // bOk says whether the current view passes; when false, a new background view is appended.
        // bRet says whether checking goes on; its first false value restarts the steps, and a
        // second one ends the loop.
        while (bRet) {
            switch (nStep) {
                case 1:
                    bOk = childView != null;
                    bRet = bOk;
                    break;
                case 2:
                    bOk = childView instanceof ImageView;
                    bRet = bOk;
                    break;
                case 3:
                    // A NoOpImageView cannot be hidden, so a recreated view passes this step.
                    bOk = childView.getVisibility() == View.VISIBLE;
                    bRet = bOk;
                    break;
                case 4:
                    drawable = ((ImageView) childView).getDrawable();
                    // The intrinsic size read here is what step 6 compares the bounds with.
                    bRet = drawable != null;
                    if (drawable != null) {
                        nWidth = drawable.getIntrinsicWidth();
                        nHeight = drawable.getIntrinsicHeight();
                    }
                    bOk = bRet;
                    break;
                case 5:
                    bOk = drawable instanceof BitmapDrawable
                            && ((BitmapDrawable) drawable).getBitmap().getGenerationId() == backgroundGenerationId;
                    bRet = bOk;
                    break;
                case 6: {
                    Rect rect = new Rect();
                    childView.getHitRect(rect);
                    // The view must sit at the origin with its intrinsic width and height.
                    bRet = rect.left == 0 && rect.top == 0 && rect.right == nWidth && rect.bottom == nHeight;
                    if (!bRet) {
                        // Misplaced bounds are corrected by layout(). The step passes only if the
                        // window is not yet open and displayed; otherwise a new view is appended
                        // and the steps restart.
                        bOk = !window.estOuverteEtAffichee();
                        childView.layout(0, 0, nWidth, nHeight);
                        bRet = bOk;
                    }
                    break;
                }
                case 7:
                    // Step 7 passes unconditionally.
                    bRet = true;
                    break;
                case 8: {
                    // L'image de fond ne doit pas être la vue du premier champ
                    ChampControl premierChamp = window.getPremierChamp();
                    // Fails when the last child is the first field's own view.
                    bOk = premierChamp == null || premierChamp.getCompPrincipal() != childView;
                    bRet = bOk;
                    break;
                }
                default:
                    break;
            }
            if (!bOk) {
                // addView appends, so the new view is the last child on the restart. If none can
                // be created, childView becomes null and bOk stays false.
                childView = createBackgroundView(window);
                if (childView != null) {
                    layout.addView(childView);
                    bOk = true;
                }
            }
            nStep++;
            // Une seule nouvelle tentative depuis le début
            if (!bRet && bContinue) {
                // Step 0 hits the default branch and is then incremented to 1, so the restart runs
                // steps 1 to 8 again.
                nStep = 0;
                bRet = true;
                bContinue = false;
            }
            // Ends the loop after step 8 even while bRet is true.
            if (nStep > 8) {
                break;
            }
        }

        // bRet is false here only if a check failed again on the restart.
        if (!bRet) {
            throw new SplashException();
        }

    }

    // ---- Décodage des chaînes chiffrées (XOR avec une clé de 5 caractères) ----
    private static String decodeString(char[] chars) {
        // XORs each character in place with a key picked by position modulo 5; for example, index
        // 7 gives 7 % 5 = 2 and uses 0x4F. The initial value is overwritten on every pass, and the
        // result is interned.
        char cle = 0x5D;
        for (int i = 0, n = chars.length; i < n; i++) {
            switch (i % 5) {
                case 0:
                    cle = 0x47;
                    break;
                case 1:
                    cle = 0x5C;
                    break;
                case 2:
                    cle = 0x4F;
                    break;
                case 3:
                    cle = 0x39;
                    break;
                default:
                    cle = 0x5D;
            }
            chars[i] = (char) (chars[i] ^ cle);
        }
        return new String(chars).intern();
    }

    private static char[] toXorChars(String s) {
        char cle = 0x5D;
        // toCharArray returns a new array, so decodeString's in-place changes leave s untouched.
        // Only a one-character string is XORed here; other lengths come back unchanged.
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= cle;
        }
        return chars;
    }
}
