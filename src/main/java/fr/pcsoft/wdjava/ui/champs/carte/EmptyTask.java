/*
 * A background task for the map field whose execute step does nothing.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import fr.pcsoft.wdjava.core.utils.BackgroundTask;

class EmptyTask extends BackgroundTask {
   final WDChampCarteV2 champCarte;

    EmptyTask(WDChampCarteV2 champCarte) {
      this.champCarte = champCarte;
   }

   @Override
   protected void onExecute() {
   }
}
