package fr.pcsoft.wdjava.ui.champs.image;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Callback de rafraîchissement du drawable affiché par le champ image.
 *
 */
class DrawableCallbackAdapter
		implements Drawable.Callback
{
	final WDChampImage															champ;

	public void unscheduleDrawable(Drawable who, Runnable what)
	{
	}

	public void scheduleDrawable(Drawable who, Runnable what, long when)
	{
	}

	public void invalidateDrawable(Drawable who)
	{
		// on regenere le drawable seulement si celui qui a eu l'appel est celui qui a ete utilisé et pas encore recupéré au cours de la boucle de dessin !
		// idem si le drawable a été activé après un clear
		if (champ.sourceDrawable==who && champ.sourceDrawable.getState()!=champ.renderedState)
			champ.refreshDisplayedDrawable ( new BitmapDrawable(champ.getCompPrincipal().getResources(), champ.sourceDrawable.getCurrentBitmap()) );
	}

	DrawableCallbackAdapter(WDChampImage wdChampImage)
	{
		champ = wdChampImage;
	}
}
