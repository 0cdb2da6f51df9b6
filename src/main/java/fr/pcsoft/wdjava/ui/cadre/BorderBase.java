/*
 * Holds the state shared by the frame types: corner radius, style, line width, minimum width,
 * alpha, inset and shadow depth. It also provides view and rectangle drawing helpers. These
 * helpers delegate to the subclass's drawTo or draw: drawPath runs drawTo then draw, the view
 * variants cover the view's full size, and the rect variants draw inside a given Rect. By default
 * a frame reports no corner radius and no border. Stroke color, thickness and padding are derived
 * from the top color, the line width and the inset.
 */
package fr.pcsoft.wdjava.ui.cadre;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

@SuppressWarnings({"WeakerAccess", "unused", "UnnecessaryLocalVariable", "EmptyMethod", "Contract"})
public abstract class BorderBase implements Border {
	private int minWidth;
	private int cornerRadius;
	private int style;
	// Defaults to 255, which is fully opaque; subclasses apply it to their Paint or Drawable when
	// drawing.
	protected int alpha = 255;
	private int lineWidth;
	private int inset = 0;
	protected int shadow = 0;

	// The canvas is shifted by the view's scroll offset so the frame stays over the visible area
	// instead of scrolling with the content. It is then shifted back so later drawing is
	// unaffected. (sx | sy) is 0 only when both offsets are 0, and in that case both translations
	// are skipped.
	public void drawOnViewTo(Canvas canvas, View vue, Path path) {
		int sx = vue.getScrollX();
		int sy = vue.getScrollY();
		if ((sx | sy) == 0) {
			this.drawTo(canvas, 0, 0, vue.getWidth(), vue.getHeight(), path);
		} else {
			canvas.translate((float) sx, (float) sy);
			this.drawTo(canvas, 0, 0, vue.getWidth(), vue.getHeight(), path);
			canvas.translate((float) (-sx), (float) (-sy));
		}

	}

	// These four private values are only assigned here; subclass getters may add to what they
	// report.
	public void setBounds(int minWidth, int cornerRadius, int style, int lineWidth) {
		this.minWidth = minWidth;
		this.cornerRadius = cornerRadius;
		this.style = style;
		this.lineWidth = lineWidth;
	}

	// Object.clone makes a shallow copy. If cloning fails, the error is logged and this same
	// instance is returned, so the result is then not a separate object.
	public Border copy() {
		try {
			return (Border) super.clone();
		} catch (CloneNotSupportedException e) {
			DebugAssertLog.logError(BorderBase.errorMessage, e);
			return this;
		}
	}

	public boolean hasCornerRadius() {
		return false;
	}

	public void drawViewTo(Canvas canvas, View vue, Path path) {
		int sx = vue.getScrollX();
		int sy = vue.getScrollY();
		if ((sx | sy) == 0) {
			this.drawPath(canvas, 0, 0, vue.getWidth(), vue.getHeight(), path);
		} else {
			canvas.translate((float) sx, (float) sy);
			this.drawPath(canvas, 0, 0, vue.getWidth(), vue.getHeight(), path);
			canvas.translate((float) (-sx), (float) (-sy));
		}

	}

	// All four sides get the maximum stroke width, so a width of 3 gives (3, 3, 3, 3) and true. A
	// type without dash support, or a width of 0, gives zeros and false.
	public boolean getPadding(Rect rect) {
		int mw = this.getMaxWidth();
		if (this.isDashSupported() && mw > 0) {
			rect.set(mw, mw, mw, mw);
			return true;
		} else {
			rect.set(0, 0, 0, 0);
			return false;
		}
	}

	public boolean hasBorder() {
		return false;
	}

	public void drawOnView(Canvas canvas, View vue) {
		int sx = vue.getScrollX();
		int sy = vue.getScrollY();
		if ((sx | sy) == 0) {
			this.draw(canvas, 0, 0, vue.getWidth(), vue.getHeight());
		} else {
			canvas.translate((float) sx, (float) sy);
			this.draw(canvas, 0, 0, vue.getWidth(), vue.getHeight());
			canvas.translate((float) (-sx), (float) (-sy));
		}

	}

	public int getAlpha() {
		return this.alpha;
	}

	public int getCornerRadius() {
		return this.cornerRadius;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public void drawInRectTo(Canvas canvas, Rect r, Path path) {
		this.drawPath(canvas, r.left, r.top, r.width(), r.height(), path);
	}

	public void drawInRect(Canvas canvas, Rect r) {
		this.draw(canvas, r.left, r.top, r.width(), r.height());
	}

	// drawTo paints the background and fills the path, then draw paints the frame itself; each
	// subclass decides what the two steps add.
	public void drawPath(Canvas canvas, int x, int y, int w, int h, Path path) {
		this.drawTo(canvas, x, y, w, h, path);
		this.draw(canvas, x, y, w, h);
	}

	public int getStyle() {
		return this.style;
	}

	public int getLineWidth() {
		return this.lineWidth;
	}

	private static String decodeString(char[] chars) {
		for (int index = 0, length = chars.length; length > index; ++index) {
			byte key;
			switch (index % 5) {
				case 0:
					key = 71;
					break;
				case 1:
					key = 8;
					break;
				case 2:
					key = 45;
					break;
				case 3:
					key = 46;
					break;
				default:
					key = 82;
			}

			chars[index] = (char) (chars[index] ^ key);
		}

		return (new String(chars)).intern();
	}

	private static char[] toCharKey(String string) {
		char[] chars = string.toCharArray();
		int length = chars.length;
		if (length == 1) {
			chars[0] = (char) (chars[0] ^ 82);
		}

		return chars;
	}

	public void drawRectTo(Canvas canvas, Rect r, Path path) {
		this.drawTo(canvas, r.left, r.top, r.width(), r.height(), path);
	}

	/** Copie du cadre (voir copy()). */
	@Override
	public Border clone() {
		// Delegating to copy makes subclass overrides of copy apply to clone as well.
		return copy();
	}

	/** Dessin du cadre en remplissant aussi le chemin de son contour (voir drawPath). */
	public void draw(Canvas canvas, int x, int y, int w, int h, Path path) {
		this.drawPath(canvas, x, y, w, h, path);
	}

	/** Contour du cadre : le cadre complet pour un cadre qui ne sépare pas fond et contour. */
	public void drawStroke(Canvas canvas, int x, int y, int w, int h) {
		this.draw(canvas, x, y, w, h);
	}

	/** Couleur du contour : celle du bord haut. */
	public int getStrokeColor() {
		return getTopColor();
	}

	/** Épaisseur du contour : la largeur du trait. */
	public int getThickness() {
		return getLineWidth();
	}

	/** Le cadre découpe le contenu du champ (coins arrondis). */
	public boolean isClipped() {
		return hasCornerRadius();
	}

	public boolean isVisible() {
		// The frame counts as visible when a subclass reports a border or when the stroke color is
		// not 0.
		return hasBorder() || getStrokeColor() != 0;
	}

	/** Retrait du contenu par rapport au cadre. */
	public int getInset() {
		return inset;
	}

	public void setInset(int inset) {
		this.inset = inset;
	}

	/** Marge intérieure : l'épaisseur du contour et le retrait. */
	public int getPadding() {
		// With a thickness of 2 and an inset of 3, this gives 5.
		return getThickness() + inset;
	}

	/** Profondeur de l'ombre du cadre. */
	public void setShadow(int depth) {
		this.shadow = depth;
	}

	public int getMinWidth() {
		return this.minWidth;
	}

	private static final String errorMessage = decodeString(toCharKey(""));
}
