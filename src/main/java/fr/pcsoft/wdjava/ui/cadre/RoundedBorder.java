/*
 * Draws a border with its own width and color per side and elliptical radii per corner, and can
 * fill the shape with a solid color or a gradient. rebuildPathIfNeeded caches the geometry for the
 * last origin and size. The append methods walk clockwise from the top-left corner, adding each
 * corner arc or square corner and each edge to an outer and an inner path, which are then joined
 * into an even-odd border ring. draw paints that ring piece by piece, clipping to each corner and
 * edge rectangle in turn and choosing its color, while drawTo fills only the outer path. The
 * bounds methods derive every clip rectangle from the cached origin, size, widths and radii, and
 * the static scratchRect is shared by all these steps and by every instance.
 */
package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import fr.pcsoft.wdjava.ui.style.degrade.IWDDegrade;

public class RoundedBorder extends BorderBase {

	/**
	 * Fill color used by drawTo; 0 means no fill unless a gradient is set.
	 */
	protected int				solidColor	= 0;
	/**
	 * When non-null, takes precedence over solidColor both for the drawTo fill and for getColor.
	 */
	protected IWDDegrade		degrade		= null;

	protected Paint				paint		= null;

	/**
	 * Border thicknesses in pixels per side; they set the inset of the inner path, the padding
	 * and, when a radius is zero, the size of the square corner.
	 */
	private int					topWidth	= 0;
	private int					rightWidth	= 0;
	private int					bottomWidth	= 0;
	private int					leftWidth	= 0;

	private int					topColor		= 0xFF000000;
	private int					leftColor		= 0xFF000000;
	private int					bottomColor		= 0xFF000000;
	private int					rightColor		= 0xFF000000;

	/**
	 * Elliptical radii per corner, X horizontal and Y vertical. A corner is drawn rounded only
	 * when both its radii are positive; initialize raises a nonzero radius to at least the
	 * adjacent border width.
	 */
	private int topLeftRadiusX		= 0;
	private int topLeftRadiusY		= 0;

	private int topRightRadiusX		= 0;
	private int topRightRadiusY		= 0;

	private int bottomLeftRadiusX	= 0;
	private int bottomLeftRadiusY	= 0;

	private int bottomRightRadiusX	= 0;
	private int bottomRightRadiusY	= 0;

	/**
	 * Horizontal two-color gradients for rounded corners whose adjacent colors differ, built on
	 * first use and cleared by copy and release.
	 */
	private Shader	topRightShader		= null;
	private Shader	bottomRightShader	= null;
	private Shader	topLeftShader		= null;
	private Shader	bottomLeftShader	= null;

	/**
	 * outerPath is the outside contour and innerPath the inside contour; borderPath holds both
	 * with even-odd fill, so only the ring between them is painted. scratchPath is reused for the
	 * triangles of square two-color corners.
	 */
	private Path			outerPath			= null;
	private Path			innerPath			= null;
	private Path			borderPath			= null;
	private Path 			scratchPath			= null;

	/**
	 * Geometry the paths were last built for; width and height start at -1 so the first draw with
	 * a real size rebuilds.
	 */
	private int				originX		= 0;
	private int				originY		= 0;
	private int				width		= -1;
	private int				height		= -1;

	/**
	 * Shared by all instances and overwritten by every bounds call, so each drawing step reads it
	 * right after filling it.
	 */
	private static final RectF	scratchRect	= new RectF();

	/**
	 * Starts both contours at the bottom of the top-left corner area and adds the corner. Example:
	 * origin (0,0), radii 10 and 10, leftWidth 2, topWidth 3: the outer arc uses the oval
	 * (0,0,20,20) from 180 to 270 degrees, and the inner arc uses the oval (2,3,18,17), inset by
	 * the border widths.
	 */
	private void appendTopLeftPath() {
		topLeftCornerBounds(scratchRect);

		// Integer copies are taken because scratchRect is reused for the oval below.
		final int left = (int) scratchRect.left;
		final int top = (int) scratchRect.top;
		final int w = (int) scratchRect.width();
		final int h = (int) scratchRect.height();

		outerPath.moveTo(scratchRect.left, scratchRect.bottom);
		innerPath.moveTo(scratchRect.left + this.leftWidth, scratchRect.bottom);

		// A zero-sized corner, with no radius and no border on either side, adds nothing beyond
		// the move.
		if (scratchRect.width() > 0 || scratchRect.height() > 0) {
			if (this.topLeftRadiusX > 0 && this.topLeftRadiusY > 0) {
				scratchRect.set(left, top, left + (w * 2), top + (h * 2));

				this.outerPath.arcTo(scratchRect, 180f, 90f, false);

				int iLeft = w - this.leftWidth;
				int iTop = h - this.topWidth;
				// If a border is at least as thick as the radius, the inner arc is left out and
				// the inner contour goes straight on to the next edge point.
				if (iLeft > 0 && iTop > 0) {
					scratchRect.set(left + this.leftWidth, top + this.topWidth, (left + this.leftWidth) + (iLeft * 2), (top + this.topWidth) + (iTop * 2));

					this.innerPath.arcTo(scratchRect, 180f, 90f);
				}
			}
			else
			{
				// Square corner: the outer contour goes up the left side and then across the top.
				this.outerPath.lineTo(scratchRect.left, scratchRect.top);
				this.outerPath.lineTo(scratchRect.right, scratchRect.top);
			}
		}

	}

