package fr.pcsoft.wdjava.core.context;

/**
 * L'implémentation de la fabrique d'un Contexte pour les chaînes.
 */
 final class ChaineContexteFabrique
 implements ContexteFabrique<WDContexteChaine>
{
  @Override
  public WDContexteChaine create() 
  {
    return new WDContexteChaine();
  }
}
