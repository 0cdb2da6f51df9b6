/*
 * Writes the header when constructed; each typed write then appends its value low byte first
 * through writeLE.
 */
package fr.pcsoft.wdjava.core.utils;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Écrit des valeurs petit-boutistes précédées d'un en-tête (longueur + 8, puis type), le format que lit
 * {@link DataReader} : réels simples sur 4 octets, doubles sur 8, courts sur 2, write(int) un octet.
 */
public class DataWriter extends FilterOutputStream {

	public DataWriter(OutputStream os, int nLongueur, int nType) throws IOException {
		super(os);
		// For nLongueur 12 the first field is 20, written as 14 00 00 00.
		writeLE(nLongueur + 8, 4);
		writeLE(nType, 4);
	}

	private void writeLE(long valeur, int nbOctets) throws IOException {
		for (int i = 0; i < nbOctets; i++) {
			out.write((int) (valeur >>> (8 * i)) & 0xff);
		}
	}

	public void write(float f) throws IOException {
		writeLE(Float.floatToIntBits(f), 4);
	}

	public void write(double d) throws IOException {
		writeLE(Double.doubleToLongBits(d), 8);
	}

	public void writeShort(int s) throws IOException {
		// Only the low two bytes are kept, so -1 is written as FF FF.
		writeLE(s, 2);
	}
}
