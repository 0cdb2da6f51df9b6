/*
 * Computes the scale of one cartesian axis. configure picks rounded bounds, a step and a tick
 * count for date, category or numeric data, and writes the lower bound back as the axis offset. It
 * then measures the room the labels need on each side of the plot area. computeScale, formatTick,
 * the extents and the subclasses' drawAxis all read the fields configure sets, so configure must
 * run before them. release drops the axis and any time helper.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import fr.pcsoft.wdjava.ui.champs.chart.ChartTextUtils;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartAxis;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartOrientation;
import fr.pcsoft.wdjava.ui.champs.chart.model.ValueSeries;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;
import fr.pcsoft.wdjava.ui.utils.RectBounds;

/**
 * Échelle d'un axe d'un graphe cartésien : bornes arrondies au pas des graduations, nombre de graduations, place prise
 * par les libellés de chaque côté de la zone de tracé. Les sous-classes dessinent l'axe.
 * <p>
 * Un axe de catégories (libellés des abscisses) a une graduation par limite de catégorie : la catégorie i occupe
 * l'intervalle [i, i+1[ de l'échelle. Un axe temporel (abscisses datées) est gradué en millisecondes par un
 * {@link TimeAxis}.
 */
public abstract class AxisRenderer {
	/** Espace entre l'axe et ses libellés. */
	protected static final int LABEL_GAP = DimensionUtils.DP_3;
	/** Nombre maximal de graduations d'un axe numérique sans pas imposé. */
	private static final int MAX_TICKS = 11;

	protected final CartesianChartRenderer owner;
	protected ChartAxis axis = null;
	protected boolean horizontal = true;
	protected boolean categorical = false;
	protected TimeAxis timeAxis = null;
	/** Bornes de l'échelle (arrondies au pas) et pas des graduations. */
	protected double axisMin = 0;
	protected double axisMax = 1;
	protected double step = 1;
	/**
	 * Counts graduations including both ends, so there are tickCount - 1 intervals.
	 */
	protected int tickCount = 2;
	/**
	 * Pixels needed outside the plot area on each side; configure resets them to zero on every
	 * call.
	 */
	protected double leftExtent = 0;
	protected double rightExtent = 0;
	protected double topExtent = 0;
	protected double bottomExtent = 0;

	protected AxisRenderer(CartesianChartRenderer owner) {
		this.owner = owner;
	}

	/**
	 * Calcule l'échelle de l'axe pour la zone de tracé donnée et la place de ses libellés ; l'origine de l'axe
	 * (ChartAxis.setOffset) reçoit la borne basse de l'échelle.
	 */
	public void configure(ChartAxis chartAxis, ChartModel model, RectBounds plotArea, Paint paint, float scale) {
		axis = chartAxis;
		horizontal = chartAxis.getOrientation() == ChartOrientation.HORIZONTAL;
		// An axis is categorical only if it is horizontal, has no date type and holds a single
		// value list. Vertical axes never are.
		categorical = horizontal && chartAxis.getDataType() == null && chartAxis.isSingleValueList();
		leftExtent = rightExtent = topExtent = bottomExtent = 0;
		double min = chartAxis.getMinValue();
		double max = chartAxis.getMaxValue();
		// An inverted range collapses to its minimum; the rounding below then widens it.
		if (max < min) {
			max = min;
		}
		// Kept at one pixel or more, so later divisions by span stay defined even for an empty
		// plot area.
		int span = Math.max(1, spanOf(plotArea));
		// The paint is reused when it already is a TextPaint; otherwise a TextPaint built from it
		// is used for measuring.
		TextPaint textPaint = paint instanceof TextPaint ? (TextPaint) paint : new TextPaint(paint);
		if (chartAxis.getDataType() != null) {
			configureTime(chartAxis, model, min, max, span, textPaint);
		} else if (categorical) {
			// Category i covers [i, i+1[, so the upper bound is one past the last category. For
			// example, min 0.3 and max 4.7 give bounds 0 to 5 with 6 ticks.
			axisMin = Math.floor(min);
			axisMax = Math.floor(max) + 1;
			step = 1;
			tickCount = (int) (axisMax - axisMin) + 1;
			timeAxis = null;
		} else {
			configureNumeric(chartAxis, model, min, max, span, textPaint);
			timeAxis = null;
		}
		// Set after the branch, so the offset matches the rounded lower bound whatever the axis
		// kind.
		chartAxis.setOffset(axisMin);
		computeExtents(model, textPaint);
	}

