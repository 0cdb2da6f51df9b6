/*
 * Collection traversal over a PixelCollection that checks the loop variable's type once the base
 * class has set up its source. If that type differs from the collection's element type, it raises
 * an error naming both types. The bounds, step, circular and case flags pass unchanged to
 * CollectionTraversal.
 */
package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.core.DataConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.base.CollectionTraversal;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

class ParcoursTypeCheck extends CollectionTraversal
 {
  private static final String MESSAGE_KEY = decode(toChars(""));
  private final PixelCollection m_pixelCollection;

  @Override
  protected void setupSource()
   {
    super.setupSource();

    // Type codes are compared with !=, so any difference raises the error, even between types that
    // could be converted.
    if(getVariableParcours().getTypeVar() != m_pixelCollection.getTypeElement())
      WDErreurManager.raiseError(MessageFormatter.format(MESSAGE_KEY,getVariableParcours().getNomType(),DataConverter.getErrorMessage(m_pixelCollection.getTypeElement())));
   }

  ParcoursTypeCheck(final PixelCollection pixelCollection,
                    final IWDCollection collection,
                    final WDObjet startIndex,
                    final WDObjet endIndex,
                    final WDObjet stepIndex,
                    final boolean circularFlag,
                    final boolean caseInsensitiveFlag)
   {
    // The pixel collection is kept apart from the IWDCollection given to the base class, and is
    // used only to read its element type in setupSource.
    super(collection,startIndex,endIndex,stepIndex,circularFlag,caseInsensitiveFlag);
    m_pixelCollection = pixelCollection;
   }

  // Dechiffrement des chaines masquees
  private static String decode(final char[] chars)
   {
    final int length = chars.length;
    for(int i = 0; length > i; i++)
     {
      final char c = chars[i];
      final int keyIndex = i % 5;
      // Each char is XORed with one of five constants, picked by its position modulo 5, and the
      // result is interned.
      chars[i] = (char)(c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 62 : 21 : 120 : 13 : 52));
     }
    return new String(chars).intern();
   }

  private static char[] toChars(final String text)
   {
    final char[] chars = text.toCharArray();
    if(chars.length == 1)
     {
      chars[0] ^= 0x3e;
     }
    return chars;
   }
 }
