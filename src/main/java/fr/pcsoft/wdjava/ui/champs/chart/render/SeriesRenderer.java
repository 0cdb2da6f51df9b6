/*
 * Base for the renderers of one series type in a cartesian chart. Positions come from the parent's
 * scales through xOfPoint and yOf, and values come through stackedValue and animatedValue.
 * locatePoint packs the two pixel coordinates into one long, which hitTest and containsPoint
 * unpack. Only series whose chart type equals this renderer's type are located or hit-tested by
 * index here.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import android.graphics.Canvas;

import fr.pcsoft.wdjava.ui.champs.chart.ChartSeriesType;
import fr.pcsoft.wdjava.ui.champs.chart.ChartTextUtils;
import fr.pcsoft.wdjava.ui.champs.chart.model.AxisKind;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartAxis;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel2;
import fr.pcsoft.wdjava.ui.champs.chart.model.WDChartSeries;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;
import fr.pcsoft.wdjava.ui.utils.RectBounds;

/**
 * Dessin des séries d'un type (courbe, barres...) dans un graphe cartésien, et recherche de leurs points. Les
 * positions viennent des échelles du rendu parent ; pendant une animation, une valeur va de sa valeur précédente à sa
 * valeur courante selon l'avancement ({@link ChartSeriesRenderer#getScale()}).
 */
abstract class SeriesRenderer {
	/** Distance maximale (pixels) entre le doigt et un point pour le désigner. */
	protected static final int HIT_RADIUS = DimensionUtils.DP_20;

	protected final CartesianChartRenderer parent;
	private final ChartSeriesType type;

	SeriesRenderer(CartesianChartRenderer parent, ChartSeriesType type) {
		this.parent = parent;
		this.type = type;
	}

	/** Calcule ce qui dépend des échelles (appelé après la mise en page du graphe). */
	public abstract void prepare(ChartModel model);

	/** Dessine une série de ce type. */
	public abstract void drawChart(Canvas canvas, WDChartSeries series, ChartModel model);

	/**
	 * Position à l'écran d'une valeur d'une série : (x &lt;&lt; 32) | y.
	 *
	 * @param yMin valeur de l'origine de l'axe des ordonnées de la série
	 */
	public long locatePoint(double value, double yMin, int seriesIndex, int pointIndex, boolean onSecondaryAxis) {
		// x goes in the high 32 bits; y is masked to 32 bits so a negative y does not sign-extend
		// over x. Callers read them back with (int) (loc >> 32) and (int) loc.
		int x = xOfPoint(pointIndex, seriesIndex);
		int y = yOf(value, onSecondaryAxis);
		return ((long) x << 32) | (y & 0xFFFFFFFFL);
	}

	/** Position à l'écran d'un point : (y &lt;&lt; 32) | x, -1 dans les deux moitiés si la série n'est pas de ce type. */
	public long locatePoint(int pointIndex, int seriesIndex, boolean onSecondaryAxis) {
		WDChartSeries series = getChartModel().getSeries(seriesIndex, false);
		if (series == null || series.getChartType() != type || pointIndex < 0 || pointIndex >= series.getNbValues()) {
			return -1L;
		}
		// The halves are swapped on return, y high and x low, the reverse of the five-argument
		// locatePoint.
		long loc = locatePoint(stackedValue(series, seriesIndex, pointIndex), parent.getYAxisMin(onSecondaryAxis), seriesIndex, pointIndex, onSecondaryAxis);
		int x = (int) (loc >> 32);
		int y = (int) loc;
		return ((long) y << 32) | (x & 0xFFFFFFFFL);
	}

	/** Valeur dessinée du point (les barres empilées la cumulent). */
	protected double stackedValue(WDChartSeries series, int seriesIndex, int pointIndex) {
		return animatedValue(series, pointIndex);
	}

	/**
	 * Point sous la position donnée, parmi les séries de ce type.
	 *
	 * @param exact vrai : le point doit être à moins de {@link #HIT_RADIUS} ; faux : la valeur la plus proche en abscisse
	 * @return (indice de valeur &lt;&lt; 32) | indice de série, -1 dans les deux moitiés si aucun
	 */
	public long hitTest(int x, int y, boolean exact) {
		ChartModel2 chartModel = getChartModel();
		long best = -1L;
		double bestDistance = Double.MAX_VALUE;
		for (int s = 0, count = chartModel.getSeriesCount(); s < count; s++) {
			WDChartSeries series = chartModel.getSeries(s, false);
			if (series.getChartType() != type) {
				continue;
			}
			boolean secondary = series.isOnSecondaryAxis();
			for (int i = 0, n = series.getNbValues(); i < n; i++) {
				long loc = locatePoint(stackedValue(series, s, i), parent.getYAxisMin(secondary), s, i, secondary);
				int px = (int) (loc >> 32);
				int py = (int) loc;
				// An exact search measures straight-line distance and keeps only points within
				// HIT_RADIUS. A loose search measures horizontal distance alone, with no limit, so
				// it finds a point whenever a series of this type has values. On a tie the first
				// point found wins, because the comparison is strict.
				double distance = exact ? Math.hypot(px - x, py - y) : Math.abs(px - x);
				if ((!exact || distance <= HIT_RADIUS) && distance < bestDistance) {
					bestDistance = distance;
					best = ((long) i << 32) | (s & 0xFFFFFFFFL);
				}
			}
		}
		return best;
	}

