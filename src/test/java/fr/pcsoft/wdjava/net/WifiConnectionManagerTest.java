/*
 * Calls the private static applyKey through reflection on a WPA2 (RSN) network configuration. It
 * checks that a 64-digit hexadecimal key is stored in preSharedKey unchanged.
 */
package fr.pcsoft.wdjava.net;

import static org.junit.Assert.assertEquals;

import android.net.wifi.WifiConfiguration;

import fr.pcsoft.wdjava.core.application.AppManager;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A WPA network takes its pre-shared key as 64 hexadecimal digits as well as a pass phrase. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WifiConnectionManagerTest
{
	@Test
	public void uneCleWpaDe64ChiffresHexadecimauxEstPriseTelleQuelle() throws Exception
	{
		new AppManager(RuntimeEnvironment.getApplication());
		WifiConfiguration reseau = new WifiConfiguration();
		reseau.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		reseau.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
		// 64 hex digits are the raw 256-bit key form, which WifiConfiguration stores without the
		// quotes that a pass phrase gets.
		String cle = "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef";
		Method appliquer = WifiConnectionManager.class.getDeclaredMethod("applyKey", WifiConfiguration.class, String.class, String.class);
		appliquer.setAccessible(true);
		// The receiver is null because applyKey is static, and the middle String argument is
		// passed as null.
		appliquer.invoke(null, reseau, null, cle);
		assertEquals(cle, reseau.preSharedKey);
	}
}
