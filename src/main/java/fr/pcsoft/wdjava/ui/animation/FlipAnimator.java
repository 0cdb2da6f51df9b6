package fr.pcsoft.wdjava.ui.animation;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

/**
 * Animator to animate the inversion of two background objects based
 * on the Android animation effects.
 */
public class FlipAnimator extends LinearInterpolator {

  /**
   * Define the X axis
   */
  private static final int AXIS_X = 1;
  /**
   * Defines the Y axis
   */
  private static final int AXIS_Y = 2;
  /**
   * Defines the Z axis
   */
  private static final int AXIS_Z = 4;

  /**
   * Flag to reverse the transformation
   */
  private static final int FLAG_REVERSE = 8;

  /**
   * New drawable to display at the end of the animation
   */
  Drawable newDrawable = null;

  /**
   * The object animated by the Animation
   */
  View view = null;

  /**
   * Flags affecting animation flow (see FLAG_XXX)
   */
  int flags = 0;


  /**
   * The Android based effect
   */
  private Animation animation;

  /**
   * Builder of the animator
   *
   * @param duration : the duration of the animation
   * @param view     : the object to animate
   */
  public FlipAnimator(int duration, View view) {
    this.view = view;

    this.animation = new FlipTransformation(this);
    this.animation.setDuration(Math.max(10, duration));
    this.animation.setInterpolator(this);

    // Turn by default on Y
    this.flags = AXIS_Y;
  }

  /**
   * Defines whether the animation takes place in reverse
   *
   * @param bReverse : action in reverse
   */
  public final void setReverse(boolean bReverse) {
    if (bReverse) {
      flags |= FLAG_REVERSE;
    } else {
      flags &= ~FLAG_REVERSE;
    }
  }

  /**
   * Release the animator
   */
  public void release() {
    newDrawable = null;

    animation = null;
    view = null;
  }

  /**
   * Definition of the destination drawable
   *
   * @param drawable : the drawable of the displayed page when animation is finished
   */
  public final void setDrawable(Drawable drawable) {
    this.newDrawable = drawable;

    if (this.view != null) {
      this.view.startAnimation(this.animation);
    }
  }

  /**
   * Cancel the current animation
   */
  public void cancelAnimation() {
    if (this.animation != null) {
      this.animation.cancel();
    }
  }

  /**
   * Defining the listener of the animation
   *
   * @param animationListener : the animation listener
   */
  public final void setAnimationListener(
      Animation.AnimationListener animationListener) {

    if (this.animation != null) {
      this.animation.setAnimationListener(animationListener);
    }
  }

  protected void onDone() {
    // nothing here
  }

  /**
   * @return true if a duration has been set
   */
  public final boolean hasDuration() {
    return animation.getDuration() > 0;
  }

  /**
   * Define a new duration for the animation
   *
   * @param duration : the duration
   */
  public final void setDuration(int duration) {
    animation.setDuration(duration);
  }
}
