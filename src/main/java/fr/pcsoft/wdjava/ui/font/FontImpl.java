/*
 * Resolves a font name and style to an Android Typeface and applies the font to text views, remote
 * views and paints. The constructor keeps the full style mask but asks createTypeface only for
 * bold and italic. createTypeface first maps lowercased name prefixes to a system family, subject
 * to the running SDK level, and then falls back to a bundled font from the resource cache. If
 * neither is found, the constructor uses the platform default for that style. Underline and
 * strike-through are applied later as paint flags. withStyle and withSize return this when nothing
 * changes, and otherwise a shared instance from FontFactory.
 */
package fr.pcsoft.wdjava.ui.font;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.resources2.ResourceCache;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

public class FontImpl implements FontDescriptor {

    /**
     * Texts looked up by index: name prefixes for startsWith, family names for Typeface.create,
     * and the method names used on RemoteViews. Each entry is built once at class load.
     */
    private static final String[] strings = {            
            decode(toXorChars("")), 
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")), 
            decode(toXorChars("")),
            decode(toXorChars("")), 
            decode(toXorChars("")),            
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")),
            decode(toXorChars("")) };

    private int style;
    private int size;
    private String name;

    /**
     * Set by the constructor, which falls back to Typeface.defaultFromStyle when no named typeface
     * is found.
     */
    public Typeface typeface;

    /**
     * Created lazily by getDefault and shared after that.
     */
    private static FontImpl defaultInstance = null;

    public final void applyToRemoteViews(RemoteViews remoteViews, int id) {
        // Both values are applied by calling, on the view with this id, the methods named by table
        // entries 14 and 13. Both style bits set gives STRIKE_THRU_TEXT_FLAG |
        // UNDERLINE_TEXT_FLAG.
        remoteViews.setFloat(id, strings[14], getSize());
        int flags = isStrikeThrough() ? Paint.STRIKE_THRU_TEXT_FLAG : 0;
        flags = isUnderline() ? flags | Paint.UNDERLINE_TEXT_FLAG : flags;
            remoteViews.setInt(id, strings[13], flags);
    }

    public static Typeface createTypeface(String name, int style) {
        String family = null;

        // The name is lowercased once, so prefix matching ignores case. The second prefix block
        // runs after the first and can overwrite the family the first one chose.
        String l = name.toLowerCase();
        if (l.startsWith(strings[7])) {
            if (l.startsWith(strings[11])) {
                family = strings[1];
            } else if (l.startsWith(strings[10])) {
                family = strings[0];
            } else {
                family = strings[9];
            }
        }

        if (l.startsWith(strings[4])) {
            // Below Ice Cream Sandwich this block chooses nothing. Some sub-families need Jelly
            // Bean or Jelly Bean MR1, and on older devices they leave the family as it was set
            // before.
            final int sdkVersion = DeviceUtils.getSdkVersion();
            if (sdkVersion >= AndroidVersion.ICE_CREAM_SANDWICH.getNumero()) {
                if (l.startsWith(strings[12])) {
                    if (sdkVersion >= AndroidVersion.JELLY_BEAN.getNumero()) {
                        family = strings[2];
                    }
                } else if (l.startsWith(strings[3])) {
                    if (sdkVersion >= AndroidVersion.JELLY_BEAN.getNumero()) {
                        family = strings[8];
                    }
                } else if (l.startsWith(strings[5])) {
                    if (sdkVersion >= AndroidVersion.JELLY_BEAN_MR1.getNumero()) {
                        family = strings[6];
                    }
                } else {
                    family = strings[9];
                }
            }
        }

        // A null or empty family, or a null result from Typeface.create, leads on to the
        // bundled-font lookup. The method returns null when that lookup also finds nothing.
        if (!StringUtils.isEmpty(family)) {
            final Typeface res = Typeface.create(family, style);
            if (res != null) {
                return res;
            }
        }
        AssetTypeface assetTypeface = ResourceCache.findFont(name, style, false);
        return (assetTypeface != null) ? assetTypeface.getTypeface() : null;
    }

    public FontImpl(String name, int style, int size) {
        this.name = name;
        this.style = style;
        this.size = size;

        // Only bold and italic reach the typeface, e.g. style 5 (bold and underline) gives st = 1.
        int st = (isBold() ? BOLD : 0) + (isItalic() ? ITALIC : 0);

        // An empty name skips the lookup, so the platform default is used directly.
        if (!StringUtils.isEmpty(this.name)) {
            typeface = createTypeface(this.name, st);
        }

        if (typeface == null) {
            typeface = Typeface.defaultFromStyle(st);
        }
    }

    public final Typeface getTypeface() {
        return this.typeface;
    }

    public final int getSize() {
        return this.size;
    }

    public final String getName() {
        return this.name;
    }
    
    public final int getStyle() {
        return style;
    }
    
    public final boolean isUnderline() {
        return (style & UNDERLINE) == UNDERLINE;
    }
    
    public final boolean isBold() {
        return ((style & BOLD) == BOLD);
    }
    
