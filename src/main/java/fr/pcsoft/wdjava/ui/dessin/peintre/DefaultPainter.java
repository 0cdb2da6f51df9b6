/*
 * Draws on the Canvas of its target when that target is a CanvasHolder, using one shared Paint.
 * Each primitive builds a Path, or makes a direct canvas call, and asks matches whether the
 * PenState allows the kind of drawing it needs. drawWith then resets the Paint and applies color,
 * stroke, fill or font before the draw. Flood fill and color-keyed opacity need the Bitmap of a
 * BitmapCanvas. Every successful draw sets dirty, which isDirty reads and clears, and the style
 * objects are inner classes that write into this painter's paint.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.ui.color.ColorUtils2;
import fr.pcsoft.wdjava.ui.dessin.shader.ShaderCache;
import fr.pcsoft.wdjava.ui.dessin.shader.TileShader;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;
import fr.pcsoft.wdjava.ui.font.FontImpl;

/**
 * Peintre qui trace sur un Canvas Android (celui d'un {@link CanvasHolder}, le plus souvent l'image d'un
 * {@link BitmapCanvas}). Le style vient du {@link PenState} passé à chaque tracé : couleur (mode), trait
 * ({@link DrawState}), remplissage ({@link PaintState}) et police.
 */
public class DefaultPainter implements Painter2, Cloneable {

	/** Pinceau Android configuré par {@link #drawWith(PenState, int)} avant chaque tracé. */
	final Paint paint = new Paint();

	/** Surface de dessin. */
	protected Releasable target;

	/**
	 * Set by each draw that reached the canvas and cleared by isDirty, so two reads in a row give
	 * true, then false.
	 */
	private boolean dirty = false;

	public DefaultPainter(Releasable target, boolean antiAliasing) {
		this.target = target;
		paint.setAntiAlias(antiAliasing);
	}

	/**
	 * Null when there is no target or it holds no Canvas; every drawing method then returns false.
	 */
	private Canvas getCanvas() {
		return target instanceof CanvasHolder ? ((CanvasHolder) target).getCanvas() : null;
	}

	/**
	 * Only a BitmapCanvas exposes pixels, so applyRegion and applyOpacity fail on any other
	 * target.
	 */
	private Bitmap getBitmap() {
		return target instanceof BitmapCanvas ? ((BitmapCanvas) target).getBitmap() : null;
	}

	/**
	 * Another painter can serve as a source only if its native image is an Android Bitmap;
	 * otherwise the copy methods return false.
	 */
	private static Bitmap toBitmap(Painter painter) {
		Object image = painter != null ? painter.getNativeImage() : null;
		return image instanceof Bitmap ? (Bitmap) image : null;
	}

	/** Vrai si le style du pinceau permet le tracé demandé (2 : trait, 1 : couleur visible, 4 : remplissage, 8 : police). */
	private static boolean matches(int flags, PenState pen) {
		// Every set flag must pass its own test: flags 3 (outline) need a stroke with a non-zero
		// width and a color whose alpha is not 0.
		if ((flags & 2) == 2 && (pen.getStroke() == null || pen.getStroke().getScale() == 0)) {
			return false;
		}
		if ((flags & 1) == 1 && ColorUtils2.getAlpha(pen.getMode()) == 0) {
			return false;
		}
		// isValid is true for a SolidFill of alpha 0, so a transparent solid fill is skipped; a
		// ShaderFill always passes.
		if ((flags & 4) == 4 && (pen.getFill() == null || pen.getFill().isValid())) {
			return false;
		}
		return (flags & 8) != 8 || pen.getFont() != null;
	}

