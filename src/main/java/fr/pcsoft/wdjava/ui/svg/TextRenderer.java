/*
 * Renders the tree of an SvgDocument onto a Canvas, either a new ARGB bitmap or a recorded
 * Picture. Both entry points first resolve the output size through taille. They then bind a
 * renderer to that canvas and call dessiner, which fits the document area into the size and starts
 * from the root. dessinerElement recurses through containers and use references, merging each
 * element's style into a copy of the inherited one with fusion, and turns leaf shapes into a Path
 * with chemin. peindre then fills and strokes that path with the paints held in State, which are
 * reused for every shape of one rendering.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;

import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

/**
 * Dessin de l'arbre d'un {@link SvgDocument} sur un {@link Canvas} (bitmap ou {@link Picture}).
 * La zone du document (viewBox, sinon largeur et hauteur) est ajustée dans la taille demandée en
 * gardant ses proportions, centrée. Les styles s'héritent du parent ; chaque forme est remplie puis
 * tracée. Les peintures par référence (dégradés) ne sont pas dessinées.
 */
final class TextRenderer {

	/** Pixels par pouce des unités physiques à l'intérieur du dessin (norme CSS). */
	private static final float PX_PAR_POUCE = 96f;
	/** Profondeur maximale des renvois « use » (protège des renvois circulaires). */
	private static final int PROFONDEUR_MAX = 16;

	/** Options du tracé de texte. */
	static final class TextStyle {
		/** Les zones des mots posés sont cumulées (mesure du texte). */
		boolean trackBounds = false;
	}

	/** État courant du dessin : style effectif et pinceaux. */
	static final class State {
		final TextStyle style = new TextStyle();
		/**
		 * Style of the shape being painted, set by peindre before it draws.
		 */
		StrokeStyle trait;
		GraphicElement element;
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		/**
		 * Reused for every fill: the FILL style is set once in the constructor, and each shape
		 * only changes its color and anti-alias.
		 */
		final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		/**
		 * Reused for every stroke: width, miter and dash effect are reset per shape, but cap and
		 * join keep the previous shape's value when a style gives none.
		 */
		final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		/**
		 * Rewritten on every peindre call, so these describe only the last shape painted.
		 */
		boolean hasFill;
		boolean hasStroke;
	}

	final Canvas canvas;
	final State state = new State();
	private final SvgDocument document;
	/**
	 * Current nesting depth of use references, compared with PROFONDEUR_MAX before following
	 * another one.
	 */
	private int profondeur = 0;

	private TextRenderer(SvgDocument document, Canvas canvas) {
		this.document = document;
		this.canvas = canvas;
		state.fillPaint.setStyle(Paint.Style.FILL);
		state.strokePaint.setStyle(Paint.Style.STROKE);
	}

	/** Taille de rendu : celle demandée, sinon la taille propre du document à l'écran. */
	private static int[] taille(SvgDocument document, int largeur, int hauteur) {
		// A non-positive side is derived from the document bounds at screen density. With both
		// sides missing, the bounds give the size; with one side missing, the other follows the
		// bounds' aspect ratio.
		if (largeur <= 0 || hauteur <= 0) {
			RectF b = document.getBoundsOrDefault((float) fr.pcsoft.wdjava.ui.utils.DimensionUtils.getScreenDensityDpi());
			if (largeur <= 0 && hauteur <= 0) {
				largeur = Math.round(b.width());
				hauteur = Math.round(b.height());
			} else if (largeur <= 0) {
				// For example, bounds of 200x100 with hauteur 50 give largeur round(200*50/100) =
				// 100; bounds with no height fall back to a square.
				largeur = b.height() > 0 ? Math.round(b.width() * hauteur / b.height()) : hauteur;
			} else {
				hauteur = b.width() > 0 ? Math.round(b.height() * largeur / b.width()) : largeur;
			}
		}
		// null when even the derived size is empty, so callers return null instead of asking
		// Android for a zero-sized bitmap or picture.
		return largeur > 0 && hauteur > 0 ? new int[] { largeur, hauteur } : null;
	}

