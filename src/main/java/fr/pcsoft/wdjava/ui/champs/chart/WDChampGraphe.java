/*
 * Backs a chart control: a ChartModel2 holds the configuration, series and categories, and a
 * ChartView built in the constructor draws them. The setParam and setStyle methods write straight
 * to the live configuration. Methods that call resolveModel(true) write to a pending copy while
 * the view is rendering, and redraw swaps that copy in before asking the view to draw again.
 * zoomAtPoint, panByPixels, zoomX and zoomY keep the visible ranges in a lazily created
 * ViewportRange and push them to the axes through setAxisMin and setAxisMax; resetZoom puts back
 * the bounds it saved. terminerInitialisation connects the model to the view and registers this
 * object as the model's listener.
 */
package fr.pcsoft.wdjava.ui.champs.chart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.api.WDAPIGraphe;
import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotations.ApiBinding;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.DateConstants;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.types.DureeUnit;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.ui.activite.ActivityProvider;
import fr.pcsoft.wdjava.ui.champs.chart.render.LineStyle;
import fr.pcsoft.wdjava.ui.champs.chart.render.CartesianChartRenderer;
import fr.pcsoft.wdjava.ui.champs.chart.render.ChartView;
import fr.pcsoft.wdjava.ui.champs.chart.render.TimeUnit;
import fr.pcsoft.wdjava.ui.champs.chart.model.WDChartSeries;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel2;
import fr.pcsoft.wdjava.ui.champs.chart.model.AxisKind;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartAxis;
import fr.pcsoft.wdjava.ui.champs.chart.model.ValueSeries;
import fr.pcsoft.wdjava.ui.champs.chart.model.SeriesBinder;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModelListener;
import fr.pcsoft.wdjava.ui.champs.ChampBase2;
import fr.pcsoft.wdjava.ui.champs.image.TouchImageView;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;
import fr.pcsoft.wdjava.ui.utils.RectBounds;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.color.ColorValue;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;

