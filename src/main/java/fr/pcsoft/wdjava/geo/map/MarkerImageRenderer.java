/*
 * Draws map marker icons into square ARGB bitmaps: an outlined shape (rounded square, square, or
 * an oval for any other shape) filled with one color, with a text label over it. A single
 * TextPaint, Rect and RectF are created with the renderer and reused by every call. Because of
 * this, calls on one instance share and overwrite the same drawing state.
 */
package fr.pcsoft.wdjava.geo.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;

import fr.pcsoft.wdjava.ui.utils.DimensionUtils;
import fr.pcsoft.wdjava.ui.utils.TextDrawer;

public final class MarkerImageRenderer {

    public Bitmap renderMarkerBitmap(MarkerShape shape, String label, int size, int fillColor, int strokeColor) {

        // Each call makes a new bitmap of size by size pixels. Clearing it to 0 leaves the area
        // outside the shape fully transparent.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // Initialisation du bitmap
        bitmap.eraseColor(0);
        final Canvas canvas = new Canvas(bitmap);
        final TextPaint paint = textPaint;

        // The label is laid out over the whole square, while the shape rectangle below is inset.
        Rect textBounds = textRect;
        textBounds.set(0, 0, size, size);

        RectF drawRect = this.shapeBounds;
        drawRect.set(0f, 0f, size, size);

        final float strokeWidth = DimensionUtils.DP_1;
        // Insetting by one stroke width keeps the outline inside the bitmap. For example, with a
        // 40 px bitmap and a 2 px stroke, the outline rectangle spans 2 to 38.
        drawRect.inset(strokeWidth, strokeWidth);

        // strokeColor is used both for the outline and for the label text.
        final int textColor = strokeColor;
        final int bodyFillColor = fillColor;
        // Each case draws the outline first, then shrinks the rectangle by one more stroke width
        // and fills it, so the fill sits inside the outline instead of covering it.
        switch (shape) {
            case ROUNDED_SQUARE: {
                paint.setColor(textColor);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
                final float radius = DimensionUtils.DP_4;
                canvas.drawRoundRect(drawRect, radius, radius, paint);
                paint.setColor(bodyFillColor);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                drawRect.inset(strokeWidth, strokeWidth);
                canvas.drawRoundRect(drawRect, radius, radius, paint);
                break;
            }
            case SQUARE:
                paint.setColor(textColor);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
                canvas.drawRect(drawRect, paint);
                paint.setColor(bodyFillColor);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                drawRect.inset(strokeWidth, strokeWidth);
                canvas.drawRect(drawRect, paint);
                break;
            // Any shape other than the two square kinds, ROUND included, is drawn as an oval.
            default:
                paint.setColor(textColor);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
                canvas.drawOval(drawRect, paint);
                paint.setColor(bodyFillColor);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                drawRect.inset(strokeWidth, strokeWidth);
                canvas.drawOval(drawRect, paint);
                break;
        }
        // The shared paint still holds the fill color from the shape step, so it is set back to
        // the text color before the label is drawn.
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.STROKE);
        TextDrawer.drawText(canvas, label, textBounds, 0, 1, 1, paint, false);
        return bitmap;
    }

    /**
     * Text size and antialiasing are set once here, and the same paint then serves every render.
     */
    public MarkerImageRenderer(Context context) {
        super();
        final TextPaint paint = textPaint;
        paint.setTextSize(DimensionUtils.toPixelsInt(12f, 2));
        paint.setAntiAlias(true);
    }

    private RectF shapeBounds = new RectF();
    private Rect textRect = new Rect();
    private TextPaint textPaint = new TextPaint();

}
