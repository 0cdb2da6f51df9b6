/*
 * Wraps an Android BluetoothSocket as a Connection2, so the inherited send and receive framing
 * runs over the socket's streams. The socket comes either from WDBluetoothManager or from the
 * caller. Streams are fetched lazily and cached in the inherited fields, which close clears before
 * closing the socket. Bluetooth has no socket timeout, so receive polls available() to wait for
 * data before handing off to the base read.
 */
package fr.pcsoft.wdjava.connection;

import android.bluetooth.BluetoothSocket;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothIntValue;
import fr.pcsoft.wdjava.net.bluetooth.WDBluetoothManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;

public class BluetoothConnection extends Connection2 {

	/**
	 * Decoded once at class load; index 0 is the wait-expired message, index 1 the not-connected
	 * or unsupported-operation message.
	 */
	private static final String[] messages2 = new String[]{
		decrypt(stringToChars("")),
		decrypt(stringToChars(""))
	};

	private BluetoothSocket socket = null;

	/**
	 * Init the connection to a Bluetooth server
	 * 
	 * @throws BluetoothIntValue
	 * @throws IOException
	 */
	public BluetoothConnection(String p_sAdresseBluetooth, String p_sUUID, int p_nTimeout_p) throws BluetoothIntValue,
			IOException {
		// If connecting fails, the declared exception propagates and no instance is built.
		socket = WDBluetoothManager.getInstance().connect(p_sAdresseBluetooth, p_sUUID);
	}

	/**
	 * Initialise la connexion à partir d'un socket existant
	 */
	public BluetoothConnection(BluetoothSocket p_socket) {
		socket = p_socket;
	}

	@Override
	public boolean isReady() throws IOException {
		return true;
	}

	@Override
	public boolean isConnected() throws IOException {
		// Only checks that a socket reference is held, not the link state.
		return socket != null;
	}

	@Override
	public byte[] receive(int mode_p, int length_p) throws IOException {
		if (isConnected()) {
			// Here mode_p is a wait in milliseconds; zero or less skips the wait and leaves the
			// read to the base class.
			if (mode_p > 0) {
				InputStream is_l = getInputStream();
				long t = System.currentTimeMillis();
				boolean timeout_l = false;
				// For example, with mode_p=120 it sleeps 50 ms per pass and stops once more than
				// 120 ms pass with no byte available.
				while (is_l.available() == 0) {
					timeout_l = (System.currentTimeMillis() - t) > mode_p;
					if (timeout_l) {
						break;
					}
					try {
						Thread.sleep(Math.min(50, mode_p));
					} catch (InterruptedException e) {
					}
				}
				if (timeout_l) {
					throw new java.io.IOException(MessageFormatter.format(messages2[0]));
				}
			}
		} else {
			throw new SocketException(MessageFormatter.format(messages2[1]));
		}
		// The base method also calls setTimeout, which does nothing here.
		return super.receive(mode_p, length_p);
	}

	@Override
	public void setTimeout(int timeout) throws SocketException {
		// Pas de timeout pour le bluetooth
	}

	@Override
	public int getPort() {
		return 0;
	}

	@Override
	public InputStream getInputStream() throws IOException {
		// Once set, the field is returned as is, including a BufferedInputStream wrapper the base
		// delimiter reader may store there.
		if (this.inputStream == null) {
			if (socket != null) {
				this.inputStream = socket.getInputStream();
			}
		}
		return this.inputStream;
	}

	@Override
	public OutputStream getOutputStream() throws IOException {
		if (this.outputStream == null) {
			if (socket != null) {
				this.outputStream = socket.getOutputStream();
			}
		}
		return this.outputStream;
	}

	@Override
	public synchronized void close() throws IOException {
		// The cached streams are closed and nulled before the socket itself.
		super.close();
		if (socket != null) {
			socket.close();
		}
	}

	@Override
	public String getAddress2() {
		return socket != null ? socket.getRemoteDevice().getAddress() : "";
	}

	@Override
	public SocketConnection getServerConnection() throws IOException {
		throw new SocketException(MessageFormatter.format(messages2[1]));
	}

	@Override
	public boolean isReadable(int timeout) throws IOException {
		throw new SocketException(MessageFormatter.format(messages2[1]));
	}

	/**
	 * Decodes the characters in place with a five-character XOR key.
	 * 
	 * @param p_cTabCryptage
	 * @return the decoded string
	 */
	private static String decrypt(char[] p_cTabCryptage) {
		// Each char is XORed with one of five key chars chosen by index modulo 5, so index 7 uses
		// the third key char.
		final int nLen_l = p_cTabCryptage.length;
		for (int i = 0; nLen_l > i; i++) {
			char c = p_cTabCryptage[i];
			switch (i % 5) {
			case 0:
				c ^= 'c';
				break;
			case 1:
				c ^= '&';
				break;
			case 2:
				c ^= '@';
				break;
			case 3:
				c ^= '^';
				break;
			default:
				c ^= '\b';
			}
			p_cTabCryptage[i] = c;
		}
		return new String(p_cTabCryptage).intern();
	}

	/**
	 * Converts the value to characters; when it has fewer than two characters,
	 * the first one is xored by {@code 8}.
	 * 
	 * @param p_szValue
	 *            Value to convert
	 * @return the characters
	 */
	private static char[] stringToChars(String p_szValue) {
		char[] p_cTabCryptage = p_szValue.toCharArray();
		// Only a value of exactly one char gets this extra XOR, on top of decrypt's key for index
		// 0.
		if (p_cTabCryptage.length == 1) {
			p_cTabCryptage[0] ^= '\b';
		}
		return p_cTabCryptage;
	}
}
