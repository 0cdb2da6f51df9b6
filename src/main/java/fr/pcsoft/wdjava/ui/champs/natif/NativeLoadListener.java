package fr.pcsoft.wdjava.ui.champs.natif;

import fr.pcsoft.wdjava.ui.champs.fenetreinterne.FenetreInterneListener;
import fr.pcsoft.wdjava.ui.champs.fenetreinterne.ChampEvent;

/**
 * Listener afin d'executer le pcode dès que la fenêtre est chargé
 *
 */
class NativeLoadListener implements FenetreInterneListener {

   final NativeFrameLayout layout;

   @Override
   public void onFinInit(ChampEvent event) {
      // Nothing to do
   }

   @Override
   public void onLoad(ChampEvent event) {
      layout.container.appelPCode(1153);
      layout.container.loader.removeListener(this);
   }

   @Override
   public void onRelease(ChampEvent event) {
      // Nothing to do
   }

   NativeLoadListener(NativeFrameLayout layout) {
      this.layout = layout;
   }
}
