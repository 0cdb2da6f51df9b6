package fr.pcsoft.wdjava.ui.popup;

import android.view.MotionEvent;
import android.view.View;

/**
 * Cet objet va détecter les appuis sur la petite icône d'erreur et afficher un tooltip avec le message d'erreur lié.
 * 
 * @see InvalidInputHint#attachTouchListener()
 */
class AnchorTouchListener implements View.OnTouchListener
{
  /**
   * Pointeur sur l'objet maitre
   */
  final InvalidInputHint hint;

  AnchorTouchListener(InvalidInputHint hint)
  {
    this.hint = hint;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    if (event.getAction() == MotionEvent.ACTION_DOWN)
    {
      hint.showTooltip();
    }

    return false;
  }
}