	/**
	 * Same scheme for the top-right corner: the oval spans twice the corner size and reaches left
	 * of the corner area, and the arc runs from 270 to 360 degrees.
	 */
	private void appendTopRightPath() {
		topRightCornerBounds(scratchRect);

		final int left = (int) scratchRect.left;
		final int top = (int) scratchRect.top;
		final int w = (int) scratchRect.width();
		final int h = (int) scratchRect.height();

		if (scratchRect.width() > 0 || scratchRect.height() > 0) {
			if (this.topRightRadiusY > 0 && this.topRightRadiusX > 0) {
				scratchRect.set(left - w, top, left + w, top + (h * 2));

				this.outerPath.arcTo(scratchRect, 270f, 90f, false);

				int iLeft = w - this.rightWidth;
				int iTop = h - this.topWidth;
				if (iLeft > 0 && iTop > 0) {
					scratchRect.set(left - iLeft, top + this.topWidth, left + iLeft, (top + this.topWidth) + (iTop * 2));

					this.innerPath.arcTo(scratchRect, 270f, 90f);
				}
			}
			else
			{
				this.outerPath.lineTo(scratchRect.right, scratchRect.top);
				this.outerPath.lineTo(scratchRect.right, scratchRect.bottom);
			}
		}

	}

	/**
	 * The oval is centered on the top-left point of the corner area, so the arc from 0 to 90
	 * degrees runs from the right side down to the bottom.
	 */
	private void appendBottomRightPath() {
		bottomRightCornerBounds(scratchRect);

		final int left = (int) scratchRect.left;
		final int top = (int) scratchRect.top;
		final int w = (int) scratchRect.width();
		final int h = (int) scratchRect.height();

		if (scratchRect.width() > 0 || scratchRect.height() > 0) {
			if (this.bottomRightRadiusY > 0 && this.bottomRightRadiusX > 0) {
				scratchRect.set(left - w, top - h, left + w, top + h);

				this.outerPath.arcTo(scratchRect, 0f, 90f, false);

				int iLeft = w - this.rightWidth;
				int iTop = h - this.bottomWidth;
				if (iLeft > 0 && iTop > 0) {
					scratchRect.set(left - iLeft, top - iTop, left + iLeft, top + iTop);

					this.innerPath.arcTo(scratchRect, 0f, 90f, false);
				}
			}
			else
			{
				this.outerPath.lineTo(scratchRect.right, scratchRect.bottom);
				this.outerPath.lineTo(scratchRect.left, scratchRect.bottom);
			}
		}

	}

	/**
	 * The oval is centered on the middle of the corner area's top, so the arc from 90 to 180
	 * degrees ends on the left side, where appendLeftEdgePath continues upward.
	 */
	private void appendBottomLeftPath() {
		bottomLeftCornerBounds(scratchRect);

		final int left = (int) scratchRect.left;
		final int top = (int) scratchRect.top;
		final int w = (int) scratchRect.width();
		final int h = (int) scratchRect.height();

		if (scratchRect.width() > 0 || scratchRect.height() > 0) {
			if (this.bottomLeftRadiusX > 0 && this.bottomLeftRadiusY > 0) {
				scratchRect.set(left, top - h, left + (w * 2), top + h);

				this.outerPath.arcTo(scratchRect, 90f, 90f, false);

				int iLeft = w - this.leftWidth;
				int iTop = h - this.bottomWidth;
				if (iLeft > 0 && iTop > 0) {
					scratchRect.set(left + this.leftWidth	, top - iTop, (left + this.leftWidth) + (iLeft * 2), top + iTop);

					this.innerPath.arcTo(scratchRect, 90f, 90f, false);
				}
			}
			else
			{
				this.outerPath.lineTo(scratchRect.left, scratchRect.bottom);
				this.outerPath.lineTo(scratchRect.left, scratchRect.top);
			}
		}

	}

