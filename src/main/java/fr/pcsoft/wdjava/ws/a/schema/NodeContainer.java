/*
 * Owns an ordered list of group and item nodes, each created and appended on demand; release
 * cascades to every child and resets the list to null.
 */
package fr.pcsoft.wdjava.ws.a.schema;

import java.util.Iterator;
import java.util.LinkedList;

public class NodeContainer implements Releasable
  {
    private LinkedList<ElementNode> children= null;

    public NodeContainer()
      {
      }
    @Override
    public void release()
      {
        if (children!=null)
          {
            for(final ElementNode n:children)
              {
                n.release();
              }
            children.clear();
            children=null;
          }
      }
    public GroupNode addGroup()
      {
        final GroupNode n=new GroupNode();
        if (children==null) children=new LinkedList<ElementNode>();
        children.add(n);
        return n;
      }
    public ItemNode addItem()
      {
        final ItemNode n=new ItemNode();
        if (children==null) children=new LinkedList<ElementNode>();
        children.add(n);
        return n;
      }
    /**
     * Returns null, not an empty iterator, before the first add or after release, so callers must
     * check for null.
     */
    public Iterator<ElementNode> iterator()
      {
        return children!=null?children.iterator():null;
      }
  }
