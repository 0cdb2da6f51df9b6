package fr.pcsoft.wdjava.ui.popup;

import android.view.MotionEvent;
import android.view.View;

/**
 * Listener servant simplement à propager un appui en dehors du popup à l'objet {@link PendingAction}.
 */
class PopupTouchListener implements View.OnTouchListener
{
  final PendingAction owner;

  PopupTouchListener(PendingAction owner)
  {
    this.owner = owner;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
    {
      owner.dismiss();
      return true;
    }
    return false;
  }
}