	/**
	 * Edges only add straight lines to the start of the next corner; the inner line is offset
	 * inward by the top border width.
	 */
	private void appendTopEdgePath() {
		topEdgeBounds(scratchRect);

		this.outerPath.lineTo(scratchRect.right, scratchRect.top);
		this.innerPath.lineTo(scratchRect.right, scratchRect.top + this.topWidth);
	}

	private void appendRightEdgePath() {
		rightEdgeBounds(scratchRect);

		this.outerPath.lineTo(scratchRect.right, scratchRect.bottom);
		this.innerPath.lineTo(scratchRect.right - this.rightWidth, scratchRect.bottom);
	}

	private void appendBottomEdgePath() {
		bottomEdgeBounds(scratchRect);

		this.outerPath.lineTo(scratchRect.left, scratchRect.bottom);
		this.innerPath.lineTo(scratchRect.left, scratchRect.bottom - this.bottomWidth);
	}

	private void appendLeftEdgePath() {
		leftEdgeBounds(scratchRect);

		this.outerPath.lineTo(scratchRect.left, scratchRect.top);
		this.innerPath.lineTo(scratchRect.left + this.leftWidth, scratchRect.top);
	}

	/**
	 * Paints the border ring clipped to the top-left corner area. When rightColor and topColor
	 * differ, a rounded corner blends them with a horizontal gradient, and a square corner is
	 * split along its diagonal into a top-right triangle in topColor and a bottom-left triangle in
	 * rightColor; with equal colors the ring is painted in topColor.
	 */
	private void drawTopLeftCorner(Canvas canvas, Paint p) {
		topLeftCornerBounds(scratchRect);
		// save and restore bracket the clip so that later pieces are not limited to this corner.
		canvas.save();
		canvas.clipRect(scratchRect, Region.Op.INTERSECT);
		if (this.rightColor != this.topColor) {
			if (this.topLeftRadiusY > 0 && this.topLeftRadiusX > 0) {
				// The gradient is built from the corner bounds at first use and is then reused as
				// it is.
				if (this.topLeftShader == null) {
					this.topLeftShader = new LinearGradient( scratchRect.left, scratchRect.top, scratchRect.right, scratchRect.top,new int[] { this.rightColor, this.topColor }, null,Shader.TileMode.CLAMP);
				}

				p.setShader(this.topLeftShader);

				canvas.drawPath(this.borderPath, p);
			}
			else
			{
				Path path = this.scratchPath;
				if (path == null) {
					this.scratchPath = path = new Path();
				}
				else {
					path.reset();
				}

				path.moveTo(scratchRect.left, scratchRect.top);
				path.lineTo(scratchRect.right, scratchRect.top);
				path.lineTo(scratchRect.right, scratchRect.bottom);
				path.close();

				p.setColor(this.topColor);

				canvas.drawPath(path, p);

				path.reset();
				path.moveTo(scratchRect.left, scratchRect.top);
				path.lineTo(scratchRect.left, scratchRect.bottom);
				path.lineTo(scratchRect.right, scratchRect.bottom);
				path.close();

				p.setColor(this.rightColor);

				canvas.drawPath(path, p);
			}
		}
		else
		{
			p.setColor(this.topColor);
			canvas.drawPath(this.borderPath, p);
		}

		// Clears the shader so the following pieces draw with plain colors; this is only done once
		// a gradient exists.
		if (this.topLeftShader != null) {
			p.setShader(null);
		}

		canvas.restore();
	}

	/**
	 * Compares topColor with leftColor, the color drawRightEdge uses, and splits a square corner
	 * into a top-left triangle in topColor and a bottom-right triangle in leftColor.
	 */
	private void drawTopRightCorner(Canvas canvas, Paint p) {
		topRightCornerBounds(scratchRect);
		canvas.save();
		canvas.clipRect(scratchRect, Region.Op.INTERSECT);
		if (this.topColor != this.leftColor) {
			if (this.topRightRadiusX > 0 && this.topRightRadiusY > 0) {
				if (this.topRightShader == null) {
					this.topRightShader = new LinearGradient( scratchRect.left, scratchRect.top, scratchRect.right, scratchRect.top, new int[] { this.topColor, this.leftColor }, null, Shader.TileMode.CLAMP);
				}

				p.setShader(this.topRightShader);

				canvas.drawPath(this.borderPath, p);
			}
			else
			{
				Path path = this.scratchPath;
				if (path == null) {
					this.scratchPath = path = new Path();
				}
				else {
					path.reset();
				}

				path.moveTo(scratchRect.left, scratchRect.top);
				path.lineTo(scratchRect.left, scratchRect.bottom);
				path.lineTo(scratchRect.right, scratchRect.top);
				path.close();

				p.setColor(this.topColor);

				canvas.drawPath(path, p);

				path.reset();
				path.moveTo(scratchRect.right, scratchRect.top);
				path.lineTo(scratchRect.right, scratchRect.bottom);
				path.lineTo(scratchRect.left, scratchRect.bottom);
				path.close();

				p.setColor(this.leftColor);

				canvas.drawPath(path, p);
			}
		}
		else
		{
			p.setColor(this.leftColor);
			canvas.drawPath(this.borderPath, p);
		}

		if (this.topRightShader != null) {
			p.setShader(null);
		}

		canvas.restore();
	}

