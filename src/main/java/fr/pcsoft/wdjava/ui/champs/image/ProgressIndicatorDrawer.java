/*
 * Draws the system sync icon inside a rounded rectangle centred in a given area. The rectangle is
 * the icon's intrinsic size plus a 5 dp margin on each side. Nothing is drawn when the icon is
 * missing or the rectangle does not fit.
 */
package fr.pcsoft.wdjava.ui.champs.image;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;
import fr.pcsoft.wdjava.ui.utils.RoundRectPaint;

final class ProgressIndicatorDrawer
		extends RoundRectPaint {

	Drawable syncIcon=AppManager.getInstance().getResources().getDrawable(android.R.drawable.ic_popup_sync);

	public final void drawIndicator(Canvas canvas, int width, int height) {
		if (this.syncIcon!=null) {
			int offset=DimensionUtils.DP_5;
			int rectWidth=this.syncIcon.getIntrinsicWidth()+(2*offset);
			int rectHeight=this.syncIcon.getIntrinsicHeight()+(2*offset);
			// drawn centered, only if it fits
			if ((rectWidth<=width)&&(rectHeight<=height)) {
				// With width 100, a 48 wide icon and a margin of 10, the rectangle is 68 wide at
				// left 16 and the icon starts at 26.
				int left=(width-rectWidth)/2;
				int top=(height-rectHeight)/2;
				drawRoundedRect(canvas, left, top, rectWidth, rectHeight);
				left+=offset;
				top+=offset;
				this.syncIcon.setBounds(left, top, left+this.syncIcon.getIntrinsicWidth(),
						top+this.syncIcon.getIntrinsicHeight());
				this.syncIcon.draw(canvas);
			}
		}
	}
}
