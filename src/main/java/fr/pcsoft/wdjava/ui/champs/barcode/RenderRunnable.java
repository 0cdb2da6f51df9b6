/*
 * Posted on the main thread by scheduleRender. Each run replaces any running task with a new
 * BarcodeTask and starts it with options built from the field's current type, colours, text,
 * margin and view size.
 */
package fr.pcsoft.wdjava.ui.champs.barcode;

import fr.pcsoft.wdjava.media.BarcodeHelper;
import fr.pcsoft.wdjava.media.BarcodeOptions;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;

class RenderRunnable implements Runnable {
	final WDChampCodeBarres owner;

	@Override
	public void run() {
		// A field released before the post ran renders nothing.
		if (owner.isReleased())
			return;
		if (owner.renderTask != null) {
			// The older task is cancelled so that its result never reaches onPostExecute and
			// cannot overwrite the newer one.
			owner.renderTask.cancel(true);
		}
		// Must be assigned before the TaskCancelCheck below, whose constructor captures the
		// field's current renderTask.
		owner.renderTask = new BarcodeTask(owner, null);
		// creation du code barre
		BarcodeOptions contents = new BarcodeOptions();
		contents.format = owner.codeType;
		contents.callback = new TaskCancelCheck(this);
		contents.width = owner.view.getWidth();
		contents.height = owner.view.getHeight();
		contents.foregroundColor = ColorUtils2
				.resolveColor(owner._getCouleur());
		contents.backgroundColor = ColorUtils2
				.resolveColor(owner._getCouleurFond());
		contents.text = BarcodeHelper.formatText(owner.value,
				owner.codeType, owner.contentType);
		contents.margin = owner.option;
		
		owner.renderTask.execute(contents);
	}

	RenderRunnable(WDChampCodeBarres owner) {
		this.owner = owner;
	}
}
