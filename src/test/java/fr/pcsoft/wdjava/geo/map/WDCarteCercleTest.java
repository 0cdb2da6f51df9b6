/*
 * Sets a centre on a map circle, clones the circle, sets another centre on the clone, and checks
 * that the two latitudes stay apart.
 */
package fr.pcsoft.wdjava.geo.map;

import static org.junit.Assert.assertEquals;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.geo.WDGeoPosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A map circle keeps its own centre: a clone gets a copy of it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDCarteCercleTest
{
	private static WDGeoPosition position(double latitude)
	{
		WDGeoPosition p = new WDGeoPosition();
		// Only the latitude is set, since it is the only value the assertions compare.
		p.getLocation().setLatitude(latitude);
		return p;
	}

	@Test
	public void centreDuCloneChangeSansToucherLOriginal()
	{
		WDCarteCercle cercle = new WDCarteCercle();
		cercle.setProp(EWDPropriete.PROP_CENTRE, position(14.7));
		WDCarteCercle clone = (WDCarteCercle) cercle.getClone();
		clone.setProp(EWDPropriete.PROP_CENTRE, position(48.8));
		// The original still reads 14.7 after the clone got 48.8, so setting the clone's centre
		// did not write through to a shared position.
		assertEquals(14.7, cercle.getCentre().getLatitude(), 0.0);
		assertEquals(48.8, clone.getCentre().getLatitude(), 0.0);
	}
}
