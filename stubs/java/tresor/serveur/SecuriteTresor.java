package tresor.serveur;

import java.security.SecureRandom;

import fr.pcsoft.wdjava.api.WDAPIChaine;
import fr.pcsoft.wdjava.api.WDAPIDiversSTD;
import fr.pcsoft.wdjava.api.WDAPIHash;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.crypto.CryptoException;
import fr.pcsoft.wdjava.crypto.CryptoJni;

/**
 * STAND-IN (not the real server): the security computations of the local stand-in of the app's server.
 * The server derives them with the same runtime functions, on the same inputs, as the app (GWDCPCOL_configuration),
 * so it gets what the client gets whatever the runtime's hidden string tables hold:
 * <ul>
 * <li>check value: fWD_calCDT = bufferVersHexa(hashChaine(0, UnicodeVersAnsi(text)), 0);</li>
 * <li>Kt: fWD_clckt over the key returned by RecupKt;</li>
 * <li>encrypted buffers: crypteStandard(UnicodeVersAnsi(text), hashChaine(17, UnicodeVersAnsi(Kt)), 4, 2), undone
 * with the runtime's CryptoJni.decryptBuffer on the same constants.</li>
 * </ul>
 * A runtime function that raises its error (WDException) leaves the server without a value: the call is refused.
 */
public final class SecuriteTresor
{
	private static final String ALPHABET = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789";
	private static final SecureRandom HASARD = new SecureRandom();

	private SecuriteTresor()
	{
	}

	/** fWD_calCDT, computed by the runtime as the client computes it. */
	public static String calCDT(String valeur)
	{
		return WDAPIDiversSTD.bufferVersHexa(WDAPIHash.hashChaine(0, WDAPIChaine.UnicodeVersAnsi(new WDChaineU(valeur))), 0).getString();
	}

	/** bufferVersHexa(buffer), the form the client puts in the check value of an encrypted buffer. */
	public static String hexa(byte[] donnees)
	{
		return WDAPIDiversSTD.bufferVersHexa(new WDBuffer(donnees)).getString();
	}

	/** AnsiVersUnicode of a buffer the client sent (UnicodeVersAnsi on its side). */
	public static String texte(byte[] donnees)
	{
		return WDAPIChaine.ansiVersUnicode(new WDBuffer(donnees)).getString();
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

	/** Decrypts a buffer the client encrypted with Kt; returns the text, trailing zero fill removed. */
	public static String decrypte(byte[] buffer, String kt) throws CryptoException
	{
		byte[] cle = WDAPIHash.hashChaine(17, new WDBuffer(WDAPIChaine.UnicodeVersAnsi(new WDChaineU(kt)).getDonneeBinaire())).getDonneeBinaire();
		byte[] clair = CryptoJni.decryptBuffer(buffer, cle, CryptoJni.ALGORITHM_RIJNDAEL, CryptoJni.CHAINING_CBC, CryptoJni.PADDING_PKCS5);
		int n = clair.length;
		while (n > 0 && clair[n - 1] == 0)
		{
			n--;
		}
		return texte(java.util.Arrays.copyOf(clair, n));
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
