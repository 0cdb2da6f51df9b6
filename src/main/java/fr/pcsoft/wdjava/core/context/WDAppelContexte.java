/*
 * Static helpers that fetch cycle contexts from the current ContexteGestionnaire:
 * getContexte(type) goes through getExistant, while getContexteRequired and the no-argument
 * getContexte, fixed to WDContexte, go through getContexte.
 */
package fr.pcsoft.wdjava.core.context;

public class WDAppelContexte
{


  public final static <T extends ContexteCycle> T getContexte(Class<T> type_p)
  {
    final ContexteGestionnaire gestionnaire = ContexteGestionnaire.getCourant();
    return gestionnaire.getExistant(type_p);
  }
  
  public final static WDContexte getContexte()
  {
    final ContexteGestionnaire gestionnaire = ContexteGestionnaire.getCourant();
    return gestionnaire.getContexte(WDContexte.class);
  }

  public final static <T extends ContexteCycle> T getContexteRequired(Class<T> type_p)
  {
    final ContexteGestionnaire gestionnaire = ContexteGestionnaire.getCourant();
    return gestionnaire.getContexte(type_p);
  }

}