	@Override
	public void drawWith(PenState pen, int flags) {
		// Shader, dash effect and alpha are cleared first, so settings from the previous shape
		// don't leak into this one.
		paint.setShader(null);
		paint.setPathEffect(null);
		paint.setAlpha(255);
		if ((flags & 1) == 1) {
			// The color is set before the stroke and fill steps, so their alpha (stroke reset,
			// fill release) overrides the alpha carried by the mode.
			paint.setColor(pen.getMode());
		}
		if ((flags & 2) == 2) {
			// Any flag set without 2 leaves FILL style, so fills and text backgrounds are drawn
			// filled.
			paint.setStyle(Paint.Style.STROKE);
			if (pen.getStroke() != null) {
				// reset writes width, cap, join, miter, dash and alpha into the paint of the
				// painter that created the stroke; a stroke made by another DefaultPainter changes
				// that painter's paint instead.
				pen.getStroke().reset();
			}
		} else {
			paint.setStyle(Paint.Style.FILL);
		}
		if ((flags & 4) == 4 && pen.getFill() != null) {
			// With flag 4 alone the mode color is not applied; release sets the fill's own color
			// or shader.
			pen.getFill().release();
		}
		if ((flags & 8) == 8) {
			FontDescriptor font = pen.getFont();
			// A FontImpl configures the paint itself; any other descriptor only sets the text
			// size.
			if (font instanceof FontImpl) {
				((FontImpl) font).applyToPaint(paint);
			} else if (font != null) {
				paint.setTextSize(font.getSize());
			}
		}
	}

	/** Remplit puis trace le contour d'une forme selon le pinceau ; vrai si quelque chose a été tracé. */
	private boolean drawShape(Path path, PenState pen) {
		Canvas canvas = getCanvas();
		if (canvas == null || pen == null) {
			return false;
		}
		boolean drawn = false;
		// The fill is drawn first and the outline over it; either step may be skipped on its own.
		if (matches(4, pen)) {
			drawWith(pen, 4);
			canvas.drawPath(path, paint);
			drawn = true;
		}
		if (matches(3, pen)) {
			drawWith(pen, 3);
			canvas.drawPath(path, paint);
			drawn = true;
		}
		// A shape that drew nothing leaves dirty as it was; it is never cleared here.
		dirty |= drawn;
		return drawn;
	}

	@Override
	public boolean fillRect(double x, double y, double w, double h, PenState pen) {
		Path path = new Path();
		// addRect takes corners, so the width and height are added: (10, 20, 30, 40) covers x 10
		// to 40 and y 20 to 60.
		path.addRect((float) x, (float) y, (float) (x + w), (float) (y + h), Path.Direction.CW);
		return drawShape(path, pen);
	}

	@Override
	public boolean drawOval(double x, double y, double w, double h, PenState pen) {
		Path path = new Path();
		path.addOval(new RectF((float) x, (float) y, (float) (x + w), (float) (y + h)), Path.Direction.CW);
		return drawShape(path, pen);
	}

	/** Rectangle aux coins arrondis (rayons horizontal et vertical). */
	@Override
	public boolean drawEllipse(double x, double y, double w, double h, double rx, double ry, PenState pen) {
		Path path = new Path();
		path.addRoundRect(new RectF((float) x, (float) y, (float) (x + w), (float) (y + h)), (float) rx, (float) ry, Path.Direction.CW);
		return drawShape(path, pen);
	}

	/** Arc de l'ellipse inscrite dans le rectangle, de l'angle de départ sur l'angle donné (degrés, sens direct) ; mode 1 : arc seul, sinon secteur. */
	@Override
	public boolean drawRoundRect(double x, double y, double w, double h, int startAngle, int sweepAngle, int mode, PenState pen) {
		Path path = new Path();
		RectF oval = new RectF((float) x, (float) y, (float) (x + w), (float) (y + h));
		if (mode == 1) {
			// Angles are negated because Android measures them clockwise with y pointing down:
			// start 0, sweep 90 runs from 3 o'clock up to 12 o'clock.
			path.addArc(oval, -startAngle, -sweepAngle);
			Canvas canvas = getCanvas();
			// A lone arc is only stroked, never filled.
			if (canvas == null || pen == null || !matches(3, pen)) {
				return false;
			}
			drawWith(pen, 3);
			canvas.drawPath(path, paint);
			dirty = true;
			return true;
		}
		// Sector mode goes from the center, along the arc, and back to the center, so drawShape
		// fills and outlines a pie slice.
		path.moveTo(oval.centerX(), oval.centerY());
		path.arcTo(oval, -startAngle, -sweepAngle);
		path.close();
		return drawShape(path, pen);
	}

