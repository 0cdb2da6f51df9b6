package tresor.serveur;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * STAND-IN (not the real server): the security computations of the local stand-in of the app's server.
 * They are derived, on the server side, the same way the app derives them (GWDCPCOL_configuration):
 * <ul>
 * <li>check value: fWD_calCDT = hex (no separator) of hash mode 0 (MD5) over the ANSI bytes of the text;</li>
 * <li>Kt: fWD_clckt over the key returned by RecupKt;</li>
 * <li>encrypted buffers: crypteStandard algorithm 4 (Rijndael 256-bit key), mode 2 (CBC, IV first), PKCS padding
 * over data zero-filled to a whole block; key = hash mode 17 (SHA-256) of the ANSI bytes of Kt.</li>
 * </ul>
 */
public final class SecuriteTresor
{
	static final Charset ANSI = Charset.forName("windows-1252");
	private static final char[] HEXA = "0123456789ABCDEF".toCharArray();
	private static final String ALPHABET = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";
	private static final SecureRandom HASARD = new SecureRandom();

	private SecuriteTresor()
	{
	}

	/** fWD_calCDT : MD5 of the ANSI text, in hexadecimal without separator. */
	public static String calCDT(String valeur)
	{
		return hexa(hash("MD5", valeur.getBytes(ANSI)), false);
	}

	/**
	 * Hexadecimal text of a buffer. With <code>groupe</code> false: one block, no separator (bufferVersHexa(b,0)).
	 * With <code>groupe</code> true: the form bufferVersHexa(b) gives on the client: bytes separated by a space,
	 * lines of 16 bytes joined by the client's line separator (empty in this build: its string table is hidden).
	 */
	public static String hexa(byte[] donnees, boolean groupe)
	{
		StringBuilder sb = new StringBuilder(donnees.length * 3);
		for (int i = 0; i < donnees.length; i++)
		{
			if (groupe && i > 0 && i % 16 != 0)
			{
				sb.append(' ');
			}
			sb.append(HEXA[(donnees[i] >> 4) & 0xF]).append(HEXA[donnees[i] & 0xF]);
		}
		return sb.toString();
	}

	static byte[] hash(String algo, byte[] donnees)
	{
		try
		{
			return MessageDigest.getInstance(algo).digest(donnees);
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** New key for RecupKt: 46 characters, the 28th a digit (fWD_clckt reads it). */
	public static String nouvelleCle()
	{
		char[] cle = new char[46];
		for (int i = 0; i < cle.length; i++)
		{
			cle[i] = ALPHABET.charAt(HASARD.nextInt(ALPHABET.length()));
		}
		cle[27] = (char) ('0' + HASARD.nextInt(10));
		return new String(cle);
	}

	/** fWD_clckt : derives Kt from the key (same steps as the app, positions counted from 1). */
	public static String clckt(String cleMin)
	{
		int pos = entier(milieu(cleMin, 28, 1));
		int nbPlaceRestante = 46 - pos;
		String k1, k2, k3, k4;
		if (pos % 2 == 0)
		{
			cleMin = gauche(cleMin, nbPlaceRestante);
			k1 = milieu(cleMin, 8, 1);
			k2 = milieu(cleMin, 17, 1);
			k3 = milieu(cleMin, 23, 1);
			k4 = milieu(cleMin, 28, 1);
		}
		else
		{
			cleMin = droite(cleMin, nbPlaceRestante);
			k1 = milieu(cleMin, 3, 1);
			k2 = milieu(cleMin, 10, 1);
			k3 = milieu(cleMin, 13, 1);
			k4 = milieu(cleMin, 24, 1);
		}
		cleMin = gauche(cleMin, 30);
		String clef = remplace(cleMin, k1, "");
		clef = remplace(clef, k2, k1);
		clef = remplace(clef, k3, "");
		clef = remplace(clef, k4, k3);
		return clef + k4;
	}

	/** Decrypts a buffer the client encrypted with Kt; returns the ANSI text, trailing zero fill removed. */
	public static String decrypte(byte[] buffer, String kt) throws Exception
	{
		byte[] cle = hash("SHA-256", kt.getBytes(ANSI));
		if (buffer.length <= 16)
		{
			throw new IllegalArgumentException("buffer");
		}
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(cle, "AES"), new IvParameterSpec(buffer, 0, 16));
		byte[] clair = cipher.doFinal(buffer, 16, buffer.length - 16);
		int n = clair.length;
		while (n > 0 && clair[n - 1] == 0)
		{
			n--;
		}
		return new String(clair, 0, n, ANSI);
	}

	private static int entier(String s)
	{
		try
		{
			return Integer.parseInt(s.trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	private static String milieu(String s, int debut, int longueur)
	{
		if (debut < 1 || debut > s.length())
		{
			return "";
		}
		return s.substring(debut - 1, Math.min(s.length(), debut - 1 + longueur));
	}

	private static String gauche(String s, int n)
	{
		return n >= s.length() ? s : s.substring(0, Math.max(0, n));
	}

	private static String droite(String s, int n)
	{
		return n >= s.length() ? s : s.substring(s.length() - Math.max(0, n));
	}

	private static String remplace(String s, String cherche, String par)
	{
		return cherche.isEmpty() ? s : s.replace(cherche, par);
	}
}
