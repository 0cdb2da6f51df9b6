/*
 * Live repetition view for one row of the repeated zone, holding a CellRowLayout for the row's
 * fields plus optional rupture holder views. setPosition records whether the view now shows a
 * different position and ends an inline edit on the row it leaves. updateContent then rebinds the
 * content with that flag. applyItemLayout computes each visible row's bounds into a shared
 * PageBoundsSink, and getChampAt hit-tests the row's editable fields for touch handling.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;

import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

public class DefaultRepetitionView extends WDAbstractZRRenderer.AbstractRepetitionView
{
	/**
	 * Set by setPosition and read by updateContent, which passes it on to bindItem.
	 */
	private boolean				positionChanged	= false;
	/**
	 * Reused bounds holder that is refilled for each visible content layout before applyLayout
	 * runs.
	 */
	private PageBoundsSink		coords;
	final DefaultValueRenderer	renderer;

	public DefaultRepetitionView( DefaultValueRenderer defaultvaluerenderer,
			Context context,
			boolean fullScreen
	)
	{
		defaultvaluerenderer.super( context, fullScreen );
		coords = new PageBoundsSink();
		this.renderer = defaultvaluerenderer;
	}

	/**
	 * Fields are scanned in order and the last visible hit decides the result. A later hit that
	 * cannot be edited at this position clears an earlier match, and a later editable hit replaces
	 * it. The result is a source clone of the match, or null when nothing matches.
	 */
	@Override
	public ChampControl getChampAt( int x, int y )
	{
		CellRowLayout pc = (CellRowLayout) getContentView();
		Rect rect = new Rect();
		ChampControl champControl = null;
		ChampControl champControl_ = null;
		for( Iterator<ChampControl> itChampControl = pc.getChamps(); itChampControl.hasNext(); )
		{
			ChampControl champControl__ = itChampControl.next();
			if( champControl__.isChampEditableDansZR() )
			{
				View compPrincipal = champControl__.getCompPrincipal();
				View compConteneur = champControl__.getCompConteneur();
				compConteneur.getHitRect( rect );
				if( !rect.contains( x, y ) )
					continue;
				boolean flag = true;
				// When the main component is not the container itself, its hit rectangle, combined
				// with the container's edges, must also contain the point.
				if( compPrincipal != compConteneur )
				{
					compPrincipal.getHitRect( rect );
					rect.bottom += compConteneur.getBottom();
					rect.top += compConteneur.getTop();
					rect.right += compConteneur.getRight();
					rect.left += compConteneur.getLeft();
					if( !rect.contains( x, y ) )
						flag = false;
				}
				if( flag && champControl__.isVisible() )
				{
					// Un champ non éditable annule le champ trouvé précédemment
					if( !this.renderer.zone.isCanEditChamp( this.position, champControl__ ) )
					{
						champControl_ = null;
						continue;
					}
					champControl_ = champControl__;
				}
			}
		}
		if( champControl_ != null )
			champControl = champControl_.getChampSourceClone();
		return champControl;
	}

	/**
	 * Only visible children are processed. Full-screen rows take their bounds from the full-screen
	 * view's zoom bounds and normal rows from the zone's cell layout parameters. Rupture holders
	 * get the column width only outside full screen.
	 */
	@Override
	public void applyItemLayout( ListItem xb )
	{
		int numberChildren = this.getChildCount();
		for( int i = 0; i < numberChildren; i++ )
		{
			View view = this.getChildAt( i );
			if( view instanceof CellRowLayout )
			{
				CellRowLayout pc = (CellRowLayout) view;
				if( pc.getVisibility() == View.VISIBLE )
				{
					if( this.fullScreen )
						renderer.zone.getFullScreenView().applyZoomBounds( this.coords, xb );
					else
						renderer.zone.initCellLayoutParams( this.coords, xb );
					pc.applyLayout( xb, this.coords );
				}
			}
			else if( view instanceof RuptureHolderView && !this.fullScreen )
			{
				RuptureHolderView xc = (RuptureHolderView) view;
				if( xc.getVisibility() == View.VISIBLE )
					xc.setColumnWidth( this.renderer.zone.getLargeurColonneZR() );
			}
		}
	}

	@Override
	public void setPosition( int i )
	{
		// The new position is compared with the old one before super.setPosition updates it. For
		// example, moving from 4 to 7 sets the flag, while setting 4 again clears it.
		this.positionChanged = this.position != i;
		if( this.positionChanged )
		{
			ChampEditor champEditor = this.renderer.zone.getEditor();
			// If this view is leaving the row whose field is being edited (editor type 1), the
			// edit ends without rendering and the keyboard is hidden, because the view will now
			// show another row.
			if( this.renderer.zone.isEditing() && champEditor.getEditorType() == 1
					&& this.renderer.zone.convertirIndiceVueVersModele( champEditor.getCurrentIndex() ) == this.position )
			{
				champEditor.endEditionNoRender();
				ViewUtils.hideKeyboard();
			}
		}
		super.setPosition( i );
	}

	@Override
	protected ViewGroup createContentView( Context context )
	{
		return new CellRowLayout( this.renderer, context );
	}

	@Override
	protected ViewGroup createRuptureView( Context context, WDRuptureZR rupture )
	{
		return new RuptureRepetitionView2( this, context, rupture );
	}

	/**
	 * The view is rebound only when an item exists, and the positionChanged flag tells bindItem
	 * whether the row itself changed.
	 */
	@Override
	protected void updateContent()
	{
		ListItem xb = this.getItem();
		if( xb != null )
		{
			CellRowLayout pc = (CellRowLayout) this.getContentView();
			boolean flag = this.positionChanged;
			pc.bindItem( xb, flag );
		}
	}

	/**
	 * Rebinds the current item, with false as the flag, into every rupture holder that has a
	 * fields view. Nothing happens when there is no item.
	 */
	private final void refreshRuptureViews()
	{
		ListItem xb = this.getItem();
		if( xb != null ) 
		{
			int numberChildren = this.getChildCount();
			for( int i = 0; i < numberChildren; i++ )
			{
				View view = this.getChildAt( i );
				if( view instanceof RuptureHolderView )
				{
					RuptureFieldsView oc = ((RuptureHolderView) view).getRuptureFieldsView();
					if( oc != null )
						oc.bindItem( xb, false );
				}
			}
		}

	}

	/**
	 * Like updateIndex, this runs the superclass update first and then refreshes the rupture
	 * views.
	 */
	@Override
	public void updateState( int i, boolean flag )
	{
		super.updateState( i, flag );
		this.refreshRuptureViews();
	}

	/**
	 * Searches only the direct children that are RuptureFieldsView, not the content row. It
	 * returns true as soon as one of their fields is or contains the element, and skips any view
	 * whose iterator is null.
	 */
	public boolean containsChamp( ElementUi elementui )
	{
		int numberChildren = this.getChildCount();
		for( int i = 0; i < numberChildren; i++ )
		{
			View view = this.getChildAt( i );
			if( view instanceof RuptureFieldsView )
			{
				Iterator<ChampControl> itChampControl = ((RuptureFieldsView) view).getChamps();
				if( itChampControl != null )
				{
					while( itChampControl.hasNext() )
					{
						ChampControl champControl = itChampControl.next();
						if( champControl.isOrContains( elementui ) )
							return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public void updateIndex( int i )
	{
		super.updateIndex( i );
		this.refreshRuptureViews();
	}

	/**
	 * Applies the arrangement value to every field of the content row, and does nothing before the
	 * content view exists. Rupture views are left as they are.
	 */
	@Override
	public void setAgencement( int i )
	{
		CellRowLayout pc = (CellRowLayout) this.getContentView();
		if( pc != null )
		{
			Iterator<ChampControl> itChampControl = pc.getChamps();
			while( itChampControl.hasNext() )
			{
				ChampControl champControl = itChampControl.next();
				champControl.setAgencement( i );
			}
		}
	}

}
