/*
 * Row header view used as an off-screen drawing surface, which starts invisible and has no
 * background. It silences every layout and invalidation request, so changes to its children never
 * schedule passes on their own. Layout happens only through relayout, and children are added once
 * from a field iterator.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewParent;

import java.util.Iterator;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.HeaderRowView;

/**
 * Classe héritant de HeaderRowView
 * @see fr.pcsoft.wdjava.ui.champs.HeaderRowView
 */
public class RuptureRepetitionView extends HeaderRowView
{
	private static final String debugTag = decodeString( prepareChars( "" ) );
	final CachedRepetitionRenderer renderer;

	public RuptureRepetitionView( CachedRepetitionRenderer cachedrepetitionrenderer, Context context )
	{
		super( context );
		renderer = cachedrepetitionrenderer;
		// Bottom padding reserves room for the horizontal separator; the stroke width is
		// truncated, so a width of 1.5 gives 1 pixel.
		setVisibility( View.INVISIBLE );
		setBackgroundDrawable( null );
		Paint paint = cachedrepetitionrenderer.zone.getPaintHorizontalSeparator();
		if( paint != null )
		{
			int i = (int) paint.getStrokeWidth();
			setPadding( 0, 0, 0, i );
		}
	}

	public void addChildViews( Iterator<ChampControl> iterator )
	{
		// Children are expected to be added only once, onto a view that has none.
		DebugAssertLog.assertEquals( getChildCount(), 0L, debugTag );
		while( iterator.hasNext() )
		{
			ChampControl champcontrol = iterator.next();
			addView( champcontrol.getCompConteneur() );
		}
	}

	public void reset()
	{
	}

	/**
	 * This is the only way to request layout, since the requestLayout override below does nothing.
	 */
	public void relayout()
	{
		super.requestLayout();
	}

	@Override
	public void requestLayout()
	{
	}

	@Override
	public void forceLayout()
	{
	}

	@Override
	public void invalidateDrawable( Drawable drawable )
	{
	}

	@Override
	public void invalidate( int i, int j, int k, int l )
	{
	}

	@Override
	public void invalidate( Rect rect )
	{
	}

	@Override
	public void invalidate()
	{
	}

	/**
	 * Returning null stops the invalidation from propagating to ancestor views.
	 */
	@Override
	public ViewParent invalidateChildInParent( int[] ai, Rect rect )
	{
		return null;
	}

	/**
	 * XORs each character in place with a key that repeats every five positions, then interns the
	 * result.
	 */
	private static String decodeString( char[] achar )
	{
		int i = achar.length;
		for( int j = 0; i > j; j++ )
		{
			char c = achar[j];
			char c1;
			switch( j % 5 )
			{
			case 0:
				c1 = 's';
				break;
			case 1:
				c1 = 'X';
				break;
			case 2:
				c1 = 'V';
				break;
			case 3:
				c1 = ')';
				break;
			default:
				c1 = '%';
				break;
			}
			achar[j] = (char) (c ^ c1);
		}

		return new String( achar ).intern();
	}

	/**
	 * A one-character input has its character XORed with '%'; input of any other length is
	 * returned unchanged.
	 */
	private static char[] prepareChars( String s )
	{
		char[] ac = s.toCharArray();
		if( ac.length == 1 )
		{
			char c = ac[0];
			char c1 = '%';
			ac[0] = (char) (c ^ c1);
		}
		return ac;
	}

}
