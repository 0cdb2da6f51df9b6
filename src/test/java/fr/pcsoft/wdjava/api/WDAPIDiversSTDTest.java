package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.types.WDBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * BufferVersHexa/HexaVersBuffer, sur lesquels reposent les valeurs de contrôle (cdt) envoyées au service web.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WDAPIDiversSTDTest
{
	@Test
	public void unBufferSEcritEnHexaSansSeparateurEtSeRelit()
	{
		new AppManager(RuntimeEnvironment.getApplication());
		byte[] octets = {0x0A, (byte) 0xFF, 0x10};
		String hexa = WDAPIDiversSTD.bufferVersHexa(new WDBuffer(octets), 0).getString();
		assertEquals("0AFF10", hexa);
		assertArrayEquals(octets, WDAPIDiversSTD.hexaVersBuffer(hexa).getDonneeBinaire());
	}
}
