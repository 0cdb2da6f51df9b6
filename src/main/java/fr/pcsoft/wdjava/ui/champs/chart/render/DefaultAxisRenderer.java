/*
 * Draws one axis of a cartesian chart from state kept by the AxisRenderer base (orientation, tick
 * count, secondary flag, optional time axis). drawAxis sets up the paint from the model's axis
 * font and brush and draws the axis line. It then walks the ticks from the origin, drawing each
 * mark and its formatted label, and lets a multi-level time axis add its extra rows. drawTitle
 * runs last with the same paint, so the title shares the axis font and colour.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.chart.ChartTextUtils;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;
import fr.pcsoft.wdjava.ui.utils.RectBounds;
import fr.pcsoft.wdjava.ui.utils.TextDrawer;

/**
 * Axe dessiné au bord de la zone de tracé : trait de l'axe, graduations, libellés (une ligne par niveau pour un axe
 * temporel) et titre de l'axe (vertical pour les ordonnées).
 */
class DefaultAxisRenderer extends AxisRenderer {
	/** Longueur des marques de graduation. */
	private static final int TICK_SIZE = DimensionUtils.DP_3;

	DefaultAxisRenderer(CartesianChartRenderer owner) {
		super(owner);
	}

	@Override
	public void drawAxis(Canvas canvas, ChartModel model, RectBounds bounds, RectBounds plotArea, int xOrigin, int primaryAxisY, Paint paint, float scale) {
		// A paint that is already a TextPaint is reused; otherwise a new TextPaint is built from
		// it, so the font and colour set below are applied to that TextPaint.
		TextPaint textPaint = paint instanceof TextPaint ? (TextPaint) paint : new TextPaint(paint);
		((FontImpl) model.getAxisFont()).applyToPaint(textPaint);
		int color = model.getAxisBrush().getArgb();
		textPaint.setColor(color);
		textPaint.setStrokeWidth(DimensionUtils.DP_1);
		textPaint.setStyle(Paint.Style.FILL);
		int textHeight = ChartTextUtils.textHeight(textPaint);
		// Pixel distance between consecutive ticks, derived from the plot area's extent along this
		// axis.
		int pixelStep = pixelStepFor(spanOf(plotArea));
		if (horizontal) {
			boolean top = axis.isSecondaryAxis();
			int y = top ? plotArea.getTop() : primaryAxisY;
			canvas.drawLine(plotArea.getLeft(), y, plotArea.getRight(), y, textPaint);
			// Labels sit LABEL_GAP outside the axis line: above it for a top axis, raised by one
			// more text line, and below it for a bottom axis.
			int labelTop = top ? y - LABEL_GAP - textHeight : y + LABEL_GAP;
			int x = xOrigin;
			for (int i = 0; i < tickCount; i++) {
				canvas.drawLine(x, y, x, top ? y - TICK_SIZE : y + TICK_SIZE, textPaint);
				String label = formatTick(i, model);
				// On a category axis the tick marks the left edge of a category, so the label is
				// centred half a step further right, in the middle of the category.
				if (categorical) {
					TextDrawer.drawText(canvas, label, x + pixelStep / 2, labelTop, Paint.Align.CENTER, textPaint);
				} else {
					TextDrawer.drawText(canvas, label, x, labelTop, Paint.Align.CENTER, textPaint);
				}
				// Only the first interval may use the time axis's own pixel step, when that step
				// is not custom and is positive, so the first gap can differ from the regular one;
				// every later interval uses pixelStep.
				x += (i == 0 && timeAxis != null && !timeAxis.isCustomStep() && timeAxis.getPixelStep() > 0) ? timeAxis.getPixelStep() : pixelStep;
			}
			// Extra levels of a multi-level time axis are drawn only under a bottom axis, offset
			// by one text line below the first row of labels.
			if (timeAxis != null && timeAxis.getLevelCount() > 1 && !top) {
				timeAxis.setOffset(textHeight);
				timeAxis.drawTicks(canvas, xOrigin, labelTop, tickCount, pixelStep, textPaint, model, scale);
			}
		} else {
			boolean right = axis.isSecondaryAxis();
			int x = right ? plotArea.getRight() : xOrigin;
			int originY = right ? owner.getSecondaryAxisY() : primaryAxisY;
			canvas.drawLine(x, plotArea.getTop(), x, plotArea.getBottom(), textPaint);
			// Ticks climb from the origin: each step subtracts pixelStep because screen y grows
			// downward.
			int y = originY;
			for (int i = 0; i < tickCount; i++) {
				canvas.drawLine(x, y, right ? x + TICK_SIZE : x - TICK_SIZE, y, textPaint);
				String label = formatTick(i, model);
				// Right-axis labels start LABEL_GAP right of the line and are left-aligned;
				// left-axis labels end LABEL_GAP left of it and are right-aligned. Subtracting
				// half the text height centres them on the tick.
				if (right) {
					TextDrawer.drawText(canvas, label, x + LABEL_GAP, y - textHeight / 2, Paint.Align.LEFT, textPaint);
				} else {
					TextDrawer.drawText(canvas, label, x - LABEL_GAP, y - textHeight / 2, Paint.Align.RIGHT, textPaint);
				}
				y -= pixelStep;
			}
		}
		drawTitle(canvas, model, bounds, plotArea, textPaint);
	}

	/** Titre de l'axe, dans la bande que le rendu a réservée entre le bord du graphique et les libellés. */
	private void drawTitle(Canvas canvas, ChartModel model, RectBounds bounds, RectBounds plotArea, TextPaint textPaint) {
		String title = model.getTextFor(axis);
		if (StringUtils.isEmpty(title)) {
			return;
		}
		int textHeight = ChartTextUtils.textHeight(textPaint);
		if (horizontal) {
			// A top axis's title goes at the very top of the chart bounds, and a bottom axis's
			// title one text line above the bottom edge; both are centred on the plot area.
			int y = axis.isSecondaryAxis() ? bounds.getTop() : bounds.getBottom() - textHeight;
			TextDrawer.drawText(canvas, title, plotArea.getCenterX(), y, Paint.Align.CENTER, textPaint);
		} else {
			boolean right = axis.isSecondaryAxis();
			int x = right ? bounds.getRight() - textHeight : bounds.getLeft();
			int centerY = plotArea.getCenterY();
			canvas.save();
			// The canvas turns about the centre of the title band: -90 degrees for a left axis, so
			// the text reads bottom to top, and +90 for a right axis. Drawing centred there, with
			// the top half a line higher, keeps the text centred on the pivot, and restore()
			// removes the rotation before any later drawing.
			canvas.rotate(right ? 90 : -90, x + textHeight / 2f, centerY);
			TextDrawer.drawText(canvas, title, x + textHeight / 2, centerY - textHeight / 2, Paint.Align.CENTER, textPaint);
			canvas.restore();
		}
	}
}
