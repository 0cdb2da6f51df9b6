/*
 * Dash patterns stored as multiples of a unit. getIntervals scales them by the stroke width into
 * the on/off array that DashPathEffect takes.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

/** Motif d'un trait (continu, tirets, pointillés...). */
public enum DashStyle {
	/**
	 * UNDEF, CONTINUOUS and INVISIBLE have no pattern and draw as solid lines; INVISIBLE is hidden
	 * instead by alpha 0 in DefaultPainter's stroke state.
	 */
	UNDEF(null),
	CONTINUOUS(null),
	DASH(new float[] {3, 1}),
	DOTTED(new float[] {1, 1}),
	DASH_AND_DOT(new float[] {3, 1, 1, 1}),
	DOT_AND_DASH(new float[] {1, 1, 3, 1}),
	DASH_AND_DOUBLE_DOT(new float[] {3, 1, 1, 1, 1, 1}),
	INVISIBLE(null);

	/** Longueurs du motif (trait, blanc...) en épaisseurs de trait ; null pour un trait plein. */
	private final float[] motif;

	DashStyle(float[] motif) {
		this.motif = motif;
	}

	/** Longueurs du motif pour un trait de l'épaisseur donnée ; null pour un trait plein. */
	public float[] getIntervals(double epaisseur) {
		if (motif == null) {
			return null;
		}
		// The unit is twice the width, and at least 2: width 3 turns DASH {3, 1} into {18, 6},
		// while width 0.5 gives {6, 2}.
		float unite = (float) Math.max(1.0, epaisseur) * 2;
		float[] res = new float[motif.length];
		for (int i = 0; i < motif.length; i++) {
			res[i] = motif[i] * unite;
		}
		return res;
	}
}
