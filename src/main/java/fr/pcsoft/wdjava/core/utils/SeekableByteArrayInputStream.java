package fr.pcsoft.wdjava.core.utils;

import java.io.ByteArrayInputStream;

/**
 * Stream en mémoire avec la possibilité de position pour permettre de relire
 * les données.
 */
public final class SeekableByteArrayInputStream extends ByteArrayInputStream {
  
  /**
   * @see java.io.ByteArrayInputStream#ByteArrayInputStream(byte[])
   */
  public SeekableByteArrayInputStream(byte buf[]) {
    super(buf);
  }
  
  /**
   * @see java.io.ByteArrayInputStream#skip(long)
   */
  @Override
  public synchronized long skip(long n) {
      long k = pos + n;
      if (k > count) {
        k = count;
      } else if (k < 0) {
        k = 0;
      }
      // Sauvegarde le nombre effectifs d'octets ignorés
      n = k - pos;
      // déplace la position dans le stream en mémoire
      pos = (int)k;
      
      return (n);
  }
  
  /**
   * Cette méthode permet de déplacer la position courante dans le stream courant.
   * @param position
   */
  public synchronized void seek(long position) {
    long actualPosition = position;
    if(actualPosition > count) {
      actualPosition = count;
    }
    if(actualPosition < 0) {
      actualPosition = 0;
    }
    pos = (int)actualPosition;
  }
}
