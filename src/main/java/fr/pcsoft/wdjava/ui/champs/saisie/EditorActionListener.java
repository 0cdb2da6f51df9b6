/*
 * Handles editor actions for the input field. It acts on the IME action (null key event) and on
 * key releases (action 1), and it ignores key presses. A key release is handed to ContentCallback
 * on the UI queue. An IME action first calls appelPCode(1139), which vetoes the action only by
 * returning a non-void false.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import android.view.KeyEvent;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;

class EditorActionListener implements TextView.OnEditorActionListener {
    final WDChampSaisie champSaisie;
    final int nAction;

    EditorActionListener(WDChampSaisie wDChampSaisie, int i) {
        this.champSaisie = wDChampSaisie;
        this.nAction = i;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        boolean allowed;
        if (keyEvent == null || keyEvent.getAction() == 1) {
            if (keyEvent != null) {
                UiThreadDispatcher.postQueued(new ContentCallback(this));
                return false;
            }
            WDObjet expressionValue = champSaisie.appelPCode(1139);
            if (expressionValue != null && !expressionValue.isVoid() && !expressionValue.getBoolean()) {
                allowed = false;
            } else {
                allowed = true;
            }
            int i2 = nAction;
            // Example: nAction 4, not vetoed, tag input on, text "x": the tag is validated and the
            // action consumed; if vetoed, control falls to the last line and the action is
            // consumed because nAction is not 0.
            if ((i2 == 4 || i2 == 9 || i2 == 0) && allowed) {
                if (champSaisie.isTagInputEnabled() && !StringUtils.isEmpty(champSaisie.editText.getText().toString())) {
                    champSaisie.validateTag();
                    return true;
                }
                return false;
            }
        }
        // Key presses and vetoed actions are consumed unless nAction is 0.
        return nAction != 0;
    }
}
