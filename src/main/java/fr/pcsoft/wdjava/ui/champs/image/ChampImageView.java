package fr.pcsoft.wdjava.ui.champs.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.platform.compat.HardwareAccelerationManager;

/**
 * Composant affichant le champ image.
 *
 */
class ChampImageView
		extends ScaleImageView
{
	final WDChampImage champ;

	protected void onDraw (Canvas canvas)
	{
		if (champ.onDrawInternal(canvas))
			return;

		if ((champ.viewFlags & 0x100)>0)
		{
			champ.viewFlags &= ~0x100;

			Drawable drawable = getDrawable ();
			if (drawable instanceof BitmapDrawable)
			{
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				int hbitmap = bitmap.getHeight ();
				int wbitmap = bitmap.getWidth ();
				int maxImageWidth = canvas.getMaximumBitmapWidth ();
				int maxImageHeight = canvas.getMaximumBitmapHeight ();
				// l'image dépasse la taille maximale supportée par le canvas : on la réduit
				if (bitmap.getWidth() > maxImageWidth || bitmap.getHeight() > maxImageHeight)
				{
					if (wbitmap>hbitmap)
						maxImageHeight = hbitmap * maxImageWidth / wbitmap;
					else
						maxImageWidth = wbitmap * maxImageHeight / hbitmap;
					bitmap = Bitmap.createScaledBitmap (bitmap, maxImageWidth, maxImageHeight, true);
					drawable = new BitmapDrawable(champ.getCompPrincipal().getContext ().getResources (), bitmap);
					champ.refreshDisplayedDrawable(drawable);
					champ.viewFlags &= ~0x100;
				}
			}
		}
		super.onDraw (canvas);
	}


	/**
	 * Permet de s'assurer que si on est en simple buffering alors la HAUTEUR/LARGEUR du champ est la bonne
	 * @param w : largeur courante
	 * @param h: hauteur courante
	 * @param oldw: ancienne largeur
	 * @param oldh: ancienne hauteur
	 */
	@Override
	protected void onSizeChanged (int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged (w, h, oldw, oldh);

		if (   champ.getTableColumn() != null
				&& !champ.getTableColumn().getTable().getRenderingMode().isDoubleBufferedRendering()
				&& (oldh!=h || oldw!=w))
			champ.updateTailleChamp();
	}

	@Override
	protected void onAttachedToWindow ()
	{
		super.onAttachedToWindow();

		if (  champ.getBorder()!=null
				&& champ.getBorder().hasCornerRadius()
				&& !DeviceUtils.isAtLeastVersion(AndroidVersion.JELLY_BEAN_MR2)
				&& isHardwareAccelerated ())
		{
			HardwareAccelerationManager.getInstance().register (this);
		}
	}

	// Gestion des rectangles d'affichage
	@Override
	protected RectF getViewRect ()
	{
		RectF zone = getBaseRect ();
		getImageMatrix ().mapRect (zone);
		return zone;
	}

	@Override
	protected RectF getBaseRect ()
	{
		return new RectF(0,0,champ.imageWidth,champ.imageHeight);
	}

	ChampImageView(WDChampImage champ, Context context)
	{
		super(context);
		this.champ = champ;
	}
}