	/**
	 * Pairs leftColor with bottomColor; the gradient runs from bottomColor on the left to
	 * leftColor on the right, and a square corner gets leftColor above the diagonal and
	 * bottomColor below it.
	 */
	private void drawBottomRightCorner(Canvas canvas, Paint p) {
		bottomRightCornerBounds(scratchRect);
		canvas.save();
		canvas.clipRect(scratchRect, Region.Op.INTERSECT);
		if (this.leftColor != this.bottomColor) {
			if (this.bottomRightRadiusY > 0 && this.bottomRightRadiusX > 0) {
				if (this.bottomRightShader == null) {
					this.bottomRightShader = new LinearGradient( scratchRect.left, scratchRect.top, scratchRect.right, scratchRect.top, new int[] { this.bottomColor, this.leftColor }, null,Shader.TileMode.CLAMP);
				}

				p.setShader(this.bottomRightShader);

				canvas.drawPath(this.borderPath, p);
			}
			else
			{
				Path path = this.scratchPath;
				if (path == null) {
					this.scratchPath = path = new Path();
				}
				else {
					path.reset();
				}

				path.moveTo(scratchRect.left, scratchRect.top);
				path.lineTo(scratchRect.right, scratchRect.top);
				path.lineTo(scratchRect.right, scratchRect.bottom);
				path.close();

				p.setColor(this.leftColor);

				canvas.drawPath(path, p);

				path.reset();
				path.moveTo(scratchRect.left, scratchRect.top);
				path.lineTo(scratchRect.left, scratchRect.bottom);
				path.lineTo(scratchRect.right, scratchRect.bottom);
				path.close();

				p.setColor(this.bottomColor);

				canvas.drawPath(path, p);
			}
		}
		else
		{
			p.setColor(this.leftColor);
			canvas.drawPath(this.borderPath, p);
		}

		if (this.bottomRightShader != null) {
			p.setShader(null);
		}

		canvas.restore();
	}

	/**
	 * Pairs rightColor, used by drawLeftEdge, with bottomColor; a square corner is split from
	 * top-right to bottom-left, with rightColor on the upper-left triangle and bottomColor on the
	 * lower-right.
	 */
	private void drawBottomLeftCorner(Canvas pCanvas, Paint pPaint) {
		bottomLeftCornerBounds(scratchRect);
		pCanvas.save();
		pCanvas.clipRect(scratchRect, Region.Op.INTERSECT);
		if (this.rightColor != this.bottomColor) {
			if (this.bottomLeftRadiusY > 0 && this.bottomLeftRadiusX > 0) {
				if (this.bottomLeftShader == null) {
					this.bottomLeftShader = new LinearGradient( scratchRect.left, scratchRect.top, scratchRect.right, scratchRect.top, new int[] { this.rightColor, this.bottomColor }, null, Shader.TileMode.CLAMP);
				}

				pPaint.setShader(this.bottomLeftShader);

				pCanvas.drawPath(this.borderPath, pPaint);
			}
			else
			{
				Path path = this.scratchPath;
				if (path == null) {
					this.scratchPath = path = new Path();
				}
				else {
					path.reset();
				}

				path.moveTo(scratchRect.left, scratchRect.top);
				path.lineTo(scratchRect.right, scratchRect.top);
				path.lineTo(scratchRect.left, scratchRect.bottom);
				path.close();

				pPaint.setColor(this.rightColor);

				pCanvas.drawPath(path, pPaint);

				path.reset();
				path.moveTo(scratchRect.right, scratchRect.top);
				path.lineTo(scratchRect.right, scratchRect.bottom);
				path.lineTo(scratchRect.left, scratchRect.bottom);
				path.close();

				pPaint.setColor(this.bottomColor);

				pCanvas.drawPath(path, pPaint);
			}
		}
		else
		{
			pPaint.setColor(this.rightColor);
			pCanvas.drawPath(this.borderPath, pPaint);
		}

		if (this.bottomLeftShader != null) {
			pPaint.setShader(null);
		}

		pCanvas.restore();

	}

