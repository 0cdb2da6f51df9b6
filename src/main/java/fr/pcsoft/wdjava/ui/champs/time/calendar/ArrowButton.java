/*
 * Square view that draws one month-navigation arrow for the calendar and drives the repeated month
 * change. A press on an enabled button calls the calendar's changerMoisParTimer in the button's
 * direction. Release, cancel or an outside touch stops that timer. isEnabled also stops it once
 * the calendar state is nonzero or a month bound is reached. Drawing reuses the calendar's
 * textBounds, clipPath and textPaint, which are overwritten on each call.
 */
package fr.pcsoft.wdjava.ui.champs.time.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.color.ApplicationContext;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;
import fr.pcsoft.wdjava.ui.utils.TextDrawer;

class ArrowButton extends View
{
   /**
    * Set once by the constructor; true means the button checks borneMax in isEnabled, so it moves
    * towards later months and gets the unmirrored arrow.
    */
   private boolean forward=false;
   // pFleche: 4 draws the arrow as is, 8 draws it mirrored horizontally
   void drawArrow(Canvas pCanvas,int pMarge,int pCouleur,boolean pToucher,int pFleche)
   {
      if(pFleche==8 || pFleche==4)
      {
         int w=getWidth();
         int h=getHeight();
         owner.textBounds.set(0,0,w,h);
         owner.textBounds.inset(pMarge,pMarge);
         if(isPressed())
         {
            owner.textBounds.offset(DimensionUtils.DP_1,DimensionUtils.DP_1);
         }
         // The chevron sits on a 6 by 10 grid, and coef is one grid unit, limited by the tighter
         // side. Example: a 30x40 inset box gives coefW 5 and coefH 4, so coef is 4 and the arrow
         // box is 24x40.
         double coefW=owner.textBounds.width()/(double)6;
         double coefH=owner.textBounds.height()/(double)10;
         double coef=Math.min(coefW,coefH);
         // Below a fifth of a pixel per unit the method returns without painting anything.
         if(coef<0.2)
         {
            return;
         }
         int newMidW=(int)(6*coef);
         int newMidH=(int)(10*coef);
         owner.textBounds.left+=((owner.textBounds.width()-newMidW)/2);
         owner.textBounds.right=owner.textBounds.left+newMidW;
         owner.textBounds.top+=((owner.textBounds.height()-newMidH)/2);
         owner.textBounds.bottom=owner.textBounds.top+newMidH;
         owner.clipPath.reset();
         int marge=(int)coef;
         // Six points form the chevron: the tip at right middle, cut corners at top-left and
         // bottom-left, and an inner notch 2*coef left of the tip. Code 8 reflects every x as w -
         // x.
         owner.clipPath.moveTo(pFleche==4 ? owner.textBounds.right : w-owner.textBounds.right,owner.textBounds.top+(owner.textBounds.height()/2));
         owner.clipPath.lineTo(pFleche==4 ? owner.textBounds.left+marge : w-(owner.textBounds.left+marge),owner.textBounds.top);
         owner.clipPath.lineTo(pFleche==4 ? owner.textBounds.left : w-owner.textBounds.left,owner.textBounds.top+marge);
         owner.clipPath.lineTo(pFleche==4 ? owner.textBounds.right-(marge*2) : w-(owner.textBounds.right-(marge*2)),owner.textBounds.top+(owner.textBounds.height()/2));
         owner.clipPath.lineTo(pFleche==4 ? owner.textBounds.left : w-owner.textBounds.left,owner.textBounds.bottom-marge);
         owner.clipPath.lineTo(pFleche==4 ? owner.textBounds.left+marge : w-(owner.textBounds.left+marge),owner.textBounds.bottom);
         owner.clipPath.close();
         owner.textPaint.setStyle(Paint.Style.FILL);
         owner.textPaint.setColor(pCouleur);
         pCanvas.drawPath(owner.clipPath,owner.textPaint);
      }
   }

   @Override
   protected void onDraw(Canvas pCanvas)
   {
      super.onDraw(pCanvas);
      Border b=(Border)owner.prevNextStyle.resolveProperty(1,false);
      if(b!=null)
      {
         b.drawOnViewTo(pCanvas,this,null);
      }
      if((forward==true && owner.prevIcon!=null) || (forward==false && owner.nextIcon!=null))
      {
         owner.textBounds.set(0,0,getWidth(),getHeight());
         TextDrawer.drawDrawable(forward ? owner.prevIcon : owner.nextIcon,pCanvas,owner.textBounds,true);
      }
      else
      {
         int defaultCOlor=isEnabled() ? ((ApplicationContext)owner.prevNextStyle.resolveProperty(2,true)).getColor() : Color.LTGRAY;
         int margin=DimensionUtils.DP_4;
         // Halves the 4dp margin when the view is at most three margins wide, since the width left
         // after both margins would be no more than one margin.
         if(getWidth()-(margin*2)<=margin)
         {
            margin=margin/2;
         }
         drawArrow(pCanvas,margin,defaultCOlor,isPressed(),forward ? 4 : 8);
      }
   }

   final WDCalendrier owner;
   public ArrowButton(WDCalendrier pCalendrier,Context context,boolean pSens)
   {
      super(context);
      owner=pCalendrier;
      forward=pSens;
   }

   @Override
   public boolean onTouchEvent(MotionEvent event)
   {
     // Returning true on a down, even when disabled, keeps the rest of the gesture coming to this
     // view, so the up still stops the timer.
     switch(event.getAction() & MotionEvent.ACTION_MASK)
    {
      case MotionEvent.ACTION_DOWN:
         if(isEnabled())
         {
            setPressed(true);
            owner.changerMoisParTimer(forward);
         }
         return true;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_OUTSIDE:
      case MotionEvent.ACTION_UP:
            setPressed(false);
            owner.stoppperTimerChangementMois();
            break;
      default:
   }
    return super.onTouchEvent(event);
   }

   @Override
   public boolean isEnabled()
   {
      boolean b=super.isEnabled();
      CalendarModel m=owner.getModeleDonnees();
      if(forward)
      {
         // Both directions require calendar state 0. Forward is allowed only while the model's
         // year/month is before borneMax; backward only while it is after borneMin. Example: with
         // borneMax at month 3 of a year, month 3 of that year disables the arrow, and month 2
         // keeps it enabled.
         b=b && owner._getEtat()==0;
         b=b && (owner.borneMax==null || m.getYear()<owner.borneMax.getYear() || (m.getYear()==owner.borneMax.getYear() && m.getMonth()<owner.borneMax.getMonth()));
      }
      else
      {
          b=b && owner._getEtat()==0;
          b=b && (owner.borneMin==null || m.getYear()>owner.borneMin.getYear() || (m.getYear()==owner.borneMin.getYear() && m.getMonth()>owner.borneMin.getMonth()));
        }
      // A disabled arrow stops any running month change, so holding the button ends the repeat at
      // a bound.
      if(b==false)
      {
         owner.stoppperTimerChangementMois();
      }
      return b;
   }

   @Override
   protected void dispatchSetPressed(boolean pEtat)
   {
      super.dispatchSetPressed(pEtat);
      invalidate();

   }

   @Override
   protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec)
   {
      // Width is forced to the offered height, making the button square.
      int size=MeasureSpec.getSize(heightMeasureSpec);
      setMeasuredDimension(size,size);
   }
}
