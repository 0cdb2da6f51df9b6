/*
 * Checks conversion between WDBeaconGroupe and WDBeaconRegion in both directions. buildBeacon maps
 * UUID, major and minor to the region's identifiers 1 to 3. The constructor taking a region maps
 * them back, along with the description. The second test sets a major above the limit and requires
 * BeaconException.
 */
package fr.pcsoft.wdjava.beacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.core.EWDPropriete;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A beacon group becomes the detection region of its identifiers (and a detected region the same group again);
 * an identifier out of the iBeacon range (major / minor 0..65535) is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDBeaconGroupeTest
{
	/**
	 * Fixed identifier shared by both tests; only its round trip through the region is compared.
	 */
	private static final String UUID = "f7826da6-4fa2-4e98-8024-bc5b71e0893e";

	@Test
	public void groupeVersRegionEtRetour() throws Exception
	{
		final WDBeaconGroupe groupe = new WDBeaconGroupe();
		groupe.setProp(EWDPropriete.PROP_UUID, UUID);
		groupe.setProp(EWDPropriete.PROP_MAJOR, 12);
		groupe.setProp(EWDPropriete.PROP_DESCRIPTION, "Agence");

		final WDBeaconRegion region = groupe.buildBeacon("r1");
		assertEquals(UUID, region.getId1().toString());
		assertEquals(12, region.getId2().toInt());
		// No minor was set, so the third identifier is null rather than 0.
		assertEquals(null, region.getId3());

		final WDBeaconGroupe relu = new WDBeaconGroupe(region);
		assertEquals(UUID, relu.getProp(EWDPropriete.PROP_UUID).getString());
		assertEquals(12, relu.getProp(EWDPropriete.PROP_MAJOR).getInt());
		// That absent third identifier reads back as minor -1 in the rebuilt group.
		assertEquals(-1, relu.getProp(EWDPropriete.PROP_MINOR).getInt());
		// The description survives the round trip, so the region carries it alongside the
		// identifiers.
		assertEquals("Agence", relu.getProp(EWDPropriete.PROP_DESCRIPTION).getString());
	}

	@Test
	public void majorHorsPlageRefuse()
	{
		final WDBeaconGroupe groupe = new WDBeaconGroupe();
		groupe.setProp(EWDPropriete.PROP_UUID, UUID);
		// 70000 is above 65535, the largest value a major may take.
		groupe.setProp(EWDPropriete.PROP_MAJOR, 70000);
		try
		{
			groupe.buildBeacon("r2");
			fail("major 70000 accepted");
		}
		catch (BeaconException e)
		{
			// refused
		}
	}
}
