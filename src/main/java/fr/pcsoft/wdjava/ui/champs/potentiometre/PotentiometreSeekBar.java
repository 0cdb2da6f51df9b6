/*
 * Native SeekBar view for WDPotentiometreNatif. Touches are ignored whenever the owner's
 * _getEtat() is not 0. On each resize the bar, which is natif.barre, gets vertical padding so that
 * a drawing of height hauteurDessin stays centred.
 */
package fr.pcsoft.wdjava.ui.champs.potentiometre;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.SeekBar;

class PotentiometreSeekBar extends SeekBar {

  final WDPotentiometreNatif natif;
  
  PotentiometreSeekBar(WDPotentiometreNatif natif,Context pContext)
  {
    super(pContext);
    this.natif = natif;
  }

  @Override
  public boolean onTouchEvent(MotionEvent pEvent)
  {
    if (natif._getEtat()!=0) {
      return false;
    }
    return super.onTouchEvent(pEvent);
  }

  @Override
  protected void onSizeChanged(int w,int h,int oldw,int oldh)
  {
    if (h>natif.hauteurDessin) {
      // Example: h=50 and hauteurDessin=30 give a shift of 20, split as 10 at the top and 10 at
      // the bottom; the left and right padding are kept.
      int l_decalage = (h-natif.hauteurDessin);
      natif.barre.setPadding(natif.barre.getPaddingLeft(),(l_decalage/2),natif.barre.getPaddingRight(),(l_decalage/2)); 
    }
    else {
      natif.barre.setPadding(natif.barre.getPaddingLeft(),0,natif.barre.getPaddingRight(),0); 
    }
    super.onSizeChanged(w,h,oldw,oldh);
  }
}
