/*
 * Runnable that hands the owner's pendingValue, read when it runs rather than when it is built, to
 * the owner's applyValue.
 */
package fr.pcsoft.wdjava.ui.animation;

class DelayedRunnable implements Runnable {
  final SelectionCallback owner;

  @Override
  public void run() {
    SelectionCallback selectionCallback = owner;
    selectionCallback.applyValue(owner.pendingValue);
  }

  DelayedRunnable(SelectionCallback owner) {
    this.owner = owner;
  }
}
