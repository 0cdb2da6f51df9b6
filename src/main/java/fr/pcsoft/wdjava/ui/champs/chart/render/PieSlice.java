/*
 * Holds the texts of one pie slice and places them outside the disc. layout measures the non-empty
 * lines, anchors the block on the ray through the middle of the slice and records which side it
 * falls on; draw then writes the lines in that box. layout must run before draw, since draw uses
 * the blockWidth and leftSide that layout sets.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.utils.RectBounds;
import fr.pcsoft.wdjava.ui.utils.TextDrawer;

/**
 * Textes d'une part de camembert (catégorie, valeur, pourcentage, une ligne chacun), placés hors du disque dans la
 * direction du milieu de la part.
 */
class PieSlice {
	private final PieRenderer renderer;
	/** Angle de début et étendue de la part, en degrés (sens des aiguilles d'une montre depuis 3 heures). */
	private final double angleFrom;
	private final double angle;
	private String label = null;
	private String valueText = null;
	private String percentText = null;
	/** Vrai si le texte est à gauche du disque (aligné à droite). */
	private boolean leftSide = false;
	private int blockWidth = 0;

	PieSlice(PieRenderer renderer, double angleFrom, double angle) {
		this.renderer = renderer;
		this.angleFrom = angleFrom;
		this.angle = angle;
	}

	final void setLabel(String label) {
		this.label = label;
	}

	final void setValueText(String valueText) {
		this.valueText = valueText;
	}

	final void setPercentText(String percentText) {
		this.percentText = percentText;
	}

	private String[] lines() {
		return new String[] { label, valueText, percentText };
	}

	/**
	 * Calcule la boîte des textes pour le rayon courant du rendu.
	 *
	 * @param textHeight hauteur d'une ligne
	 * @param gap        décalage de la part vers l'extérieur (pixels)
	 * @param box        reçoit la boîte des textes
	 */
	final void layout(int textHeight, int gap, RectBounds box) {
		Paint paint = renderer.getPaint();
		int lineCount = 0;
		blockWidth = 0;
		for (String line : lines()) {
			if (!StringUtils.isEmpty(line)) {
				lineCount++;
				blockWidth = Math.max(blockWidth, (int) Math.ceil(paint.measureText(line)));
			}
		}
		// Degrees are turned to radians; since screen y points down, growing angles turn
		// clockwise. For a slice starting at 0 and spanning 90 degrees, the middle is 45 degrees
		// and the anchor lies below and to the right of the centre.
		double middle = Math.toRadians(angleFrom + angle / 2);
		double distance = renderer.radius + Math.max(0, gap) + PieRenderer.labelOffset;
		int anchorX = renderer.centerX + (int) Math.round(distance * Math.cos(middle));
		int anchorY = renderer.centerY + (int) Math.round(distance * Math.sin(middle));
		int height = lineCount * textHeight;
		// For middles between 90 and 270 degrees the cosine is negative, so the block goes left of
		// the anchor and its lines are right-aligned against it.
		leftSide = Math.cos(middle) < 0;
		int left = leftSide ? anchorX - blockWidth : anchorX;
		// The block is centred vertically on the anchor: three lines of 20 pixels put its top 30
		// pixels above it.
		int top = anchorY - height / 2;
		box.setBounds(left, top, left + blockWidth, top + height);
	}

	/** Écrit les textes dans la boîte placée en (left, top). */
	final void draw(Canvas canvas, int left, int top, int textHeight) {
		Paint paint = renderer.getPaint();
		int y = top;
		for (String line : lines()) {
			// Empty lines are skipped here as in layout, so the drawn lines match the height
			// computed there.
			if (!StringUtils.isEmpty(line)) {
				if (leftSide) {
					TextDrawer.drawText(canvas, line, left + blockWidth, y, Paint.Align.RIGHT, paint);
				} else {
					TextDrawer.drawText(canvas, line, left, y, Paint.Align.LEFT, paint);
				}
				y += textHeight;
			}
		}
	}
}
