/*
 * Wraps an Android bitmap together with a Canvas that draws into it, so drawing calls and size or
 * alpha queries work on the same pixels. Every factory path (loadFromFile, create) ends in wrap,
 * which passes the bitmap through BitmapUtils.toMutable before building the canvas, because an
 * Android Canvas can only draw on a mutable bitmap. release clears both the inherited canvas and
 * the bitmap. After that, the width, height and alpha queries fall back to 0 or false.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.bitmap.DecodeOptions;
import fr.pcsoft.wdjava.ui.bitmap.BitmapLoader;
import fr.pcsoft.wdjava.ui.utils.BitmapUtils;

public class BitmapCanvas
	extends CanvasHolder
{

	final public boolean hasAlpha()
	{
		boolean bHasAlpha = false;
		if (bitmap != null)
		{
			bHasAlpha = bitmap.hasAlpha();
		}
		return bHasAlpha;
	}// hasAlpha()

	/**
	 * Returns null when the loader yields no bitmap. The decode options ask for a mutable result,
	 * and wrap still passes it through toMutable.
	 */
	final public static BitmapCanvas loadFromFile(String filePath)
	{
		BitmapCanvas bitmapCanvas = null;
		final DecodeOptions options = new DecodeOptions();
		options.setMutable(true);
		Bitmap bitmap = BitmapLoader.loadBitmap(filePath, options, AppManager.getInstance().getResources());
		if (bitmap != null)
		{
			bitmapCanvas = wrap(bitmap);
		}
		return bitmapCanvas;
	}// loadFromFile()

	/**
	 * The new holder gets its own Canvas but the same Bitmap object, so drawing through either one
	 * changes the same pixels.
	 */
	public BitmapCanvas copy()
	{
		BitmapCanvas canvas = new BitmapCanvas(new Canvas(bitmap), bitmap);
		return canvas;
	}// copy()

	public final int getWidth()
	{
		return bitmap != null ? bitmap.getWidth() : 0;
	}// getWidth()

	@Override
	public void release()
	{
		super.release();
		if (bitmap != null)
		{
			bitmap = null;
		}
	}// release()

	/**
	 * Uses ARGB_8888 when alpha is supported and RGB_565 otherwise. The density is set before any
	 * drawing so the bitmap carries the requested dpi.
	 */
	public final static BitmapCanvas create(int width, int height, int dpi, int backgroundColor, boolean bAlphaSupported)
	{
		Bitmap bitmap = Bitmap.createBitmap(width, height, bAlphaSupported ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		bitmap.setDensity(dpi);

		// The background is painted only when its alpha is above zero, so a fully transparent
		// colour leaves the bitmap as createBitmap made it.
		if (ColorUtils2.getAlpha(backgroundColor) > 0)
		{
			Canvas canvas = new Canvas(bitmap);
			Paint paint = new Paint();
			paint.setColor(backgroundColor);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
		}

		return wrap(bitmap);
	}// create()

	public final Bitmap getBitmap()
	{
		return bitmap;
	}// getBitmap()

	/**
	 * Derived only from hasAlpha, not from the bitmap config: an RGB_565 bitmap without alpha
	 * reports 24.
	 */
	public final int getBitsPerPixel()
	{
		return hasAlpha() ? 32 : 24;
	}// getBitsPerPixel()

	public static final BitmapCanvas wrap(Bitmap bitmap)
	{
		bitmap = BitmapUtils.toMutable(bitmap);
		return new BitmapCanvas(new Canvas(bitmap), bitmap);
	}// wrap()

	public final Painter createPainter(boolean mutable)
	{
		// The copy is only handed to the painter, the held bitmap stays unchanged
		Bitmap source = bitmap;
		// When mutable is false, the held bitmap object itself is passed to the new BitmapImage.
		if (mutable)
		{
			source = BitmapUtils.copy(bitmap, -1, -1);
		}
		return new BitmapImage(source);
	}// createPainter()

	public BitmapCanvas(Canvas canvas, Bitmap bitmap)
	{
		super(canvas);
		this.bitmap = bitmap;
	}// BitmapCanvas()

	/**
	 * Set by the constructor and cleared by release; null means the holder was released.
	 */
	private Bitmap bitmap = null;

	public final int getHeight()
	{
		return bitmap != null ? bitmap.getHeight() : 0;
	}// getHeight()

}// class BitmapCanvas
