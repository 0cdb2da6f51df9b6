/*
 * Tooltip bubble drawn straight onto a canvas whose visibility is the alpha of its own TextPaint.
 * show fades the alpha up to 200 and hide waits 1000 ms, then fades it down to 0 unless the bubble
 * was shown again in between. The update listener given to the constructor is attached to each
 * fade animator, so its owner can redraw on every frame. setText and setPosition keep the bounds
 * sized to the text plus padding, and release drops every reference, after which no other method
 * may be called.
 */
package fr.pcsoft.wdjava.ui.champs.pdf;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import androidx.core.graphics.ColorUtils;

import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;
import fr.pcsoft.wdjava.ui.utils.TextDrawer;

final class TooltipBubble
{
    private static final int FADE_DURATION_MS = 500;
    private static final int BUBBLE_RADIUS = DimensionUtils.DP_4;
    /**
     * Name of the int property of the paint that the fade animator drives, resolved once when the
     * class loads.
     */
    private static final String fadeProperty = decryptString(toKeyChars(""));

    /**
     * Null or empty text disables showing, fading, drawing and bounds updates.
     */
    private String text = null;
    private TextPaint paint;
    private Rect bounds;
    private boolean visible = false;
    private ValueAnimator.AnimatorUpdateListener updateListener;
    private int textHeight;

    final public void release()
    {
        paint = null;
        text = null;
        bounds = null;
        updateListener = null;
    }

    /**
     * Alpha starts at 0, so nothing is drawn until show is called. textHeight adds the magnitude
     * of the negative top metric to bottom; for example, top -17.2 and bottom 4.3 give ceil(21.5)
     * = 22.
     */
    TooltipBubble(ValueAnimator.AnimatorUpdateListener anmatUpdListener)
    {
        paint = new TextPaint();
        paint.setAlpha(0);
        bounds = new Rect();
        updateListener = anmatUpdListener;
        if( DeviceUtils.isAndroid7OrLater() ) {
            paint.setTextSize(DimensionUtils.toPixelsInt(18.f, 2));
        } else {
            paint.setTextSize(DimensionUtils.toPixelsInt(12.f, 2));
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        textHeight = (int) Math.ceil(Math.abs(metrics.top) + metrics.bottom);
    }


    public final void setText(String _text)
    {
        text = _text;
        updateBounds();
    }

    /**
     * Keeps left and top and derives right = left + text width + 2·DP_10 and bottom = top +
     * textHeight + 2·DP_5. For example, left 50 with text 80 px wide gives right = 130 + 2·DP_10.
     * With empty text the old bounds are kept.
     */
    private void updateBounds()
    {
        if( !StringUtils.isEmpty(text) ) {
            int textWidth = (int) Math.ceil(paint.measureText(text));
            int marg = bounds.left + textWidth + DimensionUtils.DP_10 * 2;
            bounds.right = marg;
            marg =  bounds.top + textHeight + DimensionUtils.DP_5 * 2;
            bounds.bottom = marg;
        }
    }

    /**
     * visible turns false at once, but fading starts only after the delay, and the isVisible check
     * lets a show call made in the meantime cancel that fade-out.
     */
    final public void hide()
    {
        if( visible ) {
            visible = false;
            UiThreadDispatcher.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if( !isVisible() ) {
                        startFade();
                    }
                }
            }, FADE_DURATION_MS*2);
        }
    }

    /**
     * The target alpha is read from visible at call time (200 or 0), and the fade starts from the
     * current alpha so a reversal mid-fade is smooth. Auto-cancel stops any running animator on
     * the same paint and property, so a fade-in and a fade-out never run at once.
     */
    private void startFade()
    {
        if (!StringUtils.isEmpty(text)) {
            int currentAlpha = this.paint.getAlpha();
            ObjectAnimator anim = ObjectAnimator.ofInt(this.paint, fadeProperty, new int[]{currentAlpha, this.visible ? 200 : 0});
            anim.setDuration(500);
            anim.setAutoCancel(true);
            anim.addUpdateListener(this.updateListener);
            anim.start();
        }
    }

    /**
     * Does nothing if the bubble is already visible or has no text.
     */
    final public void show()
    {
        if( !visible && !StringUtils.isEmpty(text)) {
            visible = true;
            startFade();
        }
    }

    /**
     * Moves the top-left corner and recomputes right and bottom, so the size is kept.
     */
    final public void setPosition(int _x, int _y)
    {
        bounds.left = _x;
        bounds.top = _y;
        updateBounds();
    }

    /**
     * setColor also sets the paint's alpha, so each colour is rebuilt with the current animated
     * alpha to keep the fade. The passes are a light fill, a dark outline, then the dark text.
     */
    final public void draw(Canvas _canvas)
    {
        if( !StringUtils.isEmpty(text) && paint.getAlpha()!=0 ) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(ColorUtils.setAlphaComponent(Color.LTGRAY,paint.getAlpha()));
            _canvas.drawRoundRect(bounds.left,bounds.top,bounds.right,bounds.bottom,
                    BUBBLE_RADIUS,BUBBLE_RADIUS,paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(ColorUtils.setAlphaComponent(Color.DKGRAY,paint.getAlpha()));
            _canvas.drawRoundRect(bounds.left,bounds.top,bounds.right,bounds.bottom,
                    BUBBLE_RADIUS,BUBBLE_RADIUS,paint);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(ColorUtils.setAlphaComponent(Color.DKGRAY,paint.getAlpha()));
            TextDrawer.drawText(_canvas,text,bounds,0,
                    1,1,paint,false);
        }
    }

    // Restores the XOR-encoded string constants
    private static String decryptString(char[] chars)
    {
        // Changes the given array in place and returns an interned string.
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 1; break;
                case 1: key = 16; break;
                case 2: key = 125; break;
                case 3: key = 27; break;
                default: key = 20; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Only a one-character string is changed here; longer ones pass through as they are.
     */
    private static char[] toKeyChars(String str)
    {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 20);
        }
        return chars;
    }

    /**
     * Returns the live Rect, so a caller's changes to it move the drawn bubble.
     */
    public final Rect getBounds()
    {
        return bounds;
    }

    public final boolean isVisible()
    {
        return visible;
    }
}
