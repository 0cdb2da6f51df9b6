/*
 * Reuses the line renderer's drawing and adds a filled polygon between the projected points and
 * the baseline of the series' axis. The path is rebuilt on each call from the coordinates already
 * stored in pointCoords. Each run of consecutive drawn points becomes its own closed piece.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import fr.pcsoft.wdjava.ui.champs.chart.ChartSeriesType;
import fr.pcsoft.wdjava.ui.champs.chart.model.WDChartSeries;

/**
 * Aires : la courbe de la série et, dessous, sa surface jusqu'à la ligne de base, dans la couleur de la série avec
 * son opacité.
 */
class AreaChartRenderer extends LineChartRenderer {
	private final Path areaPath = new Path();

	AreaChartRenderer(CartesianChartRenderer parent) {
		super(parent, ChartSeriesType.AREA);
	}

	@Override
	protected void fillUnder(Canvas canvas, WDChartSeries series, Paint paint, int color) {
		int base = yOf(baseValue(series.isOnSecondaryAxis()), series.isOnSecondaryAxis());
		areaPath.rewind();
		// first stays at MIN_VALUE while no run is open. Each run starts with a move to the
		// baseline at its first x.
		int first = Integer.MIN_VALUE;
		int last = 0;
		for (int i = 0, j = 0, n = pointIds.size(); i < n; i++) {
			int x = pointCoords.get(j++);
			// An x of MIN_VALUE marks a point that is not drawn and has no y after it. It closes
			// the current run, so the fill never bridges the gap.
			if (x == Integer.MIN_VALUE) {
				if (first != Integer.MIN_VALUE) {
					closeArea(base, first, last);
					first = Integer.MIN_VALUE;
				}
				continue;
			}
			int y = pointCoords.get(j++);
			if (first == Integer.MIN_VALUE) {
				areaPath.moveTo(x, base);
				first = x;
			}
			areaPath.lineTo(x, y);
			last = x;
		}
		if (first != Integer.MIN_VALUE) {
			closeArea(base, first, last);
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		paint.setAlpha(series.getAlpha());
		canvas.drawPath(areaPath, paint);
		// Full opacity is restored because the same paint is used for later drawing.
		paint.setAlpha(255);
	}

	private void closeArea(int base, int first, int last) {
		areaPath.lineTo(last, base);
		areaPath.lineTo(first, base);
		areaPath.close();
	}
}
