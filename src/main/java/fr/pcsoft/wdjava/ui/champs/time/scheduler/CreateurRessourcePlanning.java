/*
 * Implements ObjectAllocator by returning a new WDRessourcePlanning on every create call.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;

final class CreateurRessourcePlanning implements ObjectAllocator<WDRessourcePlanning> {

  @Override
  public WDRessourcePlanning create() {
    return new WDRessourcePlanning();
  }
}
