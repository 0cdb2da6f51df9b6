package fr.pcsoft.wdjava.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * calculatrice qui gére les différents algorithmes de Hash.
 * <p><br><b>Voir aussi :</b><br>
 * <table border='0' cellspacing="4" cellpadding="1">
 * <tr><td width='100' valign="top"></td><td align='left' valign="top">{@link fr.pcsoft.wdjava.crypto.HashAlgorithm}</td><td valign="top"></td><td valign="top">classe de base des gestionnaires d'Hash</td></tr>
 * <tr><td width='100' valign="top"></td><td align='left' valign="top">{@link fr.pcsoft.wdjava.crypto.HmacAlgorithm}</td><td valign="top"></td><td valign="top">gère un hash avec une clé secrète</td></tr>
 * </table>
 * 
 */
class DigestAlgorithm
		extends HashAlgorithm
{
	private static final String	customDigestName=decodeChars(prepareChars(""));
	private MessageDigest		digest=null;

	/**
	 * Constructeur.
	 *
	 * @param algo   le nom de l'algorithme utilisé
	 * @throws java.security.NoSuchAlgorithmException si l'algorithme n'est pas supporté
	 */
	public DigestAlgorithm(String algo) throws NoSuchAlgorithmException
	{
		super(algo);
		if (algo.equals(customDigestName))
		{
			digest=new MD4Digest();
		}
		else
		{
			digest=MessageDigest.getInstance(algo);
		}
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see fr.pcsoft.wdjava.crypto.HashAlgorithm#hash(byte[])
	 */
	@Override
	public byte[] hash(byte[] buffer)
	{
		digest.reset();
		return digest.digest(buffer);
	}

	private static char[] prepareChars(String str)
	{
		char[] chars=str.toCharArray();
		if (chars.length==1)
		{
			chars[0]=(char)(((int)chars[0])^(int)98);
		}
		return chars;
	}

	// Méthode pour décoder un tableau de caractères
	private static String decodeChars(char[] chars)
	{
		int charLen=chars.length;
		for(int i=0;charLen>i;i++)
		{
			chars[i]=(char)(chars[i]^((i%5)==0?(int)78:(i%5)==1?(int)12:(i%5)==2?(int)53:(i%5)==3?(int)8:(int)98));
		}
		return new String(chars).intern();
	}
}
