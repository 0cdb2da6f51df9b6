package fr.pcsoft.wdjava.crypto;

import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.file.FileManager;
import fr.pcsoft.wdjava.file.SizedEntry;
import fr.pcsoft.wdjava.file.FileCopier;

import java.io.File;
import java.io.IOException;

/**
 * Outil de chiffrement et d'encryptage des données.
 */
public class CipherUtil {

  /**
   * La constante utilisée pour spécifier qu'il n'y a pas de chiffrement des données.
   */
  public final static int MODE_NONE = 0;

  /**
   * La constante utilisée pour spécifier un chiffrement avec une clé personnalisée (AesCipher).
   */
  public final static int MODE_ALTERNATE = 1;

  /**
   * La constante utilisée pour spécifier un chiffrement avec une clé personnalisée (KeyCipher).
   */
  public final static int MODE_KEYED = 2;

	/**
	 * La clé utilisée par encryptWithDefaultKey et decryptWithDefaultKey.
	 */
	private final static String defaultKey = decodeChars(prepareChars(""));
  
  /**
   * Les messages utilisés pour construire les erreurs de chiffrement/déchiffrement.
   */
  private static final String[] messages = new String[]{
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
    decodeChars(prepareChars("")),
  };
  

  /**
   * Vérifie la valeur de la clé.
   * Si les paramètres de cryptage sont incorrects, une exception est lancée.
   * @param p_key La clé de cryptage des données.
   * @param p_mode Le mode de cryptage utilisé.
   * @exception fr.pcsoft.wdjava.crypto.CryptoException Exception si l'un des paramètres est incorrect.
   */
  private static void validateArgs(String p_key, int p_mode) throws CryptoException {
    if (p_key.equals("") && p_mode != MODE_NONE) {
      throw new CryptoException(MessageFormatter.format(messages[8]));
    }
    if(p_mode < MODE_NONE || p_mode > MODE_KEYED) {
      throw new CryptoException(MessageFormatter.format(messages[9]));
    }
  }

  /**
   * Décompresse et décrypte des données.
   * <br>La clé utilisée lors du cryptage est nécessaire afin de pouvoir décrypter correctement les données compactées.
   * @param p_data Le tableau d'octets qui contient les données à décompresser et décrypter.
   * @param p_key La clé utilisée pour décrypter les données. Elle ne peut être vide qu'avec le mode MODE_NONE.  
   * @param p_mode Le mode de cryptage utilisé.
   * @return Le tableau d'octets qui contient les données décompressées et décryptées.
   * @exception fr.pcsoft.wdjava.crypto.CryptoException Exception lancée si une erreur est survenue pendant la décompression/décryption des données.
   */
  public static byte[] decrypt(byte[] p_data, String p_key, int p_mode) throws CryptoException {
    validateArgs(p_key, p_mode);
    return p_data.length == 0 ? p_data : decompress(p_data, p_mode, p_key);
  }

  /**
   * Décompresse et décrypte les données d'un fichier.
   * <br>Les données "décompactées" sont enregistrées dans le fichier de destination.
   * @param p_source Le nom du fichier à décompacter.
   * @param p_destination Le nom du fichier décompacté.
   * @param p_key La clé utilisée pour décrypter les données. Elle ne peut être vide qu'avec le mode MODE_NONE.  
   * @param p_mode Le mode de cryptage utilisé.
   * @exception fr.pcsoft.wdjava.crypto.CryptoException Exception lancée si une erreur est survenue pendant la décompression/décryption des données.
   * @exception fr.pcsoft.wdjava.file.SizedEntry Exception levée si le fichier source est introuvable.
   */
  public static void decryptFile(String p_source, String p_destination, String p_key, int p_mode) throws CryptoException , SizedEntry{
    validateArgs(p_key, p_mode);
    File fileIn = FileManager.getFile(p_source);
    if(!fileIn.exists()) {
      throw new SizedEntry(MessageFormatter.format(messages[0],p_source),MessageFormatter.format(messages[2]));
    }
    if(p_mode == MODE_NONE) {
      // On n'utilise pas de compactage.
      FileCopier.copy(p_source, p_destination, 0, true, false);
    }
    else {
      // On a un compactage.
      File fileOut = FileManager.getFile(p_destination);
      try {
        DataCodec dataCodec = createCipher(p_mode, p_key);
        if (dataCodec == null) {
          return;
        }
        dataCodec.decompressFile(fileIn, fileOut);
      }
      catch(Exception e) {
        String message = "";
        if( e instanceof IOException) {
          message = MessageFormatter.format(messages[1]);
        }
        throw new CryptoException(MessageFormatter.format(messages[4]), message);
      }
    }
  }

