/*
 * Fades pages by position: alpha is 1 minus the distance from the centre, so 0.3 gives 0.7. Pages
 * farther than one width keep their alpha.
 */
package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

class FadePageTransformer implements ViewPager.PageTransformer
{
	
	FadePageTransformer() {
	
	}
	
	@Override
	public void transformPage(View _page,float _lfPos) {
		if( _lfPos >= -1.0f && _lfPos <= 1.0f ) {
			_page.setAlpha( 1.0f -Math.abs(_lfPos) );
		}
	}

}