	/**
	 * Draws the document into a new ARGB_8888 bitmap of the resolved size; null when taille finds
	 * no usable size.
	 */
	static Bitmap renderBitmap(SvgDocument document, int largeur, int hauteur) {
		int[] t = taille(document, largeur, hauteur);
		if (t == null) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(t[0], t[1], Bitmap.Config.ARGB_8888);
		new TextRenderer(document, new Canvas(bitmap)).dessiner(t[0], t[1]);
		return bitmap;
	}

	static Picture renderPicture(SvgDocument document, int largeur, int hauteur) {
		int[] t = taille(document, largeur, hauteur);
		if (t == null) {
			return null;
		}
		Picture picture = new Picture();
		Canvas canvas = picture.beginRecording(t[0], t[1]);
		// endRecording is in finally, so the picture is closed even if drawing throws.
		try {
			new TextRenderer(document, canvas).dessiner(t[0], t[1]);
		} finally {
			picture.endRecording();
		}
		return picture;
	}

	private void dessiner(int largeur, int hauteur) {
		SvgRoot root = document.getRoot();
		if (root == null) {
			return;
		}
		RectF zone = root.getViewBox();
		// Without a usable viewBox, the area starts at the origin and takes the document bounds at
		// 96 dpi, each missing side falling back to the output size.
		if (zone == null || zone.width() <= 0 || zone.height() <= 0) {
			RectF b = document.getBoundsOrDefault(PX_PAR_POUCE);
			zone = new RectF(0, 0, b.width() > 0 ? b.width() : largeur, b.height() > 0 ? b.height() : hauteur);
		}
		// Uniform scale so the whole area fits. For example, a 100x50 area in 300x300 gives min(3,
		// 6) = 3, and the 300x150 drawing is centered with 75 px above and below.
		float echelle = Math.min(largeur / zone.width(), hauteur / zone.height());
		canvas.save();
		// Canvas transforms apply to points in reverse order: points are first shifted so the
		// area's top-left is the origin, then scaled, then offset to center.
		canvas.translate((largeur - zone.width() * echelle) / 2f, (hauteur - zone.height() * echelle) / 2f);
		canvas.scale(echelle, echelle);
		canvas.translate(-zone.left, -zone.top);
		// The root starts from the default style and is not reached through a use.
		dessinerElement(root, StrokeStyle.getDefault(), false);
		canvas.restore();
	}

	/**
	 * Converts a length to pixels at 96 dpi; a missing length counts as 0.
	 */
	private static float px(Length l) {
		return l != null ? l.toPixels(PX_PAR_POUCE) : 0f;
	}

	/** Style effectif : celui du parent, remplacé par ce que l'élément définit. */
	private static StrokeStyle fusion(StrokeStyle parent, StrokeStyle propre) {
		StrokeStyle s;
		try {
			// Works on a clone so the parent's style stays unchanged for the siblings; if cloning
			// fails, the parent object itself is modified and passed on.
			s = (StrokeStyle) parent.clone();
		} catch (CloneNotSupportedException e) {
			DebugAssertLog.logError("svg", e);
			s = parent;
		}
		// ratio (group opacity) is not inherited: it resets to 1 unless the element sets its own.
		// The parent's layer already fades the children, so the alpha is not applied twice.
		s.ratio = 1f;
		if (propre == null) {
			return s;
		}
		// Only properties whose flag is set on the element override the inherited value.
		if (propre.isFlagSet(StrokeStyle.FLAG_FILL_PAINT)) s.fillPaint = propre.fillPaint;
		if (propre.isFlagSet(StrokeStyle.FLAG_STROKE_PAINT)) s.strokePaint = propre.strokePaint;
		if (propre.isFlagSet(StrokeStyle.FLAG_FILL_OPACITY)) s.fillOpacity = propre.fillOpacity;
		if (propre.isFlagSet(StrokeStyle.FLAG_STROKE_OPACITY)) s.strokeOpacity = propre.strokeOpacity;
		if (propre.isFlagSet(StrokeStyle.FLAG_STROKE_WIDTH)) s.strokeWidth = propre.strokeWidth;
		if (propre.isFlagSet(StrokeStyle.FLAG_CAP)) s.cap = propre.cap;
		if (propre.isFlagSet(StrokeStyle.FLAG_JOIN)) s.join = propre.join;
		if (propre.isFlagSet(StrokeStyle.FLAG_MITER_LIMIT)) s.miterLimit = propre.miterLimit;
		if (propre.isFlagSet(StrokeStyle.FLAG_DASH_ARRAY)) s.dashArray = propre.dashArray;
		if (propre.isFlagSet(StrokeStyle.FLAG_DASH_OFFSET)) s.dashOffset = propre.dashOffset;
		if (propre.isFlagSet(StrokeStyle.FLAG_FILL_RULE)) s.fillRule = propre.fillRule;
		if (propre.isFlagSet(StrokeStyle.FLAG_VISIBLE)) s.visible = propre.visible;
		if (propre.isFlagSet(StrokeStyle.FLAG_ANTI_ALIAS)) s.antiAlias = propre.antiAlias;
		if (propre.isFlagSet(StrokeStyle.FLAG_RATIO)) s.ratio = propre.ratio;
		return s;
	}

