/*
 * Interface shared by the chart renderers. It holds spacing constants in density-scaled pixels and
 * declares drawing, release, point picking, tooltip placement and point location. The default
 * helpers all unpack the long returned by an exact hitTest, so an implementation only needs
 * hitTest for them to work.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import android.graphics.Canvas;

import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel;
import fr.pcsoft.wdjava.ui.utils.DimensionUtils;
import fr.pcsoft.wdjava.ui.utils.RectBounds;

/**
 * Contrat d'un générateur de rendu de graphique : dessin, recherche du point sous un doigt et placement de la bulle
 * d'information. Un résultat de {@link #hitTest} porte l'indice de la série dans ses 32 bits bas et l'indice de la
 * valeur dans ses 32 bits hauts (-1 : aucun).
 */
public interface ChartElement {
	/** Marge autour du graphique. */
	int MARGIN = DimensionUtils.DP_5;
	/** Marge intérieure du cadre de la légende. */
	int LEGEND_PADDING = DimensionUtils.DP_3;
	/** Espace entre les éléments de la légende. */
	int LEGEND_SPACING = DimensionUtils.DP_5;
	/** Côté de la case de couleur d'un élément de légende. */
	int LEGEND_BOX_SIZE = DimensionUtils.DP_10;
	/** Marge intérieure de la bulle d'information. */
	int TOOLTIP_PADDING = DimensionUtils.DP_4;
	/** Espace sous (ou sur) le titre du graphique. */
	int TITLE_GAP = DimensionUtils.DP_5;

	/** Dessine le graphique entier dans la zone (0, 0, largeur, hauteur) du canvas. */
	void draw(Canvas canvas, int width, int height);

	/** Libère les ressources du rendu. */
	void release();

	/**
	 * Recherche le point sous la position donnée.
	 *
	 * @param exact vrai pour n'accepter qu'un point proche, faux pour la valeur la plus proche en abscisse
	 * @return (indice de valeur &lt;&lt; 32) | indice de série, des indices à -1 si rien n'est trouvé
	 */
	long hitTest(int x, int y, boolean exact);

	/**
	 * Place la bulle d'information du point (valueIndex, seriesIndex) : la boîte reçue a la taille de la bulle et sa
	 * position est celle du doigt ; elle est déplacée près du point.
	 *
	 * @return faux si la bulle ne doit pas être affichée
	 */
	boolean positionTooltip(RectBounds box, int valueIndex, int seriesIndex, ChartModel model);

	/** Indice (à partir de 0) de la valeur sous la position, -1 si aucune. */
	default int hitTestPrimary(int x, int y) {
		// Exact mode, so only a point close to the position counts.
		long hit = hitTest(x, y, true);
		// The series half (low 32 bits) is checked before the value half is read, so a miss, with
		// -1 in the low half, gives -1. A hit on value 3 of series 1, packed as (3 << 32) | 1,
		// gives 3.
		return (int) hit >= 0 ? (int) (hit >> 32) : -1;
	}

	/** Indice (à partir de 0) de la série sous la position, -1 si aucune. */
	default int hitTestSecondary(int x, int y) {
		long hit = hitTest(x, y, true);
		// Here the value half decides: -1 in the high bits means no hit; otherwise the low half is
		// the series index.
		return (int) (hit >> 32) >= 0 ? (int) hit : -1;
	}

	/** Indice de la valeur (catégorie) sous la position, -1 si aucune. */
	default int getItemIndexAt(int x, int y) {
		// Same result as hitTestPrimary, under a category-oriented name.
		return hitTestPrimary(x, y);
	}

	/** Indice de la série (part) sous la position, -1 si aucune. */
	default int sliceIndexAt(int x, int y) {
		// Same result as hitTestSecondary, under a slice-oriented name.
		return hitTestSecondary(x, y);
	}

	/**
	 * Position à l'écran du point donné : (x &lt;&lt; 32) | y ; -1 dans les deux moitiés si le point n'est pas
	 * dessiné.
	 */
	long locatePoint(int pointIndex, int seriesIndex, boolean onSecondaryAxis);
}
