/*
 * Adapts the generic collection traversal to arrays. The walk itself is delegated to
 * CollectionTraversal over the given collection, and two checks are added: resetState raises an
 * error when the owner reports it is not traversable, and setupSource raises an error when the
 * loop variable's type differs from the array's element type, naming that type in the message.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.base.CollectionTraversal;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.DataConverter;

class TableauCursor
extends CollectionTraversal
{
  /**
   * Index 0 is formatted with the element type name for a type mismatch; index 1 is raised without
   * arguments for an array that cannot be traversed.
   */
  private static final String[] messages = {xorDecode(toChars("")), xorDecode(toChars(""))};
  final AbstractTableau owner;

  @Override
  protected void resetState()
  {
    // The base state is reset before the check, so the traversability error is raised after the
    // base reset has run.
    super.resetState();
    if (!owner.isTraversable())
    {
      WDErreurManager.raiseError(MessageFormatter.format(messages[1], new String[0]));
    }
  }

  @Override
  protected void setupSource()
  {
    super.setupSource();
    // The traversal variable must have the element type of the array
    if (owner.getTypeElement() != startObj.getTypeVar())
    {
      WDErreurManager.raiseError(MessageFormatter.format(messages[0], DataConverter.getTypeName(owner.getTypeElement())));
    }
  }

  TableauCursor(AbstractTableau tableau, IWDCollection parcoursImpl, WDObjet source, WDObjet s, WDObjet e, boolean bool, boolean forward)
  {
    // The base class walks parcoursImpl, while both checks read owner, so the two arguments are
    // expected to describe the same array.
    super(parcoursImpl, source, s, e, bool, forward);
    owner = tableau;
  }

  // XOR with a key cycling over five values
  private static String xorDecode(char[] buffer)
  {
    int length = buffer.length;
    for (int i = 0; length > i; i++)
    {
      char ch = buffer[i];
      int key;
      // Key by i % 5: 120, 88, 103, 18, then 69, repeating.
      switch (i % 5)
      {
        case 0x0:
          key = 120;
          break;
        case 0x1:
          key = 88;
          break;
        case 0x2:
          key = 103;
          break;
        case 0x3:
          key = 18;
          break;
        default:
          key = 69;
      }

      buffer[i] = (char) (ch ^ key);
    }
    return new String(buffer).intern();
  }
  private static char[] toChars(String input)
  {
    char[] buffer = input.toCharArray();
    if (buffer.length == 1)
    {
      buffer[0] ^= 69;
    }
    return buffer;
  }
}
