/*
 * Lays out and draws a cartesian chart. It sizes the plot area from the widget bounds, the axis
 * titles and the extents reported by the axis renderers, places the pixel origins of the X,
 * primary Y and secondary Y axes, and derives a pixels-per-unit scale for each. One series
 * renderer per series type is created when that type is first met and kept in insertion order, and
 * drawing, hit testing and point location are delegated to these renderers in that order. The
 * pixel/value conversion methods read the origins, scales and plot area that updateLayout sets, so
 * they only give meaningful results after a layout pass. drawChart runs updateLayout first, then
 * draws the grid, the clipped series and finally the axes on top.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.champs.chart.ChartRenderMode;
import fr.pcsoft.wdjava.ui.champs.chart.ChartSeriesType;
import fr.pcsoft.wdjava.ui.champs.chart.ChartTextUtils;
import fr.pcsoft.wdjava.ui.champs.chart.model.AxisKind;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartAxis;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel2;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartOrientation;
import fr.pcsoft.wdjava.ui.champs.chart.model.WDChartSeries;
import fr.pcsoft.wdjava.ui.font.FontImpl;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;
import fr.pcsoft.wdjava.ui.utils.RectBounds;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Générateur de graphes.
 */
public class CartesianChartRenderer
		extends
		ChartSeriesRenderer {
	/**
	 * Tag handed to the debug assertion raised when a series type has no dedicated renderer; it is
	 * built once at class load by toKeyChars followed by decodeChars.
	 */
	private static final String logTag = decodeChars(toKeyChars(""));

	/**
	 * Les générateur d'axe.
	 */
	private AxisRenderer[] axisRenderers = null;
	/**
	 * Les générateur de série.
	 */
	Map<ChartSeriesType, SeriesRenderer> seriesRenderers;

	/**
	 * Plot area in screen pixels. updateLayout rebuilds it from bounds on every pass, then shrinks
	 * it for axis titles, axis extents and whole-step rounding.
	 */
	protected RectBounds plotArea = null;
	/** Espace entre le titre d'un axe et ses libellés. */
	protected static final int labelGap = DimensionUtils.DP_3;
	/**
	 * Pixels per X unit, set by updateLayout from the X axis renderer. While it is zero,
	 * getXValueAt returns 0.
	 */
	protected double xScale = 0;
	protected double yScale = 0;
	/**
	 * Stays 0 when no Y2 axis renderer exists, and getY2ValueAt then returns 0.
	 */
	protected double y2Scale = 0;
	/**
	 * Position en pixel de l'origine des abscisses.
	 */
	protected int xOrigin;
	/**
	 * Position en pixel de l'origine des ordonnées.
	 */
	protected int primaryAxisY;
	/**
	 * Position en pixel de l'origine des ordonnées du second axe.
	 */
	protected int secondaryAxisY;

	public CartesianChartRenderer(ChartModel2 chartModel) {
		super(chartModel);
		// Insertion order fixes the order in which series types are drawn, hit tested and located.
		this.seriesRenderers=new LinkedHashMap<>();
	}

	/**
	 * Highlights one point. In MULTIPLE_CROSSHAIRS mode every series is handled from index 0;
	 * otherwise only the given series is.
	 */
	@Override
	protected void drawExtras(Canvas canvas,int seriesIndex,int pointIndex,ChartModel model) {
		boolean allSeries=getRenderMode(model)==ChartRenderMode.MULTIPLE_CROSSHAIRS;
		boolean drawnCrosshairs=false;

		if(allSeries) {
			seriesIndex=0;
		}
		int lastSeriesIndex=allSeries ? chartModel.getSeriesCount()-1 : seriesIndex;

		// Dessin des crosshairs
		for(int i=seriesIndex;i<=lastSeriesIndex;i++) {
			final WDChartSeries series=chartModel.getSeries(i,false);
			// Series with fewer values than pointIndex have nothing to highlight and are skipped.
			if(pointIndex<series.getNbValues()) {
				PointStyle style=series.getPointStyle(pointIndex);

				// A point with no shape is still highlighted, drawn as a circle.
				if(style==PointStyle.NONE) {
					style=PointStyle.CIRCLE;
				}
				final ChartSeriesType chartType=series.getChartType();
				// Bar points get no highlight when bars are the only series type present.
				if((chartType==ChartSeriesType.BAR || chartType==ChartSeriesType.STACKED_BAR)
						&& seriesRenderers.size()==1) {
					continue;
				}
				SeriesRenderer seriesRenderer = getSeriesRenderer(chartType);

				// The packed result is read here with x in the upper 32 bits and y in the lower 32
				// bits.
				long loc = seriesRenderer.locatePoint(series.getValueAt(pointIndex),getYAxisMin(series.isOnSecondaryAxis()),i,pointIndex,series.isOnSecondaryAxis());

				int xPos = (int) (loc>>32);
				int yPos = (int) loc;

				// Crosshair lines are drawn once, at the first located point. In multi-series mode
				// only the vertical line is drawn, because there is one y per series.
				if(!drawnCrosshairs && (getRenderMode(model)==ChartRenderMode.MULTIPLE_CROSSHAIRS || getRenderMode(model)==ChartRenderMode.CROSSHAIRS)) {
					drawnCrosshairs=true;

					// Crosshairs use a darker shade of the grid colour so they stand out from the
					// grid lines.
					paint.setColor(ColorUtils2.darker(model.getGridColor().getArgb()).getArgb());
					paint.setStrokeWidth(DimensionUtils.DP_1);

					paint.setStyle(Paint.Style.STROKE);

					canvas.drawLine(xPos,plotArea.getTop(),xPos,plotArea.getBottom(),paint);
					if(!allSeries) {
						canvas.drawLine(plotArea.getLeft(),yPos,plotArea.getRight(),yPos,paint);
					}
				}

				int fillColor,lineColor;

				// With a custom fill, the border uses the custom border colour or, if there is
				// none, a darker fill. Without one, the border takes the series colour and the
				// fill a lighter shade of it.
				ColorValue customFillColor=series.getPointFillColor(pointIndex);
				if(customFillColor!=null) {
					fillColor=customFillColor.getArgb();

					ColorValue customLineColor=series.getPointBorderColor(pointIndex);

					if(customLineColor==null) {
						lineColor=ColorUtils2.darker(fillColor).getArgb();
					} else {
						lineColor=customLineColor.getArgb();
					}

				} else {
					lineColor=series.getColor().getArgb();
					fillColor=ColorUtils2.lighter(lineColor).getArgb();
				}

				// getPointSize is doubled to get the diameter passed to addPointShape.
				int pointDiameter=series.getPointSize(pointIndex,model.getPrecision())*2;

				Path io=new Path();
				addPointShape(io,style,pointDiameter,xPos,yPos);
				int alpha=255;
				drawFilledPath(canvas,io,lineColor,fillColor,series.getLineThickness(),alpha);
			}
		}
	}

	/** Synonyme de {@link #toScreenX}. */
	public final int xToPixel(double value) {
		return toScreenX(value);
	}

	/** Synonyme de {@link #toScreenY}. */
	public final int yToPixel(double value) {
		return toScreenY(value);
	}

	/** Synonyme de {@link #toScreenY2}. */
	public final int y2ToPixel(double value) {
		return toScreenY2(value);
	}

	/** Synonyme de {@link #getXValueAt}. */
	public final double pixelToX(int screenX, boolean floorValue) {
		return getXValueAt(screenX, floorValue);
	}

	/** Synonyme de {@link #getYValueAt}. */
	public final double pixelToY(int screenY) {
		return getYValueAt(screenY);
	}

	/** Synonyme de {@link #getY2ValueAt}. */
	public final double pixelToY2(int screenY) {
		return getY2ValueAt(screenY);
	}

	public final double getY2Scale() {
		return y2Scale;
	}

	public final int getSecondaryAxisY() {
		return secondaryAxisY;
	}

	/**
	 * Inverse of toScreenY, with both positions measured from the plot top. Example:
	 * primaryAxisY=300, plot top 20, yScale=2, axis min 0, screenY=200 gives (280-180)/2 = 50, and
	 * toScreenY(50) gives 200 back.
	 */
	public final double getYValueAt(int screenY) {
		if(yScale==0) {
			return 0;
		}

		double axisMin = getYAxisMin(false);
		int pixelY = toPlotY(primaryAxisY);

		return (pixelY - toPlotY(screenY))/yScale+axisMin;
	}

	public final double getY2ValueAt(int screenY) {
		if(y2Scale==0) {
			return 0;
		}

		double axisMin = getYAxisMin(true);
		return (toPlotY(secondaryAxisY) - toPlotY(screenY))/y2Scale+axisMin;
	}

	/**
	 * Inverse of toScreenX. floorValue floors the axis minimum first. Example: xOrigin=50, plot
	 * left 40, xScale=10, min 0, screenX=120 gives (80-10)/10 = 7.
	 */
	public final double getXValueAt(int screenX,boolean floorValue) {
		if(xScale==0) {
			return 0;
		}

		double axisMin = getXAxisMin(false);
		if(floorValue) {
			axisMin = Math.floor(axisMin);
		}
		return (relativeX(screenX) - relativeX(xOrigin))/xScale+axisMin;

	}
	public final double getXScale() {
		return xScale;
	}

	public final double getYScale() {
		return yScale;
	}

	public final int getPrimaryAxisY() {
		return primaryAxisY;
	}

	public final int getXOrigin() {
		return xOrigin;
	}

	/**
	 * Screen y grows downward, so higher values give smaller y. The result is rounded to the
	 * nearest pixel.
	 */
	public final int toScreenY(double value) {
		double axisMin = getYAxisMin(false);
		return (int) Math.round(primaryAxisY - (value - axisMin)*yScale);
	}

	public final int toScreenY2(double value) {
		double axisMin = getYAxisMin(true);
		return (int) Math.round(secondaryAxisY - (value - axisMin)*y2Scale);
	}

	/**
	 * Example: xOrigin=50, min 2, xScale=10, value 7 gives round(50+50) = 100.
	 */
	public final int toScreenX(double value) {
		double axisMin = getXAxisMin(false);
		return (int) Math.round(xOrigin+(value-axisMin)*xScale);
	}

	public final RectBounds getPlotArea() {
		return plotArea;
	}

	/** Point sous la position, parmi les séries de tous les types (le premier type qui en trouve un l'emporte). */
	@Override
	public long hitTest(int cursorX,int cursorY,boolean exact) {
		// The first renderer, in insertion order, whose low 32 bits are non-negative wins, so
		// earlier series types shadow later ones at overlapping points.
		for(SeriesRenderer seriesRenderer : seriesRenderers.values()) {
			long hit = seriesRenderer.hitTest(cursorX,cursorY,exact);
			if((int) hit>=0) {
				return hit;
			}
		}
		return -1L;
	}

	@Override
	public int hitTestPrimary(int cursorX,int cursorY) {
		// Same first-match rule as hitTest, using a plain int where negative means no hit.
		for(SeriesRenderer seriesRenderer : seriesRenderers.values()) {
			int tmpResult = seriesRenderer.hitTestPrimary(cursorX,cursorY);
			if(tmpResult>=0) {
				return tmpResult;
			}
		}
		return -1;
	}

	@Override
	public int hitTestSecondary(int cursorX,int cursorY) {
		for(SeriesRenderer seriesRenderer : seriesRenderers.values()) {
			int result = seriesRenderer.hitTestSecondary(cursorX,cursorY);
			if(result>=0) {
				return result;
			}
		}
		return -1;
	}

	@Override
	public boolean positionTooltip(RectBounds clip,int pointIndex,int seriesIndex,ChartModel model) {
		// The renderer is looked up by the series' type in the map that updateLayout fills.
		ChartSeriesType chartType=chartModel.getSeries(seriesIndex,false).getChartType();
		SeriesRenderer seriesRenderer=getSeriesRenderer(chartType);
		return seriesRenderer.containsPoint(clip,pointIndex,seriesIndex,model);
	}


	@Override
	public long locatePoint(int pointIndex,int seriesIndex,boolean onSecondaryAxis) {
		// Returns the first renderer result whose two 32-bit halves are both non-negative.
		// Otherwise it repacks the halves from the last renderer tried, or -1 and -1 when the map
		// is empty.
		int locX=-1;
		int locY=-1;

		for(SeriesRenderer seriesRenderer : seriesRenderers.values()) {
			long loc = seriesRenderer.locatePoint(pointIndex,seriesIndex,onSecondaryAxis);
			locX=(int) loc;
			locY=(int) (loc>>32);
			if(locX>=0 && locY>=0) {
				return loc;
			}
		}

		long result=(long) locY;
		result=result<<32;
		// The mask stops a negative low half from sign-extending over the high half.
		result=result | (locX & 0xFFFFFFFFL);
		return result;
	}

	/**
	 * Before any layout plotArea is null and the raw coordinate is used.
	 */
	protected final int relativeX(int x) {
		return plotArea!=null ? x-plotArea.getLeft() : x;
	}

	protected final int toPlotY(int y) {
		return plotArea!=null ? y-plotArea.getTop() : y;
	}

	@Override
	public void release() {
		super.release();
		// Renderers are released and the array is dropped, so the next updateLayout builds fresh
		// ones.
		if(axisRenderers!=null) {
			for(AxisRenderer axisRenderer : axisRenderers) {
				axisRenderer.release();
			}
			axisRenderers=null;
		}
	}

	/**
	 * Rebuilds the whole geometry for one frame and returns false when no X or primary Y axis
	 * renderer exists. Order matters: titles shrink the area, axis extents are then measured on
	 * it, origins are placed, and the area is trimmed before scales are computed.
	 */
	protected boolean updateLayout(ChartModel model) {
		int seriesCount = chartModel.getSeriesCount();
		for(int i=0;i<seriesCount;i++) {
			WDChartSeries series = chartModel.getSeries(i,false);
			ChartSeriesType chartType = series.getChartType();
			// Each series type gets a renderer the first time it is seen. Renderers for types no
			// longer present stay in the map.
			if(!seriesRenderers.containsKey(chartType)) {
				SeriesRenderer seriesRenderer;
				switch(chartType) {
				case LINE: {
					seriesRenderer = new LineChartRenderer(this);
				} break;
				case BAR: {
					seriesRenderer = new BarChartRenderer(this);
				} break;
				case STACKED_BAR: {
					seriesRenderer = new StackedBarChartRenderer(this);
				} break;
				case AREA: {
					seriesRenderer = new AreaChartRenderer(this);
				} break;
				// An unhandled type raises a debug assertion and falls back to the line renderer
				// so drawing can go on.
				default: {
					DebugAssertLog.alwaysFail(logTag);
					seriesRenderer = new LineChartRenderer(this);
				}
				}
				seriesRenderers.put(chartType,seriesRenderer);
			}
		}

		// A clone keeps the shrinking below from altering bounds, which drawAxisRenderers still
		// passes to the axes.
		plotArea = bounds.clone();

		// Only reserves room for the axis titles on the plot area; nothing is drawn here.
		drawLabels(model,paint);

		int axisCount = chartModel.getAxisCount();

		// The array is reallocated only when the axis count changes, so renderers are reused
		// across frames otherwise.
		if(axisRenderers==null || axisRenderers.length!=axisCount) {
			axisRenderers = new AxisRenderer[axisCount];
			for(int i=0;i<axisCount;i++) {
				AxisRenderer curRenderer = createAxisRenderer();
				axisRenderers[i]=curRenderer;
			}
		}

		// Each side keeps the largest extent requested by any axis, so all axes share one set of
		// margins.
		double leftExtent = 0;
		double rightExtent = 0;
		double topExtent = 0;
		double bottomExtent = 0;

		Iterator<ChartAxis> itAxe2s = chartModel.iterateAxes();
		if(itAxe2s!=null) {
			int curIndex=0;
			while(itAxe2s.hasNext()) {
				ChartAxis axis = itAxe2s.next();
				// Axes from the iterator are matched to renderers by position.
				AxisRenderer curRenderer = axisRenderers[curIndex++];
				curRenderer.configure(axis,model,plotArea,paint,scale);

				if(curRenderer.getLeftExtent()>leftExtent) {
					leftExtent = curRenderer.getLeftExtent();
				}
				if(curRenderer.getRightExtent()>rightExtent) {
					rightExtent = curRenderer.getRightExtent();
				}
				if(curRenderer.getTopExtent()>topExtent) {
					topExtent = curRenderer.getTopExtent();
				}
				if(curRenderer.getBottomExtent()>bottomExtent) {
					bottomExtent = curRenderer.getBottomExtent();
				}
			}
			// Margins are rounded up to whole pixels so labels are never clipped by truncation.
			leftExtent = Math.ceil(leftExtent);
			rightExtent = Math.ceil(rightExtent);
			topExtent = Math.ceil(topExtent);
			bottomExtent = Math.ceil(bottomExtent);
		}

		for(int i=0;i<axisCount;i++) {
			AxisRenderer currentRenderer = axisRenderers[i];
			ChartAxis chartAxis = currentRenderer.getAxis();

			int axisIndex = currentRenderer.getIndex();

			if(chartAxis.getOrientation()==ChartOrientation.HORIZONTAL) {
				double x = plotArea.getLeft();

				// Axis index 0 sits just past the left margin. For other indexes a position
				// proportional to the index across the remaining width is computed. If it falls
				// within the margin, the origin stays past the margin and the margin shrinks;
				// otherwise the origin moves there and the margin becomes this axis's own.
				if(axisIndex==0) {
					x+=leftExtent;
				} else {
					// TODO : Est-ce correct ?
					double tmpXExtent =
							currentRenderer.toValue(plotArea.getWidth()-currentRenderer.getLeftExtent()-currentRenderer.getRightExtent())*currentRenderer.getIndex()+currentRenderer.getLeftExtent();
					if(tmpXExtent<=leftExtent) {
						x += leftExtent;
						leftExtent-=tmpXExtent-currentRenderer.getLeftExtent();
					} else {
						leftExtent=currentRenderer.getLeftExtent();
						x=tmpXExtent;
					}
				}
				xOrigin = (int) Math.ceil(x);
			} else {
				// Vertical axes are placed from the bottom in the same way, with index 0 just
				// above the bottom margin.
				double y = plotArea.getBottom();
				if(axisIndex==0) {
					y-=bottomExtent;
				} else {
					double tmpYExtent =
							currentRenderer.toValue(plotArea.getHeight()-currentRenderer.getTopExtent()-currentRenderer.getBottomExtent())*currentRenderer.getIndex()+currentRenderer.getBottomExtent();
					if(tmpYExtent<=bottomExtent) {
						y-=bottomExtent;
						bottomExtent-=currentRenderer.toValueWithStep(plotArea.getHeight()-currentRenderer.getTopExtent()-bottomExtent,
								currentRenderer.getStep())*currentRenderer.getIndex();
					} else {
						y-=tmpYExtent;
						bottomExtent=currentRenderer.getBottomExtent();
					}
				}

				// Vertical axes set either secondaryAxisY or primaryAxisY. xOrigin comes from
				// horizontal axes.
				if(chartAxis.isSecondaryAxis()) {
					secondaryAxisY = (int) Math.ceil(y);
				} else {
					primaryAxisY = (int) Math.ceil(y);
				}
			}
		}
		// The margins are removed from the plot area only after the origins were placed against
		// the untrimmed area.
		plotArea.setBounds(plotArea.getLeft()+(int) leftExtent,plotArea.getTop()+(int) topExtent,plotArea.getRight()-(int) rightExtent,
				plotArea.getBottom()-(int) bottomExtent);

		// Trimming runs before computeScale so that scales match the final size.
		adjustAxisPositions();

		AxisRenderer horizontalAxisRenderer = getAxisRendererByType(AxisKind.X);
		AxisRenderer primaryAxisRenderer = getAxisRendererByType(AxisKind.Y);
		AxisRenderer secondaryAxisRenderer = getAxisRendererByType(AxisKind.Y2);

		// In this case the scales keep their previous values and series renderers are not
		// prepared.
		if(null==horizontalAxisRenderer||null==primaryAxisRenderer){
			return false;
		}

		xScale = horizontalAxisRenderer.computeScale(plotArea);
		yScale = primaryAxisRenderer.computeScale(plotArea);
		y2Scale = secondaryAxisRenderer!=null ? secondaryAxisRenderer.computeScale(plotArea) : 0;

		// Series renderers are prepared last because they depend on the scales just computed.
		for(SeriesRenderer seriesRenderer : seriesRenderers.values()) {
			seriesRenderer.prepare(model);
		}
		return true;
	}

	private AxisRenderer createAxisRenderer() {
		return new DefaultAxisRenderer(this);
	}

	/**
	 * The axis offset serves as its minimum. It is 0 when no renderer of that kind exists, for
	 * example before the first layout.
	 */
	protected final double getXAxisMin(boolean secondary) {
		AxisRenderer axisRenderer;
		axisRenderer = getAxisRendererByType(secondary ? AxisKind.X2 : AxisKind.X);
		if(axisRenderer==null) {
			return 0;
		}

		return axisRenderer.getAxis().getOffset();
	}

	protected final double getYAxisMin(boolean secondary) {
		AxisRenderer axisRenderer;
		axisRenderer = getAxisRendererByType(secondary ? AxisKind.Y2 : AxisKind.Y);
		if(axisRenderer==null) {
			return 0;
		}

		return axisRenderer.getAxis().getOffset();
	}

	/**
	 * Matches by identity, not equality.
	 */
	protected AxisRenderer getAxisRendererFor(ChartAxis chartAxis) {
		if(axisRenderers!=null) {
			for(int i=0;i<axisRenderers.length;i++) {
				AxisRenderer curRenderer = axisRenderers[i];
				if(curRenderer.getAxis()==chartAxis) {
					return curRenderer;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first renderer whose axis has the requested kind, or null when there are no
	 * renderers yet.
	 */
	protected AxisRenderer getAxisRendererByType(AxisKind kind) {
		if(axisRenderers!=null) {
			for(int i=0;i<axisRenderers.length;i++) {
				AxisRenderer curRenderer = axisRenderers[i];
				if(curRenderer.getAxis().getAxisType()==kind) {
					return curRenderer;
				}
			}
		}
		return null;
	}

	/**
	 * Trims the plot area so each axis spans a whole number of steps. Example: width 305, pixel
	 * step 30 and 11 ticks give 300, so 5 pixels come off the right. Vertical axes lose pixels at
	 * the top, which keeps the bottom edge fixed.
	 */
	private void adjustAxisPositions() {
		// Ajustement de la zone de tracé à un nombre entier de pas pour chaque axe
		for(int i=0,len=axisRenderers.length;i<len;i++) {
			AxisRenderer curRenderer = axisRenderers[i];
			ChartAxis chartAxis = curRenderer.getAxis();
			int extent;
			if(chartAxis.getOrientation()==ChartOrientation.HORIZONTAL) {
				extent = plotArea.getWidth();
			} else {
				extent = plotArea.getHeight();
			}
			int remain = extent-(int) (curRenderer.pixelStepFor(extent)*(curRenderer.getTickCount()-1));
			if(remain!=0) {
				if(chartAxis.getOrientation()==ChartOrientation.HORIZONTAL) {
					plotArea.setRight(plotArea.getRight()-remain);
				} else {
					plotArea.setTop(plotArea.getTop()+remain);
				}
			}
		}
	}

	@Override
	protected void drawChart(Canvas canvas,ChartModel model) {
		if(!updateLayout(model)) {
			return;
		}

		drawGridLines(canvas,model,plotArea);
		if(chartModel.getSeriesCount()>0) {
			boolean clippingNecessary = shouldClipPlot();
			if(clippingNecessary) {
				// save and restore are paired so the clip applies only to the series.
				canvas.save();
				canvas.clipRect(plotArea.getLeft(),plotArea.getTop(),plotArea.getRight(),plotArea.getBottom());
			}

			for(ChartSeriesType chartType : seriesRenderers.keySet()) {
				int nbSeriesWithType = chartModel.countSeriesOfType(chartType);
				SeriesRenderer seriesRenderer = getSeriesRenderer(chartType);
				// Line and area series are drawn from last to first so the first series ends on
				// top. Bar types are drawn in order.
				if(chartType==ChartSeriesType.LINE || chartType==ChartSeriesType.AREA) {
					// dessin de la dernière série à la première
					for(int curSeriesIndex=nbSeriesWithType-1;curSeriesIndex>=0;curSeriesIndex--) {
						seriesRenderer.drawChart(canvas,chartModel.findSeriesOfType(curSeriesIndex,chartType),model);
					}
				} else {
					for(int curSeriesIndex=0;curSeriesIndex<nbSeriesWithType;curSeriesIndex++) {
						seriesRenderer.drawChart(canvas,chartModel.findSeriesOfType(curSeriesIndex,chartType),model);
					}
				}
			}
			if(clippingNecessary) {
				canvas.restore();
			}
		}
		drawAxisRenderers(canvas,model);
	}

	/**
	 * The plot is always clipped when no bar type is present. Otherwise configuration flag bit 27
	 * decides.
	 */
	private boolean shouldClipPlot() {
		if(!seriesRenderers.containsKey(ChartSeriesType.BAR)
				&& !seriesRenderers.containsKey(ChartSeriesType.STACKED_BAR)) {
			return true;
		}
		return !chartModel.getConfig().hasFlagBit27();
	}

	private void drawGridLines(Canvas canvas,ChartModel model,RectBounds plotArea) {
		int pixelStep;

		// The stroke width is saved so the shared paint is left as it was found.
		final float stroke=paint.getStrokeWidth();
		paint.setStrokeWidth(DimensionUtils.DP_1);

		// Model flag bit 16 enables vertical grid lines at each X tick, starting from the plot's
		// left edge.
		if(model.hasFlagBit16()) {
			AxisRenderer axisRenderer = getAxisRendererByType(AxisKind.X);
			if(axisRenderer!=null) {
				final int nbTick=axisRenderer.getTickCount();
				pixelStep=axisRenderer.pixelStepFor(axisRenderer.spanOf(plotArea));

				paint.setColor(model.getGridColor().getArgb());
				applyDashEffect(model.getVerticalLineStyle(),true);

				int x=plotArea.getLeft();
				final int y1=plotArea.getTop();
				final int y2=plotArea.getBottom();

				TimeAxis timeAxis = axisRenderer.getTimeAxis();
				for(int xTick=0;xTick<nbTick;xTick++) {
					// Where the axis line is drawn, at the origin of a visible axis, the grid line
					// is skipped.
					if(x!=xOrigin || !model.isVisibleFor(axisRenderer.getAxis())) {
						canvas.drawLine(x,y1,x,y2,paint);
					}
					// A time axis without a custom step uses its own pixel step for the first
					// interval only.
					if(xTick==0 && timeAxis!=null && !timeAxis.isCustomStep()) {
						x+=timeAxis.getPixelStep();
					} else {
						x+=pixelStep;
					}
				}
				if(paint.getPathEffect()!=null) {
					paint.setPathEffect(null);
				}
				// Without horizontal grid lines, the top and bottom borders are drawn so the plot
				// stays framed.
				if(!model.hasFlagBit17()) {
					canvas.drawLine(plotArea.getLeft(),plotArea.getTop(),plotArea.getRight(),plotArea.getTop(),paint);
					canvas.drawLine(plotArea.getLeft(),plotArea.getBottom(),plotArea.getRight(),plotArea.getBottom(),paint);
				}
			}
		}
		// Model flag bit 17 enables horizontal grid lines, drawn from the bottom upward.
		if(model.hasFlagBit17()) {
			AxisRenderer axisRenderer = getAxisRendererByType(AxisKind.Y);
			if(axisRenderer!=null) {
				final int nbTick=axisRenderer.getTickCount();

				pixelStep=axisRenderer.pixelStepFor(axisRenderer.spanOf(plotArea));

				paint.setColor(model.getGridColor().getArgb());
				applyDashEffect(model.getHorizontalLineStyle(),true);

				int y=plotArea.getBottom();
				final int x1=plotArea.getLeft();
				final int x2=plotArea.getRight();

				for(int yTick=0;yTick<nbTick;yTick++) {
					if(y!=primaryAxisY || !model.isVisibleFor(axisRenderer.getAxis())) {
						canvas.drawLine(x1,y,x2,y,paint);
					}
					y-=pixelStep;
				}
				if(paint.getPathEffect()!=null) {
					paint.setPathEffect(null);
				}
				// Without vertical grid lines, the left and right borders are drawn instead.
				if(!model.hasFlagBit16()) {
					canvas.drawLine(plotArea.getLeft(),plotArea.getTop(),plotArea.getLeft(),plotArea.getBottom(),paint);
					canvas.drawLine(plotArea.getRight(),plotArea.getTop(),plotArea.getRight(),plotArea.getBottom(),paint);
				}
			}
		}
		if(paint.getStrokeWidth()!=stroke) {
			paint.setStrokeWidth(stroke);
		}
	}

	/**
	 * Walks the renderer array by the model's axis count and draws only visible axes, passing the
	 * full bounds, the plot area and the origins.
	 */
	private void drawAxisRenderers(Canvas canvas,ChartModel model) {
		int axisCount = chartModel.getAxisCount();
		for(int i=0;i<axisCount;i++) {
			AxisRenderer curRenderer = axisRenderers[i];
			if(model.isVisibleFor(curRenderer.getAxis())) {
				curRenderer.drawAxis(canvas,model,bounds,plotArea,xOrigin,primaryAxisY,paint,scale);
			}
		}
	}

	/**
	 * For each axis with a non-empty title, takes the title height plus labelGap off the plot
	 * area. A primary horizontal axis takes it from the bottom and a secondary one shifts the top.
	 * A primary vertical axis shifts the left and a secondary one takes it from the width. The
	 * axis font is applied to the shared paint while measuring.
	 */
	private void drawLabels(ChartModel model,Paint paint) {
		Iterator<ChartAxis> axeIter = chartModel.iterateAxes();
		if(axeIter!=null) {
			while(axeIter.hasNext()) {
				ChartAxis axis = axeIter.next();
				final String s = model.getTextFor(axis);
				if(!StringUtils.isEmpty(s)) {
					((FontImpl) model.getAxisFont()).applyToPaint(paint);
					int textHeight = ChartTextUtils.textHeight(paint);

					if(axis.getOrientation()==ChartOrientation.HORIZONTAL) {
						if(!axis.isSecondaryAxis()) {
							plotArea.setSize(plotArea.getWidth(),plotArea.getHeight()-(textHeight+labelGap));
						} else {
							plotArea.moveTo(plotArea.getLeft(),plotArea.getTop()+(textHeight+labelGap),false);
						}
					} else {
						if(!axis.isSecondaryAxis()) {
							plotArea.moveTo(plotArea.getLeft()+(labelGap+textHeight),plotArea.getTop(),false);
						} else {
							plotArea.setSize(plotArea.getWidth()-(textHeight+labelGap),plotArea.getHeight());
						}
					}
				}
			}
		}
	}

	/**
	 * With a data type, the floored offset is mapped to a point index through the model's X
	 * values. Otherwise the floored offset is the index itself, so an offset of 3.7 gives 3.
	 */
	protected final int getValueIndex(ChartAxis chartAxis) {
		double axisMin = chartAxis.getOffset();

		return chartAxis.getDataType()!=null ? chartModel.indexOfXValue((long) Math.floor(axisMin)) : (int) Math.floor(axisMin);
	}

	/**
	 * Caps the tick count at the number of integers from floor(min) to ceil(max). Example: min 0.5
	 * and max 4.2 give 0..5, so at most 6 ticks.
	 */
	protected final int getVisibleTickCount(int tickCount,ChartAxis chartAxis) {
		int bottomOffset = (int) Math.floor(chartAxis.getMinValue());
		int pixelCount = (int) Math.ceil(chartAxis.getMaxValue())-bottomOffset+1;
		if(tickCount>pixelCount) {
			tickCount=pixelCount;
		}
		return tickCount;
	}

	/**
	 * Pixel x of a point index. With a data type it scales the point's X value minus the axis
	 * offset; otherwise it scales the index minus the first visible index. Example: xOrigin 40,
	 * xScale 12.5, index 5, first index 2 give 40+ceil(37.5) = 78.
	 */
	protected int getXPixelOfIndex(int pointIndex) {
		ChartAxis xAxis = chartModel.findAxis(AxisKind.X);

		if(xAxis.getDataType()!=null) {
			long xDelta = (long) (chartModel.getXValues().getValueLong(pointIndex)-xAxis.getOffset());
			return xOrigin+(int) Math.ceil(xDelta*xScale);
		} else {
			int curXPixel = pointIndex-getValueIndex(xAxis);
			return xOrigin+(int) Math.ceil(curXPixel*xScale);
		}
	}

	@Override
	protected int getSeriesCount() {
		return chartModel.getSeriesCount();
	}

	private SeriesRenderer getSeriesRenderer(ChartSeriesType type) {
		return seriesRenderers.get(type);
	}

	@Override
	protected ColorValue getPointColor(int pointIndex) {
		return chartModel.getSeries(pointIndex,false).getColor();
	}

	@Override
	protected String getLegendText(int seriesIndex) {
		return chartModel.getSeries(seriesIndex,false).getLabel();
	}

	/**
	 * XORs each character in place with one of five constants chosen by its index mod 5, then
	 * interns the resulting string.
	 */
	private static String decodeChars(final char[] chars) {
		for(int i=0,len=chars.length;i<len;i++) {
			final char c = chars[i];

			switch(i%5) {
			case 0: {
				chars[i]= (char) (c^0x62);
				break;
			}
			case 1: {
				chars[i]= (char) (c^0x17);
				break;
			}
			case 2: {
				chars[i]= (char) (c^0x3E);
				break;
			}
			case 3: {
				chars[i]= (char) (c^0x54);
				break;
			}
			default:{
				chars[i]= (char) (c^0x70);
				break;
			}
			}
		}
		return new String(chars).intern();
	}

	/**
	 * Copies the string's characters. A one-character input has its character XORed with 0x70
	 * before decodeChars runs.
	 */
	private static char[] toKeyChars(final String string) {
		final char[] chars = string.toCharArray();
		if(chars.length == 1) {
			chars[0]^= 0x70;
		}
		return chars;
	}
}
