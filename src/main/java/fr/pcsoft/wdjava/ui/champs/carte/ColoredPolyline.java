package fr.pcsoft.wdjava.ui.champs.carte;

import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;
import java.util.UUID;

/**
 * Cette classe permet d'associer une couleur à la ligne du côté graphique. Les
 * valeurs par défaut sont utilisées si elles n'ont pas été fournies (-1).
 */
public class ColoredPolyline
{

	/**
	 * The default color is opaque; its alpha byte is replaced below whenever the opacity is under
	 * 100.
	 */
	private final static int	DEFAULT_COLOR	= Color.rgb(0x87, 0x87, 0xff);
	private final static int	DEFAULT_OPACITY	= 60;
	private final static int	DEFAULT_WIDTH	= 8;

	private Polyline polyline = null;
	private String uuid = UUID.randomUUID().toString();

	/******************************************************************************
	 * Crée un objet Polyline (tracé)
	 * 
	 * @param  points     Liste des points
	 * @param  map        La carte Google sur laquelle ajouter le tracé
	 * @param  color      La couleur du tracé
	 * @param  opacity    La transparence du tracé comprise entre 0 et 100
	 * @param  width      L'épaisseur du tracé, au moins 1
	 */
	ColoredPolyline(final List<LatLng> points,
	                final GoogleMap map,
	                int color,
	                int opacity,
	                int width)
	{
		// color allocation
		if (color == -1)
			color = DEFAULT_COLOR;

		// alpha allocation
		int alpha = (opacity == -1 ? DEFAULT_OPACITY : opacity);
		// Opacity is clamped to 0..100. For example, the default 60 becomes (int)(60*2.55)=153 as
		// the alpha.
		alpha = Math.max(0, Math.min(100, alpha));
		alpha *= 2.55; // 100 -> 255
		// At 100% opacity the alpha is 255, so the color keeps its own alpha byte unchanged.
		if (alpha < 255)
			color = alpha << 24 | color & 0x00FF0000 | color & 0x0000FF00 | color & 0x000000FF;

		// width allocation
		width = Math.max(1, width == -1 ? DEFAULT_WIDTH : width);

		// polyline hardcoded parameters
		PolylineOptions options = new PolylineOptions().addAll(points).color(color).geodesic(true).width(width);

		// create it
		if( map != null )
			polyline = map.addPolyline(options);
	}

	/******************************************************************************
	 * Suppression du tracé
	 */
	public void remove()
	{
		// A null uuid marks the polyline as removed; calling remove() twice is harmless.
		uuid = null;
		if (polyline != null)
		{
			polyline.remove();
			polyline = null;
		}
	}

	public String getUuid()
	{
		return uuid;
	}

}
