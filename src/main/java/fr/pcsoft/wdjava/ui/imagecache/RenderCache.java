package fr.pcsoft.wdjava.ui.imagecache;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Description de la classe Cache de rendu.
 */
public class RenderCache 
{
	/**
	 * La collection des dessins des cellules
	 */
	private ArrayList<RenderCell>                  canvases = null;

	/**
	 * La liste des canvas devenus obsolète et en attente de recyclage
	 */
	private LinkedList<SoftReference<RenderCell>> recycled = new LinkedList<SoftReference<RenderCell>>();

	/**
	 * Le canvas courant de dessin
	 */
	RenderCell                  current  = null;

	/**
	 * L'index minimum des cellules mises en cache
	 */
	private int                  firstIndex = -1;

	/**
	 * L'index maximum des cellules mises en cache
	 */
	private int                  lastIndex  = -1;

	/**
	 * Le cache est suspendu (voir {@link #isSuspended()})
	 */
	private boolean              suspended  = false;

	/**
	 * Assistant d'obtention d'un canvas de travail pour la mise en cache d'une zone de rendu
	 * 
	 * @return {@link RenderCell}
	 */
	private final RenderCell obtainCanvas()
	{
		RenderCell tCanvas = null;

		SoftReference<RenderCell> tmpCanvas;
		// On va voir si il y des cell en cache
		if ((recycled != null) && (!recycled.isEmpty())){
			// Si il existe une cellule en attente de recyclage.
			tmpCanvas = recycled.poll();
			while (tmpCanvas != null){
				tCanvas = tmpCanvas.get();
				if (tCanvas != null)
					return tCanvas;
				tmpCanvas = recycled.poll();
			}
		}

		// ... on va retourner une nouvelle cellule.
		return new RenderCell(this);
	}

	/**
	 * Assistant de recyclage d'un canvas obsolète
	 * 
	 * @param pCanvas Le cache associé au canvas devenu obsolète
	 */
	private final void recycleCanvas(RenderCell pCanvas)
	{
		// Si il n'existe pas de cache de recyclage
		if (recycled == null)
			// ... on se contente de recycler la cellule
			pCanvas.recycle();
		else {
			// On commence par annuler toutes les tâches et tous les chargement d'image
			pCanvas.cancelTasks();
			// Puis on vient ajouter la cellule dans la liste d'attente de recyclage.
			recycled.add(new SoftReference<RenderCell>(pCanvas));
		}
	}

	/**
	 * Assistant de suppression d'un élément de la mise en cache à l'indice donné
	 * 
	 * @param pIndex L'indice de la cellule en cache à supprimer
	 */
	public final void removeAt(int pIndex)
	{
		if (pIndex > lastIndex)
			return;

		if (pIndex < firstIndex){
			// Décallage à gauche complet
			firstIndex--;
			lastIndex--;
		}
		else if (canvases != null){
			int tIndex = pIndex - firstIndex;
			if ((tIndex < 0) || (tIndex >= canvases.size()))
				return;
			
			// Suppression de l'élément
			RenderCell tCanvas = canvases.remove(tIndex);
			// On vient recycler la cellule, ou le mettre en cache
			if (tCanvas != null)
				recycleCanvas(tCanvas);
			
			// décallage à gauche dans la mise en cache
			lastIndex--;
		}
	}

