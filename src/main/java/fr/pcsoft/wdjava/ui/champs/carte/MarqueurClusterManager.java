package fr.pcsoft.wdjava.ui.champs.carte;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.geo.map.WDMarqueur;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;

//=====================================================================//
//     IMPLEMENTATION DU CLUSTER MANAGER POUR LES MARQUEURS            //
//=====================================================================//
public final class MarqueurClusterManager
	extends ClusterManager<WDMarqueur>
	implements ClusterManager.OnClusterItemInfoWindowClickListener<WDMarqueur>,
	           ClusterManager.OnClusterItemClickListener<WDMarqueur>,
	           ClusterManager.OnClusterClickListener<WDMarqueur>
{
	// Référence vers le champ parent
	final WDChampCarteV2 owner;
	
  @Override
  public void cluster()
  {
    // Repeated cluster() calls before the posted task runs are merged into one reclustering on the
    // main thread.
    if (pendingTask == null)
    {
      pendingTask = new Runnable()
      {
        @Override
        public void run()
        {
          if (owner.isReleased())
            return;

          MarqueurClusterManager.super.cluster();
          // Reset only after super.cluster(); if the field is released first, pendingTask stays
          // non-null and later calls post nothing.
          pendingTask = null;
        }
      };
      // On exécute une tâche différée pour la ré-initialisation du cluster courant,
      UiThreadDispatcher.getMainHandler().post(pendingTask);
    }
  }
	
	private Runnable pendingTask = null;

	
	// Constructeur (appelé uniquement par le champ carte parent)
	MarqueurClusterManager(final WDChampCarteV2 champ,
			                   final Context        context,
			                   final GoogleMap      map)
	{
		super(context, map);
		
		// Stockage de la ref. du champ parent
		owner = champ;

		// Création du controleur de rendu pour l'affichage des clusteur
		final DefaultClusterRenderer<WDMarqueur> render = new MarqueurClusterRenderer(this, context, map, this, champ);
	
		// Forcer un cluster même sur un seul marqueur
		setRenderer(render);
	  // A minimum cluster size of 1 sends even a lone marker through the cluster callbacks, so the
	  // custom icon applies to it too.
	  render.setMinClusterSize(1);
    // Items within 80 units of each other are grouped; the distance is in the algorithm's own
    // units.
    getAlgorithm().setMaxDistanceBetweenClusteredItems(80);

		// IOnClusterItemInfoWindowClickListener implémenté pour la gestion du ballon d'un Marqueur
		setOnClusterItemInfoWindowClickListener(this);
		// IOnClusterItemClickListener implémenté pour la gestion des évenements Marqueur
		setOnClusterItemClickListener(this);
		// IOnClusterClickListener implémenté pour la gestion des évenements Cluster
		setOnClusterClickListener(this);
		// GoogleMap.OnCameraIdleListener implémenté sur l'objet courant ClusterManager
		map.setOnCameraIdleListener(this);
	}
	
	/****************************************************************************
	*                                                                           *
	*               PRISE EN CHARGE DES EVENEMENTS UTILISATEUR                  *
	*                                                                           *
	****************************************************************************/
	
	@Override
	public boolean onClusterItemClick(WDMarqueur marqueur)
	{
		owner.notifyMarqueurActionGUIEvent(marqueur);
		// Returning true consumes the click and suppresses the default behaviour for fixed
		// markers; draggable markers keep it.
		return !marqueur.getDeplacable();
	}

	@Override
	public void onClusterItemInfoWindowClick(final WDMarqueur marqueur)
	{
		// Accès au callback
		final WDCallback cb = marqueur.getActionDeplacement();
		if (cb != null)
			owner.executeMapObjectEventCallbackAsPCode(1158, cb, marqueur);
	}
	
	@Override
	public boolean onClusterClick(Cluster<WDMarqueur> cluster)
	{
		// Le clic sur un cluster est consommé sans autre action
		return true;
	}

}
