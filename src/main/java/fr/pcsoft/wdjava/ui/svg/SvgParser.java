/*
 * Streaming pull parse that builds the tree while reading. A stack holds the open nodes, and each
 * recognised start tag becomes an element attached to the node on top. An ignore depth counts
 * nested tags inside unknown or title elements, so their whole subtree is skipped and their end
 * tags never pop the stack. creerElement turns each tag's attributes into geometry, transform and
 * presentation settings using the static helpers. Any XML, I/O or runtime error releases the
 * partial document and surfaces as AttributeException; close shuts the stream afterwards.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import fr.pcsoft.wdjava.core.utils.StreamUtils;

/**
 * Lecture d'un fichier SVG en arbre d'éléments ({@link SvgDocument}). Éléments reconnus : svg, g,
 * defs, symbol, use, path, rect, circle, ellipse, line, polyline, polygon, title ; les autres sont
 * ignorés avec leur contenu. Attributs de présentation lus sur l'élément ou dans « style ».
 */
final class SvgParser {

	/**
	 * Stream of the last parse, kept so that close can shut it, because parse itself leaves it
	 * open.
	 */
	private InputStream source = null;

	/**
	 * Lit le document du flux.
	 * @param options réservé (0).
	 * @throws AttributeException si le fichier n'est pas un SVG bien formé.
	 */
	SvgDocument parse(InputStream flux, int options) throws AttributeException {
		source = flux;
		SvgDocument document = new SvgDocument();
		try {
			XmlPullParser xml = Xml.newPullParser();
			xml.setInput(flux, null);
			Deque<SvgNode> parents = new ArrayDeque<>();
			// The document sits at the bottom of the stack, so top-level elements attach to it and
			// an outer svg is recognised as the root.
			parents.push(document);
			int ignore = 0;
			boolean titre = false;
			for (int evt = xml.getEventType(); evt != XmlPullParser.END_DOCUMENT; evt = xml.next()) {
				if (evt == XmlPullParser.START_TAG) {
					// Inside a skipped subtree, each start tag only deepens the count: an unknown
					// element with a child that holds a grandchild counts 1, 2, 3 and drops back
					// to 0 at its own end tag.
					if (ignore > 0) {
						ignore++;
						continue;
					}
					String nom = localName(xml.getName());
					// title is skipped like an unknown element, but its direct text becomes the
					// document title.
					if (nom.equals("title")) {
						titre = true;
						ignore = 1;
						continue;
					}
					ElementBase element = creerElement(nom, parents.peek(), document, xml);
					if (element == null) {
						ignore = 1;
						continue;
					}
					document.attachNode(parents.peek(), element);
					parents.push(element);
				} else if (evt == XmlPullParser.END_TAG) {
					if (ignore > 0) {
						ignore--;
						// Any end tag inside the skipped part stops title capture, so text that
						// follows a nested tag inside title is not kept.
						titre = false;
					} else if (parents.size() > 1) {
						parents.pop();
					}
				} else if (evt == XmlPullParser.TEXT && titre && ignore == 1) {
					document.setTitle(xml.getText().trim());
				}
			}
		} catch (XmlPullParserException | IOException | RuntimeException e) {
			// The partial tree is released before rethrowing. Runtime errors are caught too, so
			// failures in the helpers also surface as AttributeException, with toString used when
			// there is no message.
			document.detach();
			throw new AttributeException(e.getMessage() != null ? e.getMessage() : e.toString());
		}
		// A document whose root was never set is rejected as not SVG.
		if (document.getRoot() == null) {
			throw new AttributeException("svg");
		}
		return document;
	}

	void close() {
		StreamUtils.closeQuietly(source);
		source = null;
	}

	private static String localName(String nom) {
		// Drops any namespace prefix, so svg:rect and xlink:href match rect and href.
		int i = nom.indexOf(':');
		return i >= 0 ? nom.substring(i + 1) : nom;
	}

	private static String attribut(XmlPullParser xml, String nom) {
		for (int i = 0; i < xml.getAttributeCount(); i++) {
			if (localName(xml.getAttributeName(i)).equals(nom)) {
				return xml.getAttributeValue(i);
			}
		}
		return null;
	}

