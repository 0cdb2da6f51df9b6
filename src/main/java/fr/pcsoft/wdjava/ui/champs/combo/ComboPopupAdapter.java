/*
 * Listener for a combo's spinner popup: opening the popup focuses the spinner and shows the
 * keyboard, and closing it does nothing.
 */
package fr.pcsoft.wdjava.ui.champs.combo;

import fr.pcsoft.wdjava.ui.utils.ViewUtils;

class ComboPopupAdapter implements ComboPopupListener {

  final WDCombo combo;

  ComboPopupAdapter(WDCombo combo) {
    this.combo = combo;
  }

  @Override
  public void onPopupOpen(ComboSpinner spinner) {
    ViewUtils.requestFocusAndShowKeyboard(spinner);
  }

  @Override
  public void onPopupClose(ComboSpinner spinner) {
  }

}
