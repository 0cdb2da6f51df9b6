package fr.pcsoft.wdjava.file;

import java.util.zip.CRC32;

/**
 * Cette classe permet de stocker un calculateur de checksum CRC32. Cet objet est associé à un thread.
 * <p>
 * Rappel : Un objet <code>ThreadLocal</code> permet de disposer d'une variable commune à tous les thread tout en isolant les Thread entre eux.
 * </p>
 *
 */
final class ThreadLocalCrc32 extends ThreadLocal<CRC32>
{
  /**
   * Instancie un objet CRC32.
   *
   * @return Objet CRC32.
   */
  @Override
  protected CRC32 initialValue()
  {
    return new CRC32();
  }
}
