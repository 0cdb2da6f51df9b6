/*
 * Google Maps control whose view and GoogleMap become available at different times. creerVue
 * queues initCarte in pendingMapInit, and getMapAsync runs it once the map exists. Until then,
 * objects go only into mapObjects, settings into fields, and camera moves wait in
 * pendingCameraUpdate. initCarte then applies the settings, wires the listeners, renders every
 * stored object into overlayControllers and gives markers to the cluster manager. mapObjects and
 * overlayControllers share the same keys, and retirer removes from both. Routes are fetched by
 * RouteLoaderTask and kept as polylines in itineraires. Field events are posted to the main
 * handler or run through executerEvenement.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.CoreConstants;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.geo.map.AbstractMapElement;
import fr.pcsoft.wdjava.geo.map.AbstractStyledMapElement;
import fr.pcsoft.wdjava.geo.map.MapOverlayController;
import fr.pcsoft.wdjava.geo.map.MarkerImageRenderer;
import fr.pcsoft.wdjava.geo.map.WDCarteImage;
import fr.pcsoft.wdjava.geo.map.WDMarqueur;
import fr.pcsoft.wdjava.geo.map.WDMarqueurImage;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.image.ImageUtils;

/**
 * Champ Carte (Google Maps) : une MapView (CarteMapView) qui affiche les marqueurs (regroupés par
 * MarqueurClusterManager), les formes et images de carte (contrôleurs MapOverlayController, par identifiant
 * d'objet) et les itinéraires ; fonctions Carte* (WDAPICarte). Les objets ajoutés avant que la carte soit prête
 * sont affichés dès qu'elle l'est.
 */
public class WDChampCarteV2 extends ChampControl {

	/** Traitements du champ : clic sur un objet de la carte, changement de position, appui long, image d'un regroupement. */
	public static final int TRT_OBJET_CARTE = 1158;
	public static final int TRT_CHANGEMENT_POSITION = 1159;
	public static final int TRT_APPUI_LONG = 1160;
	public static final int TRT_IMAGE_REGROUPEMENT = 286;

	/** Adresse du service de calcul d'itinéraires (réponse XML : balises route/leg/step/polyline/points, status). */
	private static String serviceItineraire = "https://maps.googleapis.com/maps/api/directions/xml";

	CarteMapView mapView = null;
	GoogleMap googleMap = null;
	/**
	 * release calls mapView.onDestroy only when this flag is true.
	 */
	boolean mapViewCreated = false;
	/** Initialisation à faire quand la carte est prête (non null tant qu'elle ne l'est pas). */
	Runnable pendingMapInit = null;
	/**
	 * True only during a synchronous moveCamera in executeCameraManager; the finally block resets
	 * it even if moveCamera throws.
	 */
	boolean cameraMoving = false;
	/**
	 * Set when an animated move starts; the caller's callback goes to AnimationCallbackListener.
	 */
	boolean animationInProgress = false;
	/** Déplacement demandé avant que la carte soit placée. */
	Runnable pendingCameraUpdate = null;
	/** Contrôleurs des objets affichés, par identifiant d'objet. */
	final Map<String, MapOverlayController> overlayControllers = new LinkedHashMap<String, MapOverlayController>();

	/**
	 * Holds the instances returned by getClone, keyed by unique id; initCarte renders them in
	 * insertion order.
	 */
	private final Map<String, AbstractMapElement> mapObjects = new LinkedHashMap<String, AbstractMapElement>();
	/**
	 * Keyed by each polyline's uuid, which is the identifier ajouterItineraire returns.
	 */
	private final Map<String, ColoredPolyline> itineraires = new LinkedHashMap<String, ColoredPolyline>();
	private MarqueurClusterManager clusterManager = null;
	private MarkerImageRenderer markerIconGenerator = null;
	private int mapStyle = GoogleMap.MAP_TYPE_NORMAL;
	private String mapStyleJson = null;
	private LatLngBounds limites = null;
	/**
	 * Non-null while the map follows the device; onTouch and stopperSuiviDeplacement test it.
	 */
	private LocationListener suiviDeplacement = null;
	/** Réglages de la carte (propriétés ..InfoTrafic, ..Boussole, ..AvecScroll...), appliqués quand elle est prête. */
	private boolean infoTrafic = false, boussole = true, avecScroll = true, avecRotation = true, avecInclinaison = true, avecZoom = true;
	private String fenetreInternePopup = "";
	/**
	 * Built once by appliquerReglages, and only when fenetreInternePopup is not empty.
	 */
	private InfoWindowHandler popup = null;