    public final boolean isItalic() {
        return ((style & ITALIC) == ITALIC);
    }
    
    public final boolean isStrikeThrough() {
        return ((style & STRIKE_THROUGH) == STRIKE_THROUGH);
    }

    public FontImpl withStyle(int newStyle) {
        if (newStyle == style) {
            return this;
        } else {
            // The stored size is already a whole number, so the rounding in getRoundedFont leaves
            // it unchanged.
            return FontFactory.getRoundedFont(this.name, this.size, newStyle);
        }
    }

    public final void applyToTextView(TextView tv) {
        // Passing the style along with the typeface lets TextView synthesize bold or italic that
        // the typeface lacks.
        int st = ((isBold() ? BOLD : 0) + (isItalic() ? ITALIC : 0));

        tv.setTypeface(getTypeface(), st);
        // Here the size is treated as density-independent pixels, while applyToPaint converts it
        // as scaled pixels.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getSize());

        // Only the strike-through and underline bits are changed; all other paint flags are kept,
        // and the view is updated only when the result differs.
        int f = tv.getPaintFlags();
        int nf = 0;
        if (isStrikeThrough()) {
            nf = f | Paint.STRIKE_THRU_TEXT_FLAG;
        } else {
            nf = f & (~Paint.STRIKE_THRU_TEXT_FLAG);
        }
        if (isUnderline()) {
            nf = nf | Paint.UNDERLINE_TEXT_FLAG;
        } else {
            nf = nf & (~Paint.UNDERLINE_TEXT_FLAG);
        }

        if (f != nf) {
            tv.setPaintFlags(nf);
        }
    }

    public final void applyToPaint(Paint p) {
        applyStyle(p, typeface, isBold(), isItalic(), isUnderline(), isStrikeThrough(),
                DimensionUtils.toPixelsInt(getSize(), TypedValue.COMPLEX_UNIT_SP));
    }
    
    public final int measureWidthWithPaint(String str, Paint paint) {
        // With no paint given, a fresh one is used. A paint that is passed in, such as a
        // TextView's own paint from measureWidthInView, is changed in place by applyToPaint.
        if (paint == null) {
            paint = new Paint();
        }
        applyToPaint(paint);
        // Rounded up, so a fractional width such as 40.2 gives 41 and the text is not clipped.
        return (int)Math.ceil(paint.measureText(str));
    }
    
    public final int measureWidthInView(String str, View v) {
        Paint p = null;
        // Views other than TextView have no paint to reuse, so measuring falls back to a new
        // Paint.
        if (v instanceof TextView) {
            p = ((TextView)v).getPaint();
        }
        return measureWidthWithPaint(str, p);
    }

    public FontImpl withSize(float newSize) {
        // Compares the float with the int size, so 12.0 returns this, while 12.4 goes to the
        // factory and rounds back to 12.
        if (newSize == size) {
            return this;
        } else {
            return FontFactory.getRoundedFont(name, newSize, style);
        }
    }

    @Override
    public boolean isDynamic() {
        // Name, size and style are fixed once construction ends.
        return false;
    }
    
    public static void applyStyle(Paint paint, Typeface tf, boolean bold, boolean italic, boolean underline,
            boolean strikeThrough, int size) {
        paint.setTypeface(tf);
        
        // The style the typeface itself carries, compared below with the requested bold and
        // italic.
        int actualStyle = tf.getStyle();
        int styleInt = (bold ? BOLD : 0) + (italic ? ITALIC : 0);
        
        // Simulate only the styles the typeface itself does not provide
        int addStyle = styleInt & (~actualStyle);
        // Example: bold italic requested on a typeface that is only bold gives addStyle = 3 & ~1 =
        // 2, so only the italic skew is faked.
        paint.setFakeBoldText((addStyle & BOLD) != 0);
        paint.setTextSkewX((addStyle & ITALIC) != 0 ? 0.0f - 0.25f : 0.0f);
        
        paint.setUnderlineText(underline);
        paint.setStrikeThruText(strikeThrough);
        
        // The size is set as raw pixels; applyToPaint converts it first.
        paint.setTextSize(size);
    }

    public static final FontImpl getDefault() {
        // Built with an empty name, so it uses the platform default typeface at size 10.
        if (defaultInstance == null) {
            defaultInstance = new FontImpl("", PLAIN, 10);
        }
        return defaultInstance;
    }

    // XOR-decodes an obfuscated string with a five-value repeating key
    private static String decode(final char[] data) {
        // The same in-place XOR by index modulo 5, here with keys 10, 47, 38, 67 and 127.
        final int length = data.length;
        for (int i = 0; length > i; i++) {
            final char c = data[i];
            final int key;
            switch (i % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 47;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 127;
                    break;
            }
            data[i] = (char) (c ^ key);
        }
        return new String(data).intern();
    }

    private static char[] toXorChars(String str) {
        char[] c = str.toCharArray();
        
        // A single char is XORed with 127 first; input of any other length passes through.
        if (c.length == 1) {
            return new char[] { (char) (127 ^ c[0]) };
        }
        
        return c;
    }
}
