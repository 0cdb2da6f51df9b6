/*
 * Builds the drag shadow for a widget host: the shadow is as large as the host, touched at the
 * given offset, and drawn with the dashboard field's border when it has one. The border and the
 * view are painted into the layout's shared scratch rectangle, and if there is no border the
 * default shadow drawing is used.
 */
package fr.pcsoft.wdjava.ui.champs.dashboard;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import fr.pcsoft.wdjava.ui.cadre.Border;

class WidgetDragShadowBuilder extends View.DragShadowBuilder {
    final WidgetHost host;
    final int nX;
    final int nY;

    @Override
    public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
        outShadowSize.set(this.host.getWidth(), this.host.getHeight());
        // Negative touch offsets are clamped to 0, keeping the touch point inside the shadow's
        // top-left corner.
        int adjustedX = this.nX < 0 ? 0 : this.nX;
        int adjustedY = this.nY < 0 ? 0 : this.nY;
        outShadowTouchPoint.set(adjustedX, adjustedY);
    }


    @Override
    public void onDrawShadow(Canvas canvas) {
        Border border = this.host.layout.champ.getBorder();
        if (border != null) {
            // DragShadowBuilder keeps only a weak reference to its view, so getView may return
            // null. Nothing is drawn in that case.
            View view = getView();
            if (view != null) {
                this.host.layout.tempRect.set(0, 0, view.getWidth(), view.getHeight());
                border.drawRectTo(canvas, this.host.layout.tempRect, null);
                view.draw(canvas);
            }
        } else {
            super.onDrawShadow(canvas);
        }
    }

    WidgetDragShadowBuilder(WidgetHost host, View view, int touchX, int touchY) {
        super(view);
        this.host = host;
        this.nX = touchX;
        this.nY = touchY;
    }
}
