/*
 * Each writeBytes call emits the version byte, then an int count, then that many bytes taken from
 * offset debut. It reports whether the count reached the end of the data.
 */
package fr.pcsoft.wdjava.core.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Écriture de la valeur d'une variable pour le débogueur : marque « type seul » (valeur non écrite) puis valeur
 * bornée en taille.
 */
public class DebugValueWriter extends DbgOutputStream {

	private final int debut;
	private final int version;
	private boolean typeSeul = false;

	/**
	 * @param debut   rang du premier octet écrit (-1 : depuis le début)
	 * @param version version du format
	 */
	public DebugValueWriter(OutputStream out, int debut, int version) {
		super(out);
		// A negative start such as -1 becomes 0.
		this.debut = Math.max(0, debut);
		this.version = version;
	}

	/** Indique si seule l'information de type est écrite (valeur non évaluable ou trop grande). */
	public void setTypeOnly(boolean bTypeSeul) {
		this.typeSeul = bTypeSeul;
	}

	public boolean isTypeOnly() {
		return this.typeSeul;
	}

	/**
	 * Écrit des octets (au plus tailleMax).
	 *
	 * @return vrai si tous les octets ont été écrits
	 */
	public boolean writeBytes(byte[] octets, int tailleMax) throws IOException {
		writeByte(this.version);
		// These are the bytes left after the start; the value is 0 when the start lies past the
		// end.
		final int dispo = Math.max(0, octets.length - this.debut);
		final int n = tailleMax > 0 ? Math.min(dispo, tailleMax) : dispo;
		writeInt(n);
		write(octets, this.debut, n);
		// With 10 bytes, debut 4 and tailleMax 3: dispo is 6, n is 3, and the result is false.
		// With tailleMax 0 all 6 bytes are written.
		return n == dispo;
	}

	/** Écrit un texte en UTF-8 (au plus tailleMax octets) ; vrai s'il est écrit en entier. */
	public boolean writeString(String texte, int tailleMax) throws IOException {
		return writeBytes((texte == null ? "" : texte).getBytes(StandardCharsets.UTF_8), tailleMax);
	}
}
