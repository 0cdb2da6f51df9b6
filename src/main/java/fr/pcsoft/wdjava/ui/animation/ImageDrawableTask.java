/*
 * Background task whose work sets the owner's image drawable to the drawable that
 * SelectionChangeCallback.getOverlayDrawable computes for that same owner.
 */
package fr.pcsoft.wdjava.ui.animation;

import fr.pcsoft.wdjava.core.utils.BackgroundTask;

class ImageDrawableTask extends BackgroundTask<Void> {
  final SelectionChangeCallback owner;

  @Override
  protected void doWork() {
    SelectionChangeCallback c = owner;
    c.setImageDrawable(SelectionChangeCallback.getOverlayDrawable(c));
  }

  ImageDrawableTask(SelectionChangeCallback owner) {
    this.owner = owner;
  }
}
