package fr.pcsoft.wdjava.beacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.altbeacon.beacon.Identifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A beacon group becomes the detection region of its identifiers (and a detected region the same group again);
 * an identifier out of the iBeacon range (major / minor 0..65535) is refused; a region read back from its
 * serialized form finds its procedure again by name and receives the detected beacons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDBeaconGroupeTest
{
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
		assertEquals(null, region.getId3());

		final WDBeaconGroupe relu = new WDBeaconGroupe(region);
		assertEquals(UUID, relu.getProp(EWDPropriete.PROP_UUID).getString());
		assertEquals(12, relu.getProp(EWDPropriete.PROP_MAJOR).getInt());
		assertEquals(-1, relu.getProp(EWDPropriete.PROP_MINOR).getInt());
		assertEquals("Agence", relu.getProp(EWDPropriete.PROP_DESCRIPTION).getString());
	}

	@Test
	public void majorHorsPlageRefuse()
	{
		final WDBeaconGroupe groupe = new WDBeaconGroupe();
		groupe.setProp(EWDPropriete.PROP_UUID, UUID);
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

	private static int detections = 0;

	public static WDObjet detecte(WDObjet beacons)
	{
		detections++;
		return null;
	}

	private static WDBeaconRegion relire(WDBeaconRegion region) throws Exception
	{
		final ByteArrayOutputStream octets = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(octets))
		{
			out.writeObject(region);
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(octets.toByteArray())))
		{
			return (WDBeaconRegion) in.readObject();
		}
	}

	@Test
	public void regionReluRecoitLesBeaconsDetectes() throws Exception
	{
		final WDBeaconRegion region = new WDBeaconRegion("r3", Identifier.parse(UUID), null, null, "Agence");
		// the procedure's name: a two-character prefix, then the name of the method
		region.setCallback(new WDCallback("prdetecte", WDBeaconGroupeTest.class.getMethod("detecte", WDObjet.class), null));
		// read back, then saved and read back again before any detection
		final WDBeaconRegion relue = relire(relire(region));

		new AppManager(RuntimeEnvironment.getApplication());
		WDAppelContexte.getContexte().debutDeclarationClasse(WDBeaconGroupeTest.class.getName());
		try
		{
			final List<WDBeaconInfoDetection> beacons = new ArrayList<WDBeaconInfoDetection>();
			beacons.add(new WDBeaconInfoDetection());
			detections = 0;
			relue.notifyBeaconsDetected(beacons);
			assertEquals(1, detections);
		}
		finally
		{
			WDAppelContexte.getContexte().finAppel();
		}
	}
}
