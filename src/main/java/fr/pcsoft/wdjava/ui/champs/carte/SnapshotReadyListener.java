/*
 * Delivers a map snapshot to a callback by wrapping the bitmap in a WDImage.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.dessin.WDImage;

class SnapshotReadyListener implements GoogleMap.SnapshotReadyCallback {
   final WDChampCarteV2 champCarte;
   final WDCallback callback;

    SnapshotReadyListener(WDChampCarteV2 champCarte, WDCallback callback) {
      this.champCarte = champCarte;
      this.callback = callback;
   }

   @Override
   public void onSnapshotReady(Bitmap bitmap) {
      // There is no null check on the callback here, so a non-null one must be given at
      // construction.
      this.callback.execute(new WDObjet[]{new WDImage(bitmap)});
   }
}
