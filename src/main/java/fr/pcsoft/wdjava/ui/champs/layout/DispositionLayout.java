/*
 * LinearLayout that holds a layout field's cell views and can draw a border under them.
 * dispatchDraw paints the border before the children, so the children draw on top of it. setBorder
 * pads the view on all four sides by the border's widest side.
 */
package fr.pcsoft.wdjava.ui.champs.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.LinearLayout;

import fr.pcsoft.wdjava.ui.cadre.Border;

public final class DispositionLayout extends LinearLayout {
   final WDChampDisposition disposition;
   private Border border = null;

   @Override
   protected void dispatchDraw(Canvas canvas) {
      Border border = this.border;
      if(border != null) {
         border.drawOnViewTo(canvas, this, null);
      }

      super.dispatchDraw(canvas);
   }

   public final void setBorder(Border border) {
      if(border != null) {
         int width = border.getMaxWidth();
         // A zero or negative width keeps the current padding.
         if(width > 0) {
            this.setPadding(width, width, width, width);
         }
      }

      this.border = border;
   }

   public void clearBorder() {
      // Only the drawn border is dropped; padding set by setBorder stays in place.
      this.border = null;
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
   }

   public DispositionLayout(WDChampDisposition disposition, Context context) {
      super(context);
      this.disposition = disposition;
   }
}
