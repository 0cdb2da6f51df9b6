/*
 * Traverses a permission collection like any CollectionTraversal. After the source is set up, it
 * checks that the starting object can be read as the owner's element class and raises a formatted
 * error otherwise.
 */
package fr.pcsoft.wdjava.facebook;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.parcours.base.CollectionTraversal;

/**
 * Parcours d'une collection de permissions accordées ; vérifie le type de l'élément de départ.
 * @see fr.pcsoft.wdjava.core.parcours.base.CollectionTraversal
 */
class PermissionTypeIterator extends CollectionTraversal
{
  private static final String encodedMessage = decrypt(toXorChars( "" )); //$NON-NLS-1$


  final PermissionCollection owner;

  @Override
  protected void setupSource()
  {
    super.setupSource();
    // With a PermissionCollection owner the element class is WDChaine, so a start value that is
    // not a string fails here. The message carries the start object's type name and the text
    // DataConverter gives for the expected type code.
    if( this.startObj.checkType( owner.getElementClass() ) == null )
    {
      WDErreurManager.raiseError( MessageFormatter.getMessage( encodedMessage, this.startObj.getNomType(),
          DataConverter.getErrorMessage( owner.getTypeElement() ) ) );
    }
  }

  PermissionTypeIterator( PermissionCollection permissionCollection, IWDCollection wdCollection, WDObjet initObjet,
      WDObjet endObjet, WDObjet stepObjet, boolean ascendantMode, boolean quickScanMode )
  {
    super( wdCollection, initObjet, endObjet, stepObjet, ascendantMode, quickScanMode );
    this.owner = permissionCollection;
  }

  // décodage des chaînes : XOR avec une clé cyclique de 5 caractères
  private static String decrypt( char[] chars )
  {
    int length = chars.length;
    for( int i = 0; length > i; i++ )
    {
      char c = chars[i];
      int keyIndex = i % 5;
      // Same position-modulo-5 XOR scheme as the other classes of this package, with its own key
      // values.
      chars[i] = (char)( c ^ ( keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 47 : 22 : 17 : 93 : 13 ) );
    }
    return new String( chars ).intern();
  }

  private static char[] toXorChars( String s )
  {
    char[] chars = s.toCharArray();
    if( chars.length == 1 )
    {
      chars[0] ^= 0x2f;
    }
    return chars;
  }
}
