/*
 * Draws and sizes the left hour column of the scheduler: a background, a top line, a right
 * separator and one labelled band per visible hour, scrolled with the header scroller. Band height
 * comes from the current PeriodView's minute height times 60, and only hours that intersect the
 * visible grid are drawn. For period type 3 the view draws nothing and measures to zero width. Its
 * width otherwise depends on whether the agenda's hour mask contains hourMaskToken.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.style.Style;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;
import fr.pcsoft.wdjava.ui.utils.TextDrawer;

final class HourGridView extends ScrollerView {
    /**
     * Token searched for in the agenda's hour mask; when present, onMeasure uses the default
     * header width instead of the minimum header height.
     */
    private static final String hourMaskToken = decodeString(toXoredChars(""));
    final Dimens dimens;

    @Override
    protected void onDraw(Canvas canvas) {
        // Period type 3 hides the hour column, matching the zero width set in onMeasure.
        if (this.dimens.agenda.getPeriodType() != 3) {
            int width = this.getWidth();
            Style style = this.dimens.agenda.getStylePlageHoraire();
            FontImpl font = (FontImpl)style.resolveProperty(4, true);
            if (font != null) {
                font.applyToPaint(this.dimens.textPaint);
            }

            this.dimens.textPaint.setColor(this.dimens.getStyleColor(style));
            int top = this.dimens.headerScroll.getCurrentView().getHeaderHeight();
            this.dimens.paint.setStyle(Paint.Style.STROKE);
            float strokeWidth = DimensionUtils.DP_1;
            // Half the stroke width, rounded up, insets lines so they are not cut by the clip or
            // the view edge.
            int halfStroke = (int)Math.ceil(strokeWidth / 2.0F);
            this.dimens.paint.setStrokeWidth(strokeWidth);
            canvas.save();
            int right = this.getRight();
            int bottom = this.getBottom();
            // The clip starts half a stroke above the header bottom so the top line at y = top is
            // drawn in full.
            canvas.clipRect(0, top - halfStroke, right, bottom);
            this.dimens.paint.setStyle(Paint.Style.FILL);
            ApplicationContext background = (ApplicationContext)style.getProperty(3);
            float lineY;
            if (background != null) {
                this.dimens.paint.setColor(background.getColor());
                lineY = (float)top;
                canvas.drawRect(0.0F, lineY, (float)width, (float)this.getBottom(), this.dimens.paint);
            }

            // Every line uses the border's top colour; without a border, the paint keeps whatever
            // colour it last had.
            Border border = (Border)style.getProperty(1);
            if (border != null) {
                this.dimens.paint.setColor(border.getTopColor());
            }

            float minuteHeight = PeriodView.getMinuteWidth(this.dimens.headerScroll.getCurrentView());
            lineY = (float)top;
            Canvas lineCanvas = canvas;
            float lineRight = (float)width;
            lineCanvas.drawLine(0.0F, lineY, lineRight, lineY, this.dimens.paint);
            int scroll = this.dimens.headerScroll.getScrollOffset();
            // gridTop is where hour 0 would start after scrolling, possibly above the visible
            // area.
            int gridTop = top - scroll;
            right = width - halfStroke;
            canvas.drawLine((float)right, (float)gridTop, (float)right, (float)this.getHeight(), this.dimens.paint);
            // With minuteHeight 1.5, an hour band is 90 px; with scroll 200, firstHour = floor(200
            // / 90) = 2, and with a grid height of 300, lastHour = floor(499 / 90) = 5.
            float hourHeight = minuteHeight * 60.0F;
            int hourStep = (int)(Math.ceil((double)hourHeight));
            int firstHour = (int)(Math.floor((double)((float)scroll / hourHeight)));
            if (firstHour < 0) {
                firstHour = 0;
            }

            int lastHour = (int)(Math.floor((double)((scroll + this.dimens.headerScroll.getCurrentView().getGrid().getHeight() - 1) / hourHeight)));
            // Hours are clamped to 0..23 so the index stays within one day's labels.
            if (lastHour >= 23) {
                lastHour = 23;
            }

            // Bands are stepped by the rounded-up hour height, so band positions can drift from
            // hourHeight by under a pixel per hour.
            int hourTop = gridTop + hourStep * firstHour;

            int hour;
            Paint linePaint;
            for(hour = firstHour; hour <= lastHour; ++hour) {
                int nextHourTop = hourTop + hourStep;
                // Each band's separator is drawn at its bottom edge, raised by half a stroke.
                float separatorY = (float)(nextHourTop - halfStroke);
                linePaint = this.dimens.paint;
                canvas.drawLine(0.0F, separatorY, (float)width, separatorY, linePaint);
                // The label is aligned within a rectangle from the band top down to the view
                // bottom, between the left inset and the right separator.
                this.dimens.clipRect.set(halfStroke, hourTop, right, this.getBottom());
                TextDrawer.drawText(canvas, PeriodView.getLabels(this.dimens.headerScroll.getCurrentView())[hour], this.dimens.clipRect, Dimens.textPadding, (Integer)style.getProperty(6) , (Integer)style.getProperty(7), this.dimens.textPaint, false);
                hourTop = nextHourTop;
            }

            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth;
        if (this.dimens.agenda.getPeriodType() == 3) {
            measuredWidth = 0;
        } else {
            String hourMask = this.dimens.agenda.getHourMask();
            Dimens owner = this.dimens;
            int size = owner.minHeaderHeight;
            if (hourMask != null && hourMask.contains(hourMaskToken)) {
                size = owner.defaultHeaderWidth;
            }

            measuredWidth = size;
        }

        // 1073741824 is View.MeasureSpec.EXACTLY, which forces the chosen width while passing the
        // height spec through unchanged.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(measuredWidth, 1073741824), heightMeasureSpec);
    }

    public HourGridView(Dimens owner, Context context) {
        super(owner, context);
        this.dimens = owner;
    }

    // Reverses the XOR masking of an obfuscated string literal.
    private static String decodeString(char[] chars) {
        int length = chars.length;

        for(int index = 0; length > index; ++index) {
            int c = chars[index];
            int key;
            // The key cycles by index modulo 5, and XOR with the same key sequence restores the
            // input.
            switch(index % 5) {
            case 0:
                key = 81;
                break;
            case 1:
                key = 61;
                break;
            case 2:
                key = 3;
                break;
            case 3:
                key = 123;
                break;
            default:
                key = 18;
            }

            chars[index] = (char)(c ^ key);
        }

        // Interning makes every decode of the same text share one String instance.
        return (new String(chars)).intern();
    }

    private static char[] toXoredChars(String value) {
        char[] chars = value.toCharArray();
        // Only a one-character array gets an extra XOR with 18; longer arrays are returned as they
        // are.
        if (chars.length == 1) {
            chars[0] ^= 18;
        }

        return chars;
    }
}
