/*
 * Drives AltBeacon for two kinds of detection that share one BeaconManager and one pair of
 * notifiers, registered on first use. Precise detection keeps a single ranged region in
 * regionPrecise, replaced on each call. Background detection keeps any number of monitored regions
 * in regions, keyed by unique id and guarded by synchronizing on the map. Library callbacks are
 * filtered against this state on the calling thread and then posted to the main handler. There,
 * results go through the detection service when it exists, or straight to notifierRegion.
 */
package fr.pcsoft.wdjava.beacon;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;

/**
 * Détection des groupes de beacons (iBeacon) par la bibliothèque AltBeacon : détection précise (BeaconDetectePrécis :
 * mesure des beacons présents, par cycles) et détection en arrière-plan (BeaconDetecteEnArrièrePlan : entrée et sortie
 * des groupes enregistrés, tenus dans {@link #regions} par leur identifiant).
 */
public final class WDBeaconManager {

	/** Format des trames iBeacon. */
	private static final String IBEACON_LAYOUT = "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24";
	/**
	 * Unique id given to the precise region; only one precise region exists at a time, so a fixed
	 * id is enough to recognise its range results.
	 */
	private static final String PREFIXE_PRECIS = "wdbeacon.precis";
	/**
	 * Background region ids start with this prefix followed by the group identifiers, so each
	 * group gets its own id.
	 */
	private static final String PREFIXE_ARRIERE_PLAN = "wdbeacon.";

	/** Groupes enregistrés pour la détection en arrière-plan, par identifiant de région. */
	static final Map<String, WDBeaconRegion> regions = new HashMap<String, WDBeaconRegion>();
	/**
	 * Reset to null by the service's onDestroy, after which region events go to notifierRegion
	 * directly.
	 */
	static BeaconDetectionService detectionService = null;
	/**
	 * Non-null once a service connection has been started, which keeps detecterEnArrierePlan from
	 * starting another one.
	 */
	static BeaconServiceConnection serviceConnection = null;

	private static WDBeaconRegion regionPrecise = null;
	/**
	 * Created once and added to the BeaconManager the first time it is fetched; the null checks
	 * keep later calls from registering duplicates.
	 */
	private static RangeNotifier rangeNotifier = null;
	private static MonitorNotifier monitorNotifier = null;

	private WDBeaconManager() {
	}

