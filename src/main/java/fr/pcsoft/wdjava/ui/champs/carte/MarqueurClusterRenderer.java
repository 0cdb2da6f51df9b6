/*
 * Draws clusters and single markers for the map field's cluster manager. For a cluster it calls
 * appelPCode with 286 and the cluster's markers to get a custom icon, and keeps the library's
 * default rendering when that returns null or void. For a single marker it finds the marker's
 * overlay controller by unique id and lets the marker apply its settings to the options before
 * creation and to the live marker afterwards. The owning field is reached through the manager, and
 * both are fixed at construction.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.geo.map.MapOverlayController;
import fr.pcsoft.wdjava.geo.map.StaticMarkerAllocator;
import fr.pcsoft.wdjava.geo.map.WDMarqueur;

//=====================================================================//
//     IMPLEMENTATION DE L'AFFICHAGE D'UN MARQUEUR EN CAS DE CLUSTER   //
//=====================================================================//
class MarqueurClusterRenderer 
	extends DefaultClusterRenderer<WDMarqueur>
{
	final WDChampCarteV2 owner;

	final MarqueurClusterManager manager;

	/**
	 * clusterManager goes to the base renderer while marqueurClusterManager is kept to reach the
	 * owning field; MarqueurClusterManager passes itself for both.
	 */
	MarqueurClusterRenderer(final MarqueurClusterManager marqueurClusterManager,
			                    final Context context,
			                    final GoogleMap map,
			                    final ClusterManager<WDMarqueur> clusterManager,
			                    final WDChampCarteV2 champ)
	{
		super(context, map, clusterManager);
		manager = marqueurClusterManager;
		owner = champ;
	}

	/****************************************************************************
	*                                                                           *
	*      IMPLEMENTATION DES EVENEMENTS/ CALLBACK LIES AUX CLUSTERS            *
	*                                                                           *
	****************************************************************************/
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onClusterUpdated(final Cluster<WDMarqueur> cluster, final Marker marker)
	{
		// Appel du callback associé au position du cluster
		final WDObjet prc = manager.owner.appelPCode(286, new WDTableauSimple(cluster.getItems(), new StaticMarkerAllocator()));
		if (prc == null || prc.isVoid())
			super.onClusterUpdated(cluster, marker);
		else
		{
			final Bitmap bmp = manager.owner.generateMarkerIconBitmap(prc);
			// When the field gives no bitmap, the icon is set to null rather than left at the
			// default.
			marker.setIcon(bmp != null ? BitmapDescriptorFactory.fromBitmap(bmp) : null);
		}
	}

	/**
	 * Same lookup as onClusterUpdated, applied to the options before the cluster marker is first
	 * created.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onBeforeClusterRendered(final Cluster<WDMarqueur> cluster, final MarkerOptions markerOptions)
	{
		// Appel du callback associé au position du cluster
		final WDObjet prc = manager.owner.appelPCode(286, new WDTableauSimple(cluster.getItems(), new StaticMarkerAllocator()));
		if (prc == null || prc.isVoid())
			super.onBeforeClusterRendered(cluster, markerOptions);
		else
		{
			final Bitmap bmp = manager.owner.generateMarkerIconBitmap(prc);
			markerOptions.icon(bmp != null ? BitmapDescriptorFactory.fromBitmap(bmp) : null);
		}
	}

	@Override
	protected void onClusterItemRendered(final WDMarqueur marqueur, final Marker marker)
	{
		// Markers with no registered controller keep the default rendering.
		final MapOverlayController ctrl = manager.owner.overlayControllers.get(marqueur.getUniqueId());
		if (ctrl != null)
			marqueur.applyMarker(ctrl, marker);
	}
	
	@Override
	protected void onBeforeClusterItemRendered(final WDMarqueur marqueur, final MarkerOptions markerOptions)
	{
		final MapOverlayController ctrl = manager.owner.overlayControllers.get(marqueur.getUniqueId());
		if (ctrl != null)
			marqueur.applyMarkerOptions(ctrl, markerOptions, manager.owner);
	}
}
