package fr.pcsoft.wdjava.file;

/**
 * Cette classe regroupe les méthodes communes à toutes les classes d'encodage ({@link TextEncoding}).
 */
public class ByteSequence
{
  /** Tableau de bytes associé à l'encodage */
  private final byte[] bytes;

  /**
   * Indique si les bytes fournis commencent par les bytes associés à l'encodage.
   *
   * @param to_bytes Tableau contenant les bytes à comparer.
   * @return true si les bytes fournis commencent par les bytes associés à l'encodage.
   */
  public final boolean startsWith( final byte[] to_bytes )
  {
    if( to_bytes != null && to_bytes.length >= bytes.length )
                                                              {
      for( int i = 0, _len = bytes.length; i < _len; ++i )
                                                           {
        if( bytes[i] != to_bytes[i] )
                                     {
          return false;
        }
      }
      return true;
    }
    return false;
  }

  /**
   * Obtient le nombre de bytes associés à l'encodage.
   *
   * @return Nombre de bytes associés à l'encodage.
   */
  public final int length()
  {
    return bytes.length;
  }

  /**
   * <b>Constructeur.</b>
   *
   * @param to_bytes Tableau des bytes associés à l'encodage.
   */
  protected ByteSequence( final byte[] to_bytes )
  {
    bytes = to_bytes;
  }

  /**
   * Obtient une copie du tableau de bytes associé à l'encodage.
   *
   * @return Tableau des bytes associé à l'encodage.
   */
  public final byte[] copyBytes()
  {
    final byte[] a_retour = new byte[bytes.length];
    System.arraycopy( this.bytes, 0, a_retour, 0, this.bytes.length );
    return a_retour;
  }
}
