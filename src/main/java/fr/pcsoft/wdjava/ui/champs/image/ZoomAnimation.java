package fr.pcsoft.wdjava.ui.champs.image;

/**
 * Permet de gérer l'animation du zoom (ou scale)
 */
class ZoomAnimation
		implements Runnable
{
	final private int																duration;

	final private float																scaleStep;

	final private long																startTime;

	final private float																oldScale;

	final private float																focusX;

	final private float																focusY;

	final private boolean															doubleTap;

	final TouchImageView															touchImageView;


	public void run()
	{
		// Récupère la temporisation pour définir la valeur du zoom
		long deltaT3 = Math.min(duration,System.currentTimeMillis() - startTime);
		float scale = oldScale + (deltaT3 * scaleStep);
		// Applique le zoom
		touchImageView.setScaleAt(scale,focusX,focusY);
		// Anime une nouveau step s'il n'est pas atteint
		if (deltaT3 < duration)
			touchImageView.getAnimHandler().post(this);
		// Callback
		else if (touchImageView.listener != null)
			touchImageView.listener.onAnimationEnd(doubleTap);
	}


	ZoomAnimation(TouchImageView touchImageView, int duration, long startTime, float oldScale, float scaleStep, float focusX, float focusY, boolean fromDouleTap)
	{
		this.touchImageView = touchImageView;
		this.duration = duration;
		this.startTime = startTime;
		this.oldScale = oldScale;
		this.scaleStep = scaleStep;
		this.focusX = focusX;
		this.focusY = focusY;
		doubleTap = fromDouleTap;
	}
}
