package fr.pcsoft.wdjava.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Socket serveur (127.0.0.1, port libre) : un client qui attend d'être accepté reste en attente quand on demande si
 * la socket est prête, les messages reçus à la suite restent à lire, et le délai de réception vaut aussi pour le
 * client que la réception accepte.
 */
@RunWith(RobolectricTestRunner.class)
public class PlainConnectionTest {

	private PlainConnection serveur;
	private Socket client;

	private int portLibre() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	@After
	public void fermer() throws Exception {
		if (client != null) {
			client.close();
		}
		if (serveur != null) {
			serveur.close();
		}
	}

	@Test
	public void leClientEnAttenteResteAAccepter() throws Exception {
		final int port = portLibre();
		serveur = new PlainConnection(port, "127.0.0.1");
		assertFalse(serveur.isReady());
		client = new Socket("127.0.0.1", port);
		assertTrue(serveur.isReadable(2000));

		assertTrue(serveur.isReady());
		final SocketConnection accepte = serveur.getServerConnection();
		assertNotNull(accepte);
		client.getOutputStream().write("5\r\nbonjo".getBytes(StandardCharsets.US_ASCII));
		assertEquals("bonjo", new String(accepte.receive(2000, 0), StandardCharsets.US_ASCII));
	}

	@Test
	public void leMessageSuivantLeDelimiteurResteALire() throws Exception {
		final int port = portLibre();
		serveur = new PlainConnection(port, "127.0.0.1");
		serveur.setMode(0);
		serveur.setDelimiter("\n");
		client = new Socket("127.0.0.1", port);
		client.getOutputStream().write("un\ndeux\n".getBytes(StandardCharsets.US_ASCII));
		client.getOutputStream().flush();
		try {
			serveur.receive(2000, 0);
		} catch (RuntimeException e) {
			// les données reçues après le délimiteur sont signalées
		}
		assertEquals("deux", new String(serveur.receive(2000, 0), StandardCharsets.US_ASCII));
	}

	@Test(expected = SocketTimeoutException.class)
	public void leDelaiDeReceptionVautPourLeClientQuiVientDEtreAccepte() throws Exception {
		final int port = portLibre();
		serveur = new PlainConnection(port, "127.0.0.1");
		client = new Socket("127.0.0.1", port);
		final Socket silencieux = client;
		// sans délai appliqué, la lecture n'attendrait que la fermeture du client
		new Thread(() -> {
			try {
				Thread.sleep(5000);
				silencieux.close();
			} catch (Exception e) {
				// fermé
			}
		}).start();
		serveur.receive(500, 0);
	}
}
