/*
 * Declares the delay setting and on/off query for a button container.
 */
package fr.pcsoft.wdjava.ui.champs.bouton;

import fr.pcsoft.wdjava.ui.champs.FieldContainer;

public interface BoutonOptions
    extends FieldContainer
{
  void setDelai( int _delay );

  boolean isOnOff();
}
