/*
 * Makes the pie renderer draw a ring. The clip asked for per slice is a centred circle whose
 * radius is the hole-size percent of the radius, applied with DIFFERENCE so the hole is cut out of
 * the fill.
 */
package fr.pcsoft.wdjava.ui.champs.chart.render;

import android.graphics.Path;
import android.graphics.Region;

import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel2;

public class DonutRenderer extends PieRenderer {
	private Path clipPath=new Path();

	public DonutRenderer(ChartModel2 chartModel) {
		super(chartModel);
	}

	@Override
	protected Path createClipPath(ChartModel p_oChartModel) {
		int iIndex = p_oChartModel.getDonutHoleSize();
		// A hole size of zero or less gives no clip, so a full pie is drawn.
		if(iIndex<=0) {
			return null;
		}
		// The shared Path is rebuilt on every call because the caller shifts it by each exploded
		// slice's offset. For example, radius 100 and hole 50 give a circle of 50.
		clipPath.reset();
		clipPath.addCircle(centerX,centerY, (int) Math.floor((double) radius *iIndex/100.0), Path.Direction.CW);
		return clipPath;
	}

	@Override
	protected Region.Op clipOp() {
		return Region.Op.DIFFERENCE;
	}
}
