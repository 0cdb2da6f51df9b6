/*
 * Wraps one StandardFont chosen once in the constructor and scales its per-thousand metrics to the
 * point size, answering the FontDescriptor queries from the stored style bits. Bold and italic
 * bits steer the font choice; underline and strike-through bits are only stored and reported back.
 * The contents list starts with the base font name.
 */
package fr.pcsoft.wdjava.print.postscript;

import fr.pcsoft.wdjava.ui.font.FontDescriptor;

import java.util.LinkedList;

/**
 * Police d'impression : une des polices standard (choisie d'après le nom et le style), à une taille en points et
 * avec un angle d'écriture en degrés. Les mesures sont en points.
 */
public class PsFont implements FontDescriptor {

	private final StandardFont metrics;
	private final int size;
	private final int style;
	private final double angle;
	private final LinkedList<ResourceContent> contents = new LinkedList<ResourceContent>();

	/** Police standard la plus proche du nom (Helvetica par défaut), au style donné (constantes de FontDescriptor). */
	public PsFont(String name, int size, int style, double angle) {
		// Only the BOLD and ITALIC bits are passed on; UNDERLINE and STRIKE_THROUGH leave the
		// chosen metrics unchanged.
		this.metrics = StandardFont.findFont(name, (style & BOLD) != 0, (style & ITALIC) != 0, PsFontType.HELVETICA);
		this.size = size;
		this.style = style;
		this.angle = angle;
		contents.add(new ResourceContent(metrics.getFontName()));
	}

	/** Contenus de la ressource de la police ; le dernier est celui écrit dans le document. */
	public final LinkedList<ResourceContent> getContents() {
		// The list itself is returned, not a copy, so entries added by callers stay in the font.
		return contents;
	}

	/** Largeur du texte. */
	public final double getTextWidth(String text) {
		long total = 0;
		for (int i = 0; i < text.length(); i++) {
			total += metrics.getCharWidth(text.charAt(i));
		}
		// total × size is computed as a long, so long strings cannot overflow an int; e.g. one
		// 556-unit character at 12 points gives 556 × 12 / 1000 = 6.672 points.
		return total * size / 1000.0;
	}

	/** Hauteur au-dessus de la ligne de base. */
	public final double getAscent() {
		return metrics.getMaxY() * size / 1000.0;
	}

	/** Distance de la ligne de base au trait de soulignement (vers le bas). */
	public final double getUnderlineOffset() {
		return -metrics.underlinePosition * size / 1000.0;
	}

	/** Epaisseur des traits de soulignement et de barré. */
	public final double getLineWidth() {
		return metrics.underlineThickness * size / 1000.0;
	}

	/** Angle d'écriture en degrés. */
	public final double getAngle() {
		return angle;
	}

	@Override
	public int getSize() {
		return size;
	}

	@Override
	public String getName() {
		return metrics.getFontName();
	}

	@Override
	public int getStyle() {
		return style;
	}

	@Override
	public boolean isBold() {
		return (style & BOLD) != 0;
	}

	@Override
	public boolean isItalic() {
		return (style & ITALIC) != 0;
	}

	@Override
	public boolean isUnderline() {
		return (style & UNDERLINE) != 0;
	}

	@Override
	public boolean isStrikeThrough() {
		return (style & STRIKE_THROUGH) != 0;
	}

	@Override
	public boolean isDynamic() {
		return false;
	}
}
