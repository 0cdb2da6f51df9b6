/*
 * Auto-complete text view that hands its events to the owning WDChampSaisie: text changes, focus,
 * drawing, the context menu, the back key and the drop-down all read or update fields of that
 * object. setText records whether each change comes from code or from the user through
 * champSaisie.ignoreModification. The two temporary-detach callbacks keep
 * champSaisie.temporarilyDetached up to date, and onFocusChanged reads it to skip focus handling
 * while the view is temporarily detached.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

class CompletionTextView extends AutoCompleteTextView {
    final WDChampSaisie champSaisie;
    /**
     * True only while setText(text, false) is running; see that method.
     */
    private boolean suppressCompletion = false;

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (champSaisie == null) { super.setText(text, type); return; } // appel du constructeur de TextView, avant que champSaisie soit posé
        // The previous flag is saved so that nested setText calls give the caller its own value
        // back in finally.
        boolean previousTextSetFromCode = champSaisie.ignoreModification;
        // Only a completion picked from the drop-down, outside setText(text, false), counts as
        // user input; any other text is flagged as set from code.
        champSaisie.ignoreModification = !isPerformingCompletion() || suppressCompletion;
        try {
            // for these input types an empty text is shown as a single space
            if (text.equals("") && !champSaisie.texteVideAutorise && (champSaisie.typeSaisie == 1 || champSaisie.typeSaisie == 4 || champSaisie.typeSaisie == 7)) {
                // When the field blanks zero values, empty text stays empty instead of becoming a
                // space.
                if (!champSaisie.isMiseABlancSiZero()) {
                    text = " ";
                }
            }
            super.setText(text, type);
        } finally {
            champSaisie.ignoreModification = previousTextSetFromCode;
        }
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        champSaisie.temporarilyDetached = false;
    }

    @Override
    protected void replaceText(CharSequence text) {
        super.replaceText(text);
        if (champSaisie.isTagInputEnabled()) {
            champSaisie.validateTag();
        }
    }

    @Override
    public void showDropDown() {
        // Forcing shows the list at any text length; otherwise the drop-down must be enabled and
        // the text must reach getThreshold(), e.g. with threshold 2 the text "a" shows nothing.
        if ((champSaisie.editText.getText().length() >= getThreshold() && champSaisie.dropDownEnabled) || champSaisie.forceDropDown) {
            super.showDropDown();
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (champSaisie.retourEnleveFocus) {
            // The down and up events of the back key both clear focus, and the event is still
            // passed to the superclass.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                clearFocus();
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Focus changes caused by a temporary detach are not reported to the field.
        if (!champSaisie.temporarilyDetached) {
            champSaisie.gererFocus(focused);
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public boolean enoughToFilter() {
        return super.enoughToFilter();
    }

    @Override
    public void draw(Canvas canvas) {
        // Decorations are painted first, so the view's own drawing lands on top of them.
        champSaisie.dessinerDecorations(this, canvas);
        super.draw(canvas);
    }

    @Override
    public void setText(CharSequence text, boolean filter) {
        // The framework reports isPerformingCompletion() as true while setText(text, false) runs,
        // and this flag makes the other setText still treat that text as set from code.
        suppressCompletion = !filter;
        try {
            super.setText(text, filter);
        } finally {
            suppressCompletion = false;
        }
    }

    @Override // android.widget.TextView, android.view.View
    protected void onDraw(Canvas canvas) {
        // The inner frame is painted only when the view has no background of its own and tag input
        // is off.
        if (getBackground() == null && champSaisie.cadreInterne != null && !champSaisie.isTagInputEnabled()) {
            champSaisie.cadreInterne.drawOnViewTo(canvas, this, null);
        }
        super.onDraw(canvas);
    }

    @Override // android.view.View
    protected void onCreateContextMenu(ContextMenu menu) {
        // Returning before super leaves out the text view's own menu entries.
        if (!champSaisie.contextMenuEnabled) {
            return;
        }
        super.onCreateContextMenu(menu);
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        champSaisie.temporarilyDetached = true;
    }

    CompletionTextView(WDChampSaisie wDChampSaisie, Context context) {
        super(context);
        this.champSaisie = wDChampSaisie;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return super.onCheckIsTextEditor();
    }
}
