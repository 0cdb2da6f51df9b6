/*
 * Reports to the map field only those camera moves that change the target point.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

class CameraChangeListener implements GoogleMap.OnCameraChangeListener {
   /**
    * Null until the first camera change, which is recorded but never dispatched.
    */
   private LatLng lastTarget = null;
   final WDChampCarteV2 champCarte;

    CameraChangeListener(WDChampCarteV2 champCarte) {
      this.champCarte = champCarte;
   }

   @Override
   public void onCameraChange(CameraPosition position) {
      // Zoom, tilt or bearing changes that keep the same target do not dispatch, since LatLng
      // compares by value.
      if (this.lastTarget != null && !position.target.equals(this.lastTarget)) {
         this.champCarte.dispatchChangementPosition();
      }

      this.lastTarget = position.target;
   }
}
