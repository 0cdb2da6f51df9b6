/*
 * Exposes a Facebook session's granted permissions as a collection of strings by reading and
 * writing the session's grantedPermissions list directly, with no copy held here. Counting,
 * indexed reads, adding, removing and clearing act on that list. Sorting, searching, reordering
 * and inserting raise an error naming the type instead. Iteration goes through a
 * PermissionTypeIterator that checks the starting element is a string.
 */
package fr.pcsoft.wdjava.facebook;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.WDObjetFactory;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.collection.BaseCollection;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;

/**
 * Classe abritant la collection correspondant aux permissions accordées pour un token Facebook (une
 * collection pour une session Facebook).
 */
class PermissionCollection extends BaseCollection
{
  /**
   * Message text for every unsupported operation, formatted with the collection's type name.
   */
  private static final String encodedMessage = decrypt(toXorChars( "" )); //$NON-NLS-1$

  // référence vers la session Facebook
  final WDFBSession session;

  /**
   * {@inheritDoc}
   */
  @Override
  public long getNbElementTotal()
  {
    return session.grantedPermissions.size();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public WDObjet getElementByIndice( long index )
  {
    // The index reaches the list unchanged apart from the narrowing to int, so it counts from 0.
    return WDObjetFactory.createChaine( session.grantedPermissions.get( (int)index ) );
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public WDObjet getProperty( String _sNomPropriete, boolean _bEcriture )
  {
    // pas de propriétés pour ce type de collection
    return null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Class getElementClass()
  {
    return WDChaine.class;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int getTypeElement()
  {
    return WDChaine.getTypeCode();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setValeur( WDObjet _wdObjet )
  {
    // Assigning another collection appends each of its elements as text without clearing first:
    // two existing permissions plus a three-element collection leave five. Any other value goes to
    // the base class.
    IWDCollection collection = _wdObjet.checkType( IWDCollection.class );
    if( collection != null )
    {
      int nbElement = (int)collection.getNbElementTotal();
      for( int i = 0; i < nbElement; i++ )
      {
        session.grantedPermissions.add( collection.getElementByIndice( i ).getString() );
      }
    }
    else
    {
      super.setValeur( _wdObjet );
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int remove( WDObjet _wdObjet )
  {
    // The value is read as a number and converted by DataConverter.toZeroBased before it indexes
    // the list; the method returns 1 in every case.
    session.grantedPermissions.remove( DataConverter.toZeroBased( _wdObjet.getInt() ) );
    return 1;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int add( WDObjet _wdObjet, int _iContexte )
  {
    session.grantedPermissions.add( _wdObjet.getString() );
    // Returns the list size after appending, e.g. 4 after adding to a list of three.
    return session.grantedPermissions.size();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void removeAll()
  {
    session.grantedPermissions.clear();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void sortWithCallback( int _iDemandeur, CallbackSource _callbackSource )
  {
    // Raises an error naming the type instead of sorting; the find, criteria sort, sort, invert,
    // swap, move and insert methods below do the same.
    WDErreurManager.raiseError( MessageFormatter.getMessage( encodedMessage, getNomType() ) );
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int findWithCallback( CallbackSource _callbackSource, int _iDemandeur, int _iIter, WDObjet[] _wdParams )
  {
    WDErreurManager.raiseError( MessageFormatter.getMessage( encodedMessage, getNomType() ) );
    return 0;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int sortByCriteria( int _iDemandeur, WDObjet[] _wdParams )
  {
    WDErreurManager.raiseError( MessageFormatter.getMessage( encodedMessage, getNomType() ) );
    return 0;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void sortElements()
  {
    WDErreurManager.raiseError( MessageFormatter.getMessage( encodedMessage, getNomType() ) );
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void invertElements()
  {
    WDErreurManager.raiseError( MessageFormatter.getMessage( encodedMessage, getNomType() ) );
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void swapElements( int _iPremier, int _iSecond )
  {
    WDErreurManager.raiseError( MessageFormatter.getMessage( encodedMessage, getNomType() ) );
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void moveElement( int _iSource, int _iDestination )
  {
    WDErreurManager.raiseError( MessageFormatter.getMessage( encodedMessage, getNomType() ) );
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public WDObjet createElement()
  {
    // New elements are default values of the string type code, matching getTypeElement.
    return WDObjetFactory.createDefault( getTypeElement() );
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void insert( WDObjet _wdIndice, WDObjet _wdElement, int _iContexte )
  {
    WDErreurManager.raiseError( MessageFormatter.getMessage( encodedMessage, getNomType() ) );
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void release()
  {
    // on ne fait pas d'appel à super.release()
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void razVariable()
  {
  }

  @Override
  public boolean isInternal() {
    return true;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public IWDParcours createParcours( WDObjet _wdELementDebut, WDObjet _wdElementFin, WDObjet _wdPas, WDObjet _wdFormat, boolean _bAscendant, boolean _bModeRapide )
  {
    // This collection is passed both as owner, for the element type check, and as the collection
    // to traverse.
    return new PermissionTypeIterator( this ,
                                   this ,
                                   _wdELementDebut,
                                   _wdElementFin,
                                   _wdPas,
                                   _bAscendant,
                                   _bModeRapide );
  }

/**
 * Constructeur appelé par le session facebook de travail.
 * 
 * @param facebookSession la session sur laquelle on attendit cette collection.
 */
  PermissionCollection( WDFBSession facebookSession )
  {
    // The session is kept by reference, so later changes to its grantedPermissions show up here.
    this.session = facebookSession;
  }

  // décodage des chaînes : XOR avec une clé cyclique de 5 caractères
  private static String decrypt( char[] chars )
  {
    int length = chars.length;
    for( int i = 0; length > i; i++ )
    {
      char c = chars[i];
      int keyIndex = i % 5;
      // Each character is XORed with one of five key values chosen by its position modulo 5, and
      // the result is interned.
      chars[i] = (char)( c ^ ( keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 124 : 76 : 38 : 13 : 50 ) );
    }
    return new String( chars ).intern();
  }

  private static char[] toXorChars( String s )
  {
    char[] chars = s.toCharArray();
    if( chars.length == 1 )
    {
      // A one-character input is XORed once more here, before decrypt applies its own key.
      chars[0] ^= 0x7c;
    }
    return chars;
  }
}
