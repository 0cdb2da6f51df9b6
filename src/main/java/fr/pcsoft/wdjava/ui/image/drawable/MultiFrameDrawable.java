/*
 * Drawable that holds its own copy of a bitmap list and draws only the current bitmap, scaled to
 * its bounds. One shared Paint carries the alpha and color filter for every frame. The intrinsic
 * size follows the current frame, so it can change after selectFrame.
 */
package fr.pcsoft.wdjava.ui.image.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Image à plusieurs vues (pages) : une seule, la vue courante ({@link #selectFrame}), est dessinée.
 */
public class MultiFrameDrawable extends Drawable
{
	private final List<Bitmap> vues;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	/**
	 * Starts at 0. With an empty list, getCurrentBitmap, the intrinsic sizes and draw all throw
	 * IndexOutOfBoundsException.
	 */
	private int courante = 0;

	public MultiFrameDrawable(List<Bitmap> vues)
	{
		this.vues = new ArrayList<Bitmap>(vues);
	}

	public final int getFrameCount()
	{
		return vues.size();
	}

	/** Choisit la vue courante ; redessine si demandé. */
	public final void selectFrame(int indice, boolean redessiner)
	{
		if (indice < 0 || indice >= vues.size())
			throw new IndexOutOfBoundsException("Vue " + indice + " inexistante (" + vues.size() + " vue(s)).");
		courante = indice;
		// Without redessiner, the new frame only shows at the next draw requested elsewhere.
		if (redessiner)
			invalidateSelf();
	}

	public final Bitmap getCurrentBitmap()
	{
		return vues.get(courante);
	}

	@Override
	public int getIntrinsicWidth()
	{
		return getCurrentBitmap().getWidth();
	}

	@Override
	public int getIntrinsicHeight()
	{
		return getCurrentBitmap().getHeight();
	}

	@Override
	public void draw(Canvas canvas)
	{
		Rect bornes = getBounds();
		canvas.drawBitmap(getCurrentBitmap(), null, bornes, paint);
	}

	@Override
	public void setAlpha(int alpha)
	{
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter filtre)
	{
		paint.setColorFilter(filtre);
		invalidateSelf();
	}

	@Override
	public int getOpacity()
	{
		// Always translucent, whatever the bitmaps contain.
		return PixelFormat.TRANSLUCENT;
	}
}
