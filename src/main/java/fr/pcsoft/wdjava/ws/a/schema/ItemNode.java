/*
 * Element node kind adding nothing to ElementNode; NodeContainer.addItem creates it.
 */
package fr.pcsoft.wdjava.ws.a.schema;

public class ItemNode extends ElementNode
  {
    public ItemNode()
      {
      }
  }
