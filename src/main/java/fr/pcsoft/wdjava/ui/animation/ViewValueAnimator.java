package fr.pcsoft.wdjava.ui.animation;

import android.animation.ValueAnimator;
import android.view.View;

import fr.pcsoft.wdjava.thread.UiThreadDispatcher;

/**
 * Animator that work on a specific control in order to change the value of one element dimension.<br>
 * When the final value is reached, the listener is called.
 */
public abstract class ViewValueAnimator extends ValueAnimator
    implements ValueAnimator.AnimatorUpdateListener {

  /**
   * The animated View
   */
  protected View target = null;
  /**
   * Final value of the animation
   */
  protected int endValue = 0;
  /**
   * starting value of the animation
   */
  protected int startValue = 0;
  /**
   * Absolute distance between the start and end values
   */
  protected int distance = 0;
  /**
   * Listener call on the end of the animation
   */
  private final Runnable onFinish;

  /**
   * Builds an animator of the given view
   *
   * @param target    : the animated view
   * @param duration  : the duration of the animation (in milliseconds)
   * @param startV    : the starting value
   * @param endV      : the final value of the animation
   * @param onFinish  : the listener called at the end
   */
  public ViewValueAnimator(View target, int duration, int startV, int endV,
                           Runnable onFinish) {
    super();

    this.target = target;

    setDuration(duration);

    setIntValues(startV, endV);

    startValue = startV;
    endValue = endV;

    this.onFinish = onFinish;
    this.distance = Math.abs(endV - startV);

    addUpdateListener(this);
  }

  @Override
  public void start() {
    if (target == null) {
      end();
      return;
    }

    super.start();
  }


  @Override
  public void cancel() {
    end();
  }

  /**
   * @return the last value to be displayed
   */
  public final int getEndValue() {
    return endValue;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {

    int value = (Integer) animation.getAnimatedValue();

    // We apply the new value to the objet
    applyValue(value);

    // We tested the end of the animation to be complete
    if (value == endValue) {
      UiThreadDispatcher.getMainHandler().post(onFinish);
    }
  }

  /**
   * Apply this value to the target object
   *
   * @param value
   */
  protected abstract void applyValue(int value);

  /**
   * Detachment of the View.
   */
  public void detachView() {
    this.target = null;
  }
}
