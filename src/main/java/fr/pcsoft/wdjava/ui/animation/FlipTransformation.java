package fr.pcsoft.wdjava.ui.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;

public class FlipTransformation extends Animation {

  /**
   * Camera used to compute the 3D rotation
   */
  private Camera camera;

  private float pivotX;
  private float pivotY;

  private boolean drawableSwapped;

  /**
   * @param flipAnimator the animator that owns this animation
   */
  public FlipTransformation(FlipAnimator flipAnimator) {
    this.animator = flipAnimator;
    this.setFillAfter(true);
  }

  final FlipAnimator animator;

  @Override
  protected void applyTransformation(float interpolatedTime,
                                     Transformation transform) {
    this.animator.onDone();

    final double value = interpolatedTime * Math.PI;
    final float degrees = (float) (180.0 * value / Math.PI);

    // Check if the animation is inverted
    final boolean bReverse = (this.animator.flags & 8) == 8;

    // matrix directly acces to the objects of the transformation
    final Matrix matrix = transform.getMatrix();

    // We activate the Camera to use the matrix object.
    this.camera.save();

    // We invert the angle calculation sense (if the inversion is requested)
    float degreeLoc = bReverse ? -degrees : degrees;

    if (interpolatedTime >= 0.5f) {

      // Past halfway, the rotation continues from the other side
      degreeLoc += bReverse ? 180 : -180;

      // Once the animation is halfway, we swap our two drawables
      if (!this.drawableSwapped) {

        this.drawableSwapped = true;

        if (this.animator.view instanceof ImageView) {
          ((ImageView) this.animator.view)
              .setImageDrawable(this.animator.newDrawable);
        } else if (this.animator.view instanceof CompoundButton) {
          ((CompoundButton) this.animator.view)
              .setButtonDrawable(this.animator.newDrawable);
        } else if (this.animator.view instanceof ImageButton) {
          ((ImageButton) this.animator.view)
              .setImageDrawable(this.animator.newDrawable);
        } else {
          this.animator.view
              .setBackgroundDrawable(this.animator.newDrawable);
        }

      }
    }

    // We translate the camera away from the user depending on the progress
    this.camera.translate(0.0f, 0.0f, (float) (150 * Math.sin(value)));
    if ((this.animator.flags & 1) == 1) {
      this.camera.rotateX(degreeLoc);
    }
    if ((this.animator.flags & 2) == 2) {
      this.camera.rotateY(degreeLoc);
    }
    if ((this.animator.flags & 4) == 4) {
      this.camera.rotateZ(degreeLoc);
    }

    this.camera.getMatrix(matrix);
    this.camera.restore();

    matrix.preTranslate(-this.pivotX, -this.pivotY);
    matrix.postTranslate(this.pivotX, this.pivotY);

  }

  @Override
  public void initialize(int width, int height, int parentWidth,
                         int parentHeight) {
    super.initialize(width, height, parentWidth, parentHeight);

    this.drawableSwapped = false;

    this.camera = new Camera();

    this.pivotX = width / 2;
    this.pivotY = height / 2;
  }
}
