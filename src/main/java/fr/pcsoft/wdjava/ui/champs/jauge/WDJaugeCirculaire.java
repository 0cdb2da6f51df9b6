/*
 * Holds the configuration of a circular gauge and creates the CircularGaugeView that renders it.
 * The configuration covers dial scale and angles, graduations, needle, needle support, background,
 * and an optional LCD-style fill ring. Setup methods convert raw inputs into stored values:
 * thousandths become fractions, radians become degrees, colors are resolved, and percentages
 * become ratios. The fields are package-private, so classes of this package such as that view can
 * read them. Value changes repaint without animation, and release drops the stored images,
 * graduation style, frame and gradient.
 */
package fr.pcsoft.wdjava.ui.champs.jauge;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.WDZoneRepetee;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.style.StyleBase;
import fr.pcsoft.wdjava.ui.style.degrade.IWDDegrade;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;
import fr.pcsoft.wdjava.ui.utils.UiDelay;

public class WDJaugeCirculaire extends WDAbstractJauge {
    /**
     * Needle style codes stored in needleStyle through setStyleAiguille; the default is
     * NEEDLE_STYLE_DEFAULT.
     */
    private static final int NEEDLE_STYLE_ARROW = 1;
    private static final int NEEDLE_STYLE_TRIANGLE = 2;
    private static final int NEEDLE_STYLE_DEFAULT = 3;
    private static final int NEEDLE_STYLE_LINE = 4;
    private static final int NEEDLE_STYLE_NONE = 0;
    /**
     * Single-bit masks combined into displayFlags.
     */
    final private int flagBit0   =0x00000001;
    final private int flagBit1   =0x00000002;
    final private int flagBit2   =0x00000004;
    final private int flagBit3   =0x00000008;
    final private int flagBit4   =0x00000010;
    final private int flagBit5   =0x00000020;
    final private int flagBit6   =0x00000040;

    final private int flagBit16  = 0x00010000;
    final private int flagBit17  = 0x00020000;
    final private int flagBit18  = 0x00040000;

    private static final String typeName = unscramble(prepareChars(""));
    /**
     * Image paths are only stored here; the matching drawable fields are cleared on release.
     */
    String backgroundImagePath=null;
    Drawable backgroundDrawable=null;
    private CircularGaugeView circularView;
    String progressImagePath=null;
    Drawable progressDrawable=null;
    int backgroundColor=0;
    Border innerFrame=null;
    /**
     * tickScale and backgroundScale hold fractions that setStyleJauge derives from thousandths.
     */
    double tickScale=0.0;
    double needleWidth;
    double backgroundScale;
    double needleOffset=0.0;
    double graduationStart=0;
    double graduationEnd=0.0;
    double graduationValue=0.0;
    int graduationColor=0;
    Style graduationStyle=null;
    int graduationTextColor=0;
    int graduationTickColor=0;
    int needleStyle=NEEDLE_STYLE_DEFAULT;
    /**
     * Colors are ARGB ints; these defaults are fully opaque.
     */
    int needleColor=0xFFFF0000;
    int supportStyle=DimensionUtils.DP_5;
    int supportColor=0xFF000000;
    String supportImagePath=null;
    Drawable supportDrawable=null;
    double supportWidth=0.0;
    boolean valueFixed=false;
    IWDDegrade gradient=null;
    int lcdColor=0xFFFF0000;
    double lcdRatio=10.0;
    // affichage : 1 graduations principales, 2 secondaires, 0x10000 libellés des graduations (voir les flagBit*)
    int displayFlags=flagBit0|flagBit1|flagBit16;
    // centre du cadran (proportion de la largeur et de la hauteur du champ)
    double centerXRatio=0.5;
    double centerYRatio=0.5;
    // début et fin de la graduation, en degrés (0 : à droite, sens horaire)
    double startAngle=-225.0;
    double endAngle=45.0;
    // mode remplissage (style LCD) : un anneau rempli jusqu'à la valeur au lieu de l'aiguille
    boolean fillMode=false;
    double fillWidthRatio=0.0;

    @Override
    public String getNomType() {
        return MessageFormatter.getMessage(typeName, new String[0]);
    }

    /**
     * The gauge color and image hooks are empty in this control, and getCouleurJauge returns a
     * default WDEntier4.
     */
    @Override
    protected void appliquerCouleur(int _style) {

    }

    @Override
    protected void appliquerCouleurFond(int _style) {
        // The background color reaches only the inner frame; without a frame it is ignored.
        if (innerFrame != null) {
            innerFrame.setSolidColor(_style);
            circularView.invalidate();
        }
    }

    @Override
    protected void appliquerCouleurFondTransparent() {
        if (innerFrame != null) {
            innerFrame.setSolidColor(0);
            circularView.invalidate();
        }
    }

    @Override
    protected void appliquerCadreInterne(Border _c) {
        // The frame is stored without invalidating the view.
        innerFrame=_c;
    }

    @Override
    public void setCouleurJauge(int _style) {

    }

    @Override
    public WDEntier4 getCouleurJauge() {
        return new WDEntier4();
    }

    @Override
    protected void applyBackgroundImage(Drawable _d) {

    }

    @Override
    protected void applyProgressImage(Drawable _d) {

    }

