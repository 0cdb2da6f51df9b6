/*
 * Copies a WDMarqueur's position, texts, opacity, drag flag, z-index and icon onto a Google Maps
 * marker. applyMarkerOptions is used before the marker exists and applyMarker once it is shown.
 * The icon bitmap is built by the map field from the marker's image. The tag holds the marker's
 * unique id.
 */
package fr.pcsoft.wdjava.geo.map;

import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import fr.pcsoft.wdjava.ui.champs.carte.WDChampCarteV2;

/**
 * Marqueur d'un champ Carte : les marqueurs sont dessinés par le gestionnaire de regroupement du champ
 * (MarqueurClusterManager), qui demande au contrôleur d'appliquer le marqueur WLanguage au marqueur de la carte.
 */
final class MarqueurMapsView extends MapOverlayController<WDMarqueur> {

	private final WDChampCarteV2 champ;

	MarqueurMapsView(GoogleMap map, WDMarqueur marqueur, WDChampCarteV2 champ) {
		super(map, marqueur);
		this.champ = champ;
	}

	private Bitmap getIcone() {
		// Without an image null is returned, and both apply methods then leave the icon unchanged
		// or at the map default.
		return overlay.getImage() != null ? champ.generateMarkerIconBitmap(overlay.getImage()) : null;
	}

	/** Marqueur déjà affiché. */
	void applyMarker(Marker marker) {
		marker.setTag(overlay.getUniqueId());
		marker.setPosition(overlay.getPosition());
		marker.setTitle(overlay.getTitle());
		marker.setSnippet(overlay.getSnippet());
		// Opacity 50 becomes alpha 0.5.
		marker.setAlpha(overlay.getOpacite() / 100f);
		marker.setDraggable(overlay.getDeplacable());
		marker.setZIndex(overlay.getAltitude());
		Bitmap icone = getIcone();
		if (icone != null) {
			marker.setIcon(BitmapDescriptorFactory.fromBitmap(icone));
		}
	}

	/** Marqueur avant son affichage. */
	void applyMarkerOptions(MarkerOptions options, WDChampCarteV2 champCarte) {
		options.position(overlay.getPosition())
				.title(overlay.getTitle())
				.snippet(overlay.getSnippet())
				.alpha(overlay.getOpacite() / 100f)
				.draggable(overlay.getDeplacable())
				.zIndex(overlay.getAltitude());
		Bitmap icone = getIcone();
		if (icone != null) {
			options.icon(BitmapDescriptorFactory.fromBitmap(icone));
		}
	}

	@Override
	public void applyOverlay(WDMarqueur marqueur) {
	}

	@Override
	public void applyField(WDChampCarteV2 champCarte) {
	}
}
