/*
 * Gives pages of the pager a turning-cube effect while they scroll. Each page within one page
 * width of the centre is shifted back over the visible area, shrunk and rotated about the X axis
 * when the field's isBalayageVertical is true, or the Y axis otherwise. The pager supplies the
 * position and champ is fixed at construction.
 */
package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

class CubePageTransformer implements ViewPager.PageTransformer {
	
	CubePageTransformer( WDChampFenetreInterneExt _champ ) {
		champ = _champ;
	}
	
	final WDChampFenetreInterneExt champ;
	
	@Override
	public void transformPage(View _page,float _lfPos) {
		
		// Positions outside [-1, 1] are left as they are. currentPos is 1 at the centre and 0 one
		// page away, so -0.25 gives 0.75.
		if( _lfPos >= -1.0f && _lfPos <= 1.0f ) {
			final float currentPos = 1.0f -Math.abs(_lfPos);

			_page.setCameraDistance(DimensionUtils.toPixelsInt(2000.0f, 2));
			if (_lfPos < 0.5 && _lfPos > -0.5) {
				// Make sure it's visible while it's on the screen.
				_page.setVisibility(View.VISIBLE);
			} else {
				// Hide view very quickly once offscreen
				_page.setVisibility(View.INVISIBLE);
			}

			ViewGroup contentView=(ViewGroup)_page.getParent();
			if( champ.isBalayageVertical()) {
				_page.setTranslationY(contentView.getScrollY() - _page.getTop());
				float lfScaleX = currentPos;
				float lfScaleY = currentPos;
				if(_lfPos==0 || _lfPos==1) {
					lfScaleX = 1;
					lfScaleY = 1;
				}
				_page.setScaleX(lfScaleX);
				_page.setScaleY(lfScaleY);
				// At position 0 this gives 2 × 180 = 360 degrees. At 0.5 it gives 1.5 × -180 =
				// -270.
				_page.setRotationX((currentPos + 1)*((_lfPos>0)?-180:180));//rotation autour de l'axe X
			}
			else {
				_page.setTranslationX(contentView.getScrollX() - _page.getLeft());
				float lfScaleX = currentPos;
				float lfScaleY = currentPos;
				if(_lfPos==0 || _lfPos==1) {
					lfScaleX = 1;
					lfScaleY = 1;
				}
				_page.setScaleX(lfScaleX);
				_page.setScaleY(lfScaleY);
				_page.setRotationY((currentPos + 1)*((_lfPos>0)?-180:180));//rotation autour de l'axe Y
			}

		}

	}

}