  /**
   * Compresse et encrypte les données d'un fichier.
   * <br>Les données compactées sont enregistrées dans le fichier de destination.
   * @param p_source Le nom du fichier à compacter et encrypter.
   * @param p_destination Le nom du fichier compacté.
   * @param p_key La clé utilisée pour encrypter les données. Elle ne peut être vide qu'avec le mode MODE_NONE.  
   * @param p_mode Le mode de cryptage utilisé.
   * @exception fr.pcsoft.wdjava.crypto.CryptoException Exception lancée si une erreur est survenue pendant le compactage/encryptage des données.
   * @exception fr.pcsoft.wdjava.file.SizedEntry Exception levée si le fichier source est introuvable.
   */
  public static void encryptFile(String p_source, String p_destination, String p_key, int p_mode) throws CryptoException , SizedEntry{
    validateArgs(p_key, p_mode);
    File fileIn = FileManager.getFile(p_source);
    if(!fileIn.exists()) {
      throw new SizedEntry(MessageFormatter.format(messages[0],p_source),MessageFormatter.format(messages[2]));
    }
    if(p_mode == MODE_NONE) {
      // On n'utilise pas de compactage.
      FileCopier.copy(p_source, p_destination, 0, true, false);
    }
    else {
      // On a un compactage.
      File fileOut = FileManager.getFile(p_destination);
      try {
        DataCodec dataCodec = createCipher(p_mode, p_key);
        if (dataCodec == null) {
          return;
        }
        dataCodec.compressFile(fileIn,fileOut);        
      }
      catch(Exception e) {
        String message = "";
        if( e instanceof IOException) {
          message = MessageFormatter.format(messages[1]);
        }
        throw new CryptoException(MessageFormatter.format(messages[3]), message);
      }
    }
  }

  /**
   * Crypte des données grâce à une clé spécifique qui est la même sur tous les postes.
   * @param p_data Le tableau d'octets contenant les données à crypter.
   * @return Le tableau d'octets contenant les données cryptées, ou un tableau vide en cas d'erreur.
   */
  public static byte[] encryptWithDefaultKey(byte[] p_data) {
    if (p_data.length == 0) {
      return p_data;
    }
    KeyCipher dataEncoder = new KeyCipher(defaultKey);
    try {
      return dataEncoder.compress(p_data);
    }
    catch (Exception e) {
      DebugAssertLog.logError(messages[6],e);
    }
    return new byte[0];
  }

  /**
   * Compresse et encrypte des données.
   * @param p_data Le tableau d'octets contenant les données à compacter et encrypter.
   * @param p_key La clé utilisée pour encrypter les données. Elle ne peut être vide qu'avec le mode MODE_NONE. 
   * @param p_mode Le mode de cryptage utilisé.
   * @return Le tableau d'octets contenant les données compactées et cryptées.
   * @exception fr.pcsoft.wdjava.crypto.CryptoException Exception lancée si une erreur est survenue pendant la compression/le cryptage des données.
   */
  public static byte[] encrypt(byte[] p_data, String p_key, int p_mode) throws CryptoException {
    validateArgs(p_key, p_mode);
    return p_data.length == 0 ? p_data : compress(p_data, p_mode, p_key);
  }

