package fr.pcsoft.wdjava.connection;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;

public abstract class Connection2 {

	private static final String[] messages = new String[]{
		decrypt(stringToChars("")),
		decrypt(stringToChars("")),
		decrypt(stringToChars("")),
		decrypt(stringToChars("")),
		decrypt(stringToChars(""))
	};

	private static final int BUFFER_SIZE = 4096;

	protected String delimiter;

	protected int mode = (int) 1;

	protected InputStream inputStream = null;
	protected OutputStream outputStream = null;

	public abstract String getAddress2();

	public abstract SocketConnection getServerConnection() throws IOException;

	public Connection2() {
		delimiter = messages[0];
	}

	public abstract boolean isReady() throws IOException;

	public abstract boolean isConnected() throws IOException;

	public abstract boolean isReadable(int timeout) throws IOException;

	public abstract void setTimeout(int timeout) throws SocketException;

	public abstract InputStream getInputStream() throws IOException;

	public abstract OutputStream getOutputStream() throws IOException;

	public abstract int getPort();

	public synchronized void close() throws IOException {
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
			}
			inputStream = null;
		}
		if (outputStream != null) {
			try {
				outputStream.close();
			} catch (IOException e) {
			}
			outputStream = null;
		}
	}

	public void reset() {
		delimiter = null;
		inputStream = null;
		outputStream = null;
	}

	/**
	 * @param mode_p
	 *            Délai d'attente en millisecondes appliqué pendant la
	 *            réception.
	 * @param length_p
	 *            Taille du buffer de réception pour le mode à longueur fixe.
	 * @return Contenu reçu.
	 * @throws IOException
	 *             Impossible de recevoir le message ou le mode de réception est
	 *             incorrect.
	 */
	public byte[] receive(int mode_p, int length_p) throws IOException {

		byte[] wdResult_l = null;

		boolean timeout_p = (int) mode_p > 0;
		setTimeout(mode_p);
		try {
			if (!isConnected()) {
				throw new SocketException(MessageFormatter.format(messages[1]));
			}
			// Selon le mode de réception courant
			switch ((int) mode) {
			case 3: // Longueur fixe
				wdResult_l = readFixed(length_p);
				break;
			case 2: // Délimiteur
				wdResult_l = readUntilDelimiter(false);
				break;
			case 1: // Longueur en en-tête
				wdResult_l = readLengthPrefixed();
				break;
			case 0: // Délimiteur, données en trop signalées
				wdResult_l = readUntilDelimiter(true);
				break;
			default:
				throw new SocketException(messages[2]);
			}
		} finally {
			// Réinitialisation du timeout
			if (timeout_p) {
				setTimeout(0);
			}
		}
		return wdResult_l;
	}

	/**
	 * Reads at most maxLength_p bytes with a single read call (no delimiter).
	 * 
	 * @param maxLength_p
	 *            maximum number of bytes to read
	 * @return the received bytes, or null if nothing
	 * @throws IOException
	 */
	private byte[] readFixed(int maxLength_p) throws IOException {
		byte[] wdResult_l = null;
		if (maxLength_p > 0) {
			InputStream in = getInputStream();
			if (in != null) {
				byte[] buffer_l = new byte[maxLength_p];
				int readed_l = in.read(buffer_l, 0, maxLength_p);
				if (readed_l >= 0) {
					if (readed_l < maxLength_p) {
						wdResult_l = new byte[readed_l];
						System.arraycopy(buffer_l, 0, wdResult_l, 0, readed_l);
					} else {
						wdResult_l = buffer_l;
					}
				}
			} else {
				throw new SocketException(MessageFormatter.format(messages[1]));
			}
		}
		return wdResult_l;
	}

	/**
	 * Reads a delimited message.
	 * Reads by chunks, with marking to rewind to just after the delimiter.
	 */
	private byte[] readUntilDelimiter(boolean debugPurpose_p) throws IOException {

		byte[] wdResult_l = null;
		ByteArrayOutputStream outputStream_l = null;
		byte[] headBuffer_l = null;

		try {
			InputStream rawIn = getInputStream();
			if (rawIn == null) {
				throw new SocketException(MessageFormatter.format(messages[1]));
			}

			// Buffer kept by reference (field updated if we wrap)
			BufferedInputStream in_l = (rawIn instanceof BufferedInputStream) ? (BufferedInputStream) rawIn : (BufferedInputStream) (this.inputStream = new BufferedInputStream(rawIn));

			outputStream_l = new ByteArrayOutputStream();

			byte[] rcvByte = new byte[BUFFER_SIZE];
			byte[] delimu8 = DataConverter.stringToBytesAppCharset(delimiter);
			byte delimiterChar = delimu8[0];
			int p = 0, d = 0;
			boolean foundEndDelimiter = false;

			// Mark so we can rewind to just after the delimiter
			in_l.mark(BUFFER_SIZE);

			while (!foundEndDelimiter) {
				int count = in_l.read(rcvByte, 0, BUFFER_SIZE);
				if (count < 0) {
					break; // EOF
				}

				// Scan the whole chunk for the delimiter (sequential matching)
				int i = 0;
				while (i < count) {
					if (rcvByte[i] == delimiterChar) {
						p++;
						if (p >= delimu8.length) {
							// Keep TCP stream aligned if there are more bytes after the delimiter in this chunk.
							// If the delimiter is the last byte in the chunk, the stream is already aligned.
							if (i < count - 1) {
								in_l.reset();
								in_l.skip((long) (i + 1));
								if (debugPurpose_p) {
									byte[] buf = new byte[count];
									System.arraycopy(rcvByte, 0, buf, 0, count);
									WDErreurManager.report(MessageFormatter.format(messages[3], DataConverter.bytesToStringAppCharset(buf)));
								}
							}
							foundEndDelimiter = true;
							break; // stop scanning this chunk
						} else {
							delimiterChar = delimu8[p];
						}
					} else {
						if (p > 0) {
							// Flush partial-delimiter bytes previously skipped
							if (headBuffer_l != null) {
								outputStream_l.write(headBuffer_l);
								headBuffer_l = null;
							}
							// restart pattern
							delimiterChar = delimu8[0];
							p = 0;
						}
					}
					i++;
				}

				if (foundEndDelimiter) {
					in_l.mark(BUFFER_SIZE);

					int validCount = i - p + 1;
					if (validCount < 0) {
						validCount = 0;
					}
					outputStream_l.write(rcvByte, 0, validCount);
					break;
				} else {
					// No final delimiter in this chunk. If we ended with a partial delimiter,
					// keep it to verify in the next chunk.
					if (p > 0) {
						headBuffer_l = new byte[p];
						System.arraycopy(delimu8, 0, headBuffer_l, 0, p);
					}
					int validCount = count - p;
					if (validCount < 0) {
						validCount = 0;
					}
					outputStream_l.write(rcvByte, 0, validCount);
					// Keep reading, marking the new position as a safe point
					in_l.mark(BUFFER_SIZE);
				}
			}
			wdResult_l = outputStream_l.toByteArray();
		} finally {
			if (outputStream_l != null) {
				outputStream_l.close();
			}
		}
		return wdResult_l;
	}

	/**
	 * Reads a message prefixed by its length, given on a first line.
	 */
	@SuppressWarnings("deprecation")
	private byte[] readLengthPrefixed() throws IOException {

		byte[] wdResult_l = null;
		InputStream inputStream_l = getInputStream();
		if (inputStream_l != null) {
			DataInputStream streamHeader = new DataInputStream(inputStream_l);
			String header_l = streamHeader.readLine();
			int dataSize_l = (header_l != null) ? DataConverter.parseInt(header_l) : 0;
			if (dataSize_l < 0) {
				throw new IOException("Invalid length header: " + header_l);
			}
			setTimeout(0);
			ByteArrayOutputStream data_l = new ByteArrayOutputStream(Math.min(dataSize_l, BUFFER_SIZE));
			byte[] chunk_l = new byte[BUFFER_SIZE];
			int remaining_l = dataSize_l;
			while (remaining_l > 0) {
				int count_l = streamHeader.read(chunk_l, 0, Math.min(remaining_l, BUFFER_SIZE));
				if (count_l < 0) {
					throw new EOFException();
				}
				data_l.write(chunk_l, 0, count_l);
				remaining_l -= count_l;
			}
			wdResult_l = data_l.toByteArray();
		} else {
			throw new SocketException(MessageFormatter.format(messages[1]));
		}
		return wdResult_l;
	}

	public void setMode(int p_nMode) {
		mode = p_nMode;
	}

	public void send(byte[] p_bytContenu) throws IOException {
		if (isConnected()) {
			OutputStream out = getOutputStream();
			if (out != null) {
				switch ((int) mode) {
				case 3:
					out.write(p_bytContenu);
					out.flush();
					break;
				case 2:
					out.write(p_bytContenu);
					out.write(DataConverter.stringToBytesAppCharset(delimiter));
					out.flush();
					break;
				case 1:
					out.write(DataConverter.stringToBytesAppCharset(String.valueOf(p_bytContenu.length) + messages[4]));
					out.write(p_bytContenu);
					out.flush();
					break;
				case 0:
					out.write(p_bytContenu);
					out.write(DataConverter.stringToBytesAppCharset(delimiter));
					out.flush();
					break;
				default:
					throw new SocketException(messages[2]);
				}
			} else {
				throw new SocketException(MessageFormatter.format(messages[1]));
			}
		} else {
			throw new SocketException(MessageFormatter.format(messages[1]));
		}
	}

	public void sendFrame(byte[] data, String crBefore, int iMode2) throws IOException {
	}

	public void setDelimiter(String del) {
		this.delimiter = del;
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
				c ^= 'Y';
				break;
			case 1:
				c ^= 'T';
				break;
			case 2:
				c ^= 's';
				break;
			case 3:
				c ^= '@';
				break;
			default:
				c ^= 'r';
			}
			p_cTabCryptage[i] = c;
		}
		return new String(p_cTabCryptage).intern();
	}

	/**
	 * Converts the value to characters; when it has fewer than two characters,
	 * the first one is xored by {@code 114}.
	 * 
	 * @param p_szValue
	 *            Value to convert
	 * @return the characters
	 */
	private static char[] stringToChars(String p_szValue) {
		char[] p_cTabCryptage = p_szValue.toCharArray();
		if (p_cTabCryptage.length == 1) {
			p_cTabCryptage[0] ^= 'r';
		}
		return p_cTabCryptage;
	}
}
