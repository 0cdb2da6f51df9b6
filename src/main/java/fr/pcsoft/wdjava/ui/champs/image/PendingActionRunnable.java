package fr.pcsoft.wdjava.ui.champs.image;

class PendingActionRunnable
		implements Runnable {

	final WDChampImage image;

	@Override
	public void run() {
		// runs only while the field is alive and flag 0x40 is set
		if ((!this.image.isReleased()) &&((this.image.stateFlags&0x40)==0x40)) {
			this.image.runPendingAction();
		}
	}

	PendingActionRunnable(WDChampImage image) {
		this.image=image;
	}
}
