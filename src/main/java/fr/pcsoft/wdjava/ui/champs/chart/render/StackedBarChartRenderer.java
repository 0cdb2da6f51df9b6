/*
 * Stacks every stacked-bar series into one bar per category, and all series share group slot 0.
 * stackedValue gives a bar's top as the sum of earlier same-sign values plus its own. barBase
 * gives its bottom as that earlier sum, or the axis base value when the sum is zero.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import fr.pcsoft.wdjava.ui.champs.chart.ChartSeriesType;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel2;
import fr.pcsoft.wdjava.ui.champs.chart.model.WDChartSeries;

/**
 * Barres empilées : une seule barre par catégorie, où chaque série s'ajoute aux précédentes ; les valeurs positives
 * s'empilent vers le haut et les négatives vers le bas (comme le calcul des bornes de l'axe).
 */
class StackedBarChartRenderer extends BarChartRenderer {

	StackedBarChartRenderer(CartesianChartRenderer parent) {
		super(parent, ChartSeriesType.STACKED_BAR);
	}

	@Override
	protected int barsPerGroup() {
		return 1;
	}

	@Override
	protected int barRank(int seriesIndex) {
		return 0;
	}

	/** Cumul des valeurs de même signe des séries empilées jusqu'à la série donnée (incluse). */
	@Override
	protected double stackedValue(WDChartSeries series, int seriesIndex, int pointIndex) {
		double value = animatedValue(series, pointIndex);
		// Take one category with values 3, -2 and 4 in series 0, 1 and 2. Series 2 ends at 3 + 4 =
		// 7, because only the positive 3 precedes it. Series 1 ends at 0 - 2 = -2, because no
		// negative value precedes it.
		return cumulate(seriesIndex, pointIndex, value >= 0) + value;
	}

	@Override
	protected double barBase(WDChartSeries series, int seriesIndex, int pointIndex) {
		double value = animatedValue(series, pointIndex);
		double below = cumulate(seriesIndex, pointIndex, value >= 0);
		return below != 0 ? below : baseValue(series.isOnSecondaryAxis());
	}

	/** Somme des valeurs (du signe donné) des séries empilées placées avant la série donnée. */
	private double cumulate(int seriesIndex, int pointIndex, boolean positive) {
		ChartModel2 chartModel = getChartModel();
		double sum = 0;
		for (int s = 0; s < seriesIndex; s++) {
			WDChartSeries other = chartModel.getSeries(s, false);
			// Series of another type, and series too short to have this point, add nothing to the
			// sum.
			if (other.getChartType() != ChartSeriesType.STACKED_BAR || pointIndex >= other.getNbValues()) {
				continue;
			}
			double v = animatedValue(other, pointIndex);
			if ((v >= 0) == positive) {
				sum += v;
			}
		}
		return sum;
	}
}
