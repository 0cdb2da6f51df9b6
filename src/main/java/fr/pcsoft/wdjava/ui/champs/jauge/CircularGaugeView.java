/*
 * Draws a circular gauge for an owning WDJaugeCirculaire, reading every setting (value range,
 * angles, centre ratios, display flags, colours, image paths) from that owner. onSizeChanged fixes
 * the centre and radius and drops cached bitmap drawables so they reload at the new size. onDraw
 * then paints the background, an optional fill band, ticks and labels, and, outside fill mode, the
 * needle and centre cap. Every shape maps a value to an angle with valueToAngle, then an angle and
 * a distance to pixels with getXAt/getYAt. One Paint, Rect and Path are shared by all draw
 * helpers, so each helper sets its own style, colour and width first; release() nulls them, so it
 * belongs after the last draw or resize.
 */
package fr.pcsoft.wdjava.ui.champs.jauge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.bitmap.BitmapLoader;
import fr.pcsoft.wdjava.ui.bitmap.DecodeOptions;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;
import fr.pcsoft.wdjava.ui.utils.TextDrawer;

final class CircularGaugeView extends View {

    /**
     * Entry 0 is measured in onDraw to get the label text height; entry 1 is the message passed to
     * the even-count assertion in buildShapePath.
     */
    private static final String[] encodedStrings = {decode(toXorChars("")), decode(toXorChars(""))};
    /**
     * Centre y in view pixels, set in onSizeChanged from the owner's centre ratio; read by every
     * coordinate helper.
     */
    private int yc;
    /**
     * Shared scratch rectangle, reused for text bounds, view bounds, the background square and the
     * cap square; loadDrawable reads its size, so whatever it holds at call time sets the
     * requested bitmap size.
     */
    private Rect bounds;
    private RectF arcBounds;
    /**
     * Created on the first background-image draw and reset on later draws, so one Path is reused
     * for the circular clip.
     */
    private Path clipPath;
    /**
     * Label text height measured at the start of each onDraw; getTextRatio, getLabelRatio and the
     * label thinning in drawTicks all depend on it.
     */
    private int textHeight;
    /**
     * Gauge radius in pixels, from onSizeChanged; ring, label, needle and cap sizes are all
     * fractions of it.
     */
    private int radius;
    final WDJaugeCirculaire owner;
    private Paint paint;
    private Path fillPath;
    /**
     * Needle outline as normalised (x, y) pairs, built on first use by getShapePoints and kept for
     * the life of the view.
     */
    private double[] shapePoints;
    private int xc;

