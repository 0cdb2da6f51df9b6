package fr.pcsoft.wdjava.ui.champs.carte;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;

//=====================================================================//
//            CLASSE STOCKANT LA VUE CARTE POUR L'ACCES                //
//                                 AUX EVENEMENTS TACTILES             //
//=====================================================================//
@SuppressLint("ViewConstructor")
class CarteMapView
	extends MapView
{
	final WDChampCarteV2 owner;

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Teste si la carte n'a pas encore été créée alors que la vue est attachée
	  if (owner.pendingMapInit != null && owner.mapView != null && owner.googleMap == null)
    {
   		// Lance l'initialisation de la carte si ce n'est pas déja fait
      if(!owner.mapViewCreated)
      {
   			owner.mapView.onCreate(null);
        owner.mapViewCreated = true;
      }
    }
	}

	@Override
	public boolean dispatchTouchEvent(final MotionEvent ev)
	{
		// The map handles the gesture first; the field is notified afterwards and cannot change
		// the value returned to the parent.
		boolean ok = super.dispatchTouchEvent(ev);
		// Transmission de l'évenement tactile au champ Carte
    owner.onTouch(owner.mapView, ev);
		return ok;
	}

	CarteMapView(final WDChampCarteV2 champ, final Context _context, final GoogleMapOptions _options) 
	{
		super(_context, _options);
		owner = champ;
	}
}