	/**
	 * Edges paint the same border ring as the corners, limited to the edge rectangle between the
	 * two corner areas.
	 */
	private void drawTopEdge(Canvas canvas, Paint p) {
		topEdgeBounds(scratchRect);

		p.setColor(this.topColor);
		canvas.save();
		canvas.clipRect(scratchRect, Region.Op.INTERSECT);
		canvas.drawPath(this.borderPath, p);
		canvas.restore();
	}

	/**
	 * The right edge is painted with leftColor, the same color the right-hand corners use on this
	 * side.
	 */
	private void drawRightEdge(Canvas canvas, Paint p) {
		rightEdgeBounds(scratchRect);

		p.setColor(this.leftColor);
		canvas.save();
		canvas.clipRect(scratchRect, Region.Op.INTERSECT);
		canvas.drawPath(this.borderPath, p);
		canvas.restore();
	}

	private void drawBottomEdge(Canvas canvas, Paint p) {
		bottomEdgeBounds(scratchRect);

		p.setColor(this.bottomColor);
		canvas.save();
		canvas.clipRect(scratchRect, Region.Op.INTERSECT);
		canvas.drawPath(this.borderPath, p);
		canvas.restore();
	}

	/**
	 * Uses rightColor, the same color the left-hand corners use on this side.
	 */
	private void drawLeftEdge(Canvas canvas, Paint p) {
		leftEdgeBounds(scratchRect);

		p.setColor(this.rightColor);
		canvas.save();
		canvas.clipRect(scratchRect, Region.Op.INTERSECT);
		canvas.drawPath(this.borderPath, p);
		canvas.restore();
	}

	/**
	 * Creates the paint and the three paths, then applies the radius rule; it must run after the
	 * widths and radii are set, as the constructor does.
	 */
	protected void initialize() {
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.paint.setStyle(Paint.Style.FILL);

		this.outerPath = new Path();
		this.innerPath = new Path();
		this.borderPath = new Path();

		// A rounded corner is never smaller than the borders that meet in it
		if (this.topLeftRadiusX > 0 || this.topLeftRadiusY > 0) {
			// Example: topLeftRadiusX 4 with leftWidth 6 becomes 6. A corner with both radii 0
			// stays square, and one with only one radius set gets the other raised to the border
			// width, staying square if that width is 0.
			if (this.topLeftRadiusX < this.leftWidth) {
				this.topLeftRadiusX = this.leftWidth;
			}
			if (this.topLeftRadiusY < this.topWidth) {
				this.topLeftRadiusY = this.topWidth;
			}
		}

		if (this.topRightRadiusX > 0 || this.topRightRadiusY > 0) {
			if (this.topRightRadiusX < this.rightWidth) {
				this.topRightRadiusX = this.rightWidth;
			}
			if (this.topRightRadiusY < this.topWidth) {
				this.topRightRadiusY = this.topWidth;
			}
		}

		if (this.bottomLeftRadiusX > 0 || this.bottomLeftRadiusY > 0) {
			if (this.bottomLeftRadiusX < this.leftWidth) {
				this.bottomLeftRadiusX = this.leftWidth;
			}
			if (this.bottomLeftRadiusY < this.bottomWidth) {
				this.bottomLeftRadiusY = this.bottomWidth;
			}
		}

		if (this.bottomRightRadiusX > 0 || this.bottomRightRadiusY > 0) {
			if (this.bottomRightRadiusX < this.rightWidth) {
				this.bottomRightRadiusX = this.rightWidth;
			}
			if (this.bottomRightRadiusY < this.bottomWidth) {
				this.bottomRightRadiusY = this.bottomWidth;
			}
		}
	}

	/**
	 * Records the geometry first because every bounds method reads originX, originY, width and
	 * height, then appends corners and edges clockwise so that each line and arc continues from
	 * where the previous piece ended.
	 */
	private void rebuildPath(int x, int y, int w, int h) {
		this.originX = x;
		this.originY = y;
		this.width = w;
		this.height = h;

		this.outerPath.reset();
		this.innerPath.reset();
		this.borderPath.reset();

		appendTopLeftPath();

		appendTopEdgePath();

		appendTopRightPath();

		appendRightEdgePath();

		appendBottomRightPath();

		appendBottomEdgePath();

		appendBottomLeftPath();

		appendLeftEdgePath();

		// The outer contour runs around the outside and the inner one inside it; with EVEN_ODD the
		// area enclosed by both is excluded, which leaves the ring.
		this.borderPath.addPath(this.outerPath);
		this.borderPath.addPath(this.innerPath);

		this.borderPath.setFillType(Path.FillType.EVEN_ODD);
	}

