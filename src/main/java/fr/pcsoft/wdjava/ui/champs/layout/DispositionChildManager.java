/*
 * Child-control container for a layout field; getRootChamp reports that field as the root control
 * rather than anything of its own.
 */
package fr.pcsoft.wdjava.ui.champs.layout;

import fr.pcsoft.wdjava.ui.ComponentContainer;
import fr.pcsoft.wdjava.ui.champs.ChampControl;

class DispositionChildManager extends ComponentContainer {
   final WDChampDisposition disposition;

   @Override
   public ChampControl getRootChamp() {
      return this.disposition;
   }

   DispositionChildManager(WDChampDisposition disposition) {
      this.disposition = disposition;
   }
}