	private void configureNumeric(ChartAxis chartAxis, ChartModel model, double min, double max, int span, TextPaint textPaint) {
		double requested = model.getIntervalFor(chartAxis);
		// A positive interval from the model forces the step. Otherwise the step comes from how
		// many labels fit, capped between 2 and MAX_TICKS ticks. A label is about five digits wide
		// on a horizontal axis and two text heights tall on a vertical one. For example, 600
		// pixels with 60-pixel labels allow 10 ticks; a range of 0 to 87 gives a raw step of 9.67,
		// rounded to 10.
		if (requested > 0) {
			step = requested;
		} else {
			int labelSize = horizontal ? (int) textPaint.measureText("00000") : ChartTextUtils.textHeight(textPaint) * 2;
			int maxTicks = Math.max(2, Math.min(MAX_TICKS, span / Math.max(1, labelSize)));
			step = niceStep((max - min) / (maxTicks - 1));
		}
		// The bounds snap outward to multiples of the step. For example, min 3 and max 87 with
		// step 10 give 0 and 90, so 10 ticks.
		axisMin = Math.floor(min / step) * step;
		axisMax = Math.ceil(max / step) * step;
		// Guards against equal bounds, such as one value lying on a multiple of the step, so the
		// range is never zero.
		if (axisMax <= axisMin) {
			axisMax = axisMin + step;
		}
		// Math.round absorbs floating-point error in the division before one is added for the
		// closing tick.
		tickCount = (int) Math.round((axisMax - axisMin) / step) + 1;
	}

	private void configureTime(ChartAxis chartAxis, ChartModel model, double min, double max, int span, TextPaint textPaint) {
		ValueSeries xValues = chartAxis.getOwner().getXValues();
		int count = xValues != null ? xValues.size() : 0;
		if (count == 0) {
			axisMin = 0;
			axisMax = 1;
		} else {
			// Here min and max are value indices. They are clamped into the list and replaced by
			// the milliseconds stored there, so the scale is in time units.
			axisMin = xValues.getValueLong(Math.max(0, Math.min(count - 1, (int) Math.floor(min))));
			axisMax = xValues.getValueLong(Math.max(0, Math.min(count - 1, (int) Math.ceil(max))));
			if (axisMax <= axisMin) {
				axisMax = axisMin + 1;
			}
		}
		if (timeAxis == null) {
			timeAxis = new TimeAxis();
		}
		// The model's interval is ignored when the automatic time interval is on; zero is passed
		// instead.
		double requested = model.isAutoTimeInterval() ? 0 : model.getIntervalFor(chartAxis);
		// The third argument is the number of pixels per millisecond over the span.
		timeAxis.configure(chartAxis, axisMin, axisMax, span / (axisMax - axisMin), requested, textPaint, model);
		// When the time helper gives no step, one step covers the whole range.
		step = timeAxis.getStepMillis() > 0 ? timeAxis.getStepMillis() : axisMax - axisMin;
		tickCount = Math.max(2, (int) Math.ceil((axisMax - axisMin) / step) + 1);
		// The upper bound is moved to a whole number of steps from the minimum so that ticks fall
		// on both ends. For example, a range of 0 to 25 ms with a 10 ms step gives 4 ticks and a
		// new max of 30.
		axisMax = axisMin + (tickCount - 1) * step;
	}

	/** Pas « rond » (1, 2 ou 5 fois une puissance de 10) au moins égal au pas brut. */
	static double niceStep(double rawStep) {
		// Zero, negative, NaN (caught by the negated comparison) and infinite steps all give 1.
		if (!(rawStep > 0) || Double.isInfinite(rawStep)) {
			return 1;
		}
		// For example, 0.037 has magnitude 0.01 and a normalized value of 3.7, so the result is 5
		// × 0.01 = 0.05. A normalized 6.0 rounds up to 10.
		double magnitude = Math.pow(10, Math.floor(Math.log10(rawStep)));
		double normalized = rawStep / magnitude;
		double nice = normalized <= 1 ? 1 : normalized <= 2 ? 2 : normalized <= 5 ? 5 : 10;
		return nice * magnitude;
	}

