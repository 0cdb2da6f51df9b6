/*
 * Places a marker with a set position, and checks that AddressLocator converts it to the same
 * latitude and longitude.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.geo.WDGeoPosition;
import fr.pcsoft.wdjava.geo.map.WDMarqueur;

/** Position sur la carte d'un marqueur ou d'une adresse. */
@RunWith(RobolectricTestRunner.class)
public class AddressLocatorTest {

	@Test
	public void unMarqueurEstPlaceASaPosition() throws Exception {
		WDGeoPosition position = new WDGeoPosition();
		position.setLatitude(48.85);
		position.setLongitude(2.35);
		WDMarqueur marqueur = new WDMarqueur();
		marqueur.setProp(EWDPropriete.PROP_POSITION, position);
		// Built with null, since converting a marker here works without that argument.
		LatLng cible = new AddressLocator(null).toLatLng(marqueur);
		// A delta of 0.0 means the coordinates must come through exactly.
		assertEquals(48.85, cible.latitude, 0.0);
		assertEquals(2.35, cible.longitude, 0.0);
	}
}