	/**
	 * Every entry point calls this, so the iBeacon parser and both notifiers are in place before
	 * ranging or monitoring starts. The parser is added only if no parser with the same layout
	 * exists yet.
	 */
	private static BeaconManager getBeaconManager() {
		final BeaconManager bm = BeaconManager.getInstanceForApplication(AppManager.getInstance().getContext());
		boolean present = false;
		for (BeaconParser p : bm.getBeaconParsers()) {
			present |= IBEACON_LAYOUT.equals(p.getLayout());
		}
		if (!present) {
			bm.getBeaconParsers().add(new BeaconParser().setBeaconLayout(IBEACON_LAYOUT));
		}
		if (rangeNotifier == null) {
			rangeNotifier = new RangeNotifier() {
				@Override
				public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
					onBeaconsMesures(beacons, region);
				}
			};
			bm.addRangeNotifier(rangeNotifier);
		}
		if (monitorNotifier == null) {
			monitorNotifier = new MonitorNotifier() {
				@Override
				public void didEnterRegion(Region region) {
					onRegionEvenement(region, 0);
				}

				@Override
				public void didExitRegion(Region region) {
					onRegionEvenement(region, 1);
				}

				@Override
				public void didDetermineStateForRegion(int state, Region region) {
				}
			};
			bm.addMonitorNotifier(monitorNotifier);
		}
		return bm;
	}

	/** BeaconDetectePrécis : mesure en continu les beacons du groupe ; la procédure reçoit leurs informations. */
	public static synchronized void detecterPrecis(WDBeaconGroupe groupe, CallbackSource procedure) throws BeaconException {
		// Any running precise detection is stopped first, so a second call replaces the group
		// instead of ranging two regions.
		arreterDetectionPrecise();
		final WDBeaconRegion region = groupe.buildBeacon(PREFIXE_PRECIS);
		region.setCallback(WDCallback.findCallbackForSource(procedure, -1));
		// Published before ranging starts so the first range results already match regionPrecise.
		regionPrecise = region;
		getBeaconManager().startRangingBeacons(region);
	}

	public static synchronized void arreterDetectionPrecise() throws BeaconException {
		if (regionPrecise != null) {
			final WDBeaconRegion region = regionPrecise;
			// Cleared before stopping, so range results still arriving are ignored by
			// onBeaconsMesures.
			regionPrecise = null;
			getBeaconManager().stopRangingBeacons(region);
			region.clearCallback();
		}
	}

	/** BeaconDetecteEnArrièrePlan : la procédure est appelée à l'entrée et à la sortie de chaque groupe. */
	public static void detecterEnArrierePlan(List<WDBeaconGroupe> groupes, CallbackSource procedure) throws BeaconException {
		// Not synchronized at method level; the map is locked only while regions are swapped in
		// and monitoring is started.
		final BeaconManager bm = getBeaconManager();
		final List<WDBeaconRegion> nouvelles = new ArrayList<WDBeaconRegion>();
		for (WDBeaconGroupe groupe : groupes) {
			// This first region is built only to read the group's identifiers. The second carries
			// an id such as "wdbeacon.<id1>/<id2>/<id3>", so registering the same group twice
			// replaces its entry instead of adding one.
			final WDBeaconRegion essai = groupe.buildBeacon(PREFIXE_ARRIERE_PLAN);
			final WDBeaconRegion region = groupe.buildBeacon(PREFIXE_ARRIERE_PLAN + essai.getId1() + '/' + essai.getId2() + '/' + essai.getId3());
			region.setCallback(WDCallback.findCallbackForSource(procedure, -1));
			nouvelles.add(region);
		}
		synchronized (regions) {
			for (WDBeaconRegion region : nouvelles) {
				// A previous region with the same id loses its callback, so only the latest
				// procedure is called.
				final WDBeaconRegion ancienne = regions.put(region.getUniqueId(), region);
				if (ancienne != null) {
					ancienne.clearCallback();
				}
				bm.startMonitoring(region);
			}
		}
		// The service connection is started only once, on the first background registration.
		if (detectionService == null && serviceConnection == null) {
			serviceConnection = new BeaconServiceConnection();
			serviceConnection.start2();
		}
	}

	/** Retire de la détection en arrière-plan les groupes donnés (tous si null). */
	public static void arreterDetectionArrierePlan(List<WDBeaconGroupe> groupes) throws BeaconException {
		final BeaconManager bm = getBeaconManager();
		final List<WDBeaconRegion> aRetirer = new ArrayList<WDBeaconRegion>();
		synchronized (regions) {
			// With null, every registered region is stopped. Otherwise regions are matched by
			// identifiers against a region built with the bare prefix, so the id suffix plays no
			// part.
			if (groupes == null) {
				aRetirer.addAll(regions.values());
			} else {
				for (WDBeaconGroupe groupe : groupes) {
					final WDBeaconRegion cible = groupe.buildBeacon(PREFIXE_ARRIERE_PLAN);
					for (WDBeaconRegion region : regions.values()) {
						if (region.hasSameIdentifiers(cible)) {
							aRetirer.add(region);
						}
					}
				}
			}
			// Removal happens after collecting, since the map cannot be changed while its values
			// are iterated.
			for (WDBeaconRegion region : aRetirer) {
				regions.remove(region.getUniqueId());
				bm.stopMonitoring(region);
				region.clearCallback();
			}
		}
	}

	/**
	 * A new group is built for each region into a new list, so later changes to the map do not
	 * affect the result.
	 */
	public static List<WDBeaconGroupe> getListeDetectionArrierePlan() {
		final List<WDBeaconGroupe> liste = new LinkedList<WDBeaconGroupe>();
		synchronized (regions) {
			for (WDBeaconRegion region : regions.values()) {
				liste.add(new WDBeaconGroupe(region));
			}
		}
		return liste;
	}

	private static void onBeaconsMesures(Collection<Beacon> beacons, Region region) {
		// Read once into a local, so a stop between the check and the posted runnable cannot make
		// it null. Results for any other region id are dropped.
		final WDBeaconRegion cible = regionPrecise;
		if (cible == null || !cible.getUniqueId().equals(region.getUniqueId())) {
			return;
		}
		// The beacon data are copied into WDBeaconInfoDetection objects on the library thread, and
		// only the copy reaches the main thread.
		final List<WDBeaconInfoDetection> infos = new ArrayList<WDBeaconInfoDetection>();
		for (Beacon b : beacons) {
			infos.add(new WDBeaconInfoDetection(b));
		}
		UiThreadDispatcher.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				cible.notifyBeaconsDetected(infos);
			}
		});
	}

	/** Entrée (0) ou sortie (1) d'un groupe suivi en arrière-plan. */
	private static void onRegionEvenement(Region region, final int evenement) {
		final WDBeaconRegion cible;
		synchronized (regions) {
			// Only the lookup runs under the lock; regions stopped in the meantime are not found,
			// and their events are ignored.
			cible = regions.get(region.getUniqueId());
		}
		if (cible == null) {
			return;
		}
		UiThreadDispatcher.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				// The service reference is read on the main thread, at the moment the event is
				// delivered.
				if (detectionService != null) {
					detectionService.onRegionResult(cible, evenement);
				} else {
					notifierRegion(cible, evenement);
				}
			}
		});
	}

	/** Appelle la procédure du groupe ; un groupe dont la procédure n'existe plus est retiré de la détection. */
	static void notifierRegion(WDBeaconRegion region, int evenement) {
		try {
			if (evenement == 0) {
				region.notifyEnter();
			} else {
				region.notifyExit();
			}
		} catch (BeaconCallbackMissingException e) {
			// The group is removed from the map and its monitoring is stopped, so no further enter
			// or exit events reach a missing procedure.
			synchronized (regions) {
				regions.remove(region.getUniqueId());
			}
			getBeaconManager().stopMonitoring(region);
		}
	}

	/**
	 * Service qui garde la détection en arrière-plan quand l'application passe au second plan ; à sa fin, il
	 * programme la relance de la détection (BeaconRestartTask).
	 */
	public static final class BeaconDetectionService extends Service {

		/**
		 * Registered as an application listener for the whole life of the service and removed
		 * again in onDestroy.
		 */
		private final BeaconRestartTask restartTask = new BeaconRestartTask(this);

		@Override
		public void onCreate() {
			super.onCreate();
			AppManager.getInstance().addApplicationListener(restartTask);
		}

		@Override
		public IBinder onBind(Intent intent) {
			return new BeaconBinder(this);
		}

		@Override
		public void onDestroy() {
			AppManager.getInstance().removeApplicationListener(restartTask);
			detectionService = null;
			super.onDestroy();
		}

		void onRegionResult(WDBeaconRegion region, int evenement) {
			notifierRegion(region, evenement);
		}
	}
}
