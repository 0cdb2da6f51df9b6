/*
 * Runnable that runs a map object's callback later inside a call context opened with the given
 * code and the owning map field, handing the callback a clone of the object.
 */
package fr.pcsoft.wdjava.ui.champs.carte;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.geo.map.AbstractMapElement;

// Exécution différée du callback d'un objet de la carte
class MapObjectCallbackTask
  implements Runnable
{
  final WDChampCarteV2      owner;
  final int                 pCode;
  final WDCallback          callback;
  final AbstractMapElement mapObject;
  
  MapObjectCallbackTask(final WDChampCarteV2         champ,
                        final int                 _pCode,
                        final WDCallback          _cb,
                        final AbstractMapElement _mo)
  {
    owner      = champ;
    pCode      = _pCode;
    callback   = _cb;
    mapObject = _mo;    
  }
  
  @Override
  public void run()
  {
    final WDContexte _cc = WDAppelContexte.getContexte();
    _cc.beginCall(pCode, owner);
    try
    {
      // Only the first slot gets the cloned object; further slots stay null, and a callback with
      // no parameters gets an empty array.
      final int                 nb = callback.getParameterCount();
      final WDObjet params[] = new WDObjet[nb];
      if (nb > 0)
        params[0] = mapObject.getClone();
      
      callback.execute(params);
    }
    // Libération du contexte de l'appel
    finally
    {
      // Done in finally so the context is closed even when the callback throws.
      _cc.endCall();
    }           
  }
}
