/*
 * Reads the layout DataWriter produces. The constructor skips the 8-byte header, then each read
 * consumes the next field, so reads must follow the order of the writes. Fixed-size reads throw
 * EOFException when the buffer runs out.
 */
package fr.pcsoft.wdjava.core.utils;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Lit les valeurs (petit-boutiste) d'un tampon écrit par {@link DataWriter} : après l'en-tête (longueur et type),
 * chaînes terminées par zéro, entiers, réels et indicateurs d'un octet.
 */
public class DataReader extends FilterInputStream {

	public DataReader(byte[] buffer) throws IOException {
		super(new ByteArrayInputStream(buffer));
		// En-tête : longueur puis type, 4 octets chacun
		if (skip(8) < 8) {
			throw new EOFException();
		}
	}

	private long readLE(int nbOctets) throws IOException {
		long valeur = 0;
		for (int i = 0; i < nbOctets; i++) {
			// Byte i fills bits 8*i upward, so bytes 01 02 00 00 give 0x0201 = 513.
			valeur |= ((long) readByte() & 0xff) << (8 * i);
		}
		return valeur;
	}

	private int readByte() throws IOException {
		int b = in.read();
		if (b < 0) {
			throw new EOFException();
		}
		return b;
	}

	public int readInt() throws IOException {
		// The cast keeps the low 32 bits, so FF FF FF FF reads as -1.
		return (int) readLE(4);
	}

	public double readReal() throws IOException {
		return Double.longBitsToDouble(readLE(8));
	}

	/** Indicateur sur un octet : 0 = faux. */
	public int readFlag() throws IOException {
		return readByte();
	}

	/** Chaîne UTF-8 terminée par un octet nul (ou par la fin du tampon). */
	public String readString() throws IOException {
		java.io.ByteArrayOutputStream s = new java.io.ByteArrayOutputStream();
		int b;
		// The loop ends on a zero byte, which is consumed, or at the end of the stream, where read
		// returns -1 and no exception is thrown.
		while ((b = in.read()) > 0) {
			s.write(b);
		}
		return new String(s.toByteArray(), StandardCharsets.UTF_8);
	}
}
