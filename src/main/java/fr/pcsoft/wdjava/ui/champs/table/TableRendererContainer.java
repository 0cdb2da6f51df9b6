/*
 * Table row view whose content view is a RowLayout built from the owning TableRenderer.
 */
package fr.pcsoft.wdjava.ui.champs.table;

import android.content.Context;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.ui.champs.repeatedzone.DefaultRepetitionView;

final class TableRendererContainer extends DefaultRepetitionView {

	final TableRenderer tr;

	public TableRendererContainer(TableRenderer rh, Context context) {
		super(rh, context, false);
		tr = rh;
	}

	@Override
	protected ViewGroup createContentView(Context ctx) {
		return new RowLayout(tr,ctx);
	}

}