	private ElementBase creerElement(String nom, SvgNode parent, SvgDocument document, XmlPullParser xml) throws AttributeException {
		ElementBase e;
		switch (nom) {
		case "svg":
			// Only an svg directly under the document becomes the root with size and viewBox; a
			// nested svg is treated like a group.
			if (parent == document) {
				SvgRoot root = new SvgRoot();
				longueurs(root, xml, SvgAttribute.x, SvgAttribute.y, SvgAttribute.width, SvgAttribute.height);
				String vb = attribut(xml, "viewBox");
				if (vb != null) {
					float[] v = nombres(vb);
					// viewBox gives min-x, min-y, width and height, turned into corners: 0 0 100
					// 50 gives left 0, top 0, right 100 and bottom 50. Any other count of numbers
					// is ignored.
					if (v.length == 4) {
						root.setRectAttr(SvgAttribute.viewBox, new RectF(v[0], v[1], v[0] + v[2], v[1] + v[3]));
					}
				}
				String version = attribut(xml, "version");
				if (version != null) {
					root.setStringAttr(SvgAttribute.version, version);
				}
				e = root;
			} else {
				e = new StylableTransformElement();
			}
			break;
		case "g":
		case "a":
			e = new StylableTransformElement();
			break;
		case "defs":
		case "symbol":
			e = new TransformElement();
			break;
		case "use": {
			UseElement use = new UseElement();
			longueurs(use, xml, SvgAttribute.x, SvgAttribute.y, SvgAttribute.width, SvgAttribute.height);
			String href = attribut(xml, "href");
			if (href != null) {
				use.setStringAttr(SvgAttribute.href, href);
			}
			e = use;
			break;
		}
		case "circle":
			e = new CircleElement();
			longueurs(e, xml, SvgAttribute.cx, SvgAttribute.cy, SvgAttribute.r);
			break;
		case "ellipse":
			e = new EllipseElement();
			longueurs(e, xml, SvgAttribute.cx, SvgAttribute.cy, SvgAttribute.rx, SvgAttribute.ry);
			break;
		case "line":
			e = new LineElement();
			longueurs(e, xml, SvgAttribute.x1, SvgAttribute.y1, SvgAttribute.x2, SvgAttribute.y2);
			break;
		case "path": {
			PathElement p = new PathElement();
			String d = attribut(xml, "d");
			p.setPathAttr(SvgAttribute.d, d != null ? PathData.parse(d) : new Path());
			e = p;
			break;
		}
		case "rect": {
			PathElement p = new PathElement();
			float x = nombre(attribut(xml, "x")), y = nombre(attribut(xml, "y"));
			float w = nombre(attribut(xml, "width")), h = nombre(attribut(xml, "height"));
			String srx = attribut(xml, "rx"), sry = attribut(xml, "ry");
			// A missing rx or ry takes the other one's value, and both missing give 0, so rx 5
			// alone rounds the corners 5 by 5.
			float rx = nombre(srx != null ? srx : sry), ry = nombre(sry != null ? sry : srx);
			Path chemin = new Path();
			// A zero or negative size leaves the path empty. Radii are capped at half a side, so
			// rx 30 on a 40-wide rect becomes 20.
			if (w > 0 && h > 0) {
				chemin.addRoundRect(new RectF(x, y, x + w, y + h), Math.min(rx, w / 2), Math.min(ry, h / 2), Path.Direction.CW);
			}
			p.setPathAttr(SvgAttribute.d, chemin);
			e = p;
			break;
		}
		case "polyline":
		case "polygon": {
			PathElement p = new PathElement();
			float[] pts = nombres(attribut(xml, "points"));
			Path chemin = new Path();
			// Points are read in pairs and an odd last number is dropped: 0 0 10 0 10 gives a
			// single segment.
			for (int i = 0; i + 1 < pts.length; i += 2) {
				if (i == 0) {
					chemin.moveTo(pts[i], pts[i + 1]);
				} else {
					chemin.lineTo(pts[i], pts[i + 1]);
				}
			}
			// A polygon is closed only once it has two points, meaning four numbers.
			if (nom.equals("polygon") && pts.length >= 4) {
				chemin.close();
			}
			p.setPathAttr(SvgAttribute.d, chemin);
			e = p;
			break;
		}
		default:
			return null;
		}
		String id = attribut(xml, "id");
		if (id != null) {
			e.setLabel(id);
		}
		String transform = attribut(xml, "transform");
		// transform is applied only to elements that accept a matrix and is ignored on the others.
		if (transform != null && e instanceof MatrixTransformable) {
			((MatrixTransformable) e).applyMatrix(transformation(transform));
		}
		// Attributes are applied first and style declarations after, so style wins on conflicts:
		// fill red with style fill:blue ends blue.
		for (int i = 0; i < xml.getAttributeCount(); i++) {
			presentation(e, localName(xml.getAttributeName(i)), xml.getAttributeValue(i).trim());
		}
		String style = attribut(xml, "style");
		if (style != null) {
			for (String decl : style.split(";")) {
				int deux = decl.indexOf(':');
				// Declarations with nothing before the colon, or with no colon, such as the empty
				// piece after a trailing semicolon, are skipped.
				if (deux > 0) {
					presentation(e, decl.substring(0, deux).trim(), decl.substring(deux + 1).trim());
				}
			}
		}
		return e;
	}

