/*
 * Walks the entries of an associative array (WDTableauAssociatif) for a traversal loop, forward or
 * backward. The base class drives the loop through testFirstForward/testNextForward or the
 * backward pair, and each step asks the owner for the first, next, previous or last node matching
 * indexObj and position, then keeps it in current. When circular is set, each found node is copied
 * before it is kept. onMatched publishes the current key and count into the end and step
 * variables, and finParcours writes the last value back into the start variable before closing the
 * traversal that resetState opened in the call context.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugAssertLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.parcours.base.AbstractTraversal;
import fr.pcsoft.wdjava.core.utils.KeyUtils;
import fr.pcsoft.wdjava.core.DataConverter;

class AssociativeCursor
extends AbstractTraversal
{
  /**
   * Two messages built by xorDecode when the class loads: index 0 is the assertion text used when
   * no node is current, and index 1 is the error that initialize raises for a mismatched variable
   * type.
   */
  private static final String[] messages = {xorDecode(toChars("")), xorDecode(toChars(""))};
  final WDTableauAssociatif owner;
  private int position = 0;
  /**
   * Node the cursor stands on: null before the first match and after release, and required
   * non-null by testNextForward and testNextBackward.
   */
  private TableauNode current = null;

  @Override
  public final Object getElementCourant()
  {
    return current;
  }

  @Override
  protected boolean testNextForward()
  {
    DebugAssertLog.assertNotNull(current, messages[0]);
    // Without a current node the cursor does not move and the loop ends, so a next step called
    // before a successful first step returns false.
    if (current != null)
    {
      TableauNode nodeCourant = owner.findNext(current, indexObj, position);
      if (circular && (nodeCourant != null))
      {
        nodeCourant = nodeCourant.copy();
      }
      if (nodeCourant != null)
      {
        current = nodeCourant;
        return true;
      }
    }
    return false;
  }

  AssociativeCursor(WDTableauAssociatif tableau, WDObjet source, WDObjet s, WDObjet e, WDObjet e2, boolean bool, boolean forward)
  {
    super(source, s, e, e2, bool, forward);
    owner = tableau;
    // Resolve the starting position from the given index, if any
    if (indexObj != null)
    {
      // Computed only when an index value was given; otherwise position stays 0 for every lookup.
      position = KeyUtils.computePosition(indexObj, tableau.getKeyType(), true, tableau.getKeyOptions());
    }
  }

  @Override
  protected boolean testFirstForward()
  {
    TableauNode nodeCourant = owner.findFirst(indexObj, position);
    if (circular && (nodeCourant != null))
    {
      nodeCourant = nodeCourant.copy();
    }
    if (nodeCourant != null)
    {
      current = nodeCourant;
      return true;
    }
    return false;
  }

  @Override
  protected void onMatched()
  {
    if (endObj != null)
    {
      // endObj receives the key of the matched node and stepObj receives the base class count, so
      // the loop body sees both.
      endObj.setValeur(current.getKey());
    }
    if (stepObj != null)
    {
      stepObj.setValeur(count);
    }
  }

  @Override
  protected boolean testNextBackward()
  {
    DebugAssertLog.assertNotNull(current, messages[0]);
    if (current != null)
    {
      TableauNode nodeCourant = owner.findPrevious(current, indexObj, position);
      if (circular && (nodeCourant != null))
      {
        nodeCourant = nodeCourant.copy();
      }
      if (nodeCourant != null)
      {
        current = nodeCourant;
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean testFirstBackward()
  {
    TableauNode nodeCourant = owner.findLast(indexObj, position);
    if (circular && (nodeCourant != null))
    {
      nodeCourant = nodeCourant.copy();
    }
    if (nodeCourant != null)
    {
      current = nodeCourant;
      return true;
    }
    return false;
  }

  @Override
  public final WDObjet getSource()
  {
    return owner;
  }

  @Override
  public void release()
  {
    super.release();
    current = null;
  }

  @Override
  public final WDObjet getVariableParcours()
  {
    if (current != null)
    {
      // The loop variable is the node's value, not the node, and WDObjet.NULL when no node is
      // current.
      return current.getValue();
    }
    return WDObjet.NULL;
  }

  @Override
  protected void resetState()
  {
    // Registers this cursor as the active traversal of the call context; finParcours ends it with
    // endTraversal, so the two calls must pair.
    WDAppelContexte.getContexte().beginTraversal(this);
  }

  /** The array is only known once constructed: nothing to prepare here. */
  @Override
  protected void setupSource()
  {
  }

  @Override
  protected void initialize()
  {
    // The traversal variable must have the element type of the array
    if (owner.getTypeElement() != startObj.getTypeVar())
    {
      WDErreurManager.raiseError(MessageFormatter.format(messages[1], DataConverter.getTypeName(owner.getTypeElement())));
    }
  }

  @Override
  public void finParcours()
  {
    if (current != null)
    {
      try
      {
        // An exception while copying the value back is swallowed so that endTraversal below still
        // runs and the context is not left open.
        startObj.setValeur(current.getValue());
      }
      catch (Exception ignored)
      {
      }
    }
    WDAppelContexte.getContexte().endTraversal();
  }

  // XOR with a key cycling over five values
  private static String xorDecode(char[] buffer)
  {
    int length = buffer.length;
    for (int i = 0; length > i; i++)
    {
      char ch = buffer[i];
      // The key for character i depends only on i % 5, so characters 0 and 5 share key 103, and
      // characters 1 and 6 share key 79.
      int key = (i % 5) != 0 ? (((i % 5) != 1) ? (((i % 5) != 2) ? (((i % 5) != 3) ? 65 : 64) : 1) : 79) : 103;

      buffer[i] = (char) (ch ^ key);
    }
    return new String(buffer).intern();
  }
  private static char[] toChars(String input)
  {
    char[] buffer = input.toCharArray();
    if (buffer.length == 1)
    {
      // A one-character input is XORed with 65 here and then with 103 in xorDecode (index 0), a
      // net XOR of 38.
      buffer[0] ^= 65;
    }
    return buffer;
  }
}
