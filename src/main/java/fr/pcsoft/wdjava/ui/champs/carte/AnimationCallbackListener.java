/*
 * Passes the end of a Google Maps camera animation on to the map field. Either outcome clears the
 * field's animationInProgress flag and then, when a callback was given, runs it with true if the
 * animation finished or false if it was cancelled.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import com.google.android.gms.maps.GoogleMap;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;

class AnimationCallbackListener implements GoogleMap.CancelableCallback {
   final WDChampCarteV2 champCarte;
   final WDCallback animationCallback;

    AnimationCallbackListener(WDChampCarteV2 champCarte, WDCallback animationCallback) {
      this.champCarte = champCarte;
      this.animationCallback = animationCallback;
   }

   @Override
   public void onCancel() {
      // The flag is cleared before the callback runs, so a callback that starts a new animation
      // does not see the old one as still in progress.
      this.champCarte.animationInProgress = false;
      if (this.animationCallback != null) {
         this.animationCallback.execute(new WDObjet[]{new WDBooleen(false)});
      }

   }

   @Override
   public void onFinish() {
      this.champCarte.animationInProgress = false;
      if (this.animationCallback != null) {
         this.animationCallback.execute(new WDObjet[]{new WDBooleen(true)});
      }

   }
}
