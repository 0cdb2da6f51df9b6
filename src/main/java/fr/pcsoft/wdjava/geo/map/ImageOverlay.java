/*
 * Draws a WDCarteImage as a Google Maps ground overlay and keeps that overlay in step with the
 * WLanguage object. The constructor adds the overlay to the map, and setOverlay updates image,
 * position, size and the shared display settings. applyField removes it from the map, and release
 * drops the reference. The tag holds the object's unique id.
 */
package fr.pcsoft.wdjava.geo.map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;

import fr.pcsoft.wdjava.ui.champs.carte.WDChampCarteV2;

/**
 * Image posée sur la carte (CarteImage) : une image au sol, à la position donnée, de la largeur et de la hauteur
 * données en mètres, tournée de ..Angle et d'opacité ..Opacité.
 */
final class ImageOverlay extends MapOverlayController<WDCarteImage> {

	private GroundOverlay ground;

	ImageOverlay(GoogleMap map, WDCarteImage overlay) {
		super(map, overlay);
		GroundOverlayOptions options = new GroundOverlayOptions()
				.image(BitmapDescriptorFactory.fromBitmap(overlay.image))
				.position(overlay.getPosition().toLatLng(), Math.max(overlay.width, 1f), overlay.height > 0 ? overlay.height : Math.max(overlay.width, 1f));
		ground = map.addGroundOverlay(options);
		ground.setTag(overlay.getUniqueId());
		appliquer(overlay);
	}

	private void appliquer(WDCarteImage overlay) {
		ground.setBearing(overlay.angle);
		// Opacity is a percentage while Maps wants transparency from 0 to 1. Opacity 100 gives 0,
		// which is opaque, and 25 gives 0.75.
		ground.setTransparency(1f - overlay.opacity / 100f);
		ground.setVisible(overlay.visible);
		ground.setZIndex(overlay.altitude);
		// The image takes clicks only when a WLanguage action is attached.
		ground.setClickable(overlay.actionCallback != null);
	}

	@Override
	public void setOverlay(WDCarteImage overlay, WDChampCarteV2 champCarte) {
		super.setOverlay(overlay, champCarte);
		// A missing image leaves the current one on the map.
		if (overlay.image != null) {
			ground.setImage(BitmapDescriptorFactory.fromBitmap(overlay.image));
		}
		ground.setPosition(overlay.getPosition().toLatLng());
		// A width of 0 or less keeps the current size. With only a width, setDimensions(width)
		// lets Maps derive the height from the image's aspect ratio.
		if (overlay.width > 0) {
			if (overlay.height > 0) {
				ground.setDimensions(overlay.width, overlay.height);
			} else {
				ground.setDimensions(overlay.width);
			}
		}
		appliquer(overlay);
	}

	@Override
	public void applyOverlay(WDCarteImage overlay) {
		if (overlay.image == null) {
			// Only raises a WLanguage error when there is no image; nothing is drawn here.
			fr.pcsoft.wdjava.core.erreur.WDErreurManager.declencherErreur("L'image de carte n'a pas d'image (..Image).");
		}
	}

	@Override
	public void applyField(WDChampCarteV2 champCarte) {
		ground.remove();
	}

	@Override
	public void release() {
		super.release();
		// After release the ground overlay is gone, so appliquer and setOverlay must not be called
		// again on this controller.
		ground = null;
	}
}
