/*
 * Shows the repetitions of a WDZoneRepeteeEx full screen as a ViewPager on a translucent black
 * backdrop, with close, previous and next image buttons. The layout listens to its own buttons and
 * pager and also acts as the pager's page transformer. A button click sets navigating before an
 * animated page change; transformPage fades and shifts pages only while that flag is set;
 * onPageScrollStateChanged clears it once scrolling is idle. applyZoomBounds computes a page size
 * for one item and passes it to a PageBoundsSink. release removes the activity listener from the
 * parent window, if one was registered, and drops every view reference.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.resources2.ResourceCache;
import fr.pcsoft.wdjava.ui.activite.ActivityEventListener;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.bitmap.ZoneSize;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

import java.lang.reflect.Field;

public final class FullScreenPagerLayout extends RelativeLayout implements View.OnClickListener, ViewPager.OnPageChangeListener, ViewPager.PageTransformer, FullScreenView {
    /**
     * Resolved once at class load and read by index: drawable names for the three buttons, the
     * reflected field name, a log message and an item property key.
     */
    private static final String[] lookupStrings = {decodeChars(toEncodedChars("")), decodeChars(toEncodedChars("")), decodeChars(toEncodedChars("")), decodeChars(toEncodedChars("")), decodeChars(toEncodedChars("")), decodeChars(toEncodedChars(""))};
    WDZoneRepeteeEx zoneRepetee;
    /**
     * Set by button clicks and cleared when the pager settles. It switches transformPage between
     * plain sliding and the fade effect.
     */
    boolean navigating = false;
    private ActivityEventListener activityListener = null;
    private ViewPager pager = null;
    private ImageButton closeButton = null;
    private ImageButton previousButton = null;
    private ImageButton nextButton = null;

    public FullScreenPagerLayout(Context context, WDZoneRepeteeEx zoneRepetee) {
        super(context);
        this.zoneRepetee = zoneRepetee;
        // Alpha 200 out of 255 lets the window behind show through. Being clickable, the layout
        // consumes touches so they do not reach views underneath.
        setBackgroundColor(Color.argb(200, 0, 0, 0));
        setClickable(true);
        this.pager = new ViewPager(context);
        // Passing true draws pages in reverse order. The layout supplies the transformation itself
        // in transformPage.
        this.pager.setPageTransformer(true, this);
        // One offscreen page on each side keeps the neighbouring pages built, ready for a step in
        // either direction.
        this.pager.setOffscreenPageLimit(1);
        this.pager.addOnPageChangeListener(this);
        // -2 is WRAP_CONTENT, and rule 13 centres the pager in this layout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(13);
        this.pager.setAdapter(new PageAdapter(this));
        addView(this.pager, layoutParams);
        this.closeButton = new ImageButton(context);
        this.closeButton.setImageDrawable(ResourceCache.getDrawable2(lookupStrings[5]));
        this.closeButton.setBackgroundDrawable(null);
        this.closeButton.setOnClickListener(this);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
        // Rules 10 and 11 pin the close button to the top-right corner.
        layoutParams2.addRule(10);
        layoutParams2.addRule(11);
        addView(this.closeButton, layoutParams2);
        this.previousButton = new ImageButton(context);
        this.previousButton.setImageDrawable(ResourceCache.getDrawable2(lookupStrings[1]));
        this.previousButton.setBackgroundDrawable(null);
        this.previousButton.setOnClickListener(this);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-2, -2);
        // Rules 15 and 9 centre the previous button vertically against the left edge.
        layoutParams3.addRule(15);
        layoutParams3.addRule(9);
        addView(this.previousButton, layoutParams3);
        this.nextButton = new ImageButton(context);
        this.nextButton.setImageDrawable(ResourceCache.getDrawable2(lookupStrings[4]));
        this.nextButton.setBackgroundDrawable(null);
        this.nextButton.setOnClickListener(this);
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(-2, -2);
        // Rules 15 and 11 centre the next button vertically against the right edge.
        layoutParams4.addRule(15);
        layoutParams4.addRule(11);
        addView(this.nextButton, layoutParams4);
        try {
            // Replaces an internal field of the pager through reflection
            Field declaredField = ViewPager.class.getDeclaredField(lookupStrings[3]);
            declaredField.setAccessible(true);
            declaredField.set(this.pager, new PageScroller(this, this.pager.getContext()));
        } catch (Exception e) {
            // A failure here is only logged, and construction carries on with the pager's own
            // field left as it was.
            DebugAssertLog.logError(lookupStrings[2], e);
        }
        // Without a parent window no activity listener is registered, so release has nothing to
        // remove.
        WDFenetre form = zoneRepetee.getFenetreMere();
        if (form != null) {
            try {
                this.activityListener = new ActivityListener(this);
                form.ajouterEcouteurActivite(this.activityListener);
            } catch (Exception e2) {
                throw e2;
            }
        }
    }

    @Override // android.view.ViewGroup, android.view.View
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The adapter updates its current item only when the layout's bounds actually changed;
        // repeated passes with the same bounds skip it.
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            ((PageAdapter) this.pager.getAdapter()).updateCurrentItem();
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Close leaves full-screen mode through the zone. Previous and next move one page with
        // animation, staying within 0 to count - 1, and set navigating first so transformPage
        // animates the step. A clicked view matches at most one button, so only one branch acts.
        int pos;
        if (v == this.closeButton) {
            this.zoneRepetee.exitFullScreenMode();
        } else if (v == this.previousButton && (pos = this.pager.getCurrentItem()) > 0) {
            this.navigating = true;
            this.pager.setCurrentItem(pos - 1, true);
        }
        if (v == this.nextButton) {
            int pos2 = this.pager.getCurrentItem();
            if (pos2 < this.pager.getAdapter().getCount() - 1) {
                this.navigating = true;
                this.pager.setCurrentItem(pos2 + 1, true);
            }
        }
    }

    /**
     * Uses the zone's repetition size as the minimum. On screens of 7 inches diagonal or less the
     * whole pager is available. On larger screens the width loses both side buttons and the height
     * loses twice the close button's height. If the item has a ZoneSize with positive width and
     * height, that size is converted to repetition units and clamped between the minimum and the
     * available area. Otherwise the minimum is used.
     */
    public final void applyZoomBounds(PageBoundsSink callback, ListItem item) {
        int width;
        int height;
        int minWidth = this.zoneRepetee.getRepetitionWidth();
        int minHeight = this.zoneRepetee.getRepetitionHeight();
        if (DimensionUtils.getScreenDiagonalInches() <= 7.0d) {
            width = Math.max(minWidth, this.pager.getWidth());
            height = Math.max(minHeight, this.pager.getHeight());
        } else {
            width = Math.max(minWidth, this.pager.getWidth() - (this.previousButton.getWidth() + this.nextButton.getWidth()));
            height = Math.max(minHeight, this.pager.getHeight() - (this.closeButton.getHeight() * 2));
        }
        ZoneSize s = (ZoneSize) item.getProperty(lookupStrings[0]);
        int outWidth;
        int outHeight;
        if (s != null) {
            int pw = s.getWidth();
            int ph = s.getHeight();
            if (pw > 0 && ph > 0) {
                int naturalWidth = this.zoneRepetee.toRepetitionWidth(pw);
                int naturalHeight = this.zoneRepetee.toRepetitionHeight(ph);
                outWidth = Math.max(minWidth, Math.min(width, naturalWidth));
                outHeight = Math.max(minHeight, Math.min(height, naturalHeight));
                // If clamping changed the natural size and the zone has a main field, the room
                // left for the field is the output size minus the repetition's space around that
                // field. The content is then scaled by the smaller of the two ratios. Example: pw
                // 400, ph 300, deltaX 200, deltaY 200 gives scale min(0.5, 0.667) = 0.5, so 200 by
                // 150 is converted to repetition units. A scale of 1 or more keeps the clamped
                // size.
                if (outWidth != naturalWidth || outHeight != naturalHeight) {
                    ChampControl mainField = this.zoneRepetee.getChampPrincipal();
                    if (mainField != null) {
                        int deltaX = outWidth - (this.zoneRepetee.getRepetitionWidth() - mainField._getLargeurInitiale());
                        int deltaY = outHeight - (this.zoneRepetee.getRepetitionHeight() - mainField._getHauteurInitiale());
                        double scale = Math.min(deltaX / (double) pw, deltaY / (double) ph);
                        if (scale < 1.0d) {
                            outWidth = this.zoneRepetee.toRepetitionWidth((int) (pw * scale));
                            outHeight = this.zoneRepetee.toRepetitionHeight((int) (ph * scale));
                        }
                    }
                }
            } else {
                outWidth = minWidth;
                outHeight = minHeight;
            }
        } else {
            outWidth = minWidth;
            outHeight = minHeight;
        }
        // The sink receives the chosen size together with the minimum and the available area it
        // was bounded by.
        callback.setPageSize(outWidth, outHeight, minWidth, minHeight, width, height);
    }

    /**
     * Removes the activity listener only when both the listener and the zone exist, then nulls all
     * references. Every method that touches the pager or buttons needs them set, so call this only
     * once the layout is finished with.
     */
    public final void release() {
        if (this.activityListener != null && this.zoneRepetee != null) {
            WDFenetre form = this.zoneRepetee.getFenetreMere();
            if (form != null) {
                form.supprimerEcouteurActivite(this.activityListener);
            }
            this.activityListener = null;
        }
        this.zoneRepetee = null;
        this.closeButton = null;
        this.previousButton = null;
        this.nextButton = null;
        this.pager = null;
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int state) {
        // State 0 is idle. Once an animated step settles, later swipes go back to plain sliding.
        if (state == 0) {
            this.navigating = false;
        }
    }

    @Override // androidx.viewpager.widget.ViewPager.PageTransformer
    public void transformPage(View page, float position) {
        // Outside a button step, each page is reset to plain sliding. During a step, pages a full
        // width or more away are hidden and the centred page is shown as is. A page in between is
        // shifted against its offset, so it stays in place, and faded by the offset's size.
        // Example: position 0.25 gives translation -0.25 × width and alpha 0.75.
        if (!this.navigating) {
            page.setTranslationX(0.0f);
            page.setAlpha(1.0f);
        } else if (position <= -1.0f || position >= 1.0f) {
            page.setTranslationX(page.getWidth() * position);
            page.setAlpha(0.0f);
        } else if (position == 0.0f) {
            page.setTranslationX(page.getWidth() * position);
            page.setAlpha(1.0f);
        } else {
            page.setTranslationX(page.getWidth() * (-position));
            page.setAlpha(1.0f - Math.abs(position));
        }
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageSelected(int position) {
        // 4 is INVISIBLE and 0 is VISIBLE. Each arrow keeps its space but disappears on the first
        // or last page.
        this.previousButton.setVisibility(position == 0 ? 4 : 0);
        this.nextButton.setVisibility(position < this.pager.getAdapter().getCount() + (-1) ? 0 : 4);
    }

    /**
     * Jumps without animation and leaves navigating unset, so transformPage applies no fade.
     */
    public final void goToPage(int pos) {
        this.pager.setCurrentItem(pos, false);
    }

    /**
     * XORs each char in place with one of five keys, chosen by index modulo 5, then interns the
     * string so equal values share one instance.
     */
    private static String decodeChars(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key = i % 5;
            chars[i] = (char) (c ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 81 : 82 : 123 : 36 : 62));
        }
        return new String(chars).intern();
    }

    /**
     * Only a one-char value is XORed. Longer values reach decodeChars with their chars unchanged.
     */
    private static char[] toEncodedChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 0x51);
        }
        return chars;
    }
}
