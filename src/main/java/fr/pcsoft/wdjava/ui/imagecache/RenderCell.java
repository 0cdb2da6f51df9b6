package fr.pcsoft.wdjava.ui.imagecache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.ResultTask;
import fr.pcsoft.wdjava.ui.bitmap.ImageLoadAsyncTask;
import fr.pcsoft.wdjava.ui.bitmap.ImageLoadTask;
import fr.pcsoft.wdjava.ui.champs.ChampControl;
import fr.pcsoft.wdjava.ui.champs.image.ImageComponent;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Description de la classe Cellule de rendu d'un cache de rendu.
 */
public class RenderCell extends Canvas
{

	/**
	 * Drapeau indiquant si la cellule contient un rendu valide ou pas
	 */
	private boolean              hasContent = false;
	
	/**
	 * Le cache associé à la cellule
	 */
	final RenderCache              cache;

	/**
	 * Le bitmap contenant le dessin de la cellule
	 */
	private Bitmap                 bitmap     = null;

	/**
	 * La collection des dessins des images asynchrones
	 */
	private HashMap<String, Drawable> drawables  = null;

	/**
	 * La liste des tâches de chargement des images associées à la cellule
	 */
	private LinkedList<AsyncTask> tasks      = null;

	/**
	 * Drapeau indiquant si un découpage est appliqué à la cellule
	 */
	private boolean clipped = false;

	/**
	 * Assistant d'application d'un découpage à la bitmap de la cellule
	 * 
	 * @param left   Le bord gauche du découpage
	 * @param top    Le bord haut du découpage
	 * @param right  Le bord droit du découpage
	 * @param bottom Le bord bas du découpage
	 */
	private final void clipTo(int left, int top, int right, int bottom)
	{
		if ((left <= 0) && (right >= getWidth()) && (top <= 0) && (bottom >= getHeight())){
			clearClip();
		}
		else {
			clipRect(left, top, right, bottom, Region.Op.INTERSECT);
			clipped = true;
		}
	}
	
	/**
	 * Assistant de suppression d'une tache associé à la cellule
	 * 
	 * @param task La tâche à supprimer
	 */
	private final void removeTask(AsyncTask task)
	{
		if (tasks != null)
			tasks.remove(task);
	}

	/**
	 * Assistant de redessin d'une région
	 * 
	 * @param clipRect Le retanglce de redessin
	 */
	final void redrawRegion(Rect clipRect)
	{
		if ((bitmap == null) || (bitmap.isRecycled()))
			return;

		final int top    = clipRect.top;
		final int left   = clipRect.left;
		final int right  = clipRect.right;
		final int bottom = clipRect.bottom;

		getClipBounds(clipRect);
		clipTo(left, top, right, bottom);

		// On vient effacer la zone de redessin courante de manière à éviter les écrasements de bitmap
		// sur ceux d'avant.
		drawColor(0, PorterDuff.Mode.CLEAR);
		clipTo(clipRect.left, clipRect.top, clipRect.right, clipRect.bottom);
	}

	/**
	 * Assistant de chargement d'une image pour un champ image représenté par le canvas
	 * 
	 * @param pLoader     Le chargeur de l'image
	 * @param pImage      Le champ image à dessiner
	 * @param pLister     L'écouteur à notifier à la fin du chargement
	 */
	@SuppressWarnings ("unchecked")
	public void loadImage(ImageLoadTask pLoader, final ImageComponent pImage, final PositionListener pLister)
	{
		// On va lancer le chargeur de l'image associé au composant.
		ImageLoadAsyncTask tLoader = new ImageLoadAsyncTask(pLoader)
		{
			/* (non-Javadoc)
			 * @see fr.pcsoft.wdjava.ui.bitmap.ImageLoadAsyncTask#clear()
			 */
			@Override
			protected void clear()
			{
				super.clear();
				removeTask(this);
			}
			
			/*
			 * (non-Javadoc)
			 * @see fr.pcsoft.wdjava.ui.bitmap.ImageLoadAsyncTask#attachProgressBar(android.widget.ProgressBar)
			 */
			@Override
			protected void attachProgressBar(ProgressBar pLeProgressBar)
			{
				// Pas de barre de progression pour une cellule de rendu.
			}

			/*
			 * (non-Javadoc)
			 * @see fr.pcsoft.wdjava.ui.bitmap.ImageLoadAsyncTask#detachProgressBar(android.widget.ProgressBar)
			 */
			@Override
			protected void detachProgressBar(ProgressBar pLeProgressBar)
			{
				// Pas de barre de progression pour une cellule de rendu.
			}
			
			/* (non-Javadoc)
			 * @see fr.pcsoft.wdjava.ui.bitmap.ImageLoadAsyncTask#onPostExecute(java.lang.Object)
			 */
			@Override
			protected void onPostExecute(Drawable result)
			{
				super.onPostExecute(result);
				if (!isCancelled() && !pImage.isReleased()){
					if (drawables == null)
						drawables = new HashMap<String, Drawable>(2);
					
					drawables.put(((ChampControl)pImage).getName(), result);
					hasContent = false;

					// on envoie la notification.
					int tIndex = cache.indexOf(RenderCell.this);
					if ((tIndex >= 0) && (pLister != null))
						pLister.onPositionChanged(tIndex);
				}
			}
		};

		// On va lancer le chargement de l'image.
		addTask(tLoader);
		tLoader.start(false);
	}

	/**
	 * Assistant d'ajout d'une tâche attaché à la cellule de rendu
	 * 
	 * @param task La tache à ajouter
	 */
	private final void addTask(AsyncTask task)
	{
		if (tasks == null)
			tasks = new LinkedList<AsyncTask>();
		tasks.add(task);
	}

