/*
 * Linear layout that paints the calendar's border, when set, onto itself before its children draw,
 * so they appear above it. Touch listeners passed to it are ignored.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.LinearLayout;

class CalendarLayout extends LinearLayout
{
   final WDCalendrier owner;
   CalendarLayout(WDCalendrier pCalendrier,Context context)
   {
      super(context);
      owner=pCalendrier;
   }

   @Override
   protected void dispatchDraw(Canvas canvas)
   {
      if(owner.border!=null)
      {
         owner.border.drawOnViewTo(canvas,this,null);
      }
      super.dispatchDraw(canvas);
   }
   @Override
   public void setOnTouchListener(OnTouchListener l)
   {
   }
}