	/**
	 * Skips the rebuild when drawn again at the same position and size; changing only widths or
	 * radii does not trigger it.
	 */
	private void rebuildPathIfNeeded(int x, int y, int w, int h) {
		if (	x != this.originX ||
				y != this.originY ||
				w != this.width ||
				h != this.height)
		{
			rebuildPath(x, y, w, h);
		}
	}

	/**
	 * Paints only the border ring, starting at the top-left corner and going clockwise; the fill
	 * is drawn by drawTo.
	 */
	@Override
	public void draw(Canvas canvas, int x, int y, int w, int h) {
		rebuildPathIfNeeded(x, y, w, h);

		drawTopLeftCorner(canvas, this.paint);

		drawTopEdge(canvas, this.paint);

		drawTopRightCorner(canvas, this.paint);

		drawRightEdge(canvas, this.paint);

		drawBottomRightCorner(canvas,this.paint);

		drawBottomEdge(canvas, this.paint);

		drawBottomLeftCorner(canvas, this.paint);

		drawLeftEdge(canvas, this.paint);
	}

	@Override
	public void drawTo(Canvas canvas, int x, int y, int w, int h, Path path) {
		// Fills the outer contour with the gradient, sized by w and h, or else with solidColor;
		// with no gradient and solidColor 0 nothing is painted. The outer contour is then added to
		// path so a caller can clip to the border shape.
		rebuildPathIfNeeded(x, y, w, h);

		boolean bStroke = false;
 		if (this.degrade != null) {
 			this.paint.setShader(this.degrade.shaderFor(w, h));
 			bStroke = true;
		}
		else
		if (this.solidColor != 0) {
			// Clears any shader left from an earlier gradient fill so the solid color shows.
			this.paint.setShader(null);
			this.paint.setColor(this.solidColor);
			bStroke = true;
		}

		if (bStroke) {
			this.paint.setStyle(Paint.Style.FILL);

			canvas.drawPath(this.outerPath, this.paint);
		}

		// The shader is removed again so that border drawing with this paint gets plain colors.
		if (this.degrade != null) {
			this.paint.setShader(null);
		}

		if (path != null) {
			path.addPath(this.outerPath);
		}
    }

    @Override
    public boolean getPadding(Rect padding) {
    	boolean bRet = false;

       	// Example: widths left 2, top 3, right 0 and bottom 1 give padding (2,3,0,1) and true; all
       	// zero gives an empty padding and false.
       	if (this.leftWidth > 0 ||
    		this.topWidth > 0 ||
    		this.rightWidth > 0 ||
    		this.bottomWidth > 0) {
    		padding.set(this.leftWidth, this.topWidth, this.rightWidth, this.bottomWidth);

    		bRet = true;
    	}
       	else
       	{
       		padding.set(0, 0, 0, 0);
       	}

    	return bRet;
    }

    /**
     * Example: left 1, top 4, right 2 and bottom 3 returns 4.
     */
    @Override
	public int getMaxWidth() {
		int iWidth = this.leftWidth;

		if (this.topWidth > iWidth) {
			iWidth = this.topWidth;
		}

		if (this.rightWidth > iWidth) {
			iWidth = this.rightWidth;
		}

		if (this.bottomWidth > iWidth) {
			iWidth = this.bottomWidth;
		}

		return iWidth;
	}

	@Override
	public int getKind() {
		return 1;
	}

	/**
	 * The start color of a gradient takes precedence over solidColor.
	 */
	@Override
	public int getColor() {
		int iColor = this.solidColor;

		if (this.degrade!=null) {
			iColor = this.degrade.getStartColor();
		}

		return iColor;
	}

	@Override
	public int getTopColor() {
		return this.topColor;
	}

	@Override
	public boolean hasCornerRadius() {
		return this.topLeftRadiusX != 0 || this.topLeftRadiusY != 0 ||
				this.topRightRadiusX != 0 || this.topRightRadiusY != 0 ||
				this.bottomLeftRadiusX != 0 || this.bottomLeftRadiusY != 0 ||
				this.bottomRightRadiusX != 0 || this.bottomRightRadiusY != 0;
	}

	/**
	 * Setting a solid color drops any gradient, so drawTo fills with this color, or paints nothing
	 * when it is 0.
	 */
	@Override
	public void setSolidColor(int c) {
		this.solidColor = c;
		this.degrade = null;
	}

	public void setDegrade(IWDDegrade newDegrade) {
		this.degrade = newDegrade;
	}

	public IWDDegrade getDegrade() {
		return this.degrade;
	}

	@Override
	public boolean isDashSupported() {
		return true;
	}