	/** Indice du point sous la position, -1 si aucun. */
	public int hitTestPrimary(int x, int y) {
		long hit = hitTest(x, y, true);
		// The low half holds the series index and is -1 only when nothing was hit; otherwise the
		// point index is read from the high half.
		return (int) hit >= 0 ? (int) (hit >> 32) : -1;
	}

	/** Indice de la série sous la position, -1 si aucune. */
	public int hitTestSecondary(int x, int y) {
		// Casting to int keeps the low half, the series index, which is -1 when nothing was hit.
		return (int) hitTest(x, y, true);
	}

	/**
	 * Place la bulle (box) près du point, du côté où elle tient dans la zone de tracé.
	 *
	 * @return faux si le point est hors de la zone de tracé
	 */
	public boolean containsPoint(RectBounds box, int pointIndex, int seriesIndex, ChartModel model) {
		WDChartSeries series = getChartModel().getSeries(seriesIndex, false);
		if (series == null || pointIndex >= series.getNbValues()) {
			return false;
		}
		boolean secondary = series.isOnSecondaryAxis();
		long loc = locatePoint(stackedValue(series, seriesIndex, pointIndex), parent.getYAxisMin(secondary), seriesIndex, pointIndex, secondary);
		int px = (int) (loc >> 32);
		int py = (int) loc;
		RectBounds plot = parent.getPlotArea();
		// A point outside the plot area gets no bubble.
		if (plot == null || !plot.contains(px, py)) {
			return false;
		}
		int gap = DimensionUtils.DP_10;
		int left = px + gap;
		// The bubble goes 10dp right of the point, or to its left if it would cross the plot's
		// right edge; it goes above the point, or below it if it would cross the top.
		if (left + box.getWidth() > plot.getRight()) {
			left = px - gap - box.getWidth();
		}
		int top = py - gap - box.getHeight();
		if (top < plot.getTop()) {
			top = py + gap;
		}
		box.moveTo(left, top, true);
		return true;
	}

	/** Valeur affichée du point selon l'avancement de l'animation. */
	protected final double animatedValue(WDChartSeries series, int pointIndex) {
		double value = series.getValueAt(pointIndex);
		float progress = parent.getScale();
		// Once the animation is done (progress of 1 or more) the current value is used as is;
		// before that it is interpolated from the previous value.
		return progress >= 1f ? value : ChartTextUtils.interpolate(series.getPreviousValueAt(pointIndex), value, progress);
	}

	/** Abscisse (pixels) du point d'indice donné : milieu de sa catégorie pour un axe de catégories. */
	protected int xOfPoint(int pointIndex, int seriesIndex) {
		// On a category axis half the x scale is added, so the point sits in the middle of its
		// category rather than on its left edge.
		return parent.getXPixelOfIndex(pointIndex) + (isCategorical() ? (int) Math.round(parent.getXScale() / 2) : 0);
	}

	/** Ordonnée (pixels) d'une valeur sur l'axe principal ou secondaire. */
	protected final int yOf(double value, boolean onSecondaryAxis) {
		return onSecondaryAxis ? parent.toScreenY2(value) : parent.toScreenY(value);
	}

	/** Valeur de la ligne de base des barres et des aires : 0 si l'axe le contient, sinon sa borne basse. */
	protected final double baseValue(boolean onSecondaryAxis) {
		// For an axis from 10 to 50 the base is 10; for one from -20 to 50 it is 0.
		double min = parent.getYAxisMin(onSecondaryAxis);
		return min > 0 ? min : 0;
	}

	protected final boolean isCategorical() {
		ChartAxis xAxis = getChartModel().findAxis(AxisKind.X);
		// The X axis counts as categorical only when it exists, has no data type and is a single
		// value list.
		return xAxis != null && xAxis.getDataType() == null && xAxis.isSingleValueList();
	}

	protected final ChartModel2 getChartModel() {
		return parent.getChartModel();
	}

	protected final ChartSeriesType getType() {
		return type;
	}

	/** Nombre de séries de ce type et rang de la série donnée parmi elles. */
	protected final int rankOf(int seriesIndex) {
		return getChartModel().indexOfTypeToSeries(seriesIndex, type);
	}
}
