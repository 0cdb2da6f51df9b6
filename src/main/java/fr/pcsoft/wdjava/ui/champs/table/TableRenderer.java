/*
 * Non-cached row renderer for a table. Row backgrounds, empty filler rows and column separators go
 * through TableDrawer with one reusable fill Paint, and each row view is a TableRendererContainer.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import fr.pcsoft.wdjava.ui.champs.repeatedzone.DefaultRepetitionView;
import fr.pcsoft.wdjava.ui.champs.repeatedzone.DefaultValueRenderer;

public class TableRenderer extends DefaultValueRenderer {

	/**
	 * Table passed to TableDrawer; release sets it to null.
	 */
	WDTable table;

	private Paint paint = null;

	public TableRenderer(WDTable tableau) {
		super(tableau);
		table = tableau;
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void drawEmptyArea(Canvas canvas, int largeurUtilisee, int hauteurUtilisee) {
		TableDrawer.drawEmptyRows(canvas, table, largeurUtilisee, hauteurUtilisee, paint);
	}

	@Override
	public DefaultRepetitionView createRepetitionView(Context context,boolean reutilisable) {
		return new TableRendererContainer(this, context);
	}

	@Override
	public void release() {
		super.release();
		table = null;
		paint = null;
	}

	@Override
	protected void drawRowBackground(Canvas canvas, int indice, int couleurFond, boolean dessinSelection, int top, int bottom) {
		super.drawRowBackground(canvas, indice, couleurFond, dessinSelection, top, bottom);
		TableDrawer.drawCellBackgrounds(canvas, table, indice, couleurFond, dessinSelection, top, bottom, paint);
	}

	@Override
	protected void drawSeparators(Canvas canvas, int largeurUtilisee, int hauteurUtilisee) {
		TableDrawer.drawColumnSeparators(canvas, table, largeurUtilisee, hauteurUtilisee);
	}

}
