/*
 * Because it extends DataOutputStream, both helpers write ints big-endian. A string is written as
 * its byte length, followed by its UTF-8 bytes.
 */
package fr.pcsoft.wdjava.core.utils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Flux d'écriture des informations de débogage (type et valeur des variables) : entiers en binaire, chaînes
 * préfixées de leur taille.
 */
public class DbgOutputStream extends DataOutputStream {

	public DbgOutputStream(OutputStream out) {
		super(out);
	}

	/**
	 * Écrit une chaîne (taille en octets puis octets UTF-8).
	 *
	 * @param tailleMax nombre maximal d'octets écrits (0 : pas de limite)
	 */
	public void ecrireChaine(String s, int tailleMax) throws IOException {
		// null is written like an empty string: a length of 0 and no bytes.
		byte[] b = (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
		// The cut counts bytes, and the length written is the length after the cut, so it always
		// matches the bytes that follow.
		if (tailleMax > 0 && b.length > tailleMax) {
			b = java.util.Arrays.copyOf(b, tailleMax);
		}
		writeInt(b.length);
		write(b);
	}

	public void ecrireEntier(int valeur) throws IOException {
		writeInt(valeur);
	}
}
