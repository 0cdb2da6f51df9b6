/*
 * View hosting one pane's controls: it intercepts every touch while the owning tab control's state
 * is not 0, and draws that control's outer border before the pane's children so they appear above
 * it.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.champs.HeaderRowView;

class VoletPanel extends HeaderRowView {
	final WDVoletOnglet volet;

	public boolean onInterceptTouchEvent(MotionEvent event) {
		if(volet.onglet._getEtat()!=0)
			return true;
		return super.onInterceptTouchEvent(event);
	}

	@Override
	protected void dispatchDraw(Canvas _canvas) {
		Border cb = volet.onglet.getCadreExterieur();
		if(cb!=null) {
			cb.drawViewTo(_canvas,this,null);
		}
		super.dispatchDraw(_canvas);
	}
	VoletPanel(WDVoletOnglet volet,Context context) {
		super(context);
		this.volet = volet;
	}

}
