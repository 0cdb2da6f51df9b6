/*
 * Registers a proxy FTP session through FtpManager's private addSession and checks that it is
 * closed only when the runtime's application listeners receive onRelease. The listeners are read
 * from the runtime's private field and called one by one, which stands in for the application's
 * end.
 */
package fr.pcsoft.wdjava.ftp;

import static org.junit.Assert.assertEquals;

import fr.pcsoft.wdjava.core.application.AppManager;
import fr.pcsoft.wdjava.core.application.ApplicationListener;
import fr.pcsoft.wdjava.core.application.ApplicationRuntime;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The FTP sessions still open are closed when the application ends, and not before. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FtpManagerTest
{
	@Test
	@SuppressWarnings("unchecked")
	public void lesSessionsOuvertesSeFermentALaFinDeLApplication() throws Exception
	{
		AppManager app = new AppManager(RuntimeEnvironment.getApplication());
		final AtomicInteger fermetures = new AtomicInteger();
		// A dynamic proxy implements FtpProtocol with no connection behind it: every method
		// returns null and only calls to close are counted.
		FtpProtocol session = (FtpProtocol) Proxy.newProxyInstance(FtpProtocol.class.getClassLoader(),
				new Class<?>[] { FtpProtocol.class }, (objet, methode, args) -> {
					if (methode.getName().equals("close"))
					{
						fermetures.incrementAndGet();
					}
					return null;
				});
		Method ajouter = FtpManager.class.getDeclaredMethod("addSession", FtpProtocol.class);
		ajouter.setAccessible(true);
		// The method is static, so invoke takes null as its target.
		ajouter.invoke(null, session);
		// Adding the session must not close it.
		assertEquals(0, fermetures.get());
		// what the application's end does for each of its listeners, without emptying the contexts other tests use
		Field ecouteurs = ApplicationRuntime.class.getDeclaredField("listeners");
		ecouteurs.setAccessible(true);
		for (ApplicationListener ecouteur : (List<ApplicationListener>) ecouteurs.get(app))
		{
			ecouteur.onRelease();
		}
		// One close after the listeners ran, so the registered session was closed exactly once.
		assertEquals(1, fermetures.get());
	}
}