	/**
	 * Assistant de mise en cache des canvas de dessin en fonction des index minimum et maximum
	 * 
	 * @param pFirstIndex L'index minimum de la mise en cache
	 * @param pLastIndex L'index maximum de la mise en cache
	 */
	public final void setRange(int pFirstIndex, int pLastIndex)
	{
		// Si il y a déjà des canvas en place...
		if ((pLastIndex < firstIndex) || (pFirstIndex > lastIndex)){
			// Nouvelle mise en cache complétement décallée par rapport à la mise en cache précédente
			// On va commencer par recalculer le nombre de canvas nécessaires.
			int tCount = Math.max(0, pLastIndex - pFirstIndex) + 1;

			RenderCell tCanvas;
			
			// On vient supprimer tous les canvas en cache
			while (canvases.size() > tCount){
				tCanvas = canvases.remove(0);
				if (tCanvas != null)
					tCanvas.recycle();
			}

			for (RenderCell vCanvas : canvases)
				if (vCanvas != null)
					vCanvas.cancelTasks();

			// On vient ajouter tous les canvas nécessaires ŕ la mise en cache
			while (canvases.size() < tCount)
				canvases.add(obtainCanvas());
			
			// On vient ensuite recycler les cellules de la cache de recyclage.
			if (recycled != null){
				for (SoftReference<RenderCell> vCanvas : recycled){
					tCanvas = (vCanvas != null ? vCanvas.get() : null);
					if (tCanvas != null)
						tCanvas.recycle();
				}
				recycled.clear();
			}
		}
		else {
			if (this.firstIndex < pFirstIndex){
				// Décallage ŕ gauche
				int tFirstDelta = Math.min(pFirstIndex - this.firstIndex, canvases.size());
				// On vient supprimer tous les canvas venant avant le nouvel index maximum
				for (int i = 0; i < tFirstDelta; i++){
					RenderCell tCanvas = canvases.remove(0);
					if (tCanvas != null)
						recycleCanvas(tCanvas);
				}
			}
			else if (this.firstIndex > pFirstIndex){
				// On décalle ŕ droite, on ajoute des canvas en cache
				for (int i = pFirstIndex; i < this.firstIndex; i++)
					canvases.add(0, obtainCanvas());
			}

			// On sait que les premiers ont été traités, on va effectuer le décallage des cellules
			// à la fin de la mise en cache
			if (this.lastIndex > pLastIndex){
				// Décallage ŕ gauche
				int n = canvases.size();
				// On vient supprimer tous les canvas devenu inaccessible en supprimant tous les canvas venant aprčs le nouvel index maximum
				int tLastDelta = Math.min(this.lastIndex - pLastIndex, n);
				for (int i = 0; i < tLastDelta; i++){
					RenderCell tCanvas = canvases.remove(n - 1);
					if (tCanvas != null)
						recycleCanvas(tCanvas);
					n--;
				}
			}
			else if (lastIndex < pLastIndex){
				// On décalle ŕ droite, on ajoute des canvas en cache
				for (int i = this.lastIndex; i < pLastIndex; i++)
					canvases.add(obtainCanvas());
			}
		}

		// On vient mémoriser les nouveaux index mimimum et maximum
		this.firstIndex = pFirstIndex;
		this.lastIndex = pLastIndex;
	}

	/**
	 * Assistant de décharge de la mise en cache des canvas
	 */
	public final void resetRange()
	{
		// On vient réinitialiser les index
		firstIndex = lastIndex = -1;

		if (canvases != null){
			// Si il existe des canvas en place...
			for (RenderCell tCanvas : canvases)
				// ... on vient les recycler
				if (tCanvas != null)
					tCanvas.recycle();
			// On vient vider la cache des canvas
			canvases.clear();
		}
		clearRecycled();
	}

	/**
	 * Assistant de suppression des caches de recyclages de cellules
	 */
	public final void clearRecycled()
	{
		if (recycled != null){
			RenderCell tCanvas;
			for (SoftReference<RenderCell> vCanvas : recycled){
				tCanvas = (vCanvas != null ? vCanvas.get() : null);
				if (tCanvas != null)
					tCanvas.recycle();
			}
			recycled.clear();
		}
	}

	/**
	 * Assistant de libération définitive du cache de rendu
	 */
	public final void release()
	{
		resetRange();
		canvases = null;
		recycled = null;
	}

