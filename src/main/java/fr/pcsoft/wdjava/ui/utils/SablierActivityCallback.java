/*
 * Destroys its WDSablierImpl when the activity stored in it finishes; other finishing activities
 * leave it untouched.
 */
package fr.pcsoft.wdjava.ui.utils;

import android.app.Activity;

import fr.pcsoft.wdjava.ui.activite.ActivityListener;

class SablierActivityCallback extends ActivityListener {
    final WDSablierImpl sablier;

    SablierActivityCallback(WDSablierImpl wDSabliere) {
        this.sablier = wDSabliere;
    }

    @Override
    public void onFinish(Activity activity) {
        if (this.sablier.activity == activity) {
            this.sablier.destroy();
        }
    }
}
