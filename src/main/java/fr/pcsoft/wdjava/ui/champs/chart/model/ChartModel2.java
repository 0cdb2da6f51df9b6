/*
 * Holds the data of a chart: an ordered list of series, the shared X values, a configuration
 * object and the axes built from them. Setters find a series by zero-based index, often creating
 * missing ones on the way. They then change it, recompute the affected axis ranges and notify the
 * optional listener so the view can redraw. The axes are derived state: rebuildAxes regenerates
 * them from the chart style and each series' secondary-axis flag, so calls that change series
 * membership or style rebuild them. A per-type counter array is kept in step with the series list
 * so type counts need no scan.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.ListOperations;
import fr.pcsoft.wdjava.core.utils.IndexOutOfRangeException;
import fr.pcsoft.wdjava.ui.champs.chart.ChartComponent;
import fr.pcsoft.wdjava.ui.champs.chart.ChartSeriesType;
import fr.pcsoft.wdjava.ui.champs.chart.ChartTextUtils;
import fr.pcsoft.wdjava.ui.champs.chart.render.LineStyle;
import fr.pcsoft.wdjava.ui.champs.chart.render.PointStyle;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ChartModel2 implements ChartComponent {
	/**
	 * Message texts for assertions, logged errors and raised errors, picked by array position.
	 */
	private static final String[] messages = new String[]{
			decodeString(toCharKey("")), //0
			decodeString(toCharKey("")), //1
			decodeString(toCharKey("")), //2
			decodeString(toCharKey("")), //3
			decodeString(toCharKey(""))}; //4
	/**
	 * Shared X values (categories or time points); while null, the point-level setters below do
	 * nothing.
	 */
	private ValueSeries xValues;
	/**
	 * Built by rebuildAxes; null until the first rebuild and again after release2.
	 */
	private LinkedList<ChartAxis> axes;
	private ChartModel config;
	/**
	 * Thickness given to each series that getSeries creates; replaced when setLineThickness is
	 * called with Integer.MIN_VALUE.
	 */
	private int defaultLineThickness;
	protected int modelType;
	private ChartModelListener listener;
	/**
	 * Created lazily by addSeries; null means no series, and getSeriesCount then reports 0.
	 */
	private List<WDChartSeries> series;
	/**
	 * Number of series of each ChartSeriesType, indexed by ordinal; addSeries, removeSeries,
	 * setSeriesChartType and clearSeries adjust it.
	 */
	private int[] typeCounts;

	/**
	 * Linear search for the first axis of the given kind; null when none matches or the axes have
	 * not been built.
	 */
	public final ChartAxis findAxis(AxisKind axisType) {
		if (axes != null) {
			for (ChartAxis axis : axes) {
				if (axis.getAxisType() == axisType) {
					return axis;
				}
			}
		}
		return null;
	}

	/**
	 * Max-heap step for sortXValues: moves the item at rootIndex down while a child inside
	 * heapSize has a larger timestamp. Comparisons read items but swaps and recursion act on
	 * xValues, so items must be that same list, as it is in sortXValues.
	 */
	private void siftDown(List<ChartXValue> items, int heapSize, int rootIndex) throws IndexOutOfRangeException {
		int maxIndex = rootIndex;
		int leftChild = 2 * rootIndex + 1;
		int rightChild = 2 * rootIndex + 2;

		if (leftChild < heapSize) {
			if (items.get(leftChild).getTimestamp() > items.get(maxIndex).getTimestamp()) {
				maxIndex = leftChild;
			}
		}

		if (rightChild < heapSize) {
			if (items.get(rightChild).getTimestamp() > items.get(maxIndex).getTimestamp()) {
				maxIndex = rightChild;
			}
		}

		// Example: root timestamp 5 with children 9 and 7 picks the left child, so 9 rises and 5
		// keeps sinking from the left child's slot.
		if (maxIndex != rootIndex) {
			ListOperations.swap(xValues, rootIndex, maxIndex);
			siftDown(xValues, heapSize, maxIndex);
		}
	}

	public final void setModelType(int modelType) {
		this.modelType = modelType;
	}

	/**
	 * Never creates a series; a missing one reads as thickness 0.
	 */
	public final int getLineThickness(int seriesIndex) {
		WDChartSeries series = this.getSeries(seriesIndex, false);
		return series != null ? series.getLineThickness() : 0;
	}

	/**
	 * The old configuration is reset before it is replaced. When the new chart style differs from
	 * the old one, every series is switched to it, the axes are rebuilt and the listener hears of
	 * the type change. With no previous configuration nothing is propagated.
	 */
	public final void setConfig(ChartModel config) {
		ChartSeriesType previousStyle = null;
		if (this.config != null) {
			previousStyle = this.config.getChartStyle();
			this.config.reset();
		}

		this.config = config;
		if (previousStyle != null && previousStyle != this.config.getChartStyle()) {
			int count = this.getSeriesCount();

			for (int i = 0; i < count; ++i) {
				this.setSeriesChartType(i, this.config.getChartStyle());
			}

			this.rebuildAxes();
			this.fireChartTypeChanged();
		}
	}

	/**
	 * Integer.MIN_VALUE as valueIndex appends value. Any other index overwrites, or with shouldAdd
	 * accumulates into the stored value (stored 3, value 2 stores 5). An index at or past the
	 * current count counts as a new point. A series index beyond the list creates the missing
	 * series.
	 */
	public final void addValue(int index, int valueIndex, double value, boolean shouldAdd) {
		DebugAssertLog.assertNotLess(index, 0, ChartModel2.messages[1]);
		WDChartSeries series = this.getSeries(index, true);
		ChartAxis axis = series.getAxis();
		boolean newPoint = false;
		if (valueIndex == Integer.MIN_VALUE) {
			newPoint = true;
			series.add(value);
		} else {
			DebugAssertLog.assertNotLess(valueIndex, 0, ChartModel2.messages[0]);
			if (valueIndex < series.getNbValues()) {
				if (shouldAdd) {
					value += series.getValueAt(valueIndex);
				}

				newPoint = false;
			} else {
				newPoint = true;
			}

			series.setValueAt(value, valueIndex);
		}

		// The series' own axis always needs a new range; the X axis only when a point was added,
		// since an overwrite leaves the point count unchanged.
		if (axis != null) {
			axis.computeRange(this.config);
		}

		if (newPoint) {
			ChartAxis xAxis = this.xValues.getAxis();
			if (xAxis != null) {
				xAxis.computeRange(this.config);
			}
		}

		this.fireDataSetChanged();
	}

	public final void setOpacity(int seriesIndex, int opacity) {
		WDChartSeries series = this.getSeries(seriesIndex, true);
		if (series == null) {
			WDErreurManager.raiseError(MessageFormatter.getMessage(ChartModel2.messages[2], new String[0]));
		}

		// opacity is a percentage scaled to 0..255 and truncated: 50 becomes 127.
		series.setOpacity((int) (2.55D * (double) opacity));
		this.fireDataSetChanged();
	}

	/**
	 * Registers the series, makes this model its owner and counts its type; neither the axes nor
	 * the listener are touched here.
	 */
	public final void addSeries(WDChartSeries series) {
		if (this.series == null) {
			this.series = new ArrayList<>();
		}

		this.series.add(series);
		series.setChart(this);
		++this.typeCounts[series.getChartType().ordinal()];
	}

	public final void setLineStyle(int seriesIndex, int lineStyle) {
		WDChartSeries series = this.getSeries(seriesIndex, true);
		if (series == null) {
			WDErreurManager.raiseError(MessageFormatter.getMessage(ChartModel2.messages[2], new String[0]));
		}

		series.setLineStyle(LineStyle.fromWL(lineStyle));
		this.fireDataSetChanged();
	}

	/**
	 * Starts with no series, X values or axes, a fresh default configuration and model type 1;
	 * typeCounts gets one slot per series type.
	 */
	public ChartModel2() {
		this.series = null;
		this.xValues = null;
		this.axes = null;
		this.config = null;
		this.defaultLineThickness = DimensionUtils.DP_1;
		this.modelType = 1;
		this.typeCounts = new int[ChartSeriesType.values().length];
		this.config = new ChartModel();
	}

	public final void setSeriesLabel(int seriesIndex, String label) {
		WDChartSeries series = this.getSeries(seriesIndex, true);
		if (series == null) {
			WDErreurManager.raiseError(MessageFormatter.getMessage(ChartModel2.messages[2], new String[0]));
		}

		series.setLabel(label);
		this.fireDataSetChanged();
	}

	/**
	 * Discards the current axes, detaching their series, then creates new ones for the current
	 * chart style.
	 */
	public final void rebuildAxes() {
		if (this.axes != null) {
			this.releaseAxes();
		} else {
			this.axes = new LinkedList<>();
		}

		ChartSeriesType chartStyle = this.config.getChartStyle();
		switch (chartStyle) {
			default:
				DebugAssertLog.alwaysFail(ChartModel2.messages[4]);
				// unexpected styles fall back to the X/Y axes
			case LINE:
			case AREA:
			case BAR:
			case STACKED_BAR:
				// Cartesian styles: an X axis over the shared X values, a Y axis, and a Y2 axis
				// only when some series asks for the secondary axis.
				LinkedList<ChartSeries> xSeries = new LinkedList<>();
				xSeries.add(this.xValues);
				this.axes.add(new ChartAxis(AxisKind.X, xSeries, this));
				LinkedList<ChartSeries> ySeries = new LinkedList<>();
				LinkedList<ChartSeries> y2Series = null;
				if (this.series != null) {
					for (WDChartSeries it : this.series) {
						// Stacked bars keep every series on the Y axis, so the secondary flag is
						// ignored for them.
						if (it.isOnSecondaryAxis() && chartStyle != ChartSeriesType.STACKED_BAR) {
							if (y2Series == null) {
								y2Series = new LinkedList<>();
							}

							y2Series.add(it);
						} else {
							ySeries.add(it);
						}
					}
				}

				this.axes.add(new ChartAxis(AxisKind.Y, ySeries, this));
				if (y2Series != null) {
					this.axes.add(new ChartAxis(AxisKind.Y2, y2Series, this));
				}
				break;
			// Radar uses a single axis holding every series, then falls through to the break; pie
			// and donut charts get no axis at all.
			case RADAR:
				LinkedList<ChartSeries> radarSeries = new LinkedList<>();
				radarSeries.addAll(this.series);
				this.axes.add(new ChartAxis(AxisKind.RADAR, radarSeries, this));
			case PIE:
			case DONUT:
				break;
		}

	}

	public final int indexOfSeries(WDChartSeries series) {
		// Passes the list position, -1 when absent, through DataConverter.toOneBased; with no
		// series list it returns -1 directly.
		return this.series != null ? DataConverter.toOneBased(this.series.indexOf(series)) : -1;
	}

	public final ColorValue getSeriesColor(int seriesIndex) {
		WDChartSeries series = this.getSeries(seriesIndex, false);
		return series != null ? series.getColor() : null;
	}

	/**
	 * Length of the longest series, 0 when there are none.
	 */
	public final int getMaxNbValues() {
		int max = 0;
		if (this.series != null) {
			for (WDChartSeries it : this.series) {
				int nbValues = it.getNbValues();
				if (nbValues > max) {
					max = nbValues;
				}
			}
		}

		return max;
	}

	public final void setXValue(int index, WDObjet value) {
		// A negative index raises an error; with no X values set, the call is ignored and no event
		// is sent.
		if (index < 0) {
			WDErreurManager.raiseError(MessageFormatter.getMessage(ChartModel2.messages[2], new String[0]));
		}

		if (this.xValues != null) {
			this.xValues.setValue(index, value);
			this.fireDataSetChanged();
		}

	}

	/**
	 * Missing series are not created and no change event is sent.
	 */
	public void setPointTooltip(int seriesIndex, int pointIndex, String tooltip) {
		WDChartSeries series = this.getSeries(seriesIndex, false);
		if (series != null) {
			series.setPointTooltipText(pointIndex, tooltip);
		}

	}

	/**
	 * Walks the series from startIndex on and returns the first whose type equals chartType. With
	 * create false it returns null once getSeries runs past the end of the list.
	 */
	public final WDChartSeries findSeriesOfType(int startIndex, ChartSeriesType chartType, boolean create) {
		int nextIndex = startIndex + 1;

		WDChartSeries found;
		for (found = this.getSeries(startIndex, create); found != null && found.getChartType() != chartType; found = this.getSeries(nextIndex++, create)) {
		}

		return found;
	}

	/** Série de rang donné (à partir de 0) parmi les séries du type donné, null s'il n'y en a pas autant. */
	public final WDChartSeries findSeriesOfType(int rank, ChartSeriesType chartType) {
		int found = 0;
		for (int i = 0, count = this.getSeriesCount(); i < count; ++i) {
			WDChartSeries series = this.series.get(i);
			// found grows only on matching series, so rank counts among series of this type: for
			// types LINE, BAR, LINE, rank 1 with LINE returns the third series.
			if (series.getChartType() == chartType && found++ == rank) {
				return series;
			}
		}
		return null;
	}

	/** Synonyme de {@link #findAxis}. */
	public final ChartAxis getAxis(AxisKind axisType) {
		return findAxis(axisType);
	}

	/** Synonyme de {@link #getXValues}. */
	public final ValueSeries getCategories() {
		return getXValues();
	}

	/** Synonyme de {@link #setXValues}. */
	public final void setCategories(ValueSeries valueSeries) {
		setXValues(valueSeries);
	}

	/** Synonyme de {@link #addValue}. */
	public final void putValue(int index, int valueIndex, double value, boolean shouldAdd) {
		addValue(index, valueIndex, value, shouldAdd);
	}

	/** Synonyme de {@link #setLineThickness}. */
	public final void setSeriesLineThickness(int seriesIndex, int lineThickness) {
		setLineThickness(seriesIndex, lineThickness);
	}

	/** Synonyme de {@link #getLineThickness}. */
	public final int getSeriesLineThickness(int seriesIndex) {
		return getLineThickness(seriesIndex);
	}

	/** Synonyme de {@link #getXLabel}. */
	public final String getCategoryLabel(int index) {
		return getXLabel(index);
	}

	/** Synonyme de {@link #setXValue}. */
	public final void setCategoryLabel(int index, WDObjet value) {
		setXValue(index, value);
	}

	/** Synonyme de {@link #setPointColor}. */
	public final void setCategoryColor(int pointIndex, ColorValue color) {
		setPointColor(pointIndex, color);
	}

	/** Synonyme de {@link #setSecondaryAxis}. */
	public final void setSeriesOnSecondaryAxis(int seriesIndex, boolean isSecondaryAxis) {
		setSecondaryAxis(seriesIndex, isSecondaryAxis);
	}

	/** Synonyme de {@link #clearSeries}. */
	public final void removeAllSeries() {
		clearSeries();
	}

	/** Synonyme de {@link #release2}. */
	public final void release() {
		release2();
	}

	/** Synonyme de {@link #clearSeriesData}. */
	public final void clearSeries(int index) {
		clearSeriesData(index);
	}

	/** Les valeurs courantes des séries deviennent leurs valeurs précédentes (fin d'animation) : synonyme de {@link #copySeriesValues()}. */
	public final void commit() {
		this.copySeriesValues();
	}

	/**
	 * Out-of-range indexes are ignored. A removed series is released and uncounted, and the axes
	 * are rebuilt so no axis still refers to it.
	 */
	public final void removeSeries(int index) {
		if (this.series != null) {
			if (index >= 0 && index < this.series.size()) {
				WDChartSeries removed = this.series.remove(index);
				if (removed != null) {
					--this.typeCounts[removed.getChartType().ordinal()];
					removed.release();
					this.rebuildAxes();
					this.fireDataSetChanged();
				}
			}

		}
	}

	public final void setSeriesColor(int seriesIndex, ColorValue color) {
		WDChartSeries series = this.getSeries(seriesIndex, true);
		if (series == null) {
			WDErreurManager.raiseError(MessageFormatter.getMessage(ChartModel2.messages[2], new String[0]));
		}

		series.setColor(color);
		this.fireDataSetChanged();
	}

	/**
	 * Maps a zero-based rank among series of chartType to its list index: for LINE, BAR, LINE,
	 * rank 1 of LINE gives 2. Returns -1 when there are fewer matches; needs a non-null series
	 * list.
	 */
	public final int findSeriesIndexOfType(int typeIndex, ChartSeriesType chartType) {
		int seriesListCount = this.series.size();
		int matchCount = 0;

		for (int i = 0; i < seriesListCount; ++i) {
			if (this.series.get(i).getChartType() == chartType) {
				if (typeIndex == matchCount) {
					return i;
				}

				++matchCount;
			}
		}

		return -1;
	}

	final void fireChartTypeChanged() {
		if (this.listener != null) {
			this.listener.onChartTypeChanged();
		}

	}

	/**
	 * Releases and removes each series through the iterator, leaving an empty but non-null list.
	 * It then zeroes every type counter, rebuilds the axes and notifies.
	 */
	public final void clearSeries() {
		if (this.series != null) {
			Iterator<WDChartSeries> iterator = this.series.iterator();

			while (iterator.hasNext()) {
				WDChartSeries item = iterator.next();
				item.release();
				iterator.remove();
			}

			this.typeCounts = new int[ChartSeriesType.values().length];
			this.rebuildAxes();
			this.fireDataSetChanged();
		}

	}

	/**
	 * Full teardown: releases and drops every series, releases the X values and resets the
	 * configuration. It also detaches and drops the axes and forgets the listener, so no further
	 * events are sent.
	 */
	public void release2() {
		if (this.series != null) {
			for (WDChartSeries item : this.series) {
				item.release();
			}

			this.series.clear();
			this.series = null;
		}

		if (this.xValues != null) {
			this.xValues.release();
		}

		if (this.config != null) {
			this.config.reset();
		}

		this.releaseAxes();
		this.axes = null;
		this.listener = null;
	}

	/**
	 * Empties one existing series and recomputes only that series' axis; a missing series is not
	 * created.
	 */
	public final void clearSeriesData(int index) {
		WDChartSeries series = this.getSeries(index, false);
		if (series != null) {
			series.clearData();
			ChartAxis axis = series.getAxis();
			if (axis != null) {
				axis.computeRange(this.config);
			}

			this.fireDataSetChanged();
		}

	}

	/**
	 * typeCounts moves only when the type really changes. No axis rebuild or event happens here;
	 * setConfig does both after switching all series.
	 */
	public final void setSeriesChartType(int index, ChartSeriesType chartType) {
		WDChartSeries series = this.getSeries(index, true);
		if (series == null) {
			WDErreurManager.raiseError(MessageFormatter.getMessage(ChartModel2.messages[2], new String[0]));
		}

		if (series.getChartType() != chartType) {
			--this.typeCounts[series.getChartType().ordinal()];
			++this.typeCounts[chartType.ordinal()];
		}

		series.setChartType(chartType);
	}

	/**
	 * Refreshes data through binders for the X values and each series. Every source is visited
	 * even after one reports a change, and axis ranges are recomputed once if any did.
	 */
	public final boolean updateBinders() {
		boolean updated = false;
		if (this.xValues != null && this.updateBinder(this.xValues)) {
			updated = true;
		}

		if (this.series != null) {
			for (WDChartSeries it : this.series) {
				if (this.updateBinder(it)) {
					updated = true;
				}
			}
		}

		if (updated) {
			this.updateAxes();
		}

		return updated;
	}

	/**
	 * Detaches the series from each axis and empties the list, but keeps the list object for the
	 * next rebuild.
	 */
	private void releaseAxes() {
		if (this.axes != null) {
			for (ChartAxis axis : this.axes) {
				axis.releaseSeries();
			}

			this.axes.clear();
		}

	}

	/**
	 * Stores a per-point color override in the X values, which getPointColor checks before any
	 * other source.
	 */
	public final void setPointColor(int pointIndex, ColorValue color) {
		if (pointIndex < 0) {
			WDErreurManager.raiseError(MessageFormatter.getMessage(ChartModel2.messages[2], new String[0]));
		}

		if (this.xValues != null) {
			this.xValues.setExtra(pointIndex, color);
			this.fireDataSetChanged();
		}

	}

	public final int indexOfTypeToSeries(int index, ChartSeriesType seriesType) {
		int seriesListCount = this.series.size();
		int matchCount = 0;

		for (int i = 0; i < seriesListCount; ++i) {
			if (this.series.get(i).getChartType() == seriesType) {
				if (i == index) {
					return matchCount;
				}

				++matchCount;
			}
		}

		return -1;
	}

	public final int getXValueCount() {
		return this.xValues != null ? this.xValues.size() : 0;
	}

	final void fireDataSetChanged() {
		if (this.listener != null) {
			this.listener.onDataSetChanged();
		}

	}

	private boolean updateBinder(ChartSeries series) {
		SeriesBinder binder = series.getBinder();
		// A binder refills the series when it is not running, or at any time when the series asks
		// to be updated before drawing; the result says whether a fill happened.
		if (binder != null && (!binder.isRunning() || series.isUpdateDataBeforeDrawing())) {
			binder.fillSeries(series);
			return true;
		} else {
			return false;
		}
	}

	public final void setPointStyle2(int seriesIndex, int pointStyle) {
		WDChartSeries series = this.getSeries(seriesIndex, true);
		if (series == null) {
			WDErreurManager.raiseError(MessageFormatter.getMessage(ChartModel2.messages[2], new String[0]));
		}

		series.setPointStyle(PointStyle.fromWL(pointStyle));
		this.fireDataSetChanged();
	}

	/**
	 * A negative seriesIndex styles that point in every series. Series are looked up without
	 * creation, so the indexes must already exist.
	 */
	public void setPointStyleAll(int pointIndex, int seriesIndex, int pointStyle) {
		if (seriesIndex < 0) {
			int seriesListCount = this.getSeriesCount();

			for (int i = 0; i < seriesListCount; ++i) {
				this.getSeries(i, false).setPointStyle(pointIndex, PointStyle.fromWL(pointStyle));
			}
		} else {
			this.getSeries(seriesIndex, false).setPointStyle(pointIndex, PointStyle.fromWL(pointStyle));
		}

		this.fireDataSetChanged();
	}

	/**
	 * Recomputes every axis range against the current configuration.
	 */
	public final void updateAxes() {
		if (this.axes != null) {
			for (ChartAxis axis : this.axes) {
				axis.computeRange(this.config);
			}
		}

	}

	/**
	 * With create true, an index at or past the count appends series up to it and returns the last
	 * one. With 2 series, index 4 creates series 2, 3 and 4 and returns series 4. Otherwise an
	 * out-of-range or negative index yields null.
	 */
	public final WDChartSeries getSeries(int seriesIndex, boolean create) {
		int seriesListCount = this.getSeriesCount();
		WDChartSeries created = null;
		if (seriesIndex >= seriesListCount && create) {
			for (int i = seriesListCount; i <= seriesIndex; ++i) {
				created = new WDChartSeries(true);
				this.addSeries(created);
				// New series take the default thickness and join the existing Y axis, so they get
				// a range without a full rebuild.
				created.setLineThickness(this.defaultLineThickness);
				ChartAxis yAxis = this.findAxis(AxisKind.Y);
				if (yAxis != null) {
					yAxis.addSeries(created);
				}
			}

			return created;
		} else {
			return seriesIndex >= 0 && seriesIndex < seriesListCount ? this.series.get(seriesIndex) : null;
		}
	}

	public final int getModelType() {
		return this.modelType;
	}

	public final void setXValues(ValueSeries valueSeries) {
		this.xValues = valueSeries;
	}

	public final void setSecondaryAxis(int seriesIndex, boolean isSecondaryAxis) {
		WDChartSeries series = this.getSeries(seriesIndex, true);
		if (series == null) {
			WDErreurManager.raiseError(MessageFormatter.getMessage(ChartModel2.messages[2], new String[0]));
		}

		// Rebuilds the axes only when the series has no axis yet or sits on the other side than
		// requested.
		if (series.getAxis() == null || series.getAxis().isSecondaryAxis() != isSecondaryAxis) {
			series.setAxeSecondaire(isSecondaryAxis);
			this.rebuildAxes();
			this.fireDataSetChanged();
		}
	}

	public final void setLineThickness(int seriesIndex, int lineThickness) {
		// Integer.MIN_VALUE means all series: each existing series changes, and the value becomes
		// the default for series created later.
		if (seriesIndex == Integer.MIN_VALUE) {
			if (this.series != null) {
				for (WDChartSeries it : this.series) {
					it.setLineThickness(lineThickness);
				}
			}

			this.defaultLineThickness = lineThickness;
		} else {
			WDChartSeries series = this.getSeries(seriesIndex, true);
			if (series == null) {
				WDErreurManager.raiseError(MessageFormatter.getMessage(ChartModel2.messages[2], new String[0]));
			}

			series.setLineThickness(lineThickness);
		}

		this.fireDataSetChanged();
	}

	public final Iterator<ChartAxis> iterateAxes() {
		// Returns null rather than an empty iterator when the axes have not been built.
		return this.axes != null ? this.axes.iterator() : null;
	}

	/**
	 * Stops at the first timestamp after the given one and returns the last index passed: for 10,
	 * 20, 30 and 25 it returns 1. It also returns 0 when even the first timestamp is larger, so it
	 * relies on the order sortXValues produces.
	 */
	public final int findIndexAtOrBefore(long timestamp) {
		Iterator<ChartXValue> iterator = this.xValues.iterator();
		int result = 0;
		int position = 0;

		while (iterator.hasNext() && iterator.next().getTimestamp() <= timestamp) {
			result = position++;
		}

		return result;
	}

	public final ChartModel getConfig() {
		return this.config;
	}

	/**
	 * Color sources, tried in order: the override stored in the X values, the color of the series
	 * with the same index, the configuration's point palette, then a default palette color. The
	 * last two use the one-based rank pointIndex + 1.
	 */
	public final ColorValue getPointColor(int pointIndex) {
		ColorValue color = this.xValues != null ? this.xValues.getExtra(pointIndex) : null;
		if (color == null) {
			color = this.getSeriesColor(pointIndex);
			if (color == null) {
				int[] palette = this.config.getPoints();
				if (palette != null) {
					// The palette shade gets its top 8 bits set before it becomes a cached color
					// object.
					return ColorUtils2.obtainCached(
							-16777216 | ColorUtils2.paletteShade(palette, pointIndex + 1, false));
				}

				color = ChartTextUtils.paletteColor(pointIndex + 1);
			}
		}

		return color;
	}

	/** Valeur en abscisse (horodatage) du point d'indice donné, ramené dans les bornes des abscisses. */
	public final double getXValueAt(long index) {
		int count = this.getXValueCount();
		if (count == 0) {
			return 0.0;
		}
		// Clamps into range: with 5 values, index 9 reads item 4 and index -3 reads item 0.
		int i = (int) Math.max(0L, Math.min(index, (long) (count - 1)));
		return this.xValues.getValueAt(i);
	}

	/**
	 * Linear search for the first X value with exactly this timestamp; -1 if none matches.
	 */
	public final int indexOfXValue(long xValue) {
		int index = 0;

		for (ChartXValue value : this.xValues) {
			if (value.getTimestamp() == xValue) {
				return index;
			}
			++index;
		}

		return -1;
	}

	public final ValueSeries getXValues() {
		return this.xValues;
	}

	/**
	 * In-place heapsort by ascending timestamp. It first builds a max-heap from the last parent
	 * down to the root, then swaps the largest item to the end of the shrinking range and restores
	 * the heap. Index errors from the list helpers are logged, not rethrown.
	 */
	public void sortXValues() {
		try {
			int size = this.xValues.size();

			int i;
			for (i = size / 2 - 1; i >= 0; --i) {
				this.siftDown(this.xValues, size, i);
			}

			// From here size is the index of the last unsorted item; each pass moves the maximum
			// there and then shrinks the heap by one.
			--size;

			for (i = size; i >= 0; --i) {
				ListOperations.swap(this.xValues, 0, i);
				this.siftDown(this.xValues, size, 0);
				--size;
			}
		} catch (IndexOutOfRangeException e) {
			DebugAssertLog.logError(ChartModel2.messages[3], e);
		}
	}

	public void setPointSize(int seriesIndex, int pointIndex, int pointSize) {
		WDChartSeries series = this.getSeries(seriesIndex, false);
		if (series != null) {
			series.setPointSize(pointIndex, pointSize);
		}

		// The change event is sent even when the series does not exist.
		this.fireDataSetChanged();
	}

	public void setPointColors(int seriesIndex, int pointIndex, int colorInt, int secondColorInt) {
		WDChartSeries series = this.getSeries(seriesIndex, false);
		if (series != null) {
			// -9999 as secondColorInt means no second color and is passed as null.
			series.setPointColors(pointIndex, ColorUtils2.toColorObject(colorInt),
					secondColorInt != -9999 ? ColorUtils2.toColorObject(secondColorInt) : null);
		}

		this.fireDataSetChanged();
	}

	public final int getSeriesCount() {
		return this.series != null ? this.series.size() : 0;
	}

	public final int getAxisCount() {
		return this.axes != null ? this.axes.size() : 0;
	}

	public final Iterator<WDChartSeries> iterateSeries() {
		// Returns null rather than an empty iterator when no series list exists.
		return this.series != null ? this.series.iterator() : null;
	}

	/**
	 * Asks each series to copy its values; no change event is sent.
	 */
	public void copySeriesValues() {
		if (this.series != null) {
			for (WDChartSeries item : this.series) {
				item.copyValues();
			}
		}

	}

	/**
	 * Empty string for an index outside the X values; xValues must be set.
	 */
	public final String getXLabel(int index) {
		int nbValues = this.xValues.getNbValues();
		return index >= 0 && index < nbValues ? this.xValues.get(index).getText() : "";
	}

	public final int countSeriesOfType(ChartSeriesType seriesType) {
		// Reads the stored counter instead of scanning, so it depends on the bookkeeping in
		// addSeries, removeSeries, setSeriesChartType and clearSeries.
		return this.typeCounts[seriesType.ordinal()];
	}

	public final void setListener(ChartModelListener modelListener) {
		this.listener = modelListener;
	}

	// Decodes an obfuscated string with a rotating XOR key.
	private static String decodeString(char[] chars) {
		int length = chars.length;

		for (int i = 0; length > i; ++i) {
			switch (i % 5) {
				case 0:
					chars[i] = (char) (chars[i] ^ 'q');
					break;
				case 1:
					chars[i] = (char) (chars[i] ^ 4);
					break;
				case 2:
					chars[i] = (char) (chars[i] ^ '&');
					break;
				case 3:
					chars[i] = (char) (chars[i] ^ 18);
					break;
				default:
					chars[i] = (char) (chars[i] ^ 25);
			}
		}

		// Interned, so equal texts share one instance.
		return (new String(chars)).intern();
	}

	private static char[] toCharKey(String value) {
		char[] chars = value.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 25);
		}

		return chars;
	}
}
