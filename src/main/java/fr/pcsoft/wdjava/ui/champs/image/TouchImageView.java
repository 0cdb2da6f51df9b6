package fr.pcsoft.wdjava.ui.champs.image;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.ui.gesture.GestureListener;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;
import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

/* Affichage d'une image dans un champ de type image
*
* L'affichage de l'image s'appuie sur le composant natif ImageView du SDK Android.
* Cette classe ajoute les comportements liés au traitement des events Touch :
*
* - Propriété Verouillé
* - Gestion du déplacement
* - Gestion automatique des limites de la zone d'affichage de l'image
* - Gestion de l'animation du zoom
* - Gestion d'un Callback pour avertir la fin de l'animation du champ
*/
public class TouchImageView
		extends ImageView
{
	// Constantes utilisés pour différentes temporisations (durée des animations...)
	private final static int				SHORT_DURATION		= 300;
	private final static int				LONG_DURATION		= 50;
	private final static int				ANIMATION_DURATION	= 800;
	private final static int 				ZOOM_DURATION 		= 300;
	private final static String				LOG_TAG				= decodeString(toCharBuffer(""));

	// Mode AUCUN : interdit le zoom
	// ZoomMode SIMPLE : tap pour faire un zoom
	// ZoomMode MULTITOUCH : multitouch zoom
	protected ZoomMode				zoomMode;
	/**
	 * Indicateur de scroll activé
	 */
	boolean				scrollEnabled		= false;
	/**
	 * Indicateur de champ Vérouillé
	 */
	boolean				locked				= false;

	// Matrice de travail
	private Matrix						baseMatrix;
	private Matrix						supplementMatrix;
	private Matrix						displayMatrix		= null;

	// Valeurs de la matrice
	protected float[]					matrixValues		= null;

	// Echelle
	protected float						maxScale			= 1.0f;
	protected float						minScale			= 0.9f;
	protected float						baseScale			= 0.9f;
	protected float						currentScale		= 1;
	protected float						minScaleStep		= 0.1f;
	protected float						maxScaleStep		= 0.1f;

	// Gestion des animations
	protected Handler					handler				= null;
	/**
	 * Détecteur des gestes (tap, scroll...)
	 */
	protected GestureDetector				gestureDetector;
	protected GestureListener				gestureListener		= null;

	private boolean						restrictTouchToView	= false;

	// Listener permettant d'avertir de la fin de l'animation du champ
	ZoomListener						listener			= null;

	// Fin (en ms) de l'animation de zoom ou de translation en cours
	private long						finAnimation		= 0L;

	/** Une animation de zoom ou de translation est en cours. */
	final boolean isAnimating ()
	{
		return System.currentTimeMillis() < finAnimation;
	}

	/** Nombre de doigts posés lors de l'évènement. */
	final int countPointers (MotionEvent event)
	{
		return event.getPointerCount();
	}

	/**
	 * Restriction des events de Touch uniquement sur l'image, si un évènement depuis une position hors du champ est détecté, il n'est pas pris en compte
	 * @param rectreindre la valeur à donner pour l'indicateur
	 */
	public final void setRestrictTouchToView(boolean rectreindre)
	{
		restrictTouchToView = rectreindre;
	}

	/**
	 * Modifie le mode "Verouillé"
	 * @param verrouille la valeur à appliquer à la propriété Verouillé
	 */
	public final void setLocked (boolean verrouille)
	{
		locked = verrouille;
	}

	public final boolean isLocked ()
	{
		return locked;
	}


	/**
	 * Définit si le scroll est activé
	 * @param defileActive : valeur de l'indicateur
	 */
	public void setScrollEnabled (boolean defileActive)
	{
		scrollEnabled = defileActive;
		if (defileActive)
			initGestureDetector();
	}

	public final boolean isScrollEnabled ()
	{
		return scrollEnabled;
	}

	/**
	 * Constructeur, initialise les matrices
	 * @param context un Context permettant d'accéder à l'UI
	 */
	public TouchImageView (Context context)
	{
		super(context);
		zoomMode = ZoomMode.SIMPLE;
		baseMatrix = new Matrix();
		supplementMatrix = new Matrix();
		displayMatrix = null;
	}

	/**
	 * Application du scale (zoom)
	 * @param scale : valeur de zoom
	 * @param focusX : pos x centre
	 * @param focusY : pos y centre
	 */
	private void applyScale (float scale, float focusX, float focusY)
	{
		// Initialise la matrice de travail
		if (supplementMatrix == null)
			supplementMatrix = new Matrix();
		// Applique la transformation de base à une matrice
		supplementMatrix.postScale(scale, scale, focusX, focusY);
		// Modifie le Matrix utilisé par le View
		setImageMatrix(getCombinedMatrix());
	}

	/**
	 * Affiche la portion de l'image donnée (en pixels image)
	 * @param rect : portion à afficher
	 */
	public final void setVisibleRect (WDGraphicObjects.Rect rect)
	{
		Drawable drawable = getDrawable();
		if (drawable == null)
			return;

		int left = rect.getLeft();
		int top = rect.getTop();
		int width = rect.getWidth();
		int height = rect.getHeight();
		if (width > 0 && height > 0)
		{
			if (drawable instanceof BitmapDrawable)
			{
				int densityImg = ((BitmapDrawable)drawable).getBitmap().getDensity();
				int densityRes = DimensionUtils.getScreenDensityDpi();
				if (densityImg != densityRes)
				{
					// Prise en compte de la densité de l'image
					float scaling = (densityRes / (float)densityImg);
					left = Math.round(left * scaling);
					top = Math.round(top * scaling);
					width = Math.round(width * scaling);
					height = Math.round(height * scaling);
				}
			}

			int drawableWidth = drawable.getIntrinsicWidth();
			int drawableHeight = drawable.getIntrinsicHeight();
			if (left < 0)
				left = 0;
			else if (left > drawableWidth)
				left = drawableWidth;
			if (top < 0)
				top = 0;
			else if (top > drawableHeight)
				top = drawableHeight;
			if (width < 0)
				width = 0;
			else if (left + width > drawableWidth)
				width = drawableWidth - left;
			if (height < 0)
				height = 0;
			else if (top + height > drawableHeight)
				height = drawableHeight - top;

			// Zoom pour que la portion occupe la vue, puis déplacement sur son origine
			setZoom(width > height ? (float)getWidth() / width : (float)getHeight() / height);
			RectF displayRect = getDisplayRect();
			translate(displayRect.left * -1 + left * -1 * currentScale, displayRect.top * -1 + top * -1 * currentScale);
			if (isZoomActive())
				fixBounds();
		}
	}

	/**
	 * Translation des images en X et en Y
	 * @param dx : déplacement en X
	 * @param dy : déplacement en Y
	 */
	public final void translate (float dx, float dy)
	{
		if (dx != 0 || dy != 0)
		{
			if (supplementMatrix == null)
				supplementMatrix = new Matrix();

			supplementMatrix.postTranslate(dx, dy);
			setImageMatrix(getCombinedMatrix());
		}
	}


	/**
	 * Initialise le didpositif de déplacement en focntion du Touch utilisateur (pour le champ Image)
	 */
	public void initGestureDetector ()
	{
		if (gestureDetector == null)
			gestureDetector = new GestureDetector(getContext(),new ImageGestureListener(this), null);
	}

	public final Handler getAnimHandler ()
	{
		return handler == null ? handler = new Handler() : handler;
	}

	/**
	 * Initialisation de l'écouteur du zoom
	 * @param zoomListener
	 */
	public void setListener (ZoomListener zoomListener)
	{
		listener = zoomListener;
	}

	public final GestureListener getGestureListener ()
	{
		return gestureListener;
	}

	public final void setGestureListener (GestureListener pGestureListener)
	{
		gestureListener = pGestureListener;
	}

	@Override
	public boolean onTouchEvent (MotionEvent pMotionEvent)
	{
		if (!restrictTouchToView || ViewUtils.isInside((int)pMotionEvent.getX(),(int)pMotionEvent.getY(),this))
		{
			if (!isScaleInProgress() && gestureDetector != null)
				gestureDetector.onTouchEvent(pMotionEvent);

			if (isActionUp(pMotionEvent) && isZoomActive())
			{
				float scale = getMatrixScale();
				if (scale < minScale + minScaleStep)
					animateZoom(minScale + minScaleStep,LONG_DURATION);
				else
				{
					if (currentScale > maxScale - maxScaleStep)
						animateZoom(maxScale - maxScaleStep,LONG_DURATION);
				}
			}
			return super.onTouchEvent(pMotionEvent);
		}
		return false;
	}

	public final boolean isZoomActive ()
	{
		return zoomMode != ZoomMode.AUCUN;
	}

	protected boolean isActionUp (MotionEvent pMotionEvent)
	{
		return pMotionEvent.getAction() == MotionEvent.ACTION_UP;
	}

	protected boolean isScaleInProgress ()
	{
		return false;
	}

	/**
	 * Indique si le scroll horizontal est enabled
	 * @param direction direction
	 * @return true si le scroll horizontal est enabled false si est disable
	 */
	@Override
	public final boolean canScrollHorizontally (int direction)
	{
		if (!scrollEnabled)
			return false;
		else
		{
			RectF rect = getDisplayRect();
			return rect != null
					&& ((direction < 0 && (int)rect.left < 0)
					|| (direction > 0 && (int)rect.right > getWidth()));
		}
	}

	/**
	 * Indique si le scroll vertical est enabled
	 * @param direction direction
	 * @return true si le scroll vertical est enabled false si est disable
	 */
	@Override
	public final boolean canScrollVertically (int direction)
	{
		if (!scrollEnabled)
			return false;
		else
		{
			RectF rect = getDisplayRect();
			return rect != null
					&& ((direction < 0 && (int)rect.top < 0)
					|| (direction > 0 && (int)rect.bottom > getViewHeight()));
		}
	}

	/**
	 * Retourne le nombre de pointeurs de l'évènement
	 * @param pMotionEvent : MotionEvent
	 * @return number pointers
	 */
	protected int getPointerCount (MotionEvent pMotionEvent)
	{
		return 1;
	}


	/**
	 * Annimation du zoom
	 * @param scale valeur du zoom
	 * @param duration temporisation
	 */
	private void animateZoom (float scale, int duration)
	{
		animateScale(scale,getViewWidth() / 2f,getViewHeight() / 2f,duration, false);
	}

	/**
	 * Retourne la valeur de l'index par rapport à la matrice de travail
	 * @param matrix : matrice
	 * @param valueIndex : index de la valeur à récupérer
	 * @return : float
	 */
	private float getMatrixValue (Matrix matrix, int valueIndex)
	{
		if (matrixValues == null)
			matrixValues = new float[9];

		matrix.getValues(matrixValues);
		return valueIndex < 0 || valueIndex >= matrixValues.length ? 0 : matrixValues[valueIndex];
	}

	/**
	 * Retourne la valeur du scale par rapport aux info sur la matrice
	 * @return : float
	 */
	final float getMatrixScale ()
	{
		return supplementMatrix != null ? getMatrixValue(supplementMatrix, Matrix.MSCALE_X) : 1;
	}

	/**
	 * Ajuste les limites du déplacement
	 */
	private void fixBounds ()
	{
		PointF delta = computeBoundsOffset();
		if (delta != null)
			if (delta.x != 0 || delta.y != 0)
				translate(delta.x,delta.y);
	}

	/*
	 *  Calcul le nouveau translate nécessaire pas rapport aux limites
	 */
	final PointF computeBoundsOffset ()
	{
		RectF drawableRect = getDisplayRect();
		if (drawableRect != null)
		{
			float height = drawableRect.height();
			float width = drawableRect.width();
			int viewHeight = getViewHeight();
			int viewWidth = getWidth();
			PointF ret = new PointF();
			// Traitement en Y
			if (height < viewHeight)
				ret.y = ((viewHeight - height) / 2) - drawableRect.top;
			else if (drawableRect.top > 0)
				ret.y = -drawableRect.top;
			else if (drawableRect.bottom < viewHeight)
				ret.y = viewHeight - drawableRect.bottom;
			// Traitement en X
			if (width < viewWidth)
				ret.x = ((viewWidth - width) / 2) - drawableRect.left;
			else if (drawableRect.left > 0)
				ret.x = -drawableRect.left;
			else if (drawableRect.right < viewWidth)
				ret.x = viewWidth - drawableRect.right;
			return ret;
		} else
			return null;
	}

	/**
	 * Retourne la rectangle associé à l'image
	 * @return RectF représentant l'image
	 */
	private final RectF getDrawableRect ()
	{
		Drawable drawable = getDrawable();
		if (drawable == null)
			return null;
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		return new RectF(0,0,width,height);
	}

	/**
	 * Retourne le rectangle sans zoom apliqué
	 * @return : RectF
	 */
	protected RectF getBaseRect ()
	{
		return getDrawableRect();
	}

	/**
	 * Retourne le rectangle de la vue
	 * @return : RectF
	 */
	protected RectF getViewRect ()
	{
		return new RectF(0, 0, getViewWidth(), getViewHeight());
	}

	/**
	 * Retourne le rectangle de l'affichage avec application des matrices
	 * @return : RectF
	 */
	protected RectF getDisplayRect ()
	{
		// Récupère la limite du Drawqble (image)
		RectF drawabbleRect = getDrawableRect();
		if (drawabbleRect == null)
			return null;
		getCombinedMatrix().mapRect(drawabbleRect);
		return drawabbleRect;
	}

	/**
	 * Déplacement/Translation
	 * @param x déplacement en x
	 * @param y déplacement en y
	 */
	public final void translateBy (int x, int y)
	{
		// A priri : les valeurs de base sont retourné en " Pixel image" il faut les convertir
		// en Pixel Ecran en multipliant par le zoom
		float tx = x * currentScale;
		float ty = y * currentScale;
		RectF displayRect = getDisplayRect();
		translate(-1 * (tx + displayRect.left),-1 * (ty + displayRect.top));
	}

	// Notification du changement d'échelle (sans effet par défaut)
	protected void setCurrentScale (float pCurrentScale)
	{
	}


	/**
	 * Applique le zoom à l'image
	 * @param scale valeur du zoom
	 * @param focusX X point de focus du zoom
	 * @param focusY Y point de focus du zoom
	 * @param duration durée d'animation du zoom
	 * @param bIsZoomInitial indique si le zoom provient d'un double tap (transmis au listener)
	 */
	protected void animateScale (float scale, float focusX, float focusY, int duration, boolean bIsZoomInitial)
	{
		float oldScale = getMatrixScale();
		long now = System.currentTimeMillis();
		float increment = (scale - oldScale) / duration;
		finAnimation = now + duration;
		getHandler().post(new ZoomAnimation(this, duration,now,oldScale,increment,focusX,focusY,bIsZoomInitial));
	}

	/**
	 * Définit l'échelle à appliquer
	 * @param scale valeur du zoom
	 * @param focusX X point de focus
	 * @param focusY Y point de focus
	 */
	protected void setScaleAt (float scale, float focusX, float focusY)
	{
		float newScale = Math.min(maxScale,Math.max(minScale,scale));
		applyScale(newScale / getMatrixScale(),focusX,focusY);
		setCurrentScale(newScale);
		fixBounds();
	}

	/**
	 * Applcation du mode d'affichage
	 * @param scaleType : type de visualisation
	 */
	public final void applyScaleType (int scaleType)
	{
		float scaleX, scaleY, scale;

		// Réinitialisation des matrices de base
		baseMatrix.reset();
		if (supplementMatrix != null)
			supplementMatrix.reset();
		if (isZoomActive())
		{
			// Récupère les dimensions du rectangle de l'image
			RectF drawabbleRect = getDrawableRect();
			if (drawabbleRect != null)
			{
				int normWidth = getViewWidth();
				int normHeight = getViewHeight();

				scaleX = normWidth / drawabbleRect.width();
				scaleY = normHeight / drawabbleRect.height();
				scale = 1;
				switch (scaleType)
				{
					case 5:
					case 72:
						scale = Math.min(scaleX,scaleY);
						break;
					case 67:
					case 78:
						// Pas de changement d'échelle
						break;
					case 7:
					case 8:
						scale = Math.max(scaleX,scaleY);
						break;
					case 9:
					case 10:
						scale = Math.min(1,Math.min(scaleX,scaleY));
						break;

					default:
						DebugAssertLog.alwaysFail(LOG_TAG);
				}
				// Applique le Scale
				applyScale(scale,0,0);
				// Initialise le Translate à faire
				translate((getViewWidth() - (drawabbleRect.width() * scale)) / 2F,(getViewHeight() - (drawabbleRect.height() * scale)) / 2F);
				// Mémorise la propriété pour le scale
				currentScale = scale;
				baseScale = currentScale;
				minScaleStep = 10f * minScale / 100;
				maxScaleStep = 10f * maxScale / 100;
				minScale = baseScale - minScaleStep;
				maxScale += maxScaleStep;
			}
		} else
			baseMatrix.setRectToRect(getBaseRect(),getViewRect(),Matrix.ScaleToFit.FILL);

		// Applique les informations
		setImageMatrix(getCombinedMatrix());
	}

	/*
	 * Permet de faire un "tricks" çàd d'appliquer le groupe de matrice au lieu de forcer l'usage d'une seule matrice
	 * Permet le cumul des matrices
	 */
	private final Matrix getCombinedMatrix ()
	{
		if (supplementMatrix == null)
			return baseMatrix;
		else
		{
			if (displayMatrix == null)
				displayMatrix = new Matrix(baseMatrix);
			else
				displayMatrix.set(baseMatrix);
			displayMatrix.postConcat(supplementMatrix);
			return displayMatrix;
		}
	}

	/**
	 * Retourne la largeur du champ image
	 */
	public final int getViewWidth ()
	{
		return ViewUtils.getWidth(this);
	}

	/**
	 * Retourne la hauteur du champ image
	 */
	public final int getViewHeight ()
	{
		return ViewUtils.getHeight(this);
	}

	/**
	 * Application du zoom demandé
	 * @param scale valeur du zoom
	 */
	public void setZoom (float scale)
	{
		// Récupère la zone rectangnguilaire de l'image (les limites)
		RectF rect = getDisplayRect();
		if (rect == null)
			return;
		// Traitement suivant la valeur du scale
		if (scale < minScale)
			minScale = scale - ((10f * scale) / 100);
		else if (scale > maxScale)
			maxScale = scale + ((10f * scale) / 100);
		setScaleAt(scale,rect.centerX(),rect.centerY());
	}



	// Gestion des rectangles d'affichage
	public final WDGraphicObjects.Rect getVisibleRect ()
	{
		Drawable drawable = getDrawable();
		if (drawable == null)
			return new WDGraphicObjects.Rect();

		// Récupère les limites de l'image
		RectF displayRect = getDisplayRect();
		// Conversion en pixel
		int left = Math.round(displayRect.left / currentScale * -1);
		int top = Math.round(displayRect.top / currentScale * -1);
		int width = Math.round(Math.min(getWidth() / currentScale,displayRect.width() / currentScale));
		int height = Math.round(Math.min(getHeight() / currentScale,displayRect.height() / currentScale));

		int drawableWidth = drawable.getIntrinsicWidth();
		int drawableHeight = drawable.getIntrinsicHeight();
		if (left < 0)
			left = 0;
		else if (left > drawableWidth)
			left = drawableWidth;
		if (top < 0)
			top = 0;
		else if (top > drawableHeight)
			top = drawableHeight;
		if (width < 0)
			width = 0;
		else if (left + width > drawableWidth)
			width = drawableWidth - left;
		if (height < 0)
			height = 0;
		else if (top + height > drawableHeight)
			height = drawableHeight - top;
		if (drawable instanceof BitmapDrawable)
		{
			int densityImg = ((BitmapDrawable)drawable).getBitmap().getDensity();
			int densityRes = DimensionUtils.getScreenDensityDpi();
			if (densityImg != densityRes)
			{
				// Prise en compte de la densité pour un résultat + fiable
				float scaling = (densityRes / (float)densityImg);
				left = Math.round(left / scaling);
				top = Math.round(top / scaling);
				width = Math.round(width / scaling);
				height = Math.round(height / scaling);
			}
		}
		return new WDGraphicObjects.Rect(left,top,left + width,top + height);
	}

	/**
	 * Libératon des ressources
	 */
	public void release ()
	{
		setImageDrawable(null);
		baseMatrix = null;
		supplementMatrix = null;
		displayMatrix = null;
		matrixValues = null;
		gestureDetector = null;
		handler = null;
		gestureListener = null;
	}


	/**
	 * Modifie le mode de zoom
	 * @param mode valeur du ZoomMode
	 */
	public void setZoomMode (ZoomMode mode)
	{
		zoomMode = mode;
		if (isZoomActive())
			initGestureDetector();
	}


	public final ZoomMode getZoomMode ()
	{
		return zoomMode;
	}


	/**
	 * Application du scale min
	 * @param minScale valeur du scale min (en pourcentage)
	 */
	public final void setMinScale (int minScale)
	{
		this.minScale = Math.min(100,minScale) / 100f;
	}

	/**
	 * Applique le scale Max
	 * @param maxScale valeur du Scale Max (en pourcentage)
	 */
	public final void setMaxScale (int maxScale)
	{
		this.maxScale = Math.max(100,maxScale) / 100f;
	}

	/**
	 * Retourne le scale actuel
	 * @return  : float
	 */
	public final float getScale ()
	{
		return currentScale;
	}

	/**
	 * Fait la translação en Y et en X du champ
	 *
	 * @param tx : translation en x
	 * @param ty : translation en y
	 */
	protected void fixTranslation (float tx, float ty)
	{
		RectF rect = getDisplayRect();
		if (rect == null)
			return;
		int viewHeight = getViewHeight();
		int viewWidth = getWidth();
		if (rect.top >= 0 && rect.bottom <= viewHeight)
			ty = 0;
		if (rect.left >= 0 && rect.right <= viewWidth)
			tx = 0;

		if (rect.top + ty >= 0 && rect.bottom > viewHeight)
			ty = (int)(0 - rect.top);
		if (rect.bottom + ty <= viewHeight && rect.top < 0)
			ty = (int)(viewHeight - rect.bottom);
		if (rect.left + tx >= 0)
			tx = (int)(0 - rect.left);
		if (rect.right + tx <= viewWidth)
			tx = (int)(viewWidth - rect.right);
		if (rect.width() <= viewWidth)
			tx = 0;
		if (rect.height() <= viewHeight)
			ty = 0;
		translate(tx,ty);
		if (isZoomActive())
			fixBounds();
	}

	/**
	 * Désactive le zoom
	 */
	public void disableZoom ()
	{
		zoomMode = ZoomMode.AUCUN;
	}

	/**
	 * Fonction de gestion de l'animation
	 * @param t durée de la transition
	 * @param b debut
	 * @param c changement de valeur
	 * @param d durée totale
	 * @return difference x .. x
	 */
	final float easeOutCubic (float t, float b, float c, float d)
	{
		t = t / d - 1;
		return c * (t * t * t + 1) + b;
	}

	/**
	 * Applique une animation de translation au champ
	 * @param tx translation en x
	 * @param ty translation en y
	 * @param duration temporistion d'animation
	 */
	protected void animateTranslation (float tx, float ty, int duration)
	{
		long startTime = System.currentTimeMillis();
		finAnimation = startTime + duration;
		getHandler().post(new AnimationRunnable(this,duration,startTime,tx,ty));
	}

	// Décodage des chaînes (XOR)
	private static String decodeString(char[] inp) {
		for (int i = 0, N = inp.length; i < N; ++i)
		{
			int k = i % 5;
			inp[i]  = (char) (inp[i] ^ (k == 0 ? 28 : k == 1 ? 72 : k == 2 ? 71 : k == 3 ? 116 : 83));
		}
		return new String (inp).intern ();
	}

	private static char[] toCharBuffer (String inp) {
		char[] value = inp.toCharArray();
		if (value.length == 1)
			value[0] ^= 0x53;
		return value;
	}
}
