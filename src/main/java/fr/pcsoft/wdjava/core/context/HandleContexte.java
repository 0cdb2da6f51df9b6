package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.application.ApplicationHandle;

/**
 * Le contexte des handles contextuels.
 */
class HandleContexte extends ContexteBase 
{
  /**
   * Initialisation du contexte à partir d'un handle.
   */	
  public HandleContexte(final int quality, final ApplicationHandle handle)
  {
    super(quality, null);
    this.handle = handle;
  }

  /**
   * Le handle pour le contexte.
   */  
  private ApplicationHandle handle;
  
	/**
	 * Libère les ressources.
	 */
  @Override
	public void clear()
	{
	  super.clear();
	  handle = null;
	}
}
