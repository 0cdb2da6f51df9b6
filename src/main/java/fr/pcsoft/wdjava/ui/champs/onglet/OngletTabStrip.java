/*
 * PagerTabStrip subclass that gets its previous, centre and next title TextViews, watches their
 * text, optionally gives them a styled background, and paints a rectangle behind the centre label.
 * The constructor tries the first three children, then private PagerTitleStrip fields by
 * reflection; if reflection fails it logs and returns before watchers or style are set.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.PagerTitleStrip;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.image.ImageLoader;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

import java.lang.reflect.Field;

/**
 * Remplace le composant habituel d'affichage des libellés de volet pour y intercepter les clics.
 * Le composant d'origine étant un composant privé packaged de l'API nous devons passer par la
 * réflexion afin de lui modifier ses attributs pour y mettre les bons éléments.
 */
class OngletTabStrip extends PagerTabStrip {
	/**
	 * Copies the characters and, for a one-character string only, XORs that character with 23
	 * before the positional pass.
	 */
	private static char[] toModifiedCharArray(String _string) {
		char[] ca = _string.toCharArray();
		if(ca.length==1)
			ca[0] ^= 23;
		return ca;
	}

	/**
	 * XORs each character in place with a key picked by its index modulo 5, then interns the
	 * result.
	 */
	private static String decrypteMessage(char[] _ca) {
		int length = _ca.length;
		for(int i=0;i<length;i++) {
			int cle;
			switch(i % 5) {
				case 0:
					cle = 120;
					break;
				case 1:
					cle = 107;
					break;
				case 2:
					cle = 96;
					break;
				case 3:
					cle = 3;
					break;
				default:
					cle = 23;
					break;
			}
			_ca[i] = (char) (_ca[i] ^ cle);
		}
		return new String(_ca).intern();
	}

	/**
	 * Entries 0, 1 and 3 are read as field names for the previous, centre and next labels; entry 2
	 * is the log message on failure.
	 */
	private static final String[] tableString = { 
			decrypteMessage(toModifiedCharArray("")),
			decrypteMessage(toModifiedCharArray("")),
			decrypteMessage(toModifiedCharArray("")),
			decrypteMessage(toModifiedCharArray(""))
	};
	TextView mPrevText = null;
	TextView mNextText = null;
	TextView mTextLHCentrale = null;

	/**
	 * When false, onDraw paints only the separator rectangle and skips the base class drawing.
	 */
	boolean allowTab = true;
	
	Paint separatorPaint = null;

	@Override
	protected void onDraw(Canvas canvas) {
		if(separatorPaint!=null && mTextLHCentrale!=null) {
			// The rectangle extends PADDING_PX past each side of the centre label and spans the
			// full height.
			canvas.drawRect(mTextLHCentrale.getLeft()-OngletPager.PADDING_PX, 0, mTextLHCentrale.getRight()+OngletPager.PADDING_PX, getHeight(), separatorPaint);
		}
		if(allowTab)
			super.onDraw(canvas);
	}
	
	final OngletPager pager;
	private final void applyTabStyle( TextView _tv , String _onglet ) {
		Drawable  d = ImageLoader.chargerDrawable(_onglet);
		if(d!=null) {
			_tv.setBackgroundDrawable(d);
			// Half of PADDING_PX is added to left and right padding, only when the background
			// drawable loaded.
			_tv.setPadding( _tv.getPaddingLeft() + OngletPager.PADDING_PX/2 , _tv.getPaddingTop() , _tv.getPaddingRight() + OngletPager.PADDING_PX/2 , _tv.getPaddingBottom() );
			ViewUtils.setTextMode(_tv,1);
		}
	}
	
	OngletTabStrip( OngletPager _pager , Context _context  ) {
	
		super( _context ); 
		 pager = _pager;

    	TabTextWatcher tw;
		// Children 0, 1 and 2 become the previous, centre and next labels when they are TextViews.
		if(this.getChildCount()>=3) {
			View virtualTV =null;
			for(int i=0;i<3;i++) {
				if((virtualTV = this.getChildAt(i))!=null && virtualTV instanceof TextView) {
					switch(i) {
						case 0:
							this.mPrevText = (TextView)virtualTV;
							break;
						case 1:
							this.mTextLHCentrale = (TextView)virtualTV;
							break;
						case 2:
							this.mNextText = (TextView)virtualTV;
							break;
					}
				}
			}
			
		}
		// Reflection runs only when a label is still missing, and then all three are read again.
		if(this.mPrevText==null || this.mTextLHCentrale==null || this.mNextText==null) {
			// Les libellés sont lus par réflexion dans les champs privés de PagerTitleStrip
			try {
				Field field = PagerTitleStrip.class.getDeclaredField(tableString[0]); 
				field.setAccessible(true);
				this.mPrevText = (TextView) field.get(this);
	
				field = PagerTitleStrip.class.getDeclaredField(tableString[1]); 
				field.setAccessible(true);
				this.mTextLHCentrale = (TextView) field.get(this);
	
				field = PagerTitleStrip.class.getDeclaredField(tableString[3]); 
				field.setAccessible(true);
				this.mNextText = (TextView) field.get(this);
			}
			catch(Exception e) {
				DebugAssertLog.logError(tableString[2],e);
				// The constructor stops here, so no text watchers or style are attached.
				return;
			}
		}

		tw = new TabTextWatcher(this,this.mPrevText);	
		this.mPrevText.addTextChangedListener(tw);
		tw = new TabTextWatcher(this,this.mTextLHCentrale);	
		this.mTextLHCentrale.addTextChangedListener(tw);
		tw = new TabTextWatcher(this,this.mNextText);	
		this.mNextText.addTextChangedListener(tw);

		String sClefIni = _pager.getStyleName();
		if(!StringUtils.isEmpty(sClefIni)) {
			applyTabStyle(this.mPrevText,sClefIni);
			applyTabStyle(this.mTextLHCentrale,sClefIni);
			applyTabStyle(this.mNextText,sClefIni);
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
			if(isEnabled()) {
				// On touch-down an enabled strip stops the pager's parent from intercepting the
				// rest of the gesture.
				this.pager.getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		return super.onTouchEvent(ev);
	}
}
