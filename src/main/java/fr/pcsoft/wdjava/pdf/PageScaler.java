/*
 * Fits a layout's page size and view size into a target width and height under one FitMode. It
 * keeps the fitted page size, the scaled container size and the width and height factors that
 * scaleSize applies to other sizes. All the work happens in the constructor, and fitMode is
 * assigned before the switch because computeFitSize branches on it. A factor that a mode does not
 * need stays at its default of 0 (heightScale for NONE and WIDTH, widthScale for HEIGHT), which
 * has no effect only because computeFitSize ignores that target in the same mode.
 */
package fr.pcsoft.wdjava.pdf;

import fr.pcsoft.wdjava.ui.utils.WDGraphicObjects;

final class PageScaler
{
	public final WDGraphicObjects.SizeF scaleSize(WDGraphicObjects.Size p_objSize)
	{
		WDGraphicObjects.SizeF v_objSizeF;

		// A zero or negative side short-circuits to 0x0, so computeFitSize never divides by a zero
		// side here.
		if(p_objSize.getWidth() > 0 && p_objSize.getHeight() > 0)
		{
			// Example in WIDTH mode with widthScale 0.5: a 600x800 size gives a target width of
			// 300, and computeFitSize yields 300x400.
			v_objSizeF = computeFitSize(p_objSize, p_objSize.getWidth() * this.widthScale, p_objSize.getHeight() * this.heightScale);
		}
		else
			v_objSizeF = new WDGraphicObjects.SizeF(0, 0);
		return v_objSizeF;
	}

	PageScaler(PdfPageLayout p_pPerspective, FitMode p_pFitMode, int p_nWidth, int p_nHeight)
	{
		super();
		WDGraphicObjects.SizeF v_sizeAux;

		this.layout = p_pPerspective;
		this.fitMode = p_pFitMode;

		switch(this.fitMode)
		{
			case NONE:
			{
				// With NONE, computeFitSize returns the sizes unchanged, so the targets are
				// ignored and the factor is 1.
				this.pageSize = computeFitSize(this.layout.pageSize, p_nWidth, p_nHeight);
				this.widthScale = 1;
				this.scaledSize = computeFitSize(this.layout.viewSize, p_nWidth, p_nHeight);
			}break;

			case WIDTH:
			{
				// Compute scaled container size
				this.pageSize = computeFitSize(this.layout.pageSize, p_nWidth, 0);
				// This is the ratio of the fitted page width to the page width; it scales the view
				// width so the container keeps the page's proportion.
				this.widthScale = this.pageSize.getWidth() / this.layout.pageSize.getWidth();
				this.scaledSize = computeFitSize(this.layout.viewSize, this.layout.viewSize.getWidth() * this.widthScale, 0);
			}break;

			case HEIGHT:
			{
				// Computed scaled container size
				this.scaledSize = computeFitSize(this.layout.viewSize, 0, p_nHeight);
				// Here the container is fitted first and the page follows it, which reverses the
				// order used in the width case.
				this.heightScale = this.scaledSize.getHeight() / this.layout.viewSize.getHeight();
				// Now compute the scaled page size to adjust the page to container size
				this.pageSize = computeFitSize(this.layout.pageSize, 0, this.layout.pageSize.getHeight() * this.heightScale);
			}break;

			case BOTH:
			{
				// The first pass only yields the width factor of a page fitted in both directions.
				// The container is then fitted with that width but capped by the target height,
				// and the page is fitted again from the resulting height factor, so the page and
				// the container end up scaled together.
				v_sizeAux = computeFitSize(this.layout.pageSize, p_nWidth, p_nHeight);
				float fWidthScale = v_sizeAux.getWidth() / this.layout.pageSize.getWidth();
				// Compute the scaled container size to adjust the page
				this.scaledSize = computeFitSize(this.layout.viewSize, this.layout.viewSize.getWidth() * fWidthScale, p_nHeight);
				this.heightScale = this.scaledSize.getHeight() / this.layout.viewSize.getHeight();
				// Now compute the scaled page size to adjust the page to container size
				this.pageSize = computeFitSize(this.layout.pageSize, p_nWidth, this.layout.pageSize.getHeight() * this.heightScale);
				// widthScale comes from the final page size, so scaleSize uses the factors of the
				// second pass.
				this.widthScale = this.pageSize.getWidth() / this.layout.pageSize.getWidth();
			}break;

			default:
			{
				// Same as fitting to width
				this.pageSize = computeFitSize(this.layout.pageSize, p_nWidth, 0);
				this.widthScale = this.pageSize.getWidth() / this.layout.pageSize.getWidth();
				this.scaledSize = computeFitSize(this.layout.viewSize, this.layout.viewSize.getWidth() * this.widthScale, 0);
			}break;
		}
	}

