/*
 * Contract for schema objects that drop their references and cascade release.
 */
package fr.pcsoft.wdjava.ws.a.schema;

public interface Releasable
  {
    public void release();
  }