	/** Segment du point (x, y) au point (x2, y2). */
	@Override
	public boolean strokeRect(double x, double y, double x2, double y2, PenState pen) {
		Canvas canvas = getCanvas();
		if (canvas == null || pen == null || !matches(1, pen)) {
			return false;
		}
		// Without a stroke only the color is applied, so the line width is whatever the paint last
		// held (initially 0, a one-pixel hairline).
		drawWith(pen, pen.getStroke() != null ? 3 : 1);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawLine((float) x, (float) y, (float) x2, (float) y2, paint);
		dirty = true;
		return true;
	}

	public boolean drawLine(double x, double y, double x2, double y2, PenState pen) {
		return strokeRect(x, y, x2, y2, pen);
	}

	/** Ligne brisée (x0, y0, x1, y1, ...), fermée et remplie si closed. */
	@Override
	public boolean drawPolyline(double[] coords, boolean closed, PenState pen) {
		// Fewer than two points, that is four values, draws nothing.
		if (coords == null || coords.length < 4) {
			return false;
		}
		Path path = new Path();
		path.moveTo((float) coords[0], (float) coords[1]);
		// The i + 1 test drops a trailing odd value: 7 values give the points (0,1), (2,3) and
		// (4,5).
		for (int i = 2; i + 1 < coords.length; i += 2) {
			path.lineTo((float) coords[i], (float) coords[i + 1]);
		}
		// Only a closed line is filled; an open one is stroked only.
		if (closed) {
			path.close();
			return drawShape(path, pen);
		}
		Canvas canvas = getCanvas();
		if (canvas == null || pen == null || !matches(3, pen)) {
			return false;
		}
		drawWith(pen, 3);
		canvas.drawPath(path, paint);
		dirty = true;
		return true;
	}

	@Override
	public boolean drawPoint(double x, double y, PenState pen) {
		Canvas canvas = getCanvas();
		if (canvas == null || pen == null || !matches(1, pen)) {
			return false;
		}
		// Android draws a point with the paint's stroke width and cap, so its size follows the
		// stroke when there is one.
		drawWith(pen, pen.getStroke() != null ? 3 : 1);
		canvas.drawPoint((float) x, (float) y, paint);
		dirty = true;
		return true;
	}

	/** Texte à la position donnée (haut gauche), tourné de l'angle du pinceau (radians) ; rect reçoit x, y, largeur, hauteur. */
	@Override
	public boolean drawText(double x, double y, String text, boolean transparent, PenState pen, int[] rect) {
		Canvas canvas = getCanvas();
		if (canvas == null || pen == null || text == null) {
			return false;
		}
		// Flags 9 mean color plus font; without a font the paint keeps its previous text size. The
		// text is drawn even when its color is transparent.
		drawWith(pen, pen.getFont() != null ? 9 : 1);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float width = paint.measureText(text);
		// Ascent is negative, so descent minus ascent gives the positive line height.
		float height = fm.descent - fm.ascent;
		// save and restore keep the rotation limited to this text.
		canvas.save();
		if (pen.getWidth() != 0) {
			// The angle is negated because Canvas.rotate turns clockwise: 0.5 rad becomes about
			// -28.6 degrees, around the top-left point.
			canvas.rotate((float) -Math.toDegrees(pen.getWidth()), (float) x, (float) y);
		}
		// A background is drawn only for opaque text with a fill that is not a transparent solid
		// one.
		if (!transparent && pen.getFill() != null && !pen.getFill().isValid()) {
			// The paint is copied before release changes its color or shader, and restored
			// afterwards, so the text keeps the pen color.
			Paint fond = new Paint(paint);
			pen.getFill().release();
			canvas.drawRect((float) x, (float) y, (float) x + width, (float) y + height, paint);
			paint.set(fond);
		}
		// The baseline is y minus ascent, so (x, y) is the top of the text box.
		canvas.drawText(text, (float) x, (float) y - fm.ascent, paint);
		canvas.restore();
		// rect receives the unrotated box with sizes rounded up: a width of 40.2 gives 41.
		if (rect != null && rect.length >= 4) {
			rect[0] = (int) x;
			rect[1] = (int) y;
			rect[2] = (int) Math.ceil(width);
			rect[3] = (int) Math.ceil(height);
		}
		dirty = true;
		return true;
	}

