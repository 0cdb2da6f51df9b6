/*
 * Draws line series. prepare attaches a down-sampler to any series with more values than the plot
 * is wide. drawChart calls buildPath to turn the sampled or full values into a path and a list of
 * point positions, strokes the path, and hands the positions to the parent to draw point markers.
 * The path and lists are shared by all series and rebuilt on every draw; subclasses can fill under
 * the line through fillUnder, which runs after the path is built and before the stroke.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import fr.pcsoft.wdjava.core.utils.IntList;
import fr.pcsoft.wdjava.ui.champs.chart.ChartSeriesType;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel2;
import fr.pcsoft.wdjava.ui.champs.chart.model.LineDecimator;
import fr.pcsoft.wdjava.ui.champs.chart.model.WDChartSeries;
import fr.pcsoft.wdjava.ui.utils.RectBounds;

/**
 * Courbes : un trait qui relie les points de la série (lissé sur demande), coupé aux valeurs NULL, puis les marques
 * des points. Une série qui a plus de points que de pixels en largeur est réduite (voir {@link SeriesValueTrack}).
 */
class LineChartRenderer extends SeriesRenderer {
	protected final Path linePath = new Path();
	private final Path workPath = new Path();
	/**
	 * Indices of the values visited by the last buildPath, NULL ones included.
	 */
	protected final IntList pointIds = new IntList(16);
	/**
	 * Screen positions for pointIds in the same order: an x then a y for each value, or a single
	 * Integer.MIN_VALUE for a NULL value, so entries are not a fixed two per point.
	 */
	protected final IntList pointCoords = new IntList(32);

	LineChartRenderer(CartesianChartRenderer parent) {
		this(parent, ChartSeriesType.LINE);
	}

	protected LineChartRenderer(CartesianChartRenderer parent, ChartSeriesType type) {
		super(parent, type);
	}

	/** Prépare la réduction des séries trop longues pour la largeur de la zone de tracé. */
	@Override
	public void prepare(ChartModel model) {
		ChartModel2 chartModel = getChartModel();
		RectBounds plot = parent.getPlotArea();
		int width = plot != null ? plot.getWidth() : 0;
		for (int s = 0, count = chartModel.getSeriesCount(); s < count; s++) {
			WDChartSeries series = chartModel.getSeries(s, false);
			if (series.getChartType() != getType()) {
				continue;
			}
			int n = series.getNbValues();
			// For example, 1000 values on a 300-pixel plot get a sampler and 200 values do not. A
			// series that no longer needs one loses its old sampler, so buildPath reads every
			// value again.
			if (width > 2 && n > width) {
				boolean secondary = series.isOnSecondaryAxis();
				LineDecimator sampler = new SeriesValueTrack(this, n, series, parent.getYAxisMin(secondary), secondary);
				sampler.setRange(0, n - 1, width);
				series.setDataSampler(sampler);
			} else if (series.getDataSampler() != null) {
				series.setDataSampler(null);
			}
		}
	}

	/** Position à l'écran (x &lt;&lt; 32 | y) de la valeur d'indice donné d'une série de count valeurs. */
	final long valueToY(double value, double yOriginValue, int count, int dataIndex, boolean onSecondaryAxis) {
		// An index past the end is clamped to the last value; x goes in the high 32 bits and y is
		// masked so a negative y does not spread into x.
		int index = Math.min(dataIndex, count - 1);
		int x = xOfPoint(index, -1);
		int y = yOf(value, onSecondaryAxis);
		return ((long) x << 32) | (y & 0xFFFFFFFFL);
	}

	@Override
	public void drawChart(Canvas canvas, WDChartSeries series, ChartModel model) {
		if (series == null || series.getNbValues() == 0) {
			return;
		}
		buildPath(series);
		Paint paint = parent.getPaint();
		int color = series.getColor().getArgb();
		fillUnder(canvas, series, paint, color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(color);
		// A positive model-wide thickness overrides the series' own; the result is never below 1
		// pixel.
		paint.setStrokeWidth(Math.max(1, model.getLineThickness() > 0 ? model.getLineThickness() : series.getLineThickness()));
		parent.applyDashEffect(series.getLineStyle(), false);
		canvas.drawPath(linePath, paint);
		// The dash effect is cleared right after the stroke so the point markers drawn next are
		// not dashed.
		paint.setPathEffect(null);
		workPath.rewind();
		parent.drawSeriesPoints(canvas, series, pointIds, pointCoords, model, workPath);
	}

	/** Remplissage sous la courbe : aucun pour une courbe simple. */
	protected void fillUnder(Canvas canvas, WDChartSeries series, Paint paint, int color) {
	}

	/** Construit le trait de la série et la liste des points (x, y) à marquer ; une valeur NULL coupe le trait. */
	protected final void buildPath(WDChartSeries series) {
		linePath.rewind();
		pointIds.clear();
		pointCoords.clear();
		int seriesIndex = getChartModel().indexOfSeries(series) - 1;
		boolean secondary = series.isOnSecondaryAxis();
		boolean smooth = series.isLineSmoothingEnabled();
		LineDecimator sampler = series.getDataSampler();
		int n = series.getNbValues();
		boolean started = false;
		int previousX = 0;
		int previousY = 0;
		for (int k = 0; k < n; k++) {
			// With a sampler, k walks the sampled positions and i is the real value index; a
			// negative index ends the walk.
			int i = sampler != null ? sampler.getCachedValue(k) : k;
			if (i < 0) {
				break;
			}
			pointIds.push(i);
			// A NULL value is read as negative infinity; it gets no position and resets started,
			// so the next valid point opens a new sub-path with moveTo and leaves a gap.
			if (series.getValueAtWithNull(i) == Double.NEGATIVE_INFINITY) {
				pointCoords.push(Integer.MIN_VALUE);
				started = false;
				continue;
			}
			int x = xOfPoint(i, seriesIndex);
			int y = yOf(stackedValue(series, seriesIndex, i), secondary);
			if (!started) {
				linePath.moveTo(x, y);
				started = true;
			} else if (smooth) {
				// Both control points sit at the horizontal midpoint, at the previous and the new
				// y, so each segment leaves and enters its points horizontally.
				float middle = (previousX + x) / 2f;
				linePath.cubicTo(middle, previousY, middle, y, x, y);
			} else {
				linePath.lineTo(x, y);
			}
			pointCoords.push(x);
			pointCoords.push(y);
			previousX = x;
			previousY = y;
		}
	}
}
