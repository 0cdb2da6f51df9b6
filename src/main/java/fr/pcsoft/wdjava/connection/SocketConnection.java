package fr.pcsoft.wdjava.connection;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

public class SocketConnection extends Connection2 {

	private static final String[] messages3 = new String[]{decrypt(stringToChars("")),
		decrypt(stringToChars(""))};

	private Socket socket = null;

	/**
	 * Init the connection to a TCP server
	 * 
	 * @param p_sServerAddress_p
	 *            Server address.
	 * 
	 * @param p_nPort_p
	 *            Server port.
	 * @param p_nTimeout_p
	 *            Connection timeout.
	 * 
	 * @throws IOException
	 */
	public SocketConnection(int p_nPort_p, String p_sServerAddress_p, int p_nTimeout_p) throws IOException {
		String host_l = p_sServerAddress_p.equals("") ? messages3[0] : p_sServerAddress_p;
		socket = new Socket();
		socket.setReuseAddress(ConnectionRegistry.reuseConnections);
		socket.setTcpNoDelay(ConnectionRegistry.debugMode);
		socket.connect(new InetSocketAddress(host_l, p_nPort_p), p_nTimeout_p);
	}

	/**
	 * Initialisation of connection from an existing socket
	 * 
	 * @param p_socket
	 *            {@link Socket}.
	 */
	public SocketConnection(Socket p_socket) {
		socket = p_socket;
	}

	@Override
	public boolean isReady() throws IOException {
		return true;
	}

	@Override
	public boolean isConnected() throws IOException {
		return socket != null;
	}

	@Override
	public boolean isReadable(int mode_p) throws IOException {
		throw new SocketException(MessageFormatter.format(messages3[1]));
	}

	@Override
	public int getPort() {
		return socket != null ? socket.getPort() : -1;
	}

	@Override
	public void setTimeout(int timeout) throws SocketException {
		if (socket != null) {
			socket.setSoTimeout(timeout);
		}

	}

	@Override
	public InputStream getInputStream() throws IOException {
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
		super.close();
		if (socket != null) {
			socket.close();
		}
	}

	@Override
	public void reset() {
		super.reset();
		socket = null;
	}

	@Override
	public SocketConnection getServerConnection() throws IOException {
		throw new SocketException(MessageFormatter.format(messages3[1]));
	}

	@Override
	public String getAddress2() {
		return socket != null ? socket.getInetAddress().getHostAddress() : "";
	}

	/**
	 * Decodes the characters in place with a five-character XOR key.
	 * 
	 * @param p_cTabCryptage
	 * @return the decoded string
	 */
	private static String decrypt(char[] p_cTabCryptage) {
		final int nLen_l = p_cTabCryptage.length;
		for (int i = 0; nLen_l > i; i++) {
			char c = p_cTabCryptage[i];
			switch (i % 5) {
			case 0:
				c ^= '\b';
				break;
			case 1:
				c ^= ';';
				break;
			case 2:
				c ^= ':';
				break;
			case 3:
				c ^= '\u0014';
				break;
			default:
				c ^= 'D';
			}
			p_cTabCryptage[i] = c;
		}
		return new String(p_cTabCryptage).intern();
	}

	/**
	 * Converts the value to characters; when it has fewer than two characters,
	 * the first one is xored by {@code 68}.
	 * 
	 * @param p_szValue
	 *            Value to convert
	 * @return the characters
	 */
	private static char[] stringToChars(String p_szValue) {
		char[] p_cTabCryptage = p_szValue.toCharArray();
		if (p_cTabCryptage.length == 1) {
			p_cTabCryptage[0] ^= 'D';
		}
		return p_cTabCryptage;
	}
}
