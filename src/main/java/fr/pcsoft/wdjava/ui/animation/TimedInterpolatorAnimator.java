package fr.pcsoft.wdjava.ui.animation;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.LinearInterpolator;

import fr.pcsoft.wdjava.thread.UiThreadDispatcher;

/**
 * Class of an animator base based on a specified interpolator
 */
public abstract class TimedInterpolatorAnimator extends LinearInterpolator implements Runnable {

  private long startTime = 0;
  private int duration = 0;
  private int startDelay = 0;

  private Handler handler = UiThreadDispatcher.getMainHandler();

  /**
   * constructor by default based on the duration
   *
   * @param duration : the duration of the animation
   */
  public TimedInterpolatorAnimator(int duration) {
    super();
    setDuration(duration);
  }

  /**
   * default constructor
   */
  public TimedInterpolatorAnimator() {
    this(300);
  }

  /**
   * @return true if the animation has been launched and is not finished.
   */
  public final boolean isRunning() {
    return startTime > 0;
  }

  /**
   * Started the animation process.
   *
   * @param delay : the start delay of the animation
   */
  public final void start(int delay) {
    startDelay = delay;

    // The process was not launched
    if (!isRunning()) {
      onStart();
      startTime = SystemClock.uptimeMillis();

      // We plan to call the run method after the start delay
      handler.postDelayed(this, startDelay);
    }
  }

  /**
   * Stop the current animation
   */
  public final void stop() {
    if (!isRunning()) {
      // The process didnt start
      return;
    }

    handler.removeCallbacks(this);

    onFinished();
  }

  @Override
  public void run() {
    if (startDelay > 0) {
      startTime = SystemClock.uptimeMillis() - 16L;
      startDelay = 0;
    }

    // Progress of the animation
    float interpolation =
        getInterpolation((float) (SystemClock.uptimeMillis() - startTime) / duration);

    // The animation is not finished yet
    if (interpolation < 1) {

      // If onUpdate asks to continue, we program an execution 16ms later
      if (onUpdate(interpolation)) {
        handler.postDelayed(this, 16);
        return;
      }
    }

    onFinished();
  }

  /**
   * This method will be called automatically every 16ms until the duration is met.
   *
   * @param percent: the place of the interpolation between its starting value and end value: 0 to 1.
   * @return true if it must continue
   */
  protected abstract boolean onUpdate(float percent);

  /**
   * Called when the animation ends or is stopped
   */
  protected void onFinished() {
    startTime = 0;
    startDelay = 0;
  }

  /**
   * Treat the beginning of the animation
   */
  protected void onStart() {
  }

  /**
   * To release ressources of the animator.
   */
  public void release() {
    stop();

    handler = null;
  }

  /**
   * @param duration : the new duration of the animation
   */
  public final void setDuration(int duration) {
    // We stop the animation before changing the duration
    if (isRunning()) {
      stop();
    }

    this.duration = DurationHelper.normalize(duration);
  }

  /**
   * @return the duration of the animation
   */
  public final int getDuration() {
    return duration;
  }

  /**
   * @return true if a duration is set which is taken into account at launch.
   */
  public final boolean hasDuration() {
    return duration > 0;
  }
}
