package fr.pcsoft.wdjava.core.utils;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Lecteur de flux binaires via un préfixe de longueur.
 */
public final class LengthPrefixedInputStream extends DataInputStream
{
  private static final String[] labels =
  {
    decode(toChars("")),
    decode(toChars(""))
  };
  
  /**
   * Lit une chaine de caractère préfixée selon le format de
   * stockage des exports.
   * @return String
   * @throws IOException
   */
  public final String readPrefixedString() throws IOException
  {
    /*
       Les chaines sont enregistrées sous la forme suivante :
       - 4 octets pour la longueur (LongInt)
       - Suivi des octets
       - Suivi d'un octet vide (0)
    */
    int size = readInt();
    
    DebugAssertLog.assertNotLess(size,0L,labels[1]);
    
    if ( size > 0 )
    {
      String result = "";
      if( size > 1 )
      {
        --size;
        final byte[] data = new byte[size];
        readFully(data, 0, size);
        read();
        result = DataConverter.decodeBytes(data,labels[0]);
      }
      else {
        read();
      }
      return result;
    }
    return null;
  }
  
  public LengthPrefixedInputStream(byte[] buf)
  {
    super(new ByteArrayInputStream(buf));
  }

  // Déchiffrement des chaînes constantes de la classe.
  private static String decode(final char[] s) {
    for (int i = 0, l = s.length; l > i; ++i) {
      s[i] ^= (i % 5 == 0 ? 55 : i % 5 == 1 ? 41 : i % 5 == 2 ? 07 : i % 5 == 3 ? 31 : 108);
    }
    return new String(s).intern();
  }
  
  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 108;
    }
    return chars;
  }  
  
}
