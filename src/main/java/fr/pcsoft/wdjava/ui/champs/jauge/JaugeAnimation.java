/*
 * Animates the value drawn by a linear gauge. Each update blends the value given to setStartValue
 * with the control's current progress value, stores the result for JaugeView.draw, and asks the
 * view to redraw.
 */
package fr.pcsoft.wdjava.ui.champs.jauge;

import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.animation.TimedInterpolatorAnimator;

final class JaugeAnimation extends TimedInterpolatorAnimator
{
  final WDJauge jauge;
  private int startValue=0;
  private int currentValue=0;
    
  @Override
  protected void onFinished()
  {
    super.onFinished();
    // JaugeView.draw reads the animated value only while the animation reports running, so one
    // more redraw shows the final value.
    refreshView();
  }

  /**
   * Constructeur de la classe.
   */
  JaugeAnimation(WDJauge _jauge)
  {
    super();
    this.jauge=_jauge;
  }
  
  @Override
  protected boolean onUpdate(float _progress)
  {
    {
      // A linear blend from the start value to the target value; for example start 20, target 80
      // and progress 0.5 give round(40 + 10) = 50.
      currentValue= Math.round( jauge.getProgressValue()*(_progress) +        (startValue)*(1-_progress));
    }
    
    refreshView();
    return true;
  }

  private final void refreshView()
  {
    if (UiThreadDispatcher.isMainThread())
      jauge.jaugeView.invalidate();
    else
      jauge.jaugeView.postInvalidate();
  }

  public final int getAnimatedValue()
  {
    return currentValue;
  }

  public final void setStartValue(int v)
  {
    startValue=v;
  }

}