	private static void longueurs(ElementBase e, XmlPullParser xml, SvgAttribute... attributs) throws AttributeException {
		for (SvgAttribute a : attributs) {
			String v = attribut(xml, a.name());
			if (v != null) {
				e.setLengthAttr(a, longueur(v));
			}
		}
	}

	/** Attribut de présentation (remplissage, trait, visibilité...) ; les autres noms sont ignorés. */
	private static void presentation(ElementBase e, String nom, String valeur) {
		switch (nom) {
		case "fill":
			e.ensureStyle().setFillPaint(peinture(valeur));
			break;
		case "stroke":
			e.ensureStyle().setStrokePaint(peinture(valeur));
			break;
		case "fill-opacity":
			e.ensureStyle().setFillOpacity(nombre(valeur));
			break;
		case "stroke-opacity":
			e.ensureStyle().setStrokeOpacity(nombre(valeur));
			break;
		case "opacity":
			e.ensureStyle().setRatio(nombre(valeur));
			break;
		case "stroke-width":
			e.ensureStyle().setStrokeWidth(longueur(valeur));
			break;
		case "stroke-miterlimit":
			e.ensureStyle().setMiterLimit(nombre(valeur));
			break;
		case "stroke-linecap":
			// Unrecognised cap values fall back to butt, and unrecognised joins to miter.
			e.ensureStyle().setCap(valeur.equals("round") ? fr.pcsoft.wdjava.ui.dessin.peintre.CapStyle.ROUNDED
					: valeur.equals("square") ? fr.pcsoft.wdjava.ui.dessin.peintre.CapStyle.SQUARE : fr.pcsoft.wdjava.ui.dessin.peintre.CapStyle.BUTT);
			break;
		case "stroke-linejoin":
			e.ensureStyle().setJoin(valeur.equals("round") ? fr.pcsoft.wdjava.ui.dessin.peintre.JoinStyle.ROUND
					: valeur.equals("bevel") ? fr.pcsoft.wdjava.ui.dessin.peintre.JoinStyle.BEVEL : fr.pcsoft.wdjava.ui.dessin.peintre.JoinStyle.MITER);
			break;
		case "stroke-dasharray":
			if (valeur.equals("none")) {
				e.ensureStyle().setDashArray(null);
			} else {
				// Dash lengths may be separated by commas or blanks, and each keeps its own unit:
				// 5,2mm gives 5 px then 2 mm.
				String[] parts = valeur.split("[\\s,]+");
				List<Length> l = new ArrayList<>();
				for (String p : parts) {
					if (!p.isEmpty()) {
						l.add(longueur(p));
					}
				}
				e.ensureStyle().setDashArray(l.toArray(new Length[0]));
			}
			break;
		case "stroke-dashoffset":
			e.ensureStyle().setDashOffset(longueur(valeur));
			break;
		case "fill-rule":
			// Coded as 1 for evenodd and 0 for everything else, nonzero included.
			e.ensureStyle().setFillRule(valeur.equals("evenodd") ? 1 : 0);
			break;
		case "visibility":
			e.ensureStyle().setVisible(!valeur.equals("hidden") && !valeur.equals("collapse"));
			break;
		case "display":
			// A display value other than none does not make the element visible again; only
			// visibility does.
			if (valeur.equals("none")) {
				e.ensureStyle().setVisible(false);
			}
			break;
		default:
			break;
		}
	}

	/** Peinture : « none », une couleur, ou une référence « url(#id) ». */
	static Paint2 peinture(String valeur) {
		if (valeur.startsWith("url(")) {
			int fin = valeur.indexOf(')');
			// The reference runs up to the closing parenthesis, or to the end if there is none,
			// and a leading # is dropped, so url(#grad1) refers to grad1.
			String ref = valeur.substring(4, fin > 4 ? fin : valeur.length()).trim();
			return new NamedReference(ref.startsWith("#") ? ref.substring(1) : ref, null);
		}
		if (valeur.equals("none") || valeur.equals("transparent")) {
			return NumberValue.fromValue(0);
		}
		return NumberValue.fromValue(couleur(valeur));
	}

