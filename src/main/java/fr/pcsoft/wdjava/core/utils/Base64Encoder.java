/*
 * Encodes a byte array as standard Base64 text bytes. A static block builds the 64-entry alphabet
 * once. encode reads the input through a 1024-byte buffer and turns each full 3-byte group into
 * four alphabet indices with the sextet helpers. Any 1 or 2 leftover bytes are carried to the
 * buffer start, either for the next read or for the final padded group.
 */
package fr.pcsoft.wdjava.core.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

class Base64Encoder {
	private static final char PAD = '=';
	private static byte[] ALPHABET;

	static {
		Base64Encoder.ALPHABET = new byte[64];
		int i = 0;
		char c = 'A';
		while (c <= 'Z') {
			Base64Encoder.ALPHABET[i++] = (byte) c++;
		}
		c = 'a';
		while (c <= 'z') {
			Base64Encoder.ALPHABET[i++] = (byte) c++;
		}
		c = '0';
		while (c <= '9') {
			Base64Encoder.ALPHABET[i++] = (byte) c++;
		}
		// The last two entries are the ASCII codes of '+' and '/', after A–Z, a–z and 0–9.
		Base64Encoder.ALPHABET[i++] = 43;
		Base64Encoder.ALPHABET[i] = 47;
	}

	public static byte[] encode(final byte[] byteS) throws IOException {
		final java.io.InputStream bais = new ByteArrayInputStream(byteS);
		final ByteArrayOutputStream boas = new ByteArrayOutputStream();
		try {
			final byte[] buff = new byte[1024];
			int index = 0;
			int read;
			try {
				while ((read = bais.read(buff, index, 1024 - index)) > 0) {
					if (read >= 3) {
						read += index;
						int i = 0;
						for (; i + 3 <= read; i += 3) {
							final int sextet1 = sextet1(buff, i);
							final int sextet2 = sextet2(buff, i);
							final int sextet3 = sextet3(buff, i);
							final int sextet4 = sextet4(buff, i);
							boas.write(Base64Encoder.ALPHABET[sextet1]);
							boas.write(Base64Encoder.ALPHABET[sextet2]);
							boas.write(Base64Encoder.ALPHABET[sextet3]);
							boas.write(Base64Encoder.ALPHABET[sextet4]);
						}
						// move the leftover bytes to the start of the buffer
						for (int j = 0; j < 3; ++j) {
							// Slots past the leftovers are zeroed because sextet2 and sextet3 also
							// read the following byte: with one leftover, sextet2 must see 0 in
							// buff[1] to give the right final index.
							buff[j] = (byte) ((j < read - i) ? buff[i + j] : 0);
						}
						index = read - i;
					} else {
						index += read;
					}
				}
				// The tail group is emitted here: 1 leftover byte gives two characters and two '='
				// (code 61), and 2 give three and one '='. For "Man" (0x4D 0x61 0x6E) the main
				// loop already wrote indices 19, 22, 5, 46, that is "TWFu", and index ends at 0,
				// so nothing is added; empty input also ends at 0 and yields an empty array.
				switch (index) {
					case 1:
						boas.write(Base64Encoder.ALPHABET[sextet1(buff, 0)]);
						boas.write(Base64Encoder.ALPHABET[sextet2(buff, 0)]);
						boas.write(61);
						boas.write(61);
						break;
					case 2:
						boas.write(Base64Encoder.ALPHABET[sextet1(buff, 0)]);
						boas.write(Base64Encoder.ALPHABET[sextet2(buff, 0)]);
						boas.write(Base64Encoder.ALPHABET[sextet3(buff, 0)]);
						boas.write(61);
						break;
					case 3:
						boas.write(Base64Encoder.ALPHABET[sextet1(buff, 0)]);
						boas.write(Base64Encoder.ALPHABET[sextet2(buff, 0)]);
						boas.write(Base64Encoder.ALPHABET[sextet3(buff, 0)]);
						boas.write(Base64Encoder.ALPHABET[sextet4(buff, 0)]);
						break;
				}
				return boas.toByteArray();
			} catch (final IOException e) {
				throw e;
			}
		} finally {
			bais.close();
			boas.close();
		}
	}

	private static final int sextet1(final byte[] buffer, final int offset) {
		return (buffer[offset] & 0xFC) >> 2;
	}

	private static final int sextet2(final byte[] buffer, final int offset) {
		return ((buffer[offset] & 0x3) << 4) | ((buffer[offset + 1] & 0xF0) >>> 4);
	}

	private static final int sextet3(final byte[] buffer, final int offset) {
		return ((buffer[offset + 1] & 0xF) << 2) | ((buffer[offset + 2] & 0xC0) >>> 6);
	}

	private static final int sextet4(final byte[] buffer, final int offset) {
		return buffer[offset + 2] & 0x3F;
	}
}
