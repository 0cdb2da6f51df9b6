package fr.pcsoft.wdjava.geo.proximity;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.PermissionException;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.core.utils.ReceiverFlags;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.geo.WDGeoPosition;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class LocationService
  implements LocationListener {
  private static final String[] messages = new String[] { decryptChars(splitChars("")), decryptChars(splitChars("")), decryptChars(splitChars("")), decryptChars(splitChars("")), decryptChars(splitChars("")), decryptChars(splitChars("")), decryptChars(splitChars("")), decryptChars(splitChars("")), decryptChars(splitChars("")), decryptChars(splitChars("")), decryptChars(splitChars("")) };
  static LocationService instance = null;
  static int refCount = 1;
  /**
   * Le nom du fournisseur de localisation utilisé.
   */
  private String providerName = "";
  /**
   * Le manager de localisation.
   */
  LocationManager locationManager = null;
  /**
   * La référence sur le rappel à utiliser lors des notifications de changement de position.
   */
  private WDCallback updateCallback = null;
  /**
   * La référence sur le rappel à utiliser lors des notifications de changement d?état.
   */
  private WDCallback statusCallback = null;
  /**
   * La liste des alertes de proximité.
   */
  LinkedList<ProximityReceiver> proximityAlerts = null;
  /** Numéro de la prochaine alerte de proximité (identifiant rendu à l'appelant). */
  static int receiverCounter = 1;
  /**
   * La liste des écouteurs utilisés par les tâches {@link fr.pcsoft.wdjava.geo.proximity.LocationFetchTask}.
   */
  List<LocationListener> updateListeners = new LinkedList<LocationListener>();
  private static final int STATE_OUT_OF_SERVICE = LocationProvider.OUT_OF_SERVICE;
  private static final int STATE_TEMPORARILY_UNAVAILABLE = LocationProvider.TEMPORARILY_UNAVAILABLE;
  private static final int STATE_AVAILABLE = LocationProvider.AVAILABLE;
  private static final int STATE_ENABLED = 3;

  static {
    AppManager.getInstance().addListener(new LocationAppCleanup());
  }

  /**
   * Indique si le fournisseur sélectionné permet d?obtenir la vitesse.
   * @return true si la vitesse peut être retournée.
   */
  public boolean isSpeedSupported()
        throws GeoException {
    LocationProvider provider = getProvider2();
    return provider==null?false:provider.supportsSpeed();
  }

  /**
   * Indique si le fournisseur sélectionné permet d?obtenir une orientation.
   * @return true si le sens peut être retourné.
   */
  public boolean isBearingSupported()
        throws GeoException {
    LocationProvider provider = getProvider2();
    return provider==null?false:provider.supportsBearing();
  }

  /**
   * Retourne le fournisseur utilisé.
   * @return le fournisseur ou null.
   * @throws GeoException si une erreur survient.
   */
  public LocationProvider getProvider2()
        throws GeoException {
    ensureEngine();
    return getLocationManager(true).getProvider(getProviderName());
  }

  /**
   * Indique si le fournisseur sélectionné permet d?obtenir l?altitude.
   * @return true si l?altitude peut être retournée.
   */
  public boolean isAltitudeSupported()
        throws GeoException {
    LocationProvider provider = getProvider2();
    return provider==null?false:provider.supportsAltitude();
  }

  /**
   * Appelé lorsqu'un fournisseur de localisation est activé.
   * @param providerName Le nom du fournisseur.
   */
  @Override
  public synchronized void onProviderEnabled(String providerName) {
    notifyStatus(1);
  }

  /**
   * Arrête les notifications de changement de position.
   * @throws GeoException si une erreur survient.
   */
  public synchronized void stopUpdates()
        throws GeoException {
    updateCallback = null;
    if (statusCallback==null)
      getLocationManager(false).removeUpdates(this);
  }

  /**
   * Appelé lorsqu'un fournisseur de localisation est désactivé.
   * @param providerName Le nom du fournisseur.
   */
  @Override
  public synchronized void onProviderDisabled(String providerName) {
    notifyStatus(2);
  }

  /**
   * Initialise le moteur de localisation.
   * @throws GeoException si une erreur survient.
   */
  private final void ensureEngine()
        throws GeoException {
    try {
      AppManager.getInstance().requestPermissionsIfNeeded(true);
    }
    catch (PermissionException ex) {
      throw new GeoException(690010,ex.getMessage());
    }
  }

  /**
   * Permet de récupérer le statut du fournisseur de localisation du mouchard.
   * @return La valeur qui représente le statut.
   * @throws GeoException si une erreur survient.
   */
  public synchronized int getStatus()
        throws GeoException {
    return getLocationManager(false).isProviderEnabled(getProviderName())? 1:2;
  }

  /**
   * Retourne la position sur la base des dernières informations de localisation issues des fournisseurs.
   * @throws GeoException si une erreur survient.
   */
  public synchronized Location getLastKnownPosition()
        throws GeoException {
    ensureEngine();
    LocationManager manager = getLocationManager(true);
    Location location = !StringUtils.isEmpty(providerName)?manager.getLastKnownLocation(providerName):null;
    if (location==null) {
      // on va rechercher la position la plus précise
      Location preciseLocation = null;
      for (String name : manager.getProviders(true)) {
        Location fix = manager.getLastKnownLocation(name);
        if (fix!=null) {
          if (preciseLocation==null || (fix.getAccuracy()<preciseLocation.getAccuracy())) {
            preciseLocation = fix;
          }
        }
      }
      location = preciseLocation;
    }
    if (location==null)
      throw new GeoException(MessageFormatter.getFormattedString(messages[0]));

    return location;
  }

  /**
   * Sélectionne le fournisseur de localisation.
   * @param type Type de la sélection à effectuer (2 : fournisseur fixe,
   *      4 : selon des critères, sinon fournisseur par défaut).
   * @param filtreFournisseur Critères de sélection combinés, utilisés
   *      lorsque le type vaut 4.
   */
  public synchronized void selectProvider(int type, int filtreFournisseur)
        throws GeoException {
    ensureEngine();
    switch (type) {
      case 2:
          providerName = messages[4];
          break;

      case 4: // critères
          Criteria criteria = new Criteria();
          // précision
          if ((filtreFournisseur&2)==2)
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
          else if ((filtreFournisseur&1)==1)
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);

          // économie d?énergie
          if ((filtreFournisseur&128)==128)
            criteria.setPowerRequirement(Criteria.POWER_HIGH);
          else if ((filtreFournisseur&64)==64)
            criteria.setPowerRequirement(Criteria.POWER_MEDIUM);
          else if ((filtreFournisseur&32)==32)
            criteria.setPowerRequirement(Criteria.POWER_LOW);

          // altitude
          criteria.setAltitudeRequired((filtreFournisseur&8)==8);
          criteria.setAltitudeRequired((filtreFournisseur&4)==4);
          criteria.setAltitudeRequired((filtreFournisseur&16)==16);

          providerName = getLocationManager(false).getBestProvider(criteria,true);
          break;

      default:
          providerName = messages[1];
          break;
    }
  }

  /**
   * Efface une alerte de proximité du {@link #locationManager}.
   * @param id le code de l'alerte à enlever.
   */
  public synchronized void removeProximityAlert(int id) {
    if (proximityAlerts==null)
      return;
    ProximityReceiver receiver = null;
    // On recherche le receiver en cour
    for (ProximityReceiver pReceiver : proximityAlerts) {
      if ((pReceiver!=null) && (pReceiver.getIndex()==id)) {
        receiver = pReceiver;
        break;
      }
    }
    if (receiver!=null) {
      try {
        // On enlève le point d'intérêt
        receiver.unregister(AppManager.getInstance().getContext(),getLocationManager(false));
      } catch (GeoException e) {
        return;
      } finally {
        // On enlève le récepteur de la liste des alertes
        proximityAlerts.remove(receiver);
      }
    }
  }

  /**
   * Ajoute une alerte de proximité.
   * @param refCallback la référence sur le rappel à utiliser lorsque la notification sera envoyée
   * @param latitude la latitude
   * @param longitude la longitude
   * @param radius la distance du point
   * @param delai délai avant expiration ; -1 à utiliser si l'alerte ne s'achève jamais.
   * @return un entier qui identifie l'alerte ajoutée.
   * @throws GeoException si une erreur survient.
   */
  public synchronized int addProximityAlert(CallbackSource refCallback,double latitude, double longitude, double radius,int delai)
        throws GeoException {
    if (radius<0) WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[6]));
    ensureEngine();
    WDCallback callback = WDCallback.findCallbackFlag(refCallback,-1,true);
    Context context = AppManager.getInstance().getContext();
    ProximityReceiver receiver = new ProximityReceiver(this,context,callback);
    LocationManager locationManager = getLocationManager(false);
    locationManager.addProximityAlert(latitude,longitude,(float)radius,Math.max(-1,delai*10), ProximityReceiver.getPendingIntent(receiver));
    context.registerReceiver(receiver,ProximityReceiver.getFilter(receiver));
    if (proximityAlerts==null)
      proximityAlerts = new LinkedList<ProximityReceiver>();
    proximityAlerts.add(receiver);
    return receiver.getIndex();
  }

  /**
   * Notifie des changements de statut en appelant la source de rappel correspondante.
   * @param state le code de l'état.
   */
  private void notifyStatus(int state) {
    WDCallback callback = statusCallback;
    if (callback!=null) {
      int params = callback.getParameterCount();
      WDObjet[] ps = new WDObjet[params];

      // on appelle le callback
      if (params>=1)
        ps[0] = WDCallback.fromInt(state);

      statusCallback.execute(ps);
    }
  }

  private LocationService() {
  }

  /**
   * Arrête les notifications de changement d?état.
   * @throws GeoException si une erreur survient
   */
  public synchronized void stopPassiveUpdates()
        throws GeoException {
    statusCallback = null;
    if (updateCallback==null)
      getLocationManager(false).removeUpdates(this);
  }

  /**
   * Arrêt du moteur de localisation.
   * <br>
   * Si des alertes de proximités ont été effectuées elles sont effacées.
   * @throws GeoException si une erreur survient pendant l'arrêt
   */
  public synchronized void shutdown()
        throws GeoException {
    // on arrête les notifications d'état
    stopPassiveUpdates();
    // on arrête le suivi de position
    stopUpdates();
    // on arrête toutes les tâches de recherche de position (asynchrones)
    for (LocationListener listener : updateListeners)
      getLocationManager(false).removeUpdates(listener);
    updateListeners.clear();

    if (proximityAlerts!=null) {
      Context context = AppManager.getInstance().getContext();
      LocationManager locationManager = getLocationManager(false);
      ProximityReceiver receiver;
      for (Iterator<ProximityReceiver> iterator = proximityAlerts.iterator();iterator.hasNext();) {
        receiver = iterator.next();
        iterator.remove();
        receiver.unregister(context,locationManager);
      }
    }
    providerName = "";
    locationManager = null;
  }

  /**
   * Retourne la position courante, de façon bloquante ou, si un rappel est
   * donné, de façon asynchrone (null est alors retourné).
   */
  public synchronized Location getCurrentPosition(int timeOut,String text, CallbackSource refCallback)
        throws GeoException {
    Location retour = null;
    WDCallback callback;

    // on vérifie le délai maximum
    if (timeOut <= 0) {
      WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[10]));
    }

    // on initialise le callback si besoin
    if ((refCallback != null) && (!StringUtils.isEmpty(refCallback.toString()))) {
      callback = WDCallback.findCallbackFlag(refCallback,-1,true);
    }
    else
      callback = null;

    try {
      ensureEngine();
    }
    catch (GeoException e) {
      if (callback==null)
        throw e;

      // on appelle le callback
      callback.execute(new WDObjet[] { new WDGeoPosition(),new WDEntier4(1) });
      return null;
    }

    LocationManager manager;
    try {
      manager = getLocationManager(true);
    } catch (GeoException e) {
        if (callback==null)
          throw e;

      // on appelle le callback
      callback.execute(new WDObjet[] { new WDGeoPosition(),new WDEntier4(2) });
      return null;
    }

    ReceiverFlags.ensureLooper();
    BackgroundTask<Location> asyncWork = new LocationFetchTask(this,manager);

    // rappel si besoin
    if (callback!=null) {
      asyncWork.setDelay(10*timeOut);
      asyncWork.startWithCallback(callback);
      return null;
    }
    // sinon on a recours directement à la méthode bloquante

    // on détermine la position
    try {
      asyncWork.setFlags(1);
      asyncWork.setMessage(text);
      asyncWork.setDelay(10*timeOut);
      asyncWork.execute2();
    } catch (Exception e) {
      throw new GeoException(e.getMessage());
    }

    retour = asyncWork.getResult();

    if (retour==null) {
      // dernière position connue du fournisseur
      retour = manager.getLastKnownLocation(getProviderName());
      if (retour==null)
        throw new GeoException(MessageFormatter.getFormattedString(messages[9]));
    }

    // on retourne
    return retour;
  }

  /**
   * Met à jour la position en mode passif ou actif si un fournisseur non passif est utilisé.
   * @param location la nouvelle localisation
   */
  @Override
  public synchronized void onLocationChanged(Location location) {
    WDCallback callback = updateCallback;
    if (callback!=null) {
      int params = callback.getParameterCount();
      WDObjet[] ps = new WDObjet[params];
      if (params>=1) {
        WDGeoPosition position = new WDGeoPosition(location);
        position.setTracked(true);
        ps[0] = position;
      }
      updateCallback.execute(ps);
    }
  }

  /**
   * L?écouteur de changements de statuts.
   * @param provider le nom du fournisseur.
   * @param status le code du statut.
   * @param extras les données du message.
   */
  @Override
  public synchronized void onStatusChanged(String provider, int status, Bundle extras) {
    WDCallback callback = statusCallback;
    if (callback==null)
      return;
  
    // on calcule le code de l'événement à transmettre
    switch (status) {
      case STATE_OUT_OF_SERVICE:
          status = 3;
          break;
  
      case STATE_TEMPORARILY_UNAVAILABLE:
          status = 4;
          break;
  
      default:
          status = 5;
          break;
    }
    notifyStatus(status);
  }

    /**
   * Déclenche la fonction de mise à jour de suivi de localisation.
   * @param refCallback Référence sur la fonction à utiliser comme callback.
   * @param interval Intervalle en centièmes de seconde.
   * @param distanceMin Distance minimum pour la notification.
   * @throws GeoException si une erreur survient.
   */
  public synchronized void requestLocationUpdates2(CallbackSource refCallback, int interval, double distanceMin)
        throws GeoException {
    if (interval<=0) WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[7]));
    if (distanceMin <= 0) WDErreurManager.raiseError(MessageFormatter.getFormattedString(messages[8]));
    ensureEngine();
    updateCallback = WDCallback.findCallbackFlag(refCallback,-1,true);
    ReceiverFlags.ensureLooper();
    getLocationManager(false).requestLocationUpdates(getProviderName(), interval*10, (float)distanceMin, this);
  }

  /**
   * Retourne le niveau de précision de la position gérée par le min moteur de localisation (1 --> bas, 2 --> élevé).
   * @return La valeur qui représente le niveau de précision.
   * @throws GeoException si une erreur survient.
   */
  public int getAccuracyLevel()
        throws GeoException {
    LocationProvider provider = getProvider2();
    int retValue = 0;
    if (provider!=null) {
      retValue = provider.getAccuracy()== Criteria.ACCURACY_FINE? 2:1;
    }
    return retValue;
  }

  /**
   * Retourne le niveau d?économie d?énergie utilisé par le fournisseur.
   * @return La valeur qui représente le niveau d?économie d?énergie.
   * @throws GeoException si une erreur survient.
   */
  public int getPowerLevel()
        throws GeoException {
    LocationProvider provider = getProvider2();
    int retValue;
    if (provider==null) retValue = 0;
    else {
      switch (provider.getPowerRequirement()) {
        case Criteria.POWER_LOW:
            retValue = 32;
            break;

        case Criteria.POWER_HIGH:
            retValue = 128;
            break;

        default:
            retValue = 64;
            break;
      }
    }
    return retValue;
  }

  /**
   * Déclenche le suivi des changements d?état du fournisseur de localisation.
   * <br>
   * La source de la notification est déterminée par
   * {@link #selectProvider(int, int)}.
   * @param refCallback Référence sur la fonction à utiliser comme callback.
   * @throws GeoException si une erreur survient.
   */
  public synchronized void startPeriodicUpdates(CallbackSource refCallback)
        throws GeoException {
    statusCallback = WDCallback.findCallbackFlag(refCallback,-1,true);
    ReceiverFlags.ensureLooper();
    ensureEngine();
    getLocationManager(false).requestLocationUpdates(getProviderName(),60000,100,this);
  }

  /**
   * Initialise et charge le manager de localisation.
   * @return le manager ou null.
   * @throws GeoException si une erreur survient.
   */
  private LocationManager getLocationManager(boolean activeTest)
        throws GeoException {
    if (locationManager==null) {
      locationManager = (LocationManager)AppManager.getInstance().getSystemServiceOf(messages[3]);
    }
    // Si on doit tester si le fournisseur est actif
    if (activeTest) {
      String provider = getProviderName();
      if (!locationManager.isProviderEnabled(provider))
        throw new GeoException(MessageFormatter.getFormattedString(messages[2],provider));
    }
    return locationManager;
  }

  public int getProviderType() {
    return getProviderName().equals(messages[1])? 1:2;
  }

  /**
   * Retourne le nom du fournisseur utilisé.
   * <br>
   * Si le nom n'a pas été initialisé, le meilleur fournisseur disponible est sélectionné.
   * @return le nom du fournisseur.
   */
  public synchronized String getProviderName() {
    if ((providerName ==null) || (providerName.equals(""))) {
      try {
        selectProvider(4,33);
        if (StringUtils.isEmpty(providerName)) {
          if (getLocationManager(false).isProviderEnabled(messages[1]))
            providerName = messages[1];
          else
            providerName = messages[4];
        }
      } catch (GeoException e) {
        DebugAssertLog.logError(messages[5], e);
        return messages[1];
      }
    }
    return providerName;
  }

  /**
   * Indique si le gestionnaire de position a été instancié.
   * @return <code>true</code> si un gestionnaire de position a été
   *         instancié, <code>false</code> sinon.
   */
  public final static boolean isInstanceCreated() {
    return instance != null;
  }

  /**
   * Retourne l?instance unique du gestionnaire de position.
   * <br>
   * Si l?instance n?a pas été créée, elle est instanciée.
   * @return l?instance unique du gestionnaire de position.
   */
  public static LocationService getInstance() {
    if (!isInstanceCreated()) {
      instance = new LocationService();
    }
    return instance;
  }

  private static String decryptChars(char[] chars) {
    for (int i = 0, n = chars.length; n > i; i++) {
      int k = i % 5;
      chars[i] = (char) (chars[i] ^ (k == 0 ? 88 : k == 1 ? 112 : k == 2 ? 87 : k == 3 ? 101 : 18));
    }
    return new String(chars).intern();
  }
  private static char[] splitChars(String string) {
    char[] chars = string.toCharArray();
    if (chars.length == 1)
      chars[0] = (char) (chars[0] ^ 0x12);
    return chars;
  }
}
