/*
 * Draws a frame's background as a filled rectangle, with either a gradient shader or a solid
 * color, and can add a rectangular outline, all through one shared Paint. The constructors store
 * the color or gradient and build the Paint through initPaint. drawTo paints the fill and adds the
 * rectangle to the caller's Path, and draw runs drawTo then drawStroke. Stroke width and dash
 * style both live on that Paint, so setThickness must come before setDashStyle, because the dash
 * lengths are multiples of the current width.
 */
package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import fr.pcsoft.wdjava.ui.style.degrade.IWDDegrade;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;

public abstract class AbstractCadre extends BorderBase {
	/**
	 * A value of 0 means no background: drawTo skips the fill, and isFilled returns false unless a
	 * gradient is set.
	 */
	protected int fillColor = 0;
	protected IWDDegrade degrade = null;
	protected Paint paint = null;

	/**
	 * Dash lengths come from the stroke width at call time. With width 2, style 2 gives 6 on and 2
	 * off, style 3 gives 2 on and 2 off, and style 4 gives 6, 2, 2, 2. Style 1 removes the effect,
	 * and any other value leaves the current effect in place.
	 */
	public void setDashStyle(int style) {
		if (this.isDashSupported()) {
			float width = this.paint.getStrokeWidth();
			switch (style) {
				case 2:
					this.paint.setPathEffect(new DashPathEffect(new float[]{3.0F * width, width}, 0.0F));
					break;
				case 3:
					this.paint.setPathEffect(new DashPathEffect(new float[]{width, width}, 0.0F));
					break;
				case 4:
					this.paint.setPathEffect(new DashPathEffect(new float[]{3.0F * width, width, width, width}, 0.0F));
					break;
				case 1:
					this.paint.setPathEffect(null);
			}

		}
	}

	public int getColor() {
		return this.degrade != null ? this.degrade.getStartColor() : this.fillColor;
	}

	public AbstractCadre(IWDDegrade degrade) {
		this.degrade = degrade;
		this.initPaint();
	}

	/**
	 * After release the Paint is null. setColorFilter and drawStroke check for that, but drawTo,
	 * setDashStyle and setThickness use the Paint directly, so they must not be called afterwards.
	 */
	public void release() {
		this.paint = null;
		if (this.degrade != null) {
			this.degrade.clear();
			this.degrade = null;
		}

	}

	/**
	 * A gradient takes priority over fillColor. The fill runs from (x, y) to (x + w, y + h), so x
	 * 10 and w 20 give a right edge of 30.
	 */
	public void drawTo(Canvas canvas, int x, int y, int w, int h, Path path) {
		int x2 = x + w;
		int y2 = y + h;
		boolean fill;
		if (this.degrade != null) {
			this.paint.setAlpha(this.alpha);
			this.paint.setShader(this.degrade.shaderFor(w, h));
			fill = true;
		} else {
			if (this.fillColor != 0) {
				this.paint.setShader(null);
				// setColor also replaces the Paint's alpha, so the frame alpha is applied after
				// it.
				this.paint.setColor(this.fillColor);
				this.paint.setAlpha(this.alpha);
				fill = true;
			} else {
				fill = false;
			}
		}

		if (fill) {
			this.paint.setStyle(Paint.Style.FILL);
			canvas.drawRect((float) x, (float) y, (float) x2, (float) y2, this.paint);
		}

		// The shader is cleared so that later stroke drawing with the same Paint is not painted
		// with the gradient.
		if (this.degrade != null) {
			this.paint.setShader(null);
		}

		// The rectangle is added even when nothing was filled, so a given path matches the frame
		// bounds.
		if (path != null) {
			path.addRect((float) x, (float) y, (float) x2, (float) y2, Path.Direction.CW);
		}

	}

	/** Épaisseur du contour (largeur du trait). */
	public int getThickness() {
		return this.isDashSupported() ? (int) this.paint.getStrokeWidth() : 0;
	}

	/** Couleur du contour : le cadre de base n'a pas de contour (0). */
	public int getStrokeColor() {
		return 0;
	}

	/** Contour rectangulaire dans la couleur de contour (rien si elle est nulle). */
	public void drawStroke(Canvas canvas, int x, int y, int w, int h) {
		int couleur = getStrokeColor();
		if (couleur != 0 && this.paint != null) {
			this.paint.setShader(null);
			this.paint.setStyle(Paint.Style.STROKE);
			this.paint.setColor(couleur);
			this.paint.setAlpha(this.alpha);
			canvas.drawRect((float) x, (float) y, (float) (x + w), (float) (y + h), this.paint);
		}
	}

	public void draw(Canvas canvas, int x, int y, int w, int h) {
		this.draw(canvas, x, y, w, h, null);
	}

	/** Le fond (et le chemin du contour) puis le contour. */
	@Override
	public void draw(Canvas canvas, int x, int y, int w, int h, Path path) {
		this.drawTo(canvas, x, y, w, h, path);
		this.drawStroke(canvas, x, y, w, h);
	}

	/** Couleur du bord haut : celle du contour. */
	public int getTopColor() {
		return getStrokeColor();
	}

	/** Genre du cadre : 0 pour un cadre simple (1 pour un cadre arrondi RoundedBorder). */
	public int getKind() {
		return 0;
	}

	/** Le cadre a un fond (couleur ou dégradé). */
	public boolean isFilled() {
		return this.fillColor != 0 || this.degrade != null;
	}

	public boolean isDashSupported() {
		return true;
	}

	public void setThickness(int opacity) {
		if (this.isDashSupported()) {
			this.paint.setStrokeWidth((float) opacity);
		}
	}

	public AbstractCadre(int fillColor) {
		this.fillColor = fillColor;
		this.initPaint();
	}

	/**
	 * This runs from the constructors, so it uses isDashSupported as overridden by the subclass.
	 * Types that return false keep a Paint with default stroke settings.
	 */
	protected void initPaint() {
		this.paint = new Paint();
		if (this.isDashSupported()) {
			this.paint.setStrokeCap(Paint.Cap.BUTT);
			this.paint.setStrokeJoin(Paint.Join.MITER);
			this.paint.setStrokeMiter(DimensionUtils.DP_1);
			float etalon = DimensionUtils.DP_1;
			this.paint.setStrokeWidth(etalon);
		}

	}

	/**
	 * The clone from BorderBase shares fields, so the copy gets its own Paint built from this one
	 * and its own gradient from degrade.copy(). Either frame can then be changed without affecting
	 * the other.
	 */
	public Border copy() {
		AbstractCadre cadre = (AbstractCadre) super.copy();
		cadre.paint = this.paint == null ? null : new Paint(this.paint);
		cadre.degrade = this.degrade == null ? null : this.degrade.copy();
		return cadre;
	}

	public void setColorFilter(ColorFilter colorFilter) {
		if (this.paint != null) {
			this.paint.setColorFilter(colorFilter);
		}

	}

	public void setSolidColor(int color) {
		this.fillColor = color;
		this.degrade = null;
	}

	public int getMaxWidth() {
		return this.isDashSupported() ? (int) this.paint.getStrokeWidth() : 0;
	}

	public IWDDegrade getDegrade() {
		return this.degrade;
	}

	public void setDegrade(IWDDegrade degrade) {
		this.degrade = degrade;
	}
}