	/**
	 * Assistant d'insertion d'une cellule dans la mise en cache
	 * 
	 * @param pIndex L'indice de la cellule ŕ insérer 
	 */
	public final void insertAt(int pIndex)
	{
		if (pIndex > lastIndex)
			return;

		if (pIndex <= firstIndex){
			// Décallage à droite complet
			firstIndex++;
			lastIndex++;
		}
		else if (canvases != null){
			int tIndex     = pIndex - firstIndex;
			int tCacheSize = canvases.size();
			if ((tIndex < 0) || (tIndex >= tCacheSize))
				return;

			// Recyclage du dernier canvas
			RenderCell tCanvas = canvases.remove(tCacheSize - 1);
			if (tCanvas != null){
				tCanvas.cancelTasks();
				canvases.add(tIndex, tCanvas);
			}
		}
	}

	/**
	 * Assistant destiné ŕ détacher toutes les tâches en cours des différentes cellules
	 */
	public final void detachAll()
	{
		if ((canvases != null) && (!canvases.isEmpty())){
			// si il existe des canvas associé ŕ la cellule
			for (RenderCell vCanvas : canvases)
				if (vCanvas != null)
					vCanvas.cancelTasks();
		}
	}

	/**
	 * Assistant de réinitialisation du canvas associé ŕ l'index donné
	 * 
	 * @param pIndex L'index de la cellule ŕ réinitialiser
	 */
	public final void refresh(int pIndex)
	{
		if ((pIndex >= firstIndex) && (pIndex <= lastIndex)){
			RenderCell tCanvas = canvasAt(pIndex);
			if (tCanvas != null)
				tCanvas.cancelTasks();
		}
	}

	/**
	 * Assistant de suppression définitive de la cache de recyclage
	 */
	public final void clearCache()
	{
		clearRecycled();
		recycled = null;
	}

	/**
	 * Assistant de test d'existence d'une cache de recyclage
	 * 
	 * @return boolean
	 */
	public final boolean hasRecycled()
	{
		return recycled != null;
	}

	/**
	 * Assistant de réinitialisation des cellules comprises entre deux index
	 * 
	 * @param pAfterIndex L'index de la première cellule
	 * @param pEndIndex   L'index de la dernière cellule
	 */
	public final void refreshRange(int pAfterIndex, int pEndIndex)
	{
		if ((canvases == null) || (canvases.isEmpty()))
			return;

		pAfterIndex = Math.max(0, pAfterIndex - firstIndex);
		pEndIndex   = Math.min(canvases.size() - 1, pEndIndex - firstIndex);
		RenderCell tRenderCell;
		while (pAfterIndex <= pEndIndex){
			tRenderCell = canvases.get(pAfterIndex);
			if (tRenderCell != null)
				tRenderCell.cancelTasks();
			pAfterIndex++;
		}
	}

	/**
	 * @param pCanvas
	 * 
	 * @return {@link Integer}
	 */
	public final int indexOf(RenderCell pCanvas)
	{
		int tIndex = canvases.indexOf(pCanvas);
		if (tIndex >= 0)
			return tIndex + firstIndex;
		return -1;
	}

	/**
	 * @return {@link Boolean} true si le cache courant est initialisé
	 */
	public final boolean hasCurrent()
	{
		return (current != null);
	}

	/**
	 * Assistant pour la récupération d'une cellule de rendu ŕ l'indice spécifié
	 * 
	 * @param pIndex L'indice de la cellule ŕ obtenir
	 * 
	 * @return {@link RenderCell}
	 */
	public final RenderCell canvasAt(int pIndex)
	{
		int tIndex = (pIndex - firstIndex);
		if ((tIndex < 0) || (tIndex >= canvases.size()))
			return null;
		
		return canvases.get(tIndex);
	}

	/**
	 * Assistant permettant d'obtenir le canvas courant en cours d'utilisation.
	 */
	public final RenderCell getCurrent()
	{
		return this.current;
	}

	/**
	 * @return true si le cache est suspendu : les lignes sont alors dessinées directement, sans leur rendu en cache
	 */
	public final boolean isSuspended()
	{
		return suspended;
	}

	public final void setSuspended(boolean suspended)
	{
		this.suspended = suspended;
	}

	/**
	 * Constructeur de la classe {@link RenderCache}
	 */
	public RenderCache()
	{
		super();
		canvases = new ArrayList<RenderCell>(8);
	}
}
