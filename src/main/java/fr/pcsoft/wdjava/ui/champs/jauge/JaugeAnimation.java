package fr.pcsoft.wdjava.ui.champs.jauge;

import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.animation.BaseAnimation;

final class JaugeAnimation extends BaseAnimation
{
  final WDJauge jauge;
  private int startValue=0;
  private int currentValue=0;
    
  @Override
  protected void onAnimationEnd()
  {
    super.onAnimationEnd();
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
  protected boolean animateStep(float _progress)
  {
    {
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