	/** Remplit toute la surface avec la couleur donnée. */
	@Override
	public boolean hasFlag(int color) {
		Canvas canvas = getCanvas();
		if (canvas == null) {
			return false;
		}
		// drawColor blends with the default SRC_OVER mode, so a translucent color tints the
		// surface rather than replacing it.
		canvas.drawColor(color);
		dirty = true;
		return true;
	}

	/** Remplissage de la zone de même couleur que le point (x, y). */
	@Override
	public boolean applyClip(int x, int y, int color) {
		return applyRegion(x, y, color, -1);
	}

	/** Remplissage à partir du point (x, y), arrêté par la couleur limite (-1 : zone de même couleur). */
	@Override
	public boolean applyRegion(int x, int y, int color, int limitColor) {
		Bitmap bitmap = getBitmap();
		// The start point must lie inside the bitmap; FillTask then fills using this painter.
		if (bitmap == null || x < 0 || y < 0 || x >= bitmap.getWidth() || y >= bitmap.getHeight()) {
			return false;
		}
		new FillTask(this, bitmap, x, y, color, limitColor).executer();
		// dirty is set whenever the task ran, even if no pixel changed.
		dirty = true;
		return true;
	}

	/** Rend transparents les pixels de la couleur donnée, avec l'opacité donnée (0 à 1). */
	@Override
	public boolean applyOpacity(int color, double opacity) {
		Bitmap bitmap = getBitmap();
		// Pixels are rewritten in place, which an immutable bitmap can't take.
		if (bitmap == null || !bitmap.isMutable()) {
			return false;
		}
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		// Opacity is clamped to 0 to 1 and moved into the alpha byte: 0.5 gives 128 << 24, that is
		// 0x80000000.
		int alpha = (int) Math.round(Math.max(0, Math.min(1, opacity)) * 255) << 24;
		boolean changed = false;
		for (int i = 0; i < pixels.length; i++) {
			// Only RGB is compared, so a pixel matches whatever its alpha; that alpha is then
			// replaced, not combined.
			if ((pixels[i] & 0xFFFFFF) == (color & 0xFFFFFF)) {
				pixels[i] = (pixels[i] & 0xFFFFFF) | alpha;
				changed = true;
			}
		}
		if (changed) {
			// setHasAlpha(true) lets the new alpha values take effect when the bitmap is drawn.
			bitmap.setHasAlpha(true);
			bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
			dirty = true;
		}
		return changed;
	}

	/** Copie l'image du peintre donné, mise à l'échelle. */
	@Override
	public boolean drawRegion(Painter painter, double scale) {
		Bitmap source = toBitmap(painter);
		Canvas canvas = getCanvas();
		if (source == null || canvas == null) {
			return false;
		}
		// A scale of 0 or less counts as 1; with 0.5, a 200x100 source is drawn into a 100x50 box
		// at the origin.
		float s = scale > 0 ? (float) scale : 1f;
		canvas.drawBitmap(source, null, new RectF(0, 0, source.getWidth() * s, source.getHeight() * s), paint);
		dirty = true;
		return true;
	}

	/** Copie l'image du peintre donné dans le rectangle donné (mise à la taille du rectangle). */
	@Override
	public boolean fillRegion(Painter painter, double x, double y, double w, double h) {
		Bitmap source = toBitmap(painter);
		Canvas canvas = getCanvas();
		if (source == null || canvas == null) {
			return false;
		}
		canvas.drawBitmap(source, null, new RectF((float) x, (float) y, (float) (x + w), (float) (y + h)), paint);
		dirty = true;
		return true;
	}

	/** Copie l'image du peintre donné à la position donnée, limitée à la largeur et hauteur données. */
	@Override
	public boolean drawRegionRect(Painter painter, double x, double y, double w, double h) {
		Bitmap source = toBitmap(painter);
		Canvas canvas = getCanvas();
		if (source == null || canvas == null) {
			return false;
		}
		// This crops and never stretches: the top-left part, up to w by h, is copied at the same
		// size, so w 50 on a 30-wide source copies 30 columns.
		int cw = (int) Math.min(w, source.getWidth()), ch = (int) Math.min(h, source.getHeight());
		canvas.drawBitmap(source, new Rect(0, 0, cw, ch), new RectF((float) x, (float) y, (float) x + cw, (float) y + ch), paint);
		dirty = true;
		return true;
	}

