package fr.pcsoft.wdjava.geo.proximity;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.exception.ExecutionListener;
import fr.pcsoft.wdjava.core.poo.WDErrorObjet;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.geo.WDGeoPosition;

/**
 * Tâche de recherche de la position courante.
 */
class LocationFetchTask
  extends BackgroundTask<Location> {

  /**
   * La référence sur le LocationService.
   */
  final LocationService service;
  /**
   * La référence sur le LocationManager.
   */
  final LocationManager manager;
  /**
   * Le listener à utiliser avec le LocationManager.
   */
  private LocationListener listener = null;
  /**
   * Crée la tâche de recherche de position.
   *
   * @param daemon
   *          la référence sur le service de localisation.
   * @param locationManager
   *          la référence sur le manager.
   */
  LocationFetchTask(final LocationService daemon,final LocationManager locationManager) {
    super();
    this.service = daemon;
    this.manager = locationManager;
  }

  /**
   * Termine la tâche : arrête l'écouteur et transmet au rappel éventuel la
   * position obtenue ou l'erreur.
   */
  @Override
  protected void markFinished() {
    super.markFinished();
    // On arrête l?écouteur s'il y en a un
    if (listener!=null) {
      manager.removeUpdates(listener);
      service.updateListeners.remove(listener);
    }
    WDCallback callback = (isStarted())?getCallback():null;
    if (callback!=null) {
      WDObjet out;
      int etat;
      // Erreur
      if (hasError()) {
        // Si la tâche a été annulée
        if ((getError() instanceof ExecutionListener) && (((ExecutionListener)getError()).getCode()==100000)) {
          etat = 3;
        }
        else
          etat = 2;
        out = new WDErrorObjet(new WDGeoPosition(),getError());
      }
      // Ok
      else {
        etat = 0;
        out = new WDInstance(new WDGeoPosition(getResult()));
      }

      callback.execute(new WDObjet[] { out,new WDEntier4(etat) });
    }
  }

  @Override
  protected void doWork() {
    listener = new LocationUpdateListener(this);
    service.updateListeners.add(listener);
    manager.requestLocationUpdates(service.getProviderName(),0,0,listener);
  }
}
