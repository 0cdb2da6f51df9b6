/*
 * WDCallbackHF that wraps the first argument of each call in a WDSourceDonnees before passing the
 * call on, leaving the other arguments as they are.
 */
package fr.pcsoft.wdjava.database.engine;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.exception.ExecutionListener;
import fr.pcsoft.wdjava.core.types.database.WDSourceDonnees;

final class HfSourceCallback extends WDCallbackHF {
    HfSourceCallback(WDCallback callback, WDHF_Contexte contexte) {
        super(callback, contexte);
    }

    @Override
    protected WDObjet invokeMethod(int argCount, ExecutionListener el, WDObjet... args) {
        // The first argument is passed to the callback wrapped in a data source
        if (args.length > 0) {
            WDSourceDonnees src = new WDSourceDonnees();
            src.setValeur(args[0]);
            args[0] = src;
        }
        return super.invokeMethod(argCount, el, args);
    }
}
