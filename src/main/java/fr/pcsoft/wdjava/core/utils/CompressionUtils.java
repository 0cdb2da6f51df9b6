/*
 * Compresses a whole byte array to zlib data and back with java.util.zip. Each call creates its
 * own engine and frees it in finally.
 */
package fr.pcsoft.wdjava.core.utils;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Compression de buffers (Compresse/Décompresse) au format zlib.
 */
public final class CompressionUtils {

	private CompressionUtils() {
	}

	public static byte[] compress(byte[] donnees) {
		final Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
		try {
			// A null buffer is compressed as an empty one.
			deflater.setInput(donnees == null ? new byte[0] : donnees);
			deflater.finish();
			final ByteArrayOutputStream sortie = new ByteArrayOutputStream();
			final byte[] bloc = new byte[8192];
			// Each deflate call fills at most one 8192-byte block, so the loop drains output until
			// the finished stream is fully flushed.
			while (!deflater.finished()) {
				sortie.write(bloc, 0, deflater.deflate(bloc));
			}
			return sortie.toByteArray();
		} finally {
			deflater.end();
		}
	}

	/** Données d'origine d'un buffer compressé ; un buffer qui n'est pas au format donne un buffer vide. */
	public static byte[] decompress(byte[] donnees) {
		final Inflater inflater = new Inflater();
		try {
			inflater.setInput(donnees == null ? new byte[0] : donnees);
			final ByteArrayOutputStream sortie = new ByteArrayOutputStream();
			final byte[] bloc = new byte[8192];
			while (!inflater.finished()) {
				final int lus = inflater.inflate(bloc);
				// No output while more input or a dictionary is wanted means the data is truncated
				// or needs a dictionary. The loop stops and returns what was inflated so far
				// instead of spinning.
				if (lus == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					break;
				}
				sortie.write(bloc, 0, lus);
			}
			return sortie.toByteArray();
		} catch (DataFormatException e) {
			return new byte[0];
		} finally {
			inflater.end();
		}
	}
}
