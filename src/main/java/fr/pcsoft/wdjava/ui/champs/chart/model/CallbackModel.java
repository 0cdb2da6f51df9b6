/*
 * Builds a chart series by calling a named callback repeatedly instead of walking a data source.
 * doReset keeps the chart from the first argument and looks up the callback named by the second
 * one. fillValues then calls that callback, passing the chart name, the one-based series position
 * and a running counter, as far as the callback accepts parameters. Each returned value is added
 * to the series until the callback returns null or a boolean false. release drops both references
 * and resets the callback.
 */
package fr.pcsoft.wdjava.ui.champs.chart.model;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.chart.WDChampGraphe;
import fr.pcsoft.wdjava.ui.champs.chart.render.DateKind;

public class CallbackModel extends SeriesBinder
{

  private WDCallback callback;
  private WDChampGraphe chart;

  @Override
  public int getType()
  {
    return 1;
  }
  
  @Override
  public DateKind getChartType()
  {
    return null;
  }
  
  @Override
  public String getLabel()
  {
    return callback!=null?callback.getDisplayName():"";
  }

  @Override
  protected WDObjet getCurrentValue()
  {
    return null;
  }

  @Override
  protected void fillValues(ChartSeries series)
  {
    if(callback!=null) {
      int parameterCount = callback.getParameterCount();
      // The array is sized to the callback's declared parameter count, so a callback with fewer
      // parameters receives only the leading ones, in the order name, series position, counter.
      WDObjet[] parameters = new WDObjet[parameterCount];

      if(parameterCount > 0) {
        parameters[0] = new WDChaine(chart.getName());
      }
      if(parameterCount > 1) {
        if(series instanceof WDChartSeries) {
          WDChartSeries chartSerie = (WDChartSeries)series;
          // The model's index is zero-based, and toOneBased converts it, so the first series is
          // passed as 1.
          parameters[1] = new WDEntier4(DataConverter.toOneBased(chart.getModel()
                                                                      .indexOfSeries(chartSerie)));
        }
        else {
          // When the series is not a WDChartSeries, no position can be looked up and -1 is passed
          // instead.
          parameters[1] = new WDEntier4(-1);
        }
      }
      boolean valid = true;
      int index = 1;
      // The counter starts at 1 and rises by one per call, so successive calls see 1, 2, 3 and so
      // on. When the callback takes fewer than three parameters, it receives the same arguments on
      // every call, and only its result ends the loop.
      do {
        if(parameterCount > 2) {
          parameters[2] = new WDEntier4(index);
          index++;
        }
        WDObjet result = callback.execute(parameters);
        if(result != null) {
          WDBooleen res = result.checkType(WDBooleen.class);
          // A result that is not a WDBooleen is added as a point, and so is a boolean true. A
          // boolean false ends the loop without being added.
          if(res == null || result.getBoolean()) {
            series.add(result, true);
          }
          else {
            valid = false;
          }
        }
        else {
          valid = false;
        }
      }
      while(valid);
    }
  }

  CallbackModel(WDObjet... arg)
  {
    super(arg);
  }

  @Override
  public final void doReset()
  {
    chart = (WDChampGraphe) arguments[0];
    // With fewer than two arguments, the lookup runs with an empty name.
    String nomCallback = arguments!=null
                         && arguments.length >= 2 ? arguments[1].getString() : "";

    WDCallback callback = WDCallback.findCallbackFlag(nomCallback, -1, true);
    this.callback = callback;

  }

  @Override
  public void release()
  {
    super.release();
    chart = null;
    if(callback != null) {
      // The callback is reset before the reference is dropped.
      callback.reset();
      callback = null;
    }
  }
}
