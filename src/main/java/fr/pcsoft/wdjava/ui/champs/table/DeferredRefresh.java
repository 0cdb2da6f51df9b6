package fr.pcsoft.wdjava.ui.champs.table;

class DeferredRefresh implements Runnable {
	final FillerView filler;

	@Override
	public void run() {
		// runs the table's procedure 244, then refreshes it
		filler.table.appelPCode(244);
		filler.table.refreshManager.refresh(true);
	}

	DeferredRefresh(FillerView filler) {
		this.filler = filler;
	}
}