	/**
	 * Static, so the new address applies to every map control's later route requests.
	 */
	public static void setServiceItineraire(String url) {
		serviceItineraire = url;
	}

	@Override
	protected View creerVue(Context contexte) {
		mapView = new CarteMapView(this, contexte, new GoogleMapOptions());
		// Stays non-null until the async callback takes it; that is the marker of a map that is
		// not ready yet.
		pendingMapInit = new Runnable() {
			@Override
			public void run() {
				initCarte();
			}
		};
		mapView.getMapAsync(map -> {
			googleMap = map;
			final Runnable init = pendingMapInit;
			// Cleared before running, so initCarte runs at most once even if the callback fires
			// again.
			pendingMapInit = null;
			if (init != null) {
				init.run();
			}
		});
		return mapView;
	}

	/** La carte est prête : réglages, écouteurs, puis affichage des objets déjà ajoutés. */
	private void initCarte() {
		googleMap.setMapType(mapStyle);
		if (mapStyleJson != null) {
			googleMap.setMapStyle(new MapStyleOptions(mapStyleJson));
		}
		// A null limites removes any bound, so an unbounded map needs no special case.
		googleMap.setLatLngBoundsForCameraTarget(limites);
		// clusterManager stays null until here, which is why afficher is called only when the map
		// is ready and retirer checks for null.
		clusterManager = new MarqueurClusterManager(this, mapView.getContext(), googleMap);
		// Must follow the cluster manager's creation, because setting up the popup adapter uses
		// it.
		appliquerReglages();
		googleMap.setOnMarkerClickListener(clusterManager);
		googleMap.setOnMapLongClickListener(new MapLongClickListener(this));
		googleMap.setOnCameraMoveListener(() -> {
			final CameraChangeListener l = cameraListener;
			l.onCameraChange(googleMap.getCameraPosition());
		});
		// Iterates a copy of the values taken before rendering starts.
		for (AbstractMapElement objet : new ArrayList<AbstractMapElement>(mapObjects.values())) {
			afficher(objet);
		}
		// One clustering pass after all markers are added, rather than one per marker.
		clusterManager.cluster();
		if (pendingCameraUpdate != null) {
			// A move requested before readiness is posted now; its runnable keeps reposting itself
			// until the view is laid out.
			UiThreadDispatcher.getMainHandler().post(pendingCameraUpdate);
		}
	}

	private final CameraChangeListener cameraListener = new CameraChangeListener(this);

	private void appliquerReglages() {
		googleMap.setTrafficEnabled(infoTrafic);
		final com.google.android.gms.maps.UiSettings ui = googleMap.getUiSettings();
		ui.setCompassEnabled(boussole);
		ui.setScrollGesturesEnabled(avecScroll);
		ui.setRotateGesturesEnabled(avecRotation);
		ui.setTiltGesturesEnabled(avecInclinaison);
		ui.setZoomGesturesEnabled(avecZoom);
		// Once popup exists, a later change of fenetreInternePopup does not rebuild it.
		if (!fenetreInternePopup.isEmpty() && popup == null) {
			popup = new InfoWindowHandler(this, fenetreInternePopup, googleMap);
			// The map asks the marker manager for info windows, and the marker collection hands
			// them to popup.
			googleMap.setInfoWindowAdapter(clusterManager.getMarkerManager());
			clusterManager.getMarkerCollection().setInfoWindowAdapter(popup);
		}
	}

