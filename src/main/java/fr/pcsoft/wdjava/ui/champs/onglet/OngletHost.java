/*
 * Holder whose getChamp returns the WDOnglet that owns it.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import fr.pcsoft.wdjava.ui.ChampHolder;
import fr.pcsoft.wdjava.ui.champs.ChampControl;

class OngletHost
  extends ChampHolder
{
  final WDOnglet owner;

  OngletHost(WDOnglet paramAOnglet)
  {
    this.owner = paramAOnglet;
  }

  @Override
  public ChampControl getChamp()
  {
    return this.owner;
  }
}
