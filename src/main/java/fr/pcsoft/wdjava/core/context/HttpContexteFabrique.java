package fr.pcsoft.wdjava.core.context;

/**
 * L'implémentation de la fabrique d'un Contexte HTTP.
 */
 final class HttpContexteFabrique
 implements ContexteFabrique<WDContexteHTTP>
{
  @Override
  public WDContexteHTTP create() 
  {
    return new WDContexteHTTP();
  }
}