	@Override
	public WDObjet getProp(fr.pcsoft.wdjava.core.EWDPropriete propriete) {
		// propertyIndices turns the enum ordinal into the local case number; anything outside 1 to
		// 9 goes to the base class.
		switch (PropertyIndexMap.propertyIndices[propriete.ordinal()]) {
			case 1: return new WDBooleen(infoTrafic);
			case 2: return new WDBooleen(boussole);
			case 3: return new fr.pcsoft.wdjava.core.types.WDChaineU(fenetreInternePopup);
			case 4: return new WDBooleen(avecScroll);
			case 5: return new WDBooleen(avecRotation);
			case 6: return new WDBooleen(avecInclinaison);
			case 7: return new WDBooleen(avecZoom);
			// Bearing and tilt read as 0 before the map is ready.
			case 8: return new fr.pcsoft.wdjava.core.types.WDReel(isMapReady() ? googleMap.getCameraPosition().bearing : 0);
			case 9: return new fr.pcsoft.wdjava.core.types.WDReel(isMapReady() ? googleMap.getCameraPosition().tilt : 0);
			default: return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(fr.pcsoft.wdjava.core.EWDPropriete propriete, WDObjet valeur) {
		final int n = PropertyIndexMap.propertyIndices[propriete.ordinal()];
		switch (n) {
			case 1: infoTrafic = valeur.getBoolean(); break;
			case 2: boussole = valeur.getBoolean(); break;
			case 3: fenetreInternePopup = valeur.getString(); break;
			case 4: avecScroll = valeur.getBoolean(); break;
			case 5: avecRotation = valeur.getBoolean(); break;
			case 6: avecInclinaison = valeur.getBoolean(); break;
			case 7: avecZoom = valeur.getBoolean(); break;
			case 8:
			// Bearing (8) or tilt (9) goes through deplacer, so it waits for a laid-out map. The
			// builder starts from the current camera position and changes only that one angle,
			// with no animation and no callback.
			case 9: {
				final float angle = (float) valeur.getDouble();
				deplacer(() -> {
					final com.google.android.gms.maps.model.CameraPosition.Builder b = new com.google.android.gms.maps.model.CameraPosition.Builder(googleMap.getCameraPosition());
					return CameraUpdateFactory.newCameraPosition(n == 8 ? b.bearing(angle).build() : b.tilt(angle).build());
				}, false, null);
				// Returns early, so appliquerReglages is not called for camera angles.
				return;
			}
			default:
				super.setProp(propriete, valeur);
				return;
		}
		// Settings are stored first; when the map is not ready, initCarte applies them later.
		if (isMapReady()) {
			appliquerReglages();
		}
	}

	public boolean isMapReady() {
		return googleMap != null;
	}

	public GoogleMap getMap() {
		return googleMap;
	}

	public MarkerImageRenderer getMarkerIconGenerator() {
		// Created on first use, then shared by all markers of this control.
		if (markerIconGenerator == null) {
			markerIconGenerator = new MarkerImageRenderer(getContexte());
		}
		return markerIconGenerator;
	}

	// ------------------------------------------------------------------ objets de la carte

	/** Objet affiché sous l'identifiant donné, s'il est du type demandé. */
	public <T extends AbstractMapElement> T getMapObject(String id, Class<T> classe) {
		final AbstractMapElement objet = mapObjects.get(id);
		// Returns null both when the id is absent and when the stored object has another type,
		// since isInstance(null) is false.
		return classe.isInstance(objet) ? classe.cast(objet) : null;
	}

	private void afficher(AbstractMapElement objet) {
		// Creates one renderer per object and records it under the object's id; markers are also
		// handed to the cluster manager, which must already exist.
		final MapOverlayController ctrl = objet.createRenderer(this);
		overlayControllers.put(objet.getUniqueId(), ctrl);
		if (objet instanceof WDMarqueur) {
			clusterManager.addItem((WDMarqueur) objet);
		}
	}

	public void addMapObject(AbstractMapElement element) throws GeoException {
		if (element == null) {
			throw new GeoException("Objet de carte invalide.");
		}
		final String id = element.getUniqueId();
		// A known id updates the stored object instead of adding a duplicate.
		if (mapObjects.containsKey(id)) {
			modifyMapObject(element);
			return;
		}
		// The result of getClone is stored, not the caller's instance; later updates reach it
		// through modifyMapObject and setValeur.
		final AbstractMapElement copie = (AbstractMapElement) element.getClone();
		mapObjects.put(id, copie);
		if (isMapReady()) {
			afficher(copie);
			// Only markers need a new clustering pass; other objects are drawn by their
			// controller.
			if (copie instanceof WDMarqueur) {
				clusterManager.cluster();
			}
		}
	}

	public void modifyMapObject(AbstractMapElement element) throws GeoException {
		if (element == null || !mapObjects.containsKey(element.getUniqueId())) {
			throw new GeoException("L'objet n'est pas sur la carte.");
		}
		final String id = element.getUniqueId();
		final AbstractMapElement ancien = mapObjects.get(id);
		// Values go into the stored instance. Before the map is ready, nothing else happens and
		// initCarte renders the updated instance later.
		ancien.setValeur(element);
		if (!isMapReady()) {
			return;
		}
		overlayControllers.get(id).setOverlay(ancien, this);
		if (ancien instanceof WDMarqueur) {
			clusterManager.updateItem((WDMarqueur) ancien);
			clusterManager.cluster();
		}
	}

	public void addMarker(WDMarqueur marqueur) throws GeoException {
		addMapObject(marqueur);
	}

	public void addMarker(WDGeoPosition position) throws GeoException {
		final WDMarqueur marqueur = new WDMarqueur();
		marqueur.setProp(fr.pcsoft.wdjava.core.EWDPropriete.PROP_POSITION, position);
		addMapObject(marqueur);
	}

	public void addMarker(double latitude, double longitude) throws GeoException {
		final WDGeoPosition position = new WDGeoPosition();
		position.setLatitude(latitude);
		position.setLongitude(longitude);
		addMarker(position);
	}

	private void retirer(String id) {
		// Removes from both maps. Markers leave the cluster and are clustered again; other objects
		// get applyField from their controller. The controller is released in both cases, and is
		// null for objects added before the map was ready.
		final AbstractMapElement objet = mapObjects.remove(id);
		final MapOverlayController ctrl = overlayControllers.remove(id);
		if (objet instanceof WDMarqueur && clusterManager != null) {
			clusterManager.removeItem((WDMarqueur) objet);
			clusterManager.cluster();
		} else if (ctrl != null) {
			ctrl.applyField(this);
		}
		if (ctrl != null) {
			ctrl.release();
		}
	}

	/** Identifiant d'un objet donné par lui-même ou par son nom. */
	private static String getId(WDObjet objet, Class<? extends AbstractMapElement> classe, Class<?> classeId) {
		final AbstractMapElement e = objet.checkType(classe);
		// An object of the given class gives its own id; otherwise the name is combined with the
		// class name. For example, "Paris" for a marker gives "Paris" + SEPARATOR +
		// "fr.pcsoft.wdjava.geo.map.WDMarqueur".
		return e != null ? e.getUniqueId() : objet.getString() + CoreConstants.SEPARATOR + classeId.getName();
	}

	private void retirer(WDObjet objet, Class<? extends AbstractMapElement> classe, Class<?> classeId) throws GeoException {
		final String id = getId(objet, classe, classeId);
		if (!mapObjects.containsKey(id)) {
			throw new GeoException("L'objet <" + objet.getString() + "> n'est pas sur la carte.");
		}
		retirer(id);
	}

	private void retirerTout(Class<? extends AbstractMapElement> classe, Class<? extends AbstractMapElement> sauf) {
		// Iterates a copy because retirer removes entries from mapObjects; looping over the live
		// entry set would throw ConcurrentModificationException.
		for (Map.Entry<String, AbstractMapElement> e : new ArrayList<Map.Entry<String, AbstractMapElement>>(mapObjects.entrySet())) {
			// sauf lets removeAllShapes leave WDCarteImage objects in place.
			if (classe.isInstance(e.getValue()) && (sauf == null || !sauf.isInstance(e.getValue()))) {
				retirer(e.getKey());
			}
		}
	}

	public void removeMarker(WDObjet id) throws GeoException {
		retirer(id, WDMarqueur.class, WDMarqueur.class);
	}

	public void removeAllMarkers() {
		retirerTout(WDMarqueur.class, null);
	}

	public void removeShape(WDObjet id) throws GeoException {
		retirer(id, AbstractStyledMapElement.class, AbstractStyledMapElement.class);
	}

	public void removeAllShapes() {
		retirerTout(AbstractStyledMapElement.class, WDCarteImage.class);
	}

	public void removeImage(WDObjet id) throws GeoException {
		retirer(id, WDCarteImage.class, WDCarteImage.class);
	}

	public void removeAllImages() {
		retirerTout(WDCarteImage.class, null);
	}

	/** CarteSupprimeTout : objets et itinéraires. */
	public void supprimerTout() {
		retirerTout(AbstractMapElement.class, null);
		// Route polylines are taken off the map before the table is cleared.
		for (ColoredPolyline p : itineraires.values()) {
			p.remove();
		}
		itineraires.clear();
	}

	public Bitmap generateMarkerIconBitmap(WDObjet image) {
		final WDMarqueurImage mi = image.checkType(WDMarqueurImage.class);
		// A WDMarqueurImage renders itself for this map; any other value goes through the generic
		// bitmap conversion.
		return mi != null ? mi.renderIcon(this) : ImageUtils.getBitmap(image, null);
	}

	public LatLngBounds getMarkerBounds() {
		LatLngBounds.Builder b = null;
		for (AbstractMapElement objet : mapObjects.values()) {
			if (objet instanceof WDMarqueur) {
				// The builder is created only for the first marker, so build is never called with
				// no points; with no markers the result is null.
				if (b == null) {
					b = LatLngBounds.builder();
				}
				b.include(((WDMarqueur) objet).getPosition());
			}
		}
		return b != null ? b.build() : null;
	}

	// ------------------------------------------------------------------ bulles des marqueurs

	private Marker getMarker(WDMarqueur marqueur) throws GeoException {
		final AbstractMapElement objet = marqueur != null ? mapObjects.get(marqueur.getUniqueId()) : null;
		if (!(objet instanceof WDMarqueur) || clusterManager == null) {
			throw new GeoException("Le marqueur n'est pas affiché sur la carte.");
		}
		// A null result means the renderer holds no Marker for this item, and it is reported as
		// not displayed.
		final Marker m = ((DefaultClusterRenderer<WDMarqueur>) clusterManager.getRenderer()).getMarker((WDMarqueur) objet);
		if (m == null) {
			throw new GeoException("Le marqueur n'est pas affiché sur la carte.");
		}
		return m;
	}

	public void showMarkerPopup(WDMarqueur marqueur) throws GeoException {
		getMarker(marqueur).showInfoWindow();
	}

	public void hideMarkerPopup(WDMarqueur marqueur) throws GeoException {
		getMarker(marqueur).hideInfoWindow();
	}

	/** Vrai si la bulle du marqueur est affichée (faux pour un marqueur qui n'est pas affiché). */
	public boolean isMarkerPopupShown(WDMarqueur marqueur) {
		try {
			return getMarker(marqueur).isInfoWindowShown();
		} catch (GeoException e) {
			// Any lookup failure counts as no bubble shown, rather than an error.
			return false;
		}
	}

	// ------------------------------------------------------------------ évènements

	/** Clic sur un marqueur : sa procédure ..ActionClic. */
	void notifyMarqueurActionGUIEvent(WDMarqueur marqueur) {
		final WDCallback cb = marqueur.getActionClic();
		if (cb != null) {
			executeMapObjectEventCallbackAsPCode(TRT_OBJET_CARTE, cb, marqueur);
		}
	}

	void executeMapObjectEventCallbackAsPCode(int code, WDCallback cb, AbstractMapElement objet) {
		// Posted to the main handler, so the procedure runs after the listener call returns.
		UiThreadDispatcher.getMainHandler().post(new MapObjectCallbackTask(this, code, cb, objet));
	}

	/** Traitement du champ qui reçoit un paramètre et rend une valeur (image d'un regroupement de marqueurs...). */
	public WDObjet appelPCode(int indiceTraitement, WDObjet parametre) {
		final WDObjet[] resultat = new WDObjet[1];
		// The one-element array lets the lambda hand back a value; resultat[0] stays null unless
		// the lambda has run by the time executerEvenement returns.
		executerEvenement(() -> resultat[0] = executerTraitement(indiceTraitement, new WDObjet[] { parametre }));
		return resultat[0];
	}

	void dispatchChangementPosition() {
		appelPCode(TRT_CHANGEMENT_POSITION);
	}

	void onLongClick(View vue) {
		appelPCode(TRT_APPUI_LONG);
	}

	/** L'utilisateur qui fait glisser la carte arrête le suivi du déplacement. */
	void onTouch(View vue, MotionEvent evenement) {
		// Only a drag while following stops it; taps and other gestures leave tracking on.
		if (evenement.getActionMasked() == MotionEvent.ACTION_MOVE && suiviDeplacement != null) {
			stopperSuiviDeplacement();
		}
	}

	// ------------------------------------------------------------------ caméra

	void executeCameraManager(CameraUpdate cam, boolean animer, WDCallback callback) {
		if (animer) {
			animationInProgress = true;
			// With animation, the callback is passed to AnimationCallbackListener instead of being
			// called here.
			googleMap.animateCamera(cam, new AnimationCallbackListener(this, callback));
		} else {
			cameraMoving = true;
			try {
				googleMap.moveCamera(cam);
			} finally {
				cameraMoving = false;
			}
			// An instant move calls the callback at once with true.
			if (callback != null) {
				callback.execute(new WDObjet[] { new WDBooleen(true) });
			}
		}
	}

	/** Applique le déplacement dès que la carte est prête et placée. */
	private void deplacer(final java.util.function.Supplier<CameraUpdate> cam, final boolean animer, final WDCallback callback) {
		// Each call replaces pendingCameraUpdate, so initCarte reposts only the latest request.
		pendingCameraUpdate = new Runnable() {
			@Override
			public void run() {
				if (isReleased()) {
					return;
				}
				// Runs only once the map is ready and the view is laid out. If the map is ready
				// but the view is not laid out, the runnable reposts itself. If the map is not
				// ready, it stops here and initCarte reposts it.
				if (isMapReady() && mapView != null && ViewCompat.isLaidOut(mapView)) {
					pendingCameraUpdate = null;
					executeCameraManager(cam.get(), animer, callback);
				} else if (isMapReady()) {
					UiThreadDispatcher.getMainHandler().post(this);
				}
			}
		};
		UiThreadDispatcher.getMainHandler().post(pendingCameraUpdate);
	}

	/** CarteAffichePosition : centre la carte sur une position, une adresse, un marqueur ou un texte. */
	public void moveTo(WDObjet position, boolean animer, CallbackSource callback) throws GeoException {
		// The target is resolved right away from a position, address, marker or text, so
		// resolution errors are thrown to the caller.
		final LatLng cible = new AddressLocator(mapView).toLatLng(position);
		deplacer(() -> CameraUpdateFactory.newLatLng(cible), animer, WDCallback.findCallbackForSource(callback, -1));
	}

	/** CarteAfficheZone : la zone entre deux positions ; bAjuster : la zone remplit la carte, sinon elle y est centrée. */
	public void moveTo(WDGeoPosition p1, WDGeoPosition p2, boolean bAjuster, CallbackSource callback) throws GeoException {
		if (p1 == null || p2 == null) {
			throw new GeoException("Position invalide.");
		}
		final LatLngBounds zone = LatLngBounds.builder().include(p1.toLatLng()).include(p2.toLatLng()).build();
		// Always animated. With bAjuster the zone fills the view with no padding; otherwise only
		// the centre moves and the zoom is kept.
		deplacer(() -> bAjuster ? CameraUpdateFactory.newLatLngBounds(zone, 0) : CameraUpdateFactory.newLatLng(zone.getCenter()), true,
				WDCallback.findCallbackForSource(callback, -1));
	}

	/** CarteLimiteZone : la caméra reste dans la zone. */
	public void setBounds(WDGeoPosition sudOuest, WDGeoPosition nordEst) throws GeoException {
		if (sudOuest == null || nordEst == null) {
			throw new GeoException("Position invalide.");
		}
		// Stored so that initCarte applies it when the map is not ready yet.
		limites = new LatLngBounds(sudOuest.toLatLng(), nordEst.toLatLng());
		if (isMapReady()) {
			googleMap.setLatLngBoundsForCameraTarget(limites);
		}
	}

	public void clearBounds() throws GeoException {
		limites = null;
		if (isMapReady()) {
			googleMap.setLatLngBoundsForCameraTarget(null);
		}
	}

	private GoogleMap getCarte() throws GeoException {
		if (!isMapReady()) {
			throw new GeoException("La carte n'est pas encore affichée.");
		}
		return googleMap;
	}

	/** La carte prête ; sinon une erreur WLanguage. */
	private GoogleMap getCarteAffichee() {
		if (!isMapReady()) {
			fr.pcsoft.wdjava.core.erreur.WDErreurManager.raiseError("La carte n'est pas encore affichée.");
		}
		return googleMap;
	}

	public WDGeoPosition getPositionCentrale() {
		return toGeoPosition(getCarteAffichee().getCameraPosition().target);
	}

	/** CarteInfoXY : position du point (x, y) du champ. */
	public WDGeoPosition getInfoXY(int x, int y) {
		// x and y are pixel coordinates in the view, converted by the map projection.
		return toGeoPosition(getCarteAffichee().getProjection().fromScreenLocation(new Point(x, y)));
	}

	private static WDGeoPosition toGeoPosition(LatLng l) {
		final WDGeoPosition p = new WDGeoPosition();
		p.setLatitude(l.latitude);
		p.setLongitude(l.longitude);
		return p;
	}

	/** CarteInfoPosition : adresse d'une position (géocodage inverse). */
	public String getInfoPosition(WDGeoPosition position) {
		try {
			final List<Address> adresses = new Geocoder(getContexte(), Locale.getDefault()).getFromLocation(position.getLatitude(), position.getLongitude(), 1);
			if (adresses == null || adresses.isEmpty()) {
				return "";
			}
			final Address a = adresses.get(0);
			final StringBuilder s = new StringBuilder();
			for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
				if (s.length() > 0) {
					s.append('\n');
				}
				s.append(a.getAddressLine(i));
			}
			return s.toString();
		} catch (java.io.IOException e) {
			// The I/O error is raised as a WLanguage error, and an empty string is returned.
			fr.pcsoft.wdjava.core.erreur.WDErreurManager.raiseError(e.getMessage());
			return "";
		}
	}

	// ------------------------------------------------------------------ style

	/** CarteChangeStyle : type de carte (GoogleMap.MAP_TYPE_*, 1 à 4) et style JSON éventuel. */
	public void setMapStyleConfig(int style, String libelle) throws GeoException {
		// MAP_TYPE_NONE (0) and anything above hybrid are rejected.
		if (style < GoogleMap.MAP_TYPE_NORMAL || style > GoogleMap.MAP_TYPE_HYBRID) {
			throw new GeoException("Style de carte invalide : " + style);
		}
		mapStyle = style;
		// An empty string clears any custom style, just like null.
		mapStyleJson = libelle == null || libelle.isEmpty() ? null : libelle;
		if (isMapReady()) {
			googleMap.setMapType(style);
			googleMap.setMapStyle(mapStyleJson != null ? new MapStyleOptions(mapStyleJson) : null);
		}
	}

	public int getCurrentMapStyle() {
		return mapStyle;
	}

	// ------------------------------------------------------------------ copie d'écran, suivi, itinéraires

	public void snapshot(CallbackSource callback) {
		final WDCallback cb = WDCallback.findCallbackForSource(callback, -1);
		// When the map is not ready, no snapshot is taken and the callback is never called.
		if (isMapReady()) {
			googleMap.snapshot(new SnapshotReadyListener(this, cb));
		}
	}

	/** CarteSuitDéplacement : la carte suit la position de l'appareil ; la procédure reçoit chaque position. */
	@SuppressWarnings("MissingPermission")
	public void suivreDeplacement(final boolean animer, CallbackSource callback) throws GeoException {
		// Stops any previous tracking first, so only one listener is registered at a time.
		stopperSuiviDeplacement();
		final WDCallback cb = WDCallback.findCallbackForSource(callback, -1);
		final LocationManager lm = (LocationManager) getContexte().getSystemService(Context.LOCATION_SERVICE);
		// Uses GPS when it is enabled; otherwise it falls back to the network provider.
		final String fournisseur = lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
		suiviDeplacement = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				final WDGeoPosition p = new WDGeoPosition(location);
				// Each fix recentres the map through deplacer, with the animation choice made at
				// the start.
				deplacer(() -> CameraUpdateFactory.newLatLng(p.toLatLng()), animer, null);
				if (cb != null) {
					cb.execute(new WDObjet[] { p });
				}
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		try {
			// Updates at most every 1000 ms and only after a move of at least 1 metre.
			lm.requestLocationUpdates(fournisseur, 1000, 1, suiviDeplacement);
		} catch (SecurityException | IllegalArgumentException e) {
			// Reset so that stopperSuiviDeplacement does not try to remove a listener that was
			// never registered.
			suiviDeplacement = null;
			throw new GeoException(e.getMessage());
		}
	}

	/** CarteFinDéplacement. */
	public void stopperSuiviDeplacement() {
		if (suiviDeplacement != null) {
			((LocationManager) getContexte().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(suiviDeplacement);
			suiviDeplacement = null;
		}
	}

	/**
	 * CarteAjouteItineraire : itinéraire du centre de la carte vers la destination (position, adresse, marqueur...) ;
	 * mode 1 à pied, 2 à vélo, 3 en transports, sinon en voiture ; couleur, opacité, épaisseur du tracé (-1 : défaut).
	 * Rend l'identifiant du tracé.
	 */
	public String ajouterItineraire(WDObjet destination, int mode, int couleur, int opacite, int epaisseur) throws GeoException {
		final GoogleMap carte = getCarte();
		final AddressLocator locator = new AddressLocator(mapView);
		final LatLng arrivee = locator.toLatLng(destination);
		// The start point is the current centre of the camera.
		final LatLng depart = carte.getCameraPosition().target;
		final String[] modes = { "driving", "walking", "bicycling", "transit" };
		final StringBuilder url = new StringBuilder(serviceItineraire)
				.append("?origin=").append(depart.latitude).append(',').append(depart.longitude)
				.append("&destination=").append(arrivee.latitude).append(',').append(arrivee.longitude)
				.append("&mode=").append(mode >= 1 && mode <= 3 ? modes[mode] : modes[0]);
		final String cle = fr.pcsoft.wdjava.geo.AddressGeocoder.getDefaultKey();
		if (cle != null && !cle.isEmpty()) {
			url.append("&key=").append(cle);
		}
		final RouteLoaderTask tache = new RouteLoaderTask(this, url, locator);
		try {
			// Blocks until the request finishes; any failure becomes a GeoException.
			tache.executeAndWait();
		} catch (Exception e) {
			throw new GeoException(e.getMessage());
		}
		final List<LatLng> points = (List<LatLng>) tache.getResult();
		// A colour of -1 is passed through as the default; any other value is converted to an
		// Android colour.
		final ColoredPolyline trace = new ColoredPolyline(points, carte, couleur == -1 ? -1 : fr.pcsoft.wdjava.ui.color.ColorUtils2.toAndroidColor(couleur), opacite, epaisseur);
		itineraires.put(trace.getUuid(), trace);
		return trace.getUuid();
	}

	public void supprimerItineraire(String uuid) throws GeoException {
		final ColoredPolyline trace = itineraires.remove(uuid);
		if (trace == null) {
			throw new GeoException("Itinéraire inconnu : " + uuid);
		}
		trace.remove();
	}

	@Override
	public void release() {
		// Stops location tracking first. Controllers are released before the tables are cleared,
		// and the map view is destroyed before its references are dropped and the base class
		// releases.
		stopperSuiviDeplacement();
		for (MapOverlayController c : overlayControllers.values()) {
			c.release();
		}
		overlayControllers.clear();
		mapObjects.clear();
		itineraires.clear();
		if (mapView != null && mapViewCreated) {
			mapView.onDestroy();
		}
		googleMap = null;
		mapView = null;
		super.release();
	}

	@Override
	public String getNomType() {
		return "Carte";
	}
}