	@Override
	public DrawState createStroke(double width, DashStyle dash, CapStyle cap, JoinStyle join, float miterLimit) {
		return new StrokeState(width, dash, cap, join, miterLimit);
	}

	@Override
	public DrawState getBrush(int width) {
		// A width of 0 or less becomes 1, with a solid line, butt caps, miter joins and a miter
		// limit of 10.
		return createStroke(width > 0 ? width : 1, DashStyle.CONTINUOUS, CapStyle.BUTT, JoinStyle.MITER, 10);
	}

	/** Remplissage uni de la couleur donnée, avec l'opacité donnée (0-255). */
	@Override
	public PaintState getLayer(int color, int alpha) {
		return new SolidFill(color, alpha);
	}

	/** Remplissage uni de la couleur du pinceau courant. */
	public PaintState getFillStyle(int alpha) {
		// Alpha of 1 or less becomes 255; the color is the paint's current one, so it depends on
		// the last drawWith.
		return new SolidFill(paint.getColor(), alpha > 1 ? alpha : 255);
	}

	/** Remplissage hachuré (motif 0 à 5 de {@link ShaderCache}) de la couleur donnée. */
	@Override
	public PaintState createLayerSized(int color, int pattern) {
		TileShader shader = ShaderCache.get(pattern, color);
		// A pattern with no shader in ShaderCache falls back to an opaque solid fill of the color.
		return shader != null ? new ShaderFill(shader) : new SolidFill(color, 255);
	}

	/** Dégradé linéaire du point (x0, y0) de couleur color0 au point (x1, y1) de couleur color1. */
	@Override
	public PaintState createLayer(double x0, double y0, int color0, double x1, double y1, int color1) {
		// CLAMP extends the two end colors beyond the points; the gradient gets this painter.
		return new GradientPaint(this, (float) x0, (float) y0, (float) x1, (float) y1, color0, color1, Shader.TileMode.CLAMP);
	}

	@Override
	public void setCanvasSource(Releasable canvas) {
		// Replaces the target without releasing the previous one; releaseResources only releases
		// the current one.
		target = canvas;
	}

	@Override
	public Releasable getCanvasSource() {
		return target;
	}

	@Override
	public void setFilter(boolean filter) {
		paint.setFilterBitmap(filter);
	}

	@Override
	public void setAntialias(boolean antialias) {
		paint.setAntiAlias(antialias);
	}

	/** Vrai si des tracés ont eu lieu depuis le dernier appel. */
	@Override
	public boolean isDirty() {
		boolean d = dirty;
		dirty = false;
		return d;
	}

	@Override
	public boolean isEmpty() {
		// True whenever the target gives no Canvas, including after releaseResources.
		return getCanvas() == null;
	}

	@Override
	public void flush() {
		// Flushing releases the target, so drawing returns false until setCanvasSource gives a new
		// one.
		releaseResources();
	}

	/** Lâche la surface de dessin. */
	public void releaseResources() {
		if (target != null) {
			target.release();
			target = null;
		}
	}

	@Override
	public Painter2 copy() {
		try {
			// Shallow clone: the copy shares the same Paint and target, so style changes or a
			// release through one affect the other.
			return (Painter2) super.clone();
		} catch (CloneNotSupportedException e) {
			DebugAssertLog.logException(e);
			return this;
		}
	}

	/** Trait : épaisseur, motif, extrémités, jointures ; reset() l'applique au pinceau Android. */
	private final class StrokeState implements DrawState {
		private final double width;
		private final DashStyle dash;
		private final CapStyle cap;
		private final JoinStyle join;
		private final float miterLimit;
		private int alpha = 255;

		StrokeState(double width, DashStyle dash, CapStyle cap, JoinStyle join, float miterLimit) {
			this.width = width;
			this.dash = dash != null ? dash : DashStyle.CONTINUOUS;
			this.cap = cap != null ? cap : CapStyle.BUTT;
			this.join = join != null ? join : JoinStyle.MITER;
			this.miterLimit = miterLimit;
		}

