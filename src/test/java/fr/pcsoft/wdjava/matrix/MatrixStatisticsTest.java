/*
 * Checks the mean of a one-column matrix registered in the math context, and that no error is left
 * once the mean has been computed.
 */
package fr.pcsoft.wdjava.matrix;

import static org.junit.Assert.assertEquals;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexteMath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The means of a column of a registered matrix. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MatrixStatisticsTest
{
	@Test
	public void laMoyenneGeometriqueDeValeursInferieuresAUnEstCalculee()
	{
		// The AppManager is built before the math context is looked up, so that the registration
		// has an application to work in.
		new AppManager(RuntimeEnvironment.getApplication());
		WDAppelContexte.getContexteRequired(WDContexteMath.class).register(new Matrix2("taux", 2, 1, new double[][] { { 0.25 }, { 0.64 } }));
		// The expected 0.4 is the geometric mean of the two values: sqrt(0.25 × 0.64) = sqrt(0.16)
		// = 0.4, checked to within 1e-9.
		assertEquals(0.4, MatrixStatistics.mean("taux", 1, 0, true), 1e-9);
		assertEquals(0, MatrixStatistics.getError());
	}
}
