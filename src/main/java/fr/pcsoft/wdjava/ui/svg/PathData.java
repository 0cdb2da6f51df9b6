/*
 * A cursor over a string. The instance methods skip commas and white space and read numbers or arc
 * flags, advancing pos. The static parse drives that cursor one command at a time, tracking the
 * current point, the subpath start and the last control point so that relative, smooth and closing
 * commands can be built. It stops at the first unreadable spot and keeps what was drawn, while arc
 * turns an SVG endpoint arc into an Android oval arc. SvgParser reuses the cursor for plain number
 * lists.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Lecture des données de tracé SVG (attribut « d ») en {@link Path} : commandes M L H V C S Q T A Z
 * en absolu (majuscules) et en relatif (minuscules). Sert aussi à lire des listes de nombres.
 */
final class PathData {
	private final String texte;
	private int pos = 0;

	PathData(String texte) {
		this.texte = texte;
	}

	private void sauterSeparateurs() {
		while (pos < texte.length()) {
			char c = texte.charAt(pos);
			if (c == ',' || Character.isWhitespace(c)) {
				pos++;
			} else {
				break;
			}
		}
	}

	/** Un nombre suit (après les séparateurs). */
	boolean aNombre() {
		sauterSeparateurs();
		if (pos >= texte.length()) {
			return false;
		}
		char c = texte.charAt(pos);
		return Character.isDigit(c) || c == '-' || c == '+' || c == '.';
	}

	/** Lit le nombre suivant (« 1.5.5 » se lit 1.5 puis .5, « 1-2 » se lit 1 puis -2). */
	float nombre() {
		sauterSeparateurs();
		int debut = pos;
		if (pos < texte.length() && (texte.charAt(pos) == '-' || texte.charAt(pos) == '+')) {
			pos++;
		}
		boolean point = false;
		while (pos < texte.length()) {
			char c = texte.charAt(pos);
			if (Character.isDigit(c)) {
				pos++;
			} else if (c == '.' && !point) {
				point = true;
				pos++;
			} else if ((c == 'e' || c == 'E') && pos + 1 < texte.length()) {
				pos++;
				if (texte.charAt(pos) == '-' || texte.charAt(pos) == '+') {
					pos++;
				}
			} else {
				break;
			}
		}
		// When nothing readable is here, one character is skipped and 0 is returned, so looping
		// callers always move forward.
		if (pos == debut) {
			pos++;
			return 0f;
		}
		try {
			return Float.parseFloat(texte.substring(debut, pos));
		} catch (NumberFormatException e) {
			// A malformed token such as 2e followed by a space still advances past it and yields
			// 0.
			return 0f;
		}
	}

	/** Lit un drapeau d'arc (0 ou 1, éventuellement collé au suivant). */
	private boolean drapeau() {
		sauterSeparateurs();
		// Flags may be packed without separators, so a 0 or 1 is taken as a single character. In A
		// 5 5 0 11 10 10 the flags are 1 and 1 and the end point is 10,10.
		if (pos < texte.length() && (texte.charAt(pos) == '0' || texte.charAt(pos) == '1')) {
			return texte.charAt(pos++) == '1';
		}
		return nombre() != 0f;
	}

	static Path parse(String d) {
		PathData l = new PathData(d);
		Path p = new Path();
		float x = 0, y = 0, debutX = 0, debutY = 0, ctrlX = 0, ctrlY = 0;
		char cmd = 0, precedente = 0;
		while (true) {
			l.sauterSeparateurs();
			if (l.pos >= l.texte.length()) {
				break;
			}
			final int avant = l.pos;
			char c = l.texte.charAt(l.pos);
			// Letters start a new command, except e and E, which belong to exponents.
			if (Character.isLetter(c) && c != 'e' && c != 'E') {
				cmd = c;
				l.pos++;
			} else if (cmd == 0) {
				break;
			} else if (cmd == 'M') {
				cmd = 'L';
			} else if (cmd == 'm') {
				cmd = 'l';
			}
			boolean rel = Character.isLowerCase(cmd);
			// Relative commands add the current point: from 10,5, l 3 4 goes to 13,9.
			float ox = rel ? x : 0, oy = rel ? y : 0;
			switch (Character.toUpperCase(cmd)) {
			case 'M':
				x = ox + l.nombre();
				y = oy + l.nombre();
				p.moveTo(x, y);
				debutX = x;
				debutY = y;
				break;
			case 'L':
				x = ox + l.nombre();
				y = oy + l.nombre();
				p.lineTo(x, y);
				break;
			case 'H':
				x = ox + l.nombre();
				p.lineTo(x, y);
				break;
			case 'V':
				y = oy + l.nombre();
				p.lineTo(x, y);
				break;
			case 'C': {
				float x1 = ox + l.nombre(), y1 = oy + l.nombre();
				ctrlX = ox + l.nombre();
				ctrlY = oy + l.nombre();
				x = ox + l.nombre();
				y = oy + l.nombre();
				p.cubicTo(x1, y1, ctrlX, ctrlY, x, y);
				break;
			}
			case 'S': {
				// S reflects the previous second control point only right after C or S; otherwise
				// the first control point is the current point. A curve ending at 10,10 with
				// control 8,6 gives a reflected point of 12,14.
				boolean suite = "CcSs".indexOf(precedente) >= 0;
				float x1 = suite ? 2 * x - ctrlX : x, y1 = suite ? 2 * y - ctrlY : y;
				ctrlX = ox + l.nombre();
				ctrlY = oy + l.nombre();
				x = ox + l.nombre();
				y = oy + l.nombre();
				p.cubicTo(x1, y1, ctrlX, ctrlY, x, y);
				break;
			}
			case 'Q':
				ctrlX = ox + l.nombre();
				ctrlY = oy + l.nombre();
				x = ox + l.nombre();
				y = oy + l.nombre();
				p.quadTo(ctrlX, ctrlY, x, y);
				break;
			case 'T': {
				boolean suite = "QqTt".indexOf(precedente) >= 0;
				ctrlX = suite ? 2 * x - ctrlX : x;
				ctrlY = suite ? 2 * y - ctrlY : y;
				x = ox + l.nombre();
				y = oy + l.nombre();
				p.quadTo(ctrlX, ctrlY, x, y);
				break;
			}
			case 'A': {
				float rx = Math.abs(l.nombre()), ry = Math.abs(l.nombre()), rotation = l.nombre();
				boolean grand = l.drapeau(), sens = l.drapeau();
				float x2 = ox + l.nombre(), y2 = oy + l.nombre();
				arc(p, x, y, x2, y2, rx, ry, rotation, grand, sens);
				x = x2;
				y = y2;
				break;
			}
			case 'Z':
				p.close();
				// Moves the current point back to the subpath start, so the next relative command
				// is measured from there.
				x = debutX;
				y = debutY;
				break;
			// An unknown command letter ends parsing and keeps the path built so far.
			default:
				return p;
			}
			if (l.pos == avant) {
				// Nombres sans commande qui les lise (après Z) : fin des données lisibles.
				break;
			}
			// Recorded after each command so that the next S or T can tell whether it follows a
			// matching curve.
			precedente = cmd;
		}
		return p;
	}

