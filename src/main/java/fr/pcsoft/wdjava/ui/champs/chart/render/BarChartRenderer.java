/*
 * Draws grouped bars. prepare derives the group and bar widths from the parent's category width,
 * and xOfPoint places each series' bar by its rank within the group. drawChart fills and outlines
 * each bar between its base and its stacked value, with an optional value label above it. hitTest
 * reuses the same geometry, so prepare must run with the current scale for drawing and picking to
 * agree. Subclasses can change the base value and the ranking of bars.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;

import fr.pcsoft.wdjava.ui.champs.chart.ChartSeriesType;
import fr.pcsoft.wdjava.ui.champs.chart.ChartTextUtils;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel;
import fr.pcsoft.wdjava.ui.champs.chart.model.WDChartSeries;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.utils.TextDrawer;

/**
 * Histogramme : dans chaque catégorie, une barre par série côte à côte, de la ligne de base à la valeur. L'espace
 * entre deux groupes de barres est celui du modèle (un cinquième de la catégorie s'il n'est pas donné).
 */
class BarChartRenderer extends SeriesRenderer {
	/** Largeur d'un groupe de barres et d'une barre, en pixels. */
	protected int groupWidth = 1;
	protected int barWidth = 1;

	BarChartRenderer(CartesianChartRenderer parent) {
		this(parent, ChartSeriesType.BAR);
	}

	protected BarChartRenderer(CartesianChartRenderer parent, ChartSeriesType type) {
		super(parent, type);
	}

	@Override
	public void prepare(ChartModel model) {
		double categoryWidth = parent.getXScale();
		// For example, a 100-pixel category with no spacing set leaves 20 pixels between groups
		// and an 80-pixel group. Three bar series then get 26-pixel bars.
		int spacing = model.getBarSpacing() > 0 ? model.getBarSpacing() : (int) Math.round(categoryWidth / 5);
		groupWidth = (int) Math.max(1, Math.round(categoryWidth - spacing));
		// Integer division can leave a few pixels unused at the right of the group.
		barWidth = Math.max(1, groupWidth / barsPerGroup());
	}

	/** Nombre de barres côte à côte dans une catégorie. */
	protected int barsPerGroup() {
		return Math.max(1, getChartModel().countSeriesOfType(getType()));
	}

	/** Rang de la barre de la série dans son groupe. */
	protected int barRank(int seriesIndex) {
		return Math.max(0, rankOf(seriesIndex));
	}

	@Override
	protected int xOfPoint(int pointIndex, int seriesIndex) {
		int categoryLeft = parent.getXPixelOfIndex(pointIndex);
		if (!isCategorical()) {
			// On a non-category axis the index pixel is the centre of the category, so it is moved
			// back by half a category to the left edge.
			categoryLeft -= (int) Math.round(parent.getXScale() / 2);
		}
		int groupLeft = categoryLeft + (int) Math.round((parent.getXScale() - groupWidth) / 2);
		// A negative series index puts the bar at rank 0.
		int rank = seriesIndex >= 0 ? barRank(seriesIndex) : 0;
		return groupLeft + rank * barWidth + barWidth / 2;
	}

	/** Valeur du pied de la barre. */
	protected double barBase(WDChartSeries series, int seriesIndex, int pointIndex) {
		return baseValue(series.isOnSecondaryAxis());
	}

	@Override
	public void drawChart(Canvas canvas, WDChartSeries series, ChartModel model) {
		if (series == null) {
			return;
		}
		// The model's index is lowered by one to match the 0-based series loop used by hitTest.
		int seriesIndex = getChartModel().indexOfSeries(series) - 1;
		boolean secondary = series.isOnSecondaryAxis();
		Paint paint = parent.getPaint();
		int alpha = series.getAlpha();
		// Value labels above the bars are drawn only when this model flag is set.
		boolean labels = model.hasFlagBit27();
		for (int i = 0, n = series.getNbValues(); i < n; i++) {
			// A missing value, read as negative infinity, leaves an empty slot so the other bars
			// keep their places.
			if (series.getValueAtWithNull(i) == Double.NEGATIVE_INFINITY) {
				continue;
			}
			int center = xOfPoint(i, seriesIndex);
			int left = center - barWidth / 2;
			int right = left + barWidth;
			int top = yOf(stackedValue(series, seriesIndex, i), secondary);
			int bottom = yOf(barBase(series, seriesIndex, i), secondary);
			// A negative value puts the top pixel below the base; swapping keeps the rectangle
			// well formed.
			if (top > bottom) {
				int t = top;
				top = bottom;
				bottom = t;
			}
			ColorValue fill = series.getPointFillColor(i);
			int fillColor = fill != null ? fill.getArgb() : series.getColor().getArgb();
			ColorValue border = series.getPointBorderColor(i);
			// Without a border colour for the point, the outline is a darker shade of the fill.
			int borderColor = border != null ? border.getArgb() : ColorUtils2.darker(fillColor).getArgb();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(fillColor);
			paint.setAlpha(alpha);
			canvas.drawRect(left, top, right, bottom, paint);
			// The series alpha applies to the fill only; the outline is drawn opaque.
			paint.setAlpha(255);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(1);
			paint.setColor(borderColor);
			canvas.drawRect(left, top, right, bottom, paint);
			if (labels) {
				((FontImpl) model.getMarkerFont()).applyToPaint(paint);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(model.getMarkerBrush().getArgb());
				String text = ChartTextUtils.formatValue(series.getValueAt(i), model.getScaleFormat(), true);
				// The label is centred over the bar, one text height above its top pixel.
				TextDrawer.drawText(canvas, text, center, top - ChartTextUtils.textHeight(paint), Paint.Align.CENTER, paint);
			}
		}
	}

	/** Une barre est désignée quand la position est dans son rectangle (ou, hors mode exact, dans sa colonne). */
	@Override
	public long hitTest(int x, int y, boolean exact) {
		for (int s = 0, count = getChartModel().getSeriesCount(); s < count; s++) {
			WDChartSeries series = getChartModel().getSeries(s, false);
			if (series.getChartType() != getType()) {
				continue;
			}
			boolean secondary = series.isOnSecondaryAxis();
			for (int i = 0, n = series.getNbValues(); i < n; i++) {
				// Series are scanned in order and the first match wins. The bar's horizontal band
				// is checked before its height.
				int left = xOfPoint(i, s) - barWidth / 2;
				if (x < left || x >= left + barWidth) {
					continue;
				}
				int top = yOf(stackedValue(series, s, i), secondary);
				int bottom = yOf(barBase(series, s, i), secondary);
				int tolerance = HIT_RADIUS / 4;
				// In exact mode the position must also fall within the bar's height, widened by a
				// quarter of HIT_RADIUS. Otherwise anywhere in the column matches.
				if (!exact || (y >= Math.min(top, bottom) - tolerance && y <= Math.max(top, bottom) + tolerance)) {
					// The value index goes in the high 32 bits and the series index in the low 32.
					// The mask stops sign extension from touching the high half.
					return ((long) i << 32) | (s & 0xFFFFFFFFL);
				}
			}
		}
		return -1L;
	}
}
