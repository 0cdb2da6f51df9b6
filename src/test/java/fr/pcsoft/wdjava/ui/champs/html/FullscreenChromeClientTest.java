package fr.pcsoft.wdjava.ui.champs.html;

import static org.junit.Assert.assertEquals;

import android.webkit.GeolocationPermissions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Une page chargée dans le champ HTML qui demande la position de l'appareil n'y a pas accès.
 */
@RunWith(RobolectricTestRunner.class)
public class FullscreenChromeClientTest {

	@Test
	public void laPositionNEstPasAccordeeALaPage() {
		final Boolean[] accordee = new Boolean[1];
		new FullscreenChromeClient(null).onGeolocationPermissionsShowPrompt("https://exemple.test",
				new GeolocationPermissions.Callback() {
					@Override
					public void invoke(String origin, boolean allow, boolean retain) {
						accordee[0] = allow;
					}
				});
		assertEquals(Boolean.FALSE, accordee[0]);
	}
}
