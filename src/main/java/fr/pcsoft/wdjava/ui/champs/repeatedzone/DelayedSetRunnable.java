package fr.pcsoft.wdjava.ui.champs.repeatedzone;

class DelayedSetRunnable implements Runnable {
    final ZRRenderer renderer;

    DelayedSetRunnable(ZRRenderer repetee) {
        this.renderer = repetee;
    }

	@Override
	public void run() {
		renderer.owner.itemEditor.update(renderer.pendingValue == 2);
		renderer.pendingValue = 0;
	}
}
