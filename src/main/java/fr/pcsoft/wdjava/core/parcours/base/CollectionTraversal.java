/*
 * Indexed traversal over an IWDCollection. The collection is the source, its total element count
 * bounds the indices, and getElementAt returns null outside 0..count-1.
 */
package fr.pcsoft.wdjava.core.parcours.base;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

public class CollectionTraversal extends IndexedTraversal
{

  protected IWDCollection collection = null;

  public CollectionTraversal(IWDCollection _collection, WDObjet _from, WDObjet _to, WDObjet _step, boolean _bForward, boolean _bCircular)
  {
    // Passes a null index object. collection is assigned only after the superclass constructor
    // returns, so anything that constructor calls sees null.
    super(_from, _to, _step, null, _bForward, _bCircular);
    collection = _collection;
  }

  @Override
  public void release()
  {
    super.release();
    collection = null;
  }

  @Override
  public final WDObjet getSource()
  {
    return (WDObjet) collection;
  }

  @Override
  public WDObjet getElementAt(int indice)
  {
    return (indice < 0 || indice >= getCount()) ? null : collection.getElementByIndice(indice);
  }

  @Override
  public int getCount()
  {
    return (int) collection.getNbElementTotal();
  }

}
