/*
 * Stores each orientation reading in the orientation field of the owning CameraController: from 0
 * to 359 degrees, or ORIENTATION_UNKNOWN when the device lies flat.
 */
package fr.pcsoft.wdjava.media;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Suit l'orientation de l'appareil pour la rotation des photos et des vidéos de la caméra.
 */
class SelectionCallback extends OrientationEventListener {
	final CameraController owner;

	SelectionCallback(CameraController owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public void onOrientationChanged(int orientation) {
		owner.orientation = orientation;
	}
}
