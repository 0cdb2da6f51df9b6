/*
 * Opens a Bluetooth server socket and starts a daemon thread that accepts clients until the
 * connection is closed. Each accepted socket is wrapped in a BluetoothConnection and registered in
 * ConnectionRegistry under the procedure name, "#" and a counter. Its id is then passed to the
 * procedure on the main thread. The overrides describe a connection that carries no data: no
 * streams, no address, port 0, never ready or readable.
 */
package fr.pcsoft.wdjava.connection;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothIntValue;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothManager;
import fr.pcsoft.wdjava.thread.UiThreadDispatcher;

/**
 * Service Bluetooth à l'écoute (BTEnregistreService avec procédure) : chaque client accepté devient une connexion
 * enregistrée sous un identifiant propre, transmis à la procédure. La connexion d'écoute n'échange pas de données.
 */
public class BluetoothCallbackConnection extends Connection2 {

	private final BluetoothServerSocket serveur;
	private final String nomProcedure;
	/**
	 * Read by the accept thread and written by close; volatile makes the change visible to that
	 * thread.
	 */
	private volatile boolean ouverte = true;
	/**
	 * Touched only by the accept thread: the first client of procedure P is "P#1", the second
	 * "P#2".
	 */
	private int nbClients = 0;

	public BluetoothCallbackConnection(String uuid, String procedure) throws BluetoothIntValue, IOException {
		this.nomProcedure = procedure;
		this.serveur = BluetoothManager.getInstance().createServerSocket(uuid, procedure);
		final WDCallback callback = WDCallback.findCallbackFlag(procedure, -1, true);
		final Thread ecoute = new Thread(() -> {
			while (ouverte) {
				final BluetoothSocket client;
				try {
					// accept blocks until a client arrives; closing the server socket makes it
					// throw, which ends the loop.
					client = serveur.accept();
				} catch (IOException e) {
					break;
				}
				final String id = nomProcedure + "#" + (++nbClients);
				ConnectionRegistry.register(id, new BluetoothConnection(client));
				// When the procedure is not found, callback is null; clients are still registered,
				// but no procedure is called.
				if (callback != null) {
					UiThreadDispatcher.getMainHandler().post(() -> callback.execute(new WDObjet[] { new WDChaine(id) }));
				}
			}
		});
		ecoute.setDaemon(true);
		ecoute.start();
	}

	@Override
	public String getAddress2() {
		return "";
	}

	@Override
	public SocketConnection getServerConnection() throws IOException {
		return null;
	}

	@Override
	public boolean isReady() throws IOException {
		return false;
	}

	@Override
	public boolean isConnected() throws IOException {
		return ouverte;
	}

	@Override
	public boolean isReadable(int timeout) throws IOException {
		return false;
	}

	@Override
	public void setTimeout(int timeout) throws SocketException {
	}

	@Override
	public InputStream getInputStream() throws IOException {
		return null;
	}

	@Override
	public OutputStream getOutputStream() throws IOException {
		return null;
	}

	@Override
	public int getPort() {
		return 0;
	}

	@Override
	public synchronized void close() throws IOException {
		// The flag is cleared before the socket closes, so the loop does not call accept again.
		ouverte = false;
		super.close();
		serveur.close();
	}
}
