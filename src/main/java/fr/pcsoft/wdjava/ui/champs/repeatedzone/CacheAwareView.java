/*
 * Row header view that stops painting its children when the zone renders through a cache that
 * already holds a current image. In every other case it draws its children normally.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import android.content.Context;
import android.graphics.Canvas;

import fr.pcsoft.wdjava.ui.imagecache.RenderCache;
import fr.pcsoft.wdjava.ui.champs.HeaderRowView;
import fr.pcsoft.wdjava.ui.champs.RenderingMode;

class CacheAwareView extends HeaderRowView
{
	final EditableZoneItem editableItem;

	CacheAwareView( EditableZoneItem editablezoneitem, Context context )
	{
		super( context );
		this.editableItem = editablezoneitem;
	}

	@Override
	protected void dispatchDraw( Canvas canvas )
	{
		WDAbstractZRRenderer wdabstractzrrenderer = this.editableItem.view.getRenderer();
		// Both conditions are needed because only the cached renderer exposes a RenderCache, and
		// only the cache rendering mode uses it. A null cache, or one with no current image, falls
		// through to normal child drawing.
		if( this.editableItem.view.getRenderingMode() == RenderingMode.DOUBLE_BUFFERING_WITH_CACHE && wdabstractzrrenderer instanceof CachedRepetitionRenderer )
		{
			RenderCache rendercache = ((CachedRepetitionRenderer) wdabstractzrrenderer).getRenderCache();
			if( rendercache != null && rendercache.hasCurrent() )
				return;
		}
		super.dispatchDraw( canvas );
	}
}
