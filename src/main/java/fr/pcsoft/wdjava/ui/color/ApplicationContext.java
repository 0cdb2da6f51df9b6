/*
 * Wraps a single ARGB int as a ColorValue and offers shared instances for named colors. fromArgb
 * maps integer color codes onto those instances or onto NamedColors system colors. Each named
 * accessor builds its instance on first call and returns that same object afterwards, while
 * BLACK_WDJAVA is built eagerly and also backs getInstance. Channel getters read the int through
 * android.graphics.Color, and isTransparent and getColorType go through ColorUtils2. NamedColors
 * extends this class, overriding isSystemDefined.
 */
package fr.pcsoft.wdjava.ui.color;

import android.graphics.Color;

public class ApplicationContext implements ColorValue {

    /**
     * ColorStateSet uses this value as the color for the not-enabled state.
     */
    public static final int GREY = -7829368;
    /**
     * Built eagerly and returned by getInstance and by fromArgb for -0xFFFFFF. It is a separate
     * object from black(), though both hold -16777216.
     */
    public static final ApplicationContext BLACK_WDJAVA = new ApplicationContext(-16777216);
    /**
     * These caches stay null until their accessor's first call.
     */
    private static ApplicationContext BLACK_COLOR_WDJAVA = null;
    private static ApplicationContext WHITE_WDJAVA = null;
    private static ApplicationContext RED_WDJAVA = null;
    private static ApplicationContext BLUE_WDJAVA = null;
    private static ApplicationContext YELLOW_WDJAVA = null;
    private static ApplicationContext MAGENTA_WDJAVA = null;
    private static ApplicationContext GREEN_WDJAVA = null;
    private static ApplicationContext CYAN_WDJAVA = null;
    private static ApplicationContext SILVER_WDJAVA = null;
    private static ApplicationContext LIGHT_GREY_WDJAVA = null;
    private static ApplicationContext GREY_WDJAVA = null;
    private static ApplicationContext ORANGE_WDJAVA = null;
    private static ApplicationContext PINK_WDJAVA = null;
    private static ApplicationContext TRANSPARENT_WDJAVA = null;
    /**
     * Both constructors overwrite this default.
     */
    private int argb = -16777216;

    public ApplicationContext(int pRGB) {
        this.argb = pRGB;
    }

    /** Couleur de tracé par défaut (noir), utilisée quand aucun remplissage ni couleur n'est donné. */
    public static final ApplicationContext getInstance() {
        return BLACK_WDJAVA;
    }

    /** Couleur ARGB de cette couleur, en tant que couleur par défaut d'un tracé. */
    public final int getDefaultColor() {
        return getArgb();
    }

    /**
     * Built on first call and cached. Every later call returns that same instance, and the other
     * named accessors follow this pattern.
     */
    public static final ApplicationContext cyan() {
        if (CYAN_WDJAVA == null) {
            CYAN_WDJAVA = new ApplicationContext(-16711681);
        }
        return CYAN_WDJAVA;
    }

    /**
     * Tests specific codes in order. Two negative codes give the NamedColors text and face colors,
     * -0xFFFFFF gives BLACK_WDJAVA, -1 gives transparent() and 0 gives black(). The listed small
     * positive codes give named colors, for example 0xFF gives red() and 0xFF0000 gives blue().
     * Any value not listed returns null, including -65536, the value red() itself stores, so
     * callers must handle null.
     */
    public static final ApplicationContext fromArgb(int argb) {
        if (argb == -150994944) {
            return NamedColors.textColor();
        } else if (argb == -150994943) {
            return NamedColors.faceColor();
        } else if (argb == -0xFFFFFF) {
            return BLACK_WDJAVA;
        } else if (argb == -1) {
            return transparent();
        } else if (argb == 0) {
            return black();
        } else if (argb == 0xFF) {
            return red();
        } else if (argb == 0xFF00) {
            return green();
        } else if (argb == 0xFFFF) {
            return yellow();
        } else if (argb == 0x808080) {
            return grey();
        } else if (argb == 0xC0C0C0) {
            return lightGrey();
        } else if (argb == 0xFF0000) {
            return blue();
        } else if (argb == 0xFF00FF) {
            return magenta();
        } else if (argb == 0xFFFF00) {
            return cyan();
        } else if (argb == 0xFFFFFF) {
            return white();
        } else {
            // Several codes share a result: two give whiteSystem, two blackSystem and two
            // buttonFace. Any unlisted code falls to default and returns null.
            switch (argb) {
                case -251658240:
                    return NamedColors.whiteSystem();
                case -243269632:
                    return NamedColors.whiteSystem();
                case -234881024:
                    return NamedColors.buttonFace();
                case -218103808:
                    return NamedColors.grayText();
                case -209715200:
                    return NamedColors.darkGrey();
                case -201326592:
                    return NamedColors.blackSystem();
                case -192937984:
                    return NamedColors.backgroundColor();
                case -184549376:
                    return NamedColors.navyBlue();
                case -176160768:
                    return NamedColors.defaultColor();
                case -167772160:
                    return NamedColors.blackSystem();
                case -159383552:
                    return NamedColors.buttonFace();
                default:
                    return null;
            }
        }
    }

