/*
 * Chart view bound to one chart field. The field becomes its touch listener at construction, so
 * touches reach it first. Any size change hides the tooltip and redraws through clearLayout.
 */
package fr.pcsoft.wdjava.ui.champs.chart;

import android.content.Context;

import fr.pcsoft.wdjava.ui.champs.chart.render.ChartView;

/**
 * Vue du champ graphe : ses touchers vont d'abord au champ (bulle d'information qui suit le doigt) ; un changement de
 * taille refait la mise en page.
 */
final class ChartViewImpl extends ChartView {

	ChartViewImpl(WDChampGraphe chart, Context context) {
		super(context);
		setOnTouchListener(chart);
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		clearLayout();
	}
}
