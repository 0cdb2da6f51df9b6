/*
 * Callback interface whose single method, onReset, signals a reset.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

public  interface OngletCallback
{
  public abstract void onReset();
}
