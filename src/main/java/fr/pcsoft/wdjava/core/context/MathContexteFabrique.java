package fr.pcsoft.wdjava.core.context;

/**
 * L'implémentation de la fabrique d'un Contexte pour les calculs mathématiques.
 */
 final class MathContexteFabrique
 implements ContexteFabrique<WDContexteMath>
{
  @Override
  public WDContexteMath create() 
  {
    return new WDContexteMath();
  }
}
