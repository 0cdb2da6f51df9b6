package fr.pcsoft.wdjava.beacon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import org.altbeacon.beacon.startup.StartupBroadcastReceiver;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.ApplicationListener;

/**
 * Schedules a restart of the beacon detection.
 */
class BeaconRestartTask extends ApplicationListener{
	
	/** The Constant alarmServiceName. */
	private static final String alarmServiceName = decodeString(prepareChars(""));

	/** The detection service. */
	private final WDBeaconManager.BeaconDetectionService detectionService;
	
	/**
	 * Instancie une nouvelle beacon restart task.
	 *
	 * @param beaconDetectionService the beacon detection service
	 */
	BeaconRestartTask(WDBeaconManager.BeaconDetectionService beaconDetectionService) {
		detectionService = beaconDetectionService;
	}
	
	/*
	 * (non-Javadoc)
	 * @see fr.pcsoft.wdjava.core.application.ApplicationListener#onApplicationEvent()
	 */
	@Override
	public void onRelease() {
		// On met une tache de redemarrage pour 5 minutes plus tard si on est pas en arrière plan.
		if( !AppManager.getInstance().isInBackground() ) {
			Context cont = AppManager.getInstance().getContext();
			AlarmManager am = (AlarmManager) detectionService.getSystemService( alarmServiceName );
			Intent intent = new Intent( cont, StartupBroadcastReceiver.class );
			am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()+300000, PendingIntent.getBroadcast( cont , 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		}	
	}

	private static String decodeString(final char defname[]) {
		for (int nb = 0, len = defname.length; len > nb; nb++) {
			defname[nb] = (char) (defname[nb] ^ (nb % 5 == 0 ? 25 : nb % 5 == 3 ? 40 : nb % 5 == 2 ? 28 : nb % 5 == 1 ? 126
					: 52));
		}
		return new String(defname).intern();
	}

	private static char[] prepareChars(final String defname) {
		final char[] chaine = defname.toCharArray();
		if (chaine.length == 1)
			chaine[0] = (char) (chaine[0] ^ 0x34);

		return chaine;
	}
}