	/**
	 * Dessine un élément et ses enfants.
	 * @param parRenvoi l'élément est dessiné par un « use » (les définitions ne se dessinent que
	 *            ainsi).
	 */
	private void dessinerElement(ElementBase e, StrokeStyle parent, boolean parRenvoi) {
		// TransformElement instances that are not StylableTransformElement are drawn only when
		// reached through a use.
		if (e instanceof TransformElement && !(e instanceof StylableTransformElement) && !parRenvoi) {
			return;
		}
		// GraphicElement instances are never drawn here.
		if (e instanceof GraphicElement) {
			return;
		}
		StrokeStyle st = fusion(parent, e.getStyle());
		// An invisible element hides its whole subtree.
		if (!st.visible) {
			return;
		}
		// Records the save level, so that the element's matrix, layer and use offset are undone
		// for the following siblings, even when drawing throws.
		int niveau = canvas.save();
		if (e instanceof MatrixTransformable && ((MatrixTransformable) e).getMatrix() != null) {
			canvas.concat(((MatrixTransformable) e).getMatrix());
		}
		// Opacity below 1 draws the element into an offscreen layer that is composited once. For
		// example, ratio 0.5 gives alpha round(127.5) = 128; a negative ratio clamps to 0.
		if (st.ratio < 1f) {
			canvas.saveLayerAlpha(null, Math.round(Math.max(0f, st.ratio) * 255));
		}
		try {
			if (e instanceof UseElement) {
				UseElement use = (UseElement) e;
				// The href is resolved through the document; a missing href or a target that is
				// not an ElementBase draws nothing.
				SvgElement cible = use.getHref() != null ? document.findNodeByPath(use.getHref()) : null;
				// The depth cap stops circular use chains after PROFONDEUR_MAX nested references.
				if (cible instanceof ElementBase && profondeur < PROFONDEUR_MAX) {
					// The use offset x and y applies after the use's own matrix, in its coordinate
					// system.
					canvas.translate(px(use.x), px(use.y));
					profondeur++;
					// The target inherits the use's merged style and is flagged parRenvoi, so
					// definitions can draw.
					dessinerElement((ElementBase) cible, st, true);
					profondeur--;
				}
			} else if (e instanceof ContainerElement) {
				// Children are drawn in document order, so later ones land on top.
				for (SvgElement enfant : ((ContainerElement) e).getChildren()) {
					if (enfant instanceof ElementBase) {
						dessinerElement((ElementBase) enfant, st, false);
					}
				}
			} else {
				// Leaf elements are painted only when chemin knows their shape.
				Path chemin = chemin(e);
				if (chemin != null) {
					peindre(chemin, st);
				}
			}
		} finally {
			canvas.restoreToCount(niveau);
		}
	}