	/**
	 * solidColor is also set to the gradient's start color; degrade must not be null.
	 */
	public RoundedBorder(IWDDegrade degrade, int tabCadre[], int tabCoins[]) {
		this(degrade.getStartColor(), tabCadre, tabCoins);

		this.degrade = degrade;
	}

	/**
	 * tabCadre is read at indices 0, 1, 3, 4, 6, 7, 9 and 10: index 3 sets leftColor and 4 sets
	 * rightWidth, while 9 sets rightColor and 10 sets leftWidth. tabCoins holds the eight radii as
	 * X,Y pairs going clockwise from top-left, so both arrays must be at least that long.
	 */
	public RoundedBorder(int solidColor, int tabCadre[], int tabCoins[]) {
		this.solidColor = solidColor;

		this.topColor = tabCadre[0];
		this.topWidth = tabCadre[1];

		this.leftColor = tabCadre[3];
		this.rightWidth = tabCadre[4];

		this.bottomColor = tabCadre[6];
		this.bottomWidth = tabCadre[7];

		this.rightColor = tabCadre[9];
		this.leftWidth = tabCadre[10];

		this.topLeftRadiusX = tabCoins[0];
		this.topLeftRadiusY = tabCoins[1];
		this.topRightRadiusX = tabCoins[2];
		this.topRightRadiusY = tabCoins[3];
		this.bottomRightRadiusX = tabCoins[4];
		this.bottomRightRadiusY = tabCoins[5];
		this.bottomLeftRadiusX = tabCoins[6];
		this.bottomLeftRadiusY = tabCoins[7];

		// Runs last because it clamps the radii just stored.
		initialize();
	}

	/**
	 * Dash lengths scale with the paint's stroke width: with a width of 2, STYLE_DASH gives 6 on
	 * and 2 off, STYLE_DOT gives 2 and 2, and STYLE_DASH_DOT gives 6, 2, 2, 2. Unknown styles
	 * leave the current effect unchanged.
	 */
	@Override
	public void setDashStyle(int iDashStyle) {
		if (isDashSupported()) {
			float fStrokeWidth = this.paint.getStrokeWidth();

			switch (iDashStyle) {
			case Border.STYLE_SOLID: {
				this.paint.setPathEffect(null);
				break;
			}
			case Border.STYLE_DASH: {
				this.paint.setPathEffect(new DashPathEffect(new float[] {1 * fStrokeWidth * 3, 1 * fStrokeWidth}, 0));
				break;
			}
			case Border.STYLE_DOT: {
				this.paint.setPathEffect(new DashPathEffect(new float[] {1 * fStrokeWidth, 1 * fStrokeWidth}, 0));
				break;
			}
			case Border.STYLE_DASH_DOT: {
				this.paint.setPathEffect(new DashPathEffect(new float[] {1 * fStrokeWidth * 3, 1 * fStrokeWidth, 1 * fStrokeWidth, 1 * fStrokeWidth}, 0));
				break;
			}
			}
		}
	}

	/**
	 * The copy gets its own paint and gradient, no cached shaders and empty paths, and its
	 * geometry is reset so that its first draw rebuilds the paths.
	 */
	@Override
	public Border copy() {
		RoundedBorder newBorder = (RoundedBorder) super.copy();

		newBorder.paint = this.paint != null ? new Paint(this.paint) : null;
		newBorder.degrade = this.degrade != null ? this.degrade.copy() : null;

		newBorder.topRightShader = null;
		newBorder.bottomLeftShader = null;
		newBorder.topLeftShader = null;
		newBorder.bottomRightShader = null;

		newBorder.borderPath = new Path();
		newBorder.outerPath = new Path();
		newBorder.innerPath = new Path();

		newBorder.originX = 0;
		newBorder.originY = 0;
		newBorder.width = -1;
		newBorder.height = -1;

		return newBorder;
	}

	/**
	 * Drops the paint, gradient and paths; the draw methods and setAlpha read these fields without
	 * null checks, so drawing must not follow this call.
	 */
	@Override
	public void release() {
		this.paint = null;

       	if (this.degrade != null) {
    		this.degrade.clear();
    		this.degrade = null;
    	}

		this.topRightShader		= null;
		this.bottomRightShader	= null;
		this.topLeftShader		= null;
		this.bottomLeftShader	= null;

		this.outerPath			= null;
		this.innerPath			= null;
		this.borderPath			= null;

	}

	@Override
	public void setColorFilter(ColorFilter filter) {
		if(this.paint != null) {
			this.paint.setColorFilter(filter);
		}
	}

	@Override
	public void setThickness(int iOpacity) {
	}

