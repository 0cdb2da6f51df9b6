/*
 * A popup showing a given view: it takes no focus and ignores outside touches, and show() places
 * it full width at the bottom centre, or only refreshes it when already showing.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import android.view.View;
import android.widget.PopupWindow;

public final class HTMLPopupWindow
		extends PopupWindow
{
	public final void show(View paramView)
	{
		if (isShowing()) {
			update();
		} else {
			setWidth(-1);
			setHeight(-2);
			showAtLocation(paramView, 81, 0, 0);
		}
	}
	
	public HTMLPopupWindow(View paramView)
	{
		super(-2, -2);
		setBackgroundDrawable(null);
		setFocusable(false);
		setOutsideTouchable(false);
		setInputMethodMode(1);
		setContentView(paramView);
	}
	
	public final void hide()
	{
		dismiss();
	}
}