@ApiBinding(apiClass = WDAPIGraphe.class)
public class WDChampGraphe
  extends ChampBase2
  implements ChartComponent, ChartModelListener
{
  /**
   * Texts read by fixed index in the error reports, assertions and type name below; the static
   * initializer fills the table once when the class loads.
   */
  private static final String[] messages;
  /**
   * Configuration copy that collects changes made through resolveModel(true) while the view is
   * rendering; null when no change is waiting. redraw applies it and release frees it.
   */
  private ChartModel pendingModel;
  /**
   * Last coordinates given to getInfoXY, reused when a later call passes Integer.MIN_VALUE. Both
   * are Integer.MIN_VALUE when none are stored, and redraw resets them to that.
   */
  private int lastIndexX;
  private int lastIndexY;
  /**
   * Visible ranges while zoomed or panned: originX/originZ for X, originY/originW for Y,
   * scaleX/scaleY for the secondary Y axis. Null until ensureZoomState builds it and again after
   * resetZoom or release.
   */
  ViewportRange zoomState;
  /**
   * Live model that every series, category and axis call in this class reads and writes.
   */
  private ChartModel2 chartModel;
  /**
   * View built by createView and added to the control's container; getChartView casts it to
   * ChartView for each use.
   */
  private TouchImageView imageView;
  
  // XOR-decodes an obfuscated string with a rolling 5-character key
  private static String decryptChars( char[] inputChars )
  {
    for( int i = 0, length = inputChars.length; length > i; i++ )
    {
      char inputChar = inputChars[i];
      int keyIndex = i % 5;
      char keyChar = keyIndex == 0 ? '\'' : keyIndex == 1 ? 'Q' : keyIndex == 2 ? '!' : keyIndex == 3 ? 'm' : 'M';
      inputChars[i] = (char)( inputChar ^ keyChar );
    }
    return new String( inputChars ).intern();
  }
  
  private static char[] prepareKeyChars( String xorKey )
  {
    char[] xorKeyChars = xorKey.toCharArray();
    if( xorKeyChars.length == 1 )
      xorKeyChars[0] = (char)( (int)xorKeyChars[0] ^ 0x4D );
    return xorKeyChars;
  }
  
  static
  {
    messages = new String[] { decryptChars( prepareKeyChars( "" ) ), decryptChars( prepareKeyChars( "" ) ), decryptChars( prepareKeyChars( "" ) ), decryptChars( prepareKeyChars( "" ) ), decryptChars( prepareKeyChars( "" ) ), decryptChars( prepareKeyChars( "" ) ), decryptChars( prepareKeyChars( "" ) ), decryptChars( prepareKeyChars( "" ) ), decryptChars( prepareKeyChars( "" ) ), decryptChars( prepareKeyChars( "" ) ), decryptChars( prepareKeyChars( "" ) ) };
  }
  
  /**
   * Writes the Y axis title, step, bounds and label mask to the live configuration. labelDisplay 1
   * picks bit 32768 and 2 picks bit 16384; 0 or any other value picks no bit.
   */
  protected final void setParamAxeY( String title, double step, double min, double max, int labelDisplay, String mask )
  {
    ChartModel model = this.resolveModel( false );
    model.setYAxisTitle( title );
    model.setYAxisStep( step );
    model.setYAxisMin( min );
    model.setYAxisMax( max );
    long bitMask = 0L;
    switch( labelDisplay )
    {
      case 0:
        break;
      case 1:
        bitMask = 32768L;
        break;
      case 2:
        bitMask = 16384L;
    }
    // The mask 49152 is exactly 32768 + 16384, so this call covers the same two label bits the
    // switch chooses between.
    model.setFlags( bitMask, 49152L );
    model.setYAxisLabelMask( mask );
  }
  
  /**
   * Clears what the view has drawn and then repaints the control.
   */
  public final void clearChartDrawing()
  {
    this.getChartView().clearDrawing();
    this.repeindreChamp();
  }
  
  /**
   * Sets where category labels come from. With no category series the call does nothing. Mode 0
   * splits a single string into labels; every other mode builds a SeriesBinder from the arguments.
   * The method returns true on every path.
   */
  public final boolean setCategoryLabelSource( int sourceMode, WDObjet... args )
  {
    ValueSeries valueSeries = this.chartModel.getCategories();
    if( valueSeries == null )
      return true;
    switch( sourceMode )
    {
      case 0:
      {
        // An empty argument list is treated as an empty label string.
        String s = args.length >= 1 ? args[0].getString() : "";
        valueSeries.setLabels( StringUtils.splitString( s ) );
        this.getChartView().refresh( true );
        break;
      }
      // Mode 1 shifts the arguments right by one and puts this control first, then falls through
      // to build the binder. Given args [a, b], the binder receives [this, a, b].
      case 1:
        WDObjet[] wdObjets = new WDObjet[args.length + 1];
        System.arraycopy( args, 0, wdObjets, 1, args.length );
        wdObjets[0] = this;
        args = wdObjets;
      default:
        SeriesBinder binder = SeriesBinder.create( sourceMode, args );
        // The binder is initialised before it is attached to the category series.
        binder.init();
        valueSeries.setBinder( binder );
        break;
    }
    return true;
  }
  
  /**
   * Reads the live X axis minimum, or 0 when there is no X axis.
   */
  public WDReel getAxeXMin()
  {
    double value = 0.;
    ChartAxis xAxis = this.chartModel.getAxis( AxisKind.X );
    if( xAxis != null )
    {
      value = xAxis.getMin();
      // On a categorical axis the value is shifted up by one, so a stored minimum of 0 is reported
      // as 1. getAxeXMax applies the same shift.
      if( xAxis.isCategorical() )
        value += 1.;
    }
    return new WDReel( value );
  }
  
  /**
   * Adds amount to the value already stored for the series at xIndex; the final true is the only
   * difference from addValue, which passes false.
   */
  public final void incrementValue( int seriesIndex, int xIndex, double amount )
  {
    // Negative indexes are reported through the error manager before the model is called.
    if( seriesIndex < 0 || xIndex < 0 )
      WDErreurManager.raiseError( MessageFormatter.formatMessage( messages[1], new String[0] ) );
    this.chartModel.putValue( seriesIndex, xIndex, amount, true );
  }
  
  public WDChaine getTitre()
  {
    return new WDChaine( this.resolveModel( true ).getTitle() );
  }
  
  /**
   * Axis index 0 is the Y axis, 1 the X axis and 2 the secondary Y axis, as in setAxisMin and
   * setAxisMax. Any other index changes nothing.
   */
  public void setAxisTitle( int axisIndex, String title )
  {
    ChartModel model = this.resolveModel( true );
    switch( axisIndex )
    {
      case 0:
        model.setYAxisTitle( title );
        break;
      case 1:
        model.setXAxisTitle( title );
        break;
      case 2:
        model.setY2AxisTitle( title );
    }
  }
  
  /**
   * Only index 0 addresses the Y axis; every other index, including 2, changes the X axis
   * visibility.
   */
  public void setAxisVisible( int axisIndex, boolean visible )
  {
    ChartModel model = this.resolveModel( true );
    switch( axisIndex )
    {
      case 0:
        model.setYAxisVisible( visible );
        break;
      default:
        model.setXAxisVisible( visible );
    }
  }
  
  /**
   * Shifts the visible ranges by a pixel drag. Each pixel delta is converted to data units through
   * the renderer, moving the old start pixel and reading back the value under it. The new bounds
   * are clamped by zoomState while the visible width is kept, then stored and pushed to the axes.
   * Nothing happens when there is no zoom state.
   */
  final void panByPixels( CartesianChartRenderer renderer, int deltaX, int deltaY )
  {
    if( this.zoomState == null )
      return;
    double deltaXValue = 0.;
    double deltaYValue = 0.;
    double deltaY2Value = 0.;
    // A horizontal move smaller than the touch slop leaves the X range unchanged.
    if( Math.abs( deltaX ) >= DimensionUtils.TOUCH_SLOP )
    {
      boolean timeScale = this.resolveModel( false ).isTimeScale();
      double newXStart;
      if( timeScale )
      {
        // On a time scale the start is first turned into the category value at index originX, so
        // the result can be snapped to a whole category index below.
        int startPixel = renderer.xToPixel( (double)this.chartModel.getCategories().getValueAt( (int)this.zoomState.originX ) ) + deltaX;
        // Flooring snaps the dragged position to the category index on its left, and getXValueAt
        // turns that index back into an X value.
        long snappedIndex = (long)Math.floor( renderer.pixelToX( startPixel, false ) );
        newXStart = this.chartModel.getXValueAt( snappedIndex );
      }
      else
        newXStart = renderer.pixelToX( renderer.xToPixel( this.zoomState.originX ) + deltaX, false );
      deltaXValue = newXStart - this.zoomState.originX;
    }
    // The vertical delta is converted twice, once on the Y scale and once on the secondary scale,
    // so the two axes move by the same pixel distance.
    if( Math.abs( deltaY ) >= DimensionUtils.TOUCH_SLOP )
    {
      deltaYValue = renderer.pixelToY( renderer.yToPixel( this.zoomState.originY ) + deltaY ) - this.zoomState.originY;
      deltaY2Value = renderer.pixelToY2( renderer.y2ToPixel( this.zoomState.scaleX ) + deltaY ) - this.zoomState.scaleX;
    }
    double adjustedXMin = this.zoomState.clampToMinX( this.zoomState.originX + deltaXValue );
    double adjustedXMax = this.zoomState.clampToMaxZ( this.zoomState.originZ + deltaXValue );
    double adjustedYMin = this.zoomState.clampToMinY( this.zoomState.originY + deltaYValue );
    double adjustedYMax = this.zoomState.clampToMaxW( this.zoomState.originW + deltaYValue );
    double adjustedY2Min = this.zoomState.clampToMinScaleX( this.zoomState.scaleX + deltaY2Value );
    double adjustedY2Max = this.zoomState.clampToMaxScaleY( this.zoomState.scaleY + deltaY2Value );
    // Keep the visible range width when one bound was clamped
    if( adjustedXMax - adjustedXMin != this.zoomState.originZ - this.zoomState.originX )
    {
      // Worked case: a range of 0 to 10 dragged by 3, with clampToMaxZ capping at 12, gives 3 to
      // 12 (width 9). Recomputing the maximum from the minimum still caps at 12, so the minimum
      // becomes 12 - 10 = 2 and the range is 2 to 12.
      adjustedXMax = this.zoomState.clampToMaxZ( this.zoomState.originZ - this.zoomState.originX + adjustedXMin );
      if( adjustedXMax - adjustedXMin != this.zoomState.originZ - this.zoomState.originX )
        adjustedXMin = adjustedXMax - ( this.zoomState.originZ - this.zoomState.originX );
    }
    if( adjustedYMax - adjustedYMin != this.zoomState.originW - this.zoomState.originY )
    {
      adjustedYMax = this.zoomState.clampToMaxW( this.zoomState.originW - this.zoomState.originY + adjustedYMin );
      if( adjustedYMax - adjustedYMin != this.zoomState.originW - this.zoomState.originY )
        adjustedYMin = adjustedYMax - ( this.zoomState.originW - this.zoomState.originY );
    }
    if( adjustedY2Max - adjustedY2Min != this.zoomState.scaleY - this.zoomState.scaleX )
    {
      adjustedY2Max = this.zoomState.clampToMaxScaleY( adjustedY2Min + ( this.zoomState.scaleY - this.zoomState.scaleX ) );
      if( adjustedY2Max - adjustedY2Min != this.zoomState.scaleY - this.zoomState.scaleX )
        adjustedY2Min = adjustedY2Max - ( this.zoomState.scaleY - this.zoomState.scaleX );
    }
    // The zoom state is updated before the axis calls so that it matches the bounds being set.
    this.zoomState.originX = adjustedXMin;
    this.zoomState.originY = adjustedYMin;
    this.zoomState.scaleX = adjustedY2Min;
    this.zoomState.originZ = adjustedXMax;
    this.zoomState.originW = adjustedYMax;
    this.zoomState.scaleY = adjustedY2Max;
    // Only axes that actually moved are written. Passing true as the last argument stops
    // setAxisMin and setAxisMax from reloading zoomState from the model.
    if( deltaXValue != 0. )
    {
      this.setAxisMin( 1, this.zoomState.originX, true );
      this.setAxisMax( 1, this.zoomState.originZ, true );
    }
    if( deltaYValue != 0. )
    {
      this.setAxisMin( 0, this.zoomState.originY, true );
      this.setAxisMax( 0, this.zoomState.originW, true );
    }
    if( deltaY2Value != 0. )
    {
      this.setAxisMin( 2, this.zoomState.scaleX, true );
      this.setAxisMax( 2, this.zoomState.scaleY, true );
    }
    // A redraw follows only when the X or Y delta is non-zero.
    if( deltaXValue != 0. || deltaYValue != 0. )
      this.redraw( false );
  }
  
  /**
   * Sets the legend flags. Title, subtitle and border each add one bit (32, 64, 128). The position
   * becomes one bit of the group masked by 31.
   */
  protected final void setParamLegende( boolean displayTitle, boolean displaySubtitle, boolean displayBorder, int position, RectBounds externalBounds )
  {
    ChartModel model = this.resolveModel( false );
    if( displayTitle )
      model.addFlags( 32L );
    if( displaySubtitle )
      model.addFlags( 64L );
    if( displayBorder )
      model.addFlags( 128L );
    long positionBits = 0L;
    switch( position )
    {
      case 0:
        break;
      case 1:
        positionBits = 2L;
        break;
      case 2:
        positionBits = 1L;
        break;
      case 3:
        positionBits = 4L;
        break;
      case 4:
        positionBits = 8L;
        break;
      // Position -1 uses the same bit as position 3.
      case -1:
        positionBits = 4L;
        break;
      case 16:
        positionBits = 16L;
        break;
      // An unknown position triggers a debug assertion and then falls back to the bit used for
      // position 1.
      default:
        DebugAssertLog.alwaysFail( messages[3] );
        positionBits = 2L;
    }
    // The mask 31 is 1+2+4+8+16, which covers every position bit chosen above.
    model.setFlags( positionBits, 31L );
    // Only position 16 stores the given bounds with the legend.
    if( position == 16 )
      model.setLegendBounds( externalBounds );
  }
  
  /**
   * Same rule as getAxeXMin: 0 when there is no X axis, and one added on a categorical axis.
   */
  public WDReel getAxeXMax()
  {
    double value = 0.;
    ChartAxis xAxis = this.chartModel.getAxis( AxisKind.X );
    if( xAxis != null )
    {
      value = xAxis.getMax();
      if( xAxis.isCategorical() )
        value += 1.;
    }
    return new WDReel( value );
  }
  
  /**
   * Sets a series line thickness. A thickness of zero or less is reported unless seriesIndex is
   * Integer.MIN_VALUE; the model is called in every case.
   */
  public final void setSeriesLineTickness( int seriesIndex, int lineTickness )
  {
    if( lineTickness <= 0 && seriesIndex != Integer.MIN_VALUE )
      WDErreurManager.raiseError( MessageFormatter.formatMessage( messages[6], String.valueOf( lineTickness ) ) );
    this.chartModel.setSeriesLineThickness( seriesIndex, lineTickness );
  }
  
  /**
   * A non-empty format adds two flags and stores the format as the value label mask. An empty or
   * missing format leaves the model untouched.
   */
  protected final void setParamValeurs( String format, boolean showZeroValues )
  {
    ChartModel model = this.resolveModel( false );
    if( !StringUtils.isEmptyString( format ) )
    {
      model.addFlags( 134217728L );
      model.addFlags( 549755813888L );
      model.setValueLabelMask( format );
    }
  }
  
  /**
   * Writes a minimum to axis 0 (Y), 1 (X) or 2 (secondary Y), reloads the zoom state when asked,
   * and refreshes the view. Through resolveModel(true) the value goes to the pending copy while
   * the view is rendering.
   */
  public final void setAxisMin( int axisIndex, double min, boolean current )
  {
    ChartModel model = this.resolveModel( true );
    switch( axisIndex )
    {
      case 0:
        model.setYAxisMin( min );
        break;
      case 1:
        model.setXAxisMin( min );
        break;
      case 2:
        model.setY2AxisMin( min );
        break;
      default:
        WDErreurManager.raiseError( MessageFormatter.formatMessage( messages[1], new String[0] ) );
    }
    // When current is false an active zoom state reloads its settings from the model, so a bound
    // set by program code becomes part of the zoom state. The zoom and pan methods pass true so
    // their own values are not read back.
    if( !current && this.zoomState != null )
      this.zoomState.applyModelSettings( model );
    this.getChartView().refresh( true );
  }
  
  public final int getSeriesLineTickness( int seriesIndex )
  {
    return this.chartModel.getSeriesLineThickness( seriesIndex );
  }
  
  /**
   * Applies the fonts and colors for axes, values, labels, plot and background.
   */
  protected final void setStyleGraphe( FontDescriptor axisFont, int axisColor, FontDescriptor valueFont, int valueColor, FontDescriptor labelFont, int labelColor, int bgColor, int plotColor )
  {
    ChartModel model = this.resolveModel( false );
    // While the layout is changing only the three fonts are updated, and the colors keep their
    // values.
    if( this.isChangementAgencementEnCours() )
    {
      model.setAxisFont( axisFont );
      model.setValueFont( valueFont );
      model.setLabelFont( labelFont );
    }
    else
    {
      model.setAxisFont( axisFont );
      model.setAxisTextColor( ColorUtils2.toColorObject( axisColor ) );
      model.setValueFont( valueFont );
      model.setValueTextColor( ColorUtils2.toColorObject( valueColor ) );
      model.setLabelFont( labelFont );
      model.setLabelTextColor( ColorUtils2.toColorObject( labelColor ) );
      model.setPlotBackgroundColor( ColorUtils2.toColorObject( plotColor ) );
      model.setBackgroundColor( ColorUtils2.toColorObject( bgColor ) );
    }
  }
  
  /**
   * Zooms about a pixel point by scaleFactor, where a factor above 1 narrows the ranges. It does
   * nothing unless the model allows zoom, and it creates the zoom state on first use. The
   * reference point is converted to X, Y and secondary Y values before the ranges are scaled.
   */
  final void zoomAtPoint( CartesianChartRenderer renderer, int xReference, int yReference, float scaleFactor )
  {
    ChartModel model = this.resolveModel( false );
    if( !model.isZoomEnabled() )
      return;
    this.ensureZoomState( model );
    double xValue;
    // On a time scale the X reference is snapped to the category index on its left, as in
    // panByPixels.
    if( model.isTimeScale() )
    {
      long snappedIndex = (long)Math.floor( renderer.pixelToX( xReference, false ) );
      xValue = this.chartModel.getXValueAt( snappedIndex );
    }
    else
      xValue = renderer.pixelToX( xReference, false );
    double yValue = renderer.pixelToY( yReference );
    double y2Value = renderer.pixelToY2( yReference );
    // The reference point stays fixed while the ranges are scaled around it
    double xFactor = 1.0 - 1.0 / scaleFactor;
    double yFactor = 1.0 - 1.0 / scaleFactor;
    double y2Factor = 1.0 - 1.0 / scaleFactor;
    // Each new bound is the reference value times (1 - 1/f) plus the old bound divided by f. With
    // X from 0 to 20, reference 10 and f = 2: min = 10*0.5 + 0/2 = 5 and max = 10*0.5 + 20/2 = 15,
    // so the width halves and 10 stays in the middle.
    double newXMin = xValue * xFactor + this.zoomState.originX / scaleFactor;
    double newYMin = yValue * yFactor + this.zoomState.originY / scaleFactor;
    double newY2Min = y2Value * y2Factor + this.zoomState.scaleX / scaleFactor;
    double newXMax = xValue * xFactor + this.zoomState.originZ / scaleFactor;
    double newYMax = yValue * yFactor + this.zoomState.originW / scaleFactor;
    double newY2Max = y2Value * y2Factor + this.zoomState.scaleY / scaleFactor;
    this.zoomState.originX = this.zoomState.clampToMinX( newXMin );
    this.zoomState.originZ = this.zoomState.clampToMaxZ( newXMax );
    this.zoomState.originY = this.zoomState.clampToMinY( newYMin );
    this.zoomState.originW = this.zoomState.clampToMaxW( newYMax );
    this.zoomState.scaleX = this.zoomState.clampToMinScaleX( newY2Min );
    this.zoomState.scaleY = this.zoomState.clampToMaxScaleY( newY2Max );
    boolean restoreInitial = false;
    // When the clamped X and Y ranges equal the zoom state's limits exactly, the zoom is reset
    // instead of kept; the secondary range is not part of this test.
    if( this.zoomState.originX == this.zoomState.minX && this.zoomState.originZ == this.zoomState.maxZ && this.zoomState.originY == this.zoomState.minY && this.zoomState.originW == this.zoomState.maxW )
      restoreInitial = true;
    if( restoreInitial )
    {
      this.resetZoom();
    }
    else
    {
      // Only the directions the model allows are written back; the secondary Y axis follows the Y
      // setting.
      if( model.isXZoomEnabled() )
      {
        this.setAxisMin( 1, this.zoomState.originX, true );
        this.setAxisMax( 1, this.zoomState.originZ, true );
      }
      if( model.isYZoomEnabled() )
      {
        this.setAxisMin( 0, this.zoomState.originY, true );
        this.setAxisMin( 2, this.zoomState.scaleX, true );
        this.setAxisMax( 0, this.zoomState.originW, true );
        this.setAxisMax( 2, this.zoomState.scaleY, true );
      }
      this.redraw( false );
    }
  }
  
  // While the view is rendering, changes go to a pending copy applied on the next redraw
  private final ChartModel resolveModel( boolean queryMode )
  {
    // Only calls with queryMode true get the copy, and only while rendering; calls with false
    // always get the live configuration, even during rendering. The copy is made once and reused
    // until redraw applies it.
    if( queryMode && this.getChartView().isRendering() )
    {
      if( this.pendingModel == null )
        this.pendingModel = this.chartModel.getConfig().copy();
      return this.pendingModel;
    }
    return this.chartModel.getConfig();
  }
  
  /**
   * Passing -1 as the flags keeps the current title position.
   */
  public void setTitre( String titre )
  {
    this.setChartTitle( titre, -1 );
  }
  
  /**
   * Touch handling on the chart view runs only when the parent class did not consume the event,
   * and the parent's result is returned either way.
   */
  @Override
  public boolean onTouch( View view, MotionEvent motionEvent )
  {
    boolean consumed = super.onTouch( view, motionEvent );
    if( !consumed )
    {
      ChartView chartView = this.getChartView();
      // A second pointer cancels any gesture the view is tracking.
      if( motionEvent.getPointerCount() > 1 )
        chartView.cancelGesture();
      // Masking with 0xFF removes the pointer index and leaves the action code: 0 is ACTION_DOWN,
      // 2 ACTION_MOVE and 3 ACTION_CANCEL.
      int action = motionEvent.getAction() & 0xFF;
      if( action == 0 )
      {
        chartView.trackTouch( (int)motionEvent.getX(), (int)motionEvent.getY() );
      }
      else if( action == 2 )
      {
        // A move updates the position only while a touch started by a down event is still being
        // tracked.
        if( chartView.isTrackingTouch() )
          chartView.trackTouch( (int)motionEvent.getX(), (int)motionEvent.getY() );
      }
      else if( action == 3 )
        chartView.cancelGesture();
    }
    return consumed;
  }
  
  /**
   * Element type 1 is the series format, 2 the category format and 6 the value format; other types
   * are reported and return null.
   */
  public final String getTooltipFormat( int elementType )
  {
    ChartModel model = this.resolveModel( true );
    switch( elementType )
    {
      case 1:
        return model.getSeriesTooltipFormat();
      case 2:
        return model.getCategoryTooltipFormat();
      case 6:
        return model.getValueTooltipFormat();
      default:
        WDErreurManager.raiseError( MessageFormatter.formatMessage( messages[5], new String[0] ) );
        return null;
    }
  }
  
  /**
   * Adds the rendering flags for each option that is true; options that are false clear nothing.
   */
  protected final void setParamRendu( boolean rounded, boolean gradient, boolean minimalMode, boolean shadow, boolean rotatedLabels, int[] customColors )
  {
    ChartModel model = this.resolveModel( false );
    if( rounded )
      model.addFlags( 65536L );
    if( gradient )
      model.addFlags( 131072L );
    if( minimalMode )
      model.addFlags( 524288L );
    // The shadow bit depends on rotatedLabels: 2097152 when it is true, 1048576 when it is false.
    // Without shadow, rotatedLabels has no effect.
    if( shadow )
      model.addFlags( rotatedLabels ? 2097152L : 1048576L );
    // Each entry of the caller's array is replaced in place by its resolved color before the array
    // is handed to the model.
    if( customColors != null )
    {
      for( int i = 0, length = customColors.length; length > i; i++ )
        customColors[i] = ColorUtils2.resolveColor( customColors[i] );
      model.setCustomColors( customColors );
    }
  }
  
  /**
   * Uses the same element codes as setChartColor, but reads the live configuration, so a color
   * still in the pending copy is not returned here.
   */
  public final ColorValue getChartColor( int elementType )
  {
    ChartModel model = this.resolveModel( false );
    switch( elementType )
    {
      case 0:
        return model.getBackgroundColor();
      case 2:
        return model.getGridColor();
      case 4:
        return model.getLegendBackgroundColor();
      case 5:
        return model.getLegendBorderColor();
      case 6:
        return model.getPlotBackgroundColor();
      default:
        WDErreurManager.raiseError( MessageFormatter.formatMessage( messages[6], String.valueOf( elementType ) ) );
        return null;
    }
  }
  
  /**
   * Fills a series from a string (type 0) or from a SeriesBinder (all other types). getSeries is
   * called with true, and a null result is reported as an error. Every path that returns gives
   * true.
   */
  public final boolean setSeriesValueSource( int seriesIndex, int sourceType, WDObjet... args )
  {
    WDChartSeries series = this.chartModel.getSeries( seriesIndex, true );
    if( series != null )
    {
      switch( sourceType )
      {
        case 0:
        {
          // Type 0 splits one string and parses each piece as a decimal, so "1;2.5" becomes [1.0,
          // 2.5] if the split uses a semicolon; with no arguments the series is given an empty
          // array.
          String dataString = args.length >= 1 ? args[0].getString() : "";
          String[] dataStrings = StringUtils.splitString( dataString );
          double[] seriesData = new double[dataStrings.length];
          for( int i = 0, length = dataStrings.length; length > i; i++ )
            seriesData[i] = DataConverter.parseDecimal( dataStrings[i] );
          series.setValues( seriesData );
          this.getChartView().refresh( true );
          return true;
        }
        // Type 1 puts this control in front of the arguments and falls through to the binder, as
        // in setCategoryLabelSource.
        case 1:
          WDObjet[] wdObjets = new WDObjet[args.length + 1];
          System.arraycopy( args, 0, wdObjets, 1, args.length );
          wdObjets[0] = this;
          args = wdObjets;
        default:
          SeriesBinder binder = SeriesBinder.create( sourceType, args );
          binder.init();
          series.setBinder( binder );
          return true;
      }
    }
    else
    {
      WDErreurManager.raiseError( MessageFormatter.formatMessage( messages[2], new String[0] ) );
      return true;
    }
  }
  
  /**
   * Sets the visible X range to [left, right] after clamping each end with the zoom state; no
   * redraw is requested here beyond the refresh done by setAxisMin and setAxisMax.
   */
  public final void zoomX( double left, double right )
  {
    ChartModel model = this.resolveModel( false );
    this.ensureZoomState( model );
    this.zoomState.originX = this.zoomState.clampToMinX( left );
    this.zoomState.originZ = this.zoomState.clampToMaxZ( right );
    this.setAxisMin( 1, this.zoomState.originX, true );
    this.setAxisMax( 1, this.zoomState.originZ, true );
  }
  
  /**
   * Maps a chart type code to a ChartSeriesType: 0 pie, 1 bar, 2 line, 9 stacked bar, 23 donut, 24
   * area, 25 radar. getChartType uses the reverse mapping.
   */
  public final void setChartType( int graphType )
  {
    ChartModel model = this.resolveModel( true );
    ChartSeriesType oldType = model.getChartStyle();
    ChartSeriesType newType = null;
    switch( graphType )
    {
      case 0:
        newType = ChartSeriesType.PIE;
        break;
      case 1:
        newType = ChartSeriesType.BAR;
        // Bar and stacked bar set the same flag off and on respectively; setTypeGraphe adds that
        // flag for stacked bars too.
        model.setFlag( 268435456L, false );
        break;
      case 2:
        newType = ChartSeriesType.LINE;
        break;
      case 9:
        newType = ChartSeriesType.STACKED_BAR;
        model.setFlag( 268435456L, true );
        break;
      case 23:
        newType = ChartSeriesType.DONUT;
        break;
      case 24:
        newType = ChartSeriesType.AREA;
        break;
      case 25:
        newType = ChartSeriesType.RADAR;
        break;
      default:
        WDErreurManager.raiseError( MessageFormatter.formatMessage( messages[1], new String[0] ) );
    }
    model.setChartStyle( newType );
    // While a pending copy exists the view is not told of the change here.
    if( this.pendingModel != null )
      return;
    // The view is given the model again only if the style really changed.
    if( oldType != model.getChartStyle() )
      this.onChartTypeChanged();
  }
  
  /**
   * Index 0 stores the value label mask, 1 the slice label mask and 2 the Y axis label mask.
   */
  public final void setLabelMask( int axisIndex, String labelMask )
  {
    ChartModel model = this.resolveModel( true );
    switch( axisIndex )
    {
      case 0:
        model.setValueLabelMask( labelMask );
        break;
      case 1:
        model.setSliceLabelMask( labelMask );
        break;
      case 2:
        model.setYAxisLabelMask( labelMask );
        break;
      default:
        WDErreurManager.raiseError( MessageFormatter.formatMessage( messages[1], new String[0] ) );
    }
  }
  
  /**
   * The interval is widened to long for the model.
   */
  public final void setTimeScaleInterval( int interval )
  {
    ChartModel model = this.resolveModel( true );
    model.setTimeScaleInterval( (long)interval );
  }
  
  /**
   * Sets the line thickness, the dash style and smoothing. Style 1 picks 4194304, style 2 picks
   * 8388608, and any other value picks neither. The mask 12582912 is the sum of the two.
   */
  protected final void setParamCourbe( int lineThickness, int lineStyle, boolean smoothing )
  {
    ChartModel model = this.resolveModel( false );
    model.setLineThickness( DimensionUtils.toPixelsInt( lineThickness, 2 ) );
    long styleFlags = 0L;
    switch( lineStyle )
    {
      case 1:
        styleFlags = 4194304L;
        break;
      case 2:
        styleFlags = 8388608L;
    }
    model.setFlags( styleFlags, 12582912L );
    // Smoothing can only be added here; setLineSmoothingEnabled can turn it off later.
    if( smoothing )
      model.addFlags( 67108864L );
  }
  
  /**
   * Restores the axes to the bounds the zoom state kept (altMin and rangeEnd for X; paddingLeft,
   * offset, thickness and gap for Y and secondary Y), only for the directions the model allows. It
   * then drops the zoom state and redraws.
   */
  final void resetZoom()
  {
    if( this.zoomState == null )
      return;
    ChartModel model = this.resolveModel( false );
    if( model.isXZoomEnabled() )
    {
      this.setAxisMin( 1, this.zoomState.altMin, true );
      this.setAxisMax( 1, this.zoomState.rangeEnd, true );
    }
    if( model.isYZoomEnabled() )
    {
      this.setAxisMin( 0, this.zoomState.paddingLeft, true );
      this.setAxisMin( 2, this.zoomState.offset, true );
      this.setAxisMax( 0, this.zoomState.thickness, true );
      this.setAxisMax( 2, this.zoomState.gap, true );
    }
    // Clearing the state makes the next zoom rebuild it from the axes as they are at that moment.
    this.zoomState = null;
    this.redraw( false );
  }
  
  /**
   * Element 0 is the background, 2 the grid, 4 the legend background, 5 the legend border and 6
   * the plot background; other codes are reported.
   */
  public final void setChartColor( int elementType, ColorValue color )
  {
    ChartModel model = this.resolveModel( true );
    switch( elementType )
    {
      case 0:
        model.setBackgroundColor( color );
        break;
      case 2:
        model.setGridColor( color );
        break;
      case 4:
        model.setLegendBackgroundColor( color );
        break;
      case 5:
        model.setLegendBorderColor( color );
        break;
      case 6:
        model.setPlotBackgroundColor( color );
        break;
      default:
        WDErreurManager.raiseError( MessageFormatter.formatMessage( messages[6], String.valueOf( elementType ) ) );
    }
  }
  
  /**
   * Sets the title text unless text is null, and sets the title position bits in the group masked
   * by 1792.
   */
  protected final void setParamTitre( String text, int position, RectBounds externalBounds )
  {
    ChartModel model = this.resolveModel( false );
    if( text != null )
      model.setTitle( text );
    // 0x100 (256) is the default bit; positions 3 and -1 keep it, 0 clears the group and 4 picks
    // 512.
    long positionFlags = 0x100L;
    switch( position )
    {
      case 0:
        positionFlags = 0L;
        break;
      case 3:
        break;
      case 4:
        positionFlags = 512L;
        break;
      case -1:
        break;
      default:
        DebugAssertLog.alwaysFail( messages[10] );
    }
    model.setFlags( positionFlags, 1792L );
    // Only position 1024 stores the given bounds with the title.
    if( position == 1024 )
      model.setTitleBounds( externalBounds );
  }
  
  /**
   * Does nothing when there is no category series.
   */
  public final void setUpdateCategoriesBeforeDrawing( boolean update )
  {
    ValueSeries valueSeries = this.chartModel.getCategories();
    if( valueSeries != null )
      valueSeries.setUpdateDataBeforeDrawing( update );
  }
  
  /**
   * Writes the X axis settings. Label display 1 picks 8192 and 2 picks 4096, inside the mask
   * 12288. barSpacing is converted to pixels, and autoScale sets one flag in the model.
   */
  protected final void setParamAxeX( String title, double step, double min, double max, int labelDisplay, int barSpacing, boolean autoScale )
  {
    ChartModel model = this.resolveModel( false );
    model.setXAxisTitle( title );
    model.setXAxisStep( step );
    model.setXAxisMin( min );
    model.setXAxisMax( max );
    long bitMask = 0L;
    switch( labelDisplay )
    {
      case 0:
        break;
      case 1:
        bitMask = 8192L;
        break;
      case 2:
        bitMask = 4096L;
    }
    model.setFlags( bitMask, 12288L );
    model.setBarSpacing( DimensionUtils.toPixelsInt( barSpacing, 2 ) );
    model.setFlag( 4294967296L, autoScale );
    // Turning autoScale on also refreshes the view's viewport right away.
    if( autoScale )
      this.getChartView().refreshViewport();
  }
  
  /**
   * The offset is stored as given, unlike setParamSecteur, which converts it to pixels first.
   */
  public final void setPartOffset( int offset )
  {
    ChartModel model = this.resolveModel( true );
    model.setSliceOffset( offset );
  }
  
  /**
   * Adds the keep-ratio and auto-zoom flags, then installs a ChartGestureListener bound to this
   * control and enables gestures, but only if the model reports that zoom is enabled.
   */
  protected final void setParamZoom( boolean autoZoom, boolean keepRatio )
  {
    ChartModel model = this.resolveModel( false );
    if( keepRatio )
      model.addFlags( 33554432L );
    if( autoZoom )
      model.addFlags( 16777216L );
    if( model.isZoomEnabled() )
    {
      ChartView chartView = this.getChartView();
      ChartGestureListener listener = new ChartGestureListener( this );
      chartView.setGestureListener( listener );
      chartView.enableGestures();
      chartView.updateGestureState();
    }
  }
  
  /**
   * Y version of zoomX, with the same clamping and the same absence of an explicit redraw.
   */
  public final void zoomY( double left, double right )
  {
    ChartModel model = this.resolveModel( false );
    this.ensureZoomState( model );
    this.zoomState.originY = this.zoomState.clampToMinY( left );
    this.zoomState.originW = this.zoomState.clampToMaxW( right );
    this.setAxisMin( 0, this.zoomState.originY, true );
    this.setAxisMax( 0, this.zoomState.originW, true );
  }
  
  /**
   * Sets the title text unless it is null, then sets the position bits. Flags 0 clears them, 3
   * picks 256, 4 picks 512 and -1 leaves them as they are.
   */
  public void setChartTitle( String title, int flags )
  {
    ChartModel model = this.resolveModel( true );
    if( title != null )
      model.setTitle( title );
    // A title placed at position 1024 (the one with explicit bounds in setParamTitre) keeps its
    // position; only the text can change.
    if( model.getTitlePosition() == 1024 )
      return;
    switch( flags )
    {
      case 0:
        model.setFlags( 0L, 1792L );
        break;
      case 3:
        model.setFlags( 256L, 1792L );
        break;
      case 4:
        model.setFlags( 512L, 1792L );
        break;
      case -1:
        break;
      default:
        WDErreurManager.raiseError( MessageFormatter.formatMessage( messages[1], new String[0] ) );
    }
  }
  
  /**
   * The interval is stored as given even when autoInterval is true.
   */
  protected final void setParamEchelleTemporelle( int modelType, int interval, boolean autoInterval )
  {
    ChartModel model = this.resolveModel( false );
    model.setTimeScaleMode( modelType );
    model.setTimeScaleInterval( (long)interval );
    model.setAutoTimeInterval( autoInterval );
  }
  
  /**
   * Reads the live configuration; a style not listed falls through to 0, the pie code.
   */
  public final int getChartType()
  {
    ChartModel model = this.resolveModel( false );
    switch( model.getChartStyle() )
    {
      case PIE:
        return 0;
      case BAR:
        return 1;
      case LINE:
        return 2;
      case STACKED_BAR:
        return 9;
      case DONUT:
        return 23;
      case AREA:
        return 24;
      case RADAR:
        return 25;
    }
    return 0;
  }
  
  /**
   * Renders the chart into a new ARGB_8888 bitmap of the requested size, or of the view's
   * effective size when both arguments are Integer.MIN_VALUE.
   */
  public final Bitmap saveToBitmap( int width, int height )
  {
    ChartView chartView = this.getChartView();
    if( width == Integer.MIN_VALUE && height == Integer.MIN_VALUE )
    {
      width = ViewUtils.getEffectiveWidth( chartView );
      height = ViewUtils.getEffectiveHeight( chartView );
    }
    // A width or height of zero or less returns null and creates no bitmap.
    if( width > 0 && height > 0 )
    {
      Bitmap saveBitmap = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
      Canvas canvas = new Canvas( saveBitmap );
      chartView.getRenderer().render( canvas, saveBitmap.getWidth(), saveBitmap.getHeight() );
      return saveBitmap;
    }
    return null;
  }
  
  /**
   * The animation duration property is read in centiseconds and passed to setDureeAnimation; every
   * other property goes to the parent class.
   */
  @Override
  public void setProp( EWDPropriete wdProperty, WDObjet value )
  {
    if( wdProperty == EWDPropriete.PROP_DUREEANIMATION )
    {
      int durationValue = DataConverter.getIntValue( value, DureeUnit.CENTISECOND );
      this.setDureeAnimation( durationValue );
    }
    else
      super.setProp( wdProperty, value );
  }
  
  public final void setSeriesColor( int seriesIndex, ColorValue color )
  {
    this.chartModel.setSeriesColor( seriesIndex, color );
  }
  
  /**
   * Multiplies the centisecond value by ten before passing it to the view, so 50 is sent as 500.
   */
  public void setDureeAnimation( int animationDuration )
  {
    this.getChartView().setAnimationDuration( animationDuration * 10 );
  }
  
  /**
   * Runs after the parent's initialisation: attaches the model to the view, makes this control the
   * model's listener, rebuilds the axes and sets the model type from the display unit, in that
   * order.
   */
  @Override
  public void terminerInitialisation()
  {
    super.terminerInitialisation();
    this.getChartView().setModel( this.chartModel );
    this.chartModel.setListener( this );
    this.chartModel.rebuildAxes();
    this.chartModel.setModelType( this.getDisplayUnit() );
  }
  
  /**
   * The line styles are given as codes and converted through LineStyle.fromWL.
   */
  protected final void setStyleQuadrillage( int gridColor, int horizLineStyle, int vertLineStyle )
  {
    ChartModel model = this.resolveModel( false );
    model.setGridColor( ColorUtils2.toColorObject( gridColor ) );
    model.setHorizontalGridStyle( LineStyle.fromWL( horizLineStyle ) );
    model.setVerticalGridStyle( LineStyle.fromWL( vertLineStyle ) );
  }
  
  /**
   * Applies any pending configuration first so the redraw sees it, then clears the view's layout,
   * cancels any gesture and requests a redraw.
   */
  public final void redraw( boolean force )
  {
    if( this.pendingModel != null )
    {
      this.chartModel.setConfig( this.pendingModel );
      this.pendingModel = null;
    }
    ChartView chartView = this.getChartView();
    chartView.clearLayout();
    chartView.cancelGesture();
    chartView.requestRedraw( force );
    // Stored hit coordinates are dropped, so getInfoXY needs explicit coordinates after a redraw.
    this.lastIndexY = Integer.MIN_VALUE;
    this.lastIndexX = Integer.MIN_VALUE;
  }
  
  /**
   * Index 0 sets flag 65536 and index 1 sets flag 131072 to the given visibility; other indexes
   * are reported.
   */
  public final void setGridDisplay( int axisIndex, boolean visible )
  {
    ChartModel model = this.resolveModel( true );
    switch( axisIndex )
    {
      case 0:
        model.setFlag( 65536L, visible );
        break;
      case 1:
        model.setFlag( 131072L, visible );
        break;
      default:
        WDErreurManager.raiseError( MessageFormatter.formatMessage( messages[1], new String[0] ) );
    }
  }
  
  /**
   * Builds the zoom state from the current axis bounds the first time it is needed, then loads the
   * model settings into it. The X and Y axes must exist at that point.
   */
  private final void ensureZoomState( ChartModel model )
  {
    if( this.zoomState == null )
    {
      ChartAxis axX = this.chartModel.getAxis( AxisKind.X );
      ChartAxis axY = this.chartModel.getAxis( AxisKind.Y );
      ChartAxis axY2 = this.chartModel.getAxis( AxisKind.Y2 );
      // Without a secondary axis the four-value constructor is used; otherwise the secondary
      // bounds are added.
      if( axY2 == null )
        this.zoomState = new ViewportRange( this, axX.getMin(), axY.getMin(), axX.getMax(), axY.getMax() );
      else
        this.zoomState = new ViewportRange( this, axX.getMin(), axY.getMin(), axY2.getMin(), axX.getMax(), axY.getMax(), axY2.getMax() );
      this.zoomState.applyModelSettings( model );
    }
  }
  
  /**
   * Maximum counterpart of setAxisMin, with the same axis indexes, the same zoom-state reload when
   * current is false and the same refresh.
   */
  public final void setAxisMax( int axisIndex, double max, boolean current )
  {
    ChartModel model = this.resolveModel( true );
    switch( axisIndex )
    {
      case 0:
        model.setYAxisMax( max );
        break;
      case 1:
        model.setXAxisMax( max );
        break;
      case 2:
        model.setY2AxisMax( max );
        break;
      default:
        WDErreurManager.raiseError( MessageFormatter.formatMessage( messages[1], new String[0] ) );
    }
    if( !current && this.zoomState != null )
      this.zoomState.applyModelSettings( model );
    this.getChartView().refresh( true );
  }
  
  /**
   * During a layout change only the legend font is updated and its three colors are left as they
   * are.
   */
  protected final void setStyleLegende( FontDescriptor font, int textColor, int bgColor, int sepColor )
  {
    ChartModel model = this.resolveModel( false );
    if( this.isChangementAgencementEnCours() )
    {
      model.setLegendFont( font );
    }
    else
    {
      model.setLegendFont( font );
      model.setLegendTextColor( ColorUtils2.toColorObject( textColor ) );
      model.setLegendBackgroundColor( ColorUtils2.toColorObject( bgColor ) );
      model.setLegendBorderColor( ColorUtils2.toColorObject( sepColor ) );
    }
  }
  
  /**
   * Sets pie and donut options. The slice offset is converted to pixels. Theme colors add a flag,
   * and a non-empty slice label adds a flag and stores the label mask.
   */
  protected final void setParamSecteur( int startAngle, int sliceOffset, boolean themeColors, String sliceLabel, int donutHoleSize )
  {
    ChartModel model = this.resolveModel( false );
    model.setStartAngle( startAngle );
    model.setSliceOffset( DimensionUtils.toPixelsInt( sliceOffset, 2 ) );
    if( themeColors )
      model.addFlags( 536870912L );
    if( !StringUtils.isEmptyString( sliceLabel ) )
    {
      model.addFlags( 1073741824L );
      model.setSliceLabelMask( sliceLabel );
    }
    model.setDonutHoleSize( donutHoleSize );
  }
  
  /**
   * Sets bit 2097152 or clears it within the two-bit group 3145728 (1048576 + 2097152).
   */
  public final void setChartGradientEnabled( boolean enabled )
  {
    ChartModel model = this.resolveModel( true );
    if( enabled )
      model.setFlags( 2097152L, 3145728L );
    else
      model.setFlags( 0L, 3145728L );
  }
  
  /**
   * The column name is prefixed with the parent window's name before the binder is created.
   */
  protected final SeriesBinder creerBinderColonneTable_GEN( String columnName )
  {
    columnName = this.getFenetreMere().getNomFenetre() + "" + columnName;
    return SeriesBinder.create( 5, new WDChaine( columnName ) );
  }
  
  /**
   * Appends a value to the series and sets the category label for it. The label's position is the
   * index of its instant among the existing X values, or the next free index when it is not a date
   * or is not found.
   */
  public final void addTimeValue( int seriesIndex, WDObjet label, double value )
  {
    if( seriesIndex < 0 )
      WDErreurManager.raiseError( MessageFormatter.formatMessage( messages[1], new String[0] ) );
    // Integer.MIN_VALUE as the X index is the one negative index addValue accepts.
    this.addValue( seriesIndex, Integer.MIN_VALUE, value );
    int xValueIndex = -1;
    if( label instanceof DateConstants )
    {
      DateConstants instantValue = (DateConstants)label;
      // A date label is looked up by its epoch milliseconds.
      xValueIndex = this.chartModel.indexOfXValue( instantValue.getEpochMillis() );
    }
    // With three X values and an unknown date, the label is written at index 3.
    if( xValueIndex < 0 )
      xValueIndex = this.chartModel.getXValueCount();
    this.setCategoryLabel( xValueIndex, label );
  }
  
  /**
   * Codes 0 to 2 set their flag to show. Code 3 sets flag -2147483648 (bit 31) to the opposite of
   * show.
   */
  public final void setLabelDisplay( int axisCode, boolean show )
  {
    ChartModel model = this.resolveModel( true );
    switch( axisCode )
    {
      case 0:
        model.setFlag( 134217728L, show );
        break;
      case 1:
        model.setFlag( 1073741824L, show );
        break;
      case 2:
        model.setFlag( 536870912L, show );
        break;
      case 3:
        model.setFlag( -2147483648L, !show );
        break;
      default:
        WDErreurManager.raiseError( MessageFormatter.formatMessage( messages[1], new String[0] ) );
    }
  }
  
  /**
   * A null decimal separator is passed on as null, not as an empty string.
   */
  protected final SeriesBinder creerBinderFichier_GEN( String filePath, String fieldName, String decimalSep )
  {
    return SeriesBinder.create( 2, new WDChaine( filePath ), new WDChaine( fieldName ), decimalSep != null ? new WDChaine( decimalSep ) : null );
  }
  
  /**
   * Hit-test query at pixel coordinates. Integer.MIN_VALUE for a coordinate reuses the last one
   * given, and an error is thrown if none is stored. Type 0 returns the secondary hit test, 1 the
   * primary hit test as a double, and 2 the value at the point. Any other type throws.
   */
  public final double getInfoXY( int elementType, int x, int y )
    throws WDException
  {
    if( x == Integer.MIN_VALUE )
    {
      // Coordinates are remembered independently, so a call can give x and reuse y.
      if( this.lastIndexX == Integer.MIN_VALUE )
        throw new WDException( MessageFormatter.formatMessage( messages[8], new String[0] ) );
      x = this.lastIndexX;
    }
    else
      this.lastIndexX = x;
    if( y == Integer.MIN_VALUE )
    {
      if( this.lastIndexY == Integer.MIN_VALUE )
        throw new WDException( MessageFormatter.formatMessage( messages[8], new String[0] ) );
      y = this.lastIndexY;
    }
    else
      this.lastIndexY = y;
    int hitResult = 0;
    switch( elementType )
    {
      case 0:
        return this.getChartView().getRenderer().hitTestSecondary( x, y );
      case 1:
        hitResult = this.getChartView().getRenderer().hitTestPrimary( x, y );
        return (double)hitResult;
      case 2:
        return this.getChartView().getRenderer().getValue( x, y );
    }
    throw new WDException( MessageFormatter.formatMessage( messages[9], new String[0] ) );
  }
  
  /**
   * Called by the model when its data changes: clears the view layout and, on a time scale, also
   * refreshes the viewport.
   */
  @Override
  public void onDataSetChanged()
  {
    ChartView chartView = this.getChartView();
    chartView.clearLayout();
    ChartModel model = this.resolveModel( true );
    if( model.isTimeScale() )
      chartView.refreshViewport();
  }
  
  /**
   * Starts with no pending copy, no stored coordinates and no zoom state, creates the model, and
   * adds the chart view to the control's container.
   */
  public WDChampGraphe()
  {
    this.pendingModel = null;
    this.lastIndexX = Integer.MIN_VALUE;
    this.lastIndexY = Integer.MIN_VALUE;
    this.zoomState = null;
    this.chartModel = new ChartModel2();
    this.imageView = this.createView(); ( (ViewGroup)this.getCompConteneur() ).addView( this.imageView );
  }
  
  /**
   * The WL type code is converted through ChartSeriesType.fromTypeWL; a stacked bar also adds flag
   * 268435456.
   */
  protected final void setTypeGraphe( int graphTypeWL )
  {
    ChartSeriesType graphType = ChartSeriesType.fromTypeWL( graphTypeWL );
    ChartModel model = this.resolveModel( false );
    model.setChartStyle( graphType );
    if( graphType == ChartSeriesType.STACKED_BAR )
      model.addFlags( 268435456L );
  }
  
  /**
   * The label is always wrapped as a string.
   */
  public final WDObjet getCategoryLabel( int xValueIndex )
  {
    return new WDChaine( this.chartModel.getCategoryLabel( xValueIndex ) );
  }
  
  /**
   * A negative step is used as its absolute value, so -5 becomes 5; zero is replaced by -2.0E9.
   * Axis indexes other than 0, 1 and 2 are ignored.
   */
  public void setAxisGraduationStep( int axisIndex, double step )
  {
    ChartModel model = this.resolveModel( true );
    double value = Math.abs( step );
    if( value == 0.0 )
      value = -2.0E9;
    switch( axisIndex )
    {
      case 0:
        model.setYAxisStep( value );
        break;
      case 1:
        model.setXAxisStep( value );
        break;
      case 2:
        model.setY2AxisStep( value );
    }
  }
  
  /**
   * Uses the same position codes as setParamLegende, without its -1 and 16 cases.
   */
  public final void setLegendPosition( int position )
  {
    ChartModel model = this.resolveModel( true );
    // A legend at position 16 (the one with explicit bounds) keeps its position.
    if( model.getLegendPosition() == 16 )
      return;
    switch( position )
    {
      case 0:
        model.setFlags( 0L, 31L );
        break;
      case 1:
        model.setFlags( 2L, 31L );
        break;
      case 2:
        model.setFlags( 1L, 31L );
        break;
      case 3:
        model.setFlags( 4L, 31L );
        break;
      case 4:
        model.setFlags( 8L, 31L );
        break;
      default:
        WDErreurManager.raiseError( MessageFormatter.formatMessage( messages[1], new String[0] ) );
    }
  }
  
  public final ChartModel2 getModel()
  {
    return this.chartModel;
  }
  
  /**
   * The name keeps its form when the project has a global variable of that name; otherwise it is
   * prefixed with the parent window's name.
   */
  protected final SeriesBinder creerBinderTableau_GEN( String varName )
  {
    if( this.getElementProjet().getProjet().findGlobalVar( varName ) == null )
      varName = this.getFenetreMere().getNomFenetre() + "" + varName;
    return SeriesBinder.create( 3, new WDChaine( varName ) );
  }
  
  /**
   * Returns false when there is no category series.
   */
  public final boolean isUpdateCategoriesBeforeDrawing()
  {
    ValueSeries valueSeries = this.chartModel.getCategories();
    if( valueSeries != null )
      return valueSeries.isUpdateDataBeforeDrawing();
    return false;
  }
  
  /**
   * Replaces the category series with one fed by the binder.
   */
  protected final void setSourceRemplissageCategories( SeriesBinder binder, boolean updateBeforeDrawing )
  {
    this.chartModel.setCategories( new ValueSeries( this.chartModel, binder, updateBeforeDrawing ) );
  }
  
  /**
   * During a layout change only the title font is updated.
   */
  protected final void setStyleTitre( FontDescriptor font, int textColor )
  {
    ChartModel model = this.resolveModel( false );
    if( this.isChangementAgencementEnCours() )
    {
      model.setTitleFont( font );
    }
    else
    {
      model.setTitleFont( font );
      model.setTitleColor( ColorUtils2.toColorObject( textColor ) );
    }
  }
  
  /**
   * Same name rule as creerBinderTableau_GEN, with the class name passed to the binder as well.
   */
  protected final SeriesBinder creerBinderTableauClasse_GEN( String varName, String className )
  {
    if( this.getElementProjet().getProjet().findGlobalVar( varName ) == null )
      varName = this.getFenetreMere().getNomFenetre() + "" + varName;
    return SeriesBinder.create( 3, new WDChaine( varName ), new WDChaine( className ) );
  }
  
  /**
   * The level index is converted through TimeUnit.fromWL before the mask is stored.
   */
  public final void setTimeScaleLevelMask( int levelIndex, String format )
  {
    ChartModel model = this.resolveModel( true );
    TimeUnit unit = TimeUnit.fromWL( levelIndex );
    model.setTimeScaleLevelMask( unit, format );
  }
  
  /**
   * Releases the live model and any pending copy after the parent's release, then drops the zoom
   * state.
   */
  @Override
  public void release()
  {
    super.release();
    if( this.chartModel != null )
      this.chartModel.release();
    if( this.pendingModel != null )
    {
      this.pendingModel.release();
      this.pendingModel = null;
    }
    this.zoomState = null;
  }
  
  /**
   * Always reports an error naming the property; this setter never changes the axis.
   */
  public void setAxeXMin( double dAxeXMin )
  {
    WDErreurManager.raiseError( MessageFormatter.formatMessage( messages[0], EWDPropriete.PROP_AXEXMIN.getNom() ) );
  }
  
  public final void setTooltipEnabled( boolean enabled )
  {
    ChartModel model = this.resolveModel( true );
    model.setFlag( 274877906944L, enabled );
  }
  
  /**
   * Replaces the category series with one built from fixed labels.
   */
  protected final void setEtiquettesCategories( String... labels )
  {
    this.chartModel.setCategories( new ValueSeries( this.chartModel, labels ) );
  }
  
  /**
   * Takes a one-based index. Zero or less is reported together with the valid range of 1 to the
   * series count; the index is then converted to zero-based for getSeries.
   */
  public WDObjet get( int index )
  {
    if( index <= 0 )
      WDErreurManager.raiseError( MessageFormatter.formatMessage( messages[7], String.valueOf( index ), this.getName(), String.valueOf( 1 ), String.valueOf( this.chartModel.getSeriesCount() ) ) );
    return this.chartModel.getSeries( DataConverter.toZeroBased( index ), true );
  }
  
  /**
   * Uses the same element codes (1, 2, 6) as getTooltipFormat.
   */
  public final void setTooltipFormat( int elementType, String format )
  {
    ChartModel model = this.resolveModel( true );
    switch( elementType )
    {
      case 1:
        model.setSeriesTooltipFormat( format );
        break;
      case 2:
        model.setCategoryTooltipFormat( format );
        break;
      case 6:
        model.setValueTooltipFormat( format );
        break;
      default:
        WDErreurManager.raiseError( MessageFormatter.formatMessage( messages[5], new String[0] ) );
    }
  }
  
  public final boolean isTooltipEnabled()
  {
    ChartModel model = this.resolveModel( true );
    return model.isTooltipEnabled();
  }
  
  /**
   * Sets the global smoothing flag, then resets every existing series to -1, which overwrites any
   * 1 or 0 set through the per-series overload.
   */
  public final void setLineSmoothingEnabled( boolean enabled )
  {
    ChartModel model = this.resolveModel( true );
    model.setFlag( 67108864L, enabled );
    for( int i = 0, seriesCount = this.chartModel.getSeriesCount(); seriesCount > i; i++ )
    {
      WDChartSeries series = this.chartModel.getSeries( i, false );
      series.setLineSmoothing( -1 );
    }
  }
  
  @Override
  protected void appliquerCouleurFondTransparent()
  {
    this.getCompLibelle().setBackgroundDrawable( null );
  }
  
  /**
   * Adds the same theme-color flag that setParamSecteur uses.
   */
  protected final void setParamRadar( boolean themeColors )
  {
    ChartModel model = this.resolveModel( false );
    if( themeColors )
      model.addFlags( 536870912L );
  }
  
  public final void setCategoryLabel( int xValueIndex, WDObjet label )
  {
    this.chartModel.setCategoryLabel( xValueIndex, label );
  }
  
  @Override
  public String getNomType()
  {
    // The type name comes from entry 4 of the message table.
    return MessageFormatter.getFormattedMessage( messages[4], new String[0] );
  }
  
  public final void setCategoryColor( int xValueIndex, ColorValue color )
  {
    this.chartModel.setCategoryColor( xValueIndex, color );
  }
  
  /**
   * Divides the view's duration by ten with integer division, so 505 is reported as 50.
   */
  public WDEntier4 getDureeAnimation()
  {
    int durationWD = this.getChartView().getAnimationDuration() / 10;
    return new WDEntier4( durationWD );
  }
  
  /**
   * The view is created against the activity that is current at construction time.
   */
  private TouchImageView createView()
  {
    return new ChartViewImpl( this, ActivityProvider.getCurrentActivity() );
  }
  
  /**
   * Animation can only be switched on here; false adds nothing.
   */
  protected final void setParamAnimation( boolean enabled )
  {
    ChartModel model = this.resolveModel( false );
    if( enabled )
      model.addFlags( 8589934592L );
  }
  
  final ChartView getChartView()
  {
    return (ChartView)imageView;
  }
  
  /**
   * Stores a value for the series at xIndex, replacing rather than adding (false). A negative
   * series index, or a negative xIndex other than Integer.MIN_VALUE, is reported first.
   */
  public final void addValue( int seriesIndex, int xIndex, double value )
  {
    if( seriesIndex < 0 || xIndex < 0 && xIndex != Integer.MIN_VALUE )
      WDErreurManager.raiseError( MessageFormatter.formatMessage( messages[1], new String[0] ) );
    this.chartModel.putValue( seriesIndex, xIndex, value, false );
  }
  
  /**
   * Always reports an error naming the property; the axis is not changed.
   */
  public void setAxeYMax( double dAxeYMax )
  {
    WDErreurManager.raiseError( MessageFormatter.formatMessage( messages[0], EWDPropriete.PROP_AXEYMAX.getNom() ) );
  }
  
  /**
   * Reads the live Y axis maximum, or 0 without a Y axis; unlike the X getters, no one is added.
   */
  public WDReel getAxeYMax()
  {
    double value = 0.;
    ChartAxis yAxis = this.chartModel.getAxis( AxisKind.Y );
    if( yAxis != null )
      value = yAxis.getMax();
    return new WDReel( value );
  }
  
  /**
   * Negative spacing is raised to 0; no pixel conversion is made here.
   */
  public final void setBarSpacing( int spacing )
  {
    ChartModel model = this.resolveModel( true );
    model.setBarSpacing( Math.max( 0, spacing ) );
  }
  
  /**
   * The fractional part of the angle is truncated, so 45.7 becomes 45.
   */
  public final void setStartAngle( double angle )
  {
    ChartModel model = this.resolveModel( true );
    model.setStartAngle( (int)angle );
  }
  
  /**
   * The list name is always prefixed with the parent window's name.
   */
  protected final SeriesBinder creerBinderChampListe_GEN( String varName )
  {
    varName = this.getFenetreMere().getNomFenetre() + "" + varName;
    return SeriesBinder.create( 4, new WDChaine( varName ) );
  }
  
  /**
   * Always reports an error naming the property; the axis is not changed.
   */
  public void setAxeYMin( double dAxeYMin )
  {
    WDErreurManager.raiseError( MessageFormatter.formatMessage( messages[0], EWDPropriete.PROP_AXEYMIN.getNom() ) );
  }
  
  /**
   * Selection type 2 gives crosshairs and 3 multiple crosshairs; any other value gives the simple
   * mode.
   */
  protected final void setParamBulle( int selectionType )
  {
    ChartModel model = this.resolveModel( false );
    switch( selectionType )
    {
      case 2:
        model.setTooltipMode( ChartRenderMode.CROSSHAIRS );
        break;
      case 3:
        model.setTooltipMode( ChartRenderMode.MULTIPLE_CROSSHAIRS );
        break;
      default:
        model.setTooltipMode( ChartRenderMode.SIMPLE );
    }
  }
  
  /**
   * getSeries is called with true, and a null result is reported instead of changed.
   */
  public final void setUpdateSeriesBeforeDrawing( int seriesIndex, boolean update )
  {
    WDChartSeries series = this.chartModel.getSeries( seriesIndex, true );
    if( series != null )
      series.setUpdateDataBeforeDrawing( update );
    else
      WDErreurManager.raiseError( MessageFormatter.formatMessage( messages[2], new String[0] ) );
  }
  
  /**
   * Uses an interval of 0 with automatic intervals off.
   */
  protected final void setParamEchelleTemporelle( int modelType )
  {
    this.setParamEchelleTemporelle( modelType, 0, false );
  }
  
  /**
   * Clamps the opacity to 0 to 100, so 150 is stored as 100 and -5 as 0.
   */
  public void setOpacite( int dOpacite )
  {
    ChartModel model = this.resolveModel( true );
    model.setOpacity( Math.min( Math.max( 0, dOpacite ), 100 ) );
  }
  
  /**
   * Always reports an error naming the property; the axis is not changed.
   */
  public void setAxeXMax( double dAxeXMax )
  {
    WDErreurManager.raiseError( MessageFormatter.formatMessage( messages[0], EWDPropriete.PROP_AXEXMAX.getNom() ) );
  }
  
  /**
   * Stores the start and end values as given, through the model's setSliceOffsetAt.
   */
  public final void setPartOffset( int start, int end )
  {
    ChartModel model = this.resolveModel( true );
    model.setSliceOffsetAt( start, end );
  }
  
  /**
   * Same name rule as creerBinderTableau_GEN, with the column count passed to the binder.
   */
  protected final SeriesBinder creerBinderTableau2D_GEN( String varName, int colCount )
  {
    if( this.getElementProjet().getProjet().findGlobalVar( varName ) == null )
      varName = this.getFenetreMere().getNomFenetre() + "" + varName;
    return SeriesBinder.create( 3, new WDChaine( varName ), new WDEntier4( colCount ) );
  }
  
  /**
   * Reads the live Y axis minimum, or 0 without a Y axis.
   */
  public WDReel getAxeYMin()
  {
    double value = 0.;
    ChartAxis yAxis = this.chartModel.getAxis( AxisKind.Y );
    if( yAxis != null )
      value = yAxis.getMin();
    return new WDReel( value );
  }
  
  public final void setSeriesOnSecondaryAxis( int seriesIndex, boolean secondaryAxis )
  {
    this.chartModel.setSeriesOnSecondaryAxis( seriesIndex, secondaryAxis );
  }
  
  protected final void ajouterSerie( WDChartSeries chartSeries )
  {
    this.chartModel.addSeries( chartSeries );
  }
  
  /**
   * The control's value is its name.
   */
  @Override
  public WDObjet getValeur()
  {
    return new WDChaine( this.getName() );
  }
  
  public final void setSeriesLabel( int seriesIndex, String label )
  {
    this.chartModel.setSeriesLabel( seriesIndex, label );
  }
  
  /**
   * Looks the series up with false and returns false when there is none.
   */
  public final boolean isUpdateSeriesBeforeDrawing( int seriesIndex )
  {
    WDChartSeries series = this.chartModel.getSeries( seriesIndex, false );
    if( series != null )
      return series.isUpdateDataBeforeDrawing();
    return false;
  }
  
  /**
   * Negative sizes are raised to 0.
   */
  public final void setDonutHoleSize( int size )
  {
    ChartModel model = this.resolveModel( true );
    model.setDonutHoleSize( Math.max( 0, size ) );
  }
  
  /**
   * Mode -2 removes the series and -1 clears it; any other mode does nothing.
   */
  public final void removeSeries( int indexOrName, int mode )
  {
    if( mode == -2 )
      this.chartModel.removeSeries( indexOrName );
    else if( mode == -1 )
      this.chartModel.clearSeries( indexOrName );
  }
  
  @Override
  protected void appliquerCouleur( int codeCouleur )
  {
    // The color code is resolved before it is applied to the label.
    this.getCompLibelle().setBackgroundColor( ColorUtils2.resolveColor( codeCouleur ) );
  }
  
  /**
   * Stores the unit before the mode.
   */
  public final void setTimeScaleParameters( int mode, int unitWL )
  {
    ChartModel model = this.resolveModel( true );
    TimeUnit unit = TimeUnit.fromWL( unitWL );
    model.setTimeScaleUnit( unit );
    model.setTimeScaleMode( mode );
  }
  
  /**
   * Writes 1 or 0 for one series, overriding the global setting until the global overload resets
   * it to -1.
   */
  public final void setLineSmoothingEnabled( int seriesIndex, boolean enabled )
  {
    WDChartSeries series = this.chartModel.getSeries( seriesIndex, true );
    series.setLineSmoothing( enabled ? 1 : 0 );
  }
  
  /**
   * Reads through resolveModel(true), so during rendering it returns the value in the pending
   * copy.
   */
  public WDObjet getOpacite()
  {
    ChartModel model = this.resolveModel( true );
    return new WDEntier4( model.getOpacity() );
  }
  
  public final int getInfoPoint( int infoType, int hitX, int hitY )
  {
    return 0;
  }
  
  public final void removeAllSeries()
  {
    this.chartModel.removeAllSeries();
  }
  
  /**
   * Listener callback: hands the same model to the view again so it picks up the new chart type.
   */
  @Override
  public void onChartTypeChanged()
  {
    this.getChartView().setModel( this.chartModel );
  }
}
