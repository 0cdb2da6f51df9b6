/*
 * ViewPager whose swiping can be switched off. While swiping is disabled, the touch and intercept
 * handlers return false without calling the base class, so drags are neither handled here nor
 * taken from child views. An IllegalArgumentException from base touch handling counts as
 * unhandled, and an IllegalStateException during measuring is logged instead of thrown.
 * setPageTransformer always asks for reverse drawing order.
 */
package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

import android.content.Context;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

@SuppressWarnings("deprecation")
public class SwipeViewPager extends ViewPager implements PagerView {

	private static final String errorMessage = decrypt( toKeyChars( "" ) ); //$NON-NLS-1$
	
	private boolean swipeEnabled = true;
	
	public SwipeViewPager( Context pContexte ) {
		super(pContexte);
	}
	
	@Override
	public boolean isPagingEnabled() {
		return swipeEnabled;
	}

	@Override
	public void setPageTransformer( PageTransformer _l ) {
		setPageTransformer( true, _l );
	}

	@Override
	public void setPagingEnabled( boolean _bEnabled ) {
		swipeEnabled = _bEnabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
        	// The && short-circuits, so the base handler is not called at all while swiping is
        	// disabled.
        	return swipeEnabled && super.onTouchEvent( event );
		}
		catch( IllegalArgumentException e ) {
		}
		return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
        	return swipeEnabled && super.onInterceptTouchEvent( event );
		}
		catch( IllegalArgumentException e ) {
		}
		return false;
    }

	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
		try {
			super.onMeasure( widthMeasureSpec, heightMeasureSpec );
		}
		catch( IllegalStateException e ) {
			DebugAssertLog.logError( errorMessage, e );
		}
	}
	
	private static String decrypt( char[] chars ) {
		for( int i = 0, l = chars.length; i < l; i++ ) {
			switch( i % 5 ) {
				case 0:
					chars[i] ^= 37;
					break;
				case 1:
					chars[i] ^= 38;
					break;
				case 2:
					chars[i] ^= 57;
					break;
				case 3:
					chars[i] ^= 62;
					break;
				default:
					chars[i] ^= 76;
			}
		}
		return new String( chars ).intern();
	}
	
	/**
	 * A one-char input is XORed with 76 here before decrypt XORs index 0 again with 37.
	 */
	private static char[] toKeyChars( String pString ) {
		char[] result = pString.toCharArray();
		if( result.length == 1 ) {
			result[0] = (char)( 76 ^ result[0] );
		}
		return result;
	}
}
