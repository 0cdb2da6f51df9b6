/*
 * Runnable whose run calls release() on the given element. The container passed in is stored but
 * not read by run.
 */
package fr.pcsoft.wdjava.ui;

class ReleaseTask implements Runnable {

    final ElementUi objAPCode;

    final BaseContainer owner;

    ReleaseTask(BaseContainer baseContainer, ElementUi elementUi) {
        this.owner = baseContainer;
        this.objAPCode = elementUi;
    }

    @Override
    public void run() {
        this.objAPCode.release();
    }
}
