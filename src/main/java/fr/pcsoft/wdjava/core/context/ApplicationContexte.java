package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.application.Application;

/**
 * Le contexte associé à une application.
 */
class ApplicationContexte extends ContexteBase 
{
    /**
   * L'application utilisée
   */
	private Application application;
	 
	/**
	 * Construction d'un contexte sur une application.
	 */
	public ApplicationContexte(Application application)
	{
		super(0,null);
		this.application = application;
	}
	
	/**
	 * {@inheritDoc}
	 */
  @Override
	public void clear()
	{
	  super.clear();
	  
	  application = null;
	}
	
	/**
	 * {@inheritDoc} 
	 */
  @Override
	public Application getApplication()
	{
		return application;
	}
}