		@Override
		public void reset() {
			paint.setStrokeWidth((float) width);
			paint.setStrokeCap(cap.cap);
			paint.setStrokeJoin(join.join);
			paint.setStrokeMiter(miterLimit);
			// Dash intervals are rebuilt on each reset from this stroke's width.
			float[] intervals = dash.getIntervals(width);
			paint.setPathEffect(intervals != null ? new DashPathEffect(intervals, 0) : null);
			// INVISIBLE forces alpha 0; otherwise the mode color's alpha stays unless a custom
			// alpha was set.
			if (dash == DashStyle.INVISIBLE) {
				paint.setAlpha(0);
			} else if (alpha != 255) {
				paint.setAlpha(alpha);
			}
		}

		@Override
		public void apply() {
		}

		@Override
		public void setAlpha(int alpha) {
			// Clamped: 300 becomes 255 and -5 becomes 0.
			this.alpha = Math.min(Math.max(0, alpha), 255);
		}

		/**
		 * Returns the stroke alpha, 0 to 255.
		 */
		@Override
		public int getFlags() {
			return alpha;
		}

		/**
		 * The width, which matches reads as the stroke scale; 0 turns outlines off.
		 */
		@Override
		public double getScale() {
			return width;
		}

		/**
		 * The getters return fields under other names: getFill gives the join, getStroke the dash
		 * and getShader the cap.
		 */
		@Override
		public JoinStyle getFill() {
			return join;
		}

		@Override
		public DashStyle getStroke() {
			return dash;
		}

		@Override
		public CapStyle getShader() {
			return cap;
		}

		@Override
		public DrawState copy() {
			try {
				return (DrawState) clone();
			} catch (CloneNotSupportedException e) {
				DebugAssertLog.logException(e);
				return this;
			}
		}
	}

	/** Remplissage uni ; release() l'applique au pinceau Android. */
	private final class SolidFill implements IndexedPainter {
		private final int color;
		private int alpha;

		SolidFill(int color, int alpha) {
			this.color = color;
			this.alpha = alpha;
		}

		@Override
		public int getIndex() {
			return color;
		}

		/**
		 * Sets the alpha, clamped to 0 to 255.
		 */
		@Override
		public void setSize(int alpha) {
			this.alpha = Math.min(Math.max(0, alpha), 255);
		}

		@Override
		public int getCount() {
			return alpha;
		}

		/**
		 * Valid here means fully transparent, which matches and drawText treat as nothing to fill.
		 */
		@Override
		public boolean isValid() {
			return alpha == 0;
		}

		@Override
		public void release() {
			paint.setShader(null);
			// setColor brings the color's own alpha, which setAlpha then replaces.
			paint.setColor(color);
			paint.setAlpha(alpha);
		}

		@Override
		public void save() {
		}

		@Override
		public PaintState copy() {
			try {
				return (PaintState) clone();
			} catch (CloneNotSupportedException e) {
				DebugAssertLog.logException(e);
				return this;
			}
		}
	}

	/** Remplissage par un motif répété. */
	private final class ShaderFill implements PaintState {
		private final Shader shader;
		/**
		 * -1 keeps whatever alpha the paint already holds when the shader is applied.
		 */
		private int alpha = -1;

		ShaderFill(Shader shader) {
			this.shader = shader;
		}

		@Override
		public void setSize(int alpha) {
			// -1 is kept as is; other values are clamped to 0 to 255.
			this.alpha = alpha != -1 ? Math.min(Math.max(0, alpha), 255) : alpha;
		}

		@Override
		public int getCount() {
			return alpha;
		}

		@Override
		public boolean isValid() {
			// Never valid, so a pattern fill always passes the fill test.
			return false;
		}

		@Override
		public void release() {
			paint.setShader(shader);
			if (alpha != -1) {
				paint.setAlpha(alpha);
			}
		}

		@Override
		public void save() {
		}

		@Override
		public PaintState copy() {
			try {
				return (PaintState) clone();
			} catch (CloneNotSupportedException e) {
				DebugAssertLog.logException(e);
				return this;
			}
		}
	}
}
