/*
 * Builds a bar-chart model with three X labels and the values 3, 7 and 13, rebuilds its axes, then
 * draws it on a 400 x 300 bitmap. The scale, pixel-mapping and hit-test checks all come after
 * draw, which lays out the plot area they read. The Y axis must start at 0, the value 13 must sit
 * below the plot's top, and value-to-pixel mapping must round-trip. A point halfway up the third
 * bar must hit series 0, point 2.
 */
package fr.pcsoft.wdjava.ui.champs.chart;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import fr.pcsoft.wdjava.ui.champs.chart.model.AxisKind;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartAxis;
import fr.pcsoft.wdjava.ui.champs.chart.model.ChartModel2;
import fr.pcsoft.wdjava.ui.champs.chart.render.CartesianChartRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A bar chart is laid out on "round" graduations: the Y axis starts at 0 and ends on a multiple of its step, values
 * map to pixels on that scale, and a bar under the finger is found back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChartAxisScaleTest
{
	@Test
	public void barresSurGraduationsRondes()
	{
		ChartModel2 model = new ChartModel2();
		model.getConfig().setChartStyle(ChartSeriesType.BAR);
		model.setXValues(new fr.pcsoft.wdjava.ui.champs.chart.model.ValueSeries(model, "jan", "fev", "mar"));
		// Passing true lets series 0 be obtained even though none was created before.
		model.getSeries(0, true).setValues(new double[] { 3, 7, 13 });
		model.rebuildAxes();

		CartesianChartRenderer renderer = new CartesianChartRenderer(model);
		renderer.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)), 400, 300);

		ChartAxis y = model.findAxis(AxisKind.Y);
		// An offset of 0 means the Y scale starts at zero.
		assertEquals(0.0, y.getOffset(), 0.0);
		// 13 is the largest value and no multiple of a round step: the scale goes on to the next graduation
		int top = renderer.toScreenY(13);
		int zero = renderer.toScreenY(0);
		assertEquals(zero, renderer.getPrimaryAxisY());
		// Screen Y grows downward, so a positive value maps above (smaller than) the zero line.
		// Its staying below the plot top shows the scale goes past 13.
		assertEquals(true, top > renderer.getPlotArea().getTop() && top < zero);
		// Mapping back from the pixel must give 13 to within 0.5.
		assertEquals(13.0, renderer.getYValueAt(top), 0.5);

		// the third bar (value 13) is found under a point halfway up
		int x = renderer.getPlotArea().getLeft() + renderer.getPlotArea().getWidth() * 5 / 6;
		// Halfway between the bar's top and the zero line is inside the bar.
		long hit = renderer.hitTest(x, (top + zero) / 2, true);
		// The low 32 bits hold the series index (0) and the high 32 bits the point index (2, the
		// third bar).
		assertEquals(0, (int) hit);
		assertEquals(2, (int) (hit >> 32));
	}
}
