package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;

/**
 * Repetition view of a break, whose row index is the one of its parent view.
 */
class RuptureRepetitionView2 extends RuptureFieldsView {

  final DefaultRepetitionView parentView;

  /**
   * Builder from the cell that uses them (of type 'WDRuptureZR').
   */
  RuptureRepetitionView2(DefaultRepetitionView container, Context ctx,
                         WDRuptureZR cell) {
    super(container.renderer.zone, ctx, cell);

    this.parentView = container;
  }

  /**
   * @return the row index of the parent view
   */
  @Override
  public int getRowIndex() {
    return parentView.rowIndex;
  }
}
