/*
 * The content view of a WDSuperChamp. It sizes itself at least as large as its layout parameters
 * and draws the field's border beneath its children.
 */
package fr.pcsoft.wdjava.ui.champs.superchamp;

import android.content.Context;
import android.graphics.Canvas;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.ui.champs.HeaderRowView;

class SuperChampView extends HeaderRowView
{
   final WDSuperChamp superChamp;

   SuperChampView(WDSuperChamp champ, Context context)
   {
      super(context);
      superChamp = champ;
   }

   @Override
   protected void onMeasure(int __largeurSpec, int __hauteurSpec)
   {
      // Children are measured with 0 specs, which in Android means UNSPECIFIED, so each takes its
      // own preferred size.
      measureChildren(0, 0);
      final ViewGroup.LayoutParams __params= getLayoutParams();
      // Each dimension is the larger of the parent's spec size and the layout parameter, so with a
      // 400 layout width and a 300 spec the view measures 400; a negative parameter such as
      // MATCH_PARENT leaves the spec size.
      setMeasuredDimension(
         Math.max( MeasureSpec.getSize(__largeurSpec), __params.width),
         Math.max( MeasureSpec.getSize(__hauteurSpec), __params.height));
   }

   @Override
   protected void dispatchDraw(Canvas canvas)
   {
      if (superChamp.border != null)
      {
         // The border is drawn before super.dispatchDraw, so the children are painted over it.
         superChamp.border.drawOnViewTo(canvas, SuperChampView.this, null);
      }
      super.dispatchDraw(canvas);
   }
}
