package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.crypto.CryptoException;
import fr.pcsoft.wdjava.crypto.CryptoJni;

/**
 * Fonctions de chiffrement symétrique standard (CrypteStandard). Les constantes sont celles de
 * {@link CryptoJni} : algorithme (1 AES, 2 Triple DES, 3 Blowfish, 4 Rijndael), chaînage (1 ECB, 2 CBC : le vecteur
 * d'initialisation est en tête du résultat), complément (1 zéros jusqu'à un multiple du bloc, 2 PKCS, par défaut).
 */
public class WDAPICrypt
{
	public static WDBuffer crypteStandard(WDObjet source, WDObjet cle, int algorithme)
	{
		return crypteStandard(source, cle, algorithme, CryptoJni.CHAINING_CBC, CryptoJni.PADDING_PKCS5);
	}

	public static WDBuffer crypteStandard(WDObjet source, WDObjet cle, int algorithme, int chainage)
	{
		return crypteStandard(source, cle, algorithme, chainage, CryptoJni.PADDING_PKCS5);
	}

	public static WDBuffer crypteStandard(WDObjet source, WDObjet cle, int algorithme, int chainage, int completion)
	{
		try
		{
			return new WDBuffer(CryptoJni.encryptBuffer(source.getDonneeBinaire(), cle.getDonneeBinaire(), algorithme, chainage, completion));
		}
		catch (CryptoException e)
		{
			WDErreurManager.declencherErreur(e.getMessage());
			return new WDBuffer();
		}
	}
}