	/**
	 * Builds the outline of a basic shape in user units. A PathElement returns its own stored path
	 * rather than the new one, so peindre's setFillType applies to that stored path. Unknown
	 * element types return null.
	 */
	private static Path chemin(ElementBase e) {
		Path p = new Path();
		if (e instanceof PathElement) {
			return ((PathElement) e).getPath();
		} else if (e instanceof CircleElement) {
			CircleElement c = (CircleElement) e;
			p.addCircle(px(c.centerX), px(c.centerY), px(c.radius), Path.Direction.CW);
		} else if (e instanceof EllipseElement) {
			EllipseElement c = (EllipseElement) e;
			float cx = px(c.centerX), cy = px(c.centerY), rx = px(c.radiusX), ry = px(c.radiusY);
			p.addOval(new RectF(cx - rx, cy - ry, cx + rx, cy + ry), Path.Direction.CW);
		} else if (e instanceof LineElement) {
			LineElement l = (LineElement) e;
			p.moveTo(px(l.x1), px(l.y1));
			p.lineTo(px(l.x2), px(l.y2));
		} else {
			return null;
		}
		return p;
	}

	/** Couleur d'une peinture ; 0 pour « none » ou une référence (non dessinée). */
	private static int couleur(Paint2 peinture) {
		// Only a NumberValue carries a color; peindre treats the 0 result as no fill or no stroke.
		return peinture instanceof NumberValue ? ((NumberValue) peinture).getValue() : 0;
	}

	/**
	 * Multiplies the color's own alpha by the opacity clamped to [0, 1]. For example, 0xFF336699
	 * with 0.5 gives alpha round(127.5) = 128, which is 0x80336699.
	 */
	private static int alpha(int couleur, float opacite) {
		int a = Math.round(((couleur >>> 24) & 0xFF) * Math.max(0f, Math.min(1f, opacite)));
		return (couleur & 0x00FFFFFF) | (a << 24);
	}

	/**
	 * Fills first and then strokes, so the stroke is drawn over the fill.
	 */
	private void peindre(Path chemin, StrokeStyle st) {
		state.trait = st;
		int fond = couleur(st.fillPaint);
		// A color value of 0 means no fill.
		state.hasFill = fond != 0;
		if (state.hasFill) {
			state.fillPaint.setAntiAlias(st.antiAlias);
			state.fillPaint.setColor(alpha(fond, st.fillOpacity));
			// fillRule 1 selects even-odd; any other value selects nonzero winding.
			chemin.setFillType(st.fillRule == 1 ? Path.FillType.EVEN_ODD : Path.FillType.WINDING);
			canvas.drawPath(chemin, state.fillPaint);
		}
		int trait = couleur(st.strokePaint);
		float epaisseur = px(st.strokeWidth);
		// A stroke needs both a color and a positive width.
		state.hasStroke = trait != 0 && epaisseur > 0;
		if (state.hasStroke) {
			Paint p = state.strokePaint;
			p.setAntiAlias(st.antiAlias);
			p.setColor(alpha(trait, st.strokeOpacity));
			p.setStrokeWidth(epaisseur);
			if (st.cap != null) {
				p.setStrokeCap(st.cap.cap);
			}
			if (st.join != null) {
				p.setStrokeJoin(st.join.join);
			}
			p.setStrokeMiter(st.miterLimit);
			// A null effect clears any dash left on the shared paint by a previous shape.
			p.setPathEffect(tirets(st));
			canvas.drawPath(chemin, p);
		}
	}

	/**
	 * Android's DashPathEffect takes on/off pairs, so an odd-length array is repeated to even
	 * length. For example, {5, 2, 3} becomes {5, 2, 3, 5, 2, 3}.
	 */
	private static DashPathEffect tirets(StrokeStyle st) {
		if (st.dashArray == null || st.dashArray.length == 0) {
			return null;
		}
		int n = st.dashArray.length % 2 == 0 ? st.dashArray.length : st.dashArray.length * 2;
		float[] intervalles = new float[n];
		float total = 0;
		for (int i = 0; i < n; i++) {
			// Negative lengths clamp to 0.
			intervalles[i] = Math.max(0f, px(st.dashArray[i % st.dashArray.length]));
			total += intervalles[i];
		}
		// An all-zero pattern gives no dash effect, so the line is drawn solid.
		return total > 0 ? new DashPathEffect(intervalles, px(st.dashOffset)) : null;
	}
}
