/*
 * Forwards a long press anywhere on the map to the map field's long-click handling for its map
 * view; the pressed point is not used.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

class MapLongClickListener implements GoogleMap.OnMapLongClickListener {
   final WDChampCarteV2 champCarte;

    MapLongClickListener(WDChampCarteV2 champCarte) {
      this.champCarte = champCarte;
   }

   @Override
   public void onMapLongClick(LatLng point) {
      this.champCarte.onLongClick(this.champCarte.mapView);
   }
}
