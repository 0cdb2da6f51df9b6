package fr.pcsoft.wdjava.file;

/**
 * Encodage géré par la librairie de fichier.
 * <p>
 * Un encodage est défini par :</br>
 *   - la suite de bytes associée à l'encodage (sa marque BOM),</br>
 *   - le nom de l'encodage.</br>
 * </p>
 * <p>
 * Un encodage peut être recherché en fonction de son nom ({@link #fromName(String)}).
 * </p>
 */
public final class TextEncoding extends ByteSequence
{

  /** Encodage sans marque BOM */
  public static final TextEncoding noBom1;

  /** Encodage Unicode */
  public static final TextEncoding unicodeBom;

  /** Encodage sans marque BOM */
  public static final TextEncoding noBom2;

  /** Encodage sans marque BOM */
  public static final TextEncoding noBom4;

  /** Encodage sans marque BOM */
  public static final TextEncoding noBom3;

  static
  {
    noBom1 = new TextEncoding( new byte[] {}, decodeChars( toXorChars( "" ) ) );

    noBom2 = new TextEncoding( new byte[] {}, decodeChars( toXorChars( "" ) ) );
    unicodeBom = new TextEncoding( new byte[] { (byte) 0xFE, (byte) 0xFF }, decodeChars( toXorChars( "" ) ) );
    noBom3 = new TextEncoding( new byte[] {}, decodeChars( toXorChars( "" ) ) );
    noBom4 = new TextEncoding( new byte[] {}, decodeChars( toXorChars( "" ) ) );
  }

  /** Nom de l'encodage */
  private final String label;

  /** Taille maxi d'une marque de BOM */
  private static int maxLength;

  /**
   * <b>Constructeur.</b></br>
   *
   * @param to_bytes Bytes associés à l'encodage.
   * @param label Nom de l'encodage.
   */
  private TextEncoding( final byte[] to_bytes, final String label )
  {
    super( to_bytes );
    final int _nTailleBOM = to_bytes.length;
    if( maxLength < _nTailleBOM )
                                 {
      maxLength = _nTailleBOM;
    }

    this.label = label;
  }

  /**
   * Obtient le nom de l'encodage.
   *
   * @return Nom de l'encodage.
   */
  @Override
  public final String toString()
  {
    return getLabel();
  }

  /**
   * Obtient un encodage avec son nom.
   * <p>
   * Cette méthode recherche l'encodage parmi les encodages définis dans {@link TextEncoding}, le nom étant comparé en majuscules.
   * </p>
   *
   * @param new_label Nom de l'encodage à rechercher.
   * @return Encodage associé au nom fourni, <code>null</code> s'il n'y a pas d'encodage défini avec ce nom.
   */
  public final static TextEncoding fromName( final String new_label )
  {
    final String _nom = new_label.toUpperCase();
    if( _nom.equals( noBom1.label ) )
                                     {
      return noBom1;
    }
    else if( _nom.equals( unicodeBom.label ) )
                                              {
      return unicodeBom;
    }
    else if( _nom.equals( noBom2.label ) )
                                           {
      return noBom2;
    }
    else if( _nom.equals( noBom4.label ) )
                                           {
      return noBom4;
    }
    else if( _nom.equals( noBom3.label ) )
                                           {
      return noBom3;
    }
    return null;
  }

  /**
   * Obtient le nom de l'encodage.
   *
   * @return Nom de l'encodage
   */
  public final String getLabel()
  {
    return this.label;
  }

  /**
   * Obtient la longueur maximale des encodages définis.
   *
   * @return La longueur maximale des encodages définis.
   */
  public final static int getMaxLength()
  {
    return maxLength;
  }

  private static String decodeChars( final char[] t )
  {
    int pos = 0;
    for( int _len = t.length; _len > pos; ++pos )
                                                 {
      final char c = t[pos];
      final int _pos = pos % 5;
      t[pos] = (char) ( c ^ ( _pos != 0 ? ( _pos != 1 ? ( _pos != 2 ? ( _pos != 3 ? 0x3d : 0x63 ) : 0x44 ) : 0x4f ) : 0x3c ) );
    }
    return new String( t ).intern();
  }

  private static char[] toXorChars( final String str )
  {
    final char[] c = str.toCharArray();
    if( c.length == 1 )
                      {
      c[0] = (char) ( c[0] ^ 0x3d );
    }
    return c;
  }

}