    /**
     * Drops the shared drawing objects; onSizeChanged and the draw helpers dereference them
     * without checks, so no draw or resize may follow.
     */
    public final void release() {
        this.bounds = null;
        this.arcBounds = null;
        this.paint = null;
        this.clipPath = null;
        this.fillPath = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Layers are painted in order, each over the previous: inner frame, background, fill,
        // ticks and labels, needle, cap.
        super.onDraw(canvas);
        if (this.radius == 5)
            return;

        if (this.owner.innerFrame != null)
            owner.innerFrame.drawOnViewTo(canvas, this, null);

        ((FontImpl)owner.graduationStyle.getProperty(4)).applyToPaint(paint);

        // The font must be applied before measuring, because drawTicks, getRingRatio and
        // getLabelRatio read textHeight from this measurement during the same pass.
        this.paint.getTextBounds(encodedStrings[0], 0, encodedStrings[0].length(), this.bounds);
        this.textHeight = this.bounds.height();
        this.drawBackground(canvas);
        if (this.owner.fillMode) {
            this.drawFill(canvas);
        }
        this.drawTicks(canvas);
        // Fill mode shows the value as a coloured band instead, so the needle and cap are drawn
        // only when it is off.
        if (!this.owner.fillMode) {
            this.drawNeedle(canvas);
            this.drawCenterCap(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: w = 200 with centerXRatio 0.5 gives xc = 100.
        this.xc = (int) Math.round((double) w * this.owner.centerXRatio);
        this.yc = (int) Math.round((double) h * this.owner.centerYRatio);
        this.bounds.set(0, 0, w, h);
        // Shrink the radius to the space available in a visible quadrant around the centre
        double minSize = (double) Math.min(this.bounds.width(), this.bounds.height());
        double topLeft = (double) Math.min(this.xc - this.bounds.left, this.yc - this.bounds.top);
        double topRight = (double) Math.min(this.bounds.right - this.xc, this.yc - this.bounds.top);
        double bottomRight = (double) Math.min(this.bounds.right - this.xc, this.bounds.bottom - this.yc);
        double bottomLeft = (double) Math.min(this.xc - this.bounds.left, this.bounds.bottom - this.yc);
        double size = minSize;
        // Only the first visible quadrant whose distance is below minSize is used. Example: a
        // 200x100 view centred at (100, 100) gives minSize 100, topLeft 100 and topRight 100 (not
        // below it), then bottomRight 0, so the radius becomes 0 if quadrant 2 is visible.
        if (this.isSectionVisible(0) && topLeft < minSize) {
            size = topLeft;
        } else if (this.isSectionVisible(1) && topRight < minSize) {
            size = topRight;
        } else if (this.isSectionVisible(2) && bottomRight < minSize) {
            size = bottomRight;
        } else if (this.isSectionVisible(3) && bottomLeft < minSize) {
            size = bottomLeft;
        }
        this.radius = (int) Math.floor(size);
        // Bitmap drawables are released and nulled so the next draw reloads them through
        // loadDrawable at a size matching the new bounds; the callback is cleared first so the old
        // drawable stops referring to this view.
        if ((this.owner).progressDrawable instanceof android.graphics.drawable.BitmapDrawable) {
            (this.owner).progressDrawable.setCallback(null);
            (this.owner).progressDrawable = null;
        }
        if ((this.owner).backgroundDrawable instanceof android.graphics.drawable.BitmapDrawable) {
            (this.owner).backgroundDrawable.setCallback(null);
            (this.owner).backgroundDrawable = null;
        }
        if ((this.owner).supportDrawable instanceof android.graphics.drawable.BitmapDrawable) {
            (this.owner).supportDrawable.setCallback(null);
            (this.owner).supportDrawable = null;
        }

    }

    /**
     * Allocates the shared drawing objects up front; the owner must be set before any size or draw
     * callback, since both read its settings.
     */
    CircularGaugeView(WDJaugeCirculaire ownerJauge, Context context) {
        super(context);
        this.radius = 0;
        this.xc = 0;
        this.yc = 0;
        this.bounds = new Rect();
        this.arcBounds = new RectF();
        this.paint = new Paint();
        this.clipPath = null;
        this.textHeight = 0;
        this.fillPath = new Path();
        this.shapePoints = null;

        this.owner = ownerJauge;
        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth((float) WDJaugeCirculaire.BORDER_WIDTH);
    }

    /**
     * When bit 0x40 of displayFlags is set, the width is a fixed DP_2; otherwise it is 7% of the
     * radius, e.g. radius 100 gives 7.
     */
    private int getBorderWidth() {
        return (this.owner.displayFlags & 0x40) > 0 ? DimensionUtils.DP_2 : ((int) Math.floor((double) this.radius * 0.07D));
    }

    /**
     * Fraction of the radius where the ring and tick tops sit. When bit 131072 is set, the text
     * band is subtracted so labels fit outside the ring: backgroundScale 0.9, textHeight 20 and
     * radius 200 give 0.9 - 0.13 = 0.77.
     */
    private double getRingRatio() {
        double ratio = (double) this.owner.backgroundScale;
        if ((this.owner.displayFlags & 131072) > 0) {
            ratio -= this.getTextRatio();
        }

        return ratio;
    }

    /**
     * Draws major ticks at the ends and at each step, minor ticks at a fifth of a step, then, if
     * enabled, integer labels thinned to fit the radius.
     */
    private void drawTicks(Canvas canvas) {
        this.paint.setStyle(Paint.Style.STROKE);
        double startAngle = this.valueToAngle((double) this.owner.minValue);
        double endAngle = this.valueToAngle((double) this.owner.maxValue);
        double step = this.getTickStep();
        double minorStep = this.scaleDown(step);
        int lineWidth = this.getLineWidth();
        int borderWidth = this.getBorderWidth();
        int majorWidth = DimensionUtils.DP_3;
        int tickWidth = DimensionUtils.DP_2;
        int minorWidth = DimensionUtils.DP_1;
        // Bit 4 thickens intermediate major ticks; bit 32, checked after it, makes every tick one
        // DP wide and so overrides bit 4.
        if ((this.owner.displayFlags & 4) > 0) {
            tickWidth = DimensionUtils.DP_3;
        }

        if ((this.owner.displayFlags & 32) > 0) {
            majorWidth = minorWidth;
            tickWidth = majorWidth;
        }

        boolean drawMajor = (this.owner.displayFlags & 1) > 0;
        boolean drawMinor = (this.owner.displayFlags & 2) > 0 && minorStep > 0.0D;
        double lastLabel = 0.0D;
        if (drawMajor) {
            this.drawTickLine(canvas, startAngle, majorWidth, lineWidth, this.owner.graduationTickColor);
            this.drawTickLine(canvas, endAngle, majorWidth, lineWidth, this.owner.graduationTickColor);
        }

        // The loop stops before maxValue, so the tick at the maximum comes only from the endpoint
        // draw above.
        for (double value = this.owner.minValue; value < this.owner.maxValue; value += step) {
            if (drawMajor) {
                this.drawTickLine(canvas, this.valueToAngle(value), tickWidth, lineWidth, this.owner.graduationTickColor);
            }

            if (drawMinor) {
                // minorStep is step / 5, so each major interval holds up to five minor positions,
                // starting at the major value itself.
                for (double minor = value; minor < value + step; minor += minorStep) {
                    // Skip minor ticks that fall on a major tick
                    if ((!drawMajor || minor != value) && (!drawMajor || minor != value + step)) {
                        // Minor ticks are as long as the border width, while major ticks use
                        // getLineWidth, which may be twice that.
                        this.drawTickLine(canvas, this.valueToAngle(minor), minorWidth, borderWidth, this.owner.graduationTextColor);
                    }
                }
            }
        }

        if ((this.owner.displayFlags & 0x10000) > 0) {
            this.paint.setColor(((ApplicationContext)this.owner.graduationStyle.getProperty(2)).getArgb());
            this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
            double labelStep;
            // Fewer labels on small dials: a radius under 3 text heights labels every fifth step,
            // under 5 text heights every second step.
            if (this.radius < this.textHeight * 3.0D) {
                labelStep = step * 5.0D;
            } else if (this.radius < this.textHeight * 5.0D) {
                labelStep = 2.0D * step;
            } else {
                labelStep = step;
            }

            double labelValue = this.owner.minValue;
            double previousIntPart = -1.0D;
            while (labelValue <= this.owner.maxValue) {
                // Repeated addition drifts in floating point, so a value within labelStep/1e10 of
                // the maximum snaps to it exactly and the last label reads the true maximum.
                if (Math.abs(labelValue - this.owner.maxValue) < labelStep / 1.0E10D) {
                    labelValue = this.owner.maxValue;
                }

                // Labels show only the integer part, so a value whose integer part matches the
                // previous label is skipped: with step 0.5, both 0 and 0.5 give 0 and only one "0"
                // is drawn.
                double intPart = (int) labelValue;
                if (previousIntPart != intPart || previousIntPart == -1.0D) {
                    this.drawLabel(canvas, labelValue);
                }

                lastLabel = labelValue;
                labelValue += labelStep;
                previousIntPart = intPart;
            }

            // Adds a maximum label when thinning left it out and the gap is over 20% of a step.
            // Example: range 0 to 7, step 1, labelStep 5 labels 0 and 5; 7 - 5 = 2 > 0.2, so 7 is
            // drawn too.
            if (lastLabel != this.owner.maxValue && this.owner.maxValue - lastLabel > step * 0.2D) {
                this.drawLabel(canvas, this.owner.maxValue);
            }

        }
    }

    /**
     * Builds the band from minValue toward currentValue out of quadrilaterals one getLabelSpacing
     * wide; the last one can run up to one spacing past currentValue, and valueToAngle clamps
     * anything past maxValue.
     */
    private void drawFill(Canvas canvas) {
        double range = this.owner.maxValue - this.owner.minValue;
        if (range <= 0.0D) {
            return;
        }

        this.paint.setStyle(Paint.Style.FILL);
        int outerRadius = (int) ((double) this.radius * this.getRingRatio());
        int fillWidth = this.getBorderWidth();
        // A positive fillWidthRatio sets the band width as a fraction of the outer radius;
        // otherwise the border width is used.
        if (this.owner.fillWidthRatio > 0.0D) {
            fillWidth = (int) ((double) outerRadius * this.owner.fillWidthRatio);
        }

        double spacing = this.getLabelSpacing();
        double next;
        for (double value = this.owner.minValue; value < this.owner.currentValue; value = next) {
            double startAngle = this.valueToAngle(value);
            next = value + spacing;
            double endAngle = this.valueToAngle(next);
            int color = this.owner.lcdColor;
            if (this.owner.gradient != null) {
                // Gradient colour is taken at each segment's start: min 0, max 200, segment at 50
                // gives 25 percent.
                int percent = (int) ((value - this.owner.minValue) / range * 100.0D);
                color = this.owner.gradient.colorAt(percent);
            }

            this.fillPath.reset();
            int innerRadius = outerRadius - fillWidth;
            this.fillPath.moveTo((float) this.getXAt(startAngle, innerRadius), (float) this.getYAt(startAngle, innerRadius));
            this.fillPath.lineTo((float) this.getXAt(startAngle, outerRadius), (float) this.getYAt(startAngle, outerRadius));
            this.fillPath.lineTo((float) this.getXAt(endAngle, outerRadius), (float) this.getYAt(endAngle, outerRadius));
            this.fillPath.lineTo((float) this.getXAt(endAngle, innerRadius), (float) this.getYAt(endAngle, innerRadius));
            this.fillPath.close();
            this.paint.setColor(color);
            canvas.drawPath(this.fillPath, this.paint);
        }
    }

    /**
     * Point x values are scaled so 0 maps to -tail (behind the centre) and 1 to length, and y
     * values are scaled by width. Each point is then rotated by angle and moved to the centre.
     * Coordinates are truncated to whole pixels.
     */
    private void buildShapePath(Path outPath, double[] points, double angle, double tail, double length, int width) {
        int count = points.length;
        // Points are (x, y) pairs, so the array length must be even.
        DebugAssertLog.assertEquals(count % 2, 0L, encodedStrings[1]);
        outPath.reset();
        double radians = Math.toRadians(angle);

        for (int i = 0; i < count; i += 2) {
            double x = points[i] * (tail + length) - tail;
            double y = points[i + 1] * width;
            double rotatedX = Math.cos(radians) * x - Math.sin(radians) * y;
            double rotatedY = x * Math.sin(radians) + y * Math.cos(radians);
            double pointX = rotatedX + this.xc;
            double pointY = rotatedY + this.yc;
            if (i == 0) {
                outPath.moveTo((int) pointX, (int) pointY);
            } else {
                outPath.lineTo((int) pointX, (int) pointY);
            }
        }

        outPath.close();
    }

    /**
     * floor(v + 0.5) rounds to nearest. Screen y grows downward, so positive angles turn
     * clockwise: angle 90 at distance 50 gives yc + 50, below the centre.
     */
    private int getYAt(double angle, int distance) {
        double radians = Math.toRadians(angle);
        return this.yc + (int) Math.floor(Math.sin(radians) * distance + 0.5D);
    }

    /**
     * The background image fills the square around a circle two border widths inside the radius
     * and is clipped to that circle; save/restore keeps the clip from affecting later layers.
     */
    private void drawBackground(Canvas canvas) {
        int innerRadius = this.radius - WDJaugeCirculaire.BORDER_WIDTH * 2;
        this.bounds.set(this.xc - innerRadius, this.yc - innerRadius, this.xc + innerRadius, this.yc + innerRadius);
        if (!StringUtils.isEmpty(this.owner.backgroundImagePath)) {
            if (this.owner.backgroundDrawable == null) {
                this.owner.backgroundDrawable = this.loadDrawable(this.owner.backgroundImagePath);
            }

            if (this.owner.backgroundDrawable != null) {
                canvas.save();
                if (this.clipPath == null) {
                    this.clipPath = new Path();
                } else {
                    this.clipPath.reset();
                }

                this.clipPath.addCircle((float) this.xc, (float) this.yc, (float) innerRadius, Path.Direction.CW);
                canvas.clipPath(this.clipPath);
                TextDrawer.drawDrawable(this.owner.backgroundDrawable, canvas, this.bounds, false);
                canvas.restore();
            }
        }

        if (!StringUtils.isEmpty(this.owner.progressImagePath)) {
            // For the progress image, bounds is reset to the whole view, so it is both loaded and
            // drawn at full view size.
            this.bounds.set(0, 0, this.getWidth(), this.getHeight());
            if (this.owner.progressDrawable == null) {
                this.owner.progressDrawable = this.loadDrawable(this.owner.progressImagePath);
            }
        }

        // Without a progress image, a nonzero graduationColor draws a plain outline on the inner
        // circle instead.
        if (this.owner.progressDrawable != null) {
            TextDrawer.drawDrawable(this.owner.progressDrawable, canvas, this.bounds, true);
        } else if (this.owner.graduationColor != 0) {
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth((float) WDJaugeCirculaire.BORDER_WIDTH);
            this.paint.setColor(this.owner.graduationColor);
            canvas.drawCircle((float) this.xc, (float) this.yc, (float) innerRadius, this.paint);
        }
    }

    /**
     * Label text is the value truncated to an int, so 2.7 prints "2"; its position lies at
     * getLabelRatio of the radius along the value's angle.
     */
    private void drawLabel(Canvas canvas, double value) {
        double angle = this.valueToAngle(value);
        String text = String.valueOf((int) value);
        int textWidth = (int) this.paint.measureText(text);
        double ratio = this.getLabelRatio();
        int x = this.getXAt(angle, (int) ((double) this.radius * ratio));
        int y = this.getYAt(angle, (int) ((double) this.radius * ratio));
        // With bit 262144 set, text runs along the tangent (angle + 90). The start point is pulled
        // back half the text width along that direction, so the label is centred on the anchor.
        if ((this.owner.displayFlags & 262144) > 0) {
            double rotation = angle + 90.0D;
            double radians = Math.toRadians(rotation);
            double cos = Math.cos(radians);
            double width = textWidth;
            int textY = y - (int) (Math.sin(radians) * width / 2.0D);
            canvas.save();
            float textX = x - (int) (cos * width / 2.0D);
            canvas.rotate((float) ((int) rotation), textX, (float) textY);
            canvas.drawText(text, textX, (float) textY, this.paint);
            canvas.restore();
        } else {
            // Unrotated text is centred horizontally on the anchor, and its baseline is moved down
            // half the text height to centre it vertically.
            canvas.drawText(text, (float) (x - textWidth / 2), (float) (y + this.textHeight / 2), this.paint);
        }

    }

    /**
     * Draws a radial stroke from the ring radius inward by length pixels.
     */
    private void drawTickLine(Canvas canvas, double angle, int width, int length, int color) {
        this.paint.setColor(color);
        this.paint.setStrokeWidth((float) width);
        int outerRadius = (int) ((double) this.radius * this.getRingRatio());
        int startX = this.getXAt(angle, outerRadius);
        int innerRadius = outerRadius - length;
        int endX = this.getXAt(angle, innerRadius);
        canvas.drawLine((float) startX, (float) this.getYAt(angle, outerRadius), (float) endX, (float) this.getYAt(angle, innerRadius), this.paint);
    }

    /**
     * Picks a step from the order of magnitude of the range. Range 37: magnitude 10, count 4, so
     * 10 / 2 = 5. Range 150: magnitude 100, count 2, so 100 / 5 = 20. Range 1000: magnitude 100,
     * count 10, kept as 100. Range 7: magnitude 1, so 1 is returned without division.
     */
    private double getTickStep() {
        double range = (double)this.owner.maxValue - (double)this.owner.minValue;
        if (range <= 0.0D) {
            return 1.0D;
        } else {
            double magnitude = Math.pow(10.0D, (double) (int) Math.ceil(Math.log10(range))) / 10.0D;
            int count = (int) Math.ceil(range / magnitude);
            double step = magnitude;
            if (magnitude != 1.0D) {
                double divisor;
                if (count >= 3) {
                    if (count >= 5) {
                        return magnitude;
                    }

                    divisor = 2.0D;
                } else {
                    divisor = 5.0D;
                }

                step = magnitude / divisor;
            }

            return step;
        }
    }

    /**
     * Outlines the arc between two angles twice, at the ring radius and one border width inside
     * it; a zero sweep draws nothing.
     */
    private void drawArcRange(Canvas canvas, int strokeWidth, int startAngle, int endAngle) {
        this.paint.setStrokeWidth((float) strokeWidth);
        this.paint.setColor(this.owner.graduationTextColor);
        int sweep = endAngle - startAngle;
        if (sweep != 0) {
            double ratio = this.getRingRatio();
            int arcRadius = (int) ((double) this.radius * ratio);
            this.arcBounds.set((float) (this.xc - arcRadius), (float) (this.yc - arcRadius), (float) (this.xc + arcRadius), (float) (this.yc + arcRadius));

            canvas.drawArc(this.arcBounds, (float) startAngle, (float) sweep, false, this.paint);
            arcRadius = (int) ((double) this.radius * ratio) - this.getBorderWidth();
            this.arcBounds.set((float) (this.xc - arcRadius), (float) (this.yc - arcRadius), (float) (this.xc + arcRadius), (float) (this.yc + arcRadius));

            canvas.drawArc(this.arcBounds, (float) startAngle, (float) sweep, false, this.paint);
        }
    }

    /**
     * With labels outside the ring (bit 131072) the ratio is half a text band beyond the ring plus
     * 0.02. When they are also rotated, it is capped so radius * ratio stays within yc -
     * textHeight. Otherwise labels sit inside the ring, one line width and one text band below it.
     */
    private double getLabelRatio() {
        if ((this.owner.displayFlags & 131072) > 0) {
            double ratio = (double) this.owner.backgroundScale - this.getTextRatio() / 2.0D + 0.02D;
            if ((this.owner.displayFlags & 262144) > 0) {
                double available = this.yc - this.textHeight;
                if (this.radius * ratio > available && this.radius != 0.0D) {
                    ratio = available / (double) this.radius;
                }
            }

            return ratio;
        } else {
            return (double) this.owner.backgroundScale - (double) this.getLineWidth() / (double) this.radius - this.getTextRatio();
        }
    }

    /**
     * needleStyle values 1 to 4 pick different outlines and any other value a rectangle. All y
     * values span -0.5 to 0.5, so needleWidth is the full width; style 4 also reaches back to x =
     * -0.25.
     */
    private double[] getShapePoints() {
        if (this.shapePoints == null) {
            int type = owner.needleStyle;
            double[] points;
            if (type != 1) {
                if (type != 2) {
                    if (type != 3) {
                        if (type != 4) {
                            points = new double[]{0d, -0.5d, 1d, -0.5d, 1d, 0.5d, 0d, 0.5d};
                        } else {
                            points = new double[]{0d, -0.5d, 1d, 0d, 0d, 0.5d, -0.25d, 0d};
                        }
                    } else {
                        points = new double[]{0d, -0.5d, 0.85d, -0.5d, 1d, 0d, 0.85d, 0.5d, 0d, 0.5d};
                    }
                } else {
                    points = new double[]{0d, -0.5d, 0.95d, -0.5d, 1d, 0d, 0.949999988079071d, 0.5d, 0d, 0.5d};
                }
            } else {
                points = new double[]{0d, -0.5d, 1d, 0d, 0d, 0.5d};
            }

            this.shapePoints = points;
        }

        return this.shapePoints;
    }

    /**
     * Same rounding as getYAt; angle 0 points right, e.g. distance 50 gives xc + 50.
     */
    private int getXAt(double angle, int distance) {
        double radians = Math.toRadians(angle);
        return this.xc + (int) Math.floor(Math.cos(radians) * distance + 0.5D);
    }

    /**
     * The needle is radius * tickScale long and extends behind the centre by needleOffset of that
     * length. Its path is built once and filled twice, shadow first.
     */
    private void drawNeedle(Canvas canvas) {
        double angle = this.valueToAngle((double) this.owner.currentValue);
        double length = (double) this.radius * this.owner.tickScale;
        double tail = length * this.owner.needleOffset;
        if (length >= 0.0D) {
            this.paint.setStyle(Paint.Style.FILL);
            this.buildShapePath(this.fillPath, this.getShapePoints(), angle, tail, length, (int) this.owner.needleWidth);
            canvas.save();
            // Shadow offset below the needle
            canvas.translate((float) DimensionUtils.DP_2, (float) DimensionUtils.DP_2);
            // Black at alpha 51 (20% of 255) for the shadow; alpha must go back to 255 afterwards,
            // because the shared paint keeps it for later draws.
            this.paint.setColor(-16777216);
            this.paint.setAlpha(51);
            canvas.drawPath(this.fillPath, this.paint);
            canvas.restore();
            this.paint.setColor(this.owner.needleColor);
            this.paint.setAlpha(255);
            canvas.drawPath(this.fillPath, this.paint);
        }
    }

    /**
     * capSize is radius * supportWidth rounded to nearest. An image fits a capSize square centred
     * on the pivot; the fallback circle uses capSize as its radius.
     */
    private void drawCenterCap(Canvas canvas) {
        int capSize = (int) Math.floor(this.radius * this.owner.supportWidth + 0.5D);
        if (!StringUtils.isEmpty(this.owner.supportImagePath)) {
            this.bounds.set(this.xc - capSize / 2, this.yc - capSize / 2, this.xc + capSize / 2, this.yc + capSize / 2);
            if (this.owner.supportDrawable == null) {
                this.owner.supportDrawable = this.loadDrawable(this.owner.supportImagePath);
            }
        }

        if (this.owner.supportDrawable != null) {
            TextDrawer.drawDrawable(this.owner.supportDrawable, canvas, this.bounds, true);
        } else {
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(this.owner.supportColor);
            canvas.drawCircle((float) this.xc, (float) this.yc, (float) capSize, this.paint);
        }

    }

    /**
     * Width of fill segments: a fifth of the tick step, halved once for each of the 64, 128 and
     * 256 thresholds (converted by toPixelsInt) the view width exceeds. Step 10 gives 2, down to
     * 0.25 on a wide view.
     */
    private double getLabelSpacing() {
        double spacing = this.scaleDown(this.getTickStep());
        int width = this.getWidth();
        if (width > DimensionUtils.toPixelsInt(64.0F, 2)) {
            spacing /= 2.0D;
        }

        if (width > DimensionUtils.toPixelsInt(128.0F, 2)) {
            spacing /= 2.0D;
        }

        return width > DimensionUtils.toPixelsInt(256.0F, 2) ? spacing / 2.0D : spacing;
    }

    /**
     * One fifth of a step, the spacing used for minor ticks and fill segments.
     */
    private double scaleDown(double value) {
        return value / 5.0D;
    }

    /**
     * Text band height as a fraction of the radius, with 30% margin: textHeight 20 and radius 200
     * give 0.13.
     */
    private double getTextRatio() {
        return (double) this.textHeight * 1.3D / (double) this.radius;
    }

    // XORs each char with a 5-char repeating key
    private static String decode(char[] chars) {
        // The array is changed in place, and the result is interned so equal results share one
        // String instance.
        int length = chars.length;

        for (int i = 0; length > i; ++i) {
            char current = chars[i];
            int keyIndex = i % 5;
            char key = '_';
            if (keyIndex != 0) {
                if (keyIndex != 1) {
                    if (keyIndex != 2) {
                        if (keyIndex != 3) {
                            key = 't';
                        } else {
                            key = '7';
                        }
                    } else {
                        key = 'A';
                    }
                } else {
                    key = 'J';
                }
            }

            chars[i] = (char)(current ^ key);
        }

        return new String(chars).intern();
    }

    /**
     * The requested size is the longer side of bounds, so each caller sets bounds to the target
     * area before calling.
     */
    private final Drawable loadDrawable(String path) {
        DecodeOptions options = new DecodeOptions();
        options.requestedSize = Math.max(this.bounds.width(), this.bounds.height());
        return BitmapLoader.loadDrawable(path, options);
    }

    /**
     * Quadrants 0 to 3 map to -135, -45, 45 and 135 degrees, the up-left, up-right, down-right and
     * down-left diagonals on a y-down screen; this matches the order of the distances tested in
     * onSizeChanged.
     */
    private boolean isSectionVisible(int quadrant) {
        double angle = quadrant * 90.0D + -135.0D;
        return angle >= owner.startAngle && angle <= owner.endAngle;
    }

    /**
     * Maps the value linearly onto the sweep, clamping below minValue and above maxValue. Example:
     * min 0, max 100, start -225, end 45 gives sweep 270, so 50 maps to -90, straight up. The
     * sweep uses abs, so angles always increase from startAngle; a zero range or sweep returns
     * startAngle.
     */
    private double valueToAngle(double value) {
        double range = (double)this.owner.maxValue - (double)this.owner.minValue;
        if (range == 0.0D) {
            return (double)this.owner.startAngle;
        } else {
            double start = (double)this.owner.startAngle;
            double sweep = Math.abs((double)this.owner.endAngle - (double)this.owner.startAngle);
            if (sweep == 0.0D) {
                return start;
            } else {
                double position = (value - (double)this.owner.minValue) / range;
                if (position < 0.0D) {
                    position = 0.0D;
                }

                if (position > 1.0D) {
                    position = 1.0D;
                }

                return start + position * sweep;
            }
        }
    }

    /**
     * Bit 8 of displayFlags doubles the border width for major tick length.
     */
    private int getLineWidth() {
        int borderWidth = this.getBorderWidth();
        return (this.owner.displayFlags & 8) > 0 ? borderWidth * 2 : borderWidth;
    }


    /**
     * Only a one-char array is changed, XORing its char with a fixed value; empty or longer input
     * comes back as is.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char)(chars[0] ^ 116);
        }

        return chars;
    }
}
