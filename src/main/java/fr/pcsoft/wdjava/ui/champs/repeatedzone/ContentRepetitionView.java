/*
 * Off-screen row view that the cached renderer uses to paint one row into any canvas. drawInto
 * binds the item, lays the view out at an exact size and calls drawCell. drawCell paints the
 * background and separators only when the cache has no current image, and paints the row's fields
 * unless a ready cached cell already holds them. While the row with the field under edit is
 * painted, a flag makes drawChild skip that field's container.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.ui.imagecache.RenderCell;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.image.ImageComponent;

public class ContentRepetitionView extends RuptureRepetitionView
{
	final CachedRepetitionRenderer renderer;
	private boolean drawingEditedChamp = false;

	private void drawCell( Canvas canvas, int i, boolean dequeuing, int locationX, int locationY )
	{
		// With no current cache image, the background and separators must be painted here;
		// otherwise the cached image already contains them.
		boolean flag = renderer.renderCache == null || !renderer.renderCache.hasCurrent();
		if( flag )
			renderer.drawCellBackground( canvas, i, renderer.cellPaint, dequeuing, locationX, locationY );
		// The cache is indexed by view position, so the model index is converted before the
		// lookup.
		RenderCell rendercell = renderer.renderCache == null ? null : renderer.renderCache.canvasAt( renderer.zone.convertirIndiceModeleVersVue( i ) );
		if( rendercell == null || !rendercell.isReady() )
		{
			boolean flag2 = renderer.zone.isEditing() && renderer.zone.getEditor().getEditorType() == 1
					&& renderer.zone.convertirIndiceVueVersModele( renderer.zone.getEditor().getCurrentIndex() ) == i;
			if( flag2 )
			{
				// Le champ en cours d'édition n'est pas dessiné dans la cellule
				drawingEditedChamp = true;
				// The finally block clears the flag even if drawing throws, so later draws of
				// other rows still paint every child.
				try
				{
					draw( canvas );
				}
				finally
				{
					drawingEditedChamp = false;
				}
			}
			else
				draw( canvas );
		}
		if( flag )
		{
			renderer.drawVerticalSeparator( canvas, locationX, locationY );
			renderer.drawHorizontalSeparator( canvas, locationX, locationY );
		}
	}

	@Override
	protected boolean drawChild( Canvas canvas, View view, long l )
	{
		ChampControl editedChamp = renderer.zone.getEditor().getCurrentComponent();

		// editedChamp is only dereferenced under this flag, and drawCell sets the flag only while
		// isEditing is true.
		if( drawingEditedChamp )
		{
			boolean flag = view == editedChamp.getCompConteneur()
					&& !(editedChamp instanceof ImageComponent);
			if( flag )
				return false;
		}
		return super.drawChild( canvas, view, l );
	}

	/** Dessine dans le canevas le contenu de la ligne de ce rang, à la taille donnée. */
	public void drawInto( Canvas canvas, int position, int drawState, int width, int height )
	{
		ListItem item = renderer.zone.getItemAt( position );
		if( item == null )
			return;
		// relayout is required here because this view's requestLayout override does nothing.
		relayout();
		measure( MeasureSpec.makeMeasureSpec( width, MeasureSpec.EXACTLY ), MeasureSpec.makeMeasureSpec( height, MeasureSpec.EXACTLY ) );
		layout( 0, 0, width, height );
		renderer.bindItem( item, position, null );
		// A non-zero drawState is passed as true, so a drawState of 0 draws with dequeuing set to
		// false.
		drawCell( canvas, position, drawState != 0, 0, 0 );
	}

	/** Détache la vue de son conteneur et libère les vues des champs. */
	public void release()
	{
		// The field views are removed first, then the view detaches itself when its parent is a
		// ViewGroup.
		removeAllViews();
		if( getParent() instanceof ViewGroup )
			( (ViewGroup) getParent() ).removeView( this );
	}

	public ContentRepetitionView( CachedRepetitionRenderer cachedrepetitionrenderer,
			Context context )
	{
		super( cachedrepetitionrenderer, context );
		renderer = cachedrepetitionrenderer;
	}
}
