/*
 * Encodes bytes as UU text, one line per 45 bytes: a length character, then four characters per
 * three bytes, with the last group padded with zero bits; empty input gives "".
 */
package fr.pcsoft.wdjava.core.utils.uu;

/**
 * Encodage UU (Crypte/Encode en mode UUEncode) : lignes de 45 octets au plus, chacune précédée de sa longueur.
 */
public final class UUEncoder
{
	private UUEncoder()
	{
	}

	static char car(int valeur)
	{
		// Zero maps to '`' rather than space, so encoded lines hold no spaces; e.g. the bytes
		// "Cat" give the line "#0V%T".
		return valeur == 0 ? '`' : (char) ((valeur & 0x3F) + ' ');
	}

	public static String encode(byte[] donnees)
	{
		StringBuilder sb = new StringBuilder();
		for (int debut = 0; debut < donnees.length; debut += 45)
		{
			int n = Math.min(45, donnees.length - debut);
			sb.append(car(n));
			for (int i = debut; i < debut + n; i += 3)
			{
				int b0 = donnees[i] & 0xFF;
				int b1 = i + 1 < debut + n ? donnees[i + 1] & 0xFF : 0;
				int b2 = i + 2 < debut + n ? donnees[i + 2] & 0xFF : 0;
				sb.append(car(b0 >> 2)).append(car(((b0 << 4) | (b1 >> 4)) & 0x3F)).append(car(((b1 << 2) | (b2 >> 6)) & 0x3F)).append(car(b2 & 0x3F));
			}
			sb.append('\n');
		}
		return sb.toString();
	}
}
