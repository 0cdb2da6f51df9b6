/*
 * Decodes UU text line by line: a line's first character gives its byte count, then each group of
 * four 6-bit characters yields three bytes, written until that count is reached.
 */
package fr.pcsoft.wdjava.core.utils.uu;

import java.io.ByteArrayOutputStream;

/**
 * Décodage UU : lignes précédées de leur longueur ; les lignes « begin » et « end » éventuelles sont ignorées.
 */
public final class UUDecoder
{
	private UUDecoder()
	{
	}

	private static int valeur(char c)
	{
		// Maps a character to its 6-bit value; the & 0x3F turns '`' (96) into 0, as it does space,
		// so both zero forms decode alike.
		return (c - ' ') & 0x3F;
	}

	public static byte[] decode(String texte)
	{
		ByteArrayOutputStream sortie = new ByteArrayOutputStream();
		for (String ligne : texte.split("\r\n|\n|\r"))
		{
			if (ligne.isEmpty() || ligne.startsWith("begin ") || ligne.equals("end"))
			{
				continue;
			}
			int n = valeur(ligne.charAt(0));
			int ecrits = 0;
			// A group is decoded only when at least three of its characters are present, and a
			// missing fourth reads as 0. E.g. "#0V%T": n = 3 from '#', and the group 0V%T gives
			// 0x43 0x61 0x74 ("Cat").
			for (int i = 1; i + 3 < ligne.length() + 1 && ecrits < n; i += 4)
			{
				int c0 = valeur(ligne.charAt(i));
				int c1 = i + 1 < ligne.length() ? valeur(ligne.charAt(i + 1)) : 0;
				int c2 = i + 2 < ligne.length() ? valeur(ligne.charAt(i + 2)) : 0;
				int c3 = i + 3 < ligne.length() ? valeur(ligne.charAt(i + 3)) : 0;
				int[] octets = { (c0 << 2) | (c1 >> 4), ((c1 << 4) | (c2 >> 2)) & 0xFF, ((c2 << 6) | c3) & 0xFF };
				for (int k = 0; k < 3 && ecrits < n; k++, ecrits++)
				{
					sortie.write(octets[k] & 0xFF);
				}
			}
		}
		return sortie.toByteArray();
	}
}