	/** Place prise par les libellés et le titre de l'axe autour de la zone de tracé. */
	private void computeExtents(ChartModel model, TextPaint textPaint) {
		// A hidden axis keeps the zero extents set by configure.
		if (!model.isVisibleFor(axis)) {
			return;
		}
		int textHeight = ChartTextUtils.textHeight(textPaint);
		if (horizontal) {
			// A time axis can stack several rows of labels, each adding one text height.
			int levels = timeAxis != null ? Math.max(1, timeAxis.getLevelCount()) : 1;
			double extent = textHeight * levels + LABEL_GAP;
			if (axis.isSecondaryAxis()) {
				topExtent = extent;
			} else {
				bottomExtent = extent;
			}
			// Takes half the width of the last label, which is centred on the right end and
			// overhangs the plot area.
			rightExtent = textPaint.measureText(formatTick(tickCount - 1, model)) / 2;
		} else {
			// Vertical labels sit beside the axis, so the widest label over all ticks sets the
			// side room. Half a text height on top leaves room for the centred top label.
			double width = 0;
			for (int i = 0; i < tickCount; i++) {
				width = Math.max(width, textPaint.measureText(formatTick(i, model)));
			}
			if (axis.isSecondaryAxis()) {
				rightExtent = width + LABEL_GAP;
			} else {
				leftExtent = width + LABEL_GAP;
			}
			topExtent = textHeight / 2.0;
		}
	}

	/** Libellé de la graduation d'indice donné. */
	protected String formatTick(int tickIndex, ChartModel model) {
		if (timeAxis != null) {
			return timeAxis.formatTick(tickIndex, (long) axisMin, model);
		}
		if (categorical) {
			// The last tick closes the last category and has no label. Every other tick shows the
			// label of category axisMin + index.
			return tickIndex < tickCount - 1 ? owner.getChartModel().getXLabel((int) axisMin + tickIndex) : "";
		}
		double value = axisMin + tickIndex * step;
		// Horizontal numbers get no data format. Decimals are shown when the axis holds them or
		// when the step is not a whole number.
		return ChartTextUtils.formatValue(value, horizontal ? null : model.getDataFormat(), axis.containsDecimals(model) || step != Math.rint(step));
	}

	/** Nombre de pixels par unité de l'échelle pour la zone de tracé donnée. */
	public final double computeScale(RectBounds plotArea) {
		// Uses the whole-pixel tick spacing, so truncation in pixelStepFor carries into the scale.
		// For example, 3 ticks over 601 pixels give 300 pixels per interval, so 600 pixels over
		// the range.
		return (tickCount - 1) * pixelStepFor(spanOf(plotArea)) / (axisMax - axisMin);
	}

	/** Nombre entier de pixels entre deux graduations sur une longueur donnée. */
	public final int pixelStepFor(int extent) {
		// Integer division: leftover pixels are dropped at the far end.
		return tickCount > 1 ? extent / (tickCount - 1) : extent;
	}

	/** Longueur de la zone de tracé dans le sens de l'axe. */
	public final int spanOf(RectBounds plotArea) {
		return horizontal ? plotArea.getWidth() : plotArea.getHeight();
	}

	/** Écart en pixels entre deux graduations sur la longueur donnée. */
	public final double toValue(double extent) {
		return tickCount > 1 ? extent / (tickCount - 1) : extent;
	}

	/** Écart en pixels correspondant au pas donné sur la longueur donnée. */
	public final double toValueWithStep(double extent, double valueStep) {
		// Returns zero for an empty range instead of dividing by zero.
		return axisMax > axisMin ? extent * valueStep / (axisMax - axisMin) : 0;
	}

	/**
	 * Rang de la graduation où l'axe croise la zone de tracé : les axes sont toujours placés au bord de la zone de
	 * tracé (rang 0).
	 */
	public final int getIndex() {
		return 0;
	}

	public final double getStep() {
		return step;
	}

	public final int getTickCount() {
		return tickCount;
	}

	public final ChartAxis getAxis() {
		return axis;
	}

	public final TimeAxis getTimeAxis() {
		return timeAxis;
	}

	public final double getLeftExtent() {
		return leftExtent;
	}

	public final double getRightExtent() {
		return rightExtent;
	}

	public final double getTopExtent() {
		return topExtent;
	}

	public final double getBottomExtent() {
		return bottomExtent;
	}

	/**
	 * Dessine l'axe, ses graduations et leurs libellés.
	 *
	 * @param bounds       zone du graphique
	 * @param plotArea     zone de tracé
	 * @param xOrigin      abscisse (pixels) de l'origine des abscisses
	 * @param primaryAxisY ordonnée (pixels) de l'origine des ordonnées
	 */
	public abstract void drawAxis(Canvas canvas, ChartModel model, RectBounds bounds, RectBounds plotArea, int xOrigin, int primaryAxisY, Paint paint, float scale);

	public void release() {
		// The time helper is released and dropped so the next date configure creates a new one.
		if (timeAxis != null) {
			timeAxis.release();
			timeAxis = null;
		}
		axis = null;
	}
}