	/**
	 * Returns a size that keeps the aspect ratio of p_objSize and matches the target side or sides
	 * the current mode uses; any computed side is floored to a whole unit.
	 */
	private WDGraphicObjects.SizeF computeFitSize(WDGraphicObjects.Size p_objSize, float p_iTargetWidth, float p_iTargetHeight)
	{
		float fWidth = p_objSize.getWidth();
		float fHeight = p_objSize.getHeight();
		WDGraphicObjects.SizeF v_objResult;

		switch(this.fitMode)
		{
			case NONE:
			{
				v_objResult = new WDGraphicObjects.SizeF(fWidth, fHeight);
			}break;

			case WIDTH:
			{
				float fRatio = fWidth / fHeight;
				// Example: 600x800 with a target width of 300 gives a ratio of 0.75 and a height
				// of floor(300 / 0.75) = 400; the target height is ignored.
				v_objResult = new WDGraphicObjects.SizeF(p_iTargetWidth, (float) Math.floor(p_iTargetWidth / fRatio));
			}break;

			case HEIGHT:
			{
				// Example: 600x800 with a target height of 400 gives a width of floor(400 / (800 /
				// 600)) = 300.
				v_objResult = new WDGraphicObjects.SizeF((float) Math.floor(p_iTargetHeight / (fHeight / fWidth)), p_iTargetHeight);
			}break;

			case BOTH:
			{
				float fRatio = fWidth / fHeight;
				float fW = p_iTargetWidth;
				float fH = (float) Math.floor(fW / fRatio);

				// Example: fitting 600x800 into 300x300 first gives 300x400; because 400 exceeds
				// 300, the result becomes floor(0.75 * 300) = 225 by 300.
				if(fH > p_iTargetHeight)
				{// Too high for the target: fit to the height instead
					fW = (float) Math.floor(fRatio * p_iTargetHeight);
					fH = p_iTargetHeight;
				}
				v_objResult = new WDGraphicObjects.SizeF(fW, fH);
			}break;

			default:
			{
				// Uses the same formula as WIDTH and applies to any other mode.
				v_objResult = new WDGraphicObjects.SizeF(p_iTargetWidth, (float) Math.floor(p_iTargetWidth / (fWidth / fHeight)));
			}break;
		}
		return v_objResult;
	}

	/** Taille de la zone qui contient les pages à l'échelle. */
	static WDGraphicObjects.SizeF getScaledSize(PageScaler scaler)
	{
		return scaler.scaledSize;
	}

	/** Taille de la plus grande page à l'échelle. */
	static WDGraphicObjects.SizeF getFitSize(PageScaler scaler)
	{
		return scaler.pageSize;
	}

	private FitMode fitMode;

	/**
	 * Package-visible and final; the constructor reads its page and view sizes once.
	 */
	final PdfPageLayout layout;
	private WDGraphicObjects.SizeF pageSize;
	private WDGraphicObjects.SizeF scaledSize;
	private float widthScale, heightScale;
}