	/**
	 * Passes the value to the base class and applies it to the paint used by every drawing step.
	 */
	@Override
	public void setAlpha(int iAlpha) {
		super.setAlpha(iAlpha);

		this.paint.setAlpha(iAlpha);
	}

	/**
	 * Corner areas span the radius on each axis, or the border width when that radius is 0.
	 * Example: origin (0,0), topLeftRadiusX 10, topLeftRadiusY 0 and topWidth 3 give (0,0)-(10,3).
	 */
	public void topLeftCornerBounds(RectF outRect)
	{
		outRect.left    = originX;
		outRect.top     = originY;
		outRect.right   = (float) outRect.left + (topLeftRadiusX > 0 ? topLeftRadiusX : leftWidth);
		outRect.bottom  = originY + (topLeftRadiusY > 0 ? topLeftRadiusY : topWidth);
	}

	/**
	 * Example: origin (0,0), width 100, topRightRadiusX 0, rightWidth 2 and topRightRadiusY 8 give
	 * (98,0)-(100,8).
	 */
	public void topRightCornerBounds(RectF outRect)
	{
		outRect.left    = (float) originX + width - (topRightRadiusX > 0 ? topRightRadiusX : rightWidth);
		outRect.top     = (float) originY;
		outRect.right   = (float) originX + width;
		outRect.bottom  = (float) originY + (topRightRadiusY > 0 ? topRightRadiusY : topWidth);
	}

	/**
	 * Anchored at the bottom-right point originX + width, originY + height.
	 */
	public void bottomRightCornerBounds(RectF outRect)
	{
		outRect.left   = (float) originX + width - (bottomRightRadiusX > 0 ? bottomRightRadiusX : rightWidth);
		outRect.top    = (float) originY + height - (bottomRightRadiusY > 0 ? bottomRightRadiusY : bottomWidth);
		outRect.right  = originX + width;
		outRect.bottom = originY + height;
	}

	public void bottomLeftCornerBounds(RectF outRect)
	{
		outRect.left   = (float) originX;
		outRect.top    = (float) originY + height - (bottomLeftRadiusY > 0 ? bottomLeftRadiusY : bottomWidth);
		outRect.right  = originX + (bottomLeftRadiusX > 0 ? bottomLeftRadiusX : leftWidth);
		outRect.bottom = originY + height;
	}

	/**
	 * The top edge lies between the two top corner areas, and its height follows the top-right
	 * corner. Example: width 100, a top-left X extent of 10 and a top-right X extent of 12 give
	 * left 10 and right 88.
	 */
	public void topEdgeBounds(RectF outRect)
	{
		outRect.left    = (float) originX + (topLeftRadiusX > 0 ? topLeftRadiusX : leftWidth);
		outRect.top     = originY;
		outRect.right   = (float) originX + width - (topRightRadiusX > 0 ? topRightRadiusX : rightWidth);
		outRect.bottom  = originY + (topRightRadiusY > 0 ? topRightRadiusY : topWidth);
	}

	/**
	 * Spans from below the top-right corner to above the bottom-right corner; its width follows
	 * the top-right corner.
	 */
	public void rightEdgeBounds(RectF outRect)
	{
		outRect.left   = originX + width - (topRightRadiusX > 0 ? topRightRadiusX : rightWidth);
		outRect.top    = (float) originY + (topRightRadiusY > 0 ? topRightRadiusY : topWidth);
		outRect.right  = originX + width;
		outRect.bottom = originY + height - (bottomRightRadiusY > 0 ? bottomRightRadiusY : bottomWidth);
	}

	/**
	 * Lies between the two bottom corner areas; its height follows the bottom-left corner.
	 */
	public void bottomEdgeBounds(RectF outRect)
	{
		outRect.left    = originX + (bottomLeftRadiusX > 0 ? bottomLeftRadiusX : leftWidth);
		outRect.top     = originY + height - (bottomLeftRadiusY > 0 ? bottomLeftRadiusY : bottomWidth);
		outRect.right   = originX + width - (bottomRightRadiusX > 0 ? bottomRightRadiusX : rightWidth);
		outRect.bottom  = originY + height;
	}

	/**
	 * Spans between the two left-hand corners; its width follows the top-left corner.
	 */
	public void leftEdgeBounds(RectF outRect)
	{
		outRect.left   = originX;
		outRect.top    = originY + (topLeftRadiusY > 0 ? topLeftRadiusY : topWidth);
		outRect.right  = originX + (topLeftRadiusX > 0 ? topLeftRadiusX : leftWidth);
		outRect.bottom = originY + height - (bottomLeftRadiusY > 0 ? bottomLeftRadiusY : bottomWidth);
	}

}
