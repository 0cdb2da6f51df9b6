/*
 * Contract for objects that are freed through a single no-argument release call.
 */
package fr.pcsoft.wdjava.ui.dessin.peintre;

public  interface Releasable
 {
  public void release();
 }
