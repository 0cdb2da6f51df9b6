package fr.pcsoft.wdjava.ui.champs.repeatedzone;

import fr.pcsoft.wdjava.thread.UiThreadDispatcher;

/**
 * Task that switches the zone to the loading state when the last visible cell does not fill the list.<br>
 */
public final class LoadMoreTrigger implements Runnable {
    final RendererContext owner;

    @Override
    public void run() {
        if (owner.loadingState == LoadingState.IDLE && owner.getBottomLastVisibleCell() < owner.getListView().getHeight()) {
            owner.setLoadingState(LoadingState.LOADING);
        }
    }

    protected LoadMoreTrigger(RendererContext zr) {
        this.owner = zr;
    }

    public final void schedule() {
        UiThreadDispatcher.getMainHandler().post(this);
    }

    public final void cancel() {
        UiThreadDispatcher.getMainHandler().removeCallbacks(this);
    }
}
