/*
 * Task that, when called, passes a URL and an integer type to the HTML field's procedure code 289
 * and returns the object that call produces.
 */
package fr.pcsoft.wdjava.ui.champs.html;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.ResultRunnable;

class UrlCallTask
		extends ResultRunnable<WDObjet> {

	final WDAbstractChampHTML champ;

	final String url;

	final int type;

	UrlCallTask(WDAbstractChampHTML host, String url, int type) {
		super();
		this.champ=host;
		this.url=url;
		this.type=type;
	}

	@Override
	public WDObjet call() {
		return this.champ.appelPCode(289, WDCallback.fromString(this.url), WDCallback.fromInt(this.type));
	}
}
