package fr.pcsoft.wdjava.crypto;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Gestionnaire d'empreinte par HMAC
 * <p><br><b>Voir aussi :</b><br>
 * <table border='0' cellspacing="4" cellpadding="1">
 * <tr><td width='100' valign="top"></td><td align='left' valign="top">{@link fr.pcsoft.wdjava.crypto.HashAlgorithm}</td><td valign="top"></td><td valign="top">classe de base des gestionnaires d'Hash</td></tr>
 * <tr><td width='100' valign="top"></td><td align='left' valign="top">{@link fr.pcsoft.wdjava.crypto.DigestAlgorithm}</td><td valign="top"></td><td valign="top">Gestionnaire d'Hash</td></tr>
 * </table>
 * 
 */
class HmacAlgorithm
		extends HashAlgorithm
{
	private static final String	errorMessageKey=decodeChars(prepareChars(""));
	private Mac					mac=null;
	private byte[]				key=null;

	/**
	 * Constructeur.<br>
	 * La clé doit être fournie avant un appel à
	 * {@link fr.pcsoft.wdjava.crypto.HmacAlgorithm#hash}
	 *
	 * @param algo   le nom de l'algorithme utilisé
	 *
	 * @throws java.security.NoSuchAlgorithmException si l'algorithme n'est pas supporté
	 */
	private HmacAlgorithm(String algo) throws NoSuchAlgorithmException
	{
		super(algo);
		mac=Mac.getInstance(algo);
	}

	/**
	 * Mutateur de la clé de sécurité.
	 *
	 * @param key la clé de sécurité
	 * @throws java.security.InvalidKeyException si la clé n'est pas valide
	 */
	public void setKey(byte[] key) throws InvalidKeyException
	{
		if ((key!=null)&&(this.key!=null)&&Arrays.equals(key,this.key))
		{
			return;
		}
		if ((key==null)||(key.length==0))
		{
			WDErreurManager.raiseError(MessageFormatter.formatMessage(errorMessageKey,new String[0]));
		}
		this.key=key;
		mac.init(new SecretKeySpec(key,getAlgorithm()));
	}

	/**
	 * Constructeur.
	 *
	 * @param algo   le nom de l'algorithme utilisé
	 * @param key    la clé de sécurité
	 *
	 * @throws java.security.NoSuchAlgorithmException si l'algorithme n'est pas supporté
	 * @throws java.security.InvalidKeyException si la clé n'est pas valide
	 */
	public HmacAlgorithm(String algo, byte[] key) throws NoSuchAlgorithmException, InvalidKeyException
	{
		this(algo);
		setKey(key);
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see fr.pcsoft.wdjava.crypto.HashAlgorithm#hash(byte[])
	 */
	@Override
	public byte[] hash(byte[] buffer)
	{
		mac.reset();
		return mac.doFinal(buffer);
	}

	private static char[] prepareChars(String str)
	{
		char[] chars=str.toCharArray();
		if (chars.length==1)
		{
			chars[0]=(char)(((int)chars[0])^(int)47);
		}
		return chars;
	}

	// Méthode pour décoder un tableau de caractères
	private static String decodeChars(char[] chars)
	{
		int charLen=chars.length;
		for(int i=0;charLen>i;i++)
		{
			chars[i]=(char)(chars[i]^((i%5)==0?(int)81:(i%5)==1?(int)114:(i%5)==2?(int)14:(i%5)==3?(int)41:(int)47));
		}
		return new String(chars).intern();
	}
}