    @Override
    public boolean isSystemDefined() {
        return false;
    }

    public static final ApplicationContext magenta() {
        if (MAGENTA_WDJAVA == null) {
            MAGENTA_WDJAVA = new ApplicationContext(-65281);
        }
        return MAGENTA_WDJAVA;
    }

    /**
     * Color.green reads bits 8 to 15 of the stored int.
     */
    public int getGreen() {
        return Color.green(argb);
    }

    public int getBlue() {
        return Color.blue(argb);
    }

    public static final ApplicationContext black() {
        if (BLACK_COLOR_WDJAVA == null) {
            BLACK_COLOR_WDJAVA = new ApplicationContext(-16777216);
        }
        return BLACK_COLOR_WDJAVA;
    }

    public static final ApplicationContext lightGrey() {
        if (LIGHT_GREY_WDJAVA == null) {
            LIGHT_GREY_WDJAVA = new ApplicationContext(192, 192, 192, 255);
        }
        return LIGHT_GREY_WDJAVA;
    }

    @Override
    public boolean isTransparent() {
        // True only when the alpha read by ColorUtils2.getAlpha is 0. transparent() qualifies
        // because it stores 0.
        return ColorUtils2.getAlpha(argb) == 0;
    }

    public static final ApplicationContext transparent() {
        if (TRANSPARENT_WDJAVA == null) {
            TRANSPARENT_WDJAVA = new ApplicationContext(0);
        }
        return TRANSPARENT_WDJAVA;
    }

    @Override
    public int getColorType() {
        // Returns the result of ColorUtils2.swapRedBlue on the stored int rather than the int
        // itself.
        return ColorUtils2.swapRedBlue(argb);
    }

    public static final ApplicationContext orange() {
        if (ORANGE_WDJAVA == null) {
            ORANGE_WDJAVA = new ApplicationContext(-14336);
        }
        return ORANGE_WDJAVA;
    }

    public ApplicationContext(int red, int green, int blue, int alpha) {
        // Masks each component to 8 bits, then places alpha, red, green and blue in descending
        // bytes. For example, (192,192,192,255) becomes 0xFFC0C0C0, and a component of 256 is
        // masked to 0.
        this.argb = (((red & 255) << 16) | ((alpha & 255) << 24) | ((green & 255) << 8)) | ((blue & 255) << 0);
    }

    public static final ApplicationContext red() {
        if (RED_WDJAVA == null) {
            RED_WDJAVA = new ApplicationContext(-65536);
        }
        return RED_WDJAVA;
    }

    /** Couleur ARGB (synonyme de getArgb()). */
    public int getColor() {
        return getArgb();
    }

    @Override
    public int getArgb() {
        return argb;
    }

    public static final ApplicationContext pink() {
        if (PINK_WDJAVA == null) {
            PINK_WDJAVA = new ApplicationContext(-20561);
        }
        return PINK_WDJAVA;
    }

    @Override
    public int hashCode() {
        // Instances holding the same int share a hash.
        return argb;
    }

    public static final ApplicationContext silver() {
        if (SILVER_WDJAVA == null) {
            SILVER_WDJAVA = new ApplicationContext(-7829368);
        }
        return SILVER_WDJAVA;
    }

    /**
     * Color.red reads bits 16 to 23 of the stored int.
     */
    public int getRed() {
        return Color.red(argb);
    }

    public static final ApplicationContext grey() {
        if (GREY_WDJAVA == null) {
            GREY_WDJAVA = new ApplicationContext(128, 128, 128, 255);
        }
        return GREY_WDJAVA;
    }

    public static final ApplicationContext blue() {
        if (BLUE_WDJAVA == null) {
            BLUE_WDJAVA = new ApplicationContext(-16776961);
        }
        return BLUE_WDJAVA;
    }

    public static final ApplicationContext yellow() {
        if (YELLOW_WDJAVA == null) {
            YELLOW_WDJAVA = new ApplicationContext(-256);
        }
        return YELLOW_WDJAVA;
    }

    public static final ApplicationContext green() {
        if (GREEN_WDJAVA == null) {
            GREEN_WDJAVA = new ApplicationContext(-16711936);
        }
        return GREEN_WDJAVA;
    }

    public static final ApplicationContext white() {
        if (WHITE_WDJAVA == null) {
            WHITE_WDJAVA = new ApplicationContext(-1);
        }
        return WHITE_WDJAVA;
    }
}
