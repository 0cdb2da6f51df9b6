/*
 * InsetDrawable with zero inset that, once a repetition view is attached, narrows its bounds
 * vertically to that view's content container.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.view.ViewGroup;

class RepetitionInsetDrawable extends InsetDrawable {
    private WDAbstractZRRenderer.AbstractRepetitionView repetitionView;

    public RepetitionInsetDrawable(Drawable drawable) {
        super(drawable, 0);
        this.repetitionView = null;
    }

    @Override // android.graphics.drawable.InsetDrawable, android.graphics.drawable.Drawable
    public void setBounds(int left, int top, int right, int bottom) {
        if (this.repetitionView != null) {
            ViewGroup viewContainer = this.repetitionView.getContentView();
            top += viewContainer.getTop();
            int hc = this.repetitionView.getHeight();
            int hv = viewContainer.getBottom();
            bottom -= hc - hv;
        }
        super.setBounds(left, top, right, bottom);
    }

    public final void setRepetitionView(WDAbstractZRRenderer.AbstractRepetitionView repetitionView) {
        this.repetitionView = repetitionView;
    }
}
