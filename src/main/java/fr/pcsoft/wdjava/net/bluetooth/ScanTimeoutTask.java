/*
 * Runnable that startScan posts with a delay; when the main handler runs it, the manager's scan
 * stops through stopScan.
 */
package fr.pcsoft.wdjava.net.bluetooth;

class ScanTimeoutTask implements Runnable {
    final BluetoothLeConnectionManager manager;

    ScanTimeoutTask(BluetoothLeConnectionManager bluetoothLeConnectionManager) {
        this.manager = bluetoothLeConnectionManager;
    }

    @Override
    public void run() {
        this.manager.stopScan();
    }
}
