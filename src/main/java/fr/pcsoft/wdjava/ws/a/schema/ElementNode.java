/*
 * Abstract schema node with a qualified key and two lazily created lists: element declarations
 * added through visit, and namespace maps added through addAttribute or addNewAttribute. release
 * clears the key and releases every entry in both lists.
 */
package fr.pcsoft.wdjava.ws.a.schema;

import fr.pcsoft.wdjava.xml.QName;

import java.util.Iterator;
import java.util.LinkedList;

public abstract class ElementNode implements Releasable,NodeVisitor
  {

    /**
     * Both lists stay null until their first add, so the iterate methods return null rather than
     * an empty iterator on a fresh or released node.
     */
    private LinkedList<ElementDecl> entries = null;
    private LinkedList<NamespaceMap> attributes = null;
    private QName key=null;
    public ElementNode()
      {
      }
    @Override
    public void release()
      {
        key=null;
        if (entries!=null)
          {
            // Each child is released before the list is dropped, so releasing a node cascades down
            // to its declarations.
            for(final ElementDecl ed:entries)
              {
                ed.release();
              }
            entries.clear();
            entries=null;
          }
        if (attributes!=null)
          {
            for(final NamespaceMap nm:attributes)
              {
                nm.release();
              }
            attributes.clear();
            attributes=null;
          }
      }
    public final void setKey(QName key)
      {
        this.key = key;
      }
    public void addAttribute(NamespaceMap namespaceMap)
      {
        if (attributes==null) attributes=new LinkedList<NamespaceMap>();
        attributes.add(namespaceMap);
      }
    public final Iterator<ElementDecl> iterateEntries()
      {
        return entries!=null?entries.iterator():null;
      }
    @Override
    public void visit(ElementDecl namespaceMap)
      {
        if (entries==null) entries=new LinkedList<ElementDecl>();
        entries.add(namespaceMap);
      }
    public final Iterator<NamespaceMap> iterateAttributes()
      {
        return attributes!=null?attributes.iterator():null;
      }
    /**
     * Appends the new empty map through addAttribute and returns it, so the caller fills it in
     * place after it is already listed.
     */
    public final NamespaceMap addNewAttribute()
      {
        final NamespaceMap q=new NamespaceMap();
        addAttribute(q);
        return q;
      }

    public final QName getKey()
      {
        return key;
      }
  }
