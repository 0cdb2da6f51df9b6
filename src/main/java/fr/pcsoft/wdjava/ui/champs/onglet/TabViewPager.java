/*
 * A ViewPager that pages on finger swipes only while it is enabled and bit 1 of the owning pager's
 * tabFlags is set; otherwise touches are neither consumed nor intercepted and fall through to
 * other views.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import android.content.Context;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

class TabViewPager extends ViewPager {

	private final OngletPager pager;
	
		
	TabViewPager(OngletPager p_oTablePager, Context context) {
		super(context);

		pager=p_oTablePager;
	}

	@Override
	public boolean onTouchEvent(MotionEvent p_oEvent) {
		boolean evt = false;
		if(isEnabled() && (pager.tabFlags & 1)!=0) {
			evt = super.onTouchEvent(p_oEvent);
		}
		return evt;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(!isEnabled()) return false;
		if((pager.tabFlags & 1)==0) {
			return false;
		}

		try{
			return super.onInterceptTouchEvent(ev);
		}
		catch(IllegalArgumentException iaex){
			DebugAssertLog.logException(iaex);
			return false;
		}
	}
}
