/*
 * Supplies the toolbar view of an HTML editor field by loading an internal window and returning
 * its container component.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import android.view.View;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.service.ServiceGateway;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.WDFenetreInterne;

class InternalWindowViewSupplier implements ViewHost {
	final WDChampEditeurHTML editor;

	@Override
	public View getView() {
		// The window name is editor.toolbarLabel, or the ServiceGateway instance name when that
		// label is empty; the editor's parent window and the editor are also passed in.
		final WDFenetreInterne fenetreToolbar=WDFenetreInterne.loadAndInit(StringUtils.isEmpty(editor.toolbarLabel)?ServiceGateway.getInstance().getName():editor.toolbarLabel,editor.getFenetreMere(),editor);
		// A failed load gives null, which getView passes on.
		if (fenetreToolbar==null)
			return null;
		else
			return fenetreToolbar.getCompConteneur();
	}

	InternalWindowViewSupplier(final WDChampEditeurHTML champ) {
		editor=champ;
	}
}
