/*
 * Deferred touch action for one repetition view that hit-tests the stored touch position when it
 * runs. It either fires the column event of an editable image column or reports the touched field
 * to the touch handler.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import fr.pcsoft.wdjava.ui.ElementUi;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.image.ImageComponent;
import fr.pcsoft.wdjava.ui.champs.table.colonne.ColumnSpec;

class TouchActionTask implements Runnable
{
	final RendererContext									rendererContext;
	final WDAbstractZRRenderer.AbstractRepetitionView	repetitionView;
	final int[]												touchPosition;
	final int												touchedIndex;

	TouchActionTask( RendererContext rendererContext,
			WDAbstractZRRenderer.AbstractRepetitionView repetitionView,
			int[] touchPosition,
			int touchedIndex
	)
	{
		this.rendererContext = rendererContext;
		this.repetitionView = repetitionView;
		this.touchPosition = touchPosition;
		this.touchedIndex = touchedIndex;
	}

	@Override
	public void run()
	{
		// Cleared first, since the pending action is now running.
		rendererContext.pendingTouchAction = null;
		ChampControl touchedComponent = repetitionView.getChampAt( this.touchPosition[0],
				this.touchPosition[1] );
		if( touchedComponent != null )
			if( touchedComponent instanceof ImageComponent && touchedComponent.getTableColumn() != null )
			{
				ColumnSpec columnSpec = touchedComponent.getTableColumn();
				if( columnSpec.isEditable() )
					((ChampControl) columnSpec).appelPCode( 18 );
			}
			else
			{
				// The touch is marked as consumed before the field and its index are forwarded.
				rendererContext.touchConsumed = true;
				rendererContext.touchHandler.onChampTouched( touchedIndex, repetitionView, touchedComponent );
			}
	}
}
