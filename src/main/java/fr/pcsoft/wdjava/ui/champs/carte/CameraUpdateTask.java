package fr.pcsoft.wdjava.ui.champs.carte;

import androidx.core.view.ViewCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

// Tâche appliquant une nouvelle position de caméra au champ Carte
class CameraUpdateTask
  implements Runnable
{
	/**
	 * Integer.MIN_VALUE stored as a float marks a camera field the caller left unset, so it keeps
	 * the map's current value; -1 cannot serve as the marker, since zoom == -1 means "fit all
	 * markers".
	 */
	private final static float UNSET_VALUE = Integer.MIN_VALUE;

	final WDChampCarteV2 owner;

	private LatLng target;
	private float 	    zoom;
	private float 	    tilt;
	private float 	    bearing;
	private boolean animate;
	private WDCallback callback;


	private CameraUpdateTask(final WDChampCarteV2 champ) 
	{
		owner = champ;

		target  = null;
		zoom    = UNSET_VALUE;
		tilt    = UNSET_VALUE;
  	bearing = UNSET_VALUE;

		animate = false;
		callback = null;
  }

	CameraUpdateTask(final WDChampCarteV2 champ, final CarteMapView view)
	{
		this(champ);
	}
  
	@Override
	public void run() 
	{
		// Test si la GUI de l'objet a été détruite (dans ce cas on ne peut
		// plus afficher le champ Carte)
		if (owner.isReleased())
			return;
		
		// Si la vue du champ Carte a déjà été positionnée à l'écran et 
		// qu'il n'est pas en cours d'affichage d'une position demandée 
		// antérieurement (cad que le flag cameraMoving est a false)
		// on applique la nouvelle position de la carte
		if (ViewCompat.isLaidOut(owner.mapView) && !owner.cameraMoving)
		{
			// Nous avons une config différente de 0 à appliquer, on execute le positionnement
			final CameraUpdate cam = buildCameraUpdate();
			// A null update means the map is not ready or there are no markers to fit; the task is
			// then dropped without retrying and pendingCameraUpdate stays set.
			if (cam != null)
			{
				owner.executeCameraManager(cam, animate, callback);
				
				// Cleared only after the camera call, so a request that is still pending is not
				// lost if building it failed.
				owner.pendingCameraUpdate = null;
			}
		}
		// Sinon on rejoue cette méthode plus tard en la reprogrammant
		else
			UiThreadDispatcher.getMainHandler().post(this);
	} 
	
	/**
	 * Returns null when the map is not ready. Otherwise it builds a markers-fit update for zoom
	 * -1, or starts from the current camera and overrides only the fields that were set.
	 */
	private CameraUpdate buildCameraUpdate()
	{
		if (owner.isMapReady())
		{
			// Centrage sur les Marqueurs
			if (zoom == -1)
			{
				final LatLngBounds allMarkersBounds = owner.getMarkerBounds();
				// No marker bounds means there is nothing to fit, so no camera move is made.
				if (allMarkersBounds == null)
					return null;
				// Cadrage sur les bords les plus à l'extérieur de toutes 
				// les positions de Marqueurs posées sur la Carte  
				return CameraUpdateFactory.newLatLngBounds(allMarkersBounds,
						                                       owner.mapView.getWidth(),
						                                       owner.mapView.getHeight(),
						                                       DimensionUtils.toPixelsInt(48, 2));
			}

			// Centrage arbitraire sur une position fixe
			final CameraPosition.Builder _target = new CameraPosition.Builder(owner.googleMap.getCameraPosition());
  		// Each field falls back to the current camera value, so setting only the zoom keeps the
  		// current target, bearing and tilt.
  		if (target != null)
  			_target.target(target);
  		if (zoom != UNSET_VALUE)
  			_target.zoom(zoom);
  		if (bearing != UNSET_VALUE)
  			_target.bearing(bearing);
  		if (tilt != UNSET_VALUE)
  			_target.tilt(tilt);
      
  		return CameraUpdateFactory.newCameraPosition(_target.build());
		}
		return null;
	}
}