  /**
   * Décompresse et décrypte des données cryptées par encryptWithDefaultKey.
   * @param p_data Le tableau d'octets contenant les données à décompresser.
   * @return Le tableau d'octets contenant les données décompressées, ou un tableau vide en cas d'erreur.
   */
  public static byte[] decryptWithDefaultKey(byte[] p_data) {
    if (p_data.length == 0) {
      return p_data;
    }
    KeyCipher dataEncoder = new KeyCipher(defaultKey);
    try {
      return dataEncoder.decompress(p_data);
    }
    catch (Exception e) {
      DebugAssertLog.logError(messages[7],e);
    }
    return new byte[0];
  }

  /**
   * Réalise la compression de données selon la méthode demandée.
   * @param p_data Le tableau d'octets contenant les données à compacter.
   * @param p_mode Le mode de cryptage souhaité.
   * @param p_key La clé utilisée pour encrypter les données.
   * @return Le tableau d'octets contenant les données compactées.
   * @exception CryptoException Lancé si une erreur est survenue pendant le cryptage des données.
   */
  private static byte[] compress(byte[] p_data, int p_mode, String p_key) throws CryptoException {
    DataCodec dataEncoder = createCipher(p_mode, p_key);
    if (dataEncoder == null) {
      return new byte[0];
    }
    try {
      return dataEncoder.compress(p_data);
    } 
    catch (Exception e) {
      throw new CryptoException(MessageFormatter.format(messages[5]));
    }
  }

  /**
   * Réalise la décompression de données selon la méthode demandée.
   * @param p_data Le tableau d'octets contenant les données à décompresser.
   * @param p_mode Le mode de décryptage souhaité.
   * @param p_key La clé utilisée pour décrypter les données.
   * @return Le tableau d'octets contenant les données décompressées.
   * @exception CryptoException Lancé si une erreur est survenue pendant le décryptage des données.
   */
  private static byte[] decompress(byte[] p_data, int p_mode, String p_key) throws CryptoException {
    DataCodec dataEncoder = createCipher(p_mode, p_key);
    if (dataEncoder == null) {
      return new byte[0];
    }
    try {
      return dataEncoder.decompress(p_data);
    } 
    catch (Exception e) {
      throw new CryptoException(e.getMessage());
    }
  }

  /**
   * Retourne l'implémentation du codec correspondant au mode de cryptage indiqué.
   * @param p_mode Le mode de cryptage utilisé.
   * @param p_key La clé d'encodage et de décodage.
   * @return L'implémentation du codec, ou null si une clé est requise et que la clé est vide.
   */
  private static DataCodec createCipher(int p_mode,String p_key) {
    DataCodec dataCodec = null;
    switch (p_mode) {
      case MODE_NONE:
        dataCodec= new RcCodec();
        break;
      case MODE_KEYED:
        if(!p_key.equals("")) {
          dataCodec = new KeyCipher(p_key);
        }     
        break;
      case MODE_ALTERNATE:
      default:
        if (!p_key.equals("")) {
          dataCodec = new AesCipher(p_key);
        }
        break;
    }
    return dataCodec;
  }
  
  /**
   * Permet de décoder une chaine encodée à partir de son contenu du code dans lequel elle a été initialisée.
   * @param p_data données à décoder
   * @return la chaîne décodée
   */
  private static String decodeChars(char[] p_data) {    
    final char[] opMasque = {
      1,
      54,
      105,
      82,     
      39
    };
    
    int l = p_data.length;
    char c;
    for (int i=0; l > i; i++) {
      c = p_data[i];
      p_data[i] = (char)( c ^ opMasque[i %  opMasque.length]);
    }
    
    return (new String(p_data)).intern();    
  }
  
  /**
   * Permet de préparer un tableau de chars à partir de la chaine de base.
   * @param p_data la chaîne de base
   * @return le tableau des caractères préparés
   */
  private static char[] prepareChars(String p_data) {
    char[] res = p_data.toCharArray();
    if(res.length == 1) {
      res[0] = (char)(res[0] ^ 39);
    }
  return res;
  }
}
