/*
 * Frame layout for one repetition. Its owning cached view draws content into the canvas before the
 * children are drawn, so the children appear on top.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

final class RepetitionItemView extends FrameLayout implements RepetitionContentView {
    final CachedRepetitionView owner;

	@Override
	protected void dispatchDraw(Canvas paramCanvas) {
		owner.drawContentInto(paramCanvas, this);
		super.dispatchDraw(paramCanvas);
	}

	RepetitionItemView(CachedRepetitionView cachedView, Context context){
		super(context);
		owner=cachedView;
	}
}
