package fr.pcsoft.wdjava.ui.champs.barcode;

import fr.pcsoft.wdjava.media.FrameAvailable;

// indique si la tache de rendu est toujours active (non annulée)
class TaskCancelCheck implements FrameAvailable {
	final RenderRunnable owner;

	private BarcodeTask task;

	TaskCancelCheck(RenderRunnable renderRunnable) {
		this.owner = renderRunnable;
		this.task = this.owner.owner.renderTask;
	}

	@Override
	public boolean isReady() {
		BarcodeTask task = this.task;
		return task != null && !task.isCancelled();
	}
}
