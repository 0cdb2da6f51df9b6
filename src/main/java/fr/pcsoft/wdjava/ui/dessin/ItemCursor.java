/*
 * Proxy that reads pixels from a PixelCollection. The field index fixes the first argument passed
 * to getPixel, and each get call supplies the second. Asking for its reference proxy raises an
 * error instead of returning one.
 */
package fr.pcsoft.wdjava.ui.dessin;

import fr.pcsoft.wdjava.core.RefProxy;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;

class ItemCursor extends RefProxy
 {
  private static final String MESSAGE_KEY = decode(toChars(""));
  int index = 0;
  private final PixelCollection m_pixelCollection;

  ItemCursor(final PixelCollection pixelCollection)
   {
    super();
    m_pixelCollection = pixelCollection;
   }

  @Override
  public WDObjet get(final int index)
   {
    // The incoming index is 1-based. get(1) reads position 0 on the second coordinate, with
    // this.index as the first coordinate.
    return m_pixelCollection.getPixel(this.index,index - 1);
   }

  @Override
  public void release()
   {
   }

  @Override
  public WDObjet getRefProxy()
   {
    // Reports the error through WDErreurManager, then returns null.
    WDErreurManager.raiseError(MessageFormatter.format(MESSAGE_KEY));
    return null;
   }

  // Dechiffrement des chaines masquees
  private static String decode(final char[] chars)
   {
    final int length = chars.length;
    for(int i = 0; length > i; i++)
     {
      final char c = chars[i];
      final int keyIndex = i % 5;
      // Each char is XORed with one of five constants, picked by its position modulo 5. The
      // rebuilt string is then interned.
      chars[i] = (char)(c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 59 : 44 : 125 : 51 : 102));
     }
    return new String(chars).intern();
   }

  private static char[] toChars(final String text)
   {
    final char[] chars = text.toCharArray();
    if(chars.length == 1)
     {
      // A single-char input is XORed once more with the same constant as position 0 before decode
      // runs.
      chars[0] ^= 0x3b;
     }
    return chars;
   }
 }