    @Override
    protected void onValueChanged(int _oldValue, boolean _bAnimPossible) {
        // Unlike the linear gauge, the base handling runs first and the dial is repainted directly
        // with no animation. The pause is taken under the same repeated-zone and window
        // conditions, without checking visibility.
        super.onValueChanged(_oldValue, _bAnimPossible);
        repaintInUIThread();
        boolean vr;
        {
            WDZoneRepetee parentOfType = getParentOfType(WDZoneRepetee.class);
            vr = parentOfType!=null;
        }
        if (!vr && fenetreMere!=null && fenetreMere.estOuverteEtAffichee())
        {
            if (UiThreadDispatcher.isMainThread())
            {
                try { UiDelay.pauseDefault(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
            }
        }

    }

    @Override
    public void release() {
        super.release();
        if (circularView!=null)
        {
            circularView.release();
            circularView=null;
        }
        backgroundImagePath=null;
        progressImagePath=null;
        supportImagePath=null;
        backgroundDrawable=null;
        progressDrawable=null;
        supportDrawable=null;
        if (graduationStyle!=null)
        {
            graduationStyle.reset();
            graduationStyle=null;
        }
        if (innerFrame!=null)
        {
            innerFrame.release();
            innerFrame=null;
        }
        if (gradient!=null)
        {
            gradient.clear();
            gradient=null;
        }
    }

    @Override
    protected View createView(Context context) {
        circularView=new CircularGaugeView(this,context);
        return circularView;
    }

    @Override
    public View getCompPrincipal() {
        return circularView;
    }

    protected final void setStyleJauge(double _scale,double needleScale,double _start_radian,double _amplitude_radian)
    {
        // Example: _scale 800 gives 0.8. A start of -3π/4 radians with an amplitude of 3π/2 gives
        // startAngle -135 and endAngle 135 degrees, while graduationStart and graduationEnd keep
        // the raw start and amplitude in radians.
        backgroundScale =_scale/1000.0;
        tickScale=needleScale/1000.0;
        graduationStart=_start_radian;
        graduationEnd=_amplitude_radian;
        startAngle=Math.toDegrees(_start_radian);
        endAngle=startAngle+Math.toDegrees(_amplitude_radian);
    }

    protected final void setStyleGraduations(double _tickScale,FontImpl _font,int _c,int _c1,int _tickColor,int _v)
    {
        graduationValue=_tickScale;
        graduationColor=_v;
        // A new style is built on each call from the font and the color _c. The graduation text
        // and tick colors are resolved separately, while _v is stored unresolved as
        // graduationColor.
        graduationStyle=new StyleBase(_font, ColorUtils2.toColorObject(_c));
        graduationTextColor=ColorUtils2.resolveColor(_c1);
        graduationTickColor=ColorUtils2.resolveColor(_tickColor);
    }

    protected final void setStyleAiguille(int _bNeedleStyle,double _width,double _offset,int _color,int _size)
    {
        needleStyle=_bNeedleStyle;
        needleWidth=_width;
        needleOffset=_offset;
        needleColor=ColorUtils2.resolveColor(_color);
        // supportStyle replaces its DP_5 default with _size converted to pixels.
        supportStyle=DimensionUtils.toPixelsInt(_size,2);
    }

    protected final void setStyleFond(String k,String l,int _backColor)
    {
        // Only the background color is resolved; both image paths are stored as given.
        backgroundColor=ColorUtils2.resolveColor(_backColor);
        backgroundImagePath=k;
        progressImagePath=l;
    }

    public final void setParamJauge(int _init,int _max,int _min,boolean setFixedValue)
    {
        // Same range rule as WDJauge.setParamJauge: the first argument is the minimum, the second
        // the maximum or 100 when not above the first, and the third the initial value. The flag
        // goes to valueFixed.
        valueFixed=setFixedValue;
        minValue = _init;
        maxValue = _max>_init?_max:100;
        setValeurInitiale(_min);
    }

    protected final void setStyleLCD(double _ratio,int _rgb)
    {
        lcdRatio=_ratio;
        lcdColor=ColorUtils2.resolveColor(_rgb);
        // Enables the fill ring; fillWidthRatio is the percentage as a fraction, so 25 gives 0.25.
        // This overload leaves gradient unchanged.
        fillMode=true;
        fillWidthRatio=_ratio/100.0;
    }

    protected final void setStyleSupportAiguille(double _radius,int _a,String m)
    {
        // The radius is stored as given; the image path is stored, not loaded.
        supportWidth=_radius;
        supportColor=ColorUtils2.resolveColor(_a);
        supportImagePath=m;
    }

    protected final void setStyleLCD(double _ratio,IWDDegrade _grad)
    {
        lcdRatio=_ratio;
        // Same as the color overload, but this one sets gradient and keeps lcdColor.
        gradient=_grad;
        fillMode=true;
        fillWidthRatio=_ratio/100.0;
    }

    static final int BORDER_WIDTH= DimensionUtils.DP_1;

    // decodes an XOR-scrambled string
    final private static String unscramble(char[] s)
    {
        // The key cycles through five constants by index modulo 5, changing the array in place.
        for (int i=0,imax=s.length;i<imax;++i)
            s[i]=(char) (s[i] ^ ((i % 5 == 0?51:(i % 5 == 1?10:(i % 5 == 2?58:(i % 5 == 3?18:113))))));
        return new String(s).intern();
    }
    private static char[] prepareChars(String s)
    {
        char[] r=s.toCharArray();
        // A one-character input is XORed once more before unscramble applies its key.
        if (r.length==1)
            r[0] ^= 113;
        return r;
    }
}
