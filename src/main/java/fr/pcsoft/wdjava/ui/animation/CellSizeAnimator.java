package fr.pcsoft.wdjava.ui.animation;

import fr.pcsoft.wdjava.ui.champs.layout.WDCellule;
import fr.pcsoft.wdjava.ui.champs.layout.WDChampDisposition;

/**
 * Animator that work on a specific cell in order to change its size.<br>
 * When the final size is reached, the listener is called.
 */

public class CellSizeAnimator extends ViewValueAnimator {

  /**
   * cell to be deployed
   */
  private WDCellule cell = null;

  /**
   * true if the layout must adapt its size after each update.
   */
  private boolean needsAdapt = false;

  /**
   * Set to true the animation changes the visibility progress of the cell.
   */
  private final boolean updateVisibility;

  /**
   * Animator builds in order to make a deployment of the specified cell
   *
   * @param c                 : the animated cell
   * @param endValue          : final value of the animation
   * @param onFinish          : the listener called at the end
   * @param updateVisibility  : if true, the visibility progress of the cell follows the size
   * @param duration          : the duration of the animation
   */
  public CellSizeAnimator(WDCellule c, int endValue, Runnable onFinish,
                          boolean updateVisibility, int duration) {
    super(c.getCellView(), duration,
        c.getChampDisposition().getLayoutMode() == 0 ? c.getCellView().getWidth()
            : c.getCellView().getHeight(), endValue, onFinish);

    this.updateVisibility = updateVisibility;

    cell = c;
  }

  /**
   * Detach of the System View (but not its Cell parent).
   *
   * @see fr.pcsoft.wdjava.ui.animation.ViewValueAnimator#detachView()
   */
  @Override
  public final void detachView() {
    super.detachView();

    this.cell = null;
  }

  /**
   * will request layout update after modification
   */
  public void enableAdapt() {
    this.needsAdapt = true;
  }

  /**
   * Sets the current value to the view
   */
  @Override
  protected void applyValue(int value) {
    // We set the size of the cell to the requested value in the right direction
    final WDChampDisposition disposition = cell.getChampDisposition();
    final int layoutMode = disposition.getLayoutMode();

    if (layoutMode == 0) {
      this.cell.setSize(value, cell.getHeight(), 0);
    } else {
      this.cell.setSize(cell.getWidth(), value, 0);
    }

    // We requested the modification of the layout if necessary
    if (needsAdapt) {
      disposition.adaptSize();
    }

    if (updateVisibility) {
      // The visibility progress follows the current size
      this.cell.setAnimationVisibilityProgress((value * 1.0f) / distance);
    }
  }

  /**
   * Whether the cell visibility follows the animation or not
   *
   * @return true if the visibility progress of the cell is updated
   * @see #updateVisibility
   */
  public final boolean isUpdatingVisibility() {
    return updateVisibility;
  }

}
