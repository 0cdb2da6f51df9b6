/*
 * Element node kind adding nothing to ElementNode; NodeContainer.addGroup creates it.
 */
package fr.pcsoft.wdjava.ws.a.schema;

public class GroupNode extends ElementNode
  {
    public GroupNode()
      {
      }
  }
