package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.RefProxy;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * L'implémentation de base d'une RefProxy d'une tache parallèle.
 */
final class RefProxyTacheParallele extends RefProxy
{
  @Override
  public void release() {}

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isVariableInterne()
  {
    return true;
  }
  
	/**
	 * {@inheritDoc}
	 */
	@Override
	public WDObjet getRefProxy()
	{
		return WDContexte.getMaTacheParallelePrecedente().waitForResult();
	}
}
