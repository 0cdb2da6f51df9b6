/*
 * Stands for one slot of an associative array addressed by key and index, whether or not an entry
 * exists yet. Presence is tested through the owner's access$500 lookup: count reports 1 or 0,
 * isMissing returns the opposite, and checkType raises an error when a type matching the element
 * description is requested for an absent slot. getOrCreate inserts a new node through access$700
 * on first write access, while getRefProxy never inserts and falls back to the owner's
 * emptyElement.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.resources.MessageFormatter;
import fr.pcsoft.wdjava.core.allocation.WDObjetFactory;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

class AssociativeElement
extends TableauElement
{
  private static final String messageKey = xorDecode(toChars(""));
  /**
   * The same array that was given to super, kept with its associative type for the lookups below.
   */
  final WDTableauAssociatif owner;

  @Override
  protected int count()
  {
    return exists() ? 1 : 0;
  }

  private boolean exists()
  {
    // A non-null lookup result counts as an existing entry; count, isMissing and checkType all
    // rely on this test.
    return WDTableauAssociatif.access$500(owner, key, index) != null;
  }

  public AssociativeElement(WDTableauAssociatif tableau, String key, int index)
  {
    super(tableau, key, index);
    owner = tableau;
  }

  @Override
  public <T> T checkType(Class<T> type)
  {
    // Reading an element of a matching type that is not in the array is an error
    if (owner.elementDescription != null && type.isAssignableFrom(owner.elementDescription.getClasseWD()))
    {
      if (!exists())
      {
        WDErreurManager.raiseError(MessageFormatter.format(messageKey, new String[0]));
      }
    }
    return super.checkType(type);
  }

  public AssociativeElement(WDTableauAssociatif tableau, int first, int second)
  {
    super(tableau, first, second);
    owner = tableau;
  }

  @Override
  protected WDObjet getOrCreate()
  {
    WDObjet node = WDTableauAssociatif.access$500(owner, key, index);
    if (node != null)
    {
      return node;
    }
    // A new element is allocated from the owner's allocation context and element description only
    // when the lookup found none. The node takes the same key and index, so a later lookup finds
    // it.
    WDObjet created = WDObjetFactory.create(owner.allocationContext, owner.elementDescription);
    TableauNode node2 = new TableauNode(key, created, index);
    WDTableauAssociatif.access$700(owner, node2);
    // The caller receives the created value, not the wrapping node.
    return created;
  }

  public AssociativeElement(WDTableauAssociatif tableau, WDObjet obj, int second)
  {
    super(tableau, obj, second);
    owner = tableau;
  }

  public AssociativeElement(WDTableauAssociatif tableau, double value, int second)
  {
    super(tableau, value, second);
    owner = tableau;
  }

  @Override
  public WDObjet getRefProxy()
  {
    WDObjet node = WDTableauAssociatif.access$500(owner, key, index);
    if (node != null)
    {
      return node;
    }
    // Read-only access: a missing slot yields the shared emptyElement instead of creating an
    // entry.
    return owner.emptyElement;
  }

  public AssociativeElement(WDTableauAssociatif tableau, long value, int second)
  {
    super(tableau, value, second);
    owner = tableau;
  }

  public AssociativeElement(WDTableauAssociatif tableau, boolean value, int second)
  {
    super(tableau, value, second);
    owner = tableau;
  }

  @Override
  protected boolean isMissing()
  {
    return !exists();
  }

  // XOR with a key cycling over five values
  private static String xorDecode(char[] buffer)
  {
    int length = buffer.length;
    for (int i = 0; length > i; i++)
    {
      char ch = buffer[i];
      // Key by i % 5: 56, 74, 3, 14, then 98, repeating every five characters.
      int key = (i % 5) != 0 ? (((i % 5) != 1) ? (((i % 5) != 2) ? (((i % 5) != 3) ? 98 : 14) : 3) : 74) : 56;

      buffer[i] = (char) (ch ^ key);
    }
    return new String(buffer).intern();
  }
  private static char[] toChars(String input)
  {
    char[] buffer = input.toCharArray();
    if (buffer.length == 1)
    {
      buffer[0] ^= 98;
    }
    return buffer;
  }
}
