/*
 * Binds to the beacon detection service in the background and, once connected, publishes the
 * service through WDBeaconManager.detectionService. doWork starts the bind. onServiceConnected
 * completes the task with the service taken from the BeaconBinder. markFinished then stores the
 * result and clears WDBeaconManager.serviceConnection.
 */
package fr.pcsoft.wdjava.beacon;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;

final class BeaconServiceConnection extends BackgroundTask<WDBeaconManager.BeaconDetectionService> implements ServiceConnection {

    public void onServiceDisconnected(ComponentName name)
    {
        // Clears the shared reference so later callers don't use a disconnected service.
        WDBeaconManager.detectionService = null;
    }

    protected void doWork()
    {
    	Context context = AppManager.getInstance().getContext();
        context.bindService(new Intent(context, WDBeaconManager.BeaconDetectionService.class), this, Context.BIND_AUTO_CREATE);
    }

    public void onServiceConnected(ComponentName name, IBinder service)
    {
        // The cast throws ClassCastException if the binder is not a BeaconBinder.
        completeWith(((BeaconBinder) service).getService());
    }

    protected void markFinished(){
        super.markFinished();
        WDBeaconManager.detectionService = getResult();
        WDBeaconManager.serviceConnection = null;
    }

    BeaconServiceConnection(){
    }
}
