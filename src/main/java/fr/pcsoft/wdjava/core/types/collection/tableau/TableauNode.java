/*
 * Node holding a key, a value and an index, linked to a parent and a child and, through the
 * package-visible previous and next fields, to neighbouring nodes.
 */
package fr.pcsoft.wdjava.core.types.collection.tableau;

import fr.pcsoft.wdjava.core.WDObjet;

public class TableauNode implements Cloneable 
{
  private WDObjet key=null;
  private WDObjet value=null;
  private TableauNode parent=null;
  private TableauNode child=null;
  private int index=0;

  TableauNode previous=null;
  TableauNode next=null;
  
  public TableauNode(WDObjet key, WDObjet value, int index)
  {
    super();
    this.key=key;
    this.value=value;
    this.index=index;
  }

  public WDObjet getValue()
  {
    return value;
  }

  public WDObjet getKey()
  {
    return key;
  }

  public TableauNode getParent()
  {
    return parent;
  }

  public void setChild(TableauNode child)
  {
    this.child=child;
  }

  public TableauNode getChild()
  {
    return child;
  }

  public void setParent(TableauNode parent)
  {
    this.parent=parent;
  }
  public int getIndex()
  {
    return index;
  }

  @Override
  protected Object clone() throws CloneNotSupportedException
  {
    return super.clone();
  }
  /**
   * Object.clone copies every field, so the copy shares parent, child, previous and next with this
   * node; only key and value are replaced by their own clones. The catch path returns this.
   */
  public TableauNode copy()
  {
    try
    {
      TableauNode node=(TableauNode)clone();
      if (value!=null)
      {
        node.value=value.getClone();
      }
      if (key!=null)
      {
        node.key=key.getClone();
      }
      return node;
    }
    catch(CloneNotSupportedException e)
    {
      // C'est impossible
    }
    return this;
  }
}
