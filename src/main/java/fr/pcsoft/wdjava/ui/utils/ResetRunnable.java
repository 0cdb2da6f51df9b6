/*
 * Switches the ViewUtils delay flag off whenever it is run.
 */
package fr.pcsoft.wdjava.ui.utils;

final class ResetRunnable implements Runnable {
    ResetRunnable() {
    }

    @Override
    public void run() {
        ViewUtils.setDelayEnabled(false);
    }
}