	/**
	 * Assistant permettant de savoir si la cellule de rendu contient un rendu valide
	 * 
	 * @return {@link Boolean}
	 */
	public final boolean isReady()
	{
		return ((hasContent) && (bitmap != null) && (!bitmap.isRecycled())); 
	}

	/**
	 * Assistant d'annulation de toutes les tâches attachées à la cellule de rendu
	 */
	public final void cancelTasks()
	{
		hasContent = false;
		clearClip();

		// Si il y a déjà eu des dessins...
		if (drawables != null)
			drawables.clear();

		// ... et si il y a encore des tâches en cours
		if (tasks != null){
			for (AsyncTask task : tasks)
				if (!task.isCancelled())
					task.cancel(true);
			tasks.clear();
		}
	}

	/**
	 * Assistant permertant d'obtenir le dessin associé à un composant image donné.
	 * 
	 * @param pImage Le champ image dont il faut renvoyé le dessin.
	 * 
	 * @return {@link Drawable}
	 */
	public Drawable takeDrawable(ImageComponent pImage)
	{
		if (drawables != null)
			if ((tasks == null) || (tasks.isEmpty()))
				return drawables.remove(((ChampControl)pImage).getName());
			else 
				return drawables.get(((ChampControl)pImage).getName());
		else
			return null;
	}

	/**
	 * Assistant d'initialisation de la cellule de rendu
	 * 
	 * @param pLeWidth La largeur de la zone de dessins
	 * @param pLeHeight La hauteur de la zone de dessins
	 */
	public final void ensureSize(final int pLeWidth, final int pLeHeight)
	{
		hasContent = false;
		if ((bitmap != null) && 
		    (bitmap.getWidth() == pLeWidth) && 
			(bitmap.getHeight() == pLeHeight))
		{
			// En cas de meme taille de bitmap, on se contente d'effacer tous les pixels.
			drawColor(0, PorterDuff.Mode.CLEAR);
			cache.current = this;
			return;
		}

		// Si il existe déjà une bitmap...
		if (bitmap != null){
			// ... on le recycle
			bitmap.recycle();
			bitmap = null;
		}

		// On vient créer un bitmap de la taille nécessaire pour le dessin de la cellule
		if ((pLeWidth > 0) && (pLeHeight > 0)){
			ResultTask<Bitmap> tTask = new ResultTask<Bitmap>()
			{
				@Override
				public Bitmap call()
					throws Exception
				{
					return Bitmap.createBitmap(pLeWidth, pLeHeight, Bitmap.Config.ARGB_8888);
				}
			};
			tTask.run();

			try{
				bitmap = tTask.getResult();
				setBitmap(bitmap);
			}
			catch (Exception e){
				DebugAssertLog.logError(TAG, e);
			}
		}
		cache.current = this;
	}

	/**
	 * Assistant de recyclage du cache de rendu
	 */
	public final void recycle()
	{
		cancelTasks();
		
		// Si il existe un bitmap associé au cache...
		if (bitmap != null){
			// ... on le recycle
			bitmap.recycle();
			bitmap = null;
		}
	}

	/**
	 * Assistant d'effacement du découpage de la cellule de rendu
	 */
	private final void clearClip()
	{
		if (clipped){
			final int width = getWidth();
			final int h     = getHeight();
			if ((width > 0) && (h > 0)){
				clipRect(0, 0, width, h, Region.Op.INTERSECT);
				clipped = false;
			}
		}
	}

	/**
	 * Constructeur de la classe {@link RenderCell}
	 */
	public RenderCell(RenderCache cache)
	{
		super();
		this.cache = cache;
	}

	/**
	 * Assistant permettant de savoir si le composant passé en paramètre a une image en attente.
	 * 
	 * @param pImage Le composant de l'image à l'origine de la demande de chargement de l'image
	 * 
	 * @return {@link Boolean}
	 */
	public boolean hasDrawable(ImageComponent pImage)
	{
		if (drawables != null)
			return (drawables.containsKey(((ChampControl)pImage).getName()));
		return false;
	}

	/**
	 * Assistant de dessin d'une vue dans la cellule de rendu
	 * 
	 * @param v La vue à dessiner
	 */
	public final void drawView(View v)
	{
		// Si il existe un bitmap pour la cellule...
		if ((bitmap != null) && (!bitmap.isRecycled())){
			// ... on va effectuer le dessin de la vue dans le Canvas associé au bitmap de la cellule.
			v.draw(this);
			hasContent = true;
			clearClip();
		}
		cache.current = null;
	}

	/**
	 * Assistant d'application d'un découpage à la cellule de rendu
	 * 
	 * @param clip Le rectangle de découpage
	 */
	public final void applyClip(final Rect clip)
	{
		// Si il existe un bitmap pour la cellule...
		if ((bitmap != null) && (!bitmap.isRecycled())){
			hasContent = false;
			// ... on va appliquer le découpage au Canvas associé au bitmap de la cellule.
			clipTo(clip.left, clip.top, clip.right, clip.bottom);
		}
	}

	/**
	 * @return le bitmap
	 */
	public final Bitmap getBitmap()
	{
		return bitmap;
	}

	private static String decode(char[] pChars)
	{
		int tLength = pChars.length;
		for (int i = 0; tLength > i; i++){
			char tChar = pChars[i];
			int tKey = i % 5;
			pChars[i] = (char)(tChar ^ (tKey != 0 ? tKey != 1 ? tKey != 2 ? tKey != 3 ? 91 : 79 : 104 : 24 : 46));
		}
		return new String(pChars).intern();
	}

	private static char[] toChars(String pString)
	{
		char[] tChars = pString.toCharArray();
		if (tChars.length == 1)
			tChars[0] ^= 0x5b;
		return tChars;
	}
	
	private static final String TAG = decode(toChars(""));
}
