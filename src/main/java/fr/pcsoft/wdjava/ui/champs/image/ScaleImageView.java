package fr.pcsoft.wdjava.ui.champs.image;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Extension de TouchImageView avec support du Multi-Touch Zoom.
 *
 */
public class ScaleImageView
		extends TouchImageView
{

	// Détecteur du zoom à deux doigts
	protected ScaleGestureDetector		scaleDetector	= null;

	/**
	 * Positionne le mode de zoom du champ
	 * @param mode valeur à appliquer au mode de zoom
	 */
	public void setZoomMode (ZoomMode mode)
	{
		super.setZoomMode(mode);
		if (mode == ZoomMode.MULTITOUCH)
			initScaleDetector();
	}

	/**
	 * Initialise le dispositif detecteur du scale du champ
	 */
	public final void initScaleDetector ()
	{
		if (scaleDetector == null)
			scaleDetector = new ScaleGestureDetector(getContext(),new ScaleListener(this));
	}

	/**
	 * Fonction de traitement du Touch
	 */
	@Override
	public boolean onTouchEvent (MotionEvent pMotionEvent)
	{
		if (scaleDetector != null)
			scaleDetector.onTouchEvent(pMotionEvent);
		return super.onTouchEvent(pMotionEvent);
	}

	@Override
	protected int getPointerCount (MotionEvent pMotionEvent)
	{
		return pMotionEvent.getPointerCount();
	}

	@Override
	protected final boolean isActionUp (MotionEvent pMotionEvent)
	{
		return (pMotionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP;
	}

	@Override
	protected boolean isScaleInProgress ()
	{
		return scaleDetector != null && scaleDetector.isInProgress();
	}

	@Override
	protected void setCurrentScale (float pCurrentScale)
	{
		super.setCurrentScale(pCurrentScale);
		if (!isScaleInProgress())
			currentScale = pCurrentScale;
	}

	@Override
	public void initGestureDetector ()
	{
		if (gestureDetector == null)
			gestureDetector = new GestureDetector(getContext(),new ImageGestureListener(this), null, true);
	}

	@Override
	public void release ()
	{
		super.release();
		scaleDetector = null;
	}

	public ScaleImageView (Context context)
	{
		super(context);
	}
}
