package fr.pcsoft.wdjava.ui.champs.chart;

import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel;

/**
 * Current values of a chart zoom together with the bounds they are clamped to.
 */
class ViewportRange
{
	/**
	 * The chart.
	 */
	final WDChampGraphe chart;

	/**
	 * The x value.
	 */
	double originX = 0d;

	/**
	 * The lower bound of x.
	 */
	double minX = 0d;

	/**
	 * The z value.
	 */
	double originZ = 0d;

	/**
	 * The upper bound of z.
	 */
	double maxZ = 0d;

	/**
	 * The y value.
	 */
	double originY = 0d;

	/**
	 * The lower bound of y.
	 */
	double minY = 0d;

	/**
	 * The w value.
	 */
	double originW = 0d;

	/**
	 * The upper bound of w.
	 */
	double maxW = 0d;

	/**
	 * The x scale.
	 */
	double scaleX = 0d;

	/**
	 * The lower bound of the x scale.
	 */
	double minScaleX = 0d;

	/**
	 * The y scale.
	 */
	double scaleY = 0d;

	/**
	 * The upper bound of the y scale.
	 */
	double maxScaleY = 0d;

	/**
	 * Instantiates a new viewport range.
	 *
	 * @param graphe the graphe
	 * @param minX the min x
	 * @param minY the min y
	 * @param minZ the min z
	 * @param minW the min w
	 */
	public ViewportRange(WDChampGraphe graphe, double minX, double minY, double minZ, double minW)
	{
		// Each origin and its bound start equal, so a clamp first pins values at the starting
		// point. The value passed as minZ seeds maxZ, and minW seeds maxW.
		chart = graphe;
		this.originX = minX;
		this.minX = minX;
		this.originZ = minZ;
		this.maxZ = minZ;
		this.originY = minY;
		this.minY = minY;
		this.originW = minW;
		this.maxW = minW;
	}

	/**
	 * Instantiates a new viewport range.
	 *
	 * @param graphe the graphe
	 * @param minX the min x
	 * @param minY the min y
	 * @param scaleX the scale x
	 * @param minZ the min z
	 * @param minW the min w
	 * @param scaleY the scale y
	 */
	public ViewportRange(WDChampGraphe graphe, double minX, double minY, double scaleX, double minZ, double minW, double scaleY)
	{
		// Unlike the shorter constructor, this one also sets the scales. There, scaleX, minScaleX,
		// scaleY and maxScaleY all stay 0.
		chart = graphe;
		this.originX = minX;
		this.minX = minX;
		this.originZ = minZ;
		this.maxZ = minZ;
		this.originY = minY;
		this.minY = minY;
		this.originW = minW;
		this.maxW = minW;
		this.scaleX = scaleX;
		this.minScaleX = scaleX;
		this.scaleY = scaleY;
		this.maxScaleY = scaleY;
	}

	/**
	 * Clamp to max w.
	 *
	 * @param v the v
	 * @return the double
	 */
	public final double clampToMaxW(double v)
	{
		// Only values above the bound change. With maxW = 10, 12 gives 10 and 8 stays 8. NaN
		// passes through unchanged because the comparison is false.
		return v > maxW? maxW : v;
	}

	/**
	 * Clamp to min y.
	 *
	 * @param v the v
	 * @return the double
	 */
	public final double clampToMinY(double v)
	{
		return v < minY? minY : v;
	}

	/**
	 * Clamp to min scale x.
	 *
	 * @param v the v
	 * @return the double
	 */
	public final double clampToMinScaleX(double v)
	{
		// In the shorter constructor minScaleX stays 0, so here any negative value becomes 0.
		return v < minScaleX? minScaleX : v;
	}

	/**
	 * Clamp to min x.
	 *
	 * @param v the v
	 * @return the double
	 */
	public final double clampToMinX(double v)
	{
		return v < minX? minX : v;
	}

	/**
	 * Clamp to max scale y.
	 *
	 * @param v the v
	 * @return the double
	 */
	public final double clampToMaxScaleY(double v)
	{
		return v > maxScaleY? maxScaleY : v;
	}

	/**
	 * Clamp to max z.
	 *
	 * @param v the v
	 * @return the double
	 */
	public final double clampToMaxZ(double v)
	{
		return v > maxZ? maxZ : v;
	}

	/**
	 * Apply model settings.
	 *
	 * @param model the model
	 */
	public void applyModelSettings( ChartModel model )
	{
		// This writes into the chart's zoomState, not into this instance's own fields, and throws
		// NullPointerException when chart.zoomState is null.
		chart.zoomState.altMin = model.getAltMin();
		chart.zoomState.rangeEnd = model.getRangeEnd();
		chart.zoomState.paddingLeft = model.getPaddingLeft();
		chart.zoomState.thickness = model.getThickness();
		chart.zoomState.offset = model.getOffset();
		chart.zoomState.gap = model.getGap();
	}

	/**
	 * Alt min.
	 */
	double altMin = 0d;

	/**
	 * Range end.
	 */
	double rangeEnd = 0d;

	/**
	 * Padding left.
	 */
	double paddingLeft = 0d;

	/**
	 * Thickness.
	 */
	double thickness = 0d;

	/**
	 * Offset.
	 */
	double offset = 0d;

	/**
	 * Gap.
	 */
	double gap = 0d;
}
