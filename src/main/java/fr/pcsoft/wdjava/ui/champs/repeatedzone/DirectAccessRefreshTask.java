/*
 * A posted task that rebuilds a direct-access list's views once the missing row has been read.
 */
package fr.pcsoft.wdjava.ui.champs.repeatedzone;

/**
 * Une ligne en accès direct n'était pas encore lue à son affichage : au tour suivant, la liste refait ses vues (la
 * ligne est lue entre-temps) et une autre relecture peut être demandée.
 */
final class DirectAccessRefreshTask implements Runnable {

	private final ZoneAdapter adapter;

	DirectAccessRefreshTask(ZoneAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		// The pending marker is cleared first, so a refresh requested while the views are being
		// rebuilt can post a new task.
		adapter.clearPendingRunnable();
		adapter.notifyDataSetChanged();
	}
}
