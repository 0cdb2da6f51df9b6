/*
 * Dropdown Spinner owned by a WDCombo; it paints the combo's border, button and arrow around its
 * content and reports popup opening and closing to a ComboPopupListener. performClick refreshes a
 * bound item source. Then, when the combo's state is 0 and it has items, it sets awaitingFocus and
 * reports the opening. The next time the window regains focus is reported as the close.
 */
package fr.pcsoft.wdjava.ui.champs.combo;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import fr.pcsoft.wdjava.ui.cadre.DrawableCadre;
import fr.pcsoft.wdjava.ui.champs.ChampListAdapter;
import fr.pcsoft.wdjava.ui.utils.TextDrawer;

final class ComboSpinner extends Spinner {

  final WDCombo combo;
  private boolean     awaitingFocus = false;

  private ComboPopupListener  listener;

  ComboSpinner(WDCombo combo, Context context) {
    super(context, Spinner.MODE_DROPDOWN);
    this.combo = combo;
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    boolean drawButton = combo.buttonFrame != null;
    // The combo's border is painted only when the view has no background drawable; a DrawableCadre
    // border also suppresses the button.
    if( getBackground() == null && combo.borderFrame != null ) {
      combo.borderFrame.drawOnViewTo(canvas, this, null);
      if( combo.borderFrame instanceof DrawableCadre ) {
        drawButton = false;
      }
    }
    super.dispatchDraw(canvas);
    if( drawButton ) {
      int buttonWidth = WDCombo.BUTTON_WIDTH;
      int height = getHeight();
      // Dessin du bouton
      int x = getWidth() - buttonWidth;
      int y = 0;
      // The button is inset by the border width on the right, top and bottom so it sits inside the
      // frame.
      if( combo.borderFrame != null ) {
        int delta = combo.borderFrame.getMaxWidth();
        height -= 2 * delta;
        x -= delta;
        y += delta;
      }
      combo.buttonFrame.drawPath(canvas, x, y, buttonWidth, height, null);
      // Dessin de la flêche
      int dx = WDCombo.ARROW_SIZE;
      int dy = WDCombo.ARROW_SIZE;
      // Centres the arrow in the button, rounding up; a 44 px wide button with a 14 px arrow puts
      // the arrow 15 px in.
      x = (int) (x + Math.ceil((buttonWidth - dx) / 2.0));
      y = (int) (y + Math.ceil((height - dy) / 2.0));
      if( combo.arrowPaint == null ) {
        combo.arrowPaint = new Paint();
      }
      TextDrawer.drawArrow(canvas, x, y, dx, 2, combo.arrowColor, combo.arrowPaint);
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasWindowFocus) {
    super.onWindowFocusChanged(hasWindowFocus);

    if( awaitingFocus && hasWindowFocus ) {
      awaitingFocus = false;

      if( listener != null ) {
        listener.onPopupClose(this);
      }
    }
  }

  final void setListener(ComboPopupListener l) {
    listener = l;
  }

  @Override
  public boolean performClick() {
    SpinnerAdapter adapter = getAdapter();
    if( combo.itemSource != null && adapter instanceof ChampListAdapter ) {
      ChampListAdapter cna = (ChampListAdapter) adapter;
      cna.refresh(combo);
    }

    // On ouvre la popup de la combo uniquement si le nombre d'élements est > 0
    if( combo._getEtat() == 0 && combo.itemAdapter.getCount() > 0 ) {
      awaitingFocus = true;

      if( listener != null ) {
        listener.onPopupOpen(this);
      }
    }

    return super.performClick();
  }

	/**
	 * Appelé pour activer ou désactiver la combo.
	 */
  @Override
  public void setEnabled(final boolean enabled){
    final boolean oldState = isEnabled();
    super.setEnabled(enabled);
    final boolean newState = isEnabled();
    // The combo is refreshed only on an actual change of enabled state, and only while its window
    // is open and shown.
    if(oldState != newState){
      if(combo.ownerWindow != null && combo.ownerWindow.estOuverteEtAffichee()){
        combo.notifyDataSetChanged();
      }
    }
  }
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // In interaction mode 1 touches are not consumed and never reach the Spinner's own handling,
    // which is what turns a tap into a click.
    if(combo.interactionMode == 1){
      return false;
    }
    return super.onTouchEvent(event);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    super.onClick(dialog, which);
  }

}