	/** Couleur ARGB opaque (#rgb, #rrggbb, rgb(r,g,b), nom). Noir si la couleur n'est pas lisible. */
	static int couleur(String v) {
		try {
			if (v.startsWith("#") && v.length() == 4) {
				char r = v.charAt(1), g = v.charAt(2), b = v.charAt(3);
				// Short hex is expanded by doubling each digit, so #f80 becomes #ff8800, with
				// alpha forced opaque.
				return Color.parseColor("#" + r + r + g + g + b + b) | 0xFF000000;
			}
			if (v.startsWith("rgb(")) {
				String[] c = v.substring(4, v.indexOf(')')).split(",");
				int[] rgb = new int[3];
				for (int i = 0; i < 3; i++) {
					String s = c[i].trim();
					// Percent components are scaled to 0..255, so 100% gives 255.
					rgb[i] = s.endsWith("%") ? Math.round(Float.parseFloat(s.substring(0, s.length() - 1)) * 2.55f) : Integer.parseInt(s);
				}
				return Color.rgb(rgb[0], rgb[1], rgb[2]);
			}
			// Everything else goes to Color.parseColor with alpha forced opaque. Any failure here,
			// or an rgb() with fewer than three parts, gives opaque black.
			return Color.parseColor(v) | 0xFF000000;
		} catch (RuntimeException e) {
			return 0xFF000000;
		}
	}

	static Length longueur(String v) {
		v = v.trim();
		int fin = v.length();
		// Trailing letters and % are taken as the unit: 12.5mm splits into 12.5 and mm. An unknown
		// or missing unit counts as px.
		while (fin > 0 && (Character.isLetter(v.charAt(fin - 1)) || v.charAt(fin - 1) == '%')) {
			fin--;
		}
		String unite = v.substring(fin);
		float valeur = nombre(v.substring(0, fin));
		LengthUnit u;
		switch (unite) {
		case "%": u = LengthUnit.percent; break;
		case "in": u = LengthUnit.in; break;
		case "cm": u = LengthUnit.cm; break;
		case "mm": u = LengthUnit.mm; break;
		case "pt": u = LengthUnit.pt; break;
		case "pc": u = LengthUnit.pc; break;
		case "em": u = LengthUnit.em; break;
		case "ex": u = LengthUnit.ex; break;
		default: u = LengthUnit.px; break;
		}
		return new Length(valeur, u);
	}

	static float nombre(String v) {
		if (v == null) {
			return 0f;
		}
		float[] n = nombres(v);
		// Only the first number counts, so 3 4 reads as 3, and an empty or unreadable text gives
		// 0.
		return n.length > 0 ? n[0] : 0f;
	}

	/** Suite de nombres séparés par des blancs ou des virgules (« 1,2 3-4 » donne 1 2 3 -4). */
	static float[] nombres(String v) {
		if (v == null) {
			return new float[0];
		}
		PathData lecteur = new PathData(v);
		List<Float> l = new ArrayList<>();
		// Stops at the first character that cannot start a number, so 1 2 x 3 gives only 1 and 2.
		while (lecteur.aNombre()) {
			l.add(lecteur.nombre());
		}
		float[] r = new float[l.size()];
		for (int i = 0; i < r.length; i++) {
			r[i] = l.get(i);
		}
		return r;
	}

	/** Transformation « matrix(...) translate(...) scale(...) rotate(...) skewX(...) skewY(...) ». */
	static Matrix transformation(String v) {
		Matrix m = new Matrix();
		int i = 0;
		while (true) {
			int ouv = v.indexOf('(', i);
			int ferm = ouv < 0 ? -1 : v.indexOf(')', ouv);
			if (ferm < 0) {
				break;
			}
			String nom = v.substring(i, ouv).replace(",", " ").trim();
			float[] a = nombres(v.substring(ouv + 1, ferm));
			Matrix t = new Matrix();
			switch (nom) {
			case "matrix":
				if (a.length == 6) {
					// matrix(a b c d e f) fills Android's row-major 3x3 with the rows a c e, b d f
					// and 0 0 1.
					t.setValues(new float[] { a[0], a[2], a[4], a[1], a[3], a[5], 0, 0, 1 });
				}
				break;
			case "translate":
				if (a.length > 0) {
					t.setTranslate(a[0], a.length > 1 ? a[1] : 0);
				}
				break;
			case "scale":
				if (a.length > 0) {
					t.setScale(a[0], a.length > 1 ? a[1] : a[0]);
				}
				break;
			case "rotate":
				if (a.length >= 3) {
					t.setRotate(a[0], a[1], a[2]);
				} else if (a.length > 0) {
					t.setRotate(a[0]);
				}
				break;
			case "skewX":
				if (a.length > 0) {
					t.setSkew((float) Math.tan(Math.toRadians(a[0])), 0);
				}
				break;
			case "skewY":
				if (a.length > 0) {
					t.setSkew(0, (float) Math.tan(Math.toRadians(a[0])));
				}
				break;
			// Unknown names, or groups with the wrong number of values, leave t as the identity.
			default:
				break;
			}
			// preConcat makes the leftmost group act last on points, as SVG lists compose:
			// translate(10) scale(2) maps x 1 to 12.
			m.preConcat(t);
			i = ferm + 1;
		}
		return m;
	}
}
