/*
 * Window listener for a window shown as a dialog. Opening and activation do nothing. On close, it
 * closes the blank activity hosting the window, reports to the optional callback and then
 * unregisters itself. For types 2, 3 and 5, the callback gets the window's returned value reduced
 * to 1, 0 or 2; for any other type, it runs with no arguments.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowListener;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

class WindowResultListener implements WindowListener {
   final WDMsgBoxManagerImpl manager;
   final WDCallback          callback;
   final int                 nType;

   WindowResultListener(final WDMsgBoxManagerImpl manager, final WDCallback callback, final int nType) {
      this.manager = manager;
      this.callback = callback;
      this.nType = nType;
   }

   @Override
   public void onWindowOpened(WDFenetre in_fenetre) {
   }

   @Override
   public void onWindowActivated(WDFenetre in_fenetre) {
   }

   @Override
   public void onWindowClosed(WDFenetre fenetre) {
      manager.closeBlankActivity(fenetre.getActivite());

      if (callback != null) {
         switch (nType) {
         case 2:
         case 3:
         case 5: {
            int iResult = fenetre.getValeurRenvoyee().getInt();

            // Converts the window's returned button value into 1 (yes/ok), 0 (no/cancel) or 2 (other)
            switch (iResult) {
            // Worked example: a returned 1 or 6 gives 1, a 2 or 7 gives 0, and 3 or any unlisted
            // value gives 2.
            case 1:
               iResult = 1;
               break;
            case 2:
               iResult = 0;
               break;
            case 6:
               iResult = 1;
               break;
            case 7:
               iResult = 0;
               break;
            default:
               iResult = 2;
               break;
            }
            callback.execute(new WDObjet[] {new WDEntier4(iResult)});
            break;
         }
         default:
            callback.execute();
            break;
         }
      }
      // Unregistering last means a later close of the same window does not run this callback
      // again.
      fenetre.supprimerEcouteurFenetre(this);
   }
}
