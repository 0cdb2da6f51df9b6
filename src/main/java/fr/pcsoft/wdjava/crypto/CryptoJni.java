package fr.pcsoft.wdjava.crypto;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.resources.ResourceLoader;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.file.SizedEntry;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Classe contenant les méthodes de cryptographie : chiffrement symétrique et gestion des certificats via le JNI.<br><br>
 * 
 */
public class CryptoJni
{
	public static final int	CHAINING_CBC		=2;

	public static final int	CHAINING_ECB		=1;

	public static final int	ALGORITHM_BLOWFISH	=3;

	public static final int	ALGORITHM_TRIPLEDES	=2;

	public static final int	PADDING_NONE		=1;

	public static final int	ALGORITHM_AES		=1;

	public static final int	PADDING_PKCS5		=2;

	public static final int	ALGORITHM_RIJNDAEL	=4;

	/**
	 * 
	 * Liste des chaines utilisées par la classe
	 * 
	 */
	private static final String[] algorithmNames=new String[]{
	// 0
			decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars(""))
			// 5
			, decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars(""))
			// 10
			, decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars(""))
			// 15
			, decodeChars(prepareChars("")), decodeChars(prepareChars("")), decodeChars(prepareChars(""))};

	/**
	 * Vérifie la signature de la donnée en fonction du certificat donné.<br><br>
	 * 
	 * @param data
	 *            contenu binaire reçu
	 * @param signature
	 *            contenu binaire de la signature effectué par l'émeteur
	 * @param fichierCertificat
	 *            chemin du certificat
	 * @param certPwd
	 *            mot de passe du certificat
	 * @param filePaths
	 *            chemins de certificats supplémentaires
	 * @param type
	 *            SécuriteCompositionCertificat
	 * @return le résultat de la vérification.
	 * @throws WDJNIException
	 *             si la méthode JNI n'est pas disponible
	 * @throws SizedEntry
	 */
	public static final int verifySignatureBuffer(byte[] data, byte[] signature, String fichierCertificat, String certPwd, String[] filePaths, int type) throws WDJNIException,SizedEntry
	{
		try
		{
			byte[] certificat=null;
			byte[][] tabCertifDecentes=(byte[][])null;
			if (filePaths!=null)
			{
				tabCertifDecentes=new byte[filePaths.length][];
				for(int i=0;i<filePaths.length;i++)
				{
					tabCertifDecentes[i]=FileManager.readFile(filePaths[i],null);
				}
			}

			if (!StringUtils.isEmpty(fichierCertificat))
			{
				certificat=FileManager.readFile(fichierCertificat,null);
			}

			return WDCryptoJNI.jniCertificatVerifieSignatureBuffer(data,signature,fichierCertificat,certificat,certPwd,filePaths,tabCertifDecentes,type);
		}
		catch(UnsatisfiedLinkError e)
		{
			throw new WDJNIException(algorithmNames[1],e);
		}
	}

	/**
	 * Cette fonction permet de decrypter un buffer avec l'algorithme symétrique et la clé secrète fournie.
	 * 
	 * @param pabBufferADecrypter
	 *            Paramètre de type byte[] contenant le buffer a décrypter.
	 * @param pbyteKey
	 *            Paramètre de type byte[] contenant la clé secrete.
	 * @param modeAlgo
	 *            ALGORITHM_AES ou ALGORITHM_TRIPLEDES ou ...
	 * @param modeChaining
	 *            Mode de chaînage (si différent de CHAINING_ECB, l'IV est lu en tête du buffer).
	 * @param modePadding
	 *            Type de padding.
	 * @return les données décryptées.
	 * @throws CryptoException
	 *             encapsule les autres exceptions et remonte le message d'erreur.
	 */
	public static final byte[] decryptBuffer(byte[] pabBufferADecrypter, byte[] pbyteKey, int modeAlgo, int modeChaining, int modePadding) throws CryptoException
	{
		Cipher cipher=getCipher(modeAlgo,modeChaining,modePadding);

		try
		{
			byte[] data=null;
			if (modeChaining!=CHAINING_ECB) // DECRYPT_MODE
			{
				// on traite le buffer pour en extraire l'IV
				final int	tailleIV	=cipher.getBlockSize();
				if (tailleIV>=pabBufferADecrypter.length)
				{
					throw new CryptoException(MessageFormatter.formatMessage(algorithmNames[17],new String[0]));
				}
				// on extrait l'IV du buffer
				final byte[]	iv		=new byte[tailleIV];
				data=new byte[pabBufferADecrypter.length-tailleIV];
				System.arraycopy(pabBufferADecrypter,0,iv,0,tailleIV);
				System.arraycopy(pabBufferADecrypter,tailleIV,data,0,data.length);
				// on initialise le cipher avec l'IV
				final IvParameterSpec	ivSpecs	=new IvParameterSpec(iv);
				cipher.init(Cipher.DECRYPT_MODE,buildSecretKey(pbyteKey,modeAlgo),ivSpecs);
			}
			else
			{
				// on decrypte avec la clef passer en paramètre
				cipher.init(Cipher.DECRYPT_MODE,buildSecretKey(pbyteKey,modeAlgo));
				data=pabBufferADecrypter;
			}
			return cipher.doFinal(data);
		}
		catch(InvalidKeyException e)
		{
			throw new CryptoException(MessageFormatter.formatMessage(algorithmNames[6],new String[0]),e.getMessage());
		}
		catch(Exception e)
		{
			throw new CryptoException(MessageFormatter.formatMessage(algorithmNames[16],new String[0]),e.getMessage());
		}
	}

	/**
	 * Retourne le nom de l'algorithme de cryptographie en fonction des paramètres donnés.
	 * 
	 * @param algorithm
	 *            algorithme de cryptographie.
	 * @return le nom de l'algorithme de cryptographie.
	 * @throws CryptoException
	 */
	private final static String getAlgorithmName(int algorithm) throws CryptoException
	{
		String algo=null;
		switch(algorithm)
		{
			case ALGORITHM_TRIPLEDES:
				algo=algorithmNames[3];
				break;
			case ALGORITHM_BLOWFISH:
				algo=algorithmNames[2];
				break;
			case ALGORITHM_RIJNDAEL:
			case ALGORITHM_AES:
				algo=algorithmNames[4];
				break;

			default:
				throw new CryptoException(MessageFormatter.formatMessage(algorithmNames[0],new String[0]));
		}
		return algo;
	}

	/**
	 * Cette fonction permet de crypter un buffer avec l'algorithme symétrique et la clé secrète fournie.
	 * 
	 * @param pabBufferACrypter
	 *            Paramètre de type byte[] contenant le buffer a crypter.
	 * @param pEncrypteurKey
	 *            Paramètre de type byte[] contenant la clé secrète.
	 * @param modeAlgo
	 *            ALGORITHM_AES ou ALGORITHM_TRIPLEDES ou ...
	 * @param modeChaining
	 *            Mode de chaînage (si différent de CHAINING_ECB, l'IV est placé en tête du résultat).
	 * @param modePadding
	 *            Type de padding.
	 * @return les données cryptées.
	 * @throws CryptoException
	 *             encapsule les autres exceptions et remonte le message d'erreur.
	 */
	public final static byte[] encryptBuffer(byte[] pabBufferACrypter, byte[] pEncrypteurKey, int modeAlgo, int modeChaining, int modePadding) throws CryptoException
	{
		Cipher cipher=getCipher(modeAlgo,modeChaining,modePadding);

		try
		{
			cipher.init(Cipher.ENCRYPT_MODE,buildSecretKey(pEncrypteurKey,modeAlgo));
			byte[] data=pabBufferACrypter;

			if (modePadding==PADDING_NONE)
			{
				final int bTailleBloc=cipher.getBlockSize();
				final int bTailleData=data.length;
				final int reste=bTailleData%bTailleBloc;
				if (reste!=0)
				{
					final int newSize=(int)Math.ceil((double)bTailleData/(double)bTailleBloc)*bTailleBloc;
					final byte[] newData=new byte[newSize];
					System.arraycopy(data,0,newData,0,bTailleData);
					data=newData;
				}
			}
			byte[] res=cipher.doFinal(data);

			// récupère l'IV et le préféxé au buffer
			byte[] iv=cipher.getIV();
			if ((iv!=null)&&(modeChaining!=CHAINING_ECB))
			{
				final byte[]	buf=new byte[res.length+iv.length];
				System.arraycopy(iv,0,buf,0,iv.length);
				System.arraycopy(res,0,buf,iv.length,res.length);
				res=buf;
			}
			return res;

		}
		catch(InvalidKeyException e)
		{
			throw new CryptoException(MessageFormatter.formatMessage(algorithmNames[6],new String[0]),e.getMessage());
		}
		catch(Exception e)
		{
			throw new CryptoException(MessageFormatter.formatMessage(algorithmNames[5],new String[0]),e.getMessage());
		}
	}

	/**
	 * CRYPTO : Renvoie une information sur un certificat.<br><br>
	 * 
	 * @param certificat
	 *            certificat concerné
	 * @param sourceCertificat
	 *            provenance du certificat
	 * @return la valeur renvoyée par le JNI.
	 * @throws WDJNIException
	 */
	public static int getCertificateStatus(int certificat, int sourceCertificat) throws WDJNIException
	{
		return WDJNIHelper.callInt(10,0x1ca,certificat,sourceCertificat);
	}

	/**
	 * Ajoute un certificat de confiance à partir du fichier donné.<br><br>
	 * 
	 * @param fichierCertificat
	 *            chemin du certificat
	 * @return boolean.
	 * @throws WDJNIException
	 *             si la méthode JNI n'est pas disponible
	 */
	public static boolean addTrustedCertificate(String fichierCertificat) throws WDJNIException
	{
		try
		{
			byte[] certificat=null;
			InputStream fichier=ResourceLoader.openStream(fichierCertificat);
			if (fichier!=null)
			{
				try
				{
					certificat=StreamUtils.readAllBytes(fichier);
				}
				catch(IOException e)
				{
					DebugAssertLog.logError(algorithmNames[7],e);
				}
			}
			return WDCryptoJNI.jniCertificatDeConfianceAjouteBuffer(fichierCertificat,certificat);
		}
		catch(UnsatisfiedLinkError e)
		{
			throw new WDJNIException(algorithmNames[8],e);
		}
	}

	public static byte[] getCertificate(int nbCert) throws WDJNIException
	{
		return WDJNIHelper.callIntToBytes(10,0x1c9,nbCert);
	}

	/**
	 * Cette fonction permet de générer la signature d'un buffer de donnée avec la clef privé du certificat.<br><br>
	 * 
	 * @param pabBufferASigner
	 *            - paramètre de type byte[] contenant le buffer de donnée a signer .
	 * @param fichierCertificat
	 *            le chemin d'accès du certificat
	 * @param certPwd
	 *            Mot de passe du certificat
	 * @param sizeSignature
	 *            paramètre transmis au JNI.
	 * @return byte[] - la signature.
	 * @throws WDJNIException
	 *             si la méthode JNI n'est pas disponible
	 * @throws SizedEntry
	 */
	public final static byte[] signBuffer(byte[] pabBufferASigner, String fichierCertificat, String certPwd, int sizeSignature) throws WDJNIException,SizedEntry
	{
		try
		{
			byte[] certificat=FileManager.readFile(fichierCertificat,null);
			return WDCryptoJNI.jniCertificatSigneBuffer(pabBufferASigner,fichierCertificat,certificat,certPwd,sizeSignature);
		}
		catch(UnsatisfiedLinkError e)
		{
			throw new WDJNIException(algorithmNames[9],e);
		}
	}

	/**
	 * Indique si la cryptographie est disponible.<br><br>
	 * 
	 * @return boolean.
	 * @throws WDJNIException
	 */
	public static boolean isCryptoAvailable() throws WDJNIException
	{
		return WDJNIHelper.callBoolean(10,0x1d1);
	}

	/**
	 * Retourne la liste des certificats.<br><br>
	 * 
	 * @return Tableau de WDObjet.
	 * @throws WDJNIException
	 */
	public static WDObjet[] getCertificates(int p1) throws WDJNIException
	{
		return WDJNIHelper.callObjects(10,0x1cd,p1);
	}

	/**
	 * Génére la signature numérique d'une donnée, en tenant compte d'un certificat.<br><br>
	 * 
	 * @param nomDonnee
	 *            donnée à signer
	 * @param pathCertificat
	 *            le chemin d'accès du certificat
	 * @param certPwd
	 *            Mot de passe du certificat
	 * @param retour
	 *            paramètre transmis au JNI.
	 * @return les données signées.
	 * @throws WDJNIException
	 */
	public static byte[] signObject(WDObjet nomDonnee, String pathCertificat, String certPwd, int retour, boolean dataAsPath) throws WDJNIException
	{
		if (dataAsPath)
		{
			return WDJNIHelper.callBytes(10,0x1ce,nomDonnee.getDonneeBinaire(),pathCertificat,certPwd);
		}
		else
		{
			return WDJNIHelper.callBytesWithInt(10,0x1cb,nomDonnee.getDonneeBinaire(),pathCertificat,certPwd,retour);
		}
	}

	/**
	 * Traite la donnée avec un certificat.<br><br>
	 * 
	 * @param nomDonnee
	 *            donnée à traiter
	 * @param pathCertificat
	 *            le chemin d'accès du certificat
	 * @param certPwd
	 *            Mot de passe du certificat
	 * @param retour
	 *            paramètre transmis au JNI.
	 * @return les données obtenues.
	 * @throws WDJNIException
	 */
	public static byte[] signObjectData(WDObjet nomDonnee, String pathCertificat, String certPwd, int retour, boolean dataAsPath) throws WDJNIException
	{
		if (dataAsPath)
		{
			return WDJNIHelper.callBytes(10,0x1cf,nomDonnee.getDonneeBinaire(),pathCertificat,certPwd);
		}
		else
		{
			return WDJNIHelper.callBytesWithInt(10,0x1cc,nomDonnee.getDonneeBinaire(),pathCertificat,certPwd,retour);
		}
	}

	/**
	 * Cette fonction permet d'instancier un objet SecretKey.
	 * 
	 * @param pEncrypteurKey
	 *            clef secrète
	 * @param modeAlgo
	 *            algorithme de cryptage.
	 * @return une instance de javax.crypto.SecretKey
	 * @throws CryptoException
	 */
	private static final SecretKey buildSecretKey(byte[] pEncrypteurKey, int modeAlgo) throws CryptoException
	{
		final int	nbOctets			=getKeySize(modeAlgo);

		final int	tailleClefBriseur	=pEncrypteurKey.length;
		byte[]		keydata2			=pEncrypteurKey;
		if (tailleClefBriseur!=nbOctets)
		{
			final byte[] tmp=new byte[nbOctets];
			System.arraycopy(pEncrypteurKey,0,tmp,0,Math.min(nbOctets,tailleClefBriseur));
			keydata2=tmp;
		}

		final SecretKey retour=new SecretKeySpec(keydata2,getAlgorithmName(modeAlgo));
		return retour;
	}

	/**
	 * Retourne une instance de Cipher pour l'algorithme, le chaînage et le padding donnés.<br><br>
	 * 
	 * @param modeAlgo
	 * @param modeChaining
	 * @param modePadding
	 * @return instance de {@link javax.crypto.Cipher}
	 * @throws CryptoException
	 *             si probléme avec l'algorythme ou avec le padding
	 */
	private final static Cipher getCipher(int modeAlgo, int modeChaining, int modePadding) throws CryptoException
	{
		// on détermine l'algorithme
		final StringBuilder	algo	=new StringBuilder();
		algo.append(getAlgorithmName(modeAlgo));

		// on détermine le mode de chaînage
		algo.append('/');
		if (modeChaining==CHAINING_ECB)
		{
			algo.append(algorithmNames[10]);
		}
		else
		{
			if (modeChaining==CHAINING_CBC)
			{
				algo.append(algorithmNames[15]);
			}
			else
			{
				throw new CryptoException(MessageFormatter.formatMessage(algorithmNames[14],new String[0]));
			}
		}

		// on détermine le type de padding
		algo.append('/');
		if (modePadding==PADDING_NONE)
		{
			algo.append(algorithmNames[11]);
		}
		else
		{
			if (modePadding==PADDING_PKCS5)
			{
				algo.append(algorithmNames[13]);
			}
			else
			{
				throw new CryptoException(MessageFormatter.formatMessage(algorithmNames[12],new String[0]));
			}
		}

		// initialisation

		Cipher cipher=null;
		try
		{
			cipher=Cipher.getInstance(algo.toString());
		}
		catch(NoSuchAlgorithmException e)
		{
			throw new CryptoException(MessageFormatter.formatMessage(algorithmNames[0],new String[0]),e.getMessage());
		}
		catch(NoSuchPaddingException e)
		{
			throw new CryptoException(MessageFormatter.formatMessage(algorithmNames[12],new String[0]),e.getMessage());
		}

		return cipher;
	}

	/**
	 * Retourne le nombre d'octet de la clé en fonction de l'algorithme de cryptographie donné.
	 * 
	 * @param algorithm
	 *            algorithme de cryptographie.
	 * @return le nombre d'octets de la clé
	 * @throws CryptoException
	 */
	private static final int getKeySize(int algorithm) throws CryptoException
	{
		int keySize=0;
		switch(algorithm)
		{
			case ALGORITHM_AES:
				keySize=16;
				break;
			case ALGORITHM_TRIPLEDES:
				keySize=8;
				break;
			case ALGORITHM_BLOWFISH:
				keySize=24; // 192 bits
				break;
			case ALGORITHM_RIJNDAEL:
				keySize=32; // 256 bits
				break;

			default:
				throw new CryptoException(MessageFormatter.formatMessage(algorithmNames[0],new String[0]));
		}
		return keySize;
	}

	private static char[] prepareChars(String str)
	{
		char[] chars=str.toCharArray();
		if (chars.length==1)
		{
			chars[0]=(char)(((int)chars[0])^(int)60);
		}
		return chars;
	}

	// Méthode pour décoder un tableau de caractères
	private static String decodeChars(char[] chars)
	{
		int charLen=chars.length;
		for(int i=0;charLen>i;i++)
		{
			chars[i]=(char)(chars[i]^((i%5)==0?(int)109:(i%5)==1?(int)7:(i%5)==2?(int)11:(i%5)==3?(int)21:(int)60));
		}
		return new String(chars).intern();
	}
}