	/** Arc elliptique de (x1, y1) à (x2, y2) (paramétrage par extrémités de la norme SVG). */
	private static void arc(Path p, float x1, float y1, float x2, float y2, float rx, float ry, float rotation, boolean grand, boolean sens) {
		// Identical end points draw nothing, and a zero radius reduces the arc to a straight line.
		if (x1 == x2 && y1 == y2) {
			return;
		}
		if (rx == 0 || ry == 0) {
			p.lineTo(x2, y2);
			return;
		}
		double phi = Math.toRadians(rotation);
		double cos = Math.cos(phi), sin = Math.sin(phi);
		double dx = (x1 - x2) / 2.0, dy = (y1 - y2) / 2.0;
		double x1p = cos * dx + sin * dy, y1p = -sin * dx + cos * dy;
		double lambda = (x1p * x1p) / (rx * rx) + (y1p * y1p) / (ry * ry);
		// Radii too small to reach the end point are scaled by the square root of lambda: rx = ry
		// = 1 for points 4 apart gives lambda 4 and radii of 2.
		if (lambda > 1) {
			rx *= Math.sqrt(lambda);
			ry *= Math.sqrt(lambda);
		}
		double num = rx * rx * ry * ry - rx * rx * y1p * y1p - ry * ry * x1p * x1p;
		double den = rx * rx * y1p * y1p + ry * ry * x1p * x1p;
		// The sign picks, of the two possible centres, the one matching the large-arc and sweep
		// flags; max with 0 keeps rounding from producing a negative root after scaling.
		double coef = (grand == sens ? -1 : 1) * Math.sqrt(Math.max(0, num / den));
		double cxp = coef * rx * y1p / ry, cyp = -coef * ry * x1p / rx;
		double cx = cos * cxp - sin * cyp + (x1 + x2) / 2.0, cy = sin * cxp + cos * cyp + (y1 + y2) / 2.0;
		double debut = Math.toDegrees(Math.atan2((y1p - cyp) / ry, (x1p - cxp) / rx));
		double fin = Math.toDegrees(Math.atan2((-y1p - cyp) / ry, (-x1p - cxp) / rx));
		double balayage = fin - debut;
		// Forces the sweep in the requested direction; with the sweep flag set, -90 becomes 270.
		if (sens && balayage < 0) {
			balayage += 360;
		} else if (!sens && balayage > 0) {
			balayage -= 360;
		}
		RectF ovale = new RectF((float) (cx - rx), (float) (cy - ry), (float) (cx + rx), (float) (cy + ry));
		if (rotation == 0) {
			p.arcTo(ovale, (float) debut, (float) balayage, false);
		} else {
			// For a rotated ellipse, the whole path is turned back around the centre, the
			// axis-aligned arc is added, and the path is turned forward again, so earlier segments
			// return to place and only the arc ends up rotated.
			Matrix m = new Matrix();
			m.setRotate(-rotation, (float) cx, (float) cy);
			p.transform(m);
			p.arcTo(ovale, (float) debut, (float) balayage, false);
			m.setRotate(rotation, (float) cx, (float) cy);
			p.transform(m);
		}
		// Joins the arc's computed end to the exact end point, closing any gap left by rounding.
		p.lineTo(x2, y2);
	}
}
